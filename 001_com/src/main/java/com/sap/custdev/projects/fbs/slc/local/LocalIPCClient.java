/*
 * Wraps a local configuration session so callers can create a configuration, read its instances,
 * instance types and characteristics, add instances and set characteristic values. The session
 * lives in one static field. Each constructor call builds a fresh local session through initialize
 * and stores it there, replacing the one every existing client was using. Each public wrapper
 * forwards its arguments to the session, catches IpcCommandException, logs it at info level and
 * returns null (or an empty string for createConfig), so callers must check results instead of
 * catching errors. The main method drives a scripted run: create a configuration, add a non-part
 * instance, then set a chain of characteristic values whose order feeds later steps.
 */
package com.sap.custdev.projects.fbs.slc.local;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Instances hold no state of their own and every call goes through the shared static session, so
 * two clients in one JVM both act on whichever session was created last.
 */
public class LocalIPCClient {
	//this class will have all the methods which a client of IPC would require
	private static IConfigSession cnfgSession =null;
	/**
	 * Not final because main reassigns it after setting up console logging.
	 */
	private static  Logger logger=Logger.getLogger(LocalIPCClient.class);
	
	  /**
	   * The session is built during construction, so every method below can be used as soon as the
	   * constructor returns. An exception raised while creating the session is not caught here and
	   * propagates out of the constructor.
	   */
	  public LocalIPCClient(String kboSwitch,String userNumber,String dbLookupSwitch,String sessionId,String dataSourceName, boolean useOnlyLocalDatasource, String languageISOCode) {
		  logger.info("Local Client about to be initiated!");
			initialize(kboSwitch, userNumber,dbLookupSwitch,sessionId, dataSourceName, useOnlyLocalDatasource, languageISOCode );
		  
	  }
		/**
		 * Returns the id produced by the session. It returns an empty string when there is no
		 * session or the session raises IpcCommandException. All arguments are passed through
		 * unchanged, including nulls for kbIdInt, context or useLocalDeltaBean.
		 */
		public String createConfig(String rfcConfigId,String productId,String productType,String kbLogSys,
			     String kbName, String kbVersion, String kbProfile,Integer kbIdInt,String kbDateStr,
			    String kbBuild, String useTraceStr, Hashtable context,boolean setRichConfigId, Boolean useLocalDeltaBean){
			 			
             //call the ipc bean method createConfig here 
			String configId="";
			
			// With no session built, the method skips the call and returns the empty default.
			if(cnfgSession!=null)
			{
				try {
					configId=cnfgSession.createConfig(rfcConfigId, productId, productType, 
							kbLogSys, kbName, kbVersion, kbProfile,
							kbIdInt,kbDateStr,kbBuild,useTraceStr,context,setRichConfigId, useLocalDeltaBean );
					// An empty id from the session is treated as a configuration that was not
					// created. It is only logged and is not reported to the caller in any other
					// way.
					if(!configId.equals("")){
						logger.info("Configuration is created successfully with configId as: " + configId);
					}
					else{
						logger.info("NO config id returned, it seems configuration is not created!");
					}
				} catch (IpcCommandException e) {
					// The exception is swallowed here, so the caller sees the same empty string as
					// when the session returns no id.
					logger.info("Exception while trying to create configuration. " + e);
				}
			}
			return configId;
			}
		
		 /**
		  * Returns the session's instance array for the configuration, or null on a missing
		  * session or IpcCommandException. Callers that index the result must check for null
		  * first.
		  */
		 public IInstanceData[] getInstances(String configId, boolean getMimeObjStr) {
			 IInstanceData[] instData=null;
			 if(cnfgSession!=null)
			 {
				 try {
					// getMimeObjStr is forwarded unchanged; what it adds to each instance is
					// decided by the session.
					instData=cnfgSession.getInstances(configId,getMimeObjStr );
				} catch (IpcCommandException e) {
				    logger.info("Exception while trying to get instances.");
				}
			 }
			return instData;
			 
		 }
		 /**
		  * Returns null when there is no session or the call failed.
		  */
		 public IInstanceTypeData[] getNonPartInstanceTypes(String configId) {
			 IInstanceTypeData[] instTypeData=null;
			 if(cnfgSession!=null)
			 {
				 try {
					instTypeData=cnfgSession.getNonPartInstanceTypes(configId);
				} catch (IpcCommandException e) {
					logger.info("Exception while trying to get non part instance types!");
				}
			 }
			return instTypeData;
			 
		 }
		 
		   /**
		    * Adds an instance under the given parent instance and decomposition id. It returns the
		    * session's delta bean describing the change, or null if no session exists or the call
		    * throws. owner, trigger and jtype are passed through without checks.
		    */
		   public IDeltaBean createInstance(String parentInstID, String sDecompId, String configID, explc_owner owner, tmsc_trigger trigger, int jtype){
				IDeltaBean deltabean=null;
				if(cnfgSession!=null)
				{
					try {
						deltabean=cnfgSession.createInstance(parentInstID, sDecompId,configID,owner,trigger,jtype);
					} catch (IpcCommandException e) {
						logger.info("Exception while trying to create instance");
					}
			 
		   }
				return deltabean;
		   }
		   
		   /**
		    * Follows the same pattern as createInstance, but the new instance is identified by an
		    * instance type id instead of a parent and decomposition id. main reads the new
		    * instance id from the returned bean through getNewInstanceID.
		    */
		   public IDeltaBean createNonPartInstance(String configId, String instanceTypeID, explc_owner owner, tmsc_trigger trigger, int jtype){
				IDeltaBean deltabean=null;
				if(cnfgSession!=null)
				{
					try {
						deltabean=cnfgSession.createNonPartInstance(configId, instanceTypeID,owner,trigger,jtype);
					} catch (IpcCommandException e) {
						logger.info("Exception while trying to create instance");
					}
			 
		   }
				return deltabean;
		   }
		   
		   /**
			 * Gets the available instance types for the given name.
			 * 
			 * @param configSessionID ConfigSessionId
			 * @param instanceTypeName Name of the instance type to find
			 * @return Description of available instance types
			 */
			 public IInstanceTypeData[] getInstanceTypes(String configSessionID, String instanceTypeName){
				// Null here means no session or a failed lookup. main reads the length of the
				// result without a check, so it depends on a non-null array.
				IInstanceTypeData[] instTypeData=null;
				if(cnfgSession!=null)
				{
					try {
						instTypeData=cnfgSession.getInstanceTypes(configSessionID,instanceTypeName);
					} catch (IpcCommandException e) {
						logger.info("Exception wihle trying to get instance types: " + e);
					}
			 
		   }
				return instTypeData;
			 }
			 
			 /**
			  * Sends the given characteristic data for instance sUid to the session and returns
			  * its delta bean, or null on a missing session or IpcCommandException. The values
			  * travel inside the ICsticData objects, so callers edit the objects returned by
			  * getCstic and pass them back here. formatValues is forwarded unchanged.
			  */
			 public IDeltaBean setCsticsValues(String sUid, String configId, boolean formatValues,
					 ICsticData[] valuesToSet, explc_owner owner, tmsc_trigger trigger, int jtype) {
				 IDeltaBean deltaBean=null;
				 if(cnfgSession!=null)
					{
					 	try {
							deltaBean=cnfgSession.setCsticsValues(sUid, configId, formatValues,
							 valuesToSet, owner, trigger, jtype);
						} catch (IpcCommandException e) {
							logger.info("Error while trying to set cstic values. " + e);
						}
						 
					}
				 return deltaBean;
			 }
			 /**
			  * Looks up one characteristic by name on instance sUid within configId, with
			  * withoutDescription forwarded as is. A null result means a missing session, a thrown
			  * IpcCommandException, or a null returned by the session itself.
			  */
			 public ICsticData getCstic(String sUid, String csticName, boolean withoutDescription, String configId){
				 ICsticData csticData=null;
				if(cnfgSession!=null)
					{
						try {
							csticData=cnfgSession.getCstic(sUid, csticName,withoutDescription,configId);
						} catch (IpcCommandException e) {
							logger.info("Exception while trying to get cstic data. " + e);
						}
					}
				 return csticData;
			 }
			
			 /**
			  * Returns all characteristics of one instance, or null under the same failure cases
			  * as the other wrappers. main uses it only to log the characteristic names.
			  */
			 public ICsticData[] getCstics(String configId,String instId)
			 {
				 ICsticData[] allCstics=null;
				 if(cnfgSession!=null)
				 {
					 try {
						 allCstics=cnfgSession.getCstics(configId, instId);
					} catch (IpcCommandException e) {
						logger.info("Error while getting all cstics!");
					}
				 }
				 return allCstics;
				 
			 }
			 
			 
			/**
			 * Replaces the static session with a new ConfigSessionLocalImpl and opens it. Because
			 * the field is static, the previous session is dropped for every client.
			 */
			private void initialize(String kboSwitch,String userNumber, String dbLookupSwitch,String sessionId,String dataSourceName, boolean useOnlyLocalDatasource, String languageISOCode) {
				cnfgSession = new ConfigSessionLocalImpl();
				// The first and fourth arguments are fixed literals. sessionId, dataSourceName,
				// useOnlyLocalDatasource and languageISOCode come from the constructor, and main
				// passes null for the language code.
				cnfgSession.createSession("true", sessionId, dataSourceName, false, useOnlyLocalDatasource, languageISOCode);
				// The success message is written whenever createSession returns normally.
				logger.info("Config session created successfully!!");
				
			}
			
			/**
			 * Runs one scripted scenario against a local session. It creates a configuration, adds
			 * a non-part instance of type RF_ADD_PROD, and sets characteristics on the root, on
			 * that instance and on an instance produced later, mostly one characteristic per
			 * setCsticsValues call. Many steps only log when a lookup returns null, but several
			 * later lines dereference results directly, so the script expects each lookup to
			 * succeed.
			 */
			public static void main(String[] args) {
				// BasicConfigurator attaches a console appender to the root logger so the info
				// messages below are printed.
				BasicConfigurator.configure();
				logger = Logger.getLogger(LocalIPCClient.class);
				// The constructor also replaces the static session, so every later cnfgSession
				// reference in main reads that same session.
				LocalIPCClient testObj=new LocalIPCClient("true","12345","false","1349871243","dummyDS",true,null);
				// Only the knowledge base name, version and profile are given, with
				// setRichConfigId true and every other argument null. Later calls use
				// cnfgSession.getRichConfigId() as their configuration id, while the two
				// getInstances calls use the returned configId.
				String configId=testObj.createConfig(null,null,null,null,
						"RF_ROOT_KB","1.0","RF_ROOT_PR",null,null,
						null,null,null,true,null);
						
				// The first instance in the array is taken as the root below, so the configuration
				// is expected to yield at least one instance.
				IInstanceData[] instData=testObj.getInstances(configId, false);
				for(int i=0;i<instData.length;i++){
					logger.info("Instance name :" + instData[i].getInstName());
					logger.info("Instance id :" + instData[i].getInstId());
				}
				String rootId=instData[0].getInstId();
				
				// Looks up instance types named RF_ADD_PROD. The loop logs each one and leaves
				// instTypeDataid holding the id of the last entry, so with two matches A and B the
				// instance is created from B.
				IInstanceTypeData[] instTypeData=testObj.getInstanceTypes(cnfgSession.getRichConfigId(),"RF_ADD_PROD");
				IInstanceTypeData instType=null;
				String instTypeDataid=null;
				logger.info("Instance type data length is: " + instTypeData.length);
				for(int i=0;i<instTypeData.length;i++){
					instType=instTypeData[i];
					logger.info("Instance type name: " + instType.getName());
					instTypeDataid=instType.getInstTypeId();
					logger.info("Instance type id: " + instTypeDataid);
					
				}
				// owner, trigger and jtype are passed as null, null and 0. The bean's
				// getNewInstanceID is the id that every later step for the added instance uses.
				IDeltaBean bean=testObj.createNonPartInstance(cnfgSession.getRichConfigId(), instTypeDataid, null, null, 0);
				if(bean!=null)
				{
					logger.info("Freshly created non part instance id is: " + bean.getNewInstanceID());
				}
				else
				{
					logger.info("No delta bean returned while trying to create a non part instance!!");
				}
				
				// From here on bean.getNewInstanceID() is read directly, so the rest of the script
				// relies on the creation above having returned a bean.
				ICsticData[] allCstics=testObj.getCstics(cnfgSession.getRichConfigId(),bean.getNewInstanceID());
				ICsticData csticDat=null;
				logger.info("Getting all available cstics for verification....");
				for(int i=0;i<allCstics.length;i++)
				{
					csticDat=allCstics[i];
					logger.info("" +csticDat.getCsticHeader().getCsticName());
				}
				
				// Each characteristic is handled the same way: fetch it, build or edit a value
				// object, store it with setCsticValues on the fetched data, then send the data
				// with setCsticsValues. Here the root's RF_ADDED_PRDS_MA is given the new instance
				// id.
				ICsticData cstic=testObj.getCstic(rootId, "RF_ADDED_PRDS_MA", false, cnfgSession.getRichConfigId());
				if(cstic!=null)
				{
					logger.info("Found cstic for RF_ADDED_PRDS_MA_");
					ICsticValueData[] csticVal=cstic.getCsticValues();
					ICsticValueData val=null;
					if(csticVal!=null)
					{
						// The loop logs every existing value and leaves val on the last one. For
						// values X and Y, Y is renamed and X is dropped, because only val goes
						// into the new array below.
						for(int i=0;i<csticVal.length;i++)
						{
							val=csticVal[i];
							logger.info("RF_ADDED_PRDS_MA cstics initial value is: " + val.getValueName());
						}
						// An empty value array leaves val null after the loop, so a fresh value
						// object is made instead.
						if(val==null)
						{
							val=new CsticValueData();
						}
						val.setValueName(bean.getNewInstanceID());
					}
					// Replaces the characteristic's whole value list with the single edited value;
					// the session receives it only through the setCsticsValues call for the root
					// below.
					cstic.setCsticValues(new ICsticValueData[]{val});
				}
				else
				{
					logger.info("Could not find the cstic RF_ADDED_PRDS_MA_!");
				}
				
				// Two flags on the new instance, RF_IS_USER_ADDED_F and RF_CLONE_QTY_F, are each
				// set to "1" by the same last-value-or-new rule and later sent together in one
				// call.
				ICsticData csticUser=testObj.getCstic(bean.getNewInstanceID(), "RF_IS_USER_ADDED_F", false, cnfgSession.getRichConfigId());
				if(csticUser!=null)
				{
					logger.info("Found cstic for RF_IS_USER_ADDED_F");
					ICsticValueData[] csticVal=csticUser.getCsticValues();
					ICsticValueData val=null;
					if(csticVal!=null)
					{
						for(int i=0;i<csticVal.length;i++)
						{
							val=csticVal[i];
							logger.info("RF_IS_USER_ADDED_F cstics initial value is: " + val.getValueName());
						}
						if(val!=null)
						{
							val.setValueName("1");
						}
						else
						{
							val=new CsticValueData();
							val.setValueName("1");
						}
					}
					csticUser.setCsticValues(new ICsticValueData[]{val});
				}
				else
				{
					logger.info("Could not find the cstic RF_IS_USER_ADDED_F!");
				}
				
				ICsticData csticClone=testObj.getCstic(bean.getNewInstanceID(), "RF_CLONE_QTY_F", false, cnfgSession.getRichConfigId());
				if(csticClone!=null)
				{
					logger.info("Found cstic for RF_CLONE_QTY_F");
					ICsticValueData[] csticVal=csticClone.getCsticValues();
					ICsticValueData val=null;
					if(csticVal!=null)
					{
						for(int i=0;i<csticVal.length;i++)
						{
							val=csticVal[i];
							logger.info("RF_CLONE_QTY_F cstics initial value is: " + val.getValueName());
						}
						if(val!=null)
						{
							val.setValueName("1");
						}
						else
						{
							val=new CsticValueData();
							val.setValueName("1");
						}
					}
					csticClone.setCsticValues(new ICsticValueData[]{val});
				}
				else
				{
					logger.info("Could not find the cstic RF_CLONE_QTY_F!");
				}
				
				// Sends only the root characteristic, keyed by rootId. A null bean just means the
				// success message is not logged; the script carries on.
				IDeltaBean csticBean=testObj.setCsticsValues(rootId, cnfgSession.getRichConfigId(), false, new ICsticData[]{cstic}, null, null, 0);
				if(csticBean!=null)
				{
					logger.info("cstic's added successfully!");
				}
				
				// Both edited characteristics of the new instance go in one call, so the session
				// receives them together.
				IDeltaBean csticBeanIns=testObj.setCsticsValues(bean.getNewInstanceID(), cnfgSession.getRichConfigId(), false, new ICsticData[]{csticUser,csticClone}, null, null, 0);
				if(csticBeanIns!=null)
				{
					logger.info("cstic clone and user added successfully!");
				}
				
				// RF_FROM_SUBCFG_A gets a brand new value holding the root instance id and ignores
				// any values already present.
				ICsticData csticSub=testObj.getCstic(bean.getNewInstanceID(), "RF_FROM_SUBCFG_A", false, cnfgSession.getRichConfigId());
				if(csticSub!=null)
				{
					logger.info("Found cstic for RF_FROM_SUBCFG_A");
					ICsticValueData csticValSub=new CsticValueData();
					
					csticValSub.setValueName(rootId);
					csticSub.setCsticValues(new ICsticValueData[]{csticValSub});
				}
				else
				{
					logger.info("Could not find the cstic RF_FROM_SUBCFG_A!");
				}
				
				// RF_CONFIGTYPE_S follows the last-value-or-new rule and is set to "TMF". It is
				// sent together with RF_FROM_SUBCFG_A in the next call.
				ICsticData csticCfgType=testObj.getCstic(bean.getNewInstanceID(), "RF_CONFIGTYPE_S", false, cnfgSession.getRichConfigId());
				if(csticCfgType!=null)
				{
					logger.info("Found cstic for RF_CONFIGTYPE_S");
					ICsticValueData[] csticVal=csticCfgType.getCsticValues();
					ICsticValueData val=null;
					if(csticVal!=null)
					{
						for(int i=0;i<csticVal.length;i++)
						{
							val=csticVal[i];
							logger.info("RF_CONFIGTYPE_S cstics initial value is: " + val.getValueName());
						}
						if(val!=null){
						val.setValueName("TMF");
						}
						else
						{
							val=new CsticValueData();
							val.setValueName("TMF");
						}
						
					}
					
					csticCfgType.setCsticValues(new ICsticValueData[]{val});
				}
				else
				{
					logger.info("Could not find the cstic RF_CONFIGTYPE_S!");
				}
				
				IDeltaBean csticBeanInst=testObj.setCsticsValues(bean.getNewInstanceID(), cnfgSession.getRichConfigId(), false, new ICsticData[]{csticSub,csticCfgType}, null, null, 0);
				if(csticBeanInst!=null)
				{
					logger.info("Cstic sub config and config type added successfully!");
				}
				
				// RF_NON_CONFIG_MATERIAL_ID_S is given one value whose name is an empty string. It
				// is sent on its own before the material id.
				ICsticData csticNonCnfgMat=testObj.getCstic(bean.getNewInstanceID(), "RF_NON_CONFIG_MATERIAL_ID_S", false, cnfgSession.getRichConfigId());
				if(csticNonCnfgMat!=null)
				{
					logger.info("Found cstic for RF_NON_CONFIG_MATERIAL_ID_S");
					ICsticValueData csticValNonCnfgMat=new CsticValueData();
					
					csticValNonCnfgMat.setValueName("");
					csticNonCnfgMat.setCsticValues(new ICsticValueData[]{csticValNonCnfgMat});
				}
				else
				{
					logger.info("Could not find the cstic RF_NON_CONFIG_MATERIAL_ID_S!");
				}
				IDeltaBean csticBeanImp=testObj.setCsticsValues(bean.getNewInstanceID(), cnfgSession.getRichConfigId(), false, new ICsticData[]{csticNonCnfgMat}, null, null, 0);
				if(csticBeanImp!=null)
				{
					logger.info("Cstic non config mat id, added successfully to non part instance!");
				}
				
				// The delta bean from setting RF_MATERIAL_ID_S is read for new instances, and the
				// first one becomes the target of the remaining characteristics.
				ICsticData csticMatId=testObj.getCstic(bean.getNewInstanceID(), "RF_MATERIAL_ID_S", false, cnfgSession.getRichConfigId());
				if(csticMatId!=null)
				{
					logger.info("Found cstic for RF_MATERIAL_ID_S");
					ICsticValueData csticValMatId=new CsticValueData();
					
					csticValMatId.setValueName("8852NEW");
					csticMatId.setCsticValues(new ICsticValueData[]{csticValMatId});
				}
				else
				{
					logger.info("Could not find the cstic RF_MATERIAL_ID_S!");
				}
				IDeltaBean csticBeanMatId=testObj.setCsticsValues(bean.getNewInstanceID(), cnfgSession.getRichConfigId(), false, new ICsticData[]{csticMatId}, null, null, 0);
				String newInstanceId=null;
				if(csticBeanMatId!=null)
				{
					logger.info("Cstic non config mat id, material id and product launch complete added successfully!");
					
					// getNewInstances returns a raw list, so each element is cast to IInstanceData
					// and null entries are skipped.
					ArrayList newInsts=csticBeanMatId.getNewInstances();
					logger.info("Number of new instances : " +newInsts.size());
					Iterator it=newInsts.iterator();
					IInstanceData instDat=null;
					// Only the first non-null new instance is kept: for new instances P then Q,
					// newInstanceId becomes P's id and Q is only logged.
					boolean firstInstance=true;
					while(it.hasNext())
					{
						instDat=(IInstanceData) it.next();
						if(instDat!=null)
						{
							logger.info(instDat.getInstName());
							logger.info(instDat.getInstId());
							if(firstInstance)
							{
								newInstanceId=instDat.getInstId();
								firstInstance=false;
								
							}
						}
					}
				}
				// newInstanceId stays null if the material id call returned null, and that null is
				// then passed as the instance id to each lookup below.
				ICsticData csticProdSwitch=testObj.getCstic(newInstanceId, "RF_PRODUCT_SWITCH_NF", false, cnfgSession.getRichConfigId());
				if(csticProdSwitch!=null)
				{
					logger.info("Found cstic for RF_PRODUCT_SWITCH_NF");
					ICsticValueData csticValProdSwitch=new CsticValueData();
					
					csticValProdSwitch.setValueName("1");
					csticProdSwitch.setCsticValues(new ICsticValueData[]{csticValProdSwitch});
				}
				else
				{
					logger.info("Could not find the cstic RF_PRODUCT_SWITCH_NF!");
				}
				// RF_PRODUCT_SWITCH_NF is set to "1" and sent alone. It is set back to "0" later,
				// after the product number and entitlement data have been sent.
				IDeltaBean csticBeanProdSwitch=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticProdSwitch}, null, null, 0);
				if(csticBeanProdSwitch!=null)
				{
					logger.info("Prod Switch Cstic is set now!");
				}
				
				// RF_PRODUCT_LAUNCH_COMPLETE_NF is set to "0" here and to "1" as the last step, so
				// the product number and entitlement updates happen between those two values.
				ICsticData csticProdLaunchCom=testObj.getCstic(newInstanceId, "RF_PRODUCT_LAUNCH_COMPLETE_NF", false, cnfgSession.getRichConfigId());
				if(csticProdLaunchCom!=null)
				{
					logger.info("Found cstic for RF_PRODUCT_LAUNCH_COMPLETE_NF");
					ICsticValueData csticValProdLaunchCom=new CsticValueData();
					
					csticValProdLaunchCom.setValueName("0");
					csticProdLaunchCom.setCsticValues(new ICsticValueData[]{csticValProdLaunchCom});
				}
				else
				{
					logger.info("Could not find the cstic RF_PRODUCT_LAUNCH_COMPLETE_NF!");
				}
				IDeltaBean csticBeanProdLaunch=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticProdLaunchCom}, null, null, 0);
				if(csticBeanProdLaunch!=null)
				{
					logger.info("Prod launch complete nf Cstic is set now!");
				}
				
				// RF_CUST_ENT_FCS_SPECIFIED_F starts at "0" here and is set to "1" after the
				// entitlement list has been sent.
				ICsticData csticCustFCS=testObj.getCstic(newInstanceId, "RF_CUST_ENT_FCS_SPECIFIED_F", false, cnfgSession.getRichConfigId());
				if(csticCustFCS!=null)
				{
					logger.info("Found cstic for RF_CUST_ENT_FCS_SPECIFIED_F");
					ICsticValueData csticValCustFCS=new CsticValueData();
					
					csticValCustFCS.setValueName("0");
					csticCustFCS.setCsticValues(new ICsticValueData[]{csticValCustFCS});
				}
				else
				{
					logger.info("Could not find the cstic RF_CUST_ENT_FCS_SPECIFIED_F!");
				}
				IDeltaBean csticBeanCustEntFcs=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticCustFCS}, null, null, 0);
				if(csticBeanCustEntFcs!=null)
				{
					logger.info("Cust ENT FCS Cstic is set now!");
				}
				
				// The product number is sent as a single fixed value in its own call.
				ICsticData csticProdNum=testObj.getCstic(newInstanceId, "RF_PRODUCT_NUMBER_S", false, cnfgSession.getRichConfigId());
				if(csticProdNum!=null)
				{
					logger.info("Found cstic for RF_PRODUCT_NUMBER_S");
					ICsticValueData csticValProdNum=new CsticValueData();
					
					csticValProdNum.setValueName("8852HC1");
					csticProdNum.setCsticValues(new ICsticValueData[]{csticValProdNum});
				}
				else
				{
					logger.info("Could not find the cstic RF_PRODUCT_NUMBER_S!");
				}
				IDeltaBean csticBeanProdNumber=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticProdNum}, null, null, 0);
				if(csticBeanProdNumber!=null)
				{
					logger.info("RF product number Cstic is set now!");
				}
				
				ICsticData csticEntitled=testObj.getCstic(newInstanceId, "RF_CUST_ENTITLED_FCS_MS", false, cnfgSession.getRichConfigId());
				if(csticEntitled!=null)
				{
					logger.info("Found cstic for RF_CUST_ENTITLED_FCS_MS");
					ICsticValueData csticValEntitled=new CsticValueData();
					
					// The whole entitlement list is one value name, built by concatenating string
					// literals with commas. It is not one value object per entry, so the session
					// receives it as a single string.
					csticValEntitled.setValueName("6174, 6130, 3313, 8958, 9X0931, 6153, 0072, 3219,4361, " +
							"3213, 3123, NEWSFS, 8107, NEWVL5, 7036, 3334, 2247, 3315, 3121, 7922," +
							"3231, 6125, 7831, 3757, 9X1929, 9X1010, 9030, 6151, 9X1609, 0066, 3118," +
							"5764, 7833, 8979, 3127, 3751, 8974, 2300, 3861, 2989, 7038, 9X1375, 3211," +
							"3336, 3150, 3796, 8110, 0060, 9034, 7975, 7940, 7967, 7034, 6178, 3254," +
							"7973, 6172, 7942, 8077, 3856, NEWPR8, 9053, 3239, 4284, 6188, 3116, 7937," +
							"3217, 1574, 7959, 9165, 9046, 4365, 3154, 1797, 3215, 9X1029, 4234, 9203," +
							"0062, 1744, 8094, 9738, 6191, 8977, 3803, NEWVL9, 3112, 7918, 7948, 3235," +
							"9X0840, 9X0316, 9028, 8109, 9055, 3225, 8096, 4864, 9X1268, 7067, 9047," +
							"3237, 3114, 8100, 3801, 9X0836, 6183, 3102, 9X1964, 7027, 3146, 9049, 3152," +
							"4691, 3242, 8098, 3221, 2983, 1498, 2572, 3223, 8092, 3702, 7939, 7029," +
							"6160, 9X1496, 3338, 3319, 9X1597, 9X0145, 3704, NEWPRN, 0747, 0906, 4282," +
							"7066, 3104, 3227, 4866, 3340, 2249, 3700, 3730, 6181, 6164, 3161, 2987," +
							"9X1607, 3133, 8031, 3144, NEWFC2, 1576, 4811, 8087, 3332, 7920, NEWPR5," +
							"2985, 4255, 6185, 1484, NEWVL7, 8033, 6162, 6155, 3317, 3723, 1530, 3330," +
							"9X1838, 8083, 2941, 3240, 3798, 5084, NEWSFE, 7064, NEWATE, 1496, 3233," +
							"3229, 3106, 1799, 9X1717, 3110, 7994, 3311, 9062, 9060, 8041, 5452, 2208," +
							"3760, 9X0997, 9785, 3256, 6129, 2143, 3136, 3142, 4296, 3303, 3717, 6167," +
							"3326, 1535, NEWFC4, 1798, 2732, NEWVLH, 8062, 5478, 3209, 3149, 8089, 1537," +
							"9045, 6169, 1552, 3324, 7977, 4941, 9X0630, 9781, 1528, NEWFC6, 3713, 3762," +
							"4364, 7944, 7961, 9041, NEWFC8, 8071, 1769, 2972, 7929, 8101, 0092, 3205," +
							"0972, 0919, 7025, 3259, 3109, 3851, 9X0839, 5481, 3138, 2220, NEWPLT, 8043," +
							"3794, 0086, 9X1025, 7062, 3201, 7965, 6177, 9064, 3307, NEWPR6, 9X1677," +
							"8105, 6132, 0088, 4298, 4692, 7963, 9X1759, 0090, 7990, 8963, 7979, 3157," +
							"9X0043, 8973, 1556, 3312, 2306, 9205, 6270, 3328, 3107, 1604, 6127, 3309," +
							"0058, 1763, 3155, 9779, NEWFCN, 9057, NEWILI, 1569, 7040, 6272, 3131, 2980," +
							"7033, 9777, 9X1776, 7969, 7971, 6170, 3117, 7031, 8971, 5483, 9X0985," +
							"9X2921, 9043, 3705, 1796, 9X1449, 8069, 9783, 9X0115, 3140, 9039, 1533," +
							"2200, 1639, 3305, 9058, 3129, NEWVL3, 8975, 3729, 6166, 2206, 3203, 9X2887," +
							"8103, 6156, 3866, 9X1755, 7931, 8969, 3322, 3163, 9X2950, 1465, NEWPR4," +
							"3792, 9X0114, 3252, 9X1031, 1642, 7042, 1765, 4161, 9775, 3805, 1963, 7992," +
							"1494, 4868, 3125, NEWPR2, 3207, 9037, 7061, 1531, 1767, 9X1438, 3212, 4362," +
							"9164, 9X1608, 6131, 3314, 0067, 1962, NEWVL4, 6175, 7037, 2900, 6187, 6152," +
							"2986, 8965, 8108, 6150, 3122, 7930, 7974, 0065, 2201, 9X1470, 3232, 2988," +
							"9031, 9X1931, 5075, 7958, 6126, 2248, 8034, 7943, 3230, 8959, 3701, 3126," +
							"7044, 9X1051, 3320, 2984, 7832, 6180, 3128, 3301, 0061, 9739, 6158, 9056," +
							"1571, 9X2840, NEWVL1, 9104, 9X1621, 9X1028, 4158, 6179, 3800, 9033, 7039," +
							"3119, 8099, 3214, 9052, 7976, 7030, 7936, 3860, 4366, 3781, 7970, 9029," +
							"7949, 3316, 7941, 3159, 3862, 3238, 3115, 7035, 3113, 3333, 8091, 8086," +
							"7068, 7063, 1590, 3236, 4163, 3111, 4235, 9X1381, 3234, 3101, 3224, 0829," +
							"0243, 7938, 2942, 1495, 3859, 3337, NEWFC1, 3120, 9048, 3153, 6163, 3160," +
							"3318, 3802, 8097, 3151, 9X2299, 7966, 3216, 3857, 3331, 8093, 7028, 3147," +
							"6190, 3218, 3703, 9054, 8032, 7968, 3220, 3722, 8088, 4690, 7045, 3210," +
							"3222, 3241, 4865, 3134, 3724, 6186, 6947, 3145, 3335, NEWFC3, NEWRAD," +
							"9X1030, 4283, NEWLLS, 8960, 3797, 6161, 4218, NEWVL8, 7921, 8095, 4902," +
							"3105, 8307, 3103, 3226, 3339, 8961, NEWATS, 3799, 1497, 3804, 6154, 0063," +
							"6182, 7946, 3761, 6168, 7917, 7065, 3255, 3228, NEWVL6, 1499, 1542, 1534," +
							"8962, 3135, NEWPR1, 4295, 3202, 2221, 3162, 2207, 3143, 7945, 9035, 3304," +
							"3164, 4901, 6189, 7024, 3310, 0085, 0091, 3302, 4363, 9042, 9784, NEWFC7," +
							"7964, 9044, 1536, 5482, 5450, 3718, NEWFC5, 1562, 1641, 1764, 3795, 3132," +
							"3148, NEWILS, 3323, NEWCMS, 9X1682, 8044, 7960, 9040, 9X0715, 3208, 7026," +
							"9X1035, 3306, NEWFC9, 8102, 0087, 3327, 9061, NEWPR9, 3139, 4299, 3108," +
							"8090, 7947, NEWGTN, 6184, 8117, 1035, 9X2332, 6176, 8106, 9786, 4693, 3858," +
							"4297, 8964, 7032, 3793, 3137, 3308, 9038, 7972, 1795, 0089, 9X1528, 9X0789," +
							"3156, 8972, 0068, 4360, 9206, 9036, 3251, 9X0976, 6273, 9X2951, 9X1257," +
							"8042, 6128, 3204, 9776, 7995, 3158, 6159, 3791, 9X0116, 3850, 6173, 3206," +
							" 3130, 0057, 3712, 9778, 8068, 1560, 1541,1772, 2952, 0920, 7043, 2142," +
							" 9065, 9780, 9032, 3321, NEWPR7, 9X0113, 6165,9X0838, 1770, 3325, 8104," +
							" 7041, 4294, NEWVL2, 9063, 8072, NEWPR3, NEWLBL,6157, 1532, 8968, 0059," +
							" 3728, 3124, 6271, 3329, 7235, 3141, 1768, 3253,4799, 4867, 7993, 9X1936," +
							" 9X1053, 6171, 9782, 8070, 8067, 1493, 0961, 2144,6124, 1766, 1643, 4863," +
							" 4942, 4869, 2320, 6226, 7991, 7919, 9059");
					// Replaces any existing values of the characteristic with that single combined
					// value.
					csticEntitled.setCsticValues(new ICsticValueData[]{csticValEntitled});
				}
				else
				{
					logger.info("Could not find the cstic RF_CUST_ENTITLED_FCS_MS!");
				}
				IDeltaBean csticBeanCustEntitled=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticEntitled}, null, null, 0);
				if(csticBeanCustEntitled!=null)
				{
					logger.info("RF Cust Entitled Cstic is set now!");
				}
				
				// The same characteristic is fetched again instead of reusing the earlier data, so
				// this edit starts from what the session returns after the previous calls.
				ICsticData csticFcsSpecified=testObj.getCstic(newInstanceId, "RF_CUST_ENT_FCS_SPECIFIED_F", false, cnfgSession.getRichConfigId());
				if(csticFcsSpecified!=null)
				{
					logger.info("Found cstic for RF_CUST_ENT_FCS_SPECIFIED_F");
					ICsticValueData csticValFcsSpecified=new CsticValueData();
					
					csticValFcsSpecified.setValueName("1");
					csticFcsSpecified.setCsticValues(new ICsticValueData[]{csticValFcsSpecified});
				}
				else
				{
					logger.info("Could not find the cstic RF_CUST_ENT_FCS_SPECIFIED_F!");
				}
				IDeltaBean csticBeanFcsSpecified=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticFcsSpecified}, null, null, 0);
				if(csticBeanFcsSpecified!=null)
				{
					logger.info("RF Cust Ent fcs specified cstic is set now!");
				}
				
				// This second fetch of RF_PRODUCT_SWITCH_NF sets it to "0", replacing the "1" sent
				// earlier.
				ICsticData csticProdSwitch2=testObj.getCstic(newInstanceId, "RF_PRODUCT_SWITCH_NF", false, cnfgSession.getRichConfigId());
				if(csticProdSwitch2!=null)
				{
					logger.info("Found cstic for RF_PRODUCT_SWITCH_NF");
					ICsticValueData csticValProdSwitch2=new CsticValueData();
					
					csticValProdSwitch2.setValueName("0");
					csticProdSwitch2.setCsticValues(new ICsticValueData[]{csticValProdSwitch2});
				}
				else
				{
					logger.info("Could not find the cstic RF_PRODUCT_SWITCH_NF!");
				}
				IDeltaBean csticBeanProdSwitch2=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticProdSwitch2}, null, null, 0);
				if(csticBeanProdSwitch2!=null)
				{
					logger.info("RF Product Switch cstic is set now!");
				}
				
				// In the last characteristic step, RF_PRODUCT_LAUNCH_COMPLETE_NF goes from "0" to
				// "1".
				ICsticData csticProdLaunchCom2=testObj.getCstic(newInstanceId, "RF_PRODUCT_LAUNCH_COMPLETE_NF", false, cnfgSession.getRichConfigId());
				if(csticProdLaunchCom2!=null)
				{
					logger.info("Found cstic for RF_PRODUCT_LAUNCH_COMPLETE_NF");
					ICsticValueData csticValProdLaunchCom2=new CsticValueData();
					
					csticValProdLaunchCom2.setValueName("1");
					csticProdLaunchCom2.setCsticValues(new ICsticValueData[]{csticValProdLaunchCom2});
				}
				else
				{
					logger.info("Could not find the cstic RF_PRODUCT_LAUNCH_COMPLETE_NF!");
				}
				IDeltaBean csticBeanProdLaunch2=testObj.setCsticsValues(newInstanceId, cnfgSession.getRichConfigId(), false, new ICsticData[]{csticProdLaunchCom2}, null, null, 0);
				if(csticBeanProdLaunch2!=null)
				{
					logger.info("RF Product Launch 2 cstic is set now!");
				}
	   			logger.info("All cstics are successfully set now!");
	   			// Reads the instances again with the original configId and logs how many exist
	   			// after all the updates. Like the first read, it expects a non-null array.
	   			IInstanceData[] instData1=testObj.getInstances(configId, false);
				logger.info("Total Number of instances created: " + instData1.length);
				for(int j=0;j<instData1.length;j++){
	    			logger.info("Instance name :" + instData1[j].getInstName());
	    			logger.info("Instance id :" + instData1[j].getInstId());
				}
				
			 
			}
}

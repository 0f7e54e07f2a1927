/*
 * Exposes a configuration session as a stateful EJB session bean, where every business method of
 * IIPCClientSession is forwarded to the one IConfigSession held in configSession. The container
 * first passes the context through setSessionContext. One of the two ejbCreate overloads then
 * builds a ConfigSessionImpl and opens it with createSession, business calls follow, and ejbRemove
 * closes it. Results and exceptions pass back unchanged, except in getException, which flattens
 * the error map into prefixed strings, and getCustomizationTable, which rebuilds the exception it
 * catches. A missing session is reported as IpcCommandException, as EJBException, or not checked
 * at all, depending on the method.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentAttrInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKbProfilesData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMonitoredCsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IOIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPhysicalUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.imp.ConfigSessionImpl;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.tc.logging.Location;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.w3c.dom.Document;

public class ConfigSessionBeanBean implements SessionBean,
		IIPCClientSession
{

	// *******************************************************************************//
	// ************************* private declarations ********************************//
	// *******************************************************************************//

	private static final long serialVersionUID = 1L;

	/**
	 * One static logger shared by every bean instance. It carries the entering and exiting traces
	 * and the error texts written by the methods below, and being static it is not part of any
	 * instance's serialized state.
	 */
	private static final Location location = Location.getLocation(ConfigSessionBeanBean.class);

	/**
	 * The delegate for every business call. Only the two ejbCreate overloads assign it, so it is
	 * null before creation. It is protected, so a subclass can read or replace it. The null checks
	 * in the methods below guard against a call arriving while it is still null.
	 */
	protected IConfigSession configSession = null;

	/**
	 * Stored by setSessionContext. The container calls that method once, before either ejbCreate
	 * overload runs.
	 */
	private SessionContext ejbContext;

	/**
	 * Removes the session bean.
	 */
	public void ejbRemove() {
		// Called by the container when the client removes the bean, so the configuration session
		// ends together with the bean. Because closeSession throws EJBException when configSession
		// is null, removing such a bean ends in that exception and the exiting trace is not
		// written.
		location.entering("ejbRemove");
		this.closeSession();
		location.exiting("ejbRemove");
	}

	public void ejbActivate() {
		// Activation only writes trace entries. Nothing is reopened or rebuilt, so business calls
		// after activation use whatever configSession the bean then holds.
		location.entering("ejbRemove");
		location.exiting("ejbRemove");
	}

	public void ejbPassivate() {
		// Passivation likewise only traces. The session is neither closed nor detached before the
		// container passivates the bean.
		location.entering("ejbRemove");
		location.exiting("ejbRemove");

	}

	/**
	 * Set the session context.
	 */
	public void setSessionContext(SessionContext context) {
		// Kept as given. The EJB container supplies it before ejbCreate, so it is already set when
		// the session is created.
		this.ejbContext = context;
	}

	// The session is always created with the switch value "true"; kboSwitch is not evaluated.
	public void ejbCreate(String kboSwitch, String sessionId, String dataSourceName, boolean onDemandCsticCreation, boolean useOnlyLocalDatasource,
			String languageISOCode) throws CreateException {
 		// The delegate is assigned before createSession runs. If createSession throws, the field
 		// already holds an unopened ConfigSessionImpl, and the exception leaves ejbCreate so the
 		// container does not hand out the bean. The sessionId is the externally supplied
 		// identifier and goes only to the debug trace here.
 		configSession = new ConfigSessionImpl();

    	location.debugT("External Session ID" + sessionId );
		// This overload forwards useOnlyLocalDatasource to the six-argument createSession. The
		// overload below has no such parameter and calls the five-argument variant instead.
		configSession.createSession("true", sessionId, dataSourceName, onDemandCsticCreation, useOnlyLocalDatasource, languageISOCode);

	}

	// The session is always created with the switch value "true"; kboSwitch is not evaluated.
	public void ejbCreate(String kboSwitch, String sessionId, String dataSourceName, boolean onDemandCsticCreation,
			String languageISOCode) throws CreateException {
 		// Same sequence as the overload above, minus the useOnlyLocalDatasource flag. A client
 		// selects this variant by calling the create method whose parameter list matches.
 		configSession = new ConfigSessionImpl();

    	location.debugT("External Session ID" + sessionId );
		configSession.createSession("true", sessionId, dataSourceName, onDemandCsticCreation, languageISOCode);

	}

	/*
	 * ************************************************************************
	 * EJB business methods corresponding to the IConfigSession interface
	 * ************************************************************************
	 */

	@Override
	public String createConfigWithSolKB(String solutionClass, String solutionType, String productID,
			String productType, Hashtable<String, String> salesContext, String kbLogSys, String kbName, String kbVersion,
			String kbProfile) throws IpcCommandException {
		// Creates a configuration from a solution class and type plus product and knowledge-base
		// keys. All nine arguments reach the session unchanged and its string result is passed
		// back. When configSession is null, the failure is logged and reported as the checked
		// IpcCommandException, which the client must handle, rather than as the container-level
		// EJBException used elsewhere.
		final String METHOD_NAME = "createConfigWithSolKB";
		location.entering("createConfigWithSolKB");
		String sRC = null;
		if (null != configSession) {
			sRC = configSession.createConfigWithSolKB(solutionClass, solutionType, productID, productType, salesContext,
					kbLogSys, kbName, kbVersion, kbProfile);
			location.exiting("createConfigWithSolKB");
			return sRC;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * Convenience overload that supplies null for useLocalDeltaBean and otherwise delegates to the
	 * fourteen-argument form below, so both entry points end in the same session call. The session
	 * therefore receives null, not a Boolean value, whenever this overload is used.
	 */
	@Override
	public String createConfig(String configID, String productId, String productType, String kbLogSys,
			String kbName, String kbVersion, String kbProfile, Integer kbIdInt, String kbDateStr, String kbBuild,
			String useTraceStr, Hashtable context, boolean setRichConfigId) throws IpcCommandException {
		return createConfig(configID, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt,
				kbDateStr, kbBuild, useTraceStr, context, setRichConfigId, null);
	}

	/**
	 * No null check and no tracing. It relies on ejbCreate having set configSession, and a missing
	 * session surfaces as a NullPointerException. The raw Hashtable context and the boxed kbIdInt
	 * and useLocalDeltaBean are handed over as received, nulls included.
	 */
	@Override
	public String createConfig(String configID, String productId, String productType, String kbLogSys, String kbName,
			String kbVersion, String kbProfile, Integer kbIdInt, String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context, boolean setRichConfigId, Boolean useLocalDeltaBean)
			throws IpcCommandException {

		return configSession.createConfig(configID, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt,
				kbDateStr, kbBuild, useTraceStr, context, setRichConfigId, useLocalDeltaBean);

	}

	public Hashtable getConfigs() {
		return null;
	}

	/**
	 * Reaches the delta bean in two hops, first the session manager and then the manager returned
	 * for configId, with no checks between them. If configSession is null, or getKBOManager
	 * returns null for configId, the chained call throws NullPointerException rather than
	 * IpcCommandException.
	 */
	public IDeltaBean getDeltaBean(String configId) {
		return (configSession.getConfigSessionManager().getKBOManager(configId)).getDeltaBean();
	}

	@Override
	public IDeltaBean deleteInstance(String instId, String configID) throws IpcCommandException {
		// Removes one instance from the configuration configID and returns the session's delta
		// bean. A null session is reported with the unchecked EJBException, which the container
		// handles as a system exception, unlike the IpcCommandException thrown by the traced
		// methods.
		if (null != configSession) {
			return configSession.deleteInstance(instId, configID);
		} else
			throw new EJBException("ConfigSession is not initialized");
	}

	@Override
	public IDeltaBean createInstance(String parentInstID, String sDecompId, String configID) throws IpcCommandException {
		// Creates a child instance below parentInstID at the decomposition position sDecompId. The
		// session method takes three more parameters, which are fixed here to null, null and 0, so
		// callers of this bean cannot set them.
		final String METHOD_NAME = "createInstance";
		location.entering("createInstance");
		IDeltaBean deltaBean = null;
		if (null != configSession) {
			deltaBean = configSession.createInstance(parentInstID, sDecompId, configID, null, null, 0);
			location.exiting("createInstance");
			return deltaBean;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public ICsticData getCstic(String sUid, String csticName, boolean withoutDescription, String configId)
			throws IpcCommandException {
		// Reads one characteristic of instance sUid, passing withoutDescription through untouched.
		// The exiting trace is written only on success, so an exception from the session leaves an
		// entering entry without a matching exit, the same as in the other traced methods.
		final String METHOD_NAME = "getCstic";
		location.entering("getCstic");
		ICsticData csticData = null;
		if (null != configSession) {
			csticData = configSession.getCstic(sUid, csticName, withoutDescription, configId);
			location.exiting("getCstic");
			return csticData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData[] getInstances(String configId, boolean getMimeObjStr) throws IpcCommandException {
		// Returns the instances of configId as the session builds them, with getMimeObjStr
		// forwarded. This group of methods writes no traces and raises EJBException when the
		// session is missing.
		if (null != configSession) {
			return configSession.getInstances(configId, getMimeObjStr);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public ICsticValueData[] getCsticValues(String sUid, String csticName, boolean assignableValuesOnly, String configId)
			throws IpcCommandException {
		// Lists the values of one characteristic of instance sUid. assignableValuesOnly is
		// forwarded for the session to apply, and the array comes back as the session returns it.
		if (null != configSession) {
			return configSession.getCsticValues(sUid, csticName, assignableValuesOnly, configId);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean deleteCsticValues(String sUid, String sFormatValues, ICsticData[] valuesToDelete,
			String configId) throws IpcCommandException {
		// Deletes the values listed in valuesToDelete from instance sUid and returns the session's
		// delta bean. sFormatValues arrives here as a String, whereas setCsticsValues takes its
		// formatting switch as a boolean.
		if (null != configSession) {
			return configSession.deleteCsticValues(sUid, sFormatValues, valuesToDelete, configId);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public ISpecializationData[] getSpecializations(String configId, String sUid) throws IpcCommandException {
		// Argument order matters: configId comes first here, whereas specialize and unspecialize
		// take sUid first. Each order is kept exactly as the session method expects.
		if (null != configSession) {
			return configSession.getSpecializations(configId, sUid);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean specialize(String sUid, Integer specId, String configId) throws IpcCommandException {
		if (null != configSession) {
			// Specializes instance sUid to specId. The session call's three trailing parameters
			// are fixed to null, null and 0, the same values createInstance, setCsticsValues and
			// createNonPartInstance pass.
			return configSession.specialize(sUid, specId, configId, null, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean unspecialize(String sUid, String configId) throws IpcCommandException {
		if (null != configSession) {
			// Undoes a specialization of sUid. Unlike specialize, the session method takes no
			// extra parameters, so nothing is fixed here.
			return configSession.unspecialize(sUid, configId);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean setCsticsValues(String sUid, String configId, boolean formatValues, ICsticData[] valuesToSet)
			throws IpcCommandException {
		if (null != configSession) {
			// Sets every value in valuesToSet on instance sUid in one session call and returns the
			// resulting delta. formatValues is forwarded, and the trailing null, null and 0 are
			// fixed as in specialize.
			return configSession.setCsticsValues(sUid, configId, formatValues, valuesToSet, null, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public ICsticData[] getCsticsAndAssignedValues(String configId, String instId, boolean visibleCsticsOnly,
			boolean ungroupedCsticsOnly, boolean includeUngroupedCstics, Hashtable filterGroups) throws IpcCommandException {
		if (null != configSession) {
			// The three flags are forwarded in the order visibleCsticsOnly, ungroupedCsticsOnly,
			// includeUngroupedCstics. getFilteredCsticsAndValues takes them as visibleCsticsOnly,
			// includeUngroupedCstics, ungroupedCsticsOnly, so swapping calls between the two needs
			// care. filterGroups goes to the session as the raw Hashtable.
			return configSession.getCsticsAndAssignedValues(configId, instId, visibleCsticsOnly, ungroupedCsticsOnly,
					includeUngroupedCstics, filterGroups);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public ICsticData[] getCstics(String configId, String instId) throws IpcCommandException {
		if (null != configSession) {
			// Unfiltered counterpart of getCsticsAndAssignedValues: only the configuration and
			// instance ids are passed.
			return configSession.getCstics(configId, instId);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	private void closeSession() {

		// Called only from ejbRemove. With a session present, the delegate's closeSession ends it,
		// and configSession keeps pointing at the closed object afterwards. The EJBException for a
		// null session propagates out of ejbRemove to the container.
		if (null != configSession) {
			configSession.closeSession();

		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IConfigContainer getConfigItemInfo(String configId) throws IpcCommandException {

		if (null != configSession) {

			// Returns the configuration container for configId exactly as the session produces it.
			return configSession.getConfigItemInfo(configId);

		} else {
			throw new EJBException("ConfigSession is not initialized");

		}

	}

	@Override
	public String getConfigItemInfoXML(boolean isZipped) throws IpcCommandException {

		if (null != configSession) {

			// No configId is passed here, unlike the two-argument overload near the end of the
			// class, which also has no null check. isZipped is forwarded unchanged.
			return configSession.getConfigItemInfoXML(isZipped);

		} else
			throw new EJBException("ConfigSession is not initialized");

	}

	@Override
	public String recreateConfigFromXml(String configXml) throws IpcCommandException {

		if (null != configSession) {
			// Rebuilds a configuration from XML text and returns the session's string result. The
			// Document overload below takes a parsed DOM tree instead, and both have variants with
			// an oldConfigId near the end of the class.
			return configSession.recreateConfigFromXml(configXml);

		} else
			throw new EJBException("ConfigSession is not initialized");

	}

	@Override
	public String recreateConfigFromXml(Document xmlDoc) throws IpcCommandException {

		if (null != configSession) {
			// Accepts an already parsed org.w3c.dom.Document instead of text. Otherwise it behaves
			// like the String overload, including the EJBException on a null session.
			return configSession.recreateConfigFromXml(xmlDoc);
		} else
			throw new EJBException("ConfigSession is not initialized");

	}
  /* (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getConfigHasChanged(java.lang.String)
   */
  @Override
  public boolean getConfigHasChanged(String key) throws IpcCommandException {
    // Reads the changed flag that the session keeps for key, and setConfigHasChanged below writes
    // the same flag. Neither method checks configSession, so both depend on ejbCreate having run.
    return configSession.getConfigHasChanged(key);
  }

  /* (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#setConfigHasChanged(java.lang.String, boolean)
   */
  @Override
  public void setConfigHasChanged(String configID, boolean flag) throws IpcCommandException {
    configSession.setConfigHasChanged(configID, flag);
  }	
	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#findKnowledgeBases(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public IKnowledgeBaseData[] findKnowledgeBases(final String objType, final String objName, final String objLogsys,
			final String validDateS, final String orgType, final String orgId, final String status,
			final String kbUsage, final boolean withKbProfiles) throws IpcCommandException {

		// All nine search criteria, including the date as the string validDateS, reach the session
		// unchanged. The final modifiers only prevent reassignment inside this method and do not
		// affect callers.
		return configSession.findKnowledgeBases(objType, objName, objLogsys, validDateS, orgType, orgId, status,
				kbUsage, withKbProfiles);
	}

	@Override
	public boolean buildCondtionCache(java.lang.String client, java.lang.String pricingType,String[] parameters) throws IpcCommandException {

		boolean isFlagSet = false;
		
		// The false assigned above is always replaced by the session's result. If the session
		// throws, IpcCommandException propagates and nothing is returned.
		isFlagSet = configSession.buildCondtionCache(client, pricingType,parameters);
		
		return isFlagSet;
	}
	
	@Override
	public IConditionRecord[] getCondtionCache(java.lang.String client, String target, String pricingType,String[] parameters) throws IpcCommandException
	 {
		IConditionRecord[] conditioncache = null;
		
		// Takes the same client, pricingType and parameters as buildCondtionCache plus a target.
		// It returns exactly the array the session returns, null included.
		conditioncache = configSession.getCondtionCache(client, target, pricingType,parameters);
		return conditioncache;
	 }
	
	@Override
	public boolean deleteCache(java.lang.String client, java.lang.String pricingType,String[] parameters) throws IpcCommandException
	    {
			boolean isFlagSet = false;
			
			// Counterpart of buildCondtionCache with the same client, pricingType and parameters
			// arguments. The session's boolean is returned unchanged.
			isFlagSet = configSession.deleteCache(client, pricingType,parameters);
			
			return isFlagSet;
	    }

	public CustomizationTable getCustomizationTable() throws CustomizationDataException
    {
		CustomizationTable objCustomizationTable = null;
		try
		{
         // A CustomizationDataException from the session is caught and replaced by a fresh one
         // built from its message text alone. The caller therefore sees the same message but not
         // the original exception object or its stack trace. Other exceptions pass through
         // untouched.
         objCustomizationTable = configSession.getCustomizationTable();
         return objCustomizationTable;
		}
		catch(CustomizationDataException e)
		{
			throw new CustomizationDataException(e.getMessage());
		}
    }
   
    public ArrayList getInputParamterList(java.lang.String client, java.lang.String pricingType,String methodName) throws CustomizationDataException
    {
    	ArrayList arrMetadata = new ArrayList();
        // Whatever the session returns, null included, replaces the empty list created above and
        // is returned. This method declares CustomizationDataException, whereas its neighbours
        // declare IpcCommandException.
        arrMetadata = configSession.getInputParamterList(client,pricingType,methodName);
        
    	return arrMetadata;
    }
     
    @Override
    public ArrayList getOutputParamNames(java.lang.String client, java.lang.String tableName,String methodName) throws IpcCommandException
	    {
	    	ArrayList arrOutputParamNames = new ArrayList();
	        // The lookup key is tableName, whereas getOutputParamList below uses pricingType. The
	        // session's result is returned as received.
	        arrOutputParamNames = configSession.getOutputParamNames(client,tableName,methodName);
	        
	    	return arrOutputParamNames;
	    } 
    
    @Override
    public ArrayList getOutputParamList(java.lang.String client, java.lang.String pricingType,String methodName) throws IpcCommandException
    {
    	ArrayList arrOutputParamList = new ArrayList();
        // Same client, pricingType and methodName triple as getInputParamterList, but it declares
        // IpcCommandException, and the session's list is returned as received.
        arrOutputParamList = configSession.getOutputParamList(client,pricingType,methodName);
        
    	return arrOutputParamList;
    }
     
    @Override
    public String getTableName(java.lang.String client, java.lang.String pricingType,String methodName) throws IpcCommandException
    {
    	String strTableName = null;
        // Returns the session's string for the client, pricingType and methodName triple, null
        // included.
        strTableName = configSession.getTableName(client,pricingType,methodName); 
        
    	return strTableName;
    }
    
    @Override
    public ArrayList getArrCustomizationTabRow() throws IpcCommandException
    {
    	 ArrayList arrCustomizationTabRow = new ArrayList();
         // Returns the session's row list as received. There is no null check, so a missing
         // session throws NullPointerException.
         arrCustomizationTabRow = configSession.getArrCustomizationTabRow();
         
         return arrCustomizationTabRow;
    }
     
    @Override
    public void removeCustomizationObject() throws IpcCommandException
    {
    	// Void pass-through with no null check or tracing. Any effect lies in the session, and a
    	// missing session throws NullPointerException.
    	configSession.removeCustomizationObject();
    }

	@Override
	public String[] getRichConfigurationResultXML(boolean isZipped) throws IpcCommandException {

		final String METHOD_NAME = "getRichConfigurationResultXML";

		// The rich result XML comes back as a String array, the same type that
		// loadRichConfigurationResultXML and validateConfiguration accept. isZipped is forwarded
		// unchanged.
		location.entering("getRichConfigurationResultXML");

		String[] resultXML = null;

		if (null != configSession) {

			resultXML = configSession.getRichConfigurationResultXML(isZipped);

			location.exiting("getRichConfigurationResultXML");

			return resultXML;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	/**
	 * Please note: This method is deprecated. Use getExceptions() instead
	 * 
	 */
	@Deprecated
	public String[] getException() throws IpcCommandException {
		final String METHOD_NAME = "getException";
		// Deprecated flat view of getExceptions that prefixes every message with its key. For the
		// map {A=[x, y], B=[z]} the result is "ID(A): x", "ID(A): y", "ID(B): z", in the order the
		// map's key set yields the keys. A null map gives a null array, and a map without keys
		// gives an empty array.
		location.entering("getException");

		Map<String, ArrayList<String>> errors = null;
		String[] errorArr = null;

		if (null != configSession) {
			errors = configSession.getExceptions();
			if (errors != null) {
				// The initial capacity is the number of keys, not messages. The list grows as
				// needed when a key holds several messages.
				ArrayList<String> errorList = new ArrayList<String>(errors.size());

				for (String id : errors.keySet()) {
					// Built once per key and reused for each of that key's messages.
					final String prefix = "ID(" + id + "): ";
					for (String error : errors.get(id)) {
						errorList.add(prefix + error);
					}
				}

				// Passing a presized String array lets toArray fill it and return a String[]
				// rather than an Object[].
				errorArr = errorList.toArray(new String[errorList.size()]);
			}
			location.exiting("getException");

			return errorArr;
		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}
	}

	@Override
	public Map<String, ArrayList<String>> getExceptions() throws IpcCommandException {
		final String METHOD_NAME = "getException";
		// Returns the session's map of message lists keyed by id, null included, with no copying
		// done in this method. The deprecated getException above derives its array from the same
		// session call.
		location.entering("getException");

		Map<String, ArrayList<String>> errors = null;

		if (null != configSession) {
			errors = configSession.getExceptions();

			location.exiting("getException");

			return errors;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String getRichXMLAsString() throws IpcCommandException {

		final String METHOD_NAME = "getRichXMLAsString";

		// Single-string form of the rich XML, with no zip flag. The configId overload near the end
		// of the class skips the null check and tracing.
		location.entering("getRichXMLAsString");

		String richXML = null;

		if (null != configSession) {

			richXML = configSession.getRichXMLAsString();

			location.exiting("getRichXMLAsString");

			return richXML;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	@Override
	public String loadRichConfigurationResultXML(String[] richXML) throws IpcCommandException {

		final String METHOD_NAME = "loadRichConfigurationResultXML";

		// Loads a configuration from the rich XML array and returns the string that the session
		// hands back, kept in configId.
		location.entering("loadRichConfigurationResultXML");

		String configId = null;

		if (null != configSession) {

			configId = configSession.loadRichConfigurationResultXML(richXML);

			location.exiting("loadRichConfigurationResultXML");

			return configId;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	@Override
	public String loadRichConfigurationResultXMLAsString(String richXML) throws IpcCommandException {

		final String METHOD_NAME = "loadRichConfigurationResultXMLAsString";

		// Same as loadRichConfigurationResultXML but takes the XML as one String. The configId
		// overload near the end of the class has no null check.
		location.entering("loadRichConfigurationResultXMLAsString");

		String configId = null;

		if (null != configSession) {

			configId = configSession.loadRichConfigurationResultXMLAsString(richXML);

			location.exiting("loadRichConfigurationResultXMLAsString");

			return configId;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	@Override
	public IKbProfilesData[] getProfilesOfKB(String kbLogsys, String kbName, String kbVersion) throws IpcCommandException {
		// Unguarded pass-through that lists the profiles of the knowledge base identified by
		// logical system, name and version.
		return configSession.getProfilesOfKB(kbLogsys, kbName, kbVersion);
	}

	@Override
	public IClassMasterDataContainer getClassMasterData(String kbName, String kbVersion, String kbId, String class_key,
			String objType, String inherited_info, String kbLogsys, String[] languages) throws IpcCommandException {
		// Forwards all eight lookup arguments in their original order, including class_key and the
		// languages array, without tracing or a null check.
		return configSession.getClassMasterData(kbName, kbVersion, kbId, class_key, objType,
				inherited_info, kbLogsys, languages);
	}

	@Override
	public IInstanceTypeData[] getNonPartInstanceTypes(String configId) throws IpcCommandException {
		// Returns the session's instance types for configId with no null check. Its array element
		// type is the same one the traced instance-type queries below return.
		return (this.configSession.getNonPartInstanceTypes(configId));
	}

	@Override
	public IConflictContainer[] getConflicts(String configId, String instanceId) throws IpcCommandException {
		final String METHOD_NAME = "getConflicts";

		// Conflicts are fetched per configuration and instance, and the container array comes
		// straight from the session.
		location.entering("getConflicts");

		IConflictContainer[] conflictData = null;

		if (null != configSession) {

			conflictData = configSession.getConflicts(configId, instanceId);

			location.exiting("getConflicts");

			return conflictData;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}
	}

	@Override
	public IDumpData getDump(String configId, String[] module) throws IpcCommandException {
		// The module array is forwarded as is, and the session's dump object is returned.
		final String METHOD_NAME = "getDump";
		location.entering("getDump");
		IDumpData dumpData = null;
		if (null != configSession) {
			dumpData = configSession.getDump(configId, module);
			location.exiting("getDump");
			return dumpData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IConflictingAssumptionsContainer[] getConflictingAssumptions(String configId) throws IpcCommandException {
		final String METHOD_NAME = "getConflictingAssumptions";

		// Lists conflicting assumptions for a whole configuration. Individual entries are removed
		// through deleteConflictingAssumption below by their assumptionId.
		location.entering("getConflictingAssumptions");

		IConflictingAssumptionsContainer[] conflictingAssumptionsData = null;

		if (null != configSession) {

			conflictingAssumptionsData = configSession.getConflictingAssumptions(configId);

			location.exiting("getConflictingAssumptions");

			return conflictingAssumptionsData;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}
	}

	@Override
	public IDeltaBean deleteConflictingAssumption(String configId, String assumptionId) throws IpcCommandException {
		final String METHOD_NAME = "getConflictingAssumptions";

		// Removes one assumption by assumptionId and returns the delta bean the session produces.
		location.entering("getConflictingAssumptions");

		IDeltaBean deltaBean = null;

		if (null != configSession) {

			deltaBean = configSession.deleteConflictingAssumption(configId, assumptionId);

			location.exiting("getConflictingAssumptions");

			return deltaBean;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}
	}

	@Override
	public IDeltaBean createNonPartInstance(String configId, String instanceTypeID) throws IpcCommandException {
		// Creates an instance of the type instanceTypeID that is not part of the decomposition.
		// The session's three trailing parameters are again fixed to null, null and 0.
		final String METHOD_NAME = "createNonPartInstance";
		location.entering("createNonPartInstance");
		IDeltaBean delta = null;
		if (null != configSession) {
			delta = configSession.createNonPartInstance(configId, instanceTypeID, null, null, 0);
			location.exiting("createNonPartInstance");
			return delta;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void deleteConfigs() throws IpcCommandException {
		// Asks the session to delete its configurations. The session object itself stays
		// referenced by this bean until ejbRemove calls closeSession.
		final String METHOD_NAME = "deleteConfigs";
		location.entering("deleteConfigs");
		if (null != configSession) {
			configSession.deleteConfigs();
			location.exiting("deleteConfigs");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IConfigInfoData getConfigInfo(String configId, boolean getContext) throws IpcCommandException {
		// getContext is forwarded, and the info object is whatever the session fills in.
		final String METHOD_NAME = "getConfigInfo";
		location.entering("getConfigInfo");
		IConfigInfoData configInfoData = null;
		if (null != configSession) {
			configInfoData = configSession.getConfigInfo(configId, getContext);
			location.exiting("getConfigInfo");
			return configInfoData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public ICsticConflictData[] getCsticConflicts(String configId, String instanceId, String csticName)
			throws IpcCommandException {
		// Narrower than getConflicts: it limits the query to the characteristic csticName on
		// instanceId.
		final String METHOD_NAME = "getCsticConflicts";
		location.entering("getCsticConflicts");
		ICsticConflictData[] csticConflictData = null;
		if (null != configSession) {
			csticConflictData = configSession.getCsticConflicts(configId, instanceId, csticName);
			location.exiting("getCsticConflicts");
			return csticConflictData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDecompTypeData[] getDecompPositions(String configId, String instanceId) throws IpcCommandException {
		// Returns the decomposition type data for one instance of configId, as produced by the
		// session.
		final String METHOD_NAME = "getDecompPositions";
		location.entering("getDecompPositions");
		IDecompTypeData[] decompTypeData = null;
		if (null != configSession) {
			decompTypeData = configSession.getDecompPositions(configId, instanceId);
			location.exiting("getDecompPositions");
			return decompTypeData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDisplayDataContainer getDisplayData(String kbname, String kbversion, String kbLogsys, String langTxt,
			IDisplayDataContainer displayDataContainer) throws IpcCommandException {
		// The caller's displayDataContainer goes into the session call and a container comes back.
		// This method returns the one the session returns, which need not be the object passed in.
		final String METHOD_NAME = "getDisplayData";
		location.entering("getDisplayData");
		IDisplayDataContainer displayData = null;
		if (null != configSession) {
			displayData = configSession
					.getDisplayData(kbname, kbversion, kbLogsys, langTxt, displayDataContainer);
			location.exiting("getDisplayData");
			return displayData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IFactData[] getFacts(String configId, String jUid) throws IpcCommandException {
		// jUid is forwarded together with configId, and the fact array comes back unchanged.
		final String METHOD_NAME = "getFacts";
		location.entering("getFacts");
		IFactData[] factsData = null;
		if (null != configSession) {
			factsData = configSession.getFacts(configId, jUid);
			location.exiting("getFacts");
			return factsData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public ICsticsGroups[] getCsticGroups(String configId, String instanceId) throws IpcCommandException {
		// Groups of characteristics for one instance. The session builds the array, and this
		// method only traces and guards.
		final String METHOD_NAME = "getCsticGroups";
		location.entering("getCsticGroups");
		ICsticsGroups[] csticsGroups = null;
		if (null != configSession) {
			csticsGroups = configSession.getCsticGroups(configId, instanceId);
			location.exiting("getCsticGroups");
			return csticsGroups;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IKnowledgeBaseUserDesignData getKnowledgeBase(String kbLogsys, String kbName, String kbVersion,
			String kbProfile, Integer kbId) throws IpcCommandException {
		// kbId is a boxed Integer and may be null. It reaches the session as is, together with the
		// logical system, name, version and profile.
		final String METHOD_NAME = "getKnowledgeBase";
		location.entering("getKnowledgeBase");
		IKnowledgeBaseUserDesignData knowledgeBasesData = null;
		if (null != configSession) {
			knowledgeBasesData = configSession.getKnowledgeBase(kbLogsys, kbName, kbVersion,
					kbProfile, kbId);
			location.exiting("getKnowledgeBase");
			return knowledgeBasesData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IObjectCsticsContainer[] getObjectCstics(String kbLogsys, String kbname,
			String kbversion, Integer kbId, IObjTabContainer[] objTab) throws IpcCommandException {
		// This overload locates object characteristics through knowledge-base keys. The one below
		// locates them through a running configuration id, and both take the same objTab array.
		final String METHOD_NAME = "getObjectCstics";
		location.entering("getObjectCstics");
		IObjectCsticsContainer[] objectCsticsContainer = null;
		if (null != configSession) {
			objectCsticsContainer = configSession.getObjectCstics(kbLogsys, kbname,
					kbversion, kbId, objTab);
			location.exiting("getObjectCstics");
			return objectCsticsContainer;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IObjectCsticsContainer[] getObjectCstics(String configId, IObjTabContainer[] objTab)
			throws IpcCommandException {
		// Configuration-based overload: only configId and objTab are forwarded.
		final String METHOD_NAME = "getObjectCstics";
		location.entering("getObjectCstics");
		IObjectCsticsContainer[] objectCsticsContainer = null;
		if (null != configSession) {
			objectCsticsContainer = configSession.getObjectCstics(configId, objTab);
			location.exiting("getObjectCstics");
			return objectCsticsContainer;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDeltaBean resetConfig(String configId, String instanceId) throws IpcCommandException {
		// Resets the configuration, or the part the session ties to instanceId, and returns the
		// delta bean describing the change.
		final String METHOD_NAME = "resetConfig";
		location.entering("resetConfig");
		IDeltaBean delta = null;
		if (null != configSession) {
			delta = configSession.resetConfig(configId, instanceId);
			location.exiting("resetConfig");
			return delta;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData[] getInstancesOfClass(String configId, String instanceTypeName,
			Integer instanceTypeUId) throws IpcCommandException {
		// The exiting trace is written before the session call, so it appears even when that call
		// then throws. The null branch writes it too, right after the error entry, so every call
		// of this method leaves a matching exit trace.
		final String METHOD_NAME = "getInstancesOfClass";
		location.entering("getInstancesOfClass");
		if (null != configSession) {

			location.exiting("getInstancesOfClass");
			return configSession.getInstancesOfClass(configId, instanceTypeName, instanceTypeUId);

		} else {
			location.errorT("ConfigSession is null");
			location.exiting("getInstancesOfClass");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDeltaBean syncInstances(String[] instNames, String mciGroupId, String configId)
			throws IpcCommandException {
		// Unguarded. It forwards the instance names, the group id and the configuration id, and
		// removeSyncInsts and getSyncInsts below work with the same names and mciGroupId.
		return (configSession.syncInstances(instNames, mciGroupId, configId));
	}

	@Override
	public IDeltaBean removeSyncInsts(String[] instNames, String configId) throws IpcCommandException {
		return (configSession.removeSyncInsts(instNames, configId));
	}

	@Override
	public String[] getSyncInsts(String mciGroupId, String configId) throws IpcCommandException {
		return (configSession.getSyncInsts(mciGroupId, configId));
	}

	@Override
	public String getRichConfigId() {
		// Neither this getter nor isConfigurationAccepted declares an exception. With
		// configSession null, both end in an unchecked NullPointerException.
		return configSession.getRichConfigId();
	}

	@Override
	public boolean isConfigurationAccepted() {
		return configSession.isConfigurationAccepted();
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstance(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public IInstanceData getInstance(String configSessionID, String instID) throws IpcCommandException {
		// Lookup by instance id string. The overload below takes an int external id, and Java
		// picks between the two at compile time from the argument's static type.
		final String METHOD_NAME = "getInstance";
		location.entering("getInstance");
		IInstanceData instance = null;
		if (null != configSession) {
			instance = configSession.getInstance(configSessionID, instID);
			location.exiting("getInstance");
			return instance;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstance(java.lang.String,
	 *      int)
	 */
	@Override
	public IInstanceData getInstance(String configSessionID, int externalInstanceId) throws IpcCommandException {
		// External numeric id variant. The int is passed to the session without conversion.
		final String METHOD_NAME = "getInstance";
		location.entering("getInstance");
		IInstanceData instance = null;
		if (null != configSession) {
			instance = configSession.getInstance(configSessionID, externalInstanceId);
			location.exiting("getInstance");
			return instance;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstancesOfType(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public IInstanceData[] getInstancesOfType(String configSessionID, String instID)

	throws IpcCommandException {
		// Both arguments are forwarded positionally. The second parameter is named instID, and the
		// session receives it exactly as given.
		final String METHOD_NAME = "getInstancesOfType";
		location.entering("getInstancesOfType");
		IInstanceData[] instanceData = null;
		if (null != configSession) {
			instanceData = configSession.getInstancesOfType(configSessionID, instID);
			location.exiting("getInstancesOfType");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstanceSubTypes(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public IInstanceTypeData[] getInstanceSubTypes(String configSessionId, String instanceId)
			throws IpcCommandException {
		// Subtypes of the type of instanceId, as the session resolves them for configSessionId.
		final String METHOD_NAME = "getInstanceSubTypes";
		location.entering("getInstanceSubTypes");
		IInstanceTypeData[] ret = null;
		if (null != configSession) {
			ret = configSession.getInstanceSubTypes(configSessionId, instanceId);
			location.exiting("getInstanceSubTypes");
			return ret;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceTypeData[] getInstanceTypes(String configSessionID) throws IpcCommandException {
		// Lists instance types for the whole session. The overload below narrows the query by
		// instanceTypeName.
		final String METHOD_NAME = "getInstanceTypes";
		location.entering("getInstanceTypes");
		IInstanceTypeData[] instanceTypeData = null;
		if (null != configSession) {
			instanceTypeData = configSession.getInstanceTypes(configSessionID);
			location.exiting("getInstanceTypes");
			return instanceTypeData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceTypeData[] getInstanceTypes(String configSessionID, String instanceTypeName) throws IpcCommandException {
		// Name-filtered overload that forwards instanceTypeName together with the session id.
		final String METHOD_NAME = "getInstanceTypes";
		location.entering("getInstanceTypes");
		IInstanceTypeData[] instanceTypeData = null;
		if (null != configSession) {
			instanceTypeData = configSession.getInstanceTypes(configSessionID, instanceTypeName);
			location.exiting("getInstanceTypes");
			return instanceTypeData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstanceTypeSuperTypes(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public IInstanceTypeData[] getInstanceTypeSuperTypes(String configSessionID, String instanceTypeID)
			throws IpcCommandException {
		// Walks the type hierarchy upwards from instanceTypeID, and getInstanceTypeSubTypes below
		// walks it downwards.
		final String METHOD_NAME = "getInstanceTypeSuperTypes";
		location.entering("getInstanceTypeSuperTypes");
		IInstanceTypeData[] superTypes = null;
		if (null != configSession) {
			superTypes = configSession.getInstanceTypeSuperTypes(configSessionID, instanceTypeID);
			location.exiting("getInstanceTypeSuperTypes");
			return superTypes;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getInstanceTypeSubTypes(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public IInstanceTypeData[] getInstanceTypeSubTypes(String configSessionID, String instanceTypeID)
			throws IpcCommandException {
		// Downward counterpart of getInstanceTypeSuperTypes with the same arguments and the same
		// guard.
		final String METHOD_NAME = "getInstanceTypeSubTypes";
		location.entering("getInstanceTypeSubTypes");
		IInstanceTypeData[] superTypes = null;
		if (null != configSession) {
			superTypes = configSession.getInstanceTypeSubTypes(configSessionID, instanceTypeID);
			location.exiting("getInstanceTypeSubTypes");
			return superTypes;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceTypeData[] getInstanceTypesAtRelation(String configSessionId, String instId,
			String adtCsticName) throws IpcCommandException {
		// createInstanceAtRelation further down takes the same instId and adtCsticName plus an
		// instanceTypeName, and this method returns instance type data for that pair.
		final String METHOD_NAME = "getInstanceTypesAtRelation";
		location.entering("getInstanceTypesAtRelation");
		IInstanceTypeData[] arrIInstanceTypeData = null;
		if (null != configSession) {
			arrIInstanceTypeData = configSession.getInstanceTypesAtRelation(configSessionId, instId, adtCsticName);
			location.exiting("getInstanceTypesAtRelation");
			return arrIInstanceTypeData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * 
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getRootInstance(java.lang.String, boolean)
	 */
	@Override
	public IInstanceData getRootInstance(String configSessionID, boolean mimeObj) throws IpcCommandException {
		// mimeObj is forwarded, and the single root instance comes back as built by the session.
		final String METHOD_NAME = "getRootInstance";
		location.entering("getRootInstance");
		IInstanceData rootInstance = null;
		if (null != configSession) {
			rootInstance = configSession.getRootInstance(configSessionID, mimeObj);
			location.exiting("getRootInstance");
			return rootInstance;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	public IInstanceData[] getSharedInstance(String configSessionID, String instID)
			throws IpcCommandException {
		// Not marked @Override. It calls getSharedInstances (plural) on the session and returns
		// that array.
		final String METHOD_NAME = "getSharedInstance";
		location.entering("getSharedInstance");
		IInstanceData[] sharedInstance = null;
		if (null != configSession) {
			sharedInstance = configSession.getSharedInstances(configSessionID, instID);
			location.exiting("getSharedInstance");
			return sharedInstance;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	public IDeltaBean restrictDomain(String instID, String configSessionId, String csticName, String[] values)
			throws IpcCommandException {
		// Not part of the @Override set. The session call's three trailing parameters are fixed to
		// null, null and 0, and a missing session gives EJBException.
		if (null != configSession) {
			return configSession.restrictDomain(instID, configSessionId, csticName, values, null, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public IDeltaBean unrestrictCsticDomain(String instID, String configSessionId, String csticName,
			String[] values) throws IpcCommandException {
		// Only a single trailing null is added here, one fewer extra argument than restrictDomain
		// passes.
		if (null != configSession) {
			return configSession.unrestrictCsticDomain(instID, configSessionId, csticName, values, null);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public IDeltaBean setCsticDefault(String instID, String configSessionId, String csticName, String value)
			throws IpcCommandException {
		// The session call receives two extra arguments, null and 0, after the value.
		if (null != configSession) {
			return configSession.setCsticDefault(instID, configSessionId, csticName, value, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public IDeltaBean setPersistentDefaults(String instID, String configSessionId, String csticName, String value)
			throws IpcCommandException {
		// Same argument shape as setCsticDefault: one value followed by null and 0.
		if (null != configSession) {
			return configSession.setPersistentDefaults(instID, configSessionId, csticName, value, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public IDeltaBean setCsticInvisible(String instID, String configSessionId, String csticName) throws IpcCommandException {
		// Takes no value argument, and the trailing null, null and 0 are fixed as in
		// restrictDomain.
		if (null != configSession) {
			return configSession.setCsticInvisible(instID, configSessionId, csticName, null, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public IDeltaBean setCsticRequired(String instID, String configSessionId, String csticName) throws IpcCommandException {
		// Same shape as setCsticInvisible. Only the session method differs.
		if (null != configSession) {
			return configSession.setCsticRequired(instID, configSessionId, csticName, null, null, 0);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IInstanceData[] getNonPartInstances(String configSessionId, boolean getMimeObjects) throws IpcCommandException {
		final String METHOD_NAME = "getNonPartInstances";
		location.entering("getNonPartInstances");
		IInstanceData[] instanceData = null;
		// Instances that are not part of the decomposition, with getMimeObjects forwarded.
		if (null != configSession) {
			instanceData = configSession.getNonPartInstances(configSessionId, getMimeObjects);

			location.exiting("getNonPartInstances");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDeltaBean createInstanceAtRelation(String configSessionId, String instId, String adtCsticName,
			String instanceTypeName) throws IpcCommandException {
		final String METHOD_NAME = "createInstanceAtRelation";
		location.entering("createInstanceAtRelation");
		IDeltaBean bean = null;
		// Creates an instance of instanceTypeName at the relation adtCsticName of instId and
		// returns the resulting delta.
		if (null != configSession) {
			bean = configSession.createInstanceAtRelation(configSessionId, instId, adtCsticName, instanceTypeName);
			location.exiting("createInstanceAtRelation");
			return bean;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData[] getPartInstances(String configSessionId, String instId, String posNr)
			throws IpcCommandException {
		final String METHOD_NAME = "getPartInstances";
		location.entering("getPartInstances");
		IInstanceData[] instanceData = null;
		// Position-based overload that selects part instances below instId at posNr.
		if (null != configSession) {
			instanceData = configSession.getPartInstances(configSessionId, instId, posNr);

			location.exiting("getPartInstances");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData[] getPartInstances(String configSessionId, boolean getMimeObjects)
			throws IpcCommandException {
		final String METHOD_NAME = "getPartInstances";
		location.entering("getPartInstances");
		IInstanceData[] instanceData = null;
		// Session-wide overload that takes only the mime flag and no instance or position.
		if (null != configSession) {
			instanceData = configSession.getPartInstances(configSessionId, getMimeObjects);

			location.exiting("getPartInstances");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData getParentInstance(String configSessionId, String instId, boolean getMimeObject)
			throws IpcCommandException {
		final String METHOD_NAME = "getParentInstance";
		location.entering("getParentInstance");
		IInstanceData instanceData = null;
		// Returns the parent of instId, with getMimeObject forwarded.
		if (null != configSession) {
			instanceData = configSession.getParentInstance(configSessionId, instId, getMimeObject);

			location.exiting("getParentInstance");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IInstanceData[] getInstancesAtRelation(String configSessionId, String instId, String adtCsticName,
			boolean assignableInsts) throws IpcCommandException {
		final String METHOD_NAME = "getInstancesAtRelation";
		location.entering("getInstancesAtRelation");
		IInstanceData[] instanceData = null;
		// assignableInsts is forwarded, and the session decides which instances at the relation it
		// returns.
		if (null != configSession) {
			instanceData = configSession.getInstancesAtRelation(configSessionId, instId, adtCsticName,
					assignableInsts);

			location.exiting("getInstancesAtRelation");
			return instanceData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	public IDeltaBean clearCsticValues(String configSessionID, String instId, String[] csticNames, expl_owner owner)
			throws IpcCommandException {
		// The parameter type is expl_owner, but the session needs explc_owner, so the cast throws
		// ClassCastException for any other subtype. A null owner passes the cast unchanged.
		if (null != configSession) {
			return configSession.clearCsticValues(configSessionID, instId, csticNames, (explc_owner) owner);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IJustificationData[] getValueJustifications(String configSessionId, String instId, String csticName,
			String valueName) throws IpcCommandException {
		final String METHOD_NAME = "getValueJustifications";
		location.entering("getValueJustifications");

		IJustificationData[] arrJustificationData = null;
		// Justifications for one value of one characteristic. The three sibling methods below
		// widen the scope to the domain, the instance and the specialization.
		if (null != configSession) {
			arrJustificationData = configSession.getValueJustifications(configSessionId, instId, csticName, valueName);
			location.exiting("getValueJustifications");
			return arrJustificationData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IJustificationData[] getDomainJustifications(String configSessionId, String instId,
			String csticName) throws IpcCommandException {
		final String METHOD_NAME = "getDomainJustifications";
		location.entering("getDomainJustifications");
		IJustificationData[] arrJustificationData = null;
		// Same guard and tracing as the value variant, without valueName.
		if (null != configSession) {
			arrJustificationData = configSession.getDomainJustifications(configSessionId, instId, csticName);
			location.exiting("getDomainJustifications");
			return arrJustificationData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IJustificationData[] getInstanceJustifications(String configSessionId, String instId)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstanceJustifications";
		location.entering("getInstanceJustifications");
		IJustificationData[] arrJustificationData = null;
		// Justifications at instance level, requiring only the session id and instId.
		if (null != configSession) {
			arrJustificationData = configSession.getInstanceJustifications(configSessionId, instId);
			location.exiting("getInstanceJustifications");
			return arrJustificationData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IJustificationData[] getSpecializationJustifications(String configSessionId, String instId)
			throws IpcCommandException {
		final String METHOD_NAME = "getSpecializationJustifications";
		location.entering("getSpecializationJustifications");
		IJustificationData[] arrJustificationData = null;
		// Justifications for the specialization of instId.
		if (null != configSession) {
			arrJustificationData = configSession.getSpecializationJustifications(configSessionId, instId);
			location.exiting("getSpecializationJustifications");
			return arrJustificationData;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void activateEngineTrace(String configSessionId, ITraceSettings[] traceSettings)
			throws IpcCommandException {
		final String METHOD_NAME = "activateEngineTrace";
		location.entering("activateEngineTrace");
		// Hands the traceSettings array to the session for configSessionId. The trace getters and
		// setters below read and change the state created here, and deactivateEngineTrace ends it
		// for the whole session.
		if (null != configSession) {
			configSession.activateEngineTrace(configSessionId, traceSettings);
			location.exiting("activateEngineTrace");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void deleteTrace(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "deleteTrace";
		location.entering("deleteTrace");
		if (null != configSession) {
			// Deletes the collected trace for configSessionId and returns nothing.
			configSession.deleteTrace(configSessionId);
			location.exiting("deleteTrace");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String[] getEngineTraceLines(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "deleteTrace";
		location.entering("deleteTrace");
		String[] traceLines = null;
		// Returns the collected trace lines as a String array, null included if the session
		// returns null.
		if (null != configSession) {
			traceLines = configSession.getEngineTraceLines(configSessionId);
			location.exiting("deleteTrace");
			return traceLines;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String[] getTraceSystemModules(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getTraceSystemModules";
		location.entering("getTraceSystemModules");
		String[] traceLines = null;
		if (null != configSession) {
			// Lists the available system modules, again as a String array.
			traceLines = configSession.getTraceSystemModules(configSessionId);
			location.exiting("getTraceSystemModules");
			return traceLines;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String[] getTraceOutputModules(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getTraceOutputModules";
		location.entering("getTraceOutputModules");
		String[] traceLines = null;
		if (null != configSession) {
			// Output modules currently configured. addTraceOutputModule and
			// deleteTraceOutputModule below change this list.
			traceLines = configSession.getTraceOutputModules(configSessionId);
			location.exiting("getTraceOutputModules");
			return traceLines;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public Integer getTraceOutputLevel(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getTraceOutputLevel";
		location.entering("getTraceOutputLevel");
		Integer retVal = null;
		if (null != configSession) {
			// The level is a boxed Integer, so null can reach the caller if the session returns
			// it.
			retVal = configSession.getTraceOutputLevel(configSessionId);
			location.exiting("getTraceOutputLevel");
			return retVal;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String[] getTraceInputModules(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getTraceInputModules";
		location.entering("getTraceInputModules");
		String[] retVal = null;
		if (null != configSession) {
			// Input-side counterpart of getTraceOutputModules.
			retVal = configSession.getTraceInputModules(configSessionId);
			location.exiting("getTraceInputModules");
			return retVal;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public Integer getTraceInputLevel(String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getTraceInputLevel";
		location.entering("getTraceInputLevel");
		Integer retVal = null;
		if (null != configSession) {
			// Boxed Integer like the output level. setTraceInputLevel below writes it.
			retVal = configSession.getTraceInputLevel(configSessionId);
			location.exiting("getTraceInputLevel");
			return retVal;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void deleteTraceOutputModule(String configSessionId, String module) throws IpcCommandException {
		final String METHOD_NAME = "deleteTraceOutputModule";
		location.entering("deleteTraceOutputModule");
		if (null != configSession) {
			// Removes one named module from the output set of configSessionId.
			configSession.deleteTraceOutputModule(configSessionId, module);
			location.exiting("deleteTraceOutputModule");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setTraceOutputLevel(String configSessionId, Integer level) throws IpcCommandException {
		final String METHOD_NAME = "setTraceOutputLevel";
		location.entering("setTraceOutputLevel");
		if (null != configSession) {
			// Sets the output level. A null Integer is forwarded as is.
			configSession.setTraceOutputLevel(configSessionId, level);
			location.exiting("setTraceOutputLevel");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void addTraceOutputModule(String configSessionId, String module) throws IpcCommandException {
		final String METHOD_NAME = "addTraceOutputModule";
		location.entering("addTraceOutputModule");
		if (null != configSession) {
			// Adds one named module to the output set. deleteTraceOutputModule above removes it
			// again.
			configSession.addTraceOutputModule(configSessionId, module);
			location.exiting("addTraceOutputModule");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setTraceInputLevel(String configSessionId, Integer level) throws IpcCommandException {
		final String METHOD_NAME = "setTraceInputLevel";
		location.entering("setTraceInputLevel");
		if (null != configSession) {
			// Input-side counterpart of setTraceOutputLevel.
			configSession.setTraceInputLevel(configSessionId, level);
			location.exiting("setTraceInputLevel");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void deactivateEngineTrace() throws IpcCommandException {
		final String METHOD_NAME = "deactivateEngineTrace";
		location.entering("deactivateEngineTrace");
		if (null != configSession) {
			// Takes no session id, unlike activateEngineTrace, so it affects whatever trace the
			// session holds.
			configSession.deactivateEngineTrace();
			location.exiting("deactivateEngineTrace");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public Hashtable<String, String> getContext() throws IpcCommandException {
		final String METHOD_NAME = "getContext";
		location.entering("getContext");
		Hashtable<String, String> result = null;
		if (null != configSession) {
			// Returns the session's context table, null included.
			result = configSession.getContext();
			location.exiting("getContext");
			return result;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setContext(Hashtable<String, String> context) throws IpcCommandException {
		final String METHOD_NAME = "setContext";
		location.entering("setContext");
		if (null != configSession) {
			// Session-wide form. The overload below sets a context for a single configuration
			// identified by configID.
			configSession.setContext(context);
			location.exiting("setContext");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setContext(Hashtable<String, String> context, String configID) throws IpcCommandException {
		final String METHOD_NAME = "setContext";

		location.entering("setContext");

		if (null != configSession) {
			// Configuration-scoped overload: both the table and configID reach the session.
			configSession.setContext(context, configID);
			location.exiting("setContext");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String getConfigScenario() throws IpcCommandException {
		final String METHOD_NAME = "getConfigScenario";
		location.entering("getConfigScenario");
		String result = null;
		if (null != configSession) {
			// Returns the scenario string set through setConfigScenario below, as the session
			// holds it.
			result = configSession.getConfigScenario();
			location.exiting("getConfigScenario");
			return result;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setConfigScenario(String configScenario) throws IpcCommandException {
		final String METHOD_NAME = "setConfigScenario";
		location.entering("setConfigScenario");
		if (null != configSession) {
			// Stores the scenario in the session, and getConfigScenario above reads it back.
			configSession.setConfigScenario(configScenario);
			location.exiting("setConfigScenario");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void cancelConfiguration() throws IpcCommandException {
		final String METHOD_NAME = "cancelConfiguration";
		location.entering("cancelConfiguration");
		if (null != configSession) {
			// Ends the configuration without acceptance, and the session holds whatever state
			// results.
			configSession.cancelConfiguration();
			location.exiting("cancelConfiguration");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void acceptConfiguration() throws IpcCommandException {
		final String METHOD_NAME = "acceptConfiguration";
		location.entering("acceptConfiguration");
		if (null != configSession) {
			// Accepts the configuration in the session, and isConfigurationAccepted above reads
			// the resulting state.
			configSession.acceptConfiguration();
			location.exiting("acceptConfiguration");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#pmsStartProfiling(String,
	 *      String)
	 * @param configSessionID
	 *            session identification to be profiled
	 * @param configId
	 *            sub configuration identification to be profiled
	 */
	@Override
	public void pmsStartProfiling(String configSessionID, String configId) throws IpcCommandException {

		final String METHOD_NAME = "pmsStartProfiling(String, String)";
		// Unlike most methods, the trace name is the METHOD_NAME constant, which includes the
		// parameter list. On a null session the exception text carries both ids, so the failing
		// profiling request can be identified.
		location.entering(METHOD_NAME);

		if (null != configSession) {
			configSession.pmsStartProfiling(configSessionID, configId);
			location.exiting(METHOD_NAME);
		} else {
			location.errorT("Can't start profilng. Internal Error!");
			throw new IpcCommandException("ConfigSession is null, while starting profiling for root:'" + configSessionID + "' "
					+ "and sub config id: '" + configId + "'.");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#pmsStopProfiling(String,
	 *      String)
	 * @param configSessionID
	 *            session identification to be profiled
	 * @param configId
	 *            sub configuration identification to be profiled
	 */
	@Override
	public void pmsStopProfiling(String configSessionID, String configId) throws IpcCommandException {
		final String METHOD_NAME = "pmsStopProfiling(String, String)";
		// Stops the profiling that pmsStartProfiling began for the same pair of ids.
		location.entering(METHOD_NAME);

		if (null != configSession) {
			configSession.pmsStopProfiling(configSessionID, configId);
			location.exiting(METHOD_NAME);
		} else {
			location.errorT("Can't stop profiling! Internal Error!");
			throw new IpcCommandException("ConfigSession is null, while getting stopping profiling for root:'"
					+ configSessionID + "' " + "and sub config id: '" + configId + "'.");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#pmsDiscardProfiling(String,
	 *      String)
	 * @param configSessionID
	 *            session identification to be profiled
	 * @param configId
	 *            sub configuration identification to be profiled
	 */
	@Override
	public void pmsDiscardProfiling(String configSessionID, String configId) throws IpcCommandException {
		final String METHOD_NAME = "pmsDiscardProfiling(String, String)";
		// Discards profiling data for the pair of ids. The error message again embeds both ids.
		location.entering(METHOD_NAME);

		if (null != configSession) {
			configSession.pmsDiscardProfiling(configSessionID, configId);
			location.exiting(METHOD_NAME);
		} else {
			location.errorT("Can't discard profiling. Internal Error!");
			throw new IpcCommandException("ConfigSession is null, while discarding profiling for root:'" + configSessionID
					+ "' " + "and sub config id: '" + configId + "'.");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getConfigProfiling(String,
	 *      String)
	 * @param configSessionID
	 *            session identification to be retrieved profiling
	 * @param configId
	 *            sub configuration identification to be retrieved profiling
	 * @return a list of session configuration profiling results
	 */
	@Override
	public List<IConfigProfiling> getConfigProfiling(String configSessionID, String configId) throws IpcCommandException {
		// Unlike its neighbours, it returns after the if/else. retVal starts as null, but the null
		// branch throws, so only the session's list reaches the caller.
		final String METHOD_NAME = "getConfigProfiling(String, String)";
		List<IConfigProfiling> retVal = null;
		location.entering(METHOD_NAME);

		if (null != configSession) {
			retVal = configSession.getConfigProfiling(configSessionID, configId);
			location.exiting(METHOD_NAME);
		} else {
			location.errorT("Can't get profiling data! Internal Error.");
			throw new IpcCommandException("ConfigSession is null, while getting profiling data for root:'" + configSessionID
					+ "' " + "and sub config id: '" + configId + "'.");
		}

		return retVal;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getMCIGroupId(String,
	 *      String)
	 */
	@Override
	public String getMCIGroupId(String instName, String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "getMCIGroupId";

		location.entering("getMCIGroupId");

		String retVal = null;

		if (null != configSession) {
			// Returns the group id the session reports for instName, and destroyMCIGroup below
			// takes such an id.
			retVal = this.configSession.getMCIGroupId(instName, configSessionId);
			location.exiting("getMCIGroupId");
			return retVal;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#destroyMCIGroup(String,
	 *      String)
	 */
	@Override
	public IDeltaBean destroyMCIGroup(String mciGroupId, String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "destroyMCIGroup";

		location.entering("destroyMCIGroup");
		IDeltaBean ret = null;
		if (null != configSession) {
			// Dissolves the group mciGroupId and returns the delta bean describing the change.
			ret = this.configSession.destroyMCIGroup(mciGroupId, configSessionId);
			location.exiting("destroyMCIGroup");
			return ret;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#setDeltaFilter(String,
	 *      String)
	 */
	@Override
	public void setDeltaFilter(String configSessionID, String filterPatternExpr) throws IpcCommandException {
		// The only method in the delta-filter group without a null check: it stores
		// filterPatternExpr directly, and a missing session throws NullPointerException.
		configSession.setDeltaFilter(configSessionID, filterPatternExpr);
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#isDeltaFilterOn(String
	 *      )
	 */
	@Override
	public boolean isDeltaFilterOn(String configSessionID) throws IpcCommandException {
		if (null != configSession) {
			// Reads the filter state that enableDeltaFilter and disableDeltaFilter below switch.
			// No traces are written in this group.
			return this.configSession.isDeltaFilterOn(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#enableDeltaFilter(String)
	 */
	@Override
	public void enableDeltaFilter(String configSessionID) throws IpcCommandException {
		if (null != configSession) {
			// Switches the delta filter on for configSessionId after the null check.
			this.configSession.enableDeltaFilter(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#disableDeltaFilter(String)
	 */
	@Override
	public void disableDeltaFilter(String configSessionID) throws IpcCommandException {
		if (null != configSession) {
			// Switches the filter off. The pattern set by setDeltaFilter is left as the session
			// keeps it.
			this.configSession.disableDeltaFilter(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public List<IConfigTasksData> getAllTaskNames(String configSessionID, String configId) throws IpcCommandException {
		if (null != configSession) {
			// Returns the session's task list for the configuration without tracing.
			return configSession.getAllTaskNames(configSessionID, configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public List<IConfigTasksData> getLoadedTaskNames(String configSessionID, String configId) throws IpcCommandException {
		if (null != configSession) {
			// Loaded subset, the same list type that setLoadedTasks below accepts.
			return configSession.getLoadedTaskNames(configSessionID, configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDeltaBean setLoadedTasks(String configSessionId, List<IConfigTasksData> taskNames) throws IpcCommandException {

		if (null != configSession) {
			// Passes the taskNames list to the session and returns the resulting delta bean.
			return configSession.setLoadedTasks(configSessionId, taskNames);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setCrmServerID(String crmServerID) throws IpcCommandException {
		final String METHOD_NAME = "setCrmServerID";
		location.entering("setCrmServerID");
		if (null != configSession) {
			// Stores the server id in the session, and getCrmServerID below reads it back.
			configSession.setCrmServerID(crmServerID);
			location.exiting("setCrmServerID");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String getCrmServerID() throws IpcCommandException {
		final String METHOD_NAME = "getCrmServerID";
		String crmServerID = null;
		location.entering("getCrmServerID");
		if (null != configSession) {
			// Reads the value stored by setCrmServerID.
			crmServerID = configSession.getCrmServerID();
			location.exiting("getCrmServerID");
			return crmServerID;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void setDocGUID(String docGUID) throws IpcCommandException {
		final String METHOD_NAME = "setDocGUID";
		location.entering("setDocGUID");
		if (null != configSession) {
			// Stores the document id in the session, and getDocGUID below returns it.
			configSession.setDocGUID(docGUID);
			location.exiting("setDocGUID");
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String getDocGUID() throws IpcCommandException {
		final String METHOD_NAME = "getDocGUID";
		String docGUID = null;
		location.entering("getDocGUID");
		if (null != configSession) {
			// Reads the value stored by setDocGUID.
			docGUID = configSession.getDocGUID();
			location.exiting("getDocGUID");
			return docGUID;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}
	
	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getItemListforDocumentOIR(String , String )
	 */
	@Override
	public ArrayList<IOIRLineItem> getItemListforDocumentOIR(String docGUID, String crmServerID)
	throws IpcCommandException, OIRException {
		if (null != configSession) {
			// Declares OIRException as well, which passes through from the session. A null session
			// gives the unchecked EJBException instead of IpcCommandException.
			return configSession.getItemListforDocumentOIR(docGUID, crmServerID);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	public Config getConfig(String configSessionID, String configId) throws IpcCommandException {

		// Not marked @Override. It returns the engine's Config object directly, without a null
		// check.
		return configSession.getConfig(configSessionID, configId);
	}

	public String duplicateInstance(String configId, String instanceId, Cstic[] csticsToBeSet) throws IpcCommandException {

		// csticsToBeSet is forwarded, and the returned string comes from the session unchanged.
		return configSession.duplicateInstance(configId, instanceId, csticsToBeSet);

	}

	@Override
	public String validateConfiguration(String[] richXML) throws IpcCommandException {

		final String METHOD_NAME = "validateConfiguration";

		location.entering("validateConfiguration");

		String successIndicator = null;

		if (null != configSession) {

			// Validates a rich XML array and returns the session's indicator string.
			successIndicator = configSession.validateConfiguration(richXML);

			location.exiting("validateConfiguration");

			return successIndicator;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	@Override
	public byte[] getConfigurationBlob() throws IpcCommandException {
		final String METHOD_NAME = "getConfigurationBlob";

		location.entering("getConfigurationBlob");
		byte[] configBlob = null;
		if (null != configSession) {
			// Returns the session's configuration as a byte array. loadConfigurationBlob below
			// takes such an array.
			configBlob = this.configSession.getConfigurationBlob();
			location.exiting("getConfigurationBlob");
			return configBlob;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String loadConfigurationBlob(byte[] configBlob, Document xmlDoc) throws IpcCommandException {
		final String METHOD_NAME = "loadConfigurationBlob";

		location.entering("loadConfigurationBlob");
		String configId = null;
		if (null != configSession) {
			// Takes the blob together with a DOM document, and both reach the session. The string
			// it returns is held in configId.
			configId = this.configSession.loadConfigurationBlob(configBlob, xmlDoc);
			location.exiting("loadConfigurationBlob");
			return configId;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public SessionData getSessionParameters() throws IpcCommandException {
		final String METHOD_NAME = "getSessionParameters";

		location.entering("getSessionParameters");

		SessionData result = null;

		if (null != configSession) {

			// Returns the session's parameter data object for inspection.
			result = this.configSession.getSessionParameters();

			location.exiting("getSessionParameters");

			return result;

		} else {

			location.errorT("ConfigSession is null");

			throw new IpcCommandException("ConfigSession is null");

		}

	}

	@Override
	public byte[] downloadAttachment(String docName) throws IpcCommandException {
		final String METHOD_NAME = "downloadAttachment";
		location.entering("downloadAttachment");
		byte[] content = null;
		if (null != configSession) {
			// Returns the stored content for docName as bytes, null included.
			content = this.configSession.downloadAttachment(docName);
			location.exiting("downloadAttachment");
			return content;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public boolean removeAttachment(String docName) throws IpcCommandException {
		final String METHOD_NAME = "removeAttachment";

		location.entering("removeAttachment");
		boolean res = false;
		if (null != configSession) {
			// Returns the session's success flag. The false default is replaced whenever the
			// session returns.
			res = this.configSession.removeAttachment(docName);
			location.exiting("removeAttachment");
			return res;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public boolean uploadAttachment(String docName, byte[] data) throws IpcCommandException {

		final String METHOD_NAME = "uploadAttachment";

		location.entering("uploadAttachment");
		boolean res = false;
		if (null != configSession) {
			// Hands docName and the byte array to the session and returns its flag.
			res = this.configSession.uploadAttachment(docName, data);
			location.exiting("uploadAttachment");
			return res;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public ISalesStructure<IInstanceData> getSalesStructure() throws IpcCommandException {

		final String METHOD_NAME = "getSalesStructure";

		location.entering("getSalesStructure");
		ISalesStructure<IInstanceData> res = null;
		if (null != configSession) {
			// Session-wide form. The configId overload near the end of the class has no guard.
			res = this.configSession.getSalesStructure();
			location.exiting("getSalesStructure");
			return res;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public IItemRelationshipData<InstanceData> getItemRelationshipByType(String relationType)
			throws IpcCommandException {

		final String METHOD_NAME = "getSalesStructure";

		location.entering("getSalesStructure");
		IItemRelationshipData<InstanceData> res = null;
		if (null != configSession) {
			// Session-wide relation lookup by relationType. Its configId overload near the end of
			// the class is unguarded.
			res = this.configSession.getItemRelationshipByType(relationType);
			location.exiting("getSalesStructure");
			return res;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public ICsticInGroups[] getFilteredCsticsAndValues(String configId, String InstanceId,
			ICsticInfoGroupInterestData[] csticInfoGroupData, IMonitoredCsticData[] monitoredCstics,
			String[] filterGroup, Boolean visibleCsticsOnly, Boolean includeUngroupedCstics,
			Boolean ungroupedCsticsOnly, Boolean assignableValuesOnly) throws IpcCommandException {

		final String METHOD_NAME = "getFilteredCsticsAndValues";

		location.entering("getFilteredCsticsAndValues");

		ICsticInGroups[] res = null;
		if (null != configSession) {
			// The three Boolean flags are boxed, so null can reach the session. Their order
			// differs from getCsticsAndAssignedValues, as noted there.
			res = this.configSession.getFilteredCsticsAndValues(configId, InstanceId, csticInfoGroupData,
					monitoredCstics, filterGroup, visibleCsticsOnly, includeUngroupedCstics,
					ungroupedCsticsOnly, assignableValuesOnly);

			location.exiting("getFilteredCsticsAndValues");
			return res;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public void setExInstIDToInstanceGuidMap(HashMap<String, String> exInstIDToInstanceGuid) throws IpcCommandException {

		final String METHOD_NAME = "setExInstIDToInstanceGuidMap";

		location.entering("setExInstIDToInstanceGuidMap");

		if (null != configSession) {

			// Hands the external-id-to-instance map to the session, and
			// getExInstIDToInstanceGuidMap below reads it.
			this.configSession.setExInstIDToInstanceGuidMap(exInstIDToInstanceGuid);

			location.exiting("setExInstIDToInstanceGuidMap");

		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	public void setExInstIDToLineItemGuidMap(HashMap<String, String> exInstIDToLineItemGuidMap) throws IpcCommandException {

		final String METHOD_NAME = "setExInstIDToLineItemGuidMap";

		location.entering("setExInstIDToLineItemGuidMap");

		if (null != configSession) {

			// Not marked @Override. It hands the line-item map to the session in the same way.
			this.configSession.setExInstIDToLineItemGuidMap(exInstIDToLineItemGuidMap);

			location.exiting("setExInstIDToLineItemGuidMap");

		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public HashMap<String, String> getExInstIDToInstanceGuidMap() throws IpcCommandException {
		final String METHOD_NAME = "getExInstIDToInstanceGuidMap";
		location.entering("getExInstIDToInstanceGuidMap");
		// The finally block writes the exiting trace on every path, including the thrown
		// IpcCommandException and any exception from the session.
		try {
			if (null != configSession) {
				return this.configSession.getExInstIDToInstanceGuidMap();
			} else {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
		} finally {
			location.exiting("getExInstIDToInstanceGuidMap");
		}

	}

	@Override
	public ICfgConfigDelta compareConfiguration(IExtConfigProduct extConfig_1,
			IExtConfigProduct extConfig_2) throws IpcCommandException {

		final String METHOD_NAME = "compareConfiguration";
		location.entering("compareConfiguration");

		ICfgConfigDelta retval = null;

		if (null != configSession) {
			// Compares two external configurations and returns the delta the session computes.
			retval = this.configSession.compareConfiguration(extConfig_1, extConfig_2);

			location.exiting("compareConfiguration");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getPricingDocumentInfo(String, String[],
	 *      boolean)
	 */
	@Override
	public IPricingDocumentInfo getPricingDocumentInfo(String documentID, String[] itemIDs,
			boolean itemResultReq) throws IpcCommandException {

		final String METHOD_NAME = "getPricingDocumentInfo";
		location.entering("getPricingDocumentInfo");
		IPricingDocumentInfo retval = null;

		if (null != configSession) {
			// itemResultReq is forwarded, and the document info comes back unchanged.
			retval = this.configSession.getPricingDocumentInfo(documentID, itemIDs, itemResultReq);

			location.exiting("getPricingDocumentInfo");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getPricingProcedureInfo(String, String,
	 *      String)
	 */
	@Override
	public IPricingProcedureInfo getPricingProcedureInfo(String application, String usage, String impProcedure)
			throws IpcCommandException {
		final String METHOD_NAME = "getPricingProcedureInfo";
		location.entering("getPricingProcedureInfo");
		IPricingProcedureInfo retval = null;

		if (null != configSession) {
			// Looks up procedure info by application, usage and impProcedure.
			retval = this.configSession.getPricingProcedureInfo(application, usage, impProcedure);

			location.exiting("getPricingProcedureInfo");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getPricingConditions(String,String[],boolean)
	 */
	@Override
	public IPricingCondition[] getPricingConditions(String documentId, String[] itemIds, boolean includeSubTotals)
			throws IpcCommandException

	{
		final String METHOD_NAME = "getPricingConditions";
		location.entering("getPricingConditions");
		IPricingCondition[] retval = null;

		if (null != configSession) {
			// includeSubTotals is forwarded, and the condition array is the session's.
			retval = this.configSession.getPricingConditions(documentId, itemIds, includeSubTotals);

			location.exiting("getPricingConditions");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getDocumentInfo(String[],String[]).
	 */
	@Override
	public ISPCGetDocumentInfo getDocumentInfo(String[] documentIDs, String[] itemIDs) throws IpcCommandException

	{
		final String METHOD_NAME = "getDocumentInfo";
		location.entering("getDocumentInfo");
		ISPCGetDocumentInfo retval = null;

		if (null != configSession) {
			// Accepts several document ids together with item ids in one call.
			retval = this.configSession.getDocumentInfo(documentIDs, itemIDs);

			location.exiting("getDocumentInfo");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#getAllRelationshipTypes()
	 */
	@Override
	public Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes() throws IpcCommandException {
		final String METHOD_NAME = "getAllRelationshipTypes";
		
		// Trace and guard sit inside try, so the finally block writes the exiting trace even when
		// the null check throws.
		try {
			location.entering("getAllRelationshipTypes");
			if (null == configSession)
			{
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
			
			return configSession.getAllRelationshipTypes();
		} finally {

			location.exiting("getAllRelationshipTypes");
		}
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#addItemRelationship(String, String,String)
	 */
	@Override
	public boolean addItemRelationship(String typeName, String fromADT, String toADT) throws IpcCommandException {

		final String METHOD_NAME = "addItemRelationship";
		// Same try/finally shape as getAllRelationshipTypes. The boolean comes straight from the
		// session.
		try {
			location.entering("addItemRelationship");
			if (null == configSession)
			{
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
			
			return configSession.addItemRelationship(typeName, fromADT, toADT);
		} finally {

			location.exiting("addItemRelationship");
		}

	}
	
	/**
	 *  
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#f4AllCurrencyUnits(String)
	 */
	@Override
	public ICurrencyUnit[] f4AllCurrencyUnits(
														  String 		language
														  ) throws IpcCommandException

		{
			final String METHOD_NAME = "f4AllCurrencyUnits";
			location.entering("f4AllCurrencyUnits");
			ICurrencyUnit[] retval = null;

			if (null != configSession) {
				// Returns the currency units for language as the session lists them.
				retval = this.configSession.f4AllCurrencyUnits(language);

				location.exiting("f4AllCurrencyUnits");

				return retval;
			} else {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}

		}

	/**
	 *  
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#f4AllPhysicalUnits(String)
	 */
	@Override
	public IPhysicalUnit[] f4AllPhysicalUnits(
														  String 		language
														  ) throws IpcCommandException

		{
			final String METHOD_NAME = "f4AllPhysicalUnits";
			location.entering("f4AllPhysicalUnits");
			IPhysicalUnit[] retval = null;

			if (null != configSession) {
				// Physical-unit counterpart of f4AllCurrencyUnits.
				retval = this.configSession.f4AllPhysicalUnits(language);

				location.exiting("f4AllPhysicalUnits");

				return retval;
			} else {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}

		}
	

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#spcRemoveItems(String ,String[] )
	 */
	@Override
	public ISPCRemoveItems spcRemoveItems(
										  String 		documentID,  
									   	  String[] 		itemIDs
									   	  ) throws IpcCommandException

	{
		final String METHOD_NAME = "SPCRemoveItems";
		location.entering("SPCRemoveItems");
		ISPCRemoveItems retval = null;

		if (null != configSession) {
			// Removes the listed items from documentID and returns the session's result object.
			retval = this.configSession.spcRemoveItems(documentID, itemIDs);

			location.exiting("SPCRemoveItems");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

	}
	
	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#spcCopyItem(String, String ,String, boolean )
	 */
	@Override
	public String spcCopyItem(
								 String     sourceDocID,
								 String     sourceItemID,
								 String     targetDocID,
								 boolean    revertConfig
								 ) throws IpcCommandException
								 
		{
			final String METHOD_NAME = "spcCopyItem";
			location.entering("spcCopyItem");
			String retval = null;

			if (null != configSession) {
				// All four arguments are forwarded in their declared order. The string result
				// comes from the session.
				retval = this.configSession.spcCopyItem(
														sourceDocID,
														sourceItemID,
														targetDocID,
														revertConfig
														);

				location.exiting("spcCopyItem");

				return retval;
			} else {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}

		}
	
	@Override
	public IConfigLoadMessages[] getConfigLoadMessages(String configId) throws IpcCommandException {

		final String METHOD_NAME = "getConfigLoadMessages";
		location.entering("getConfigLoadMessages");
		IConfigLoadMessages[] retval = null;

		if (null != configSession) {
			// Returns the messages recorded while loading configId.
			retval = this.configSession.getConfigLoadMessages(configId);

			location.exiting("getConfigLoadMessages");

			return retval;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String createDocument(IDocument documentInput) throws PricingCommandException {
		// Declares PricingCommandException, not IpcCommandException, and has no null check.
		return configSession.createDocument(documentInput);
	}

	@Override
	public String[] createItems(IItemInfo[] inputBeans, boolean suppressPricing, String documentId)
			throws PricingCommandException {
		// suppressPricing is forwarded, and the array of strings comes from the session.
		return configSession.createItems(inputBeans, suppressPricing, documentId);
	}

	@Override
	public String changeItemConfig(String documentID, String itemID, String kbValidityDate, boolean subItemsAllowed,
			boolean onlyVariantDetermination, boolean resetConfig, IConfigContainer configData,
			Hashtable<String, String> configContext) throws IpcCommandException {
		// All eight arguments, including the boxed configContext table, go through unchanged, with
		// no null check.
		return configSession.changeItemConfig(documentID, itemID, kbValidityDate, subItemsAllowed, onlyVariantDetermination,
				resetConfig, configData, configContext);
	}

	@Override
	public String[] changeItems(String documentID, IItemInfo[] itemInfoArray, boolean suppressPricing)
			throws PricingCommandException {
		// Pricing-side counterpart of createItems, with the same PricingCommandException.
		return configSession.changeItems(documentID, itemInfoArray, suppressPricing);
	}

	@Override
	public void setMCIRootClassName(String className,String configID) {
		// Declares no exception, so a missing session shows only as a NullPointerException.
		configSession.setMCIRootClassName(className,configID);
	}

	@Override
	public void removeDocument(String documentID) throws IpcCommandException {
		// Unguarded removal of documentID.
		configSession.removeDocument(documentID);
	}
	
	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#currUnitsByISOCodes(String[])
	 */
	@Override
	public IConvDimensionalUnitISOCodeMappings currUnitsByISOCodes(String[] isoCurrencyUnit) throws IpcCommandException {
		// Maps currency ISO codes through the session.
		return configSession.currUnitsByISOCodes(isoCurrencyUnit);
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession#physUnitsByISOCodes(String[])
	 */
	@Override
	public IConvDimensionalUnitISOCodeMappings physUnitsByISOCodes(String[] isoQuantityUnit) throws IpcCommandException {
		// Quantity-unit counterpart of currUnitsByISOCodes.
		return configSession.physUnitsByISOCodes(isoQuantityUnit);
	}

	@Override
	public void setPricingContext(String rootConfigId, IDocument documentPricingContext,
			IItemInfo itemPricingContext, String logicalSystem) throws IpcCommandException {
		
		// Passes the document and item contexts and logicalSystem for rootConfigId, and
		// getPricingContext below reads a context back.
		configSession.setPricingContext(rootConfigId, documentPricingContext, 
				itemPricingContext, logicalSystem);
		
	}
	
	@Override
	public IPricingContext getPricingContext(String rootConfigId) throws IpcCommandException{
		
		// Returns the context the session holds for rootConfigId.
		return configSession.getPricingContext(rootConfigId);
	}
	

	@Override
	public void setPricingContextVal(String configId, IPricingContext pricingContext) throws IpcCommandException {
		
		// Sets a whole IPricingContext object for configId in one call.
		configSession.setPricingContextVal(configId, pricingContext);
		
	}
	
	@Override
	public void setPricingDatamodel(String dataModel) throws IpcCommandException {
		
		// Stores the data model string, and getPricingDatamodel below returns it.
		configSession.setPricingDatamodel(dataModel);

	}
	
	@Override
	public String getPricingDatamodel() throws IpcCommandException {
		
		// Reads the value stored by setPricingDatamodel.
		return configSession.getPricingDatamodel();

	}
	
	@Override
	public IConfigContainer getInitialConfig(String documentID, String itemID,String configID) throws IpcCommandException{
			             
			           // Returns the initial container for the document, item and configuration
			           // triple.
			           return configSession.getInitialConfig(documentID,itemID,configID);	
	}
	
	@Override
	public void setInitialConfig(String documentID, String itemID,String configID,IConfigContainer configContainer) throws IpcCommandException{
		
		// Stores configContainer for the same triple that getInitialConfig reads.
		configSession.setInitialConfig(documentID, itemID, configID, configContainer);
		
	}
	
	@Override
	public void changeItemProduct(String documentID, String itemID, String productID, String dataModel, String configID) throws IpcCommandException{
		
		// Forwards all five ids and the data model without a guard.
		configSession.changeItemProduct(documentID, itemID, productID, dataModel, configID);
		
	}
	
	@Override
	public void getProductGuids(IProduct[] productData) throws IpcCommandException {
		
		// Returns nothing. The session receives the productData array as its only input.
		configSession.getProductGuids(productData);
		
	}
	
	@Override
	public void getProductKeys(IProduct[] productData) throws IpcCommandException {
		
		// Same shape as getProductGuids.
		configSession.getProductKeys(productData);
		
	}
	
    @Override
    public IDocumentAttrInfo getDocumentAttrInfo   
	   ( String		documentID,
		 String[]	itemIDs) throws IpcCommandException {

		// Returns attribute info for itemIDs within documentID.
		return configSession.getDocumentAttrInfo(documentID,itemIDs);
	}

    @Override
    public IConfigLoadStatus getConfigLoadStatus (
			  						String configId
		  							 ) throws IpcCommandException {

    	// Returns the load status of configId without a guard.
    	return configSession.getConfigLoadStatus(configId);
    }


    @Override
    public void setInteractivePricingEnabled(String rootConfigId, boolean enabled) throws IpcCommandException
    {
        final String METHOD_NAME = "setInteractivePricingEnabled";
        
        location.entering("setInteractivePricingEnabled");
        
        // Unlike most traced methods, the finally block writes the exiting trace even when the
        // null check throws.
        try {
        	
            if (null == configSession)
            {
                location.errorT("ConfigSession is null");
                throw new IpcCommandException("ConfigSession is null");
            }
        	
        	configSession.setInteractivePricingEnabled(rootConfigId, enabled);
            
        } finally {
            
        	location.exiting("setInteractivePricingEnabled");
        
        }
    }
    
	@Override
	public String getConfigItemInfoXML(String configId, boolean isZipped) throws IpcCommandException {
		// configId overload of getConfigItemInfoXML, with no null check or tracing.
		return configSession.getConfigItemInfoXML(configId, isZipped);
	}

	@Override
	public String recreateConfigFromXml(Document xmlDoc, String oldConfigId) throws IpcCommandException {
		// Takes oldConfigId as well, and the session decides how to use it.
		return configSession.recreateConfigFromXml(xmlDoc, oldConfigId);
	}

	@Override
	public String recreateConfigFromXml(String configXml, String oldConfigId) throws IpcCommandException {
		// Text-based counterpart of the overload above, also unguarded.
		return configSession.recreateConfigFromXml(configXml, oldConfigId);
	}

	@Override
	public String getRichXMLAsString(String configId) throws IpcCommandException {
		// configId overload of getRichXMLAsString.
		return configSession.getRichXMLAsString(configId);
	}

	@Override
	public IItemRelationshipData<InstanceData> getItemRelationshipByType(String configId,
			String relationType) throws IpcCommandException {
		// configId-scoped relation lookup without tracing.
		return configSession.getItemRelationshipByType(configId,relationType);
	}

	@Override
	public ISalesStructure<IInstanceData> getSalesStructure(String configId) throws IpcCommandException {
		// configId-scoped sales structure without tracing.
		return configSession.getSalesStructure(configId);
	}

	@Override
	public String loadRichConfigurationResultXML(String configId,
			String[] richXML) throws IpcCommandException {
		// Loads the rich XML array for the given configId, without a guard.
		return configSession.loadRichConfigurationResultXML(configId, richXML);
	}

	@Override
	public String loadRichConfigurationResultXMLAsString(
			String configId, String richXML) throws IpcCommandException {
		// Single-string variant of the overload above.
		return configSession.loadRichConfigurationResultXMLAsString(configId, richXML);
	}
	
	@Override
	public String getKbFromData() throws RemoteException {
		// These knowledge-base accessors declare RemoteException instead of IpcCommandException.
		// The values are held by the session, since the bean keeps no field for them.
		return configSession.getKbFromData();
	}
	
	@Override
	public void setKbFromData(String kbFromData) throws RemoteException {
		// Stores the value in the session, and getKbFromData above reads it back.
		configSession.setKbFromData(kbFromData);
	}

	@Override
	public void setKbName(String kbName) throws RemoteException {
		// Paired with getKbName below. Both go straight to the session.
		configSession.setKbName(kbName);	
	}

	@Override
	public String getKbName() throws RemoteException {
		return configSession.getKbName();
	}

	@Override
	public void setKbVersion(String kbVersion) throws RemoteException {
		// Paired with getKbVersion below.
		configSession.setKbVersion(kbVersion);
	}

	@Override
	public String getKbVersion() throws RemoteException {
		return configSession.getKbVersion();
	}

	@Override
	public void setKbProfile(String kbProfile) throws RemoteException {
		// Paired with getKbProfile below.
		configSession.setKbProfile(kbProfile);
	}

	@Override
	public String getKbProfile() throws RemoteException {
		return configSession.getKbProfile();
	}

	@Override
	public boolean isConfigExists(String configId) {
		// Declares no exception. It returns the session's answer for configId directly.
		return configSession.isConfigExists(configId);
	}

 }

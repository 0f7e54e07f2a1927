package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command that lists the instances behind an instance-valued characteristic, either the values
 * currently set or every instance that could be assigned to it.
 */
public class GetInstancesAtRelation extends SCECommand {
	
	private static String compGetInstancesAtRelation = GetInstancesAtRelation.class.getName();
	
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstancesAtRelation);
	
	public GetInstancesAtRelation(ConfigSessionManager configSessionManager) {
		super(configSessionManager);	
	}

	/**
	 * Returns null rather than an empty array when nothing is found; throws CMD41 when the
	 * instance or the characteristic cannot be found.
	 */
	public IInstanceData[] executeCommand(String configId, String instId, String adtCsticName, boolean assignableInsts) 
	throws IpcCommandException 	{		
		String subLocation = compGetInstancesAtRelation + " executeCommand{..}";
		logging.entering(subLocation);
		KBOManager kboManager = getKBOManager(configId);
		checkIfKboManagerNull(kboManager, logging, configId);
		List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();
		if ( !DataUtil.isNullorEmpty(kboManager) ) {
			boolean csticPresent = false;
			// The delta is reset before any lookup, so each call starts from a fresh change set on
			// the manager.
			kboManager.resetDelta();
			Instance inst = kboManager.getInstance(instId);
			Config instConfig;
			if( !DataUtil.isNullorEmpty(inst) ){
				instConfig = inst.getConfig();
				// Called for its side effects on the KBO manager; the result is not used
				Config parentConfig = kboManager.getSubordinateConfiguration(inst);
				if(!DataUtil.isNullorEmpty(instConfig)) {
					csticPresent = getInstancesAtRelation(inst, adtCsticName, assignableInsts, kboManager, instanceDataArrList);	
				}
			}
			// A missing instance, a null config or an unknown characteristic all leave this false
			// and end in the same CMD41 error.
			if (!csticPresent){
				String exc = formMessage("CMD41",adtCsticName,instId);
				logErrorAndThrowException(logging, exc);
			}
		}
		IInstanceData[] instArr = null;
		if (instanceDataArrList.size() != 0) {
			InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
			instArr = instanceDataArrList.toArray(instData);
		}
		logging.exiting(subLocation);
		return instArr;
	}

	/**
	 * Appends to the passed list and returns false only when the characteristic is not found; a
	 * non-ADT characteristic still counts as found and adds nothing.
	 */
	private boolean getInstancesAtRelation(Instance inst, String adtCsticName, boolean assignableInsts,KBOManager kboManager, 
			List<InstanceData> instanceDataArrList) throws IpcCommandException {
		// Look up the characteristic by its name
		Cstic cstic = inst.getCstic(adtCsticName);
		if(!DataUtil.isNullorEmpty(cstic)){
			CsticType csticType = cstic.getType();
			InstanceType classType;
			InstanceData instanceData = null;
			/* For every instance, if it is orchestrated instance then get the unowned instance.
			 * If not then create an InstanceData. 
			 */

			if(csticType.isADT()) {
				// If assignableInsts boolean if false then we need values insts
				if(!assignableInsts) {
					// Each value is treated as an instance id; ids that no longer resolve to an
					// instance are skipped silently.
					String[] values = cstic.getValues(); 
					Instance valInst = null;
					for (int i = 0; i < values.length; i++) {
						valInst = kboManager.getInstance(values[i]);
						if(valInst != null){
							instanceData = ContainerUtil.createInstanceCont(valInst, true, kboManager);
							instanceDataArrList.add(instanceData);
						}
					}
				}
				else {
					// assignableInsts boolean if true then we need assignable insts
					classType = csticType.getValueInstanceType();
					/*
					 *  getKbType() returns a kbrti_object, so it has to be checked
					 *  before it is used as an oo_class.
					 */
					if (classType.getKbType() instanceof oo_class) {
						oo_class cl = (oo_class) classType.getKbType(); 
						/* The code below picks the names of the class of the
						 * instance type and fetches the instances of the class
						 * in every configuration.
						 */
						oo_class_key key = cl.kb_get_external_form();
						// Assignable instances may live in any configuration, so every
						// configuration's knowledge base is searched.
						Config[] configs = kboManager.getAllConfigs();
						Config rootConfig = kboManager.getRootConfig();
						for (Config config : configs) 
						{
							// Create an oo_class_key for the class in this configuration's knowledge base
							oo_class_key typeKey = config.getKnowledgeBase().getKb().kb_make_class_key(key.kb_get_object_type(),
									key.kb_get_class_type(),key.kb_get_class_name());
							// Null when this configuration's knowledge base does not define the
							// class; that configuration is then skipped.
							oo_class cls = typeKey.kb_find_oo_class();
							if (null != cls) 
							{
								InstanceType type = config.getType(cls);
								Instance[] instances = config.getInstances();
								InstanceType[] temp = type.getAllSubTypes();	
								List<InstanceType> subTypes;
								if(!DataUtil.isNullorEmpty(temp)){
									subTypes = new ArrayList<InstanceType>(Arrays.asList(temp));
								}else{
									subTypes = new ArrayList<InstanceType>();
								}	
								// The type itself is added to its subtypes, so instances of the
								// exact class match as well as instances of derived classes.
								subTypes.add(type);
								for (Instance cfgInst : instances) 
								{
										/* Adt Instances which are in root config except for the external adt's.
										 * So we need to pick them and check if they are orchestrated instance
										 * and if they are orchestrated instance then get the unowned instance.
										 */
										Instance adtInst = cfgInst;
										// Root instances of sub-configurations are skipped; in the
										// root configuration every instance is considered.
										if ((config == rootConfig) || !adtInst.isRootInstance()) 
										{
											if (subTypes.contains(cfgInst.getType())) 
											{
												/* For an orchestrated instance the first shared
												 * instance is returned to the client.
												 */
												OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
												OrchestratedInstance orchestratedInstance = orchestratedInstanceManager
															.getOrchestratedInstance(cfgInst);
												if (orchestratedInstance != null) 
												{
													adtInst =
														orchestratedInstance.getFirstSharedInstance();
												}
												// Guards both a plain instance and a shared instance
												// that an orchestrated instance may not have.
												if (adtInst != null) 
												{
													instanceData = ContainerUtil.createInstanceCont(adtInst, true, kboManager);
													instanceDataArrList.add(instanceData);
												}
											}
										}
								}
							}
						}
					}
				}
			}
		}
		else 
		{
			return false;
		}
		return true;
	}

}

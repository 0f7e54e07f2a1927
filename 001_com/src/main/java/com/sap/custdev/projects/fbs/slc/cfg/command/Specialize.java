/*
 * Specializes a configuration instance to a subtype chosen by a numeric spec id, in three
 * variants. The first works only on the Config fetched by id and returns nothing. The second
 * chooses between the classical engine instance and the KBO orchestrated instance, depending on
 * the model and the session's KBO switch. The third always goes through the orchestrated instance
 * and passes owner, trigger and jtype on. The last two reset and collect the KBO delta around the
 * change and return the delta bean, and all three mark the config changed and call updateItem
 * afterwards.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sxe.tms.imp.tmsc_trigger;

public class Specialize extends SCECommand
{
	private static String compSpecialize = Specialize.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compSpecialize);

	public Specialize(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}
	
	/**
	 * The classical path works from the session config: the instance is resolved from the string
	 * id through Config.getInstance and specialized with the plain int id, and no KBOManager is
	 * used.
	 */
	public void executeCommand(String instanceID, String configID, Integer specID) throws IpcCommandException
	{
		startMonitoring(compSpecialize);
		String subLocation = compSpecialize + " executeCommand{..}";
		logging.entering(subLocation);
		//Check if specID is vaid number
		int specIdint = 0;
		// specIdint stays 0 when specID fails DataUtil.isNumber, and the CMD05 message is then
		// passed to logErrorAndThrowException.
		if (DataUtil.isNumber(specID)) {
			specIdint = specID.intValue();
		}
		else {
			String text = formMessage("CMD05", specID);
			logErrorAndThrowException(logging, text);
		}

		Config config = getConfig(configID);
		checkIfConfigNull(config, logging);
		
		try{
			Instance inst = config.getInstance(instanceID);
			checkIfInstanceNull(inst, logging, instanceID);
			inst.specialize(specIdint);
			logging.debugT("Specialized instance " + instanceID + "by " + specIdint);
		}catch(Exception e){
			// Any failure from the lookup or the specialization is logged, monitoring is ended
			// here, and the cause is rethrown inside IpcCommandException.
			logging.errorT("Could not specialize instance=" + instanceID + "by " + specIdint);
			endMonitoring(compSpecialize);
			throw new IpcCommandException(e);
		}
		
		setConfigHasChanged(config);
		
		updateItem(config);
	}
	
    /**
     * This KBO-aware variant returns the delta bean; the spec id is its middle argument, which
     * tells it apart from the void overload.
     */
    public IDeltaBean executeCommand(String instanceId, Integer specId, String configId) throws IpcCommandException
    {
    	startMonitoring(compSpecialize);
    	try {
	        String subLocation = compSpecialize + " executeCommand{..}";
	        logging.entering(subLocation);
	        
			// Check if specID is vaid number
			int specIdint = 0;
			if (DataUtil.isNumber(specId)) {
				specIdint = specId.intValue();
			}
			else {
				String text = formMessage("CMD05", specId);
				logErrorAndThrowException(logging, text);
			}
	                       
	        // Call specialize method.
	        Instance inst = null;
	        KBOManager kboMgr = this.getKBOManager(configId);
	        // The delta is reset and remote population is activated before any change is made, and
	        // both steps are skipped when the session has no KBOManager.
	        if (!DataUtil.isNullorEmpty(kboMgr)){
	            kboMgr.resetDelta();
	            kboMgr.activateRemoteDeltaBeanPopulation();
	        }
	        
	        Config config = getConfig(configId);
	        checkIfConfigNull(config, logging);
	    	
			boolean isModelClassical = config.isClassical();
			// With the KBO switch off the classical path is forced, whatever Config.isClassical
			// reports.
			if (configSessionManager.isKboSwitchBoo() == false){
				isModelClassical = true; //Force
			}
	        
			// On the KBO path the instance is resolved by its string id through the KBOManager and
			// wrapped in an orchestrated instance. It is then specialized to the subtype found
			// under specIdint in its type.
			if(!isModelClassical){
				inst = kboMgr.getInstance(instanceId);
				checkIfInstanceNull(inst, logging, instanceId);			
				
				// Orchestrate inst
				OrchestratedInstance orchInstance = kboMgr.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
				
				InstanceType specType = orchInstance.getType().findSubType(specIdint);
				orchInstance.specialize(specType);
			}
			else{
				// The classical path parses instanceId as an int, so a non-numeric id raises
				// NumberFormatException before any lookup.
				inst = config.getInstance(Integer.parseInt(instanceId));
				checkIfInstanceNull(inst, logging, instanceId);
				inst.specialize(specIdint);
			}
			
	        logging.debugT("Specialized instance " + instanceId + "by " + specId);
	        
	        setConfigHasChanged(config);
	        
	        updateItem(config);
	        
	        logging.exiting(subLocation);
	        
	        // Population is deactivated before the delta bean is returned, and without a
	        // KBOManager the result is null.
	        if (DataUtil.isNullorEmpty(kboMgr))
	            return null;
	        else{
	            kboMgr.deactivateRemoteDeltaBeanPopulation();
	            return kboMgr.getDeltaBean();
	        }  
    	}		
		finally {
			endMonitoring(compSpecialize);			
		}
		
    }
	
	
	/**
	 * Specialize with entry window of persistent defaults support
	 */
	public IDeltaBean executeCommand(String instanceId, Integer specId, String configId, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException
	{
		startMonitoring(compSpecialize);
		try {
			String subLocation = compSpecialize + " executeCommand{..}";
			logging.entering(subLocation);
			
			// Check if specID is vaid number
			int specIdint = 0;
			if (DataUtil.isNumber(specId)) {
				specIdint = specId.intValue();
			}
			else {
				String text = formMessage("CMD05", specId);
				logErrorAndThrowException(logging, text);
			}
	                       
	        // Call specialize method.
	        Instance inst = null;
	        KBOManager kboMgr = this.getKBOManager(configId);
	        if (!DataUtil.isNullorEmpty(kboMgr)){
	            kboMgr.resetDelta();
	            kboMgr.activateRemoteDeltaBeanPopulation();
	        }
	        
	        Config config = getConfig(configId);
	        checkIfConfigNull(config, logging);
	        
			// Unlike the variant above there is no classical branch: the instance is always
			// resolved through kboMgr by its string id.
			inst = kboMgr.getInstance(instanceId);
			checkIfInstanceNull(inst, logging, instanceId);			
			
			// KBO aspects
			OrchestratedInstance orchInstance = kboMgr.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
			
			InstanceType specType = orchInstance.getType().findSubType(specIdint);
			// owner, trigger and jtype are passed unchanged to the orchestrated specialize call.
			orchInstance.specialize(specType, owner, trigger, jtype);
			
	        logging.debugT("Specialized instance " + inst + "by " + specId);
	        
	        setConfigHasChanged(config);
	        
	        updateItem(config);
	        
	        logging.exiting(subLocation);
	        
	        if (DataUtil.isNullorEmpty(kboMgr))
	            return null;
	        else{
	            kboMgr.deactivateRemoteDeltaBeanPopulation();
	            return kboMgr.getDeltaBean();
	        }
    	}		
		finally {
			endMonitoring(compSpecialize);
		}
		
    }
	
}

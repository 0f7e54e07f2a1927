/*
 * Removes the specialization of a configuration instance, either directly on the classical engine
 * instance or through its orchestrated KBO instance. It returns the session's delta bean, or null
 * when there is no KBOManager.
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
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class Unspecialize extends SCECommand
{
	private static String compUnspecialize = Unspecialize.class.getName();
	private static final ILoggingHandle logging 	= LoggingServiceFactory.getLoggingHandle(compUnspecialize);
	
	public Unspecialize(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	public IDeltaBean executeCommand(String instanceId, String configId) throws IpcCommandException
	{
		startMonitoring(compUnspecialize);
		try {
			String subLocation = compUnspecialize + " executeCommand{..}";
			logging.entering(subLocation);
	
			Config config = getConfig(configId);
			checkIfConfigNull(config, logging);
	
			boolean isModelClassical = config.isClassical();
			// With the KBO switch off the classical branch is used, regardless of the model.
			if (configSessionManager.isKboSwitchBoo() == false){
				isModelClassical = true; //Force
			}
	
			if(instanceId == null){
				String exc = formMessage("CMD08");
				logErrorAndThrowException(logging, exc);
			}
			//call method on mid tier
			KBOManager kboManager = this.getKBOManager(configId);
			if (!DataUtil.isNullorEmpty(kboManager))
				kboManager.resetDelta();
	
			if(isModelClassical){
				// The classical branch parses instanceId as an int, so a non-numeric id throws
				// NumberFormatException.
				Instance inst = config.getInstance(Integer.parseInt(instanceId));
				checkIfInstanceNull(inst, logging, instanceId);
				try{
					// A failed unspecialize is logged and swallowed, so the call still finishes
					// and returns the delta bean.
					inst.unspecialize();
					logging.debugT("Instance " + instanceId + " unspecialized");
				}catch(Exception e){ //unspecialization is not allowed
					logging.debugT("could not unspecialize instance " + instanceId);
					logging.throwing(e);
				}
			}else{
				if (!DataUtil.isNullorEmpty(kboManager)) {
					Instance inst = kboManager.getInstance(instanceId);
					OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
					// On the KBO branch, unspecialize runs only when the orchestrated instance
					// reports that it is unspecializable; otherwise nothing changes and no error
					// is raised.
					if (orchInst.isUnspecializable())
						orchInst.unspecialize();
				}
			}
			
			logging.exiting(subLocation);
			
			if (DataUtil.isNullorEmpty(kboManager))
				return null;
			else
				return kboManager.getDeltaBean();
		}
		finally {
			// Monitoring ends on every exit, including exceptions from the null checks.
			endMonitoring(compUnspecialize);
		}
	}

}

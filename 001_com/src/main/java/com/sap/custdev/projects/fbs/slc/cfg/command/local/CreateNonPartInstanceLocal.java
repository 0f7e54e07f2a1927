/*
 * Creates a standalone instance of a given instance type, not attached under any parent, in one
 * config of an orchestrated model, and returns its OrchestratedInstance wrapper. executeCommand
 * returns null for classical models or when the KBO switch is off, and it rejects a null type id.
 * It takes the config name from the part of the id before the first "|", looks the type up in that
 * config and creates the instance there. Monitoring is closed in the finally block on every exit.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

public class CreateNonPartInstanceLocal extends SCECommand {

	private static String compCreateNonPartInstanceLocal = GetInstanceLocal.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compCreateNonPartInstanceLocal);

	public CreateNonPartInstanceLocal(ConfigSessionManager configSessionManager){
		super(configSessionManager);
	}

	public OrchestratedInstance executeCommand(String configID,String instanceTypeID)throws IpcCommandException{

		startMonitoring(compCreateNonPartInstanceLocal);

		try{

			final String subLocation = compCreateNonPartInstanceLocal + " executeCommand{..}";
			logging.entering(subLocation);

			final Config rootConfig = getConfig(configID);
			checkIfConfigNull(rootConfig, logging);

			boolean isModelClassical = rootConfig.isClassical();

			if ( configSessionManager.isKboSwitchBoo()==false ){
				isModelClassical = true;
			}

			if (isModelClassical) {
				return null;
			}

			if(instanceTypeID==null)
			{
				// A null type id is reported through logErrorAndThrowException with the CMD08
				// message text.
				final String exc = formMessage("CMD08");
				logErrorAndThrowException(logging,exc);
			}

			final KBOManager kboManager = getKBOManager(configID);

			// The config name is everything before the first "|", so "CFG_A|TYPE_X" gives "CFG_A".
			// An id with no "|" makes substring throw StringIndexOutOfBoundsException.
			final String configName = instanceTypeID.substring(0,instanceTypeID.indexOf("|"));

			final Config config = kboManager.getConfig(configName);
			// The full id, config prefix included, is what gets passed to the type lookup.
			final InstanceType instanceType = KbUtils.getInstanceType(config,instanceTypeID);

			final Instance instance = config.createInstance(instanceType);

			// The instance name is built only when debug logging is on, so it costs nothing
			// otherwise.
			if(instance != null && logging.beDebug())
			{
				String instanceName = instance.getFullName();

				// The classical case has already returned by this point, so this branch always
				// runs and the KBO manager's fully qualified name is logged.
				if(!isModelClassical)
				{
					instanceName = kboManager.getFullyQualifiedInstanceName(instance);
				}

				logging.debugT("non part instance created :" + instanceName);
			}

			final OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
			final OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(instance);

			logging.exiting(subLocation);

			return orchestratedInstance;
		}
		finally
		{
			endMonitoring(compCreateNonPartInstanceLocal);
		}
	}
}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * 
 * Get one individual cstic depending on its unique name
 * 
 * Parameter (configId, instanceId, csticName,
 * withoutDescription)
 * 
 * */
public class GetCstic extends SCECommand {

	private static String compGetCstic = GetCstic.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetCstic);

	/**
	 * 
	 * Implement command
	 * 
	 * @param configSessionManager
	 *            Configuration session manager
	 */
	public GetCstic(final ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * 
	 * Executes the command Get Cstic
	 * 
	 * @param instanceId
	 *            instance id of the cstic
	 * 
	 * @param csticName
	 *            name of the cstic to get
	 * 
	 * @param withoutDescription
	 *            If set true then dont include long description
	 * 
	 * @param configId
	 *            configurationID
	 * 
	 * @return ICsticData It returns cstic data
	 * 
	 * @throws IpcCommandException
	 *             EJB Exceptions
	 * 
	 */
	public ICsticData executeCommand(final String instanceId,
			final String csticName, final boolean withoutDescription,
			final String configId) throws IpcCommandException {
		startMonitoring(compGetCstic);
		try {
			final String subLocation = compGetCstic
					+ " executeCommand{..}";
			logging.entering(subLocation);

			// get config
			final Config config = getConfig(configId);
			checkIfConfigNull(config, logging);

			// When the KBO switch is off, the classical path is forced regardless of what the
			// config reports.
			boolean isModelClassical = config.isClassical();
			if (configSessionManager.isKboSwitchBoo() == false) {
				// Always execute on classical if the switch is not set
				isModelClassical = true;
			}

			Instance inst = null;
			Cstic cstic = null;

			final KBOManager kboManager = getKBOManager(configId);

			if (!DataUtil.isNullorEmpty(kboManager)) {
				kboManager.resetDelta();
			}

			if (isModelClassical) {
				// On the classical path the instance id must be numeric; a non-numeric id fails
				// here before parseInt is reached.
				checkIfInstIsNumber(instanceId);

				// get instance
				final int iInstId = Integer.parseInt(instanceId);
				inst = config.getInstance(iInstId);
				checkIfInstanceNull(inst, logging, instanceId);
				cstic = inst.getCstic(csticName);

			} else {
				// This path assumes a KBOManager exists; a missing one fails with a
				// NullPointerException.
				inst = kboManager.getInstance(instanceId);
				Instance lastInstance;

				// The cstic is read from the last shared instance when one exists, falling back to
				// the requested instance otherwise.
				lastInstance = kboManager.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(inst)
						.getLastSharedInstance();

				if (lastInstance == null) {
					lastInstance = inst;
				}
				cstic = kboManager.getCstic(lastInstance, csticName);

			}
			// An unknown cstic name stops the command here, so the container is never built from a
			// null cstic.
			checkIfCsticNull(cstic, logging, csticName);

			CsticData csticContainer = null;
			// Both branches make the same call; the long description is included unless
			// withoutDescription is set.
			if (isModelClassical) {

				csticContainer = ContainerUtil.createCsticCont(cstic,
						!withoutDescription, kboManager, false);
			} else {

				csticContainer = ContainerUtil.createCsticCont(
						cstic, !withoutDescription, kboManager, false);
			}

			logging.exiting(subLocation);

			return csticContainer;
		} finally {
			endMonitoring(compGetCstic);
		}

	}

}

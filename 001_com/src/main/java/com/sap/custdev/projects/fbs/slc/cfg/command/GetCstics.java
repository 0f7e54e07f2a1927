/*
 * Returns a data container for every characteristic of one instance. executeCommand validates the
 * configuration and the KBO manager, resets the delta, and picks the classical path when the model
 * is classical or the session's KBO switch is off. On the classical path it reads the engine
 * instance's cstics by integer ID and wraps each one through getCstics. Otherwise it asks the
 * orchestrated instance for its cstics and collects each one's CsticData. Monitoring is opened on
 * entry and closed in the finally block.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.List;

public class GetCstics extends SCECommand {

	private static String compGetCstics = GetCstics.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetCstics);

	public GetCstics(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * 
	 * @param configId - Configuration ID
	 * @param instId- Instance ID
	 * @return Value containers for all the Cstics for corresponding instance
	 * @throws IpcCommandException
	 */
	public ICsticData[] executeCommand(final String configId,
			final String instId) throws IpcCommandException {
		// Closed in the finally block, so failed validations below still end the measurement.
		startMonitoring(compGetCstics);

		try {

			String subLocation = compGetCstics + " executeCommand{..}";
			logging.entering(subLocation);

			Config config = getConfig(configId);
			checkIfConfigNull(config, logging);
			boolean isModelClassical = config.isClassical();
			if (!configSessionManager.isKboSwitchBoo()) {
				isModelClassical = true;
			}
			Instance inst = null;
			Cstic[] arrCstic = null;
			ICsticData[] arrCsticContainer = null;
			KBOManager kboManager = getKBOManager(configId);
			// The manager is checked for every call, including classical ones that never use it
			// afterwards.
			checkIfKboManagerNull(kboManager, logging, configId);
			if(!DataUtil.isNullorEmpty(kboManager)){
                kboManager.resetDelta();
            }
			if (isModelClassical) {
				checkIfInstIsNumber(instId);
				inst = config.getInstance(Integer.parseInt(instId));
				checkIfInstanceNull(inst, logging, instId);
				arrCstic = inst.getCstics();
				// Null is passed as the manager, so classical containers are built from the engine
				// cstic alone, each stamped with instId.
				arrCsticContainer = getCstics(arrCstic, null, instId);
			} else {
			    if(!DataUtil.isNullorEmpty(kboManager)) {
	                ArrayList<CsticData> csticDataArr = new ArrayList<CsticData>();
	                inst = kboManager.getInstance(instId);
	                // findOrCreateOrchestratedInstance supplies the orchestrated view; its cstics
	                // provide ready-made CsticData via getCsticData(false).
	                OrchestratedInstance orchInst = kboManager
	                        .getOrchestratedInstanceManager()
	                        .findOrCreateOrchestratedInstance(inst);				
	                OrchestratedCstic[] orchCstics = orchInst.getCstics();
	
	                for (OrchestratedCstic orchestratedCstic : orchCstics) {
	                    CsticData csticData = orchestratedCstic.getCsticData(false);
	                    csticDataArr.add(csticData);
	                }
	
	                // With no orchestrated cstics this yields an empty array, whereas the
	                // classical helper returns null for the same case.
	                arrCsticContainer = csticDataArr
	                        .toArray(new CsticData[csticDataArr.size()]);
			    }  
			}

			logging.exiting(subLocation);
			return arrCsticContainer;
		} finally {
			endMonitoring(compGetCstics);
		}

	}

	/**
	 * Wraps each engine cstic with ContainerUtil and sets the instance ID on it; an empty input
	 * array yields null rather than an empty array.
	 */
	private ICsticData[] getCstics(Cstic[] arrCstic, KBOManager kboManager, String instId) {
		List csticDataList = new ArrayList();
		ICsticData csticObject;
		for (int i = 0; i < arrCstic.length; i++) {
			csticObject = ContainerUtil
					.createCsticCont(arrCstic[i], false, kboManager, false);
            csticObject.setInstanceId(instId);
			csticDataList.add(csticObject);
		}

		if (!csticDataList.isEmpty()) {
			return (ICsticData[]) csticDataList
					.toArray(new ICsticData[csticDataList.size()]);
		} else {
			return null;
		}

	}
}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;

/**
 * Stops the profiling for a configuration.
 */
public class PMSStopProfiling extends SCECommand {
    private static String compPMSStopProfiling =
        PMSStopProfiling.class.getName();

    /**
     *
     * @param configSessionManager
     *            used to access underlying services
     */
    public PMSStopProfiling(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Stops the profiling for the given configuration
     * @param configSessionID
     *            the config session id
     * @param configId
     *            the configuration for which the profiling is to be stopped
     * 
     */
    public void executeCommand(String configSessionID, String configId) {

        // The session id selects the KBOManager, and the config id is passed to it unchanged;
        // stopping profiling is done entirely there.
        KBOManager kboManager =
            configSessionManager.getKBOManager(configSessionID);
        kboManager.pmsStopProfiling(configId);
    }

}

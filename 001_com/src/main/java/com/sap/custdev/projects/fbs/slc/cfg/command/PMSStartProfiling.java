package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;

/**
 * Starts the profiling for a configuration.
 */
public class PMSStartProfiling extends SCECommand {
    private static String compPMSStartProfiling =
        PMSStartProfiling.class.getName();

    /**
     *
     * @param configSessionManager
     *            used to access underlying services
     */
    public PMSStartProfiling(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Starts the profiling for the given configuration
     * @param configSessionID
     *            the config session id
     * @param configId
     *            the configuration for which the profiling is to be started
     * 
     */
    public void executeCommand(String configSessionID, String configId) {

        // The session id selects the KBOManager, and the config id is passed to it unchanged;
        // starting profiling is done entirely there.
        KBOManager kboManager =
            configSessionManager.getKBOManager(configSessionID);
        kboManager.pmsStartProfiling(configId);
    }

}

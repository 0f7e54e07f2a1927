package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;

/**
 * Discards the profiling for a configuration.
 */
public class PMSDiscardProfiling extends SCECommand {
    private static String compPMSDiscardProfiling =
        PMSDiscardProfiling.class.getName();

    /**
     *
     * @param configSessionManager
     *            used to access underlying services
     */
    public PMSDiscardProfiling(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Discards the profiling for the given configuration
     * @param configSessionID
     *            the config session id
     * @param configId
     *            the configuration for which profiling is to be discarded
     * 
     */
    public void executeCommand(String configSessionID, String configId) {

        // The session id selects the KBOManager, and the config id is passed to it unchanged;
        // discarding is done entirely there.
        KBOManager kboManager =
            configSessionManager.getKBOManager(configSessionID);
        kboManager.pmsDiscardProfiling(configId);
    }
}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingIntegration;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spc.document.ISPCDocument;

/**
 * The <code>GetSPCDocument</code> command returns the sales and distribution document as an <code>ISPCDocument</code>.
 */

public class GetSPCDocument extends SCECommand {
    /**
     * Period-separated package name of the current class
     */
    private static String compGetSPCDocument = GetSPCDocument.class.getName();

    /**
     * Constructor.
     * 
     * @param configSessionManager
     *            Manager of the configuration session (session scope object)
     */
    public GetSPCDocument(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Executes the command
     * 
     * @return ISPCDocument
     * @throws IpcCommandException
     *             IpcCommandException
     */
    public ISPCDocument executeCommand() throws IpcCommandException {
        ISPCDocument spcDocument = null;
        String subLocation = compGetSPCDocument + " executeCommand{..}";

        try {
            // get the root configuration id from the config session
            String rootConfigId = configSessionManager.getConfigSession().getRichConfigId();

            if (rootConfigId == null) {
                // The message always reads "Config ID null", because this branch runs only when
                // the id is null.
                throw new IpcCommandException("Config ID " + rootConfigId + " does not exist!");
            }

            InteractivePricingIntegration interactivePricingIntegration = configSessionManager
                .getInteractivePricingIntegration(rootConfigId);
            spcDocument = interactivePricingIntegration.getInteractivePricingManager().getDocument();
        } catch (InteractivePricingException e) {
            throw new IpcCommandException(e);
        }
        return spcDocument;
    }

}

package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.rfc.ConfigIdManager;
import com.sap.spe.document.impl.Session;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.dataexchange.Container;

/**
 * Updates the configuration object on the session from the configuration
 * exchange container.
 */
public class CrmUpdateConfiguration extends CrmConfigurationExchangeCommand {
    private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CrmUpdateConfiguration.class.getName());	
	
    public void handleRequestExchangeCommand() throws AbapException,
            HandlerAbortException {
        // Read before the container so the key is available for the lookup below.
        String configId = getImportString(C_CONFIG_ID);
        Container container = getContainer();
        // A missing container is reported as not updated, not as an error.
        if (container == null) { 
            setExportBoolean(C_UPDATED, false);
            return;
        }
        // Refreshes the container only when it reports a change, so the lookup below sees current
        // data.
        if (container.hasChanged())
            container.update();
        Object configObject = container.getAttribute(configId);
        if (null == configObject) {
            throw new AbapException(
                    "EXCEPTION_CONFIG_NULL",
                    "Configuration not found for " + "CONFIG_ID=" + configId);
        }
            
        // C_UPDATED is set to true only after this call returns without an exception.
        setConfigObjectIntoSessionUpdate(container, configId);
        setExportBoolean(C_UPDATED, true);

    }
    
    /**
     * Sets the configuration object defined by configId into the session.
     * 
     * If isSPCDocumentExchange == false and the configId belongs to a
     * document item, the item's configuration is replaced when its
     * timestamp differs from the one in the container.
     */
    protected final void setConfigObjectIntoSessionUpdate(Container container,
            String configId) throws AbapException, HandlerAbortException {
        logging.entering("setConfigObjectIntoSessionUpdate()");

        // In SPC document exchange the whole configuration is copied into the session with no
        // timestamp check.
        if (isSPCDocumentExchange()) 
        {
            /*
             * Note that this update is unconditional.
             */
            setConfigObjectIntoSession(container, configId);
        } 
        else 
        {
            Object co = container.getAttribute(configId);

            /*
             * Update Config on the Session object if the config Id starts with
             * the character S.
             */
            if (configId.charAt(0) == 'S') 
            {
                setConfigObjectIntoSession(container, configId);
            }

            Object[] objs = null;
            // Item updates need the attribute as an array, so any other shape ends here after the
            // possible session update.
            if (!(co instanceof Object[]))
                return;
            objs = (Object[]) co;

            /*
             * Do nothing if configurationId does not belong to document item.
             */
            String cfgId = configId.substring(1);
            final int indexSlash = cfgId.indexOf("/");
            if (indexSlash == -1)
                return;

            /*
             * Check for change of configuration and replace the existing
             * configuration if changes existing.
             */
            String documentId = ConfigIdManager.getDocumentId(configId);
            String itemId = ConfigIdManager.getItemId(configId);
            Session sess = this.getSession();
            // Neither the document nor the item is checked for null, so an unknown ID fails with a
            // NullPointerException.
            ISPCDocument doc = (ISPCDocument) sess.getDocument(documentId);
            ISPCItem item = (ISPCItem) doc.getItem(itemId);
            // The configuration is taken from index 2 of the array, so the array must hold at
            // least three entries.
            if (item.getConfig().getLastChangeTimestamp() != ((Config) objs[2])
                    .getLastChangeTimestamp()) {

                logging.debugT("Configuration sent in has a different timestamp from the existing one.");
                item.setConfig((Config) objs[2]);
                // Marks the item so the replacement is picked up later; an equal timestamp leaves
                // the item unchanged.
                item.setConfigHasChanged(true);
            } else {
                logging.debugT("No replacement of Configuration done - "
                        + "the timestamps are the same.");
            }
        }

        logging.exiting("setConfigObjectIntoSessionUpdate()");
    }
}

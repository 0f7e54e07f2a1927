/*
 * Turns a client IDocument into an SLC document data bean, asks the session's SLCPricing to create
 * the document, and returns the new document's id. Both pricing exception types are rewrapped as
 * PricingCommandException with their own message, and a null input or null result ends in a "could
 * not be created" exception.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.command.util.PricingCommandUtil;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.tc.logging.Location;

/**
 * Class that creates an SLC-document.
 *
 */
public class CreateDocument extends PricingCommand {
    /**
     * Fully qualified name of this class.
     */
    private static String compCreateDocument = CreateDocument.class.getName();

    /**
     * Constructor of the class {@link CreateDocument}
     *
     * @param configManager
     */
    public CreateDocument(ConfigSessionManager configManager) {
        super(configManager);
        // The location is set after the super constructor, so the logger is ready before
        // executeCommand uses it.
        location = Location.getLocation(compCreateDocument);
    }

    /**
     * Creates an SLC-document.
     *
     * @param inputBean
     *            The document to be created.
     * @return The ID of the newly created document.
     * @throws PricingCommandException
     *             Thrown if an error occurs.
     */
    public String executeCommand(IDocument inputBean) throws PricingCommandException {
        startMonitoring(compCreateDocument);
        String subLocation = compCreateDocument + " executeCommand{..}";
        location.entering(subLocation);
        ISLCDocument newDocument = null;

        try {
            // A null input skips creation and leaves newDocument null, so it reaches the "could
            // not be created" exception below instead of returning null.
            if (inputBean != null) {
                SLCPricing slcPricingImpl = this.configSessionManager.getSlcPricing();
                newDocument = slcPricingImpl.createSLCDocument(PricingCommandUtil.convertToSLCDocumentDataBean(inputBean));
            }
        } catch (PricingException e) {
            PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Pricing exception while getting SLCPricingImpl");
            throw ex;
        } catch (SPCPricingException e) {
            PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Error while creating SLC document");
            throw ex;
        } finally {
            // Exit is logged in finally with the document, which is null when creation failed or
            // was skipped.
            location.exiting(subLocation, newDocument);
        }

        if (newDocument == null) {
            throw new PricingCommandException("The document could not be created.", "E");
        }

        return newDocument.getId();
    }
}

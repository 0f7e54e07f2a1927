package com.sap.spe.document.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.base.util.jco.JcoUtils;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.document.IItem;
import com.sap.spe.document.ISession;

import java.util.Iterator;
import java.util.Set;

/**
 * This <code>DocHandlerAdapter</code> manages a <code>DocRequest</code>.<br>
 */
public abstract class DocHandlerAdapter extends HandlerAdapter {
    /** Key used to retrieve the Pricing session instance from the JCo session. */
    private static final String SPC_SESSION = "SPC_SESSION";
    /**
     * The message class and the numbers below together identify protocol texts. Changing them
     * changes which text the caller sees.
     */
    private static final String MESSAGE_CLASS = "PRC_DOCUMENT";
    protected static final int MESSAGE_DOCUMENT_NOT_EXISTING = 100;
    protected static final int MESSAGE_DOCUMENT_ALREADY_EXISTING = 101;
    protected static final int MESSAGE_ITEM_NOT_EXISTING = 110;
    protected static final int MESSAGE_ITEM_ALREADY_EXISTING = 111;
    protected static final int MESSAGE_PRODUCT_CANNOT_BE_READ = 120;

    /*
     * The following messages signal that a predetermined pricing object
     * does not exist. Do not change these values.
     */
    protected static final int MESSAGE_PRICING_PROCEDURE_CANNOT_BE_READ = 130;
    protected static final int MESSAGE_PRICING_ITEM_NOT_EXISTING = 135;
    protected static final int MESSAGE_PRICING_DOCUMENT_NOT_EXISTING = 136;

    protected static final int MESSAGE_CONDITION_NOT_EXISTING_FOR_DOCUMENT = 150;
    protected static final int MESSAGE_CONDITION_NOT_EXISTING_FOR_ITEM = 151;
    protected ISession session;
    private boolean originalGroupProcessing;

    /**
     * Creates an instance of <code>DocHandlerAdapter</code>.
     */
    public DocHandlerAdapter() {
    }

    /**
     * Handles one specific <code>DocRequest</code>.
     */
    public final void handleRequest() {
        // The pricing session lives in the JCo session across calls. It is created lazily on the
        // first request and stored back after every successful handling.
        try {
            // Get the pricing session attached to the JCoSession
            session = (ISession) getSessionAttribute(SPC_SESSION);

            // Create the session if it does not exist
            if (session == null) {
                IDocumentEngine documentEngine = DocumentEngineFactory.getFactory().getDocumentEngine();
                session = documentEngine.createSession();

                // A null session from the engine is not handled here, and handleDocRequest will
                // then fail on its first session access.
                if (session == null) {
                }
            }

            // Handle the RFC
            handleDocRequest();

            // Put the pricing session attached to the JCoSession
            setSessionAttribute(SPC_SESSION, session);
        } finally {
            // Release resources
            session = null;
        }
    }

    /**
     * Handles one specific <code>DocRequest</code>.
     */
    protected abstract void handleDocRequest();

    /**
     * Disable auto pricing functionality.
     *
     * @param spcDocument the document
     */
    protected final void setGroupProcessingBegin(final IDocument spcDocument) {
        // This saves the document's flag in an instance field, so Begin and End must be paired on
        // the same handler instance, with no nesting.
        originalGroupProcessing = spcDocument.getAlwaysPerformGroupConditionProcessing();

        spcDocument.setAlwaysPerformGroupConditionProcessing(false);
    }

    /**
     * Re-enable group condition processing
     * @param spcDocument the document
     */
    protected final void setGroupProcessingEnd(final IDocument spcDocument) {
        // Group processing is re-enabled and run only if it was on before Begin. Otherwise the
        // flag stays false.
        if (originalGroupProcessing) {
            spcDocument.setAlwaysPerformGroupConditionProcessing(true);
            spcDocument.pricingGroupConditionProcessing();
        }
    }

    /**
     * Sets the protocol of a <code>IDocument</code> to the <code>IMessage</code>
     * table during the export parameter processing.
     *
     * @param document IDocument
     * @param items the modified items
     */
    protected void setMessagesFromProtocol(final IDocument document, final Set items) {
        if (document != null) {
            JcoUtils.setMessages(messages, document.getPopUpProtocol());
            // Clearing after export prevents the same messages from being sent again on the next
            // call.
            document.clearPopUpProtocol();
        }

        if (items != null) {
            Iterator iter = items.iterator();
            IItem item;

            while (iter.hasNext()) {
                item = (IItem) iter.next();
                // Item messages are tagged with the item ID so the caller can attribute them.
                JcoUtils.setMessages(messages, item.getPopUpProtocol(), item.getId());
                item.clearPopUpProtocol();
            }
        }
    }

    /**
     * Appends a line in the protocol.
     *
     * @param messageNumber the number of the message
     * @param args the <code>Objects</code> used in message parameters
     */
    protected void appendProtocolLine(final int messageNumber, final Object[] args) {
        // Message numbers are wrapped in a PricingException subclass so they go through the same
        // protocol path as engine exceptions.
        appendProtocolLine(new DocIllegalArgumentException(MESSAGE_CLASS, messageNumber, args, null));
    }
}

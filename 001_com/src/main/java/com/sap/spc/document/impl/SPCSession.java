/*
 * Holds SPC documents in a session. Each SPC method forwards to the inherited document store and
 * casts the result to ISPCDocument, so storage and lookup behaviour come from the base session.
 */
package com.sap.spc.document.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCSession;
import com.sap.spe.document.impl.Session;

import java.util.Iterator;

/**
 * The session manages a set of SPC documents.
 */
public final class SPCSession extends Session implements ISPCSession {
    private static final ILoggingHandle logging;
    static 
    {
        // The logger is registered under the base Session class name, so its entries share that
        // category rather than one named after SPCSession.
        logging = LoggingServiceFactory.getLoggingHandle(Session.class.getName());
    }



    /**
     * A protected constructor in a final class can be called only from this package, for example
     * by SPCDocumentEngine.
     */
    protected SPCSession()
    {
    }



    public String addSPCDocument(ISPCDocument document)
    {
        return addDocument(document);
    }




    public Iterator getSPCDocuments()
    {
        return getDocuments();
    }


    public ISPCDocument getSPCDocument(String documentID)
    {
        return (ISPCDocument)getDocument(documentID);
    }


    public ISPCDocument removeSPCDocument(String documentID)
    {
        return (ISPCDocument)removeDocument(documentID);
    }







}

package com.sap.spe.document.impl;

import com.sap.spe.document.IDocument;
import com.sap.spe.document.ISession;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An object of this class contains an arbitrary number of Document objects,
 * which can be stored, looked up and removed by their document id.
 * 
 * @see com.sap.spe.document.ISession
 */
public class Session implements ISession, Serializable {

    static final LocalizableCategory CATEGORY = LocalizableCategory.getCategory(
        Category.APPLICATIONS, "/AP/SPE/Document");
        
    public static final String MESSAGE_CLASS = "PRC_DOCUMENT";
    
    private static Location location = Location.getLocation(Session.class);

    /**
     * Keyed by document id; a second document with the same id replaces the first.
     */
    private Map documents = null;

    protected Session() {
        documents = new HashMap();
    }

    /**
     * Stores a document within this session object.
     * 
     * @param document
     *            the document to be stored
     * @return the id of the stored document
     */
    @Override
    public String addDocument(IDocument document) {
        // getId is read before storing and again for the return value, so both assume the id stays
        // the same between the calls.
        documents.put(document.getId(), document);
        return document.getId();
    }

    /**
     * Loads the document from the session object.
     * 
     * @param documentID
     *            the document id to uniquely identify the document within this
     *            session object
     * @return the stored document or <code>null</code> if there is
     *         no document stored under this id
     */
    @Override
    public IDocument getDocument(String documentID) {
        return (IDocument) documents.get(documentID);
    }

    /**
     * Iterates over all stored documents.
     * 
     * @return after the last document, for this iterator a
     *         <code>NoSuchElementException</code> is thrown
     */
    @Override
    public Iterator getDocuments() {
        // The iterator is backed by the live map, so adding or removing documents while iterating
        // makes it fail fast.
        return documents.values().iterator();
    }

    /**
     * Removes the document from the session. From now on, the document is only
     * alive if there is still another reference pointing to this object.
     * 
     * @param documentID
     *            the document to be removed has this id
     * @return the removed <code>Document</code> or <code>null</code>
     *         if there is no <code>Document</code> stored under this id
     */
    @Override
    public IDocument removeDocument(String documentID) {
        return (IDocument) documents.remove(documentID);
    }
    
    @Override
    public String toString() {
        
        // Output has the form "documents contained in session: { id1 id2 }", with ids in HashMap
        // order, which is not stable.
        final StringBuffer output = new StringBuffer("documents contained in session: { ");
        final Iterator iter = documents.keySet().iterator();
        
        while (iter.hasNext()) {
            
            final String documentId = (String) iter.next();
            output.append(documentId);
            output.append(' ');
        }
        
        output.append("}");
        
        return output.toString();
    }
}

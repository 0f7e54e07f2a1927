/*
 * Base for document services. Holds a MIME type and a document URI, plus static lookup tables
 * built from mime_types and extentions.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.seq.hashtable;

public abstract class kbrtc_document_service implements kbrti_document_service
{

    /**
     * Static, so it is shared by all services. The db service appends the value mapped to the MIME
     * type after a dot in its URI.
     */
    public static hashtable hash_mime_types = new hashtable(mime_types);
    public static hashtable hash_extentions = new hashtable(extentions); 

    protected String m_mime_type;
    protected String m_document_uri;

    public String get_document_uri()
    {
        return m_document_uri;
    }

}

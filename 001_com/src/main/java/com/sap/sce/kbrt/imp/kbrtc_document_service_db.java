/*
 * Describes a database-held document. Null parts become empty strings, and the URI is the number,
 * type, part and version joined together, then a dot and the value hash_mime_types maps the MIME
 * type to.
 */
package com.sap.sce.kbrt.imp;

import java.io.Serializable;

public class kbrtc_document_service_db extends kbrtc_document_service 
                                       implements kbrti_document_service,Serializable
{
    private String m_docno;
    private String m_doctype;
    private String m_docpart;
    private String m_docvers;

    public kbrtc_document_service_db(String docno,String doctype,String docpart,String docvers,
                                     String mime_type)
    {
        // Nulls become "" so the URI concatenation never contains the text "null" for these parts.
        m_docno    = (docno != null ? docno : "");
        m_doctype  = (doctype != null ? doctype : "");
        m_docpart  = (docpart != null ? docpart : "");
        m_docvers  = (docvers != null ? docvers : "");
        m_mime_type= (mime_type != null ? mime_type : "");
        // For docno "N", doctype "T", docpart "P" and docvers "V", this gives "NTPV." before the
        // mapped suffix is appended.
        m_document_uri = m_docno+m_doctype+m_docpart+m_docvers+".";
        m_document_uri = m_document_uri+(String)hash_mime_types.get(m_mime_type);
    } // kbrtc_document_service_db

    public String get_document_uri()
    {
        return m_document_uri;
    } // get_document_uri
        
}

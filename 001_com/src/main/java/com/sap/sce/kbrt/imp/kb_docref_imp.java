package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_docref;

/**
 *  Internal management of the document information
 *
 */
public class kb_docref_imp implements kb_docref
{
  /**
   * Holds the fields naming a document and the service that provides it. This class only stores
   * them.
   */
  private kbrti_document_service m_document_service = null;
  private String m_mime_type = null;
  private String m_document = null;
  private String m_doctype = null;
  private String m_docpart = null;
  private String m_docvers = null;

  /**
   * Constructor
   */
  public kb_docref_imp(kbrti_document_service document_service, 
                       String mime_type, 
                       String document, 
                       String doctype, 
                       String docpart,
                       String docvers)
  {
    m_document_service = document_service;
    m_mime_type = mime_type;
    m_document = document;
    m_doctype = doctype;
    m_docpart = docpart;
    m_docvers = docvers;
  }
  
  /**
   * get document service
   * @return service the document service
   */ 
  public kbrti_document_service get_service()
  {
    return m_document_service;
  }

  /**
   * get mime type
   * @return mime_type mime type
   */ 
  public java.lang.String get_mime_type()
  {
    return m_mime_type;
  }

  /**
   * get document name
   * @return document name
   */ 
  public java.lang.String get_document()
  {
    return m_document;
  }

  /**
   * get document type
   * @return document type
   */ 
  public java.lang.String get_doctype()
  {
      return m_doctype;
  }

  /**
   * get document part
   * @return document part
   */ 
  public java.lang.String get_docpart()
  {
      return m_docpart;
  }
  
  /**
   * get document version
   * @return document version
   */ 
  public java.lang.String get_docvers()
  {
      return m_docvers;
  }

  /**
   * Leaves out the service and the MIME type.
   */
  public java.lang.String toString()
  {
    return "[document: " + get_document () +  " doctype: " + get_doctype() + " docpart: " +
        get_docpart() + " docvers: " + get_docvers () + "]";
  }

}

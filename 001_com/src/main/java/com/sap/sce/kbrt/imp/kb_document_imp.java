package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_document;

/**
 *  A document as a sequence of bytes with the type as with details stored in an
 *  enclosed document referecne
 *
 */
public class kb_document_imp implements kb_document
{
  /**
   * Constructor
   */ 
  public kb_document_imp(kb_docref document_reference, 
                         int length, 
                         byte[] data)
  {
    m_docref = document_reference;
    m_length = length;
    m_data = data;
  }

  /**
   * Document reference
   */
  public kb_docref kb_get_docref()
  {
    return m_docref;
  }

  private kb_docref m_docref = null;

  /**
   * get length of the document
   * @return length
   */
  public int kb_get_length()
  {
    return m_length;
  }

  private int m_length;

  /**
   * get the data of the document
   * @return data
   */
  public byte[] kb_get_data()
  {
    return m_data;
  }

  private byte[] m_data;

  /**
   * equals implementation
   * @param other_document other document to compare
   * @return is other_document equal to this document?
   */
  public boolean equals(Object other_document)
  {
    // Equality depends only on the document reference, not on the length or the data bytes.
    if (other_document instanceof kb_document_imp)
    {
      return m_docref.equals(((kb_document_imp)other_document).kb_get_docref());
    }
    return false;
  }
  
  /**
   * hashCode - values 
   * @return hash code
   */
  public int hashCode() 
  {
    // Consistent with equals. m_docref must be non-null.
    return m_docref.hashCode();
  }
}

package com.sap.sxe.tms.imp;

import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.util.imp.util_object_input_stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

/**
 * Subclasses supply the concrete readers that tmsc_owner.utilx_load calls in a fixed order:
 * knowledge type, segment, author, factory.
 */
public abstract class tmsc_object_input_stream
extends
  util_object_input_stream
{
  // Definition of serilaization classes
  public static final int C_TMS_AUTHOR_INT = 0;


  /**
   * Creates a stream that reads from the specified InputStream.
   *
   * @param in input stream to read from
   * @exception StreamCorruptedException if the stream header is incorrect
   * @exception IOException if an I/O error occurs while reading stream header
   */
  public tmsc_object_input_stream (
    InputStream in)
    throws IOException, StreamCorruptedException
  {
    // The superclass constructor reads the stream header, so header errors surface here.
    super (in);
  }


  // ------------------------------------------------
  // Deserialization of tmsc objects.
  // ------------------------------------------------
  /**
   *  Deserializes an tmsi_knowledge_type from <code>this</code> stream.
   *
   * @return <code>tmsi_knowledge_type</code>.
   *
   * @exception IOException unexpected end of stream or file system error
   *            <p>
   */
  public abstract tmsi_knowledge_type tmsx_load_knowledge_type ()  throws IOException;


  /**
   *  Deserializes an tmsc_segment from <code>this</code> stream.
   *
   * @return <code>tmsi_segment</code>.
   *
   * @exception IOException unexpected end of stream or file system error
   * @exception ClassNotFoundException can't create tmsi_segment instance of the
   *                                   the specified class or cant locate the class
   *            <p>
   */
  public abstract tmsi_segment tmsx_load_segment ()  throws IOException, ClassNotFoundException ;


  /**
   *  Deserializes an tmsc_segment from a blob.
   *
   * @return <code>tmsi_segment</code> if segment found and initialized
   *                                   null else
   *            <p>
   */
  public abstract tmsi_segment tmsx_load_segment_from_blob ()  throws IOException, ClassNotFoundException ;


  /**
   *  Deserializes an tmsi_author from <code>this</code> stream.
   *
   * @return <code>tmsi_author</code>.
   *
   * @exception IOException unexpected end of stream or file system error
   *            <p>
   */
  public abstract tmsi_author tmsx_load_author () throws IOException, ClassNotFoundException ;


  /**
   *  Deserializes an owner factory from <code>this</code> stream.
   *
   * @return <code>tmsc_owner_factory</code>
   *
   * @exception IOException unexpected end of stream or file system error
   *            <p>
   */
  public abstract tmsc_owner tmsx_load_owner_factory () throws IOException ;


  // ------------------------------------------------
  // Tmsc
  // ------------------------------------------------
  private tmsc m_tmsc;

  /**
   * Gets this stream's companion tmsc instance.
   * <p>
   *
   * @return <code>this</code> stream's tmsc instance.
   */
  public tmsc tmsx_get_tmsc ()
  {
    // This is null until tmsx_set_tmsc has been called.
    return m_tmsc;
  }


  /**
   * Sets this stream's companion tmsc instance.
   * <p>
   * For internal use in tmsc deserialization only.
   *
   * @param t not null
   */
  public void tmsx_set_tmsc (tmsc t)
  {
      // The tmsc is set by tmsc deserialization so that loaders can resolve objects against it.
      m_tmsc = t;
  }
}

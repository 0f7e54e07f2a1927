package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.imp.tmsc_object_input_stream;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

/**
 * Object input stream for kb data. It provides loading of segments
 * specific to PMS and of kb_observables (type, cstic, decomp item).
 *
 */
public abstract class kb_object_input_stream extends tmsc_object_input_stream {

  /**
   * An arbitrary integer value representing the type of a
   * {@linkplain kb_type_observable} in binary data.
   */
  public static final int C_OBSERVABLE_TYPE_INT = 1;

  /**
   * An arbitrary integer value representing the type of a
   * {@linkplain kb_cstic_imp} in binary data.
   */
  public static final int C_OBSERVABLE_CSTIC_INT = 2;

  /**
   * An arbitrary integer value representing the type of a
   * {@linkplain kb_decomp_item_imp} in binary data.
   */
  public static final int C_OBSERVABLE_DECOMP_ITEM_INT = 3;

  /**
   * An arbitrary integer value representing the type of a
   * pattern in binary data.
   */
  public static final int C_PMS_PATTERN_INT = 4;

  /**
   * An arbitrary integer value representing the type of a
   * segment in binary data.
   */
  public static final int C_PMS_SEGMENT_INT = 0;

  /**
   * The kb and the control stay null until the caller sets them after construction.
   */
  private kbrti_internal m_kb;
  private kbrti_pms_control m_control;

  public kb_object_input_stream( InputStream in )
          throws java.io.IOException, StreamCorruptedException
  {
    super( in );
  }

  public kbrti_internal get_kb() {
    return m_kb;
  }

  public void set_kb(kbrti_internal kb) {
    m_kb = kb;
  }

  public void set_control(kbrti_pms_control control) {
    m_control = control;
  }

  public kbrti_pms_control get_control() {
    return m_control;
  }

  /**
   * Load an {@linkplain kb_observable} from the stream.
   *
   * @return the loaded object
   *
   * @throws IOException
   *             if an exception occurs while reading from the stream
   */
  public kb_observable kb_load_observable() throws IOException {
    // Reads the int type code first, then dispatches on it to read the rest of the object.
    return kb_load_observable(readInt());
  }

  /**
   * Internal method called by {@linkplain #kb_load_observable()}.
   * <p>
   * Subclasses should extend this method to allow loading their own types of
   * {@linkplain kb_observable}.
   *
   * @param code
   * @return the loaded {@linkplain kb_observable}
   */
  protected kb_observable kb_load_observable(int code) throws IOException {
    // The type observable is a singleton, so nothing more is read for it. The cstic and decomp
    // item codes read their own data from this stream. Any other code, including the PMS codes,
    // throws exc_not_reached unless a subclass handles it first.
    switch (code) {
    case C_OBSERVABLE_TYPE_INT:
      return kb_type_observable.C_TYPE; // singleton
    case C_OBSERVABLE_CSTIC_INT:
      return kb_cstic_imp.kb_load(this);
    case C_OBSERVABLE_DECOMP_ITEM_INT:
      return kb_decomp_item_imp.kb_load(this);
    default:
      throw new exc_not_reached();
    }
  }

  /**
   * Load a {@linkplain tmsi_segment} from the stream.
   *
   */
  @Override
public abstract tmsi_segment tmsx_load_segment() throws IOException, ClassNotFoundException;
}

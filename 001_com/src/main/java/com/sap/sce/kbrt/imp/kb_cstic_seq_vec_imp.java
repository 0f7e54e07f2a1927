package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sxe.sys.seq.vector;

/**
 * A sequence of cstics, build up on a vector.
 *
 */
public class kb_cstic_seq_vec_imp extends vector
    implements kb_cstic_seq
{
  /**
   * Vector backed variant of kb_cstic_seq.
   */
  public kb_cstic_seq_vec_imp()
  {
    super();
  }

  public kb_cstic_seq_vec_imp (int size)
  {
    super (size);
  }
}

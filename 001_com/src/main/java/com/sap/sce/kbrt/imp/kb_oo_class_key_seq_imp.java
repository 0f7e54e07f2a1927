package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_oo_class_key_seq;
import com.sap.sxe.sys.seq.vector;

/**
 * A vector of class keys. C_EMPTY is a shared empty instance.
 */
public class kb_oo_class_key_seq_imp
extends vector
implements kb_oo_class_key_seq {

  // use this one to generate an empty list
  static final kb_oo_class_key_seq_imp C_EMPTY = new kb_oo_class_key_seq_imp();

  // constructor for empty list
  kb_oo_class_key_seq_imp() { }

  // internally used
  kb_oo_class_key_seq_imp( int size )
  {
    // size is passed to the vector as its initial size.
    super( size );
  }

} // class kb_oo_class_key_seq_imp

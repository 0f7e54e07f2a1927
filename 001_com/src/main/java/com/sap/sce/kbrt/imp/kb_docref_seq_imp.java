/*
 * A vector of document references that has only a default constructor; C_EMPTY is one shared
 * instance created when the class loads.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sxe.sys.seq.vector;

/** 
 * A sequence of document references
 */
public class kb_docref_seq_imp extends vector implements kb_docref_seq
{
  public static final kb_docref_seq_imp  C_EMPTY
    = new kb_docref_seq_imp ();

/**
 * Default constructor.
 */
  public kb_docref_seq_imp ()
  {
    super ();
  }

}

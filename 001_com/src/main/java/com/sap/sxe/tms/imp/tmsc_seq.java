/*
 * Sequence type built on poc_node_seq, used as the base for labels; its assignment helper
 * delegates to the superclass.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.util.imp.po.poc_node_seq;

/**
 * Sequence.
 */
public class tmsc_seq
extends
  poc_node_seq
{
  protected tmsc_seq()
  {

  }
  /**
   * Passes the argument unchanged to the superclass constructor.
   */
  protected tmsc_seq(Object o)
  {
      super(o);
  }
  protected void tmsx_assign_seq( tmsc_seq assigned_seq )
  {
      pox_assign_node_seq( assigned_seq );
  }


}

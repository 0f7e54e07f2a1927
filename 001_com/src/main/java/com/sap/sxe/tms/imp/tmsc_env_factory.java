/*
 * Implements the pnode factory interface without building anything: each of the three factory
 * methods returns null instead of a node or sequence.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.util.imp.po.poc_data_node_seq;
import com.sap.sxe.util.imp.po.poc_node_seq;
import com.sap.sxe.util.imp.po.poc_pnode;
import com.sap.sxe.util.imp.po.poi_pnode_factory;

import java.io.Serializable;

class tmsc_env_factory implements poi_pnode_factory, Serializable {

  public tmsc_env_factory() {
  }

  /**
   * The flag is ignored, so data and plain nodes alike yield null.
   */
  public poc_pnode po_make_pnode(boolean data_node_flag) {
    return null;
  }

  public poc_node_seq po_make_node_seq() {
    return null;
  }

  public poc_data_node_seq po_make_data_node_seq() {
    return null;
  }
}

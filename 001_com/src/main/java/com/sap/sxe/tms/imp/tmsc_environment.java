/*
 * A poc_pnode subclass whose protected constructor passes assu_flag to the superclass.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.util.imp.po.poc_pnode;

public class tmsc_environment extends poc_pnode {

  protected tmsc_environment(boolean assu_flag) {
    super(assu_flag);
  }

}

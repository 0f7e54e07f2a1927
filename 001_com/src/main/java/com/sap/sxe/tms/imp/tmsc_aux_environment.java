package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.seq.ordered_set;

//
// An aux class that just extends an ordered set.
//

public class tmsc_aux_environment
  extends ordered_set {

  }

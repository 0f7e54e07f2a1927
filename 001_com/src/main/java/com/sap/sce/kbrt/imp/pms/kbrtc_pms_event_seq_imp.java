package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.hashtable;

/**
  KBRT PMS event sequence class implementation
*/

public class
kbrtc_pms_event_seq_imp
  extends hashtable
{}

package com.sap.vmc.monitor.jarm.impl;

import java.io.Serializable;

/**
 * Holds one top-list entry; rank 0 marks an unused slot.
 */
class TopStruct implements Serializable {

  /** rank of the corresponding object in top list */
  protected int rank;
  /** value */
  protected long value; 
  /** name of the corresponding object in top list */
  protected String objName;
  /** object representing the name and value in top list */
  protected Serializable obj;

  protected TopStruct() { }
}

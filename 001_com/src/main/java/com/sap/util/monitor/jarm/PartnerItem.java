package com.sap.util.monitor.jarm;

/**
 * list entry to store a registered JARM partner for callbacks
 */
public class PartnerItem {
  
  protected boolean active;
  protected String name;
  protected IJarmListener listener;
  
  protected PartnerItem(boolean active, String name, IJarmListener listener) {
    this.active = active;
    this.name = name;
    this.listener = listener;
  }
  
  
}

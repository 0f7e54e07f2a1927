package com.sap.sce.kbrt.imp;

import java.io.Serializable;
import java.util.Comparator;

//**
  // This class contains the ordering on kb_view_imp's, which enables the sorting of 
  // this class in an ordered sequence.
  // *
class kb_view_order implements Comparator, Serializable {
  //** Only instance **
  static final kb_view_order C_INSTANCE = new kb_view_order();

  //** "private" constructor, as this class is a singleton **
  private kb_view_order() {}

  //** Orders by the view code **
  @Override
  public int compare(Object o1, Object o2) {
    // Ascending by view code; equal codes compare as 0, so an ordered set keeps only one view per
    // code.
    if (((kb_view_imp) o1).kb_get_code() < ((kb_view_imp) o2).kb_get_code()) {
      return -1;
    }
    if (((kb_view_imp) o2).kb_get_code() < ((kb_view_imp) o1).kb_get_code()) {
      return 1;
    }
    return 0;
  }

}

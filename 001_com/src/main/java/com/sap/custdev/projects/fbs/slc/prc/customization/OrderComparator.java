/*
 * Orders customizing rows by ascending parameter order, so sorted lists put the lowest order
 * first; equal orders compare as 0 and keep their relative order.
 */
package com.sap.custdev.projects.fbs.slc.prc.customization;

import java.util.Comparator;

class OrderComparator implements Comparator {

 public int compare(Object custTabRow1, Object custTabRow2) {
   int custTabRow1Order = ((CustomizationTabRow) custTabRow1).getStrParameterOrder();
   int custTabRow2Order = ((CustomizationTabRow) custTabRow2).getStrParameterOrder();

       if (custTabRow1Order > custTabRow2Order) {
     return 1;
   } else if (custTabRow1Order < custTabRow2Order) {
     return -1;
   } else {
     return 0;
   }
 }
}

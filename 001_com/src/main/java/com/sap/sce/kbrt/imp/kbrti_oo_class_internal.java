/*
 * Extends kbrti_gen_oo_class so the order read by get_order can also be set.
 */
package com.sap.sce.kbrt.imp;

/**
 * replacement for oo_class
 */
public interface kbrti_oo_class_internal extends kbrti_gen_oo_class {

   @Override
   int get_order();
   void set_order(int c);
}

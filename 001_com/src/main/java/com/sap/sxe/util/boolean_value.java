/*
 * Boolean basic value with truth tests, negation and its raw boolean.
 */
package com.sap.sxe.util;



public interface    boolean_value

  extends           bdt_value {

    boolean truep();



    boolean falsep();



    boolean_value not();



    public boolean get_value();
}

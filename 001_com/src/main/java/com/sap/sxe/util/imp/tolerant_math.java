package com.sap.sxe.util.imp;

/***
 * Tolerant Arithmetic Library.
 *
 */
public abstract class tolerant_math {

  protected static final double C_EPSILON = 1.0e-6;


  /**
   * Tolerance is relative to x: with x 1000 the difference must be below 0.001.
   */
  public static boolean is_lt_p(double x, double y) {
    return Math.abs(x - y) < C_EPSILON * Math.abs(x);
  }

}

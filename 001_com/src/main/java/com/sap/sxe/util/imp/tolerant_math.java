package com.sap.sxe.util.imp;

/***
 * Tolerant Arithmetic Library.
 *
 */
public abstract class tolerant_math {

  protected static final double C_EPSILON = 1.0e-6;


  /**
   * Tolerance is relative to x: with x 1000, y must exceed x by more than 0.001.
   */
  public static boolean is_lt_p(double x, double y) {
    return (y - x) > C_EPSILON * Math.abs(x);
  }

}

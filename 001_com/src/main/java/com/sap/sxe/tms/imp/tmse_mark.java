package com.sap.sxe.tms.imp;

/**
  * An enumeration of possible mark values.
  *
  * @exclude
  */

abstract class tmse_mark
{
  /**
   * The support marks are negative like the visit marks, yet they are not accepted by
   * tmsx_legal_mark_p and print as invalid.
   */
  protected static final int C_SUPPORT_VISITED = -12;  //supports only
  protected static final int C_SUPPORT = -4;           //supports only
  protected static final int C_UNIQUE = -1;
  protected static final int C_VISITED = -2;
  protected static final int C_INITIAL = 0;
  /**
   * Positive marks flag facts for relabeling, while 0 is the untouched state.
   */
  protected static final int C_POTENTIALLY_UNFOUNDED = 4;    // facts only
  protected static final int C_INVALID_LABEL = 8;

  /**
   * Shares the value -100 with tmse_status.C_CLEANABLE.
   */
  protected static final int C_CLEANABLE = -100;

  /**
    * Predicate returning whether a mark value is valid. Method defined
    * to emulate an enumeration.
    */
  public static boolean
  tmsx_legal_mark_p (int legal_p)
  {
    // Only C_CLEANABLE, C_VISITED, C_UNIQUE, C_INITIAL, C_POTENTIALLY_UNFOUNDED and
    // C_INVALID_LABEL pass this check.
    switch (legal_p)
      {
      case C_CLEANABLE:
        return true;
      case C_VISITED:
        return true;
      case C_UNIQUE:
        return true;
      case C_INITIAL:
        return true;
      case C_POTENTIALLY_UNFOUNDED:
        return true;
      case C_INVALID_LABEL:
        return true;
      default:
        return false;
      }
  }

  /**
    * Method defined to emulate an enumeration.
    */
  public static String
  pp_string (int pp_string)
  {
    String out;
    switch (pp_string)
      {
      case C_CLEANABLE:
        out = "C_CLEANABLE";
        break;
      case C_VISITED:
        out = "C_VISITED";
        break;
      case C_UNIQUE:
        out = "C_UNIQUE";
        break;
      case C_INITIAL:
        out = "C_INITIAL";
        break;
      case C_POTENTIALLY_UNFOUNDED:
        out = "C_POTENTIALLY_UNFOUNDED";
        break;
      case C_INVALID_LABEL:
        out = "C_INVALID_LABEL";
        break;
      default:
        out = "invalid enum tmse_mark " + pp_string;
        break;
      }
    return out;
  }
}

package com.sap.sxe.tms.imp;

/**
  * An enumeration of possible justification type values.
  *
  * @see tmsc_justification
  */

public abstract class tmse_jtype
{
  /**
   * The three legal types are 16, 32 and 48, spaced 16 apart; every other value is invalid.
   */
  public static final int C_STRONG = 16;
  public static final int C_SPECIAL = 32;
  public static final int C_WEAK = 48;

  /**
    * Predicate method reporting the validity of a justification type constant passed to it as
    * an integer.
    */
  public static boolean
  tmsx_legal_jtype_p (int legal_p)
  {
    switch (legal_p)
      {
      case C_STRONG:
        return true;
      case C_SPECIAL:
        return true;
      case C_WEAK:
        return true;
      default:
        return false;
      }
  }

  /**
    * Returns a pretty-printed description of a justification type constant.
    */
  public static String
  pp_string (int pp_string)
  {
    String out;
    switch (pp_string)
      {
      case C_STRONG:
        out = "C_STRONG";
        break;
      case C_SPECIAL:
        out = "C_SPECIAL";
        break;
      case C_WEAK:
        out = "C_WEAK";
        break;
      default:
        // Unknown values are reported with their number rather than by throwing an exception.
        out = "invalid enum tmse_jtype " + pp_string;
        break;
      }
    return out;
  }
  
}

package com.sap.sxe.tms.imp;

/**
  * An enumeration of status values possible for facts, triggers, and
  * justifications.
  */

public abstract class tmse_status
{
  /**
   * Values below 0 are lifecycle states; fact values run 0, 16, 32, 48, 64; justification values
   * are 1024 and up.
   */
  public static final int C_CONSTRUCTED = -2;
  public static final int C_DELETED = -1;
  public static final int C_UNFOUNDED = 0;
  public static final int C_FALSE = 16;
  public static final int C_OUT = 32;
  public static final int C_SCREENED = 48;
  /**
   * C_IN is the only status that lets tmsc_trigger_int.tmsx_propagate_active mark a trigger
   * active.
   */
  public static final int C_IN = 64;
  public static final int C_CONFLICT = 1024;
  public static final int C_VALID = 1028;

  /**
   * Equals tmse_mark.C_CLEANABLE (-100), which marks an object cleared by cleanx.
   */
  public static final int C_CLEANABLE = -100;
 
  /**
    * Predicate method reporting the validity of a fact status constant passed to it as
    * an integer. Defined to emulate an enumeration.
    */
  public static boolean
  tmsx_legal_fact_status_p (int legal_p)
  {
    // The fact and trigger checks accept the same set, and neither accepts C_CONFLICT or C_VALID.
    switch (legal_p)
      {
      case C_CONSTRUCTED:
        return true;
      case C_DELETED:
        return true;
      case C_UNFOUNDED:
        return true;
      case C_FALSE:
        return true;
      case C_SCREENED:
        return true;
      case C_OUT:
        return true;
      case C_IN:
        return true;
      case C_CLEANABLE:
        return true;
      default:
        return false;
      }
  }
   
  /**
    * Predicate method reporting the validity of a trigger status constant passed to it as
    * an integer. Defined to emulate an enumeration.
    */
  public static boolean
  tmsx_legal_trigger_status_p (int legal_p)
  {
    switch (legal_p)
      {
      case C_CONSTRUCTED:
        return true;
      case C_DELETED:
        return true;
      case C_UNFOUNDED:
        return true;
      case C_FALSE:
        return true;
      case C_SCREENED:
        return true;
      case C_OUT:
        return true;
      case C_IN:
        return true;
      case C_CLEANABLE:
        return true;
      default:
        return false;
      }
  }
  
  /**
    * Predicate method reporting the validity of a JST status constant passed to it as
    * an integer. Defined to emulate an enumeration.
    */
  public static boolean
  tmsx_legal_jst_status_p (int legal_p)
  {
    // A justification is legal only in the CONSTRUCTED, DELETED, CONFLICT or VALID states, never
    // in a fact status such as C_IN.
    switch (legal_p)
      {
      case C_CONSTRUCTED:
        return true;
      case C_DELETED:
        return true;     //these are needed to be able to delete justification when deleting facts
      case C_CONFLICT:
        return true;
      case C_VALID:
        return true;
      default:
        return false;
      }
  }
  
  /**
    * Returns a pretty-printed description of a status constant.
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
      case C_CONSTRUCTED:
        out = "C_CONSTRUCTED";
        break;
      case C_DELETED:
        out = "C_DELETED";
        break;
      case C_UNFOUNDED:
        out = "C_UNFOUNDED";
        break;
      case C_FALSE:
        out = "C_FALSE";
        break;
      case C_SCREENED:
        out = "C_SCREENED";
        break;
      case C_OUT:
        out = "C_OUT";
        break;
      case C_IN:
        out = "C_IN";
        break;
      case C_CONFLICT:
        out = "C_CONFLICT";
        break;
      case C_VALID:
        out = "C_VALID";
        break;
      default:
        out = "invalid enum tmse_status " + pp_string;
        break;
      }
    return out;
  }
  
}

package com.sap.sce.kbrt;

/**
*
*  The class kb_cstic_kind represents characteristic kinds
*/

public class kb_cstic_kind
{

  /**
   *  the int representation of the single value kind
   */
  public static final int C_SV_INT = 1;

  /**
   *  the int representation of the multiple value kind
   */
  public static final int C_MV_INT = 2;

  /**
   *  the int representation of the restrictable single value kind
   */
  public static final int C_RSV_INT = 3;

  /**
   *  the int representation of the restrictable multiple value kind
   */
  public static final int C_RMV_INT = 4;

  /**
   *  the int representation of the balanced kind
   */
  public static final int C_BALANCED_INT = 5;

  /**
   *  the int representation of the aggregating kind
   */
  public static final int C_SIMPLE_AGGR_INT = 6;

  /**
   *  the textual respresentation of a cstic kind
   */
  public static final String C_KIND_DESCRIPTION[] = { "SV",
                                                      "MV",
                                                      "RSV",
                                                      "RMV",
                                                      "BALANCED",
                                                      "SIMPLE AGGREGATION" };


  /**
   *   Determines, whether the characteristic is single valued or not.
   *
   *  @param int int representation of the characteristic type
   *  @return boolean, true, if characteristic is single valued
   *  @see #C_SV_INT
   *  @see #C_RSV_INT
   *  @see #C_SIMPLE_AGGR_INT
   */
  public static boolean  kb_single_valued_p(int kind)
    {  return (   kind == C_SV_INT
               || kind == C_RSV_INT
               || kind == C_SIMPLE_AGGR_INT); }


  /**
   *
   *   @param int int representation of the characteristic type
   *   @return boolean, true, if characteristic is aggregating.
   *   @see #C_SIMPLE_AGGR_INT
   */
  public static boolean kb_aggregating_p(int kind)
    {  return kind == C_SIMPLE_AGGR_INT; }


  /**
   *
   *   @param int int representation of the characteristic type
   *   @return boolean, true, if characteristic is balanced.
   *   @see #C_BALANCED_INT
   */
  public static boolean kb_balance_p(int kind)
    {  return kind == C_BALANCED_INT; }


  /**
   *
   *   @param int int representation of the characteristic type
   *   @return boolean, true, if characteristic is restrictable.
   *   @see #C_RSV_INT
   *   @see #C_RMV_INT
   */
  public static boolean kb_restrictable_p(int kind)
    {  return (   kind == C_RMV_INT
               || kind == C_RSV_INT); }


  /**
   *  The <CODE>String</CODE> representation of the characteristic kind.
   *
   *  @param int int representation of the object kind
   *  @return the <CODE>String</CODE> representation of the characteristic kind.
   */
  public static String toString(int kind)
  {
    // Kinds are numbered from 1, so kind k uses description k-1. Example: 3 gives "RSV"; 0 or 7
    // gives "out of range".
    if (0 < kind && kind <= C_KIND_DESCRIPTION.length)
      return "#[kind: "+C_KIND_DESCRIPTION[kind-1]+ "]";
    else
      return "#[kind: "+kind+" out of range]";
  }


}

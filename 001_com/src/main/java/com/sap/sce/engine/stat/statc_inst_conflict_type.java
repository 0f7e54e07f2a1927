/*
 * Defines a fixed set of conflict kinds as shared constants, each pairing a display name with an
 * integer code. The constructor is private, so the ten public constants are the only instances
 * created in this class. Callers compare them through equals, which looks only at the code.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.stat_inst_conflict_type;

import java.io.Serializable;

public class statc_inst_conflict_type 
    implements stat_inst_conflict_type, Serializable {

  /**
   * These codes drive equals and hashCode. The constraint conflict uses -1 and the others run from
   * 1 to 9.
   */
  private static final int C_CSTR_CONFLICT_INT     		= -1;
  private static final int C_VALUE_CONFLICT_INT    		= 1;
  private static final int C_STATIC_DOMAIN_CONFLICT_INT		= 2;
  private static final int C_RESTR_DOMAIN_CONFLICT_INT		= 3;
  private static final int C_NIL_VALUE_CONFLICT_INT		= 4;
  private static final int C_NIL_REQUIRED_CONFLICT_INT		= 5;
  private static final int C_EMPTY_TYPE_CONFLICT_INT		= 6;
  private static final int C_POS_DOMAIN_CONFLICT_INT		= 7;
  private static final int C_EMPTY_POS_DOMAIN_CONFLICT_INT	= 8;
  private static final int C_EXCLUDED_VALUE_CONFLICT_INT	= 9;

  /**
   * The names are free display text and play no part in equality.
   */
  public static final statc_inst_conflict_type C_CSTR_CONFLICT
      		= new statc_inst_conflict_type("Constraint conflict", 
					C_CSTR_CONFLICT_INT);
  public static final statc_inst_conflict_type C_VALUE_CONFLICT
      		= new statc_inst_conflict_type("Cstic value conflict", 
					C_VALUE_CONFLICT_INT);
  public static final statc_inst_conflict_type C_STATIC_DOMAIN_CONFLICT
		= new statc_inst_conflict_type("Cstic static domain conflict",
					C_STATIC_DOMAIN_CONFLICT_INT);
  public static final statc_inst_conflict_type C_RESTR_DOMAIN_CONFLICT
      		= new statc_inst_conflict_type("Cstic restricted domain conflict", 
					C_RESTR_DOMAIN_CONFLICT_INT);
  public static final statc_inst_conflict_type C_NIL_VALUE_CONFLICT              
      		= new statc_inst_conflict_type("Cstic NIL value assgmnt conflict", 
					C_NIL_VALUE_CONFLICT_INT);
  public static final statc_inst_conflict_type C_NIL_REQUIRED_CONFLICT              
      		= new statc_inst_conflict_type("Cstic NIL value / required conflict", 
					C_NIL_REQUIRED_CONFLICT_INT);
  public static final statc_inst_conflict_type C_EMPTY_TYPE_CONFLICT     	
      		= new statc_inst_conflict_type("Incompatible type specialization conflict", 
					C_EMPTY_TYPE_CONFLICT_INT);
  public static final statc_inst_conflict_type C_POS_DOMAIN_CONFLICT
      		= new statc_inst_conflict_type("Restricted Pos Domain conflict",
					C_POS_DOMAIN_CONFLICT_INT);
  public static final statc_inst_conflict_type C_EMPTY_POS_DOMAIN_CONFLICT
      		= new statc_inst_conflict_type("Empty restricted Pos Domain conflict",
					C_EMPTY_POS_DOMAIN_CONFLICT_INT);
  public static final statc_inst_conflict_type C_EXCLUDED_VALUE_CONFLICT
      		= new statc_inst_conflict_type("Cstic excluded value conflict",
					C_EXCLUDED_VALUE_CONFLICT_INT);

    private String m_name;
    private int m_value;


    public int get_value()
    {
	return m_value;
    }

    public String get_name()
    {
	return m_name;
    }

    /**
     * Because the constructor is private, new kinds can only be added as further constants here.
     */
    private statc_inst_conflict_type(String name, int value)
    {
      m_name = name;
      m_value = value;
    }

    /**
     * Compares codes, not references, so a copy made by Java deserialization still equals its
     * constant. Two kinds given the same code would count as equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj instanceof statc_inst_conflict_type) {
              return ((statc_inst_conflict_type)obj).m_value == m_value;
        } else return false;
    }

    /**
     * Returns the code, so equal kinds hash alike, in line with equals.
     */
    public int hashCode()
    {
        return m_value;
    }
}

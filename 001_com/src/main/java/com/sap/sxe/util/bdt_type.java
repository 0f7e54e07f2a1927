/*
 * Describes a basic data type: its integer type code, its length, and how to build values and
 * domain elements from strings or database results. The eight basic codes are negative, from -1 to
 * -8; the abstract-data-type code is a positive 10.
 */
package com.sap.sxe.util;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_database_error;


public interface    bdt_type

  extends           cstic_type_descriptor
{
  static final int C_STRING_TYPE_DESCRIPTOR = -1;
  static final int C_FLOAT_TYPE_DESCRIPTOR = -2;
  static final int C_INTEGER_TYPE_DESCRIPTOR = -3;
  static final int C_FIXED_POINT_TYPE_DESCRIPTOR = -4;
  static final int C_CURRENCY_TYPE_DESCRIPTOR = -5;
  static final int C_DATE_TYPE_DESCRIPTOR = -6;
  static final int C_TIME_TYPE_DESCRIPTOR = -7;
  static final int C_BOOLEAN_TYPE_DESCRIPTOR = -8;
  static final int C_ADT_TYPE_DESCRIPTOR = 10;

  int get_type_code ();
  Integer get_length();


  bdt_value bdt_value_from_string (String data)
  throws IllegalArgumentException;

					
  /**
   * Reads the value at position n of a database result, so callers must pass a position that
   * exists in p_data.
   */
  bdt_value bdt_value_from_db(res p_data,
			      int n )
    throws exc_database_error, IllegalArgumentException;
    
    
  /**
   * Builds a domain element rather than a plain value, using the given padding and fixed-point
   * length while it parses data.
   */
  sequence_domain_element bdt_domain_element_from_string (String data,
      							  String padding, int fpoint_length )
    throws IllegalArgumentException;
	
    
};

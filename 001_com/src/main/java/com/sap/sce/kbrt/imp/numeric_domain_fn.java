package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.imp.numeric_type_imp;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

/**
 * Function sets the domain.
 * No default domain necessary because the template handles this.
 */
public class numeric_domain_fn implements cstic_data_fn {

	/**
    C_NUMERIC_DOMAIN_UNITY               : Value equals one Value
    C_NUMERIC_DOMAIN_OPEN_RIGHT          : interval with fixed minimum
    C_NUMERIC_DOMAIN_CLOSED              : fully specified closed interval
    C_NUMERIC_DOMAIN_OPEN_BOTH           : fully specified open interval
    C_NUMERIC_DOMAIN_OPEN_LEFT           : interval with fixed maximum
    C_NUMERIC_DOMAIN_OPEN_HIGH           : one value as half open interval
    C_NUMERIC_DOMAIN_CLOSED_HIGH         : one value as half open interval
    C_NUMERIC_DOMAIN_OPEN_LOW            : one value as half open interval
    C_NUMERIC_DOMAIN_CLOSED_LOW          : one value as half open interval
    C_NUMERIC_DOMAIN_UNBOUNDED           : unbounded interval
    @see xnumeric_interval
    @see xnumeric_interval_domain
	*/

	public static final int C_NUMERIC_DOMAIN_UNITY                     =  1;
	/**
	 * Codes are read from the database column; kbrtx_create_domain maps each to lower and upper
	 * bound kinds.
	 */
	public static final int C_NUMERIC_DOMAIN_OPEN_RIGHT                =  2;
	public static final int C_NUMERIC_DOMAIN_CLOSED                    =  3;
	public static final int C_NUMERIC_DOMAIN_OPEN_BOTH                 =  4;
	public static final int C_NUMERIC_DOMAIN_OPEN_LEFT                 =  5;
	public static final int C_NUMERIC_DOMAIN_OPEN_HIGH                 =  6;
	public static final int C_NUMERIC_DOMAIN_CLOSED_HIGH               =  7;
	public static final int C_NUMERIC_DOMAIN_OPEN_LOW                  =  8;
	public static final int C_NUMERIC_DOMAIN_CLOSED_LOW                =  9;
	public static final int C_NUMERIC_DOMAIN_UNBOUNDED                 = 10;
	
	/**
	 * Shared instance returned for every UNBOUNDED code rather than creating a new interval.
	 */
	private static xnumeric_interval C_UNBOUNDED_INTERVAL = 
       new xnumeric_interval ("-inf", 0.0, 0.0, "+inf");

	/**
	 * Stateless singleton; the constructor is private so this is the only instance.
	 */
	static final cstic_data_fn C_INSTANCE = new numeric_domain_fn();

	private numeric_domain_fn()
	{
	}
	
	// implemtent cstic_data_fn

	/**
	* Read the column values from the result set into the bdt_class_cstic.
	* get all values from row for one bdt_class_cstic
	*/
	@Override
	public void process(final res p_rs,
						final kbrti_bdt_class_cstic_internal p_class_char,
						final String p_table_name,
						final kbrti_symbol_mapper p_mapper,
						 int col_pos) {
		// type descriptor of the cstic, used to validate the domain values
		final numeric_type_imp type_desc = (numeric_type_imp) p_class_char.kbrtx_get_cstic().kb_get_type_descriptor();
		// Three consecutive columns starting at col_pos: from, to, code.
		final  Integer raw_from;
		Integer raw_to;
		final  Integer code;
		raw_from = p_rs.db_get_row_element_int(col_pos ++);
		raw_to   = p_rs.db_get_row_element_int(col_pos ++);
		code     = p_rs.db_get_row_element_int(col_pos ++);
		// A unity domain may store its single value with the to column null or zero; to is then
		// set to from. Example: from 5, to 0 becomes to 5.
		if ( code.intValue() == C_NUMERIC_DOMAIN_UNITY ) {
			if ( null == raw_to )
				{ raw_to = raw_from; }
			else
				if ( 0 == raw_to.intValue() )
					{ raw_to = raw_from; }
			}

		numeric_value value_from;
		numeric_value value_to;
		value_from = null;
		value_to   = null;
		// Single-value codes only use from; interval codes use both bounds. Null raw ids leave the
		// value null.
		switch ( code) {
			case C_NUMERIC_DOMAIN_UNITY:
			case C_NUMERIC_DOMAIN_OPEN_HIGH:
			case C_NUMERIC_DOMAIN_CLOSED_HIGH:
			case C_NUMERIC_DOMAIN_OPEN_LOW:
			case C_NUMERIC_DOMAIN_CLOSED_LOW : {
				if ( raw_from != null )
				    value_from = (numeric_value) p_mapper.kbrtx_get_symbol(raw_from);
				value_to = null;
				break;
			}
			case C_NUMERIC_DOMAIN_OPEN_RIGHT:
			case C_NUMERIC_DOMAIN_CLOSED:
			case C_NUMERIC_DOMAIN_OPEN_BOTH:
			case C_NUMERIC_DOMAIN_OPEN_LEFT: {
				if ( null != raw_from )
				    value_from = (numeric_value) p_mapper.kbrtx_get_symbol(raw_from);
				else
				    value_from =  null;
				if ( null != raw_to )
				    value_to = (numeric_value)p_mapper.kbrtx_get_symbol(raw_to);
				else
				    value_to  = null;
				break;
			}
			case C_NUMERIC_DOMAIN_UNBOUNDED:
				break;
		// Unknown codes fail here before any interval is built.
		default: throw new IllegalArgumentException(
			"xnumeric_interval: illegal interval type: " + code.intValue());
		}
		//all values of the database must match the type
		if ( null != value_from  && ! type_desc.satisfies_value_p (value_from)) {
			// Every non-null bound must satisfy the cstic's numeric type, otherwise the database
			// is reported inconsistent.
			throw new exc_inconsistent_database (p_table_name + ": value "+ value_from + " does not match type " + type_desc);
		}
		if ( null != value_to  && ! type_desc.satisfies_value_p (value_to)) {
			throw new exc_inconsistent_database (p_table_name + ": value "+ value_to + " does not match type " + type_desc);
        }
		// Uses code, not raw_to, so the unity adjustment above only matters for the switch, not
		// for the interval.
		kbrtx_add_numeric_domain_element (value_from, value_to, code, p_class_char);
	}

	/**
	 * Create the domain-element (or interval) given by the parameters.
	 * Bound kinds: 0 = lower unbounded, 1 = excluded value, 2 = included value, 3 = upper unbounded.
	 * @param from
	 * @param to
	 * @param code one of the C_NUMERIC_DOMAIN_* constants
	 */
	public static xnumeric_interval kbrtx_create_domain (
								  numeric_value from, numeric_value to, Integer code)
	{
		// Lower bound kind: 2 includes from, 1 excludes it, 0 makes it unbounded.
		final xnumeric_bound lo;
		switch (code)
		{
			case C_NUMERIC_DOMAIN_UNITY:
			case C_NUMERIC_DOMAIN_OPEN_RIGHT:
			case C_NUMERIC_DOMAIN_CLOSED:
			case C_NUMERIC_DOMAIN_CLOSED_LOW:
				lo = new xnumeric_bound (from, 2);
							   break;
			case   C_NUMERIC_DOMAIN_OPEN_BOTH:
			case   C_NUMERIC_DOMAIN_OPEN_LEFT:
			case   C_NUMERIC_DOMAIN_OPEN_LOW:
				lo = new xnumeric_bound (from, 1);
								break;
			case   C_NUMERIC_DOMAIN_OPEN_HIGH :
			case   C_NUMERIC_DOMAIN_CLOSED_HIGH:
				lo = new xnumeric_bound (null, 0);
							break;
			// Returns before the second switch, which has no UNBOUNDED case.
			case   C_NUMERIC_DOMAIN_UNBOUNDED:
								return C_UNBOUNDED_INTERVAL;
			default :
				throw new exc_not_reached ();
		}
		// Upper bound kind. For UNITY both bounds use from, so 5 gives [5,5]. OPEN_HIGH gives
		// values below from, CLOSED_LOW gives from and above.
		final xnumeric_bound hi;
		switch (code)
		{
			case   C_NUMERIC_DOMAIN_CLOSED_HIGH:
			case   C_NUMERIC_DOMAIN_UNITY:
				hi = new xnumeric_bound (from, 2);
							   break;
			case   C_NUMERIC_DOMAIN_CLOSED_LOW:
			case   C_NUMERIC_DOMAIN_OPEN_LOW:
				hi = new xnumeric_bound (null, 3);
							break;
			// OPEN_LEFT excludes from but includes to, so from 1 and to 3 give (1,3].
			case   C_NUMERIC_DOMAIN_OPEN_LEFT :
			case   C_NUMERIC_DOMAIN_CLOSED:
				hi = new xnumeric_bound (to, 2);
							   break;
			// OPEN_RIGHT includes from but excludes to, so from 1 and to 3 give [1,3).
			case   C_NUMERIC_DOMAIN_OPEN_RIGHT :
			case   C_NUMERIC_DOMAIN_OPEN_BOTH:
				hi = new xnumeric_bound (to, 1);
							  break;
			case   C_NUMERIC_DOMAIN_OPEN_HIGH:
				hi = new xnumeric_bound (from, 1);
							break;
			default :
				throw new exc_not_reached ();
		}
		return new xnumeric_interval (lo, hi);
	}
	
	/**
	 * Creates the interval given by the parameters and pushes it onto the
	 * localized domain of the class cstic.
	 */
	public static void kbrtx_add_numeric_domain_element
							(numeric_value from,
								  numeric_value to,
								  Integer code,
								  kbrti_bdt_class_cstic_internal class_cstic)
	{
		final xnumeric_interval interval;
		interval = kbrtx_create_domain (from, to, code);
		final xnumeric_interval_domain dom; // current domain
		// Appends to the localized domain of the class cstic, so each processed row adds one
		// interval.
		dom = (xnumeric_interval_domain)class_cstic.kbrtx_get_localized_domain ();
		dom.push (interval);
	}
}

package com.sap.sce.kbrt.util.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.util.cfg_inst_delta;
import com.sap.sce.kbrt.util.instance_comparator;
import com.sap.sxe.sys.seq.hashtable;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

//=============================================================================

/**
 * Implementation of instance comparator.
 */ 

public class
instance_comparator_imp
implements instance_comparator
{
	/**
	 * Orders values by "characteristic:value" text, so a characteristic with several values keeps
	 * each value as its own entry.
	 */
	private final static Comparator C_VALUE_COMPARATOR =
		new Comparator() {
			public int
			compare(
				Object o1,
				Object o2)
			{
				cfg_ext_cstic_val cv1 = (cfg_ext_cstic_val) o1;

				cfg_ext_cstic_val cv2 = (cfg_ext_cstic_val) o2;

				// Built the same way as the keys in compare and get_cstic_values_by_key, so
				// sorting and lookup agree on what counts as one value.
				String key_1 = cv1.get_charc() + ":" + cv1.get_value();

				String key_2 = cv2.get_charc() + ":" + cv2.get_value();

				return key_1.compareTo(key_2);
			} // method compare
		};

//-----------------------------------------------------------------------------

public
instance_comparator_imp(
	)
{
	// NOOP
}

//-----------------------------------------------------------------------------

public double
compare(
	cfg_ext_inst inst_1,
	cfg_ext_inst inst_2)
{
	if ( inst_1 == null ) {
		throw new NullPointerException("inst_1 is null");
	}

	if ( inst_2 == null ) {
		throw new NullPointerException("inst_2 is null");
	}

	// Instances with a different object type, class type or object key never count as similar at
	// all.
	if ( !inst_1.get_obj_type().equals(inst_2.get_obj_type()) ||
		!inst_1.get_class_type().equals(inst_2.get_class_type()) ||
		!inst_1.get_obj_key().equals(inst_2.get_obj_key()) )
	{
			return 0.0;
	}

	cfg_ext_cstic_val_seq cvs_1 = inst_1.get_cstics_values();

	cfg_ext_cstic_val_seq cvs_2 = inst_2.get_cstics_values();

	int n1 = cvs_1.length();

	int n2 = cvs_2.length();

	// Two instances without values count as fully similar, which also avoids dividing by zero.
	if ( n1 == 0 && n2 == 0 ) {
		return 1.0;
	}

	double rate = 0.0;

	hashtable cstic_values_2 = get_cstic_values_by_key(cvs_2);

	Enumeration e = cvs_1.elements();

	while ( e.hasMoreElements() ) {
		cfg_ext_cstic_val cv_1 = (cfg_ext_cstic_val) e.nextElement();

		String key = cv_1.get_charc() + ":" + cv_1.get_value();

		cfg_ext_cstic_val cv_2 = (cfg_ext_cstic_val) cstic_values_2.find(key);

		// Only the pair of characteristic and value counts; a characteristic with a changed value
		// does not match.
		if ( cv_2 != null ) {
			rate += 1.0;
		}
	} // while

	// Share of matching values over the larger list: 2 shared of 3 values against 4 gives 2.0 / 4
	// = 0.5, in the range 0..1.
	return rate / Math.max(n1, n2);
}

//-----------------------------------------------------------------------------

private hashtable
get_cstic_values_by_key(
	cfg_ext_cstic_val_seq cvs)
{
	hashtable result = new hashtable();

	Enumeration e = cvs.elements();

	while ( e.hasMoreElements() ) {
		cfg_ext_cstic_val cv = (cfg_ext_cstic_val) e.nextElement();

		String key = cv.get_charc() + ":" + cv.get_value();

		// Duplicate keys keep only one entry, which is enough for the lookup in compare.
		result.push(key, cv);
	}

	return result;
}
// end get_cstic_values_by_key method

//-----------------------------------------------------------------------------

public boolean
diff(
	cfg_ext_inst inst_1,
	cfg_ext_inst inst_2,
	PrintWriter pw)
{
	// true as soon as any difference has been printed
	boolean result = false;

	// Compare the "micro structures" of the instances (object key, type, class, ...)

	if ( !inst_1.get_obj_key().equals(inst_2.get_obj_key()) ||
	!inst_1.get_obj_type().equals(inst_2.get_obj_type()) ||
	!inst_1.get_class_type().equals(inst_2.get_class_type()) )
	{
		// If any of them differ, print them to the PW.
		print_to_diff(1, inst_1, pw);

		print_to_diff(2, inst_2, pw);

		result = true;
	}

	// Compare the instance values of inst_1 and inst_2.

	Comparator comp = C_VALUE_COMPARATOR;

	// Sorted sets allow one merge pass over both instances; duplicate characteristic:value entries
	// collapse into one.
	TreeSet s1 = new TreeSet(comp);

	Enumeration e = inst_1.get_cstics_values().elements();

	while ( e.hasMoreElements() ) {
		s1.add(e.nextElement());
	}

	TreeSet s2 = new TreeSet(comp);

	Enumeration e1 = inst_2.get_cstics_values().elements();

	while ( e1.hasMoreElements() ) {
		s2.add(e1.nextElement());
	}

	Iterator i1 = s1.iterator();

	Iterator i2 = s2.iterator();

	cfg_ext_cstic_val cv1 = _get_next_or_null(i1);

	cfg_ext_cstic_val cv2 = _get_next_or_null(i2);

	// Merge walk: equal entries move both sides forward, otherwise the smaller entry exists on one
	// side only and is printed.
	while ( cv1 != null || cv2 != null ) {

		if ( cv1 == null ) {
			// no cv's left in s1

			print_to_diff(2, cv2, pw);

			result = true;

			cv2 = _get_next_or_null(i2);

		} else if ( cv2 == null ) {
			// no cv's left in s2

			print_to_diff(1, cv1, pw);

			result = true;

			cv1 = _get_next_or_null(i1);

		} else {
			// there are further cv's to compare in the sets s1 and s2

			int comp_result = comp.compare(cv1, cv2);

			if ( comp_result == 0 ) {
				// both cv's are equal; set next cv's

				cv1 = _get_next_or_null(i1);

				cv2 = _get_next_or_null(i2);

			} else if ( comp_result < 0 ) {
				// cv1 lower than cv2 ; "cv1" is only in s1

				print_to_diff(1, cv1, pw);

				result = true;

				cv1 = _get_next_or_null(i1);

			} else {
				// cv1 greater than cv2 ; "cv2" is only in s2

				print_to_diff(2, cv2, pw);

				result = true;

				cv2 = _get_next_or_null(i2);
			}
		} // if

	} // while

	// A blank line closes each instance block, but only when something was printed.
	if ( result ) {
		pw.println();
	}

	return result;
}
// end diff method

//-----------------------------------------------------------------------------

private cfg_ext_cstic_val
_get_next_or_null(
	Iterator i)
{
	return i.hasNext() ? (cfg_ext_cstic_val) i.next() : null;
}

//-----------------------------------------------------------------------------

private void
print_to_diff(
	int side,
	Object obj,
	PrintWriter pw)
{
	// Check the "side" to determine whether the values from the first or the second instance are printed.

	if ( side == 1 ) {
		pw.println("<< " + obj);
	} else {
		pw.println(">> " + obj);
	}
}
// end print_to_diff method

//-----------------------------------------------------------------------------

public cfg_inst_delta
diff(
	cfg_ext_inst inst_1,
	cfg_ext_inst inst_2)
{
	// The ids are stored first; the delta only counts as a change if a field or value check below
	// adds to it.
	cfg_inst_delta result = new cfg_inst_delta(inst_1.get_inst_id(), inst_2.get_inst_id());

	String field_name = "OBJ_KEY";

	String value_1 = inst_1.get_obj_key();

	String value_2 = inst_2.get_obj_key();

	// call a check method for the delta and add it to the change record if necessary

	check_inst_delta(field_name, value_1, value_2, result);

	// CLASS_TYPE

	field_name = "CLASS_TYPE";

	value_1 = inst_1.get_class_type();

	value_2 = inst_2.get_class_type();

	check_inst_delta(field_name, value_1, value_2, result);

	// OBJ_TYPE

	field_name = "OBJ_TYPE";

	value_1 = inst_1.get_obj_type();

	value_2 = inst_2.get_obj_type();

	check_inst_delta(field_name, value_1, value_2, result);

	// QUANTITY

	field_name = "QUANTITY";

	// Quantity is compared as text, so the same amount written differently counts as a difference.
	value_1 = inst_1.get_quantity();

	value_2 = inst_2.get_quantity();

	check_inst_delta(field_name, value_1, value_2, result);

	// QUANTITY_UNIT

	field_name = "QUANTITY_UNIT";

	value_1 = inst_1.get_quantity_unit();

	value_2 = inst_2.get_quantity_unit();

	check_inst_delta(field_name, value_1, value_2, result);

	// CONSISTENT

	field_name = "CONSISTENT";

	value_1 = String.valueOf(inst_1.is_consistent_p());

	value_2 = String.valueOf(inst_2.is_consistent_p());

	check_inst_delta(field_name, value_1, value_2, result);

	// COMPLETE

	field_name = "COMPLETE";

	value_1 = String.valueOf(inst_1.is_complete_p());

	value_2 = String.valueOf(inst_2.is_complete_p());

	check_inst_delta(field_name, value_1, value_2, result);

	// Compare now the instance values.

	check_value_deltas(inst_1, inst_2, result);

	// Null when no check recorded a change, which config_comparator_imp.diff relies on to skip the
	// pair.
	return result.get_change_type() == null ? null : result;
}
// end public diff method

//-----------------------------------------------------------------------------

private void
check_inst_delta(
	String field_name,
	String value_1,
	String value_2,
	cfg_inst_delta delta)
{
	// call add_inst delta if the values differ

	if ( !value_1.equals(value_2) ) {
		// A null value_1 throws here, while a null value_2 is reported as a difference.
		delta.add_inst_delta(field_name, value_1, value_2);
	}
}
// end check_inst_delta method

//-----------------------------------------------------------------------------

private void
check_value_deltas(
	cfg_ext_inst inst_1,
	cfg_ext_inst inst_2,
	cfg_inst_delta result)
{
	// Compare the instance values of inst_1 and inst_2.

	Comparator comp = C_VALUE_COMPARATOR;

	TreeSet s1 = new TreeSet(comp);

	Enumeration e = inst_1.get_cstics_values().elements();

	while ( e.hasMoreElements() ) {
		s1.add(e.nextElement());
	}

	TreeSet s2 = new TreeSet(comp);

	Enumeration e1 = inst_2.get_cstics_values().elements();

	while ( e1.hasMoreElements() ) {
		s2.add(e1.nextElement());
	}

	Iterator i1 = s1.iterator();

	Iterator i2 = s2.iterator();

	cfg_ext_cstic_val cv1 = _get_next_or_null(i1);

	cfg_ext_cstic_val cv2 = _get_next_or_null(i2);

	// Same merge walk as the printing diff: "D" for values only in inst_1, "I" for values only in
	// inst_2.
	while ( cv1 != null || cv2 != null ) {

		if ( cv1 == null ) {
			// no cv's left in s1

			result.add_value_delta(cv2, "I");

			cv2 = _get_next_or_null(i2);

		} else if ( cv2 == null ) {
			// no cv's left in s2

			result.add_value_delta(cv1, "D");

			cv1 = _get_next_or_null(i1);

		} else {
			// there are further cv's to compare in the sets s1 and s2

			int comp_result = comp.compare(cv1, cv2);

			if ( comp_result == 0 ) {
				// both cv's are equal; set next cv's

				cv1 = _get_next_or_null(i1);

				cv2 = _get_next_or_null(i2);

			} else if ( comp_result < 0 ) {
				// cv1 is lower than cv2; so "cv1" is only in s1

				result.add_value_delta(cv1, "D");

				cv1 = _get_next_or_null(i1);

			} else {
				// cv1 is greater than cv2; so "cv2" is only in s2

				result.add_value_delta(cv2, "I");

				cv2 = _get_next_or_null(i2);
			}
		} // if

	} // while
}
// end of check_value_deltas method

//-----------------------------------------------------------------------------


} // end instance_comparator_imp class

//=============================================================================

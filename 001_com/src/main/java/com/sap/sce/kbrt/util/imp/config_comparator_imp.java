/*
 * Compares two extended configurations by pairing their instances through structural path keys,
 * then scoring, printing or recording the differences. get_insts_by_key walks each configuration
 * from its root through its parts and maps a path string to an instance id. find_best_matches
 * pairs ids that share a key and removes each paired key from the cfg_2 map, so what is left there
 * is the set of cfg_2-only instances. compare averages the per-instance similarity from the
 * instance comparator. Both diff methods use match_instances_basic, which skips similarity, and
 * walk the cfg_1 matches first and the cfg_2 leftovers second.
 */
package com.sap.sce.kbrt.util.imp;

import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.cfg_inst_delta;
import com.sap.sce.kbrt.util.config_comparator;
import com.sap.sce.kbrt.util.ext_config_delta;
import com.sap.sce.kbrt.util.instance_comparator;
import com.sap.sce.kbrt.util.instance_match;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.sys.seq.vector;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.Enumeration;

//=============================================================================

/**
 * Implementation of configuration comparator. 
 */

public class
config_comparator_imp
implements config_comparator
{
	/**
	 * Never null after construction, because the constructor substitutes
	 * instance_comparator.C_DEFAULT when given null; every similarity and per-instance diff goes
	 * through it.
	 */
	private instance_comparator m_icomp;

//-----------------------------------------------------------------------------

public
config_comparator_imp(
	instance_comparator icomp)
{
	if ( icomp == null ) {
		icomp = instance_comparator.C_DEFAULT;
	}

	m_icomp = icomp;
}

//-----------------------------------------------------------------------------

public instance_comparator
get_instance_comparator()
{
	return m_icomp;
}

//-----------------------------------------------------------------------------

public double
compare(
	ext_configuration cfg_1,
	ext_configuration cfg_2)
{
	// match_instances rejects null configurations, so the length calls below only run on non-null
	// inputs; matches holds one entry per cfg_1 instance, with similarity 0 for the unmatched
	// ones.
	read_only_sequence matches = match_instances(cfg_1, cfg_2);

	int n1 = cfg_1.get_insts().length();

	int n2 = cfg_2.get_insts().length();

	return average_similarity(matches, n1, n2);
}

//-----------------------------------------------------------------------------

public hashtable
match_instances(
	ext_configuration cfg_1,
	ext_configuration cfg_2)
{
	if ( cfg_1 == null ) {
		throw new NullPointerException("cfg_1 is null");
	}

	if ( cfg_2 == null ) {
		throw new NullPointerException("cfg_2 is null");
	}

	hashtable insts_1_by_key = get_insts_by_key(cfg_1);

	hashtable insts_2_by_key = get_insts_by_key(cfg_2);

	// Passing true makes each paired instance get a similarity score from the instance comparator;
	// unpaired ones keep 0.
	return find_best_matches(insts_1_by_key, insts_2_by_key, cfg_1, cfg_2, true);
}

//-----------------------------------------------------------------------------

public Object[]
match_instances_basic(
	ext_configuration cfg_1,
	ext_configuration cfg_2)
{
	if ( cfg_1 == null ) {
		throw new NullPointerException("cfg_1 is null");
	}

	if ( cfg_2 == null ) {
		throw new NullPointerException("cfg_2 is null");
	}

	Object[] result = new Object[2];

	hashtable insts_1_by_key = get_insts_by_key(cfg_1);

	hashtable insts_2_by_key = get_insts_by_key(cfg_2);

	// Must run before get_inst_ids, because find_best_matches deletes every matched key from
	// insts_2_by_key, so result[1] then lists only the ids of cfg_2 instances with no partner in
	// cfg_1.
	result[0] = find_best_matches(insts_1_by_key, insts_2_by_key, cfg_1, cfg_2, false);

	result[1] = get_inst_ids(insts_2_by_key);

	return result;
}

//-----------------------------------------------------------------------------

public hashtable
get_insts_by_key(
	ext_configuration cfg)

{
	hashtable result = new hashtable();

	Integer root_id = cfg.get_root_id();

	// The root is keyed by the empty path; each part below it adds a segment to its parent's path.
	String path = "";

	add_part_inst_by_key(path, root_id, cfg, result);

	return result;
}

//-----------------------------------------------------------------------------

void
add_part_inst_by_key(
	String path,
	Integer inst_id,
	ext_configuration cfg,
	hashtable result)
{
	result.push(path, inst_id);

	add_parts_by_key(path, inst_id, cfg, result);
}

//-----------------------------------------------------------------------------

void
add_parts_by_key(
	String path,
	Integer inst_id,
	ext_configuration cfg,
	hashtable result)
{
	cfg_ext_part_seq parts = cfg.get_parts(inst_id);

	Enumeration e = parts.elements();

	while ( e.hasMoreElements() ) {
		cfg_ext_part part = (cfg_ext_part) e.nextElement();

		Integer part_id = part.get_inst_id();

		cfg_ext_inst pinst = cfg.get_inst(part_id);

		// A segment joins position number, object type, class type and object key, so instances
		// are paired by where they sit in the part tree, not by their ids; for example, parent
		// path "" with position 10, type T, class C and key K gives "_10TCK".
		String lpath = path + "_" + part.get_pos_nr() +
			part.get_obj_type() + pinst.get_class_type() + part.get_obj_key();

		// Recursing through add_part_inst_by_key, which the subclass overrides, lets a subclass
		// change how each instance is stored while reusing this walk.
		add_part_inst_by_key(lpath, part_id, cfg, result);
	} // while
}

//-----------------------------------------------------------------------------

hashtable
find_best_matches(
	hashtable insts_1_by_key,
	hashtable insts_2_by_key,
	ext_configuration cfg_1,
	ext_configuration cfg_2,
	boolean with_similarity)
{
	hashtable result = new hashtable();

	Enumeration e = insts_1_by_key.keys();

	while ( e.hasMoreElements() ) {
		String key = (String) e.nextElement();

		Integer inst_1_id = (Integer) insts_1_by_key.find(key);

		Integer inst_2_id = (Integer) insts_2_by_key.find(key);

		instance_match match = new instance_match();

		match.set_inst_1_id(inst_1_id);

		match.set_inst_2_id(inst_2_id);

		match.set_similarity(0.0);

		// A null partner means cfg_2 has no instance at the same path; the match is still recorded
		// so every cfg_1 instance appears in the result.
		if ( inst_2_id != null ) {

			if ( with_similarity ) {

			cfg_ext_inst inst_1 = cfg_1.get_inst(inst_1_id);

			cfg_ext_inst inst_2 = cfg_2.get_inst(inst_2_id);

			double similarity = get_instance_comparator().compare(inst_1, inst_2);

			match.set_similarity(similarity);

			} // if

			// Removing the paired key changes the caller's cfg_2 map; what remains afterwards is
			// read as the unmatched cfg_2 instances.
			insts_2_by_key.delete(key);
		}

		result.push(inst_1_id, match);
	} // while

	return result;
}

//-----------------------------------------------------------------------------

private double
average_similarity(
	read_only_sequence matches,
	int n1,
	int n2)
{
	// Two empty configurations count as identical. Otherwise the similarities are summed and
	// divided by the larger instance count, so instances missing on either side lower the score:
	// with n1 = 3, n2 = 4 and similarities 1.0, 0.5 and 0, the result is 1.5 / 4 = 0.375.
	if ( n1 == 0 && n2 == 0 ) {
		return 1.0;
	}

	double rate = 0.0;

	Enumeration e = matches.elements();

	while ( e.hasMoreElements() ) {
		instance_match match = (instance_match) e.nextElement();

		rate += match.get_similarity();
	} // while

	return rate / Math.max(n1, n2);
}

//-----------------------------------------------------------------------------

read_only_sequence
get_inst_ids(
	hashtable insts_by_key)
{
	vector result = new vector();

	Enumeration e = insts_by_key.elements();

	while ( e.hasMoreElements() ) {
		Integer inst_id = (Integer) e.nextElement();

		result.push(inst_id);
	} // while

	result.sort( (Comparator) null);

	return result;
}

//-----------------------------------------------------------------------------

public boolean
diff(
	ext_configuration cfg_1,
	ext_configuration cfg_2,
	PrintWriter pw)
{
	// Counts instance-level differences; only whether the count is nonzero is returned.
	int deltas = 0;

	Object[] match_result = match_instances_basic(cfg_1, cfg_2);

	hashtable matches = (hashtable) match_result[0];

	read_only_sequence unmatched2 = (read_only_sequence) match_result[1];

	ordered_set sorted_matches = new ordered_set();

	Enumeration e = matches.elements();

	while ( e.hasMoreElements() ) {
		sorted_matches.push(e.nextElement());
	}

	// process matched instances of cfg1
	Enumeration e1 = sorted_matches.elements();

	while ( e1.hasMoreElements() ) {
		instance_match match = (instance_match) e1.nextElement();

		// one instance of cfg_1
		cfg_ext_inst inst1 = cfg_1.get_inst(match.get_inst_1_id());

		Integer inst_2_id = match.get_inst_2_id();

		// is there an "equivalent" instance in cfg_2 ?
		if ( inst_2_id != null ) {

			// yes
			cfg_ext_inst inst2 = cfg_2.get_inst(inst_2_id);

			// The instance comparator prints its own details to pw and returns whether anything
			// differed.
			boolean inst_diff = m_icomp.diff(inst1, inst2, pw);

			if ( inst_diff ) {
				deltas++;
			}

		} else {
			// no ; "inst1" is only in cfg_1

			print_to_diff(1, inst1, pw);

			deltas++;
		}
	} // while

	// process instances of cfg2 that remain unmatched
	Enumeration e2 = unmatched2.elements();

	// These are the cfg_2 instances whose keys were left over after matching, in the sorted order
	// get_inst_ids produced.
	while ( e2.hasMoreElements() ) {
		Integer inst2_id = (Integer) e2.nextElement();

		cfg_ext_inst inst2 = cfg_2.get_inst(inst2_id);

		// "inst2" is only in cfg_2

		print_to_diff(2, inst2, pw);

		deltas++;
	}

	return deltas > 0;
}

//-----------------------------------------------------------------------------

private void
print_to_diff(
	int side,
	cfg_ext_inst inst,
	PrintWriter pw)
{
	// Each one-sided instance is prefixed with << for cfg_1 or >> for cfg_2 and followed by a
	// blank line.
	if ( side == 1 ) {
		pw.println("<< " + inst);
	} else {
		pw.println(">> " + inst);
	}

	pw.println();
}

//-----------------------------------------------------------------------------

public ext_config_delta
diff(
	ext_configuration cfg_1,
	ext_configuration cfg_2)
{
	if ( cfg_1 == null ) {
		throw new NullPointerException("cfg_1 not specified");
	}

	if ( cfg_2 == null ) {
		throw new NullPointerException("cfg_2 not specified");
	}

	ext_config_delta result = new ext_config_delta();

	// Header deltas for knowledge base name, version, consistency and completeness are added
	// before any instance deltas.
	diff_header(cfg_1, cfg_2, result);

	Object[] match_result = match_instances_basic(cfg_1, cfg_2);

	hashtable matches = (hashtable) match_result[0];

	read_only_sequence unmatched2 = (read_only_sequence) match_result[1];

	ordered_set sorted_matches = new ordered_set();

	Enumeration e = matches.elements();

	while ( e.hasMoreElements() ) {
		sorted_matches.push(e.nextElement());
	}

	// process matched instances of cfg1
	Enumeration e1 = sorted_matches.elements();

	while ( e1.hasMoreElements() ) {
		instance_match match = (instance_match) e1.nextElement();

		// one instance of cfg_1
		cfg_ext_inst inst1 = cfg_1.get_inst(match.get_inst_1_id());

		Integer inst_2_id = match.get_inst_2_id();

		// is there an "equivalent" instance in cfg_2 ?
		if ( inst_2_id != null ) {

			// yes
			cfg_ext_inst inst2 = cfg_2.get_inst(inst_2_id);

			// A null delta from the instance comparator means the paired instances match, so
			// nothing is recorded.
			cfg_inst_delta inst_delta = m_icomp.diff(inst1, inst2);

			if ( inst_delta != null ) {
				result.add_instance_delta(inst_delta);
			}

		} else {
			// no ; "inst1" is only in cfg_1

			result.add_instance_delta(new cfg_inst_delta(inst1.get_inst_id(), null));
		}
	} // while

	// process instances of cfg2 that remain unmatched
	Enumeration e2 = unmatched2.elements();

	while ( e2.hasMoreElements() ) {
		// A delta with a null first id marks an instance only in cfg_2; the cfg_1-only case above
		// uses a null second id.
		Integer inst2_id = (Integer) e2.nextElement();

		// "inst2" is only in cfg_2

		result.add_instance_delta(new cfg_inst_delta(null, inst2_id));
	}

	// A null result means neither the header nor any instance differed.
	return result.empty_p() ? null : result;
}

//-----------------------------------------------------------------------------

public void
diff_header(
	ext_configuration cfg_1,
	ext_configuration cfg_2,
	ext_config_delta result)
{
	String field_name = "NAME";

	// Values are compared as strings, and the booleans below are turned into "true" or "false" so
	// the same check applies to them.
	String value_1 = cfg_1.get_kb_name();

	String value_2 = cfg_2.get_kb_name();

	// call a check method for the delta and add it to the change record if necessary

	check_header_delta(field_name, value_1, value_2, result);

	// VERSION

	field_name = "VERSION";

	value_1 = cfg_1.get_kb_version();

	value_2 = cfg_2.get_kb_version();

	check_header_delta(field_name, value_1, value_2, result);

	// CONSISTENT

	field_name = "CONSISTENT";

	value_1 = String.valueOf(cfg_1.is_consistent_p());

	value_2 = String.valueOf(cfg_2.is_consistent_p());

	check_header_delta(field_name, value_1, value_2, result);

	// COMPLETE

	field_name = "COMPLETE";

	value_1 = String.valueOf(cfg_1.is_complete_p());

	value_2 = String.valueOf(cfg_2.is_complete_p());

	check_header_delta(field_name, value_1, value_2, result);
}
// end diff_header method

//-----------------------------------------------------------------------------

private void
check_header_delta(
	String field_name,
	String value_1,
	String value_2,
	ext_config_delta delta)
{
	// call add_header delta if the values differ

	if ( !value_1.equals(value_2) ) {
		// value_1 must not be null, or equals throws NullPointerException; a null value_2 is
		// recorded as a difference.
		delta.add_header_delta(field_name, value_1, value_2);
	}
}
// end check_header_delta method

//-----------------------------------------------------------------------------

} // end config_comparator_imp class

//=============================================================================

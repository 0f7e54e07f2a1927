/*
 * Refines the base comparator so that several instances can share one key and each is paired with
 * its most similar candidate. Keys now end with the instance's own object type and key, and each
 * key maps to a vector of instance ids. find_best_matches greedily assigns, per key, each cfg_1 id
 * to the best remaining cfg_2 id and removes that id from the cfg_2 vector, so get_inst_ids can
 * collect the leftovers as cfg_2-only instances.
 */
package com.sap.sce.kbrt.util.imp;

import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.instance_comparator;
import com.sap.sce.kbrt.util.instance_match;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;

import java.util.Comparator;
import java.util.Enumeration;

//=============================================================================

public class
config_comparator_imp_adv
extends config_comparator_imp
{
//-----------------------------------------------------------------------------

public
config_comparator_imp_adv(
	instance_comparator icomp)
{
	super(icomp);
}

//-----------------------------------------------------------------------------

void
add_part_inst_by_key(
	String path,
	Integer inst_id,
	ext_configuration cfg,
	hashtable result)
{
	cfg_ext_inst inst = cfg.get_inst(inst_id);

	// Only this instance's own key gets the ":" suffix, while the bare path still feeds the
	// recursion below; for example, the root with type T and key K is stored under ":TK".
	String key = path + ":" + inst.get_obj_type() + inst.get_obj_key();

	vector key_insts = find_or_create_insts_with_key(result, key);

	key_insts.pushz(inst.get_inst_id());

	add_parts_by_key(path, inst_id, cfg, result);
}

//-----------------------------------------------------------------------------

private vector
find_or_create_insts_with_key(
	hashtable map,
	String key)
{
	vector result = (vector) map.find(key);

	if ( result == null ) {
		result = new vector();

		map.push(key, result);
	}

	return result;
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

		// Every key here maps to a vector, not a single id; key_insts_2 is null when cfg_2 has no
		// such key, and find_best_match then returns an unmatched result.
		read_only_sequence key_insts_1 = (read_only_sequence) insts_1_by_key.find(key);

		read_write_sequence key_insts_2 = (read_write_sequence) insts_2_by_key.find(key);

		Enumeration ee = key_insts_1.elements();

		while ( ee.hasMoreElements() ) {
			Integer inst_1_id = (Integer) ee.nextElement();

			// Matching is greedy in enumeration order, so an earlier cfg_1 instance can take a
			// candidate a later one would have scored higher; with_similarity is not consulted, so
			// scores are always computed.
			instance_match match = find_best_match(inst_1_id, cfg_1, key_insts_2, cfg_2);

			result.push(inst_1_id, match);

			if ( match.get_inst_2_id() != null ) {
				// Deleting the chosen id keeps it from being paired twice and leaves only
				// unmatched ids for get_inst_ids.
				key_insts_2.delete(match.get_inst_2_id());
			}
		} // while
	} // while

	return result;
}

//-----------------------------------------------------------------------------

private instance_match
find_best_match(
	Integer inst_1_id,
	ext_configuration cfg_1,
	read_write_sequence inst_2_ids,
	ext_configuration cfg_2)
{
	instance_match result = new instance_match();

	result.set_inst_1_id(inst_1_id);

	result.set_inst_2_id(null);

	result.set_similarity(0.0);

	if ( inst_2_ids == null ) {
		return result;
	}

	cfg_ext_inst inst_1 = cfg_1.get_inst(inst_1_id);

	Enumeration e = inst_2_ids.elements();

	while ( e.hasMoreElements() ) {
		Integer inst_2_id = (Integer) e.nextElement();

		cfg_ext_inst inst_2 = cfg_2.get_inst(inst_2_id);

		double similarity = get_instance_comparator().compare(inst_1, inst_2);

		// Only a strictly higher score replaces the current choice, so ties keep the first
		// candidate and a candidate scoring 0 is never chosen; scores 0.5, 0.8, 0.8 pick the
		// second.
		if ( result.get_similarity() < similarity ) {
			result.set_inst_2_id(inst_2_id);

			result.set_similarity(similarity);
		}

		if ( similarity >= 100.0 ) {
			break;
		}
	} // while

	return result;
}

//-----------------------------------------------------------------------------

read_only_sequence
get_inst_ids(
	hashtable insts_by_key)
{
	vector result = new vector();

	Enumeration e = insts_by_key.elements();

	while ( e.hasMoreElements() ) {
		read_only_sequence inst_ids = (read_only_sequence) e.nextElement();

		// Keys whose ids were all matched leave empty vectors, which add nothing here.
		if ( inst_ids.length() > 0 ) {
			Enumeration ee = inst_ids.elements();

			while ( ee.hasMoreElements() ) {
				Integer inst_id = (Integer) ee.nextElement();

				result.push(inst_id);
			} // while
		}
	} // while

	result.sort( (Comparator) null);

	return result;
}

//-----------------------------------------------------------------------------

} // end config_comparator_imp_adv class

//=============================================================================

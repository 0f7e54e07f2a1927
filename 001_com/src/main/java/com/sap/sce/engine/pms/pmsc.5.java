package com.sap.sce.engine.pms;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.util.cleanable;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class pmsc
	implements Serializable,
				cleanable
{
	
	////////////////////////////////////////////////////////////////////////////////

	/** Trace object. */
	protected trcc m_trc;
	
	/**
	 * Agenda for integrity constraints.
	 */
	protected pmsc_agenda_tree_map m_cstr_agenda;
	
	/**
	 * Agenda for modify rules.
	 */
	protected pmsc_agenda_tree_map m_mrule_agenda;
	
	/**
	 * Agenda for reaction rules.
	 */
	protected List m_rrule_agenda;
	
	/**
	 * Delayed agenda for modify rules.
	 */
	protected pmsc_agenda_tree_map m_mrule_dagenda;
	
	/** The corresponding KBRT control object. */
	private kbrti_pms_control m_control;
	
	/**
	 * Array of memories storing partial matches at a DNN node.
	 * The index of the DNN node refers to an entry in the array.
	 */
	private pmsc_trigger_iseq [] m_dnn_mems;
	
	/**
	 * Per-DNN counts of stored memories, kept for performance trace messages.
	 * The DNN node index matches the position in the array.
	 */
	private int [] m_dnn_count;
	
	/**
	 * Per-DNN counts of "dirty" (deleted) memories, kept for performance trace messages.
	 * The DNN node index matches the position in the array.
	 */
	private int [] m_dnn_aux_count;

	/** Flag for profiling */
	public boolean m_profiling_flag;

	/* 
	 * Profiling counters, indexed by counter kind and DNN node index.
	 * Only used while profiling is on.
	 */
	protected int [] [] m_dnn_profiling_counts;
	
	////////////////////////////////////////////////////////////////////////////////

	/** Cached flag for frequent accessing of the parameter value. */
	boolean m_performance_trace_p;
	
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Deletes a memory from the memories of its DNN.
	 *
	 * @param dnn The DNN, the memory belongs to.
	 * @param dnn_mem The memory to be deleted.
	 */		
	protected void pmsx_delete_dnn_mems(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem dnn_mem
	) {
		int dnn_index = dnn.kbrt_pms_get_node_index();

		//unregister dnn_mem's TAM...
		if (dnn_mem.m_registered_tam_p) {
			dnn_mem.tms_unregister_tam();
		}
		//set the deleted flag for this dnn_mem...
		dnn_mem.m_deleted_p = true;
		m_dnn_mems [dnn_index].delete(dnn, dnn_mem);

		if (m_profiling_flag) {
			m_dnn_profiling_counts [1] [dnn_index]++; 
		}

		if (m_performance_trace_p) {
			m_dnn_count[dnn_index]--;
			m_dnn_aux_count[dnn_index]++; // count also to number of "dirty" items
			if (pmsx_dnn_count_threshold_p(dnn_index)) {
				pmsx_trc_msg_dnn_count(m_trc, m_control, dnn);
			};
		}
	}

	/**
	 * Recursive algorithm for removal of a single tuple.
	 *
	 * @param sender Sending DNN node
	 * @param dest Receiving DNN node
	 * @param tuple The tuple to be removed.
	 */		
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple(
		kbrti_pms_dnn sender,
		kbrti_pms_dnn dest,
		pmsc_dnn_mem tuple
	) {
		int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
		kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
		kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();

		// Only the right-predecessor route into types 20, 23 and 25 matches on the tail; any other
		// sender/type pairing is treated as an inconsistent network and raises an internal error
		// instead of silently leaving memories behind.
		if (sender == r_pred &&
			(dest_dnn_type == 20 ||
			 dest_dnn_type == 23 ||
			 dest_dnn_type == 25)
		) {
			// The sender's memory becomes the tail of the destination's tuples, so matching is by
			// the rest of each stored tuple.
			pmsx_delete_tuple_1(dest, tuple);
		} else if (sender == l_pred &&
				   (dest_dnn_type == 11 ||
					dest_dnn_type == 24)
		) {
			pmsx_delete_tuple_2(dest, tuple);
		} else {
			throw new exc_internal_error(
				"pmsx_delete_tuple - econd", dest, l_pred, r_pred);
		}
	}

	/**
	 * Removes all memories of a DNN whose tail is the given tuple.
	 *
	 * @param dnn Current DNN node.
	 * @param tuple The tuple to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_1(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem tuple
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_GT1(dnn, tuple);
			// An index of -1 means no usable trigger index; trigger_key stays null and the full
			// scan below is used instead.
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_min1_1(index, dnn, tuple);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();

				// Tails are compared by identity, not equality: only tuples built from this exact
				// trigger object are removed.
				if (tail == tuple.m_tuple) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the tuple/trigger of dnn_mem contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();

				if (tail == tuple.m_tuple) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			// The memory is removed from its own DNN before the cascade, so a successor walking
			// back cannot find it again.
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				// Each successor removes every tuple built on this memory, recursing until
				// terminal nodes are reached.
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			// Only terminal DNNs hold pmsc_terminal_dnn_mem objects; the cast would fail on any
			// other node.
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Purge pending agenda entries.
	 *
	 * This routine is applied during deletion of DNN memories.
	 *
	 * @param dnn The dnn the memory belongs to.
	 * @param dnn_mem The memory to be removed from the agenda.
	 */
	protected void pmsx_purge_agenda(
		kbrti_pms_dnn dnn,
		pmsc_terminal_dnn_mem dnn_mem
	) {
		// Only memories that reached an agenda have entries to purge; clearing the flag first
		// makes a second purge of the same memory a no-op.
		if (! dnn_mem.m_propagated_p) {
			return;
		}
		dnn_mem.m_propagated_p = false;

		// A memory that was not deleted stays live, so its TAM is registered again; deleted
		// memories had theirs unregistered in pmsx_delete_dnn_mems.
		if (! dnn_mem.m_deleted_p) {
			// re-register the TAM of a memory that is still alive
			pmsx_register_dnn_tam(dnn, dnn_mem);
		}

		if (dnn_mem.m_registered_tiam_p) {
			dnn_mem.tms_unregister_tiam();
		}

		kbrti_pms_segment segm = dnn.kbrt_pms_get_segment();
		int segm_type = segm.kbrt_pms_get_segm_type();

		// constraint segments with an empty constraint agenda: nothing to purge
		if (
			(segm_type == 1 ||
			 segm_type == 7) &&
			m_cstr_agenda.nilp()) {
			return;
		}

		// Segment type 5 is never purged from any agenda here.
		if (segm_type == 5) {
			return;
		}

		// Agenda entries are keyed by a tmsc_trigger; any other tuple type here breaks that rule
		// and is reported as an internal error.
		if (! (dnn_mem.m_tuple instanceof tmsc_trigger)) {
			throw new exc_internal_error(
				"pmsx_purge_agenda", "dnn_mem", dnn, dnn_mem);
		}

		tmsc_trigger tuple = (tmsc_trigger)dnn_mem.m_tuple;
		int msg_no = 0;
		// The trace check is done once before the loop instead of once per pattern.
		boolean trc_needed_p = pmsx_trc_msg_needed_p(m_trc, 5, null);
		// Iterate over patterns.
		Enumeration pats =
			cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
		while (pats.hasMoreElements()) {
			kbrti_pms_pattern pattern = (kbrti_pms_pattern)pats.nextElement();
			// A pattern with a dependency segment uses that segment's type; once set, segm_type
			// keeps that value for later patterns without a dependency.
			if (null != pattern.kbrt_pms_get_dependency() &&
				null != pattern.kbrt_pms_get_dependency().kbrt_pms_get_segment()
			) {
				segm_type = pattern.kbrt_pms_get_dependency().
					kbrt_pms_get_segment().kbrt_pms_get_segm_type();
			}

			// Constraint entries are only removed; nothing is queued in their place.
			if (segm_type == 1 ||
				segm_type == 7
			) {
				if (pmsx_purge_cstr_agenda_p(pattern, tuple, segm)) {
					msg_no = 431;
				}

			} else if (segm_type == 3) {
				// In simulation mode modify-rule agendas are left as they are and no message is
				// traced for this pattern.
				if (get_ddbc_object().is_simulation_process()) {
					continue;
				}
				if (pmsx_purge_mrule_agenda_p(pattern, tuple, segm)) {
					msg_no = 432;
				} else {
					msg_no = 433;
					//queue a delayed modify-rule entry for this tuple
					pmsc_agenda_entry entry =
						new pmsc_agenda_entry(
							pattern, tuple, segm, pmsx_get_eval_info(), this,
							true, pattern.kbrt_pms_get_priority());
					if (! dnn_mem.m_deleted_p) {
						// re-register the TAM of a memory that is still alive
						pmsx_register_dnn_tam(dnn, dnn_mem);
					}
					m_mrule_dagenda.push(entry);

					if (m_profiling_flag) {
						int dnn_index = dnn.kbrt_pms_get_node_index();
						m_dnn_profiling_counts [7] [dnn_index]++; 
					}
				}

			} else {
				// Only segment types 1, 3 and 7 are expected; any other type is an internal error.
				throw new exc_internal_error(
					"pmsx_purge_agenda", "econd", new Integer(segm_type), segm);
			}

			// msg_no is not reset between patterns, so a pattern that purges nothing repeats the
			// previous pattern's message number.
			if (trc_needed_p && msg_no > 0) {
				trc_msg_in msg =
					pmsx_begin_trc_msg(m_trc, 3, 
						msg_no, null, dnn.get_uid(), null, null, null);

				Enumeration facts = dnn_mem.m_tuple.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact fact = (ddbi_fact)facts.nextElement();
					pmsx_add_fact_msg(msg, fact);
				}

				pmsx_end_trc_msg(m_trc, msg);
			}
		}
	}

	/**
	 * Purge a constraint agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_cstr_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_cstr_agenda.purge(pattern, tuple, segm);
		// Eval info is only given back when an entry was actually removed; a null result means no
		// matching entry.
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	/**
	 * Purge a modify rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_mrule_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_mrule_agenda.purge(pattern, tuple, segm);
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	/**
	 * Purge a delayed modify rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_mrule_dagenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_mrule_dagenda.purge(pattern, tuple, segm);
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	
	/**
	 * Purge a reaction rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_rrule_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		// Entries are matched by identity of pattern, tuple and segment; only the first match is
		// removed, so a duplicate entry would stay.
		for (int i = 0; i < m_rrule_agenda.size(); i++) {
			pmsc_agenda_entry e =
				(pmsc_agenda_entry)m_rrule_agenda.get(i);
			if (pattern == e.m_pattern &&
				tuple == e.m_tuple &&
				segm == e.m_segm) {
				m_rrule_agenda.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes all memories of a DNN matching the head (and, for DNN
	 * type 24, the tail) of the given memory.
	 *
	 * @param dnn Current DNN node.
	 * @param ldnn_mem The memory coming from the left predecessor.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_2(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem ldnn_mem
	) {
		//save first trigger
		ddbi_fact lhead = (ddbi_fact)ldnn_mem.m_tuple.first();
		tmsc_trigger_int ltail;
		int index = 0;
		Object trigger_key = null;

		//only DNN type 24 compares the tail
		if (dnn.kbrt_pms_get_dnn_type() == 24) {
			ltail = (tmsc_trigger_int)ldnn_mem.m_tuple.rest();
		} else {
			ltail = null;
		}

		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dnn);
			if (index != -1) {
				//get key of first trigger
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_1(index, dnn, ldnn_mem);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//use head of the trigger
				ddbi_fact head =
					(ddbi_fact)dnn_mem.m_tuple.first();

				tmsc_trigger_int tail;
				if (dnn.kbrt_pms_get_dnn_type() ==
					24) {
					//additional trigger, which is the tail
					tail = (tmsc_trigger_int)dnn_mem.m_tuple.rest();
				} else {
					tail = null;
				}

				// Head and tail must both be the same objects as the incoming left memory's.
				if (lhead == head && ltail == tail) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the first triggers head contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact head =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				tmsc_trigger_int tail;
				//additional trigger, which is the tail
				if (dnn.kbrt_pms_get_dnn_type() ==
					24) {
					tail = (tmsc_trigger_int)dnn_mem.m_tuple.rest();
				} else {
					tail = null;
				}
				
				if (lhead == head && ltail == tail) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Removes all memories of a DNN whose head is the given fact.
	 *
	 * @param dnn Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_3(
		kbrti_pms_dnn dnn,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems [dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dnn);
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index, dnn, fact);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//use head of the trigger
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found
				if (fact == lfact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the first triggers head contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found
				if (fact == lfact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Delete all tuples of a DNN whose first or second trigger
	 * holds the given fact.
	 *
	 * @param dest Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_fact_1_2(
		kbrti_pms_dnn dest,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key_1 = null;
		Object trigger_key_2 = null;
		int index_1 = 0;
		int index_2 = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dest.kbrt_pms_get_no_indexes() > 0) {
			//get the indexes of the trigger
			index_2 = m_dnn_mems [dest.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_2(dest);
			index_1 = m_dnn_mems [dest.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dest);
			// Both index keys are needed; if either index is missing, the full scan below is used
			// instead.
			if (index_1 != -1 && index_2 != -1) {
				//get key
				trigger_key_1 = m_dnn_mems[dest.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index_1, dest, fact);
				trigger_key_2 = m_dnn_mems[dest.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index_2, dest, fact);
			}
		}

		//use indexes if available else iterate over dnn_mems
		if (trigger_key_1 != null &&
			trigger_key_2 != null &&
			dest.kbrt_pms_get_no_indexes() != 0
		) {
			//iterate over dnn_mems for index_1
			Enumeration en1 = pmsx_get_dnn_mems_i3(index_1, dest, trigger_key_1);
			while (en1.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en1.nextElement();
				//use head of the trigger
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found in first trigger
				if (lfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
			//iterate over dnn_mems for index_2
			Enumeration en2 = pmsx_get_dnn_mems_i3(index_2, dest, trigger_key_2);
			// A memory with the fact in both positions is pushed twice here; the delete path then
			// runs twice for it.
			while (en2.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en2.nextElement();
				//use head of the rest
				ddbi_fact rfact =
					(ddbi_fact)dnn_mem.m_tuple.rest().first();
				
				//check if fact was found in second trigger
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dest);
			//check dnn_mems: does the first or second trigger contain the fact?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				//use rest's head
				ddbi_fact rfact =
					(ddbi_fact)dnn_mem.m_tuple.rest().first();
				
				//check if fact was found in any trigger
				if (lfact == fact || rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dest, dnn_mem);
			//process all successors
			Enumeration succs = dest.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dest, succ, dnn_mem);
			}
			if (dest.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dest, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}


	/**
	 * Delete all tuples of a DNN whose tail's head is the given fact.
	 *
	 * @param dnn Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_fact_2(
		kbrti_pms_dnn dnn,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_2(dnn);
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index, dnn, fact);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();
				//use head of the tail
				ddbi_fact rfact =
					(ddbi_fact)tail.first();
				
				//check if fact was found
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the tail's head contain the fact?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();
				//use head of the tail
				ddbi_fact rfact =
					(ddbi_fact)tail.first();
				//check if fact was found
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}
}

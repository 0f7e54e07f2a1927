package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_dnn_index;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_spn_index;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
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
implements Serializable, cleanable
{

    protected ddbc           m_ddb;
    protected pmsc_agenda_tree_map m_cstr_agenda;
    protected pmsc_agenda_tree_map m_mrule_agenda;

    private kbrti_pms_control m_control;
    
    protected trcc m_trc;

    private pmsc_fact_iseq[]    m_spn_mems;
    private pmsc_trigger_iseq[] m_dnn_mems;
    private pmsc_dnn[]          m_dnns;
    private int[]               m_spn_count;
    private int[]               m_spn_aux_count;

    // Profiling
    public boolean m_profiling_flag;
    
    protected int[][] m_spn_profiling_counts;
    protected int[][] m_dnn_profiling_counts;

    boolean           m_performance_trace_p;

    //**********************************************************************
    // Instant confirmation
    //**********************************************************************
    boolean m_instant_confirmation = false;
    protected List m_instant_confirmation_cstr_agenda;

protected void pmsx_map_an_right(kbrti_pms_dnn dnn, pmsc_dnn_mem lan_dnn, boolean old_p) {
	kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
	// The right predecessor must be a double node; any other node type here means the network was
	// built inconsistently and is treated as an internal error.
	if ((null == r_pred) || !(r_pred instanceof kbrti_pms_dnn))
		throw new exc_internal_error("pmsx_map_an_right - r_pred", dnn,
				dnn, r_pred);
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		kbrtc_pms_dnn_index lidx = (kbrtc_pms_dnn_index) dnn
				.kbrt_pms_get_left_index();
		kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn
				.kbrt_pms_get_right_index();
		// The key is built from the left index and the left tuple so that only right-side memories
		// sharing that key are visited; with no indexed condition every right memory is scanned.
		Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(lidx, lan_dnn);
		Enumeration mems = pmsx_get_dnn_mems_i3(ridx.kbrt_pms_index_no(),
				(kbrti_pms_dnn) r_pred, tkey);
		while (mems.hasMoreElements()) {
			pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mems.nextElement();
			// A partner memory that is no longer active but was already propagated is withdrawn:
			// its flag is cleared first and it is registered for re-activation instead of being
			// joined.
			if (!rdnn_mem.m_tuple.tms_active_p()
					&& (rdnn_mem.m_propagated_p)) {
				// Clearing the flag before registering means a later pass skips this memory until
				// re-activation sets it again; memories whose flag is already false are neither
				// joined nor registered.
				rdnn_mem.m_propagated_p = false;
				pmsx_register_dnn_tam(r_pred, rdnn_mem);
			} else if (rdnn_mem.m_tuple.tms_active_p()
					&& (rdnn_mem.m_propagated_p)) {
				ddbi_fact lfact = (ddbi_fact) lan_dnn.m_tuple.first();
				pmsx_legal_spn_dnn(dnn, lfact, rdnn_mem.m_tuple, old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) r_pred);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem)mem_iterator.next();
			if (!rdnn_mem.m_tuple.tms_active_p() && (rdnn_mem.m_propagated_p)) {
				rdnn_mem.m_propagated_p = false;
				pmsx_register_dnn_tam(r_pred, rdnn_mem);
			} else if (rdnn_mem.m_tuple.tms_active_p()	&& (rdnn_mem.m_propagated_p)) {
				ddbi_fact lspn_mem = (ddbi_fact) lan_dnn.m_tuple.first();
				pmsx_legal_spn_dnn(dnn, lspn_mem, rdnn_mem.m_tuple, old_p);
			}

		}
	}
}

protected void pmsx_legal_dnn(kbrti_pms_dnn dnn, pmsc_dnn_mem dnn_mem_source,
		boolean old_p) {
	// build the new tuple
	ddbi_fact fact = (ddbi_fact) dnn_mem_source.m_tuple.first();
	tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem_source.m_tuple.rest();

	// An empty rest is turned into null so that the lookup, the trigger evaluation and the
	// allocation all see a single-fact tuple the same way and build it from the fact's singleton
	// trigger.
	if (tail.length() == 0) {
		tail = null;
	}
	// find an existing dnn memory and activate it
	// or allocate and propagate a new dnn memory
	if (old_p) {
		pmsc_dnn_mem dnn_mem = pmsx_find_dnn_mem(dnn, fact, tail);
		if (dnn_mem != null) {
			pmsx_activate_mem(dnn, dnn_mem);
		} else if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
			pmsx_allocate_mem(dnn, fact, tail);
		}
	} else {
		if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
			pmsx_allocate_mem(dnn, fact, tail);
		}
	}
}

protected void pmsx_allocate_mem(kbrti_pms_dnn dnn, ddbi_fact fact,
		tmsc_trigger_int tail) {
	// Terminal nodes need a full trigger so agenda entries can be tied to it; non-terminal nodes
	// only need the lighter trigger_int tuple.
	if (dnn.kbrt_pms_dnn_terminal_p()) {
		pmsc_terminal_dnn_mem dnn_mem;
		if (tail != null) {
			tmsc_trigger tuple = new tmsc_trigger(this.m_ddb.ddb_get_tms(),
					fact, tail);
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_terminal_dnn_mem(tuple, this.m_dnns[i]);
		} else {
			tmsc_trigger tuple = fact.tms_get_singleton_trigger(this.m_ddb
					.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_terminal_dnn_mem(tuple, this.m_dnns[i]);
		}
		if (this.pmsx_trc_msg_needed_p(this.m_trc, 4, null)) {
			trc_msg_in msg = this.pmsx_begin_trc_msg(this.m_trc, 4, 422, null, dnn.get_uid(), null,
                                                     null, null);
			if (fact != null) {
				pmsx_add_fact_msg(msg, fact);
			}
			if (tail != null) {
				Enumeration facts = tail.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact tfact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, tfact);
				}
			}
			pmsx_end_trc_msg(this.m_trc, msg);
		}
		// push the newly created memory and propagate the fact
		this.pmsx_push_dnn_mems(dnn, dnn_mem);
		this.pmsx_propagate_dnn(dnn, dnn_mem, false);
		this.pmsx_push_agenda(dnn, dnn_mem);
	} else {
		pmsc_dnn_mem dnn_mem;
		if (tail != null) {
			tmsc_trigger_int tuple = new tmsc_trigger_int(fact, tail,
					this.m_ddb.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_dnn_mem(tuple, this.m_dnns[i]);
		} else {
			tmsc_trigger_int tuple = fact.tms_get_singleton_trigger(this.m_ddb
					.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_dnn_mem(tuple, this.m_dnns[i]);
		}
		if (this.pmsx_trc_msg_needed_p(this.m_trc, 4, null)) {
			trc_msg_in msg = this.pmsx_begin_trc_msg(this.m_trc, 4, 422, null,
                                                     dnn.get_uid(), null, null, null);
			if (fact != null) {
				pmsx_add_fact_msg(msg, fact);
			}
			if (tail != null) {
				Enumeration facts = tail.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact tfact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, tfact);
				}
			}
			pmsx_end_trc_msg(this.m_trc, msg);
		}
		// push the newly created memory and propagate the fact
		this.pmsx_push_dnn_mems(dnn, dnn_mem);
		this.pmsx_propagate_dnn(dnn, dnn_mem, false);
	}
}

protected void pmsx_map_spn_right_spn(kbrti_pms_dnn dnn,
		pmsc_spn_mem lspn_mem, boolean old_p) {
	kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
	if ((null == r_pred) || !(r_pred instanceof kbrti_pms_spn))
		throw new exc_internal_error("pmsx_map_spn_right_spn - r_pred", dnn,
				dnn, r_pred);
	// The key is taken from the left memory's fact with the left index and looked up in the right
	// index, so only matching right facts are joined.
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		// Retrieve the facts from the spn memory
		kbrtc_pms_spn_index ridx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_right_index();
		int ridx_no = ridx.kbrt_pms_index_no();
		kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_left_index();
		Object fkey = pmsc_fact_iseq.pms_fact_key(lidx, lspn_mem.m_fact);
		Enumeration mems = pmsx_get_spn_mems(ridx_no, (kbrti_pms_spn) r_pred, fkey);
		// For every fact
		while (mems.hasMoreElements()) {
			pmsc_spn_mem rspn_mem = (pmsc_spn_mem) mems.nextElement();
			// If inactive unregister
			if (!rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				rspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(r_pred, rspn_mem);
			} else if (rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_spn_mem_iterator((kbrti_pms_spn) r_pred);
		while (mem_iterator.hasNext()) {
        	pmsc_spn_mem rspn_mem = (pmsc_spn_mem)mem_iterator.next();
			// If inactive unregister
			if (!rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				rspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(r_pred, rspn_mem);
			} else if (rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	}
}

protected void pmsx_map_spn_left_spn(kbrti_pms_dnn dnn,
		pmsc_spn_mem rspn_mem, boolean old_p) {
	kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
	if ((null == l_pred) || !(l_pred instanceof kbrti_pms_spn))
		throw new exc_internal_error("pmsx_map_spn_left_spn - l_pred", dnn,
				dnn, l_pred);

	// Mirror of the right-side mapping: the incoming fact is on the right, and candidates come
	// from the left predecessor's memory.
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		// Retrieve the facts from the spn memory
		kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_left_index();
		int lidx_no = lidx.kbrt_pms_index_no();
		kbrtc_pms_spn_index ridx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_right_index();
		Object fkey = pmsc_fact_iseq.pms_fact_key(ridx, rspn_mem.m_fact);
		Enumeration mems = pmsx_get_spn_mems(lidx_no, (kbrti_pms_spn) l_pred, fkey);
		// For every fact
		while (mems.hasMoreElements()) {
			pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
			// If inactive unregister
			if (!lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				lspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(l_pred, lspn_mem);
			} else if (lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				// The right tuple is always the incoming fact's singleton trigger; only the left
				// fact changes per candidate.
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_spn_mem_iterator((kbrti_pms_spn) l_pred);
		while (mem_iterator.hasNext()) {
        	pmsc_spn_mem lspn_mem = (pmsc_spn_mem)mem_iterator.next();
			// If inactive unregister
			if (!lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				lspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(l_pred, lspn_mem);
			} else if (lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	}
}

protected void pmsx_register_terminal_dnn_mem_tiam(kbrti_pms_node node,
		pmsc_terminal_dnn_mem dnn_mem) {
	// The inactivation message is registered at most once per memory, guarded by its flag.
	if (!dnn_mem.m_registered_tiam_p) {
		tmsc_trigger trigger = (tmsc_trigger) dnn_mem.m_tuple;
		trigger.tms_register_inactivation_msg(dnn_mem);
	}
}

protected void pmsx_push_agenda(kbrti_pms_dnn dnn, pmsc_terminal_dnn_mem dnn_mem)
{
	// Only terminal memories holding a full trigger can be put on an agenda; anything else is an
	// internal error.
	if (!(dnn_mem.m_tuple instanceof tmsc_trigger))
			throw new exc_internal_error("pmsx_push_agenda - dnn_mem", dnn, dnn, dnn_mem);

		// Is this trigger tmsc_trigger in?
		if (!ddbc.ddbx_trigger_is_in_p((tmsc_trigger) dnn_mem.m_tuple))
			return;

		kbrti_pms_segment segm = dnn.kbrt_pms_get_segment();
		int segm_type = segm.kbrt_pms_get_segm_type();

		tmsc_trigger tuple = (tmsc_trigger) dnn_mem.m_tuple;

		int msg_no = 0;
		boolean trc_needed_p = pmsx_trc_msg_needed_p(m_trc, 4, null);

		// For all patterns with the current dependency look at the segment
		Enumeration pats = cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
		while (pats.hasMoreElements()) {
			kbrti_pms_pattern pattern = (kbrti_pms_pattern) pats.nextElement();
			kbrti_pms_dep_in_net dependency = pattern.kbrt_pms_get_dependency();
			kbrti_pms_segment curSegment = dependency.kbrt_pms_get_segment();
			int currSegmentType = curSegment.kbrt_pms_get_segm_type();

			// if segment type is different then no need to push entry
			if (currSegmentType != segm_type) {
				continue;
			}
			switch (segm_type) {
			case 3: {
				// a simulation process queues no entry and writes no trace
				if (get_ddbc_object().is_simulation_process()) {
					continue;
				}
				msg_no = 426;
				
				// create and push a new entry only if no matching
				// agenda entry is found
				if (!pmsx_purge_mrule_dagenda_p(pattern, tuple,
												segm)) {
					pmsc_agenda_entry entry = new pmsc_agenda_entry(pattern,
																	tuple,
																	segm,
																	pmsx_get_eval_info(),
																	this, false,
                                                                    pattern.kbrt_pms_get_priority());
					pmsx_register_terminal_dnn_mem_tiam(dnn, dnn_mem);
					m_mrule_agenda.push(entry);
					if (m_profiling_flag) {
						int dnn_index = dnn.kbrt_pms_get_node_index();
						m_dnn_profiling_counts[6][dnn_index]++; 
                    }
				}
				break;
			}

			case 1:
			case 7: {
				msg_no = 425;
				pmsc_agenda_entry entry = new pmsc_agenda_entry(pattern, tuple, segm,
																pmsx_get_eval_info(), this, false,
                                                                pattern.kbrt_pms_get_priority());

				pmsx_register_terminal_dnn_mem_tiam(dnn, dnn_mem);
				m_cstr_agenda.push(entry);
				// In instant confirmation mode every constraint entry is also recorded in a
				// separate list alongside the regular agenda.
				if (m_instant_confirmation) {
					pmsc_instant_confirmation_agenda_entry
						instant_confirmation_entry = new pmsc_instant_confirmation_agenda_entry(pattern,
																								tuple,
                                                                                                segm,
																								pmsx_get_eval_info(),
																								this, false);

					m_instant_confirmation_cstr_agenda.add(instant_confirmation_entry);
				}
				if (m_profiling_flag) {
					int dnn_index = dnn.kbrt_pms_get_node_index();
					m_dnn_profiling_counts[5][dnn_index]++; 
				}
				break;
                                 
			}

			// Segment types other than 1, 3 and 7 are not expected here and raise an internal
			// error.
			default: {
				throw new exc_internal_error("pmsx_push_agenda - econd", new Integer(
						segm_type), segm);
			}
			}
			
			// msg_no stays 0 until a case sets it, so no trace is written before the first handled
			// pattern.
			if (trc_needed_p && (msg_no > 0)) {
				trc_msg_in msg = pmsx_begin_trc_msg(m_trc, 4, msg_no, null, dnn.get_uid(),
													null, null, null);

				Enumeration facts = dnn_mem.m_tuple.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact fact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, fact);
				}
				pmsx_end_trc_msg(m_trc, msg);
                }
			} // while ( pats.hasMoreElements) 	       
	}

protected final boolean pmsx_delete_spn_mems_p(kbrti_pms_spn spn, ddbi_fact fact) {
	int spn_index = spn.kbrt_pms_get_node_index();
	pmsc_fact_iseq spn_mems = this.m_spn_mems[spn_index];
	pmsc_spn_mem spn_mem = this.pmsx_find_spn_mem(spn, fact);
	if (spn_mem != null) {
		// The memory's truth-maintenance registration is removed before the memory itself is
		// deleted so no message reaches a deleted memory.
		if (spn_mem.m_registered_tam_p) {
			spn_mem.tms_unregister_tam();
		}
		spn_mems.delete(spn, spn_mem);
		if (m_profiling_flag) {
			m_spn_profiling_counts[1][spn_index]++;
		}
		// Under performance tracing the live count falls and the deletion count rises; a trace
		// line is written once the threshold check passes.
		if (m_performance_trace_p) {
			m_spn_count[spn_index]--;
			m_spn_aux_count[spn_index]++;
			if (pmsx_spn_count_threshold_p(spn_index)) {
				pmsx_trc_msg_spn_count(m_trc, m_control, spn, fact);
			}
		}
		return true;
	} else {
		return false;
	}

}

protected void pmsx_delete_fact(kbrti_pms_spn sender, kbrti_pms_dnn dest,
		ddbi_fact fact) {
	// Get the dnn type
	int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
	kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
	kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
	// Which delete path is used depends on the destination type and on whether the sender is its
	// left or right predecessor; type 22 is handled the same way from either side.
	if (sender == l_pred
			&& ((dest_dnn_type == 20)
					|| (dest_dnn_type == 21) || (dest_dnn_type == 10))) {
		// - Delete mems with indexed facts and any tuples that are dependent
		// on those tuples
		pmsx_delete_fact_1(dest, fact);
	} else if ((dest_dnn_type == 22)) {
		pmsx_delete_fact_1_2(dest, fact);
	} else if ((sender == r_pred) && (dest_dnn_type == 21)) {
		// - Delete mems with indexed facts and any tuples that are dependent
		// on those tuples
		pmsx_delete_fact_2(dest, fact);
	} else {
		// Any other sender and type combination is unexpected and raises an internal error.
		throw new exc_internal_error("pmsx_delete_fact econd", dest, l_pred, r_pred);
	}

}

protected void pmsx_delete_fact_1(kbrti_pms_dnn dest, ddbi_fact fact) {
	// 1. Find all tuples on dest memory that have fact
	// 1.1 Find an index
	pmsc_seq cand_dnn_mems = new pmsc_seq();
	int index;
	Object trigger_key = null;
	index = 0;

	if (dest.kbrt_pms_get_no_indexes() > 0) {
		index = this.m_dnn_mems[dest.kbrt_pms_get_node_index()].pmsx_get_trigger_index_1(dest);
		// An index number of -1 means no usable trigger index, which leaves the key null and
		// forces a full scan below.
		if (index != -1) {
			trigger_key = this.m_dnn_mems[dest.kbrt_pms_get_node_index()].pmsx_get_trigger_key_3(
					index, dest, fact);
		}
	}
	// 1.2 if index is not found or there are no indexes iterate over
	// all members of the dest memory
	if ((trigger_key == null) || (dest.kbrt_pms_get_no_indexes() == 0)) {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dest);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
			ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
			// Memories are matched by identity of their first fact, not by equality.
			if (fact == lfact) {
				cand_dnn_mems.push(dnn_mem);
			}
		}

	} else {
		// 1.3 Traverse all trigger indexed mems
		Enumeration en = pmsx_get_dnn_mems_i3(index, dest, trigger_key);
		// - Do a right push of the mem if the tuple contains fact
		while (en.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) en.nextElement();
			ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
			if (fact == lfact) {
				cand_dnn_mems.push(dnn_mem);
			}
		}

	}

	// 2. Delete these tuples
	Enumeration cmems = cand_dnn_mems.elements();
	while (cmems.hasMoreElements()) {
		pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) cmems.nextElement();
		this.pmsx_delete_dnn_mems(dest, dnn_mem);
		// 3. Delete tuples that these tuples propagated
		// 3.1 -- For every successor dnn
		Enumeration succs = dest.kbrt_pms_get_node_successors();
		while (succs.hasMoreElements()) {
			kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
			// 3.2 -- successors of type 23 or 25 with dest as left
			// predecessor are handled by fact
			kbrti_pms_node l_pred = succ.kbrt_pms_get_left_predecessor();
			int succ_dnn_type = succ.kbrt_pms_get_dnn_type();
			// Successors of type 23 or 25 fed from this node on the left are cleaned up by the
			// fact itself; all others by the deleted memory.
			if (((succ_dnn_type == 23) || (succ_dnn_type == 25))
					&& (l_pred == dest)) {
				this.pmsx_delete_tuple_3(succ, fact);
			} else {
				// 3.2.2 -- delete all tuples that were
				// propagated using the memory
				// being deleted.
				this.pmsx_delete_tuple(dest, succ, dnn_mem);
			}
		} // while ( succs.hasMoreElements())
		// 4. Purge any agenda entries of the terminal tuple
		if (dest.kbrt_pms_dnn_terminal_p()) {
			pmsx_purge_agenda(dest, (pmsc_terminal_dnn_mem) dnn_mem);
		}
	}

}

}

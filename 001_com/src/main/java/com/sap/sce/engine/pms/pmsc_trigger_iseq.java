/*
 * Indexed collection of pmsc_dnn_mem entries: each entry is kept in the plain sequence or, when
 * access indexes exist, in every hashed map under a key taken from one fact of the entry's tuple.
 * A kbrtc_pms_dnn_index from the dnn node names which fact and which column give the key, column 1
 * giving the fact's instance and column 4 its binding. Lookups rebuild that key from a whole
 * tuple, from a head fact plus a tail tuple, or from a single fact, and return the entries stored
 * under it. save and load write and rebuild the entries with their flags and register them again
 * with their triggers.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_dnn_index;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.hashed_multiple_map;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsc_trigger_int;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

// ----------------------------------------
class pmsc_trigger_iseq 
// ---------------------------------------- 
   extends pmsc_iseq implements Serializable {

    // -------------------- 
    protected pmsc_trigger_iseq(
      int no_indexes) 
    // -------------------- 
    {
	super(no_indexes);
    }


    // -------------------- 
    public static Object pms_trigger_key_1(
	kbrtc_pms_dnn_index idx,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// Returns the instance for column 1 or the binding for column 4 of the fact at the index's
	// position; any other column raises an internal error, as in every key function here.
	int fact_index = idx.kbrt_pms_index_fact_index();
	ddbi_fact fact = 
	  (ddbi_fact)trigger.m_tuple.tms_get_nth_fact(fact_index);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
	         "pms_fact_key","pmsc_fact_iseq","spn col");
	}
	}
	return(result);
    }

    // -------------------- 
    public static Object pms_trigger_key_2(
	kbrtc_pms_dnn_index idx,
        ddbi_fact head,
	pmsc_dnn_mem tail) 
    // -------------------- 
    {
	// The tuple is given split into a head fact and a tail: position 1 is the head and position n
	// is tail fact n-1, so position 3 reads tail fact 2.
	int fact_index = idx.kbrt_pms_index_fact_index();
	ddbi_fact fact = null;
	if (fact_index == 1)
	    fact = head;
	else
	    fact = 
	      (ddbi_fact)tail.m_tuple.tms_get_nth_fact(fact_index-1);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
	         "pms_fact_key","pmsc_fact_iseq","spn col");
	}
	}
	return(result);
    }

    // -------------------- 
    public static Object pms_trigger_key(
	kbrtc_pms_dnn_index idx,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// Computes the same key as pms_trigger_key_1, taking the fact straight from the entry's tuple
	// at the index's position.
	int fact_index = idx.kbrt_pms_index_fact_index();
	ddbi_fact fact = 
	  (ddbi_fact)trigger.m_tuple.tms_get_nth_fact(fact_index);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
	         "pms_fact_key","pmsc_fact_iseq","spn col");
	}
	}
	return(result);
    }


    // -------------------- 
    public void push(
      kbrti_pms_dnn dnn,
      pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// In sequence mode the entry is pushed once; otherwise it goes into every map under that map's
	// own key, which keeps all maps holding the same entries.
	if (m_basic_seq != null)
	    m_basic_seq.push(trigger);
	else {
	    for (int i = 0; i < m_no_indexes; i++)
		m_indexes[i].push(
		  pmsx_get_trigger_key_1(i,dnn,trigger),trigger);
	}
    }


    // -------------------- 
    public Enumeration key_elements_i1(
        int index,
	kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// Returns the entries in map index stored under the key the given entry would have there, so
	// the node must define at least index+1 access indexes.
	return(m_indexes[index].
	  values(pmsx_get_trigger_key_1(index,dnn,trigger)));
    }


    // -------------------- 
    public Enumeration key_elements_i2(
        int index,
	kbrti_pms_dnn dnn,
        ddbi_fact head,
        pmsc_dnn_mem tail) 
    // -------------------- 
    {
	// The key is computed from head and the tail entry's tuple as though they formed one tuple,
	// without building that tuple.
	return(m_indexes[index].
	  values(pmsx_get_trigger_key_2(index,dnn,head,tail.m_tuple)));
    }


    // -------------------- 
    public Enumeration key_elements_i3(
        int index,
	Object trigger_key) 
    // -------------------- 
    {
	// The caller supplies a key already computed, for example by one of the static pms_trigger_key
	// functions.
	return(m_indexes[index].
	  values(trigger_key));
    }


    // -------------------- 
    public Enumeration key_elements_1(
	kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// These three lookups use the first map, so they need the collection to have been built with
	// at least one index; in sequence mode m_indexes is null.
	return(m_indexes[0].values(pmsx_get_trigger_key_1(0,dnn,trigger)));
    }


    // -------------------- 
    public Enumeration key_elements_2(
	kbrti_pms_dnn dnn,
        ddbi_fact head,
	tmsc_trigger_int tail) 
    // -------------------- 
    {
	return(m_indexes[0].values(pmsx_get_trigger_key_2(0,dnn,head,tail)));
    }


    // -------------------- 
    public Enumeration key_elements_3(
	kbrti_pms_dnn dnn,
        ddbi_fact fact) 
    // -------------------- 
    {
	// Only the column of access index 0 matters here; its fact position is not read because the
	// caller passes the key fact directly.
	return(m_indexes[0].values(pmsx_get_trigger_key_3(0,dnn,fact)));
    }


    // -------------------- 
    public boolean memberp(
        int index,
        kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// Membership is tested only under the entry's current key in that map.
	Object trigger_key = pmsx_get_trigger_key_1(index,dnn,trigger);
	return(m_indexes[index].memberp(trigger_key,trigger));
    }


    // -------------------- 
    public boolean memberp(
        kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// Checking map 0 is enough because push puts every entry into every map.
	if (m_basic_seq!=null)
	    return(m_basic_seq.memberp(trigger));
	else
	    return(memberp(0,dnn,trigger));
    }


    // -------------------- 
    public void delete(
        kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	if (m_basic_seq != null)
	    m_basic_seq.delete(trigger);
	else {
	    // Each map is cleaned under its own key so that no map keeps a reference to the removed
	    // entry.
	    for (int i = 0; i < m_no_indexes; i++)
		pmsx_delete_index(i,dnn,trigger);
	}
    }


    // -------------------- 
    protected void pmsx_delete_index(
        int index,
        kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// The key is recomputed from the tuple now, so the key fact must still give the same instance
	// or binding as at push time for remove to find the entry.
	Object trigger_key = pmsx_get_trigger_key_1(index,dnn,trigger);
	m_indexes[index].remove(trigger_key,trigger);
    }


    // -------------------- 
    protected Object pmsx_get_trigger_key_1(
        int index,
	kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	// A missing access index means the node defines fewer indexes than requested, which is
	// reported as an internal error with the index number.
	kbrtc_pms_dnn_index idx = dnn.kbrt_pms_get_access_index(index);
	if (idx == null)
	    throw new exc_internal_error(
              "pmsx_get_trigger_key_1",
              "pmsc_trigger_iseq",
              "wrong no idxes",
	      new Integer(index));
	int fact_index = idx.kbrt_pms_index_fact_index();
	ddbi_fact fact = (ddbi_fact)trigger.m_tuple.
	  tms_get_nth_fact(fact_index);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
  	      "pmsx_get_trigger_key_1","pmsc_trigger_iseq","dnn col");
	}
	}
	return(result);
    }


    // -------------------- 
    protected Object pmsx_get_trigger_key_min1_1(
        int index,
	kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	kbrtc_pms_dnn_index idx = dnn.kbrt_pms_get_access_index(index);
	if (idx == null)
	    throw new exc_internal_error(
              "pmsx_get_trigger_key_1",
              "pmsc_trigger_iseq",
              "wrong no idxes",
	      new Integer(index));
	int fact_index = idx.kbrt_pms_index_fact_index();
	// Reads one position earlier than pmsx_get_trigger_key_1: an index naming position 3 takes
	// fact 2 of the tuple.
	ddbi_fact fact = (ddbi_fact)trigger.
	    m_tuple.tms_get_nth_fact(fact_index-1);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
  	      "pmsx_get_trigger_key_1",
	      "pmsc_trigger_iseq",
	      "dnn col");
	}
	}
	return(result);
    }


    // -------------------- 
    protected int pmsx_get_trigger_index_GT1(
	kbrti_pms_dnn dnn,
        pmsc_dnn_mem trigger) 
    // -------------------- 
    {
	int fact_index = 0;
	kbrtc_pms_dnn_index idx = null;

	for (int i = 0; i < dnn.kbrt_pms_get_no_indexes(); i++) {
	    idx = dnn.kbrt_pms_get_access_index(i);
	    if (idx == null)
		throw new exc_internal_error(
		 "pmsx_get_trigger_key_1",
		 "pmsc_trigger_iseq",
		 "wrong no idxes",
		 new Integer(i));
	    fact_index = idx.kbrt_pms_index_fact_index();
	    // The scan stops at the first access index whose fact position is above 1 and returns its
	    // number; -1 means every index sits at position 1.
	    if (fact_index != 1 && fact_index > 1)
		return(i);
	}
	return(-1);
    }


    // -------------------- 
    protected int pmsx_get_trigger_index_1(
	kbrti_pms_dnn dnn) 
    // -------------------- 
    {
	int fact_index = 0;
	kbrtc_pms_dnn_index idx = null;

	for (int i = 0; i < dnn.kbrt_pms_get_no_indexes(); i++) {
	    idx = dnn.kbrt_pms_get_access_index(i);
	    if (idx == null)
		throw new exc_internal_error(
		 "pmsx_get_trigger_key_1",
		 "pmsc_trigger_iseq",
		 "wrong no idxes",
		 new Integer(i));
	    fact_index = idx.kbrt_pms_index_fact_index();
	    // Returns the first access index keyed on position 1, or -1 when there is none.
	    if (fact_index == 1)
		return(i);
	}
	return(-1);
    }


    // -------------------- 
    protected int pmsx_get_trigger_index_2(
	kbrti_pms_dnn dnn) 
    // -------------------- 
    {
	int fact_index = 0;
	kbrtc_pms_dnn_index idx = null;

	for (int i = 0; i < dnn.kbrt_pms_get_no_indexes(); i++) {
	    idx = dnn.kbrt_pms_get_access_index(i);
	    if (idx == null)
		throw new exc_internal_error(
		 "pmsx_get_trigger_key_1",
		 "pmsc_trigger_iseq",
		 "wrong no idxes",
		 new Integer(i));
	    fact_index = idx.kbrt_pms_index_fact_index();
	    // Same scan for position 2: for a node whose indexes sit at positions 3, 2, 2 it returns
	    // 1.
	    if (fact_index == 2)
		return(i);
	}
	return(-1);
    }


    // -------------------- 
    protected Object pmsx_get_trigger_key_2(
        int index,
	kbrti_pms_dnn dnn,
        ddbi_fact head,
        tmsc_trigger_int tail) 
    // -------------------- 
    {
	kbrtc_pms_dnn_index idx = dnn.kbrt_pms_get_access_index(index);
	if (idx == null)
	    throw new exc_internal_error(
              "pmsx_get_trigger_key_2","pmsc_trigger_iseq",
              "wrong no idxes",new Integer(index));
	int fact_index = idx.kbrt_pms_index_fact_index();
	ddbi_fact fact = null;
	// Position 1 is the head passed in; a tail of two facts covers positions 2 and 3 through tail
	// facts 1 and 2.
	if (fact_index == 1)
	    fact = head;
	else
	    fact = (ddbi_fact)tail.tms_get_nth_fact(fact_index-1);
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
  	      "pmsx_get_trigger_key_2","pmsc_trigger_iseq","dnn col");
	}
	}
	return(result);
    }


    // -------------------- 
    protected Object pmsx_get_trigger_key_3(
        int index,
	kbrti_pms_dnn dnn,
        ddbi_fact fact) 
    // -------------------- 
    {
	kbrtc_pms_dnn_index idx = dnn.kbrt_pms_get_access_index(index);
	if (idx == null)
	    throw new exc_internal_error(
              "pmsx_get_trigger_key_3","pmsc_trigger_iseq",
              "wrong no idxes",new Integer(index));
	// No fact position is read: the given fact is used directly and only the index's column
	// chooses instance or binding.
	Object result = null;
	switch (idx.kbrt_pms_index_fact_col()) {
	case 1: {
	    result = fact.ddb_get_inst();
	    break;
	}
	case 4: {
	    result = fact.ddb_get_binding();
	    break;
	}	
	default: {
	    throw new exc_internal_error(
  	      "pmsx_get_trigger_key_3","pmsc_trigger_iseq","dnn col");
	}
	}
	return(result);
    }


    public void save(
        ObjectOutputStream out) throws IOException   {
	// Sequence layout: element count, then per element the tuple uid, node index, propagated flag,
	// activation-registration flag, and for terminal entries the inactivation-registration and
	// processing flags.
	if (m_no_indexes == 0) {
            out.writeInt(m_basic_seq.length());
	    Enumeration basic_en = m_basic_seq.elements();
            while (basic_en.hasMoreElements()) {
		pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)basic_en.nextElement();

		out.writeInt(dnn_mem.pms_get_tuple().tms_trigger_uid());
		out.writeInt(dnn_mem.m_pdnn.m_dnn.kbrt_pms_get_node_index());
	    	out.writeBoolean(dnn_mem.pms_get_propagated_p());
		out.writeBoolean(dnn_mem.tms_registered_tam_p());
		// Here the class of the entry decides whether the two extra flags are written, while load
		// decides it from the node's terminal flag, so terminal nodes must have
		// pmsc_terminal_dnn_mem entries for the stream to stay aligned.
		if (dnn_mem instanceof pmsc_terminal_dnn_mem) {
		    out.writeBoolean(((pmsc_terminal_dnn_mem)dnn_mem).tms_registered_tiam_p());
	    	    out.writeBoolean(((pmsc_terminal_dnn_mem)dnn_mem).m_processing_p);
		}
	    }
	} else {
	    // Every map is written in full, with the map count first and then each map's length and
	    // elements, so with three maps each entry is written three times.
	    out.writeInt(m_indexes.length);
            for (int i=0; i<m_indexes.length; i++) {
		hashed_multiple_map hm = m_indexes[i];
		Enumeration en = hm.elements();
		out.writeInt(hm.length());
		while (en.hasMoreElements()) {
		    pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) en.nextElement();

		    out.writeInt(dnn_mem.pms_get_tuple().tms_trigger_uid());
		    out.writeInt(dnn_mem.m_pdnn.m_dnn.kbrt_pms_get_node_index());
		    out.writeBoolean(dnn_mem.m_propagated_p);
		    out.writeBoolean(dnn_mem.m_registered_tam_p);
		    if (dnn_mem instanceof pmsc_terminal_dnn_mem) {
			out.writeBoolean(((pmsc_terminal_dnn_mem)dnn_mem).tms_registered_tiam_p());
			out.writeBoolean(((pmsc_terminal_dnn_mem)dnn_mem).m_processing_p);
		    }
		}
	    }
	}
    }


    public Object load(
	ObjectInputStream in, 
        pmsc pms) throws IOException, ClassNotFoundException {

	// Must mirror save exactly: the layout depends on the index count, so the collection must be
	// built with the same count as when it was saved.
	if (m_no_indexes == 0) {
	    int basic_seq_length = in.readInt();
	    for (int i=0; i < basic_seq_length; i++) {
		Integer tuple_uid = in.readInt();
		int dnn_index = in.readInt();
		// The node is looked up in the task by its saved index, and each entry gets its own new
		// pmsc_dnn wrapper.
		kbrti_pms_dnn kbrt_dnn =
		    pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_index);
		pmsc_dnn pdnn = new pmsc_dnn(pms, kbrt_dnn);
		boolean prop = in.readBoolean();
		boolean regist = in.readBoolean();
		if (kbrt_dnn.kbrt_pms_dnn_terminal_p()) {
		    // same order as written by save()
		    boolean registered_tiam = in.readBoolean();
		    boolean processed = in.readBoolean();
		    // The trigger is looked up by its saved uid, so a trigger with that uid must already
		    // exist in the trigger system when load runs.
		    tmsc_trigger trigger = (tmsc_trigger)pms.get_ddbc_object().ddb_get_tms().tms_find_trigger_int(tuple_uid);
		    pmsc_terminal_dnn_mem dnn_mem = new pmsc_terminal_dnn_mem(trigger, pdnn);
		    dnn_mem.pms_set_propagated_p(prop);
		    dnn_mem.tms_set_registered_tam(regist);
		    dnn_mem.tms_set_registered_tiam(registered_tiam);
		    dnn_mem.m_processing_p = processed;
		    // The flags are restored and the new entry is registered again with its trigger for
		    // each flag that was set.
		    if (regist) {
			trigger.tms_register_activation_msg(dnn_mem);
		    }
		    if (registered_tiam) {
			trigger.tms_register_inactivation_msg(dnn_mem);
		    }
		    // This branch runs only with zero indexes, so push places the entry in the plain
		    // sequence.
		    push(kbrt_dnn, dnn_mem);
		} else {
		    tmsc_trigger_int trigger = pms.get_ddbc_object().ddb_get_tms().tms_find_trigger_int(tuple_uid);
		    pmsc_dnn_mem dnn_mem = new pmsc_dnn_mem(trigger, pdnn);
		    dnn_mem.pms_set_propagated_p(prop);
		    dnn_mem.tms_set_registered_tam(regist);
		    if (regist) {
			trigger.tms_register_activation_msg(dnn_mem);
		    }
		    push(kbrt_dnn, dnn_mem);
		}
	    }
	} else {
            int length = in.readInt();
            // Every index was saved with the same elements, so only the first saved copy is rebuilt
            // and pushed into all indexes; the other copies are read and skipped.
            for (int i = 0; i < length; i++) {
                int ordered_map_length = in.readInt();
                for (int j = 0; j < ordered_map_length; j++) {
		    Integer tuple_uid = in.readInt();

                    int dnn_index = in.readInt();
		    kbrti_pms_dnn kbrt_dnn =
		      pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_index);
		    pmsc_dnn pdnn = new pmsc_dnn(pms, kbrt_dnn);
		    boolean prop = in.readBoolean();
		    boolean regist = in.readBoolean();
		    if (kbrt_dnn.kbrt_pms_dnn_terminal_p()) {
			// same order as written by save()
			boolean registered_tiam = in.readBoolean();
			boolean processed = in.readBoolean();
			// The flags of later copies are still read so that the stream position stays correct
			// before the copy is skipped.
			if (i > 0)
			    continue;
			tmsc_trigger trigger = (tmsc_trigger)pms.get_ddbc_object().ddb_get_tms().tms_find_trigger_int(tuple_uid);
			pmsc_terminal_dnn_mem dnn_mem = new pmsc_terminal_dnn_mem(trigger, pdnn);
			dnn_mem.pms_set_propagated_p(prop);
			dnn_mem.tms_set_registered_tam(regist);
			dnn_mem.tms_set_registered_tiam(registered_tiam);
			dnn_mem.m_processing_p = processed;
			if (regist) {
			    trigger.tms_register_activation_msg(dnn_mem);
			}
			if (registered_tiam) {
			    trigger.tms_register_inactivation_msg(dnn_mem);
			}
			push(kbrt_dnn, dnn_mem);
		    } else {
			if (i > 0)
			    continue;
			tmsc_trigger_int trigger = pms.get_ddbc_object().ddb_get_tms().tms_find_trigger_int(tuple_uid);
			pmsc_dnn_mem dnn_mem = new pmsc_dnn_mem(trigger, pdnn);
			dnn_mem.pms_set_propagated_p(prop);
			dnn_mem.tms_set_registered_tam(regist);
			if (regist) {
			    trigger.tms_register_activation_msg(dnn_mem);
			}
			// push puts the rebuilt entry into every map, recomputing each map's key from the
			// restored tuple.
			push(kbrt_dnn, dnn_mem);
		    }
		}
	    }
	}
	// Returns this collection itself, filled in place.
	return this;
    }
}

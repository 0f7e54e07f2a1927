/*
 * Base for the network nodes that kbrt_pms_create_dnn builds from a type code. The factory picks
 * one of the non-terminal or terminal subclasses and sets the shared fields. Subclasses keep their
 * own predecessors and link themselves in through kbrtx_fill_dnn. The base keeps the successor
 * list, the code, the segment and the access indexes. kbrtx_fill_access_info must run after the
 * predecessors are filled, because it asks the subclass for left and right indexes. The same nodes
 * can be copied into another control, written to a stream, compared with isEquivalent, and walked
 * by pms_dnn_spn_tuple to map code variable pins to predecessor nodes.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.eval.EvalCodeComparer;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_code_printer;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.sys.seq.vector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

/**
 * Abstract class for dnn's. Has many sub-classes for different predecessor types. Therefore there are some 
 * unused methods in each instantiation of a kbrtc_pms_dnn subclass.
 */
public abstract class kbrtc_pms_dnn 
implements kbrti_pms_dnn {
    
    private kbrti_pms_segment m_segment;
    private Integer           m_uid; // DNN uid
    private int           m_index; // for unique index 
    /**
     * Successor nodes held as a cons list; kbrtx_add_successor conses onto the front, so the
     * newest successor comes first.
     */
    private Object        m_successors; // dnn and spn
	private kbrti_pms_code m_code;
	private int m_mark;
    
    /**
     * Number of entries in m_access_indexes; lookups loop only up to this count, so the list may
     * stay null while it is 0.
     */
    private int                  m_no_indexes;
    private vector               m_access_indexes;
    
    /**
     * Set true only by kbrtx_fill_access_info, and only when the code is an indexed condition; the
     * left and right index fields are meaningful only then.
     */
    private boolean              m_idx_cnd_p;
    private kbrtc_pms_index      m_left_index;
    private kbrtc_pms_index      m_right_index;

    //$JL-SLF4J$
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kbrtc_pms_dnn.class.getName());
	
    /**
     * Unknown type codes throw an exception naming the table, so no partly built node escapes.
     * Predecessors and successors are not set here; the caller fills them afterwards through
     * kbrtx_fill_dnn.
     */
    public static kbrtc_pms_dnn kbrt_pms_create_dnn(int dnn_type,
								kbrti_pms_code code , kbrti_pms_segment segment,
								String table,  Integer dnn_id , int index ) {
    	kbrtc_pms_dnn new_dnn;
	
		switch (dnn_type) {
			// non-terminals
			case C_DNNTYPE_A0: new_dnn = new kbrtc_pms_dnn_a0(); break;
			case C_DNNTYPE_A1: new_dnn = new kbrtc_pms_dnn_a1(); break;
				
			case C_DNNTYPE_B0: new_dnn = new kbrtc_pms_dnn_b0(); break;
			case C_DNNTYPE_B1: new_dnn = new kbrtc_pms_dnn_b1(); break;
			case C_DNNTYPE_B2: new_dnn = new kbrtc_pms_dnn_b2(); break;
			case C_DNNTYPE_B3: new_dnn = new kbrtc_pms_dnn_b3(); break;
			case C_DNNTYPE_B4: new_dnn = new kbrtc_pms_dnn_b4(); break;
			case C_DNNTYPE_B5: new_dnn = new kbrtc_pms_dnn_b5(); break;
				// terminals
			case 110: new_dnn = new kbrtc_pms_dnn_a0_terminal(); break;
			case 111: new_dnn = new kbrtc_pms_dnn_a1_terminal(); break;
			case 120: new_dnn = new kbrtc_pms_dnn_b0_terminal(); break;
			case 121: new_dnn = new kbrtc_pms_dnn_b1_terminal(); break;
			case 122: new_dnn = new kbrtc_pms_dnn_b2_terminal(); break;
			case 123: new_dnn = new kbrtc_pms_dnn_b3_terminal(); break;
			case 124: new_dnn = new kbrtc_pms_dnn_b4_terminal(); break;
			case 125: new_dnn = new kbrtc_pms_dnn_b5_terminal(); break;
				// error 
			default:
				throw new exc_inconsistent_database(table);	
			}

		new_dnn.m_code           = code;
		
		// Index state starts empty, so the first kbrtx_pms_get_idx call creates index number 0.
		new_dnn.m_no_indexes     = 0;
		new_dnn.m_access_indexes = null;
		new_dnn.m_idx_cnd_p      = false;
		new_dnn.m_left_index     = null;
		new_dnn.m_right_index    = null;
	
		new_dnn.m_segment        = segment;
		new_dnn.m_uid            = dnn_id;
		new_dnn.m_index          = index;  
	
		return new_dnn;
		}

    public Enumeration kbrt_pms_get_node_successors() {
		return cons_cell_ImprovementUtil.elements(m_successors);
	}

	public int kbrt_pms_get_node_index() { 
		return m_index;
	}

	public void kbrt_pms_set_node_index(int index) {
		m_index = index;
	}

	
	/**
	 * kbrt_pms_dnn_terminal_p
	 * 
	 */
	public boolean kbrt_pms_dnn_terminal_p() {
		return false;
	}

	/**
	 * nil for non-terminals
	 */
	public Object kbrt_pms_get_patterns() {
		return cons_cell.C_NIL;
	}


	/**
	 * kbrt_pms_get_code
	 */
	public kbrti_pms_code kbrt_pms_get_code() {
		return m_code;
	}

	/**
	 * toString
	 */
    public String toString() {
		// Reads the segment uid, so the node must have a segment before it is printed.
		if (kbrt_pms_dnn_terminal_p()) {
			return "#[DNN index: " + Integer.toString(m_index) + " Segm " + m_segment.get_uid() + " uid: " + m_uid + " (terminal)]";
		} else {
			return "#[DNN index: " + Integer.toString(m_index) + " Segm " + m_segment.get_uid() + " uid: " + m_uid + "]";
		}
}

	/**
	 * kbrt_pms_get_segment
	 */
	public kbrti_pms_segment kbrt_pms_get_segment() {
		return m_segment;
	}

	public Integer get_uid() {
		return m_uid;
	}
	
	/**
	 * Drops the successor links and the code; subclasses extend this to release their predecessors
	 * and patterns.
	 */
	public void clean() {
		m_successors = cons_cell.C_NIL;
		m_code = null;
		}
	
	public int kbrt_pms_get_no_indexes() {
		return m_no_indexes;
		}
	
	public kbrtc_pms_dnn_index kbrt_pms_get_access_index(int i) {
		// i must be below kbrt_pms_get_no_indexes(); the list is null until the first index is
		// created.
		return (kbrtc_pms_dnn_index) m_access_indexes.nth_element_p(i);
		}
	
	public void kbrt_pms_dump(int lvl, pp_stream pp) {
		StringBuffer prefix = new StringBuffer();
		for (int i=0;i<lvl;i++) { prefix.append("\t"); }
		pp.println(prefix + "DNN Segm-UID: " + m_segment.get_uid() + " Uid: " + get_uid() + " Index: " + kbrt_pms_get_node_index() + " DNN-Type: " + kbrt_pms_get_dnn_type());
		if (cons_cell_ImprovementUtil.length(m_successors) > 0) {
			Enumeration e = kbrt_pms_get_node_successors();
			while (e.hasMoreElements()) {
				kbrtc_pms_dnn succ = (kbrtc_pms_dnn) e.nextElement();
				pp.println(prefix + "\tSucc-DNN Uid: " + succ.get_uid() + " Index: " + succ.kbrt_pms_get_node_index());
			}
		} else {
			// A non-terminal with no successors has nothing consuming its output, so the dump
			// flags it; a terminal may legitimately have none.
			if (!kbrt_pms_dnn_terminal_p()) {
				pp.println(prefix + "\tinconsistency: no successors for non-terminal node");
			}
		}
	}

	
    /**
     * Returns the index for a fact index and column pair, creating it if needed. For example,
     * calls with (1,3), (1,3) and then (2,0) give index 0, the same index 0, and a new index 1.
     */
    public kbrtc_pms_index kbrtx_pms_get_idx(int fact_idx, int fact_col) {
	kbrtc_pms_dnn_index idx = null;
	
	for (int i=0; i<m_no_indexes; i++) {
	    idx = (kbrtc_pms_dnn_index) m_access_indexes.nth_element_p(i);
	    if (idx.kbrtx_pms_eq_index_p(fact_idx, fact_col)) {
		return idx;
	    }
	}
	// The vector is created lazily; while the count is 0 the loop above never reads the null list.
	if (m_access_indexes == null) {
	    m_access_indexes = new vector(4);
	}
	// The new index gets the current count as its number, which keeps numbers equal to insertion
	// positions.
	idx = new kbrtc_pms_dnn_index(m_no_indexes, fact_idx, fact_col);
	m_access_indexes.push(idx);
	m_no_indexes++;
	return idx;
    }

    public final int kbrt_pms_get_mark() {
	return m_mark;
    }
    
	public final void kbrt_pms_set_mark(int mark) {
	m_mark = mark;
    }


    public final boolean kbrt_pms_get_idx_cnd_p() {
	return m_idx_cnd_p;
    }

    public final kbrtc_pms_index kbrt_pms_get_left_index() {
	return m_left_index;
    }

    public final kbrtc_pms_index kbrt_pms_get_right_index() {
	return m_right_index;
    }

	public abstract void kbrtx_fill_dnn(int left_index, int right_index, kbrti_pms_control control);

	public abstract void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, Map dnns, Map spns);


	public abstract void kbrtx_fill_dnn(kbrti_pms_node left_pred, kbrti_pms_node right_pred);

	abstract kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col);

	abstract kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col);

	public final void kbrtx_add_successor(kbrti_pms_dnn dnn) {
		m_successors = cons_cell_ImprovementUtil.cons(dnn, m_successors);
		}

	public final void kbrtx_remove_successor(kbrti_pms_dnn dnn) {
		m_successors = cons_cell_ImprovementUtil.delete(dnn,m_successors);
		}

	public final void kbrtx_remove_all_successors() {
		m_successors = cons_cell.C_NIL;
		}

	// sets up the left and right access indexes for an indexed condition;
	// the lower fact index goes to the left side
    protected void kbrtx_fill_access_info() {
	// Puts the lower fact index on the left side. For example, fact 2 column 5 and fact 1 column 3
	// give a left index (1,3) and a right index (2,5); equal fact indexes take the first branch.
	if (m_code != null) {
	    if (m_code.kbrt_eval_indexed_cnd_p() ) {
		int idx1 = m_code.kbrt_eval_fact_index_1();
		int idx2 = m_code.kbrt_eval_fact_index_2();
		// Both sides must name a fact; an indexed condition with -1 on either side is rejected.
		if ((idx1 == -1) || (idx2 == -1)) {
		    throw  new exc_internal_error("kbrtx_fill_access_info", 
						  "legal_condition invalid_idx");
		}
		int left_fact_idx;
		int left_fact_col;
		int right_fact_idx;
		int right_fact_col;
		if (idx1 <= idx2) {
		    left_fact_idx = idx1;
		    left_fact_col = (idx1 != -1) ? m_code.kbrt_eval_fact_col_1() : -1;
		    right_fact_idx = idx2;
		    right_fact_col = m_code.kbrt_eval_fact_col_2();
		} else {
		    left_fact_idx = idx2;
		    left_fact_col = (idx2 != -1) ? m_code.kbrt_eval_fact_col_2() : -1;
		    right_fact_idx = idx1;
		    right_fact_col = m_code.kbrt_eval_fact_col_1();
		}
		// Delegates to the subclass, which reads its predecessors, so kbrtx_fill_dnn must have run
		// first.
		m_left_index = kbrtx_pms_get_left_idx(left_fact_idx, left_fact_col);
		m_right_index = kbrtx_pms_get_right_idx(right_fact_idx, right_fact_col);
		m_idx_cnd_p = true;
	    }
	}
    }

	public void kbrt_pms_set_uid(int dnn_uid) {
		m_uid = new Integer(dnn_uid);
	}

	
	public abstract void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred);


	/**
	 * Recursively copies this node and its predecessors into another control. The node is found or
	 * created there with the same type, code, segment, uid and index. Predecessors are copied
	 * before fill, so fill links the new node to the copies.
	 */
	public kbrti_pms_node kbrtx_pms_copy_node_to_control(kbrti_pms_control control) {
		kbrtc_pms_dnn dnn = control.kbrtx_pms_find_or_create_dnn(kbrt_pms_get_dnn_type(), m_code, m_segment, null, m_uid, m_index );
		kbrti_pms_node leftP = kbrt_pms_get_left_predecessor();
		kbrti_pms_node rightP = kbrt_pms_get_right_predecessor();

		// The left predecessor is always dereferenced; only the right one may be null, as for
		// single-predecessor types.
		if (null != rightP) {
		    dnn.kbrtx_fill_dnn(leftP.kbrtx_pms_copy_node_to_control(control),
							 rightP.kbrtx_pms_copy_node_to_control(control));
		} else {
		    dnn.kbrtx_fill_dnn(leftP.kbrtx_pms_copy_node_to_control(control), null);
		}
		
		return dnn;	
		}


	
	protected void kbrtx_pms_dump_data() {
		// do nothing here
		}


	/**
	 * Record layout: int uid, byte type code, int left and int right predecessor uids (0 when
	 * absent), then the code uid followed by the code blob. Without a code, int 0 and short 0 are
	 * written instead.
	 */
	public void write_to_stream(DataOutputStream out, kbrti_pms_eval_save_data save_data) throws IOException {
		// uid
		int terminal = kbrt_pms_dnn_terminal_p() ? 100 : 0;
		out.writeInt(m_uid);
		out.writeByte(kbrt_pms_get_dnn_type()+terminal);
		if (kbrt_pms_get_left_predecessor() != null) {
			out.writeInt(kbrt_pms_get_left_predecessor().get_uid());
		} else {
			out.writeInt(0);
		}
		if (kbrt_pms_get_right_predecessor() != null) {
			out.writeInt(kbrt_pms_get_right_predecessor().get_uid());
		} else {
			out.writeInt(0);
		}
		// write code
		if (m_code != null) {
		    out.writeInt(m_code.get_uid());
			m_code.kbrt_save_to_blob(out,save_data);
		} else {
		    out.writeInt(0);
			out.writeShort(0);
		}
		}

	public Object kbrt_pms_dnn_successors() {
		return m_successors;
	}
	
	/**
	 * This method compares two kbrtc_pms_dnn objects. Both codes must be null, or both must be set and compare equal.
	 */
	public boolean isEquivalent(Object obj) {
		
		// Because && binds tighter than ||, this holds when both codes are null, or when both are
		// non-null and EvalCodeComparer.compareCodes agrees.
		if (null != obj && obj instanceof kbrtc_pms_dnn) {
	
			if(((null == m_code && null == ((kbrtc_pms_dnn)obj).m_code) || (null != m_code && null != ((kbrtc_pms_dnn)obj).m_code) && EvalCodeComparer.compareCodes(this, (kbrtc_pms_dnn)obj))){
				return true;
			}
		}
	return false;
	}
	
	/**
	 * Looks up the spn for the node pin variable given in arg, using the tuple generated by the pms_dnn_spn_tuple method.
	 * @param varName,the node pin variable whose spn is looked up.
	 * @return returns the spn object for the variable obtained in arg, or null if the variable is unknown.
	 */
	public kbrti_pms_node getPinSPN(String varName) {
		// Requires the code to be an eval_code_handle; variable names and pin numbers are parallel
		// arrays.
		String[] var_names      = ((eval_code_handle)this.m_code).eval_code_var_names();
		int[]    var_pin_nos    = ((eval_code_handle)this.m_code).eval_code_var_pin_nos();
		kbrti_pms_node[] dnn_spns = pms_dnn_spn_tuple(this);
		for (int j=0;j<var_names.length;j++) {
			if(var_names[j].equals(varName)) {
				// Pin numbers start at 1, so a variable on pin 2 maps to the second tuple entry,
				// dnn_spns[1].
				return dnn_spns[var_pin_nos[j]-1];
			}
		}
		return null;
	}
	// For each variable check if the variable position in each of the dnns is same
	// by looking into the prod_code. Also that in turn calls the spn compare methods.
	private boolean isCodeExpEquivalent(kbrti_pms_code obj, kbrtc_pms_dnn dnn) {
	if(obj != null && obj instanceof eval_code_handle) {
		eval_code_handle dnnCode1    = (eval_code_handle)m_code;
		eval_code_handle dnnCode2    = (eval_code_handle)obj;
		evali_bool_term term1 = dnnCode1.eval_root_node();
		evali_bool_term term2 = dnnCode2.eval_root_node();
		if (term1.evalx_term_type() == term2.evalx_term_type()) { 
	
		    String exp1 = eval_code_printer.eval_print_code(dnnCode1);
		    String exp2 = eval_code_printer.eval_print_code(dnnCode2);
	
			if (logging.beDebug()) {
		    	logging.debugT("isCodeExpEquivalent : ", "exp1 = " + exp1);
		    	logging.debugT("isCodeExpEquivalent : ", "exp2 = " + exp2);
			}
		
		    if (exp1.equalsIgnoreCase(exp2)) {
					return true;
				  } 
		} 
		String[] var_names1      = ((eval_code_handle)m_code).eval_code_var_names();
		String[] var_names2      = dnnCode2.eval_code_var_names();
		if((null == var_names1 && null == var_names2)|| (var_names1.length != var_names2.length)) {
				return false;
			}		

		int[]    var_pin_nos1    = ((eval_code_handle)m_code).eval_code_var_pin_nos();
		int[]    var_vcols1      = ((eval_code_handle)m_code).eval_code_var_val_cols();
		kbrti_pms_node[] dnn_spns1 = pms_dnn_spn_tuple(this);
		int[]    var_pin_nos2    = dnnCode2.eval_code_var_pin_nos();
		int[]    var_vcols2      = dnnCode2.eval_code_var_val_cols();
		kbrti_pms_node[] dnn_spns2 = pms_dnn_spn_tuple(dnn);
	
		for(int j=0; j < var_names2.length; j++) {
			kbrti_pms_node pin_spn1 = dnn_spns1[var_pin_nos1[j]-1];
			kbrti_pms_node pin_spn2 = dnn_spns2[var_pin_nos2[j]-1];
	
			if (!pin_spn1.isEquivalent(pin_spn2) || var_vcols1[j] != var_vcols2[j]) return false;
		}
		return false;
		} else {
		return false;
		}
	}
	
	/**
	 * Creates a spn tuple from the associated spns of a dnn, used to look up the spn of a pin.
	 * @param dnn, the dnn whose spn tuple is built
	 */
	public static kbrti_pms_node[] pms_dnn_spn_tuple(kbrti_pms_dnn dnn) {
		// Collects the nodes as a cons list first, then copies them in list order into an array
		// for indexed pin lookups.
		cons_cell tuple_aux = cons_cell.C_NIL;
		tuple_aux = pmsxx_dnn_spn_tuple(dnn, tuple_aux);
	
		// we return an array for a better indexing!
		int len = tuple_aux.length();
		kbrti_pms_node[] result = new kbrti_pms_node[len];
	
		Enumeration tups = tuple_aux.elements();
 		for (int i = 0; i < len; i++) {
			result[i] = (kbrti_pms_node) tups.nextElement();
		}
		return result;	
	}
	
	/**
	 * Recursive part of the tuple generation method. 
	 * Each dnn type adds its predecessor spns in its own way.
	 * @param dnn,the dnn whose predecessors are walked
	 * @param known,the tuple collected so far
	 */
	protected static cons_cell pmsxx_dnn_spn_tuple(kbrti_pms_dnn dnn, cons_cell known) {
		// Each case conses onto the front, so whatever is consed last becomes pin 1; results from
		// the right side end up behind those from the left.
		cons_cell result      = known;
		cons_cell aux_result  = cons_cell.C_NIL;
		int     dnn_type   = dnn.kbrt_pms_get_dnn_type();
		kbrti_pms_node lpred    = dnn.kbrt_pms_get_left_predecessor();
		kbrti_pms_node rpred    = dnn.kbrt_pms_get_right_predecessor();
					
		switch(dnn_type) {
		// Single-entry tuple: the left predecessor is pin 1.
		case C_DNNTYPE_A0: { result = result.cons(lpred); break; }
	
		// Adds nothing itself; the tuple is whatever its left predecessor node contributes.
		case C_DNNTYPE_A1: { result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) lpred, result); break; }
	
			
		// For example, with left node S1 and a B1 right predecessor over S2 and S3, the result is
		// [S1, S2, S3].
		case C_DNNTYPE_B0: {
			result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) rpred, result);
			result = result.cons(lpred);
			break;
		}

		// Consing right then left yields [left, right], so the left predecessor is pin 1 and the
		// right is pin 2.
		case C_DNNTYPE_B1: {
			result = result.cons(rpred);
			result = result.cons(lpred);
			break; 
		}

		// The left predecessor fills two pins, giving [left, left].
		case C_DNNTYPE_B2: {
			result = result.cons(lpred);
			result = result.cons(lpred);
			break; 
		}
		// Takes the right predecessor's whole tuple, and from the left predecessor only the first
		// entry, placed in front.
		case C_DNNTYPE_B3: {
			result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) rpred, result);
			aux_result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) lpred, aux_result);
			result = result.cons(aux_result.first());
			break;
		}
		case C_DNNTYPE_B4: {
			result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) lpred, result);
			break; 
		}
		case C_DNNTYPE_B5: {
			result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) rpred, result);
			aux_result = pmsxx_dnn_spn_tuple((kbrti_pms_dnn) lpred, aux_result);
			result = result.cons(aux_result.first());
			break; 
		}
	
		default:		
			// Any other type code is an internal error that reports this node.
			throw(new exc_internal_error("pmsxx_dnn_spn_tuple - econd", dnn));
		}
		return(result);
	}
	
}

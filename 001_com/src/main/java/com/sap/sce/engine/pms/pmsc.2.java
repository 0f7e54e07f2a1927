package com.sap.sce.engine.pms;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.util.cleanable;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

/**
* the pattern matching engine.
*/

public class pmsc implements Serializable,cleanable {

  protected trcc		m_trc;			// trace object

  protected ddbc		m_ddb;
  protected pmsc_agenda_tree_map	m_cstr_agenda;
  protected pmsc_agenda_tree_map  m_mrule_agenda;
  protected pmsc_agenda_tree_map  m_mrule_dagenda;
  private   pmsc_seq		m_interrupt_controls;

  private   boolean       m_agenda_loop_p;
  private   boolean    	  m_nets_exist_p;

  private   kbrti_pms_control m_control;

  private pmsc_fact_iseq    	[] m_spn_mems;// index : spn
  private pmsc_spn          	[] m_spns;   // index : spn

  private pmsc_trigger_iseq [] 	m_dnn_mems;  // index : dnn
  private pmsc_dnn          	[] m_dnns;     // index : dnn

  // used for optional call counting, etc.
  private int [] m_spn_count;
  private int [] m_spn_aux_count;
  private int [] m_spn_max_count;
  public  boolean m_profiling_flag;
  protected int [][] m_spn_profiling_counts;

  private int              m_cstr_agenda_count;
  private int              m_cstr_agenda_aux_count;

  hashtable m_owners;
  hashtable m_types;

  boolean m_performance_trace_p; // used to indicate use_cases for performance trace

  public void pms_match_facts() {
    if (m_nets_exist_p) {
      m_ddb.ddb_match_facts();
    }
  }

  /**
   * The top-level entry point for pattern-matching.
   *
   * Decides which specific pattern nodes, if any, should be considered,
   * and enters the fact into their memories.
   *
   * @param sp_type specifies the general type of the sp of which fact was just
   * asserted. (INSTANCE, INSTANCE_OF, etc.)
   * @param cstic, if the type of the asserted fact was PROPERTY, this is the
   * cstic of which fact is an assertion. Ignored otherwise (i.e is null).
   * @param fact the assertion (if true) or retraction (if false) of this fact
   * has just been added to the knowledge of the ddb system equipped to the pms.
   * @param instance_type is either the kb explicitly typed by the user
   * (if sp_type=INSTANCE) or the class1 of the kb
   *
   */
  public final void pms_match(int sp_type,
			      kb_cstic cstic,
			      ddbi_fact fact,
			      kb_type instance_type) {
    // Unregistering first means the tms no longer hands this fact to the pattern matcher while it
    // is being entered.
    if (fact.tms_registered_tam_p()) {
      fact.tms_unregister_tam(); // remove from pattern matcher
    }
    kb_type inst_type = instance_type;
    // For sp type 1 the type is taken from the fact's binding, and the passed instance_type is
    // ignored.
    if (sp_type == 1) {
      inst_type = (kb_type) fact.ddb_get_binding();
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    // The performance trace flag is reset on every call, so spn counting in pmsx_push_spn_mems
    // follows the current trace level.
    if (pmsx_trc_msg_needed_p(m_trc,3,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      // The tms is synchronized before any memory changes, so matching sees its current state.
      tmsc1.tms_synchronize();
      // pattern matching
      hashtable cached_sps = (hashtable)m_types.get(inst_type);
      pmsc_seq cached_spns;
      // The spn list for an (inst_type, sp) pair is cached on first use, so the class1 filter runs
      // once per pair; later calls replay the cached list without checking class1 again.
      if (cached_sps == null) {
	// first match with inst_type
	cached_sps = new hashtable(16);
	m_types.put(inst_type,cached_sps);
	cached_spns = null;
      } else {
	cached_spns = (pmsc_seq) cached_sps.get(sp);
      }
      if (cached_spns != null) {
	Enumeration spns = cached_spns.elements();
	while (spns.hasMoreElements()) {
	  pmsx_enter_spn_mem((kbrti_pms_spn) spns.nextElement(),fact);
	}
      } else {
	cached_spns = new pmsc_seq();
	Enumeration spns = sp.kbrt_pms_get_spns().elements();
	while (spns.hasMoreElements()) {
	  kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	  kb_type class1 = spn.kbrt_pms_sp_get_class1();
	  // Only spns whose class1 is a supertype of (or equal to) the instance type receive the fact.
	  if (inst_type.le(class1)) {
	    pmsx_enter_spn_mem(spn,fact);
	    cached_spns.push(spn);
	  }
	}
	// The cache entry is stored even when it is empty, so a type matching no spn of this sp also
	// skips the scan next time.
	cached_sps.put(sp,cached_spns);
      }
    }
  }

  /**
   * The top-level entry point for re-pattern-matching after a user updates a kb instance.
   * The fact is entered into the memories of all spns whose class1 matches the
   * instance type, and is retracted from the memories of all other spns.
   *
   * @param sp_type specifies the general type of the sp of which fact was just
   * asserted. (INSTANCE, INSTANCE_OF, etc.)
   * @param cstic, if the type of the asserted fact was PROPERTY, this is the
   * cstic of which fact is an assertion. Ignored otherwise (i.e is null).
   * @param fact the assertion (if true) or retraction (if false) of this fact
   * has just been added to the knowledge of the ddb system equipped to the pms.
   * @param instance_type is either the kbrt_instance explicitly typed by the user
   * (if sp_type=INSTANCE) or the class1 of the kbrt_instance
   *
   */

  public final void pms_rematch(int sp_type,
			      kb_cstic cstic,
			      ddbi_fact fact,
			      kb_type instance_type) {

    kb_type inst_type = instance_type;
    if (sp_type == 1) {
      inst_type = (kb_type) fact.ddb_get_binding();
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    if (pmsx_trc_msg_needed_p(m_trc,3,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_synchronize();
      // pattern matching
      hashtable cached_sps = new hashtable(16);
      pmsc_seq cached_spns = new pmsc_seq();
      if (m_types.get(inst_type) == null) {
	// initial match with inst_type
	m_types.put(inst_type,cached_sps);
      }
      Enumeration spns = sp.kbrt_pms_get_spns().elements();
      while (spns.hasMoreElements()) {
	kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	kb_type class1 = spn.kbrt_pms_sp_get_class1();
	if (inst_type.le(class1)) {
	  pmsx_enter_spn_mem(spn,fact);
	  cached_spns.push(spn);
	} else {
	  // For spns the instance no longer matches, the fact is removed, and only if it was actually
	  // held are user justifications retracted and successors cleaned.
	  if (pmsx_delete_spn_mems_p(spn,fact)) {
	    // Justifications must be retracted before the successor memories are cleared, since the
	    // patterns and owners are found through the same successor network.
	    pmsxx_retract_user_jsts(spn,fact);
	    Enumeration succs = spn.kbrt_pms_get_node_successors();
	    while (succs.hasMoreElements()) {
	      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
	      pmsx_delete_fact(spn,succ,fact);
	    }
	  }
	}
      }
      cached_sps.put(sp,cached_spns);
    }
  }

  /**
   * Retract the justifications of the fact's triggers whose owners
   * are registered for a pattern reachable from the successor
   * network of the given spn.
   */
  protected void pmsxx_retract_user_jsts(kbrti_pms_spn spn, ddbi_fact fact) {
    // Patterns are gathered recursively from every dnn reachable below this spn, not just its
    // direct successors.
    hash_set patterns = new hash_set(); // collect all patterns of this spn
    pmsxx_collect_spn_patterns(spn,patterns);

    hash_set owners = pmsxx_get_existing_owners(patterns);

    // push user justifications
    pmsc_seq trigger_users = new pmsc_seq();
    Object m_users = fact.tms_get_fact_users();
    if (m_users != null) {
      Enumeration fusers = cons_cell_ImprovementUtil.elements(m_users); // iterate all triggers of this fact
      while (fusers.hasMoreElements()) {
	tmsc_trigger trigger = (tmsc_trigger) fusers.nextElement();
	Enumeration tusers = cons_cell_ImprovementUtil.elements(trigger.tms_get_trigger_users());
	while (tusers.hasMoreElements()) {
	  tmsc_justification j = (tmsc_justification) tusers.nextElement();
	  tmsc_owner owner = j.tms_get_jst_owner();
	  // Only justifications whose owner has registered one of those patterns are retracted; others
	  // using the same trigger stay.
	  if (owners.memberp(owner)) { // any owner who has registered an attached pattern of this spn
	    trigger_users.push(j);
	  }
	}
      }
    }
    // The tms is called only when at least one justification was found.
    if (!trigger_users.nilp()) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_retract_justifications(trigger_users);
    }
  }

  private void pmsxx_collect_spn_patterns(kbrti_pms_spn spn, hash_set patterns) {
    Enumeration e = spn.kbrt_pms_get_node_successors();
    while(e.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) e.nextElement();
      pmsxx_collect_dnn_patterns(succ,patterns);
    }
  }

  private void pmsxx_collect_dnn_patterns(kbrti_pms_dnn dnn, hash_set patterns) {
    Object spats = dnn.kbrt_pms_get_patterns();
    // A dnn without patterns still has its successors walked below.
    if (cons_cell_ImprovementUtil.length(spats) > 0) {
      Enumeration epats = cons_cell_ImprovementUtil.elements(spats); // iterate all patterns
      while (epats.hasMoreElements()) {
	kbrti_pms_pattern pat = (kbrti_pms_pattern) epats.nextElement();
	patterns.push(pat);
      }
    }
    Enumeration e = dnn.kbrt_pms_get_node_successors();
    while (e.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) e.nextElement();
      pmsxx_collect_dnn_patterns(succ,patterns);
    }
  }

  // owner must register given pattern
  private hash_set pmsxx_get_existing_owners(hash_set patterns) {
    hash_set owners = new hash_set();
    Iterator ipats = patterns.iterator();
    while (ipats.hasNext()) {
      kbrti_pms_pattern pattern = (kbrti_pms_pattern) ipats.next();
      // Patterns with no registered owner add nothing to the result.
      tmsc_owner owner = (tmsc_owner) m_owners.find(pattern);
      if (owner != null) {
	owners.push(owner);
      }
    }
    return owners;
  }

  public final void pms_delete(int sp_type,
			       kb_cstic cstic,
			       ddbi_fact fact) {
    if (fact.tms_registered_tam_p()) {
      fact.tms_unregister_tam(); // remove from pattern matcher
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    if (pmsx_trc_msg_needed_p(m_trc,3,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      // de-pattern matching
      Enumeration spns = sp.kbrt_pms_get_spns().elements();
      while (spns.hasMoreElements()) {
	kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	if (pmsx_delete_spn_mems_p(spn,fact)) {
	  Enumeration succs = spn.kbrt_pms_get_node_successors();
	  while (succs.hasMoreElements()) {
	    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
	    pmsx_delete_fact(spn,succ,fact);
	  }
	}
      }
    }
  }

  public final void pms_unmatch(int sp_type,
				kb_cstic cstic,
				ddbi_fact fact) {
  }

  /****************************************************************************
   **
   **     PM to Control Messages
   **
   ****************************************************************************/

  /**
   * Is there an sp of the given type (and cstic, if given) in the control?
   *
   * @param sp_type the general type of the sp.
   * @param cstic the cstic of the sp, or null.
   */
  public boolean pms_has_sp_p(int sp_type, kb_cstic cstic) {
    // Before a control is set, or after clean(), every sp type is reported as absent.
    if (m_control == null) return false;
    if (cstic == null) {
      return m_control.kbrt_pms_get_sp(sp_type) != null;
    } else {
      return m_control.kbrt_pms_get_sp(sp_type,cstic) != null;
     }
  }


  /**
   * Allow arbitrary interpreters to interrupt a PMS agenda run in progress.
   *
   * NB: Allow several trms to interrupt (different interpreters)!
   *
   */
  public final void pms_interrupt(int id) {
    // Each call adds a new control, so the same id may be pushed more than once, and each
    // pms_continue removes just one of them.
    pmsc_interrupt_control ctrl = new pmsc_interrupt_control(id);
    m_interrupt_controls.push(ctrl);
  }

  /**
   * Allow arbitrary interpreters to continue the trms algorithm after a
   * pms_interrupt call.
   *
   */
  public final void pms_continue(int id) {
    pmsc_interrupt_control ctrl = null;
    boolean interrupted_p = false;
    // With no cfg in the ddb, continue does nothing, and the interrupt control stays queued.
    if (m_ddb.ddb_get_cfg() == null) return; // was not even started yet
    Enumeration ctrls = m_interrupt_controls.elements();
    while (ctrls.hasMoreElements()) {
      ctrl = (pmsc_interrupt_control) ctrls.nextElement();
      if (ctrl.pmsx_get_ctrl_id() == id) {
	interrupted_p = true;
	break;
      }
    }
    // The agenda is rerun only if a control with this id was found; unknown ids are ignored.
    if (interrupted_p) {
      m_interrupt_controls.delete(ctrl);
      pms_do_agenda();
    }
  }

  /**
   * Has an interrupt signal been sent to the ctrc?
   *
   * @return true if an interrupt signal has been sent to the ctrc.
   *
   */
  public boolean pms_interrupted_p() {
    return !m_interrupt_controls.nilp();
  }

  public boolean pms_agenda_empty_p() {
    return m_cstr_agenda.nilp() && m_mrule_agenda.nilp() && m_mrule_dagenda.nilp();
  }

  /**
   *
   * Run the agenda.
   *
   * If pms_do_agenda has been called indirectly from itself, then the nested call
   * only runs the instant confirmation agenda.
   *
   *
   */
  public final void pms_do_agenda() {
    // Re-entrant calls skip the main agenda and its counter reset; the outer call still running
    // handles it.
    if (!m_agenda_loop_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_synchronize();
      m_cstr_agenda_count = 0;
      m_cstr_agenda_aux_count = 0;
      m_agenda_loop_p = true;
      pmsx_do_agenda();
      // The flag is cleared only on normal return, so an exception from pmsx_do_agenda leaves it
      // true and later calls run only the instant confirmation agenda.
      m_agenda_loop_p = false;
    }
    // The instant confirmation agenda runs on both outer and nested calls.
    pmsx_do_instant_confirmation_agenda();
  }

  @Override
  public void clean() {
    int i;
    if (m_spn_mems != null) {
      // Memories are cleaned only while a control is present; either way, all references are then
      // dropped.
      if (m_control != null) {
	for (i = 0; i < m_spn_mems.length; i++) {
	  if (m_spn_mems[i] != null) {
	    m_spn_mems[i].cleanx();
	  }
	}
      }
    }
    if (m_dnn_mems != null) {
      if (m_control != null) {
	for (i = 0; i < m_dnn_mems.length; i++) {
	  if (m_dnn_mems[i] != null) {
	    m_dnn_mems[i].cleanx();
	  }
	}
      }
    }
    m_cstr_agenda = null;
    m_mrule_agenda = null;
    m_mrule_dagenda = null;
    m_interrupt_controls = null;
    m_control = null;
    m_spn_mems = null;
    m_dnn_mems = null;
    m_spns = null;
    m_dnns = null;
  }

  public kbrti_pms_control pms_get_control() {
    return m_control;
  }

  public trcc get_trace_object() {
    return m_trc;
  }

  public void set_trace_object(trcc trace) {
    m_trc = trace;
  }

  public ddbc get_ddbc_object() {
    return m_ddb;
  }

 /**************************************************************************
  *
  *
  *                     ENTRY INTO / ENTRACING FROM PMS MEMORIES
  *
  *
  **************************************************************************/

  /**
   * Handle propagation of the insertion of a fact into a memory.
   *
   * If the fact leads to a new matching spn membership, propagate it.
   *
   */
  protected final void pmsx_enter_spn_mem (kbrti_pms_spn spn, ddbi_fact fact) {
    // Inactive facts are neither stored nor propagated.
    if (!fact.tms_active_p()) return; // inactive facts are not entered
    pmsc_spn_mem spn_mem;
    spn_mem = pmsx_find_spn_mem(spn,fact);
    // trace message
    int trace_msg_no;
    if (spn_mem == null) {
      trace_msg_no = 411;
    } else {
      trace_msg_no = 412;
    }
    if (pmsx_trc_msg_needed_p(m_trc,4,null)) {
      trc_msg_in msg = pmsx_begin_trc_msg(m_trc,4,trace_msg_no,null,spn.kbrt_pms_get_sp(),null,spn.kbrt_pms_sp_get_class1(),null);
      pmsx_add_fact_msg(msg,fact);
      pmsx_end_trc_msg(m_trc,msg);
    }
    // Looking up an existing membership goes by fact identity, so a fact entered twice into the
    // same spn keeps one membership and is propagated at most once.
    if (spn_mem != null) { // if same key exists, only propagate when not already propagated
      // A membership that is held but not yet propagated, for example one re-entered after its
      // earlier propagation was skipped, is propagated now as an old entry.
      if (!spn_mem.m_propagated_p) {
	pmsx_propagate_spn(spn,spn_mem,true);
      }
    } else {
      // add to memory
      int i= spn.kbrt_pms_get_node_index();
      // The membership is wrapped around the runtime spn at the same node index, so m_spns and
      // m_spn_mems must be indexed alike.
      spn_mem = new pmsc_spn_mem(fact, m_spns[i]);
      pmsx_push_spn_mems(spn,spn_mem);
      pmsx_propagate_spn(spn,spn_mem,false);
    }
  }

  /**
   * Test for presence of fact in spn memory.
   * This test only entails equal-tests on the fact
   * and does not take into account any tms information of this fact
   *
   */
  protected boolean pmsx_find_spn_mem_p(kbrti_pms_spn spn, ddbi_fact fact) {
    return pmsx_find_spn_mem(spn,fact) != null;
  }

  /**
   * Retrieve an spn mem if it existed earlier under this fact.
   */
  protected pmsc_spn_mem pmsx_find_spn_mem(kbrti_pms_spn spn, ddbi_fact fact) {
    pmsc_spn_mem spn_mem;
    Enumeration mems = pmsx_get_spn_mems(spn,fact);
    while (mems.hasMoreElements()) {
      spn_mem = (pmsc_spn_mem) mems.nextElement();
      if (fact == spn_mem.m_fact) {
	return spn_mem;
      }
    }
    return null;
  }

  /**
   * Retrieve all held memberships of an spn.
   */
  Enumeration pmsx_get_spn_mems(kbrti_pms_spn spn) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[4][spn_idx]++;
    }
    // Counter row 4 counts full memory scans, and row 3 counts keyed lookups; row 0 counts
    // insertions and row 2 propagations.
    return  m_spn_mems[spn.kbrt_pms_get_node_index()].elements();
  }

  Iterator pmsx_get_spn_mem_iterator(kbrti_pms_spn spn) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[4][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].iterator();
  }

  /**
   * Retrieve just the spn memberships of an spn that are based on a fact with a given
   * fact key.
   */
  Enumeration pmsx_get_spn_mems (kbrti_pms_spn spn, ddbi_fact fact) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[3][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].key_elements(spn,fact);
  }

  /**
   * Retrieve the spn memberships of an spn stored under the given key index and fact key.
   */
  Enumeration pmsx_get_spn_mems(int index, kbrti_pms_spn spn, Object fact_key) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[3][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].key_elements(index,fact_key);
  }

  /**
   * Add an spn_mem to the memory of the given spn.
   */
  void pmsx_push_spn_mems(kbrti_pms_spn spn, pmsc_spn_mem spn_mem) {
    int spn_index = spn.kbrt_pms_get_node_index();

    m_spn_mems[spn_index].push(spn,spn_mem);

    // profiling?
    if (m_profiling_flag) {
      m_spn_profiling_counts[0][spn_index]++;
    }
    // performance trace?
    if (m_performance_trace_p) {
      m_spn_count[spn_index]++;
      m_spn_aux_count[spn_index]++;
      if (m_spn_count[spn_index] > m_spn_max_count[spn_index]) {
	m_spn_max_count[spn_index] = m_spn_count[spn_index];
      }
      // inform user about loops (or congestion?)
      if (pmsx_spn_count_threshold_p(spn_index)) {
	pmsx_trc_msg_spn_count(m_trc,m_control,spn,spn_mem.m_fact);
      }
    }
  }

  /**
   * Issue trace msg when this threshold is exceeded.
   *
   * The counter is reset each time, so the message is repeated
   * for every further 100 entries.
   */
  private boolean pmsx_spn_count_threshold_p(int spn_index) {
    // The message fires on the 100th insertion since the last reset, and the counter then starts
    // again from zero, giving one message per further 100 entries.
    if (m_spn_aux_count[spn_index] > 99) {
      m_spn_aux_count[spn_index] = 0;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Spread assertion from spn node to its successor dnn nodes throughout the network.
   *
   * Marks the spn mem as propagated.
   *
   * @param spn the spn that is propagating its insertion to successor dnn nodes.
   * @param spn_mem the spn mem that is relevant
   */
  protected void pmsx_propagate_spn(kbrti_pms_spn spn, pmsc_spn_mem spn_mem, boolean old_p) {

    // The membership is marked before successors are visited, so a re-entrant enter of the same
    // fact during propagation does not propagate it again.
    spn_mem.m_propagated_p = true;
    // unregister the propagated facts from the tms!
    if (spn_mem.m_registered_tam_p) {
      spn_mem.tms_unregister_tam();
    }
    // profiling?
    if (m_profiling_flag) {
      int spn_index = spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[2][spn_index]++;
    }
    Enumeration succs = spn.kbrt_pms_get_node_successors();
    while (succs.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
      pmsxx_propagate_spn(spn,succ,spn_mem,old_p);
    }
  }

  protected void pmsxx_propagate_spn(kbrti_pms_spn sender, kbrti_pms_dnn dest, pmsc_spn_mem spn_mem,boolean old_p)  {
    int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
    kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
    kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();

    switch(dest_dnn_type) {
    case 10: pmsx_legal_spn_dnn(dest,spn_mem.m_fact,null,old_p); break;
    case 20: {
      // For type 20 only the left predecessor carries a propagation; input from any other
      // predecessor is ignored here.
      if (sender == l_pred) {
	pmsx_map_spn_right(dest,spn_mem,old_p);
      }
      break;
    }
    case 21: {
      if (sender == l_pred) {
	pmsx_map_spn_right_spn(dest,spn_mem,old_p);
      } else if (sender == r_pred) {
	pmsx_map_spn_left_spn(dest,spn_mem,old_p);
      }
      break;
    }
    case 22: {
      // Type 22 propagates only when one spn feeds both inputs, sending the membership to both the
      // right and the left side.
      if (sender == l_pred && sender == r_pred  ) {
	pmsx_map_spn_right_spn(dest,spn_mem,old_p);
	pmsx_map_spn_left_spn(dest,spn_mem,old_p);
      }
      break;
    }
    // Any other dnn type is an internal error and is never silently ignored.
    default: throw new exc_internal_error("pmsxx_propagate_spn - econd",sender,dest,spn_mem);
    }
  }

}

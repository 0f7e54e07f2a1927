package com.sap.sxe.tms.imp;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.front.base.Config;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_loader;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.util.imp.po.poc_spo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The truth maintenance system: facts are justified by owners (knowledge type, segment,
 * author) through triggers (conjunctions of facts). A fact is in (status 64) while a
 * justification whose trigger holds supports it.
 * <p>
 * Labels: -1 means no support, 0 support that holds unconditionally, 1 support that rests on
 * special assumptions (user entries). Adding labels gives the strongest support of either,
 * multiplying them the weakest of both. A trigger of the false fact whose label is 1 is a
 * conflict; one whose label is 0 cannot be resolved.
 * <p>
 * Changes leave messages: facts whose status changed (tms_pop_fact_msg), conflicts that came or
 * went (tms_pop_conflict), and facts that became active or inactive, which tms_synchronize
 * passes on to the triggers built on them.
 */
public class tmsc
{
  // settings
  protected int m_atms_mode;
  protected int m_test_mode;
  protected boolean m_simulation_mode;

  // profiling: slot 0 justify, 1 retract, 2 reinstate, 3 unmark, 4 to 7 atms labels
  protected boolean m_profiling_flag;
  /**
   * One slot per kind listed above; tms_discard_profiling makes new arrays of the same size.
   */
  protected int[] m_tms_profiling_counts = new int[8];
  protected long[] m_tms_profiling_times = new long[8];
  protected long[] m_tms_profiling_times_t0 = new long[8];

  // uid counters
  protected int m_fact_uid;
  /**
   * tms_load raises the uid counters to at least the saved values, so new uids do not repeat
   * loaded ones.
   */
  protected int m_trigger_uid;
  protected int m_owner_uid;

  // registries: facts and triggers by uid (those made when loading), owners by uid and by
  // knowledge type -> segment -> author
  protected hashtable m_facts = new hashtable();
  /**
   * Keyed by Integer uid. A fact's singleton trigger is registered under its saved uid when
   * loading.
   */
  protected hashtable m_triggers = new hashtable();
  protected hashtable m_owners = new hashtable();
  protected hashtable m_kntypes = new hashtable();

  // messages
  protected Collection m_activation_queue = new LinkedHashSet();
  /**
   * A fact queued twice is held once. Iteration follows the order of first queuing, which
   * tms_synchronize uses.
   */
  protected Collection m_inactivation_queue = new LinkedHashSet();
  /**
   * Conflicts are appended, so tms_pop_conflict gives the oldest first.
   */
  protected linked_list m_conflicts = new linked_list();
  /**
   * First in, first out: appended by pushMessageIn_m_fact_msgsOfTMSC and taken from the front by
   * tms_pop_fact_msg.
   */
  private LinkedList m_fact_msgs = new LinkedList();

  // the special facts, triggers and labels
  protected tmsc_trigger_int m_nil_trigger_int;
  protected tmsc_trigger m_true_trigger;
  protected tmsi_fact m_false_fact;
  protected tmsc_label m_true_label;

  // ddbs of other configurations visited while marking (cons list)
  protected Object m_visited_ext_ddbs = cons_cell.C_NIL;

  private cons_cell_analyzer m_cons_cell_analyzer;

  /**
   * Sets up an empty TMS: the nil trigger ending all triggers, the true trigger that always
   * holds and the false fact whose justifications are the nogoods.
   */
  public void tms_init(int atms_mode, int test_mode)
  {
    m_atms_mode = atms_mode;
    m_test_mode = test_mode;
    m_nil_trigger_int = new tmsc_trigger_int();
    m_true_trigger = new tmsc_trigger(this);
    // The true trigger starts in, with label 0: it holds unconditionally.
    m_true_trigger.m_status = tmse_status.C_IN;
    m_true_trigger.m_label = 0;
    m_true_label = new tmsc_label();
    m_true_label.push(new tmsc_aux_environment());
    m_true_trigger.m_atms_label = m_true_label;
    m_false_fact = new tmsc_s_fact(this, false);
  }

  /** Drops all state, so that nothing is kept alive by this TMS. */
  public void clean()
  {
    // The special facts, the triggers and the uid counters stay; only registries, queues and
    // messages go.
    m_facts.clear();
    m_triggers.clear();
    m_owners.clear();
    m_kntypes.clear();
    m_activation_queue.clear();
    m_inactivation_queue.clear();
    // Replaced rather than cleared, since linked_list offers no clear.
    m_conflicts = new linked_list();
    m_fact_msgs.clear();
    m_visited_ext_ddbs = cons_cell.C_NIL;
    m_cons_cell_analyzer = null;
  }

  public void setTmsxSimulationMode(boolean simulation_mode)
  {
    m_simulation_mode = simulation_mode;
  }

  public tmsc_trigger tms_get_true_trigger()
  {
    return m_true_trigger;
  }

  public tmsi_fact tms_get_false_fact()
  {
    return m_false_fact;
  }

  public tmsc_label tms_get_false_fact_atms_label()
  {
    return m_false_fact.tms_get_fact_atms_label();
  }

  // ------------------------------------------------
  // Owners
  // ------------------------------------------------

  /**
   * The owner of knowledge type, segment and author (null for none, kept as the null author),
   * made by the factory and registered when it does not exist yet.
   */
  public tmsc_owner tms_find_or_create_owner(tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author author, tmsc_owner factory)
  {
    // Missing levels are made on the way, so the author table always exists before the lookup
    // below.
    hashtable segments = tmsx_find_kntype_segments(kntype);
    if (segments == null) {
      segments = new hashtable();
      m_kntypes.push(kntype, segments);
    }
    hashtable authors = (hashtable) segments.find(segm);
    if (authors == null) {
      authors = new hashtable();
      segments.push(segm, authors);
    }
    // Owners without author share the single key C_NULL_AUTHOR.
    if (author == null) author = tmsc_owner.C_NULL_AUTHOR;
    tmsc_owner owner = (tmsc_owner) authors.find(author);
    if (owner == null) {
      // The factory is asked only when the owner is missing; the same triple later gives this same
      // owner.
      owner = factory.tms_create_tmsc_owner(kntype, segm, author, this);
      authors.push(author, owner);
    }
    return owner;
  }

  public tmsc_owner tms_find_owner(int uid)
  {
    // Gives null for an unknown uid, as the null checks on find results in this class expect.
    return (tmsc_owner) m_owners.find(new Integer(uid));
  }

  /** The segments of a knowledge type (segment -> author -> owner), or null. */
  protected hashtable tmsx_find_kntype_segments(tmsi_knowledge_type kntype)
  {
    return (hashtable) m_kntypes.find(kntype);
  }

  /** Reads an owner written by tmsc_owner.util_save. */
  public tmsc_owner tmsx_load_owner(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    return tmsc_owner.utilx_load(this, in);
  }

  // ------------------------------------------------
  // Facts and triggers
  // ------------------------------------------------

  public tmsi_fact tms_find_fact(int uid)
  {
    return (tmsi_fact) m_facts.find(new Integer(uid));
  }

  public tmsc_trigger_int tms_find_trigger_int(Integer uid)
  {
    return (tmsc_trigger_int) m_triggers.find(uid);
  }

  /** Deletes the trigger if no justification rests on it and no trigger is built on it. */
  public void tmsx_delete_unused_triggers(tmsc_trigger trigger)
  {
    // The true trigger is never deleted, and a deleted trigger is skipped so the deletion is not
    // propagated twice.
    if (trigger == m_true_trigger || trigger.m_status == tmse_status.C_DELETED) return;
    if (cons_cell_ImprovementUtil.nilp(trigger.m_users)
        && cons_cell_ImprovementUtil.nilp(trigger.m_trigger_direct_lowers))
      trigger.tmsx_propagate_delete(this);
  }

  // ------------------------------------------------
  // Justifications
  // ------------------------------------------------

  public void tms_retract_justifications(read_only_sequence justifications)
  {
    for (Enumeration e = justifications.elements(); e.hasMoreElements();) {
      tmsc_justification j = (tmsc_justification) e.nextElement();
      // The false fact's justifications are nogoods, so they are retracted as conflicts.
      if (j.m_fact == m_false_fact) j.tmsx_retract_conflict(this);
      else j.tmsx_retract_justification(this);
    }
  }

  public void tms_reinstate_justifications(read_only_sequence justifications)
  {
    for (Enumeration e = justifications.elements(); e.hasMoreElements();)
      ((tmsc_justification) e.nextElement()).tmsx_reinstate_justification(this);
  }

  /** Records a nogood: the trigger must not hold. Gives 0. */
  protected int tmsx_add_jst_false(tmsc_owner owner, tmsc_trigger trigger)
  {
    // The nogood is linked into the false fact and the trigger and marked valid before its nogood
    // and conflict state is updated.
    tmsc_justification j = new tmsc_justification(m_false_fact, owner, trigger);
    m_false_fact.pushJustificationIntoJustificationOfFact(j);
    trigger.pushJustificationIntoUserOfTrigger(j);
    j.m_status = tmse_status.C_VALID;
    j.tmsx_update_nogoods(this);
    j.tmsx_update_conflict(this);
    return 0;
  }

  /** Brings the conflict state of all nogoods up to date. */
  protected void tmsx_recalculate_nogoods()
  {
    for (Enumeration e = cons_cell_ImprovementUtil.elements(m_false_fact.tms_get_fact_justifications()); e.hasMoreElements();) {
      tmsc_justification j = (tmsc_justification) e.nextElement();
      j.tmsx_update_nogoods(this);
      j.tmsx_update_conflict(this);
    }
    m_false_fact.tmsx_set_fact_mark(0);
  }

  // ------------------------------------------------
  // Labels
  // ------------------------------------------------

  /** The strongest support of the two (or). */
  protected int tmsx_add_labels(int label1, int label2)
  {
    // -1 is neutral here: add(-1, 1) = 1 and add(0, 1) = 0.
    if (label1 == -1) return label2;
    if (label2 == -1) return label1;
    return Math.min(label1, label2);
  }

  /** The weakest support of the two (and). */
  protected int tmsx_multiply_labels(int label1, int label2)
  {
    // -1 absorbs here: multiply(-1, 0) = -1 and multiply(0, 1) = 1.
    if (label1 == -1 || label2 == -1) return -1;
    return Math.max(label1, label2);
  }

  protected String tmsx_classic_label(int label)
  {
    switch (label) {
      case -1: return "OUT";
      case 0:  return "TRUE";
      // Any label above 1 also prints as ASSUMED.
      default: return "ASSUMED";
    }
  }

  // ------------------------------------------------
  // Messages
  // ------------------------------------------------

  protected void pushMessageIn_m_fact_msgsOfTMSC(tmsi_fact fact)
  {
    // There is no duplicate check here; the fact's msg flag is cleared again when it is popped.
    m_fact_msgs.addLast(fact);
  }

  /** The next fact whose status changed, or null. */
  public tmsi_fact tms_pop_fact_msg()
  {
    if (m_fact_msgs.isEmpty()) return null;
    tmsi_fact fact = (tmsi_fact) m_fact_msgs.removeFirst();
    // The flag is cleared so a later change can queue the fact again.
    fact.tmsx_set_fact_msg_flag(false);
    return fact;
  }

  protected void pushInto_m_conflicts(tmsc_justification j)
  {
    m_conflicts.pushz(j);
  }

  protected void deleteFrom_m_conflicts(tmsc_justification j)
  {
    m_conflicts.delete(j);
  }

  /** The next nogood that became or stopped being a conflict, or null. */
  public tmsc_justification tms_pop_conflict()
  {
    // Checked first, because first() throws on an empty list.
    if (m_conflicts.length() == 0) return null;
    tmsc_justification j = (tmsc_justification) m_conflicts.first();
    m_conflicts.delete(j);
    return j;
  }

  /** Passes the activations and inactivations of facts on to the triggers built on them. */
  public void tms_synchronize()
  {
    // While any inactivation waits, no activation runs. The loop goes on until propagation stops
    // queuing new facts.
    while (!m_inactivation_queue.isEmpty() || !m_activation_queue.isEmpty()) {
      if (!m_inactivation_queue.isEmpty()) {
        // The oldest inactivation by queuing order.
        tmsi_fact f = (tmsi_fact) m_inactivation_queue.iterator().next();
        // This branch removes through the fact; the activation branch removes directly and clears
        // the flag itself.
        f.tmsx_delete_from_inactivation_queue(this);
        // The _no_create call makes no trigger here; a fact without a singleton trigger has
        // nothing built on it.
        tmsc_trigger t = f.tms_get_singleton_trigger_no_create();
        if (t != null) t.tmsx_propagate_inactive(this);
      } else {
        tmsi_fact f = (tmsi_fact) m_activation_queue.iterator().next();
        m_activation_queue.remove(f);
        f.tmsx_set_active_msg_flag(false);
        tmsc_trigger t = f.tms_get_singleton_trigger_no_create();
        if (t != null) t.tmsx_propagate_active(this);
      }
    }
  }

  // ------------------------------------------------
  // Facts of other configurations
  // ------------------------------------------------

  /** Recalculates the facts of other configurations that rest on the fact and are founded. */
  protected void tmsxIncExtUserLabel(tmsi_fact fact, int label)
  {
    tmsx_recalculate_ext_users(fact, true);
  }

  /** Recalculates the unfounded facts of other configurations that rest on the fact. */
  protected void updateExtRefStatus(tmsi_fact fact)
  {
    tmsx_recalculate_ext_users(fact, false);
  }

  private static void tmsx_recalculate_ext_users(tmsi_fact fact, boolean founded)
  {
    for (Enumeration e = cons_cell_ImprovementUtil.elements(fact.getExtRefs()); e.hasMoreElements();) {
      DdbcExtReference ref = (DdbcExtReference) e.nextElement();
      tmsi_fact ext = ref.getExtFact();
      // Skips facts already being visited, which stops cycles, and facts whose foundedness (not
      // C_UNFOUNDED) differs from the one asked for.
      if (ext.isVisitedForDFS() || (ext.tms_get_fact_status() != tmse_status.C_UNFOUNDED) != founded) continue;
      // The flag is held only during the recalculation, so later calls can visit the fact again.
      ext.setVisitedForDFS(true);
      ext.tmsx_set_fact_mark(4);
      // The recalculation runs in the TMS of the other ddb.
      ext.tmsx_recalculate_fact_label(ref.getExtDdb().ddb_get_tms());
      ext.setVisitedForDFS(false);
    }
  }

  public Object dfs_get_visited_ext_DDBs()
  {
    return m_visited_ext_ddbs;
  }

  public void dfs_set_ext_ddbs(Object ddbs)
  {
    m_visited_ext_ddbs = ddbs;
  }

  /** Forgets the ddbs visited, which forget this TMS as their visitor. */
  public void dfs_reset_visited_DDBs()
  {
    for (Enumeration e = cons_cell_ImprovementUtil.elements(m_visited_ext_ddbs); e.hasMoreElements();) {
      ddbc ddb = (ddbc) e.nextElement();
      // Each ddb drops this TMS from its visiting list before this TMS forgets the ddb.
      ddb.m_visiting_tms = cons_cell_ImprovementUtil.delete(this, ddb.m_visiting_tms);
    }
    m_visited_ext_ddbs = cons_cell.C_NIL;
  }

  // ------------------------------------------------
  // Profiling
  // ------------------------------------------------

  public void tms_start_profiling()
  {
    m_profiling_flag = true;
  }

  public void tms_stop_profiling()
  {
    m_profiling_flag = false;
  }

  public void tms_discard_profiling()
  {
    // The flag is untouched, so a running profiling goes on counting from zero.
    m_tms_profiling_counts = new int[8];
    m_tms_profiling_times = new long[8];
    m_tms_profiling_times_t0 = new long[8];
  }

  // ------------------------------------------------
  // Printing
  // ------------------------------------------------

  protected void tmsx_print_tabs(PrintWriter out, String s, int level, boolean newline)
  {
    for (int i = 0; i < level; i++) out.print('\t');
    out.print(s);
    if (newline) out.println();
  }

  /** Prints the environments of an atms label, one a line, as the assumption ids. */
  protected void tmsx_print_atms_label(PrintWriter out, tmsc_label label, int length, int level)
  {
    // Numbered from 1, as in 1/3; length comes from the caller and is not counted here.
    int n = 1;
    for (Enumeration envs = label.elements(); envs.hasMoreElements(); n++) {
      StringBuffer sb = new StringBuffer(n + "/" + length + ": {");
      Enumeration assus = ((tmsc_aux_environment) envs.nextElement()).elements();
      while (assus.hasMoreElements()) {
        sb.append(((tmsc_assumption) assus.nextElement()).m_assu);
        // Commas go only between assumptions.
        if (assus.hasMoreElements()) sb.append(", ");
      }
      tmsx_print_tabs(out, sb.append('}').toString(), level, true);
    }
  }

  /** Prints the owners with their justifications, and the pending conflicts. */
  public void tms_dump(String title, PrintWriter out)
  {
    tmsx_print_tabs(out, title, 0, true);
    for (Iterator it = m_owners.values().iterator(); it.hasNext();) {
      tmsc_owner owner = (tmsc_owner) it.next();
      tmsx_print_tabs(out, "owner " + owner.tms_owner_uid() + ": " + owner.tms_get_knowledge_type() + " "
                      + owner.tms_get_segm() + " " + owner.tms_get_author(), 1, true);
      for (Enumeration e = owner.m_justifications.elements(); e.hasMoreElements();) {
        tmsc_justification j = (tmsc_justification) e.nextElement();
        tmsi_fact f = j.m_fact;
        tmsx_print_tabs(out, (f == m_false_fact ? "nogood" : "fact " + f.tms_fact_uid() + " " + f) + " status "
                        + tmse_status.pp_string(f.tms_get_fact_status()) + " label " + tmsx_classic_label(f.tms_get_fact_label())
                        + " <= trigger " + j.m_trigger.tms_trigger_uid() + " label " + tmsx_classic_label(j.m_trigger.m_label), 2, true);
      }
    }
    for (Enumeration e = m_conflicts.elements(); e.hasMoreElements();)
      tmsx_print_tabs(out, "conflict message: trigger " + ((tmsc_justification) e.nextElement()).m_trigger.tms_trigger_uid(), 1, true);
    // Flushed so the whole dump is written even if the writer buffers.
    out.flush();
  }

  // ------------------------------------------------
  // Cons cell analysis
  // ------------------------------------------------

  public void initConsCellAnalyzer()
  {
    m_cons_cell_analyzer = new cons_cell_analyzer(this);
  }

  public cons_cell_analyzer getConsCellAnalyzer()
  {
    return m_cons_cell_analyzer;
  }

  public void destroyConsCellAnalyzer()
  {
    m_cons_cell_analyzer = null;
  }

  // ------------------------------------------------
  // Saving and loading
  // ------------------------------------------------

  /**
   * Collects the facts (but the false fact) and the triggers (but the true and nil trigger)
   * reachable from the owners' justifications and the registries; triggers come after their
   * tails.
   */
  void tmsx_collect(List facts, List triggers)
  {
    // Sets keep each fact and trigger once, in the order first reached.
    LinkedHashSet fs = new LinkedHashSet(m_facts.values());
    LinkedHashSet ts = new LinkedHashSet(m_triggers.values());
    for (Iterator it = m_owners.values().iterator(); it.hasNext();) {
      for (Enumeration e = ((tmsc_owner) it.next()).m_justifications.elements(); e.hasMoreElements();) {
        tmsc_justification j = (tmsc_justification) e.nextElement();
        fs.add(j.m_fact);
        ts.add(j.m_trigger);
      }
    }
    // The false fact is added so its users and singleton trigger are walked too; it is removed
    // again afterwards.
    fs.add(m_false_fact);
    List todo = new ArrayList(fs);
    todo.addAll(ts);
    // Depth-first with an explicit stack, so long trigger chains need no recursion.
    while (!todo.isEmpty()) {
      Object o = todo.remove(todo.size() - 1);
      if (o instanceof tmsi_fact) {
        tmsi_fact f = (tmsi_fact) o;
        tmsx_visit(f.tms_get_singleton_trigger_no_create(), fs, ts, todo);
        for (Enumeration e = cons_cell_ImprovementUtil.elements(f.tms_get_fact_users()); e.hasMoreElements();)
          tmsx_visit(e.nextElement(), fs, ts, todo);
      } else {
        tmsc_trigger_int t = (tmsc_trigger_int) o;
        // The nil trigger has no first or rest to follow.
        if (!t.nilp()) {
          tmsx_visit(t.first(), fs, ts, todo);
          tmsx_visit(t.rest(), fs, ts, todo);
        }
        for (Enumeration e = cons_cell_ImprovementUtil.elements(t.m_trigger_direct_lowers); e.hasMoreElements();)
          tmsx_visit(e.nextElement(), fs, ts, todo);
      }
    }
    fs.remove(m_false_fact);
    ts.remove(m_true_trigger);
    ts.remove(m_nil_trigger_int);
    facts.addAll(fs);
    triggers.addAll(ts);
    // A trigger is one fact longer than its tail, so sorting by length puts tails first, as
    // tms_load needs. The sort is stable, so equal lengths keep their order.
    Collections.sort(triggers, new Comparator() {
      public int compare(Object a, Object b) {
        return ((tmsc_trigger_int) a).length() - ((tmsc_trigger_int) b).length();
      }
    });
  }

  private static void tmsx_visit(Object o, Collection fs, Collection ts, List todo)
  {
    if (o == null) return;
    if (o instanceof tmsi_fact ? fs.add(o) : ts.add(o)) todo.add(o);
  }

  /** The base fact of the partial order a po fact is in, null for other facts. */
  private static tmsi_fact tmsx_po_base(tmsi_fact f)
  {
    return f instanceof tmsc_po_fact && ((tmsc_po_fact) f).po_find_po_p() != null
        ? (tmsi_fact) ((tmsc_po_fact) f).po_find_po_p().po_get_base_node() : null;
  }

  /**
   * The uid a trigger is saved under: -1 for the nil trigger, 0 for the true trigger, -2 - the
   * fact's uid for a fact's singleton trigger (their uids need not be unique).
   */
  private int tmsx_trigger_ref(tmsc_trigger_int t)
  {
    // Nil and true are tested first, so first() is never taken on the nil trigger. For example,
    // the singleton trigger of fact 5 gives -7, and tmsx_find_trigger_ref turns -7 back into 5.
    return t == m_nil_trigger_int ? -1 : t == m_true_trigger ? 0
        : t == ((tmsi_fact) t.first()).tms_get_singleton_trigger_no_create() ? -2 - ((tmsi_fact) t.first()).tms_fact_uid() : t.m_uid;
  }

  /**
   * Writes the facts (through tms_save_fact, for the loader named; each po fact with the base
   * fact of its partial order, bases first and with their po), the triggers, and the owners
   * with their justifications.
   */
  public void tms_save(ObjectOutputStream out, String name, String loader_name) throws IOException
  {
    List facts = new ArrayList(), triggers = new ArrayList();
    tmsx_collect(facts, triggers);
    // Header: name, loader name, then the saved uid of the false fact, which tms_load maps to its
    // own false fact.
    out.writeUTF(name);
    out.writeUTF(loader_name);
    out.writeInt(m_false_fact.tms_fact_uid());
    // Moves base facts to the front in their order: [a, B, c, D] becomes [B, D, a, c]. Items at
    // index i and beyond keep their index, so i needs no adjusting.
    for (int i = 0, j = 0; i < facts.size(); i++)
      if (tmsx_po_base((tmsi_fact) facts.get(i)) == facts.get(i)) facts.add(j++, facts.remove(i));
    out.writeInt(facts.size());
    for (Iterator it = facts.iterator(); it.hasNext();) {
      tmsi_fact f = (tmsi_fact) it.next();
      tmsc_trigger st = f.tms_get_singleton_trigger_no_create();
      out.writeBoolean(f instanceof tmsc_po_fact);
      out.writeInt(f.tms_fact_uid());
      // -1 means no singleton trigger, and tms_load then makes none.
      out.writeInt(st == null ? -1 : st.m_uid);
      f.tms_save_fact(out);
      tmsi_fact base = tmsx_po_base(f);
      // For a base fact this is its own uid; tms_load then reads the partial order that follows.
      out.writeInt(base == null ? -1 : base.tms_fact_uid());
      if (base == f) ((tmsc_po_fact) f).tms_save_po(out);
    }
    List singletons = new ArrayList();
    for (Iterator it = facts.iterator(); it.hasNext();)
      singletons.add(((tmsi_fact) it.next()).tms_get_singleton_trigger_no_create());
    // Singleton triggers are not written as triggers; tms_load remakes them from their facts under
    // the saved uids.
    triggers.removeAll(singletons);
    out.writeInt(triggers.size());
    for (Iterator it = triggers.iterator(); it.hasNext();) {
      tmsc_trigger_int t = (tmsc_trigger_int) it.next();
      out.writeBoolean(t instanceof tmsc_trigger);
      out.writeInt(t.m_uid);
      // Head fact and tail reference; tails are already written, because the list is sorted by
      // length.
      out.writeInt(((tmsi_fact) t.first()).tms_fact_uid());
      out.writeInt(tmsx_trigger_ref((tmsc_trigger_int) t.rest()));
    }
    List owners = new ArrayList(m_owners.values());
    out.writeInt(owners.size());
    for (Iterator it = owners.iterator(); it.hasNext();) {
      tmsc_owner owner = (tmsc_owner) it.next();
      owner.util_save(out);
      out.writeInt(owner.m_justifications.length());
      for (Enumeration e = owner.m_justifications.elements(); e.hasMoreElements();) {
        tmsc_justification j = (tmsc_justification) e.nextElement();
        out.writeInt(j.m_fact.tms_fact_uid());
        out.writeInt(tmsx_trigger_ref(j.m_trigger));
        // Each justification as fact uid, trigger reference and type, the order tms_load reads
        // them in.
        out.writeInt(j.tms_get_jst_type());
      }
    }
    // The counters come last; tms_load reads them after everything else.
    out.writeInt(m_fact_uid);
    out.writeInt(m_trigger_uid);
  }

  /**
   * Reads what tms_save wrote, making the facts through the loader; a fact's singleton trigger
   * gets its saved uid back, under which the pattern matcher's memories find it.
   */
  public void tms_load(cfg_object_input_stream in, tmsi_loader loader) throws IOException, ClassNotFoundException
  {
    // Name and loader name are read only to move past them.
    in.readUTF();
    in.readUTF();
    Map facts = new HashMap();
    // The saved false fact uid maps to this TMS's false fact, so saved nogoods find it.
    facts.put(new Integer(in.readInt()), m_false_fact);
    for (int n = in.readInt(); n > 0; n--) {
      boolean po = in.readBoolean();
      int fuid = in.readInt(), tuid = in.readInt();
      tmsi_fact f = po ? loader.tms_load_po_fact(in, this, fuid, tuid)
                       : loader.tms_load_s_fact(in, this, fuid, tuid);
      facts.put(new Integer(fuid), f);
      m_facts.push(new Integer(fuid), f);
      if (tuid != -1) {
        // Made if missing, then given the saved uid and registered under it.
        tmsc_trigger st = f.tms_get_singleton_trigger(this);
        st.m_uid = tuid;
        m_triggers.push(new Integer(tuid), st);
      }
      int base = in.readInt();
      // A member's base was saved before it, so facts.get finds the base and its partial order.
      if (base == fuid) loader.tms_load_po(in, (tmsc_po_fact) f);
      else if (base != -1) {
        poc_spo spo = (poc_spo) ((tmsc_po_fact) facts.get(new Integer(base))).po_find_po_p();
        spo.po_find_p(((tmsc_po_fact) f).po_get_data());
        spo.po_isrt_node((tmsc_po_fact) f);
      }
    }
    for (int n = in.readInt(); n > 0; n--) {
      boolean is_trigger = in.readBoolean();
      int uid = in.readInt();
      tmsi_fact f = (tmsi_fact) facts.get(new Integer(in.readInt()));
      tmsc_trigger_int tail = tmsx_find_trigger_ref(in.readInt());
      // A nil tail means a one-fact trigger, made with the single-fact constructors.
      if (tail == m_nil_trigger_int) {
        if (is_trigger) new tmsc_trigger(this, f, uid);
        else new tmsc_trigger_int(this, f, uid, true);
      } else {
        if (is_trigger) new tmsc_trigger(this, f, tail, uid);
        else new tmsc_trigger_int(f, tail, this, uid);
      }
    }
    for (int n = in.readInt(); n > 0; n--) {
      tmsc_owner owner = tmsx_load_owner(in);
      for (int m = in.readInt(); m > 0; m--) {
        tmsi_fact f = (tmsi_fact) facts.get(new Integer(in.readInt()));
        tmsc_trigger t = (tmsc_trigger) tmsx_find_trigger_ref(in.readInt());
        // Justifications are made anew through tms_justify, not copied from the stream.
        f.tms_justify(this, owner, t, in.readInt());
      }
    }
    // Max, so uids already handed out in this TMS stay taken.
    m_fact_uid = Math.max(m_fact_uid, in.readInt());
    m_trigger_uid = Math.max(m_trigger_uid, in.readInt());
  }

  private tmsc_trigger_int tmsx_find_trigger_ref(int ref)
  {
    if (ref == -1) return m_nil_trigger_int;
    if (ref == 0) return m_true_trigger;
    // The fact must already be loaded; its singleton trigger is made if missing.
    if (ref < -1) return tms_find_fact(-2 - ref).tms_get_singleton_trigger(this);
    tmsc_trigger_int t = tms_find_trigger_int(new Integer(ref));
    if (t == null) {
      // Singleton triggers not found in m_triggers are looked up by uid through the facts.
      for (Iterator it = m_facts.values().iterator(); it.hasNext() && t == null;) {
        tmsc_trigger st = ((tmsi_fact) it.next()).tms_get_singleton_trigger_no_create();
        if (st != null && st.m_uid == ref) t = st;
      }
    }
    // An unresolvable reference is an internal error, not a null.
    if (t == null) throw new exc_internal_error("tms_load", "unknown trigger", new Integer(ref));
    return t;
  }

  /**
   * Writes the justifications of facts that rest on facts of other configurations: the fact,
   * the type, the owner, and each fact it rests on as the index of its configuration (among
   * those of the knowledge base object manager) and its uid.
   */
  public void tmsx_save_extJustifications(ObjectOutputStream out, String name, String loader_name) throws IOException
  {
    List facts = new ArrayList(), triggers = new ArrayList(), ext = new ArrayList();
    tmsx_collect(facts, triggers);
    for (Iterator it = facts.iterator(); it.hasNext();) {
      tmsi_fact f = (tmsi_fact) it.next();
      for (Enumeration e = cons_cell_ImprovementUtil.elements(f.getExternalJustifications()); e.hasMoreElements();)
        ext.add(e.nextElement());
    }
    out.writeUTF(name);
    out.writeUTF(loader_name);
    out.writeInt(ext.size());
    for (Iterator it = ext.iterator(); it.hasNext();) {
      ExternalJustification ej = (ExternalJustification) it.next();
      out.writeInt(ej.getJustifiedFact().tms_fact_uid());
      out.writeInt(ej.getJtype());
      ej.getExternalOwner().util_save(out);
      Object trigger_facts = ej.getExternalTriggerFacts();
      out.writeInt(cons_cell_ImprovementUtil.length(trigger_facts));
      for (Enumeration e = cons_cell_ImprovementUtil.elements(trigger_facts); e.hasMoreElements();) {
        ddbi_fact f = (ddbi_fact) e.nextElement();
        ddbc ddb = ((ddbc_inst) f.ddb_get_inst()).ddb_get_ddb();
        Config[] configs = ddb.getKBOManagerRef().getAllConfigs();
        // The fact's ddb must belong to one of the manager's configurations, or the index runs
        // past the array. The index is valid on loading only if the configurations come in the
        // same order.
        int i = 0;
        while (((cfg_imp) configs[i].getSceConfig()).cfg_get_ddb() != ddb) i++;
        out.writeInt(i);
        out.writeInt(f.tms_fact_uid());
      }
    }
  }

  /** Reads what tmsx_save_extJustifications wrote, for the facts of this TMS in the ddb. */
  public void tmsx_load_extJustifications(cfg_object_input_stream in, ddbc ddb, KBOManager kbo_manager) throws IOException, ClassNotFoundException
  {
    in.readUTF();
    in.readUTF();
    for (int n = in.readInt(); n > 0; n--) {
      // The uid is looked up among this TMS's facts.
      ddbi_fact f = (ddbi_fact) tms_find_fact(in.readInt());
      int jtype = in.readInt();
      tmsc_owner owner = tmsx_load_owner(in);
      Object trigger_facts = cons_cell.C_NIL;
      for (int m = in.readInt(); m > 0; m--) {
        // The index is taken against kbo_manager, which must list the configurations in the order
        // used when saving.
        ddbc ext_ddb = ((cfg_imp) kbo_manager.getAllConfigs()[in.readInt()].getSceConfig()).cfg_get_ddb();
        trigger_facts = cons_cell_ImprovementUtil.cons(ext_ddb.ddb_get_tms().tms_find_fact(in.readInt()), trigger_facts);
      }
      kbo_manager.setExternalReferences(new ExternalJustification(f, owner, trigger_facts, jtype), f, ddb);
    }
  }
}

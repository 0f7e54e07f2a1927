/*
 * Abstract base for a variable that keeps its facts in one fact container per facet; subclasses
 * supply the containers through ddbx_get_facet_facts and the facet list through
 * ddb_get_variable_facets. Public calls add, find, read and delete properties by facet and
 * binding. Additions go through soft-conflict handling and facet.ddbx_add_binding, then ask the
 * ddb to process re-promotion candidates; deletions go to the fact or to the ddb as requests.
 * Matching, rematching, dumping, collecting and bulk deletion walk each facet's container in turn.
 * The owning instance m_inst is the shared link to the ddb, its tms and its stat object, and
 * serialization stores the variable as instance uid plus observable.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.pms.pmsw;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.po.poi_author;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;

/**
 * The engine directly manages the storage of ddb_facts.  Each
 * <code>ddb_variable</code> is externally represented via the
 * <code>ddb_fact</code> and the <code>kb_observable</code> that the
 * observable references.  The facts are kept per facet, using the
 * <code>ddbc_facets</code> of the variable.
 **/

public abstract class ddbc_variable 
    implements poi_author,
               tmsi_segment,
               Serializable {

  /**
   * Owning instance. ddb_get_ddb, change signalling and serialization all reach through it, so it
   * must be set before any of them run.
   */
  protected ddbc_inst         m_inst;

  /**
   * Leaves m_inst null, so any method that reaches the ddb through m_inst fails until the field is
   * set.
   */
  protected                   ddbc_variable()  {
  }

  protected                   ddbc_variable
                              (ddbc_inst inst) {
    m_inst = inst;
  }

  /**
   * Existence fact of the variable. ddb_variable_in_p treats null as not present, and
   * ddbx_get_precond_trigger takes this fact's singleton trigger.
   */
  protected abstract ddbi_fact ddbx_get_exist_fact();

  /**
   * May return null when the facet has no container; every caller in this class checks for null
   * before using the result.
   */
  public  abstract ddbi_fact_container ddbx_get_facet_facts
                                        (ddbc_facet     facet);

  /**
   * ddbx_enter_s_fact pushes into the result without a null check, so this must always hand back a
   * container.
   */
  protected abstract ddbi_fact_container ddbx_find_or_create_facet_facts
                                        (ddbc_facet     facet);

  /**
   * Returns false both when the facet has no container and when the container's delete reports no
   * removal.
   */
  protected boolean           ddbx_del_fact_for_facet
                              (ddbi_fact        fact, 
                               ddbc_facet     facet) {

    ddbi_fact_container facet_facts = ddbx_get_facet_facts(facet);

    if (facet_facts == null)  return(false);

    return(facet_facts . delete(fact));
  }

  /**
   * Null when the facet has no container or no fact matches the binding. Unlike
   * ddb_has_property_p, no in/out check is made here.
   */
  protected ddbi_fact         ddbx_find_fact
                              (ddbc_facet      facet, 
                               binding       binding) {

    ddbi_fact_container facts  =  ddbx_get_facet_facts(facet);

    if (facts == null) return(null);

    return(facts . ddbx_find_by_binding(binding));
  }

  /** Returns the current fact of the facet, treating the facet as a
    * single-valued property.
    **/
  protected ddbi_fact         ddbx_get_property
                              (ddbc_facet         facet) 
                                                throws exc_access_error {
    ddbi_fact_container  facets       =  ddbx_get_facet_facts(facet);

    if (facets == null)  return(null);

    // The single-valued reading is the fact whose status is C_CURRENT in this facet's container.
    return(facets . ddbx_find_by_status(ddbc_status.C_CURRENT));
  }

  protected void              ddbx_signal_variable_change
                              (ddbc               ddb, 
                               ddbc_facet       facet,
                               binding        binding,
                               statc_pr_chgtype chgtype) {
    // Posts a property-change message to the ddb's stat object, keyed by this variable's instance
    // and observable. ddbx_del_variable_facts passes a null facet and binding so that one message
    // covers the whole variable.
    ddb
    . ddb_get_stat()
    . stat_add_obs_pr_msg
      (m_inst, ddb_get_observable(), facet, binding, chgtype);
  }

  /**
   * Empty hook in this class; nothing is inferred unless a subclass overrides it.
   */
  protected void              ddbx_add_s_inferences
                              (ddbc_facet      facet,   
                               cstic_value    value,   
                               ddbi_fact       fact) {
  }

  /**
   * Same empty hook with the replace-value flag; the two overloads do not call each other.
   */
  protected void              ddbx_add_s_inferences
                              (ddbc_facet      facet,   
                               cstic_value    value,   
                               ddbi_fact       fact,
                               boolean isReplaceVal) {
  }

  protected void              ddbx_reinstate_screened_facts
                              (ddbc           ddb,
                               ddbc_facet     facet) {
    // In this base class any call reports an internal error through the ddb instead of reinstating
    // anything.
    ddbx_signal_error("ddbx_reinstate_screened_facts",
                      "invoked for ddbc_variable");
  }   

  /**
   * The facet list that every per-facet loop in this class walks: matching, rematching, dumping,
   * deletion and collection.
   */
  protected abstract
  ddbc_facets ddb_get_variable_facets();

  protected abstract int      ddbx_get_sp_type
                              (ddb_facet facet);

  /**
   * Matches facet by facet, skipping facets that have no container.
   */
  protected void              ddbx_match_var_facts() { 
    ddbc      ddb     = ddb_get_ddb();
    ddbc_facets facets  = ddb_get_variable_facets();

    for (Enumeration e = facets.elements(); e.hasMoreElements() ;) {
      ddbc_facet  facet = (ddbc_facet)e.nextElement();
      ddbi_fact_container facts = ddbx_get_facet_facts(facet);
      if (facts != null) 
        ddbx_match_facts(ddb, facts);
    }
  }

  protected void              ddbx_match_facts(
                              ddbc      ddb, 
                              ddbi_fact_container facts) {
    for (Enumeration e = facts.elements(); e.hasMoreElements() ;) {
      ddbi_fact f = (ddbi_fact)e.nextElement();
      // Only current facts are matched; all others are left as they are.
      if (f . ddbx_fact_current_p())
        f . ddbx_match_fact(ddb);
    }
  }

  /**
   * Rematch counterpart of ddbx_match_var_facts, walking the same facets and skipping those
   * without a container.
   */
  protected void              ddbx_rematch_var_facts
                              () {
    ddbc ddb = ddb_get_ddb();
    ddbc_facets facets = ddb_get_variable_facets();
    for (Enumeration e = facets.elements(); e.hasMoreElements();) {
      ddbc_facet facet = (ddbc_facet)e.nextElement();
      ddbi_fact_container facts = ddbx_get_facet_facts(facet);
      if (facts != null)  ddbx_rematch_facts(ddb, facts);
    }
  }
      
  protected void              ddbx_rematch_facts
                              (ddbc           ddb,
                               ddbi_fact_container facts) {
    for (Enumeration e = facts.elements(); e.hasMoreElements() ;) {
      ddbi_fact f = (ddbi_fact)e.nextElement();
      // Unlike ddbx_match_facts, every fact is rematched whatever its status.
      f . ddbx_rematch_fact(ddb);
    }
    // The agenda runs once after the whole container is rematched, not once per fact.
    pmsw engine = ddb.ddb_get_pmsw();
    engine . pms_do_agenda();
  }

  /**
   * Prints each facet's facts in the order given by ddbx_sort_dump_facts; facets without a
   * container print nothing.
   */
  protected void              ddbx_dump_var_facts
                              (PrintWriter  ps,
                               boolean  incl_out) {
    ddbc_facets facets = ddb_get_variable_facets();
    for (Enumeration e = facets.elements(); e.hasMoreElements();) {
      ddbc_facet facet = (ddbc_facet)e.nextElement();
      ddbi_fact_container facts = ddbx_get_facet_facts(facet);
      if (facts != null)  ddbx_dump_facet_facts(ps, incl_out, facts);
    }
  }

  protected void              ddbx_dump_facet_facts
                              (PrintWriter         ps,
                               boolean         incl_out,
                               ddbi_fact_container  facts) {

    read_only_sequence  sorted_facts  = ddbx_sort_dump_facts(facts);  

    // Without incl_out, only facts that are in are printed, with no status. With incl_out, every
    // fact is printed followed by its status in parentheses.
    if (!incl_out)  {
      for (Enumeration e = sorted_facts.elements(); e.hasMoreElements();) {
        ddbi_fact f = (ddbi_fact)e.nextElement();
        if (f.ddb_fact_in_p())
          ps.println(f.toString());
      }
    }
    else  {
      for (Enumeration e = sorted_facts.elements(); e.hasMoreElements();) {
        ddbi_fact f = (ddbi_fact)e.nextElement();
        ps.println(f.toString() + " (" + f.ddbx_get_status() + ")");
      }
    }
  }

  /**
   * Copies the container into a new vector and sorts the copy, so the container's own order is
   * left unchanged.
   */
  private read_only_sequence  ddbx_sort_dump_facts
                              (ddbi_fact_container facts) {

    vector      result  = new vector();
    for (Enumeration e = facts.elements(); e.hasMoreElements();) {
      result . pushz(e.nextElement());
    }

    /** We sort by comparing the string representation of the bindings and
      * not the binding objects themselves.
      **/
    Comparator        order = new Comparator() {
      // This is string order, not numeric. Bindings that print as "10" and "9" sort "10" first
      // because '1' precedes '9'; bindings with equal strings compare as equal.
      public int  compare(Object o1, Object o2) {
        String  s1  = ((ddbi_fact)o1) . ddb_get_binding() . toString();
        String  s2  = ((ddbi_fact)o2) . ddb_get_binding() . toString();
        return(s1 . compareTo(s2));}
      };

    result . sort(order);
    return(result);
  }

  /**
   * Removes every fact of the variable unconditionally, facet by facet, then signals one deletion.
   */
  protected void              ddbx_del_variable_facts() {
    ddbc              ddb     = ddb_get_ddb();
    ddbc_facets facets  = ddb_get_variable_facets();
    for (Enumeration e = facets.elements(); e.hasMoreElements();) {
      ddbc_facet facet = (ddbc_facet)e.nextElement();
      ddbi_fact_container facts  = ddbx_get_facet_facts(facet);
      if (facts != null)  {
        // The ddb receives a copied sequence rather than the container itself, so the facts handed
        // over do not depend on the container as it changes.
        ddbc_fact_seq dfacts = ddbc_fact_seq.copy(facts.elements());
        ddb . ddbx_del_facts_uncond(dfacts);
      }
    } 

    /** all facts tied to this variable are in one module instance           
      * so a single signal suffices                                          
      **/
    if (m_inst . ddb_inst_in_p()) { 
      // Signalled only when the instance is in; facet and binding are null because the change
      // covers the whole variable.
      ddbx_signal_variable_change(ddb, null, null, statc_pr_chgtype.C_DELETED);
    } 
  } 

  /**
   * Both overloads forward to the ddb, which raises exc_internal_error.
   */
  protected  void             ddbx_signal_error
                              (Object arg1, Object arg2) throws exc_internal_error {
    ddb_get_ddb() . ddbx_signal_error(arg1, arg2);
  }

  protected  void             ddbx_signal_error
                              (Object arg1, Object arg2, Object arg3) throws exc_internal_error {
    ddb_get_ddb() . ddbx_signal_error(arg1, arg2, arg3);
  }


  public ddbc                 ddb_get_ddb() {
    // Needs m_inst to be set; the ddb is always reached through the instance.
    return(m_inst . ddb_get_ddb());
  }

  public ddbc_inst            ddb_get_inst() {
    return(m_inst);
  }

  public abstract kb_observable ddb_get_observable();

  public boolean              ddb_variable_in_p() {
    // Returns false when there is no existence fact; otherwise the result is that fact's in state.
    if (ddbx_get_exist_fact() == null) return(false);
    return(ddbx_get_exist_fact() . ddb_fact_in_p());
  }

  /**
   * Builds a new sequence on each call, holding only the facts that are in, across all facets;
   * facets without a container add nothing.
   */
  public ddbc_fact_seq        ddb_get_variable_facts() {

    ddbc_fact_seq result  = new ddbc_fact_seq();

    ddbc_facets facets  = ddb_get_variable_facets();
    for (Enumeration e = facets.elements(); e.hasMoreElements();) {
      ddbc_facet facet = (ddbc_facet)e.nextElement();
      ddbi_fact_container facts  = ddbx_get_facet_facts(facet);
      if (facts != null)  {
        for (Enumeration ee = facts.elements(); ee.hasMoreElements();) {
          ddb_fact f = (ddb_fact)ee.nextElement();
          if (f.ddb_fact_in_p())
            result . pushz(f);
        }
      }
    }

    return(result);
  }

  /**
   * Same lookup as ddbx_find_fact, but public and typed as ddb_fact; there is no in/out filter.
   */
  public ddb_fact             ddb_find_fact
                              (ddbc_facet  facet, 
                               binding   binding) {
    ddbi_fact_container  facts  =  ddbx_get_facet_facts(facet);
    if (facts == null) return(null);
    return(facts . ddbx_find_by_binding(binding));
  }

  public ddb_fact             ddb_add_property
                              (ddbc_facet           facet,
                               binding            binding,
                               explc_owner          owner,
                               tmsc_trigger         trigger,
                              int                justification_kind) {
    // Passes the flag as false, so soft conflicts are always checked on this path.
    return ddb_add_property(facet, binding, owner, trigger, justification_kind, false);
  }

  public ddb_fact             ddb_add_property
                              (ddbc_facet           facet,
                               binding            binding,
                               explc_owner          owner,
                               tmsc_trigger         trigger,
                              int                justification_kind,
                              boolean so_taken_conflict_check_already_done) {

    // An external owner makes the ddb record an external update first, even if the property is
    // refused afterwards.
    if (owner.expl_get_knowledge_type().is_external()) 
      ddb_get_ddb().ddbx_signal_ext_update();

    // get the correct precondition if the trigger is true
    tmsc_trigger full_trigger = trigger;
    // A true trigger is replaced by ddbx_get_precond_trigger, so the justification rests on the
    // existence fact's singleton trigger.
    if (trigger.tms_true_trigger_p(ddb_get_ddb().ddb_get_tms())) {
      full_trigger  = ddbx_get_precond_trigger(binding);
    }

    boolean result = true;
    // When the flag is set, result stays true and conflict handling is skipped entirely.
    if (!so_taken_conflict_check_already_done) {
      result = ddbx_handle_soft_conflicts(facet, binding, owner, full_trigger,
                                          justification_kind, false);
    }

    /** if there was some kind of problem then do nothing **/
    if (!result)  return(ddbx_get_property(facet));

    // With the check already done, a binding is only added if an in fact for it already exists.
    // For example, with the flag true and the binding absent, ddb_has_property_p returns null, so
    // null is returned and ddbx_add_binding is never called.
    if (so_taken_conflict_check_already_done) {
      if (ddb_has_property_p(facet, binding) != null) {
        ddb_fact return_fact = facet . ddbx_add_binding(this,binding,owner,full_trigger,justification_kind);        
        ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
        return return_fact;
      }
      else
        return null;
    } else {
      // Normal path: add through the facet, then let the ddb process re-promotion candidates
      // before returning the new fact.
      ddb_fact return_fact = facet . ddbx_add_binding(this,binding,owner,full_trigger,justification_kind);
      ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
      return return_fact;
    }
  }

  /**
   * Adds a property as part of replacing a value; the soft conflict
   * handling is told that a value is being replaced.
   */
  public ddb_fact             ddb_add_property_for_replace_val
                              (ddbc_facet           facet,
                               binding            binding,
                               explc_owner          owner,
                               tmsc_trigger         trigger,
                              int                justification_kind) {

    if (owner.expl_get_knowledge_type().is_external())
      ddb_get_ddb().ddbx_signal_ext_update();

    // get the correct precondition if the trigger is true
    tmsc_trigger full_trigger = trigger;
    if (trigger.tms_true_trigger_p(ddb_get_ddb().ddb_get_tms())) {
      full_trigger  = ddbx_get_precond_trigger(binding);
    }

    boolean result = true;
    // Conflict handling always runs on this path, with isReplaceVal true, and ddbx_add_binding
    // also receives the replace flag.
    result = ddbx_handle_soft_conflicts(facet, binding, owner, full_trigger,
                                        justification_kind, true);

    /** if there was some kind of problem then do nothing **/
    if (!result)  return(ddbx_get_property(facet));

    ddb_fact return_fact = facet . ddbx_add_binding(this,binding,owner,full_trigger,justification_kind, true);
    ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
    return return_fact;
  }

  protected tmsc_trigger      ddbx_get_precond_trigger
                              (binding              binding){

    // The base version depends only on the existence fact's singleton trigger, which needs a
    // non-null existence fact.
    return ddbx_get_exist_fact().tms_get_singleton_trigger(ddb_get_ddb().ddb_get_tms());
  }

  /**
   * The base version accepts every addition. A false result makes the add methods return the
   * current property instead of adding.
   */
  protected boolean           ddbx_handle_soft_conflicts
                              (ddbc_facet           facet,
                               binding            binding, 
                               explc_owner          owner,
                               tmsc_trigger         trigger,
                              int                justification_kind,
                              boolean isReplaceVal) {

    /** subclasses override this to handle conflicts
      **/
    return(true);
  }

  /**
   * Returns null both when no fact matches and when the matching fact is out.
   */
  public ddb_fact             ddb_has_property_p
                              (ddbc_facet           facet,
                               binding            binding) {
    ddbi_fact  fact  = ddbx_find_fact(facet, binding);
    if ((fact == null) || !fact.ddb_fact_in_p())   return(null);
    return(fact);
  }
    
  public binding              ddb_get_property
                              (ddbc_facet    facet) 
                                                throws exc_access_error {
    // Binding of the facet's C_CURRENT fact, or null when there is none.
    ddbi_fact  fact  = ddbx_get_property(facet);
    if (fact == null)  return(null);
    return(fact . ddb_get_binding());
  }

  public read_only_sequence   ddb_get_properties
                              (ddbc_facet    facet) 
                                                throws exc_access_error {
    ddbi_fact_container facts  =  ddbx_get_facet_facts(facet);

    // Returns the shared ddbc.C_EMPTY_LIST when the facet has no container; otherwise a new list
    // holding the bindings of current facts only.
    if (facts == null)  return(ddbc.C_EMPTY_LIST);

    linked_list bindings  = new linked_list();

    for (Enumeration e = facts.elements(); e.hasMoreElements();) {
      ddbi_fact f = (ddbi_fact)e.nextElement();
      if (f . ddbx_fact_current_p()) bindings . pushz(f . ddb_get_binding());
    }

    return(bindings);
  }

  // Throws exc_not_found when the facet holds no fact for the binding.
  public boolean              ddb_del_property
                              (ddbc_facet             facet,
                               binding              binding,
                               explc_owner            p_owner) throws exc_not_found {
    ddbi_fact  fact  = ddbx_find_fact(facet, binding);

    if (fact == null)  {
      throw new exc_not_found(" ");
    }

    // A null owner is treated like an external one and triggers the external-update signal.
    if (p_owner == null || 
         p_owner.expl_get_knowledge_type().is_external())
      ddb_get_ddb().ddbx_signal_ext_update();
    // this returns true if fact was successfully marked for deletion
    return fact.ddbx_request_fact_del(ddb_get_ddb(),p_owner);
  }

  public boolean              ddb_del_properties
                              (ddbc_facet             facet,
                               explc_owner           p_owner) {
    // Returns true when there is no container, since there is nothing to delete. Otherwise a copy
    // of the facts is handed to the ddb as a deletion request and its result is returned.
    ddbi_fact_container  facts   =  ddbx_get_facet_facts(facet);

    if (facts == null)  return(true);

    if (p_owner == null || 
        p_owner . expl_get_knowledge_type() . is_external()) {
       ddb_get_ddb() . ddbx_signal_ext_update();
    }

    ddbc_fact_seq dfacts   =  ddbc_fact_seq.copy(facts.elements());

    return(ddb_get_ddb () . ddbx_request_facts_del(dfacts, p_owner));
  }

  protected void              ddbx_enter_s_fact
                              (ddbc_s_fact  f) {
    // Files the fact under its own facet, creating that facet's container on demand.
    ddbi_fact_container facts  = ddbx_find_or_create_facet_facts(f.ddb_get_facet());
    facts . push(f);
  }

  protected abstract void              ddbx_enter_po_facts
                              (ddbi_fact_container  po_facts);

  public void util_save(ObjectOutputStream out) throws IOException {
    // Writes the int 3, then the whole object through Java serialization.
    out . writeInt(3);
    out . writeObject(this);
  }

  public static ddbc_variable util_load(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Reads one object and casts it; if the next object is not a ddbc_variable, a
    // ClassCastException is raised.
    return((ddbc_variable)in . readObject());
  }

  public static ddbc_variable tmsx_util_load
                                             (ObjectInputStream   in,
                                              ddbc                ddb)
    throws IOException, ClassNotFoundException {

    // Reads the instance uid written by tmsx_util_save and looks up that instance in the given
    // ddb.
    Integer inst_id     = new Integer(in.readInt());
    // The variable comes from the instance's ddbx_get_variable for the loaded observable, not from
    // the stream. The stream must be a cfg_object_input_stream, or the cast fails.
    return ddb . ddb_get_inst_by_uid(inst_id)
               . ddbx_get_variable((((cfg_object_input_stream)in) . kb_load_observable()));
  }

  public void tmsx_util_save(ObjectOutputStream out) throws IOException {
    // Stores identity only: the instance uid, then the observable.
    out.writeInt(ddb_get_inst().ddb_get_inst_uid());
    ddb_get_observable().util_save(out);
  }

  public void tms_util_save(ObjectOutputStream out) throws IOException {
    // Prefixes the int 3 to the uid-and-observable record.
    out.writeInt(3);
    this.tmsx_util_save(out);
  }

  public static ddbc_variable tms_util_load
                                            (ObjectInputStream   in,
                                             ddbc                ddb)
    throws IOException, ClassNotFoundException {
    // Delegates directly to tmsx_util_load with the same stream and ddb.
    return(tmsx_util_load(in, ddb));
  }

  public void tmsx_save_segment_to_blob(ObjectOutputStream out) throws IOException {
    // The blob for this segment is exactly the tms_util_save record.
    this.tms_util_save(out);
  }
}

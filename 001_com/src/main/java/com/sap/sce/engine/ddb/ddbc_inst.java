package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.util_api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Base of a configuration-database instance. It keys itself into its ddbc by uid, holds one
 * t-variable for its type and specialisation facts, and holds one c-variable per characteristic
 * that has been given data.
 */
public abstract class ddbc_inst
  implements ddb_inst, cleanable, trc_traceable_obj,
  comparable,
  sequence_domain_element,
  Serializable
{

  private static final ILoggingHandle logging =
    LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());

  final static int C_TRACE_LEVEL = 1;
  final static String C_PREFIX = "$";
  final static float_value C_QTY_ONE = util_api.util_get_float_value(1.0);

  protected ddbc m_ddb;
  protected Integer m_uid;
  protected String m_extid;
  protected kb_type m_curr_type;
  protected ddbc_t_variable m_t_var;
  protected hashtable m_c_vars;
  protected linked_list m_pricing_variables = new linked_list();
  protected hashtable m_spec_c_vars;
  protected OrchestratedInstance m_orch_inst;


  /**
   * The uid must be settled before registration, because ddbx_add_inst_by_uid keys this instance
   * by m_uid. ddbx_init_inst runs last, so any override of it sees m_ddb, m_extid and m_uid
   * already set.
   */
  protected ddbc_inst(ddbc ddb, Integer uid, String extid) {
    m_ddb = ddb;
    m_extid = extid;
    m_uid = ddbx_get_inst_uid(uid);
    m_ddb.ddbx_add_inst_by_uid(m_uid, this);
    ddbx_init_inst();
  }

  /**
   * A null uid is looked up from the external id. A given uid is recorded against the external id,
   * so later lookups by that id return it.
   */
  private Integer ddbx_get_inst_uid(Integer uid) {
    if (uid == null) {
      return m_ddb.ddbx_get_inst_uid(m_extid);
    } else {
      m_ddb.ddbx_set_inst_uid(m_extid, uid);
      return uid;
    }
  }

  protected void ddbx_init_inst() {
    m_curr_type = null;
    m_t_var = null;
    m_c_vars = new hashtable(100);
  }

  /**
   * The record is a kind char, the external id with null written as "NULL", the uid, then the
   * current type. m_curr_type must be set before this is called.
   */
  public void ddb_save(ObjectOutputStream out) throws java.io.IOException {
    // 'p' marks a p_inst, 'n' any other instance
    if (this instanceof ddbc_p_inst) {
      out.writeChar('p');
    } else {
      out.writeChar('n');
    }
    String extid_p = (m_extid == null) ? "NULL" : m_extid;
    out.writeUTF(extid_p);
    out.writeInt(m_uid);
    m_curr_type.util_save(out);
  }
  
  @Override
  public void util_save(ObjectOutputStream out) throws java.io.IOException {
	    // The leading 11 is a fixed tag written ahead of the uid and the full instance name, so a
	    // reader must expect it first.
	    out.writeInt(11);
	    out.writeInt(m_uid);
        String fullInstName = KbUtils.getFullInstanceName(this);
	    out.writeUTF(fullInstName);
	    out.flush();
	  }

  public static ddbc_inst util_load(kb_object_input_stream in)
    throws java.io.IOException, java.lang.ClassNotFoundException {
    return (ddbc_inst)in.readObject();
  }

  /**
   * The blob is a count, then one characteristic text followed by its saved data for each pricing
   * variable. A null list still writes a count of 0, so the reader always finds a count.
   */
  public void ddbx_add_price_keys_to_blob(ObjectOutputStream out)
    throws java.io.IOException
  {
    if (null != m_pricing_variables) {
      int len = m_pricing_variables.length();
      out.writeInt(len);
      if (len > 0) {
        Enumeration e = m_pricing_variables.elements();
        while (e.hasMoreElements()) {
          ddbc_pricing_c_variable c_var = (ddbc_pricing_c_variable) e.
              nextElement();
            String csticName = c_var.m_cstic.expl_get_text();
            out.writeUTF(csticName);
            c_var.util_save_to_blob(out);
          }
        }
      }
      else {
        out.writeInt(0);
      }

    out.flush();
  }

  @SuppressWarnings("unchecked")
  public kb_cstic ddb_get_inst_cstic(String name)  {
	  kb_cstic_seq seq = ddb_get_inst_cstics();
	    Enumeration<kb_cstic> cstics = seq.elements();
	    while (cstics.hasMoreElements()) {
	    	kb_cstic cstic = cstics.nextElement();
	    	String csticName = cstic.kb_get_cstic_ext_form();
	    	if (csticName != null && csticName.equalsIgnoreCase(name)) {
	    		return cstic;
	    	}
	    }
		return null;
  }

  /**
   * Reads the layout written by ddbx_add_price_keys_to_blob. An entry is handed its data only when
   * its variable exists and is a pricing variable. Otherwise that entry's data is not read, and
   * the stream stays at that point for the next name.
   */
  public void ddbx_load_price_keys_from_blob(ObjectInputStream in)
    throws java.io.IOException, java.lang.ClassNotFoundException {
    int len = in.readInt();
    if (len > 0) {
      for (int i = 0; i < len; i++) {
        String csticName = in.readUTF();
        kb_cstic cstic = ddb_get_inst_cstic(csticName);
        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
        if (c_var instanceof ddbc_pricing_c_variable) {
          ( (ddbc_pricing_c_variable) c_var).util_load_from_blob(in);
        }
      }
    }
  }

  protected ddbi_fact ddbx_get_exist_fact() {
    if (m_t_var == null) {
      return null;
    } else {
      return m_t_var.ddbx_get_exist_fact();
    }
  }

  protected ddbc_t_variable ddbx_init_t_variable() throws
    exc_access_error, exc_illegal_type_arg,
    exc_unknown_inst, exc_not_found {
    m_t_var = new ddbc_t_variable(this);
    return m_t_var;
  }

  protected ddbc_t_variable ddbx_init_t_variable(explc_owner owner,
                                                 tmsc_trigger trigger,
                                                 int jtype) throws
    exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
    m_t_var = new ddbc_t_variable(this, owner, trigger, jtype);
    return m_t_var;
  }

  protected ddbc_t_variable ddb_get_t_variable() {
    return m_t_var;
  }

  public read_only_sequence ddb_get_c_variables() {
    return m_c_vars;
  }
 
  /**
   * External fact references are removed while m_ddb is still set. The fields are nulled after
   * that, so the instance cannot be used once cleaned.
   */
  @Override
  public void clean() {
	  KBOManager kboManager =m_ddb.getKBOManagerRef();
	  if(kboManager != null)
		  kboManager.getInstanceOfKboEngineHelper().removeExtFactRefs(this, false);
   
    m_ddb = null;
    m_extid = null;
    m_t_var = null;
    m_curr_type = null;
    m_c_vars = null;
  }

  /**
   * Characteristics are set up before the decomposition. In this class the decomposition step only
   * signals an error, so types with a decomposition need a subclass that overrides it.
   */
  protected void ddbx_init_type(kb_type itype, ddbi_fact fact) throws
    exc_access_error {
    ddbx_init_type_cstics(itype, fact);
    kb_decomp decomp = itype.kb_has_decomp_p();
    if (decomp != null) {
      ddbx_init_type_decomp(decomp, fact);
    }
  }

  /**
   * Each characteristic is set up with the class owner and a justification type of 16.
   */
  protected void ddbx_init_type_cstics(kb_type itype, ddbi_fact fact) throws
    exc_access_error {
    if (itype.kb_get_cstic_count() == 0) {
      return;
    }
    kb_cstic_seq cstics = itype.kb_get_cstics();
    Enumeration e = cstics.elements();
    while (e.hasMoreElements()) {

      kb_cstic cstic = (kb_cstic)e.nextElement();
      ddbx_init_type_cstic(itype, fact, cstic, m_ddb.ddbx_get_class_owner(),
                           16);
    }
  }


  private ddbc_c_variable create_c_var_if_needed(ddbc_c_variable c_var, kb_cstic cstic,
                                          ddbi_fact fact) {
    if (c_var == null) {
      c_var = ddbx_create_c_var(cstic, fact);
    }
    return c_var;
  }

  /**
   * Turns the type's local settings for one characteristic into properties on its c-variable. The
   * variable is created only once a setting needs it. The singleton trigger is fetched at most
   * once and then shared by every property added here. For the normal kinds, the user-input
   * branch's else means a c-variable always exists on exit, even with no local setting.
   */
  protected void ddbx_init_type_cstic(kb_type itype,
                                      ddbi_fact fact, kb_cstic cstic,
                                      explc_owner owner, int jtype) throws
      exc_access_error {
    boolean new_cstic = false;
    boolean has_local = false;
    ddbc_c_variable c_var = ddb_get_c_variable(cstic);
    tmsc_trigger trigger = null;
    if (norm_cstic_kind(cstic)) {
      if (cstic.kb_has_bdt_type_descriptor_p()) {
        domain dom = itype.kb_get_local_domain(cstic);
        // An unconstrained domain adds nothing, so only a real restriction creates the variable.
        if (!dom.util_unconstrained_domain_p()) {
          if (trigger == null) {
            trigger = fact.tms_get_singleton_trigger(
                ddb_get_ddb().ddb_get_tms());
          }
          c_var =
              create_c_var_if_needed(c_var, cstic, fact);
          ( (ddbc_norm_c_variable) c_var).ddbx_init_type_cstic_dom(
              dom, fact,
              owner, trigger, jtype);
          has_local = true;
        }
        // This test runs on the variable as it exists so far. If no earlier step created one,
        // c_var is null, the single-value branch is skipped, and the local values are read as a
        // set.
        if (c_var instanceof ddbc_s_c_variable) {
          cstic_value value = itype.kb_get_local_value(cstic);
          if (value != null) {
            if (trigger == null) {
              trigger = fact.tms_get_singleton_trigger(
                  ddb_get_ddb().ddb_get_tms());
            }
            c_var = create_c_var_if_needed(c_var,cstic, fact);
            c_var.ddb_add_property(ddbc_facet.C_VAL, value,
                                       owner, trigger, jtype);
            has_local = true;
          }
        }
        else {
          cstic_value_set values = itype.kb_get_local_values(cstic);
          if (values != null && values.size() > 0) {
            if (trigger == null) {
              trigger = fact.tms_get_singleton_trigger(
                  ddb_get_ddb().ddb_get_tms());
            }
            Enumeration e = values.elements();
            while (e.hasMoreElements()) {
              c_var = create_c_var_if_needed(c_var,cstic, fact);
           c_var.ddb_add_property(ddbc_facet.C_VAL,
                                               (cstic_value) e.nextElement(),
                                               owner, trigger, jtype);
            }
            has_local = true;
          }
        }
      }
      if (itype.kb_get_local_required_for_config_p(cstic)) {
        if (trigger == null) {
          trigger = fact.tms_get_singleton_trigger(
              ddb_get_ddb().ddb_get_tms());
        }
        c_var = create_c_var_if_needed(c_var,cstic, fact);
        c_var.ddb_add_property(ddbc_facet.C_REQ_P, ddbc.C_TRUE, owner,
            trigger, jtype);
        has_local = true;
      }
      if (itype.kb_get_local_invisibility_p(cstic)) {
        if (trigger == null) {
          trigger = fact.tms_get_singleton_trigger(
              ddb_get_ddb().ddb_get_tms());
        }          c_var = create_c_var_if_needed(c_var,cstic, fact);

        c_var.ddb_add_property(ddbc_facet.C_INV_P, ddbc.C_TRUE, owner,
                                     trigger, jtype);
        has_local = true;
      }
      if (itype.kb_get_local_user_input_forbidden_p(cstic)) {
          if (trigger == null) {
            trigger = fact.tms_get_singleton_trigger(
                ddb_get_ddb().ddb_get_tms());
          }
          c_var = create_c_var_if_needed(c_var,cstic, fact);
          c_var.ddb_add_property(ddbc_facet.C_NOINP_P, ddbc.C_TRUE, owner,
                                       trigger, jtype);
          has_local = true;
        }
        else {
            c_var = create_c_var_if_needed(c_var,cstic, fact);
        }

    }
    else if (agg_cstic_kind(cstic)) {
      c_var = create_c_var_if_needed(c_var,cstic, fact);
      ((ddbc_agg_c_variable)c_var).ddbx_init_aggregator();
      has_local = true;
           
    }
    else {
      ddbx_signal_error("ddbx_init_type_cstic", "illegal variable ", c_var);
    }




  }

  // kind 6 is the aggregator kind
  private boolean agg_cstic_kind(kb_cstic cstic) {
    if (cstic.kb_get_kind() == 6) {
      return true;
    } else {
      return false;
    }
  }

  // kinds 1 to 4 are the normal (value holding) kinds
  private boolean norm_cstic_kind(kb_cstic cstic) {
    int cstic_kind = cstic.kb_get_kind();
    switch (cstic_kind) {
      case 1:
      case 2:
      case 3:
      case 4:
        return true;
      default:
        return false;
    }
  }

  /**
   * Every created c-variable is stored under its characteristic. Lookups by characteristic and
   * later deletion depend on that entry.
   */
  protected ddbc_c_variable ddbx_create_c_var(kb_cstic cstic, ddbi_fact fact) throws
    exc_access_error, exc_illegal_type_arg,
    exc_unknown_inst, exc_not_found {

    ddbc_c_variable c_var = ddbc_c_variable.ddbx_c_var_factory(this, cstic,
        fact);
    m_c_vars.push(cstic, c_var);
    return c_var;
  }

  protected ddbc_c_variable ddb_get_c_variable(kb_cstic cstic) {
    return (ddbc_c_variable)m_c_vars.get(cstic);
  }

  public ddbc_c_variable ddb_get_in_c_variable(kb_cstic cstic) throws
      exc_not_found {
    return (ddbc_c_variable) m_c_vars.get(cstic);
  }

  /**
   * Only characteristics of the current type can be created here. The new variable hangs off the
   * current specialisation fact.
   */
  public ddbc_c_variable ddb_find_or_create_in_c_variable(kb_cstic cstic) throws
      exc_not_found {
    ddbc_c_variable variable = ddb_get_in_c_variable(cstic);
    if (variable != null) {
      return variable;
    }

    if (!m_curr_type.kb_has_cstic_p(cstic)) {
      throw new exc_not_found(this.toString() + "." + cstic.toString());
    }

    ddbi_fact_container toFacts = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
    Enumeration<ddbc_to_fact> toFactEnum = toFacts.elements();
    ddbc_to_fact toFact = null;
    // Stops at the first fact that is current. If none is current, toFact ends as the last fact
    // rather than null, so the null check below fires only when there are no facts at all.
    while (toFactEnum.hasMoreElements()) {
      toFact = toFactEnum.nextElement();
      if (toFact.ddbx_fact_current_p()) {
        break;
      }
    }
    if (toFact == null) {
      throw new exc_access_error("No current toFact found");
    }

    // Creation runs inside an interrupt/continue pair with code 32. If the not-in check throws,
    // the continue call is not reached.
    this.m_ddb.
        pms_interrupt(32);
    variable = (this.ddbx_create_c_var(cstic, toFact));

    if (!variable.ddb_variable_in_p()) {
      throw new exc_not_found(this.toString() + "." +
                              cstic.expl_get_text());

    }
    this.m_ddb.
        pms_continue(32);

    return variable;
  }

  /**
   * Returns null when the characteristic belongs to the instance but has no variable yet. Throws
   * only when find_cstic rejects the characteristic.
   */
  public ddbi_fact getCurrentFact(kb_cstic cstic, ddbc_facet facet) throws exc_not_found, exc_access_error {
      ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
      if (c_var == null)
      {
          if (!this.find_cstic(cstic))
          {
              throw new exc_access_error(cstic + " not found in method getCurrentFact");
          }
          return null;
      }
      ddbi_fact cur_fact = c_var.ddbx_get_property(facet);
      return cur_fact;
  }

  /**
   * Keeps the pricing list free of duplicates. ddbx_get_pricing_c_variable returns its first
   * entry, or null when the list is empty.
   */
  protected void ddbx_set_pricing_c_variable(ddbc_pricing_c_variable pv){
    if (!m_pricing_variables.memberp(pv)){
      m_pricing_variables.push(pv);
    }
  }

  protected void ddbx_del_pricing_c_variable(ddbc_pricing_c_variable pv){
    m_pricing_variables.delete(pv);
  }

  protected ddbc_pricing_c_variable ddbx_get_pricing_c_variable(){
    if (m_pricing_variables.length()==0){
      return null;
    }
    return (ddbc_pricing_c_variable) m_pricing_variables.first();
  }

  protected void ddbx_init_type_decomp(kb_decomp decomp, ddbi_fact fact) {
    ddbx_signal_error("ddbx_init_type_decomp", "non p_inst");
  }

  protected void ddbx_verify_inst_in() throws exc_unknown_inst {
    if (!ddb_inst_in_p()) {
      throw new exc_unknown_inst(this.toString());
    }
  }

  protected void ddbx_signal_error(Object arg1, Object arg2) {
    m_ddb.ddbx_signal_error(arg1, arg2);
  }

  protected void ddbx_signal_error(Object arg1, Object arg2, Object arg3) {
    m_ddb.ddbx_signal_error(arg1, arg2, arg3);
  }

  protected abstract void ddbx_del_inst();

  /**
   * The facts are copied before deletion, so the container is not changed while it is being
   * enumerated.
   */
  protected void ddbx_del_specializations() {
    ddbi_fact_container facts = m_t_var.ddbx_get_facet_facts(ddbc_facet.
        C_SPEC);
    ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());
    m_ddb.ddbx_del_facts_uncond(del_facts);
  }


  /**
   * After this call m_c_vars is null, and ddbx_unspecialize_cstics returns at once.
   */
  protected void ddbx_del_cstics() {
    Enumeration e = m_c_vars.elements();
    while (e.hasMoreElements()) {
      ddbc_c_variable c_var = (ddbc_c_variable) e.nextElement();
      c_var.ddbx_del_variable_facts();
    }
    m_c_vars = null;
  }

  protected abstract void ddbx_unspecialize_inst(ddbi_fact fact, ddbc ddb);

  /**
   * Drops only the variables whose existence fact is the given fact, together with any pricing
   * entries they have.
   */
  protected void ddbx_unspecialize_cstics(ddbi_fact fact) {
    if (m_c_vars == null) {
      return;
    }
    Enumeration e = m_c_vars.elements();
    while (e.hasMoreElements()) {
      ddbc_c_variable c_var = (ddbc_c_variable) e.nextElement();
      if (c_var.ddbx_get_exist_fact() == fact) {
        c_var.ddbx_del_variable_facts();
        m_c_vars.delete(c_var.ddb_get_observable());
        if (c_var instanceof ddbc_pricing_c_variable){
          m_pricing_variables.delete(c_var);
        }
      }
    }
  }

  /**
   * True only when every pair's value is present. An empty sequence gives true.
   */
  protected boolean ddbx_has_cstic_value_pairs_p(read_only_sequence
                                                 cstic_value_pairs) {
    Enumeration e = cstic_value_pairs.elements();
    while (e.hasMoreElements()) {
      kb_class_query cv_pair = (kb_class_query) e.nextElement();
      if (!ddb_has_val_p(cv_pair.kb_get_cstic(),
                         (cstic_value) cv_pair.kb_get_binding())) {
        return false;
      }
    }
    return true;
  }

  /**
   * A missing value fails only for a single-valued characteristic that already holds another
   * value. Otherwise a missing value can still be unified.
   */
  protected boolean ddbx_has_cstic_value_pairs_unif_p(read_only_sequence
                                                 cstic_value_pairs) {
    Enumeration e = cstic_value_pairs.elements();
    while (e.hasMoreElements()) {
      kb_class_query cv_pair = (kb_class_query) e.nextElement();
      kb_cstic cstic = cv_pair.kb_get_cstic();
      if (!ddb_has_val_p(cstic,
                         (cstic_value) cv_pair.kb_get_binding())) {
        if (cstic.kb_single_valued_p()) {
            if (ddb_get_val(cstic) != null) {
                return false;
            }
        }
      }
    }
    return true;
  }


  /**
   * Unlike the rematch below, this assumes a t-variable exists.
   */
  protected void ddbx_match_inst_facts() {
    ddbc_t_variable t_var = ddb_get_t_variable();
    t_var.ddbx_match_var_facts();
    read_only_sequence c_vars = ddb_get_c_variables();
    Enumeration e = c_vars.elements();
    while(e.hasMoreElements()) {
      ddbc_c_variable c_var = (ddbc_c_variable)e.nextElement();
      c_var.ddbx_match_var_facts();
    }
    read_only_sequence p_vars = ddb_get_p_variables();
    if (p_vars != null) {
      Enumeration e1 = p_vars.elements();
      while (e1.hasMoreElements()) {
        ddbc_p_variable p_var = (ddbc_p_variable)e1.nextElement();
        p_var.ddbx_match_var_facts();
      }
    }
  }

  /**
   * An instance with no t-variable has nothing to rematch.
   */
  protected void ddbx_rematch_inst_facts() throws
    exc_access_error, exc_illegal_type_arg,
    exc_unknown_inst, exc_not_found {
    
    ddbc_t_variable t_var = ddb_get_t_variable();
    if (t_var == null)
    	return;

    t_var.ddbx_rematch_var_facts();
    read_only_sequence c_vars = ddb_get_c_variables();
    Enumeration e = c_vars.elements();
    while(e.hasMoreElements()) {
      ddbc_c_variable c_var = (ddbc_c_variable)e.nextElement();
      c_var.ddbx_rematch_var_facts();
    }
    read_only_sequence p_vars = ddb_get_p_variables();
    if (p_vars != null) {
      Enumeration e1 = p_vars.elements();
      while (e1.hasMoreElements()) {
        ddbc_p_variable p_var = (ddbc_p_variable)e1.nextElement();
        p_var.ddbx_rematch_var_facts();
      }
    }
  }

  /**
   * Characteristics are walked in type order, not map order. Variables that are not in are dumped
   * only when incl_out is set.
   */
  protected void ddbx_dump_inst_facts(PrintWriter ps, boolean incl_out) {
    ddbc_t_variable t_var = ddb_get_t_variable();
    t_var.ddbx_dump_var_facts(ps, incl_out);
    read_only_sequence cstics = ddb_get_inst_type().kb_get_cstics();
    Enumeration e = cstics.elements();
    while (e.hasMoreElements()) {
      kb_cstic cstic = (kb_cstic)e.nextElement();
      ddbc_c_variable c_var = ddb_get_c_variable(cstic);
      if (c_var != null &&
          (incl_out || c_var.ddb_variable_in_p())) {
        c_var.ddbx_dump_var_facts(ps, incl_out);
      }
    }
    read_only_sequence p_vars = ddb_get_p_variables();
    if (p_vars != null) {
      Enumeration e1 = p_vars.elements();
      while (e1.hasMoreElements()) {
        ddbc_p_variable p_var = (ddbc_p_variable)e1.nextElement();
        if (incl_out || p_var.ddb_variable_in_p()) {
          p_var.ddbx_dump_var_facts(ps, incl_out);
        }
      }
    }
  }

  protected void ddbx_trc_msg_spec(oo_class oo_class) {
    trcc trc = m_ddb.ddb_get_trc();
    if (trc == null) {
      return;
    }
    // The message is built only when level-1 tracing for DDB wants it for this instance.
    if (!trc.trc_msg_is_needed_p(1, "DDB", this)) {
      return;
    }
    String arg0 = this.toString();
    String arg1 = ddbc_trc.ddbx_get_trc_string(oo_class);




    ddbc_trc.ddbxx_trc_msg(trc,
                           C_TRACE_LEVEL, 224, this, arg0, arg1);
  }
}

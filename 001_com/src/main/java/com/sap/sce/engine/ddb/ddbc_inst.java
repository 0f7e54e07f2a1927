/*
 * Base for configuration instances in a ddbc database. Each instance holds a uid, an external id,
 * its current type, a type variable whose C_SPEC facet holds its type facts, a table of
 * characteristic variables keyed by kb_cstic, and a list of pricing variables. Reads check that
 * the instance is in and fall back to the knowledge base when a cstic has no variable yet. Most
 * writes validate trigger and owner, wrap the fact change in pms_interrupt(32)/pms_continue(32)
 * and, when a KBOManager exists, queue an agenda entry between kboInterrupt and kboContinue. The
 * class also saves, loads, exports and imports instances.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.aggregation;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.cfg_ext_load_exception;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.ddb_pricing_factors;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.stat_inst_conflict;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.cfg_ext_cstic_dom_element;
import com.sap.sce.kbrt.cfg_ext_cstic_dom_element_seq;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_seq_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.kb_abstract_type_imp;
import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sce.kbrt.imp.kb_product_imp;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.bo.SPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.unit_imp;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_interval;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must supply ddbx_del_inst, ddbx_unspecialize_inst and ddb_del_inst. The part queries
 * here answer as for an instance without parts. Methods that need part variables first test for
 * ddbc_p_inst and cast to it. The comparable contract is met by lt, which orders instances by uid.
 */
public abstract class ddbc_inst
  implements ddb_inst, cleanable, trc_traceable_obj,
  comparable,
  sequence_domain_element,
  Serializable
{

  /**
   * One logger for the whole class. It records ignored specializations, forbidden user input, load
   * failures and product lookups.
   */
  private static final ILoggingHandle logging =
    LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());

  /**
   * Trace level passed to ddbc_trc for specialization messages; the unspecialize and load-failure
   * traces pass the literal 1 instead.
   */
  final static int C_TRACE_LEVEL = 1;
  final static String C_PREFIX = "$";
  /**
   * One shared neutral value. It is returned as the master data quantity and as the pricing factor
   * when no factor is found.
   */
  final static float_value C_QTY_ONE = util_api.util_get_float_value(1.0);

  /**
   * Owning database. clean() sets it to null, after which any method that reaches m_ddb throws a
   * NullPointerException.
   */
  protected ddbc m_ddb;
  /**
   * Fixed in the constructor, either from the argument or from the database's extid mapping.
   * toString, lt and the external forms are built from it.
   */
  protected Integer m_uid;
  protected String m_extid;
  /**
   * Current effective type. It stays null until a subclass or ddbx_load sets it; toString then
   * prints unknown type and ddb_get_inst_type signals an error.
   */
  protected kb_type m_curr_type;
  /**
   * Type variable whose C_SPEC facet holds one to_fact per type the instance is specialized to.
   * While it is null the instance counts as out (see ddb_inst_in_p).
   */
  protected ddbc_t_variable m_t_var;
  /**
   * Cstic variables are created lazily. A cstic of the current type with no entry here is a normal
   * state, and readers treat it as having no value.
   */
  protected hashtable m_c_vars;
  /**
   * Pricing variables in push order. ddbx_set_pricing_c_variable keeps the list free of
   * duplicates, and ddbx_get_pricing_c_variable returns its first entry.
   */
  protected linked_list m_pricing_variables = new linked_list();
  protected hashtable m_spec_c_vars;
  /**
   * Attached through ddbx_set_orch_inst. ddb_delegate_del_to_fromInst delegates nothing unless
   * this is set.
   */
  protected OrchestratedInstance m_orch_inst;


  /**
   * m_extid must be set before ddbx_get_inst_uid, which looks it up when uid is null. The instance
   * is registered under its uid before ddbx_init_inst, so the database can find it by uid from
   * then on.
   */
  protected ddbc_inst(ddbc ddb, Integer uid, String extid) {
    m_ddb = ddb;
    m_extid = extid;
    m_uid = ddbx_get_inst_uid(uid);
    m_ddb.ddbx_add_inst_by_uid(m_uid, this);
    ddbx_init_inst();
  }

  /**
   * With no uid, the database supplies the uid mapped to the external id. With a uid, the
   * extid-to-uid mapping is recorded first, so a later lookup by the same extid yields this uid.
   */
  private Integer ddbx_get_inst_uid(Integer uid) {
    if (uid == null) {
      return m_ddb.ddbx_get_inst_uid(m_extid);
    } else {
      m_ddb.ddbx_set_inst_uid(m_extid, uid);
      return uid;
    }
  }

  /**
   * Leaves the instance with no type and no type variable, so it is out until a subclass creates
   * the type variable. The new table drops any earlier cstic variables.
   */
  protected void ddbx_init_inst() {
    m_curr_type = null;
    m_t_var = null;
    m_c_vars = new hashtable(100);
  }

  /**
   * Stream layout: one char, the external id (the text NULL stands for a null id), the uid as an
   * int, then the type written by its own util_save. m_curr_type must be set or this throws.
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
  
  /**
   * Writes a reference rather than the instance: the tag 11, the uid, and the full instance name
   * from KbUtils. It then flushes so the data reaches the stream before the caller goes on.
   */
  @Override
  public void util_save(ObjectOutputStream out) throws java.io.IOException {
	    out.writeInt(11);
	    out.writeInt(m_uid);
        String fullInstName = KbUtils.getFullInstanceName(this);
	    out.writeUTF(fullInstName);
	    out.flush();
	  }

  /**
   * Reads back a whole serialized object. It is not the inverse of util_save, which writes only a
   * tag, a uid and a name.
   */
  public static ddbc_inst util_load(kb_object_input_stream in)
    throws java.io.IOException, java.lang.ClassNotFoundException {
    return (ddbc_inst)in.readObject();
  }

  /**
   * Layout: the number of pricing variables, then for each one its cstic text from expl_get_text
   * and its own blob. For variables A and B the stream holds 2, A, A's blob, B, B's blob. An empty
   * or null list writes only 0. The stream is flushed at the end.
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

  /**
   * Linear search over the current type's cstics by external form, ignoring case. Cstics without
   * an external form are skipped, and no match returns null. It throws exc_unknown_inst when the
   * instance is out.
   */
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
   * Reads the layout written by ddbx_add_price_keys_to_blob: a count, then per entry a name that
   * is resolved back to a cstic of the current type. The remaining data is handed to the variable
   * only when that variable is a pricing variable. A count of zero or less reads nothing further.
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

  /**
   * Existence fact of the instance, taken from the type variable; null when no type variable
   * exists.
   */
  protected ddbi_fact ddbx_get_exist_fact() {
    if (m_t_var == null) {
      return null;
    } else {
      return m_t_var.ddbx_get_exist_fact();
    }
  }

  /**
   * Replaces any earlier type variable. The returned variable is the one m_t_var now holds.
   */
  protected ddbc_t_variable ddbx_init_t_variable() throws
    exc_access_error, exc_illegal_type_arg,
    exc_unknown_inst, exc_not_found {
    m_t_var = new ddbc_t_variable(this);
    return m_t_var;
  }

  /**
   * Same as the form without arguments, but the new type variable's facts carry the given owner,
   * trigger and justification type.
   */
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

  /**
   * Returns the table itself, not a copy, so variables added later by ddbx_create_c_var show up
   * through the returned sequence.
   */
  public read_only_sequence ddb_get_c_variables() {
    return m_c_vars;
  }
 
  /**
   * External fact references are removed first, while m_ddb is still set, because the KBOManager
   * is reached through it. The references cleared afterwards make the instance unusable; the
   * pricing list and orchestrated instance are left as they are.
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
   * Cstic variables are set up before the decomposition. For a type with a decomposition, the base
   * ddbx_init_type_decomp signals an error, so only a subclass that overrides it can take such a
   * type.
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
   * Each cstic of the type gets its local settings, using the database's class owner and
   * justification type 16. A type without cstics returns at once.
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


  /**
   * Returns c_var unchanged when it exists; otherwise it creates and registers a variable.
   * Repeated calls in one setup step therefore reuse the same variable.
   */
  private ddbc_c_variable create_c_var_if_needed(ddbc_c_variable c_var, kb_cstic cstic,
                                          ddbi_fact fact) {
    if (c_var == null) {
      c_var = ddbx_create_c_var(cstic, fact);
    }
    return c_var;
  }

  /**
   * Copies the type's local cstic settings into facts. For normal kinds it adds, in order, a local
   * domain, local values, then the required, invisible and noinput flags. Every fact uses the same
   * singleton trigger of fact, fetched the first time it is needed. Kind 6 gets an aggregator, and
   * any other kind signals an error.
   */
  protected void ddbx_init_type_cstic(kb_type itype,
                                      ddbi_fact fact, kb_cstic cstic,
                                      explc_owner owner, int jtype) throws
      exc_access_error {
    boolean new_cstic = false;
    boolean has_local = false;
    ddbc_c_variable c_var = ddb_get_c_variable(cstic);
    tmsc_trigger trigger = null;
    // Domain and value settings exist only for cstics with a basic data type. The flag checks
    // below apply to all normal kinds.
    if (norm_cstic_kind(cstic)) {
      if (cstic.kb_has_bdt_type_descriptor_p()) {
        domain dom = itype.kb_get_local_domain(cstic);
        // An unconstrained local domain adds nothing. Otherwise the variable is created and
        // treated as a ddbc_norm_c_variable for the domain call.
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
        // Single-valued variables take one local value. The else branch handles multi-valued
        // variables, and it also runs when no variable exists yet, in which case the values are
        // read as a set.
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
          // Each value becomes its own C_VAL fact, created lazily inside the loop. A null or empty
          // set adds none.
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
      // The required flag is stored as a C_REQ_P fact bound to ddbc.C_TRUE. The same pattern
      // follows for C_INV_P and C_NOINP_P.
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
            // Without a noinput setting the variable is still created. After this method, every
            // normal cstic therefore has a variable, even one with no local settings.
            c_var = create_c_var_if_needed(c_var,cstic, fact);
        }

    }
    else if (agg_cstic_kind(cstic)) {
      // Aggregating cstics always get a variable, and its aggregator is initialised at once.
      c_var = create_c_var_if_needed(c_var,cstic, fact);
      ((ddbc_agg_c_variable)c_var).ddbx_init_aggregator();
      has_local = true;
           
    }
    else {
      // c_var is passed only for the message and may be null at this point.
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
   * The factory picks the variable class from the cstic. fact is the founding fact; it is null
   * while ddbx_load runs, and ddbx_load_existence_facts sets it later. The variable is stored
   * under its cstic before it is returned.
   */
  protected ddbc_c_variable ddbx_create_c_var(kb_cstic cstic, ddbi_fact fact) throws
    exc_access_error, exc_illegal_type_arg,
    exc_unknown_inst, exc_not_found {

    ddbc_c_variable c_var = ddbc_c_variable.ddbx_c_var_factory(this, cstic,
        fact);
    m_c_vars.push(cstic, c_var);
    return c_var;
  }

  /**
   * Plain table lookup. Null means no variable has been created yet, not that the cstic is
   * unknown.
   */
  protected ddbc_c_variable ddb_get_c_variable(kb_cstic cstic) {
    return (ddbc_c_variable)m_c_vars.get(cstic);
  }

  /**
   * Same lookup as ddb_get_c_variable. It declares exc_not_found but returns null for a missing
   * variable.
   */
  public ddbc_c_variable ddb_get_in_c_variable(kb_cstic cstic) throws
      exc_not_found {
    return (ddbc_c_variable) m_c_vars.get(cstic);
  }

  /**
   * Lazy creation for write paths. An existing variable is returned as is; otherwise the cstic
   * must belong to the current type. The founding fact is the first current to-fact in the spec
   * facet. If none is current, the last fact enumerated is used, and only an empty facet raises
   * exc_access_error. Creation runs inside the pms 32 bracket, and the new variable must be in.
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
    while (toFactEnum.hasMoreElements()) {
      toFact = toFactEnum.nextElement();
      if (toFact.ddbx_fact_current_p()) {
        break;
      }
    }
    if (toFact == null) {
      throw new exc_access_error("No current toFact found");
    }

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
   * Returns the facet's fact on the cstic's variable. A cstic of the current type without a
   * variable yields null; a cstic the instance does not have raises exc_access_error.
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
      return c_var.ddbx_get_property(facet);
  }

  /**
   * The membership test keeps the list duplicate-free: pushing the same variable twice leaves one
   * entry.
   */
  protected void ddbx_set_pricing_c_variable(ddbc_pricing_c_variable pv){
    if (!m_pricing_variables.memberp(pv)){
      m_pricing_variables.push(pv);
    }
  }

  protected void ddbx_del_pricing_c_variable(ddbc_pricing_c_variable pv){
    m_pricing_variables.delete(pv);
  }

  /**
   * First entry of the list, or null when the list is empty. With several pricing variables, the
   * others are reached only by enumeration.
   */
  protected ddbc_pricing_c_variable ddbx_get_pricing_c_variable(){
    if (m_pricing_variables.length()==0){
      return null;
    }
    return (ddbc_pricing_c_variable) m_pricing_variables.first();
  }

  /**
   * Base instances have no decomposition, so reaching this method signals an error.
   */
  protected void ddbx_init_type_decomp(kb_decomp decomp, ddbi_fact fact) {
    ddbx_signal_error("ddbx_init_type_decomp", "non p_inst");
  }

  /**
   * Guard used by nearly every public method. An instance that is out raises exc_unknown_inst,
   * with its toString as the message.
   */
  protected void ddbx_verify_inst_in() throws exc_unknown_inst {
    if (!ddb_inst_in_p()) {
      throw new exc_unknown_inst(this.toString());
    }
  }

  /**
   * Errors are reported through the database, which decides how to react.
   */
  protected void ddbx_signal_error(Object arg1, Object arg2) {
    m_ddb.ddbx_signal_error(arg1, arg2);
  }

  protected void ddbx_signal_error(Object arg1, Object arg2, Object arg3) {
    m_ddb.ddbx_signal_error(arg1, arg2, arg3);
  }

  protected abstract void ddbx_del_inst();

  /**
   * All spec facts are copied into a separate sequence before the database deletes them
   * unconditionally. The deletion therefore does not work on the container it is changing.
   */
  protected void ddbx_del_specializations() {
    ddbi_fact_container facts = m_t_var.ddbx_get_facet_facts(ddbc_facet.
        C_SPEC);
    ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());
    m_ddb.ddbx_del_facts_uncond(del_facts);
  }


  /**
   * Deletes the facts of every variable, then drops the table. Afterwards m_c_vars is null;
   * ddbx_unspecialize_cstics checks for that.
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
   * Removes only the variables whose existence fact is the given type fact, that is, those founded
   * by the type being withdrawn. For each, it deletes the facts, removes the table entry keyed by
   * its observable and, for pricing variables, the pricing list entry. A null table returns at
   * once.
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
   * True only if each pair's value is currently in for its cstic. An empty sequence gives true.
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
   * Looser test: a pair fails only when its value is not in, the cstic is single valued, and some
   * other value is set. Example: pair (COLOR, RED) passes when COLOR has no value and fails when
   * COLOR=BLUE. A multi-valued cstic never fails.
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
   * Matches the facts of the type variable first, then each cstic variable, then the part
   * variables when ddb_get_p_variables returns some. A type variable must exist.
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
   * Same order as ddbx_match_inst_facts, but it returns quietly when there is no type variable.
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
   * Dumps the type variable, then cstic variables in the current type's cstic order. Cstics
   * without a variable are skipped, and variables that are out appear only with incl_out.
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

  /**
   * Cheap checks come first: with no tracer, or no need at level 1, it returns before any string
   * is built. Message 224 takes the instance text, then the class text.
   */
  protected void ddbx_trc_msg_spec(oo_class oo_class) {
    trcc trc = m_ddb.ddb_get_trc();
    if (trc == null) {
      return;
    }
    if (!trc.trc_msg_is_needed_p(1, "DDB", this)) {
      return;
    }
    String arg0 = this.toString();
    String arg1 = ddbc_trc.ddbx_get_trc_string(oo_class);




    ddbc_trc.ddbxx_trc_msg(trc,
                           C_TRACE_LEVEL, 224, this, arg0, arg1);
  }

	/* ---------------------------------------------------------
	** tracing
	** --------------------------------------------------------- */
	
	protected void
	ddbx_trc_msg_unspec (
		oo_class class_id,
		boolean success )
	{

		// Nothing is written for a failed unspecialization. Message 225 takes the class first and
		// the instance second, the reverse of the specialize message.
		trcc trc_obj = m_ddb.ddb_get_trc();

		if ( trc_obj == null ) {
			return ;
		}
      
		if ( !trc_obj.trc_msg_is_needed_p(1, "DDB", this) ) {
			return ;
		}

		if ( !success ) {
			return ;
		}

		{
			String msg_arg_0 = ddbc_trc.ddbx_get_trc_string(class_id);
			String msg_arg_1 = toString();

			ddbc_trc.ddbxx_trc_msg(
				trc_obj, 1, 
				225,
				this, msg_arg_0, msg_arg_1
				);
		}
      
		// end of method
	}

	/**
	 * Level 2 conflict trace. Type 'N' uses message 229 and 'D' uses 230, each paired with 212 for
	 * the instance; any other type writes nothing. The owner text is in the tracer's language.
	 */
	protected void ddbx_trc_msg_conflict(char conflict_type, explc_owner owner)
	{
		trcc trc_obj = m_ddb.ddb_get_trc();

		if ( trc_obj == null ) {
			return ;
		}

		if ( !trc_obj.trc_msg_is_needed_p(2, "DDB", this) ) {
			return ;
		}

		language language_object = trc_obj.trc_get_language();
		String msg_arg_1 = owner.expl_get_text(language_object);
		String msg_arg_2 = toString();
      
      
		if ( conflict_type == 'N' ) {
			ddbc_trc.ddbxx_trc_msg(
				trc_obj, 2,
				229,
				this, msg_arg_1, null, null, null,
				212, msg_arg_2, null, null, null
			);
		}
      
		else if ( conflict_type == 'D' ) {
			ddbc_trc.ddbxx_trc_msg(
				trc_obj, 2,
				230,
				this, msg_arg_1, null, null, null,
				212, msg_arg_2, null, null, null
			);
		}

	}

	/**
	 * Load failure trace: message 401 at level 1, with the given text as its only argument.
	 */
	protected void ddbx_trc_msg_load_failure(String msg_string)
	{
		trcc trc_obj = m_ddb.ddb_get_trc();

		if ( trc_obj == null ) {
			return ;
		}

		if ( !trc_obj.trc_msg_is_needed_p(1, "DDB", this) ) {
			return ;
		}

		ddbc_trc.ddbxx_trc_msg(
			trc_obj, 1, 401,
			this, msg_string
		);
		// end of method
	}

	/**
	 * Form $uid(type text), for example $17(...), or $uid( unknown type ) before a type is set. It
	 * reads only fields, so it also works on an instance that is out.
	 */
	public String toString() {
		if (m_curr_type != null)
			return "$" + m_uid + "(" + ddbc_trc.ddbx_get_trc_string(m_curr_type)+ ")";
		else
			return "$" + m_uid + "( unknown type )";
	}

	public ddbc ddb_get_ddb() 
	{
		return m_ddb;
	}

	/**
	 * Both arguments are required. The part is requested with the true trigger and justification
	 * type 32.
	 */
	public ddb_inst ddb_make_part_inst (kb_decomp_item item, expl_owner eowner) throws exc_unknown_inst, exc_access_error, exc_not_found
	{
		if (eowner == null)
			throw new NullPointerException("expl_owner not specified");
		if (item == null)
			throw new NullPointerException("decomp_item not specified");
		explc_owner owner = (explc_owner)eowner;
		
		return ddb_make_part_inst(item, owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 
			32);
	}

	/**
	 * Base instances are not decomposable, so every part-creation form here throws
	 * exc_access_error.
	 */
	public ddb_inst ddb_make_part_inst (kb_decomp_item item, explc_owner owner, tmsc_trigger trigger, int jtype ) throws exc_unknown_inst, exc_access_error, exc_not_found
	{
		throw new exc_access_error(toString() + " not decomposable");
	}

	public ddb_inst ddb_find_or_create_part_inst (kb_decomp_item item, read_only_sequence roSeq, explc_owner owner, tmsc_trigger trigger, int jtype, boolean makeJustificationFlag ) throws exc_unknown_inst, exc_access_error, exc_not_found
	{
		throw new exc_access_error(toString() + " not decomposable");
	}

    public ddb_inst ddb_find_or_create_part_inst (
                    kb_decomp_item item, read_only_sequence roSeq,explc_owner owner, 
                    tmsc_trigger trigger, int jtype ) 
         throws exc_unknown_inst, exc_access_error, exc_not_found
	{
		throw new exc_access_error(toString() + " not decomposable");
	}

	public abstract boolean ddb_del_inst (expl_owner owner) throws exc_unknown_inst;

	/**
	 * Orders by uid: $3 lt $7 is true. A null or foreign argument first signals an error and then
	 * reaches the cast.
	 */
	public boolean lt (Object op2)
	{   
		if (op2 == null || !(op2 instanceof ddbc_inst))
			ddbx_signal_error("lt",this, op2);
		ddbc_inst op = (ddbc_inst) op2;
		return m_uid.intValue() < op.ddb_get_inst_uid().intValue();		
	}

	public boolean ddb_inst_in_p ()
	/* DESCRIPTION
	 *   Checks if the class fact is 'in' ( true ) or 'out' ( false ).
	 */     
	{
		// Before a type variable exists, and after clean, the instance is out.
		if ( m_t_var == null ) {
			return false;
		}
		else {
			return m_t_var.ddb_variable_in_p();
		}
	}

	public ddbc_variable ddb_get_variable (kb_observable obs) throws exc_unknown_inst, exc_not_found 
	/* DESCRIPTION
	 *   Gets the variable of an observable of an object.
	 */
	{
		// Dispatch on the observable. A cstic returns its variable: null for a known cstic without
		// one, exc_access_error for a cstic the instance does not have. A decomposition item needs
		// a part instance. The type observable returns m_t_var. Anything else signals an error and
		// returns null.
		ddbx_verify_inst_in ();  

		if (obs instanceof kb_cstic) {
			ddbc_c_variable c_var = ddb_get_in_c_variable((kb_cstic)obs);
			if (c_var == null) {
				if(find_cstic((kb_cstic)obs))
					return null;
				else
					throw new exc_access_error(obs + " not found in method ddb_get_variable");
			}
			
			return ddb_get_in_c_variable((kb_cstic)obs);
		} 
		else if (obs instanceof kb_decomp_item) {
			if (!(this instanceof ddbc_p_inst)) {      
				throw new exc_not_found (obs.toString());
			}

			return ((ddbc_p_inst) this).ddb_get_in_p_variable((kb_decomp_item) obs); 
	
		}
		else if (obs.equals(kb_type_observable.C_TYPE)) {
			return m_t_var;
		}
		else {
			ddbx_signal_error ("ddb_get_variable", this, obs);
			return null ;
		}
		/* end of method */
	}

	/**
	 * Internal variant with no in check and no exceptions. Missing variables, and items on
	 * instances that are not part instances, yield null.
	 */
	protected ddbc_variable ddbx_get_variable(kb_observable obs)
	{
		if (obs instanceof kb_cstic) {
			return ddb_get_c_variable((kb_cstic) obs);
		}
		else if (obs instanceof kb_decomp_item) {
			if (!(this instanceof ddbc_p_inst)) {      
				return null ;
			}
			else {
				return ((ddbc_p_inst) this).ddb_get_p_variable((kb_decomp_item) obs);
			}
		}
			
		else if (obs.equals(kb_type_observable.C_TYPE)) {
			return m_t_var;
		}
		else {
			ddbx_signal_error("ddbx_get_variable", this, obs);
			return null ;
		}
		/*  end of the method */
	}

	/**
	 * Knowledge type of the matching fact, or ddbc_kntype.C_NIL when no fact matches.
	 */
	public knowledge_type ddb_get_eff_knowledge_type (kb_observable obs, ddb_facet f, binding b ) throws exc_unknown_inst, exc_not_found
	{
   
		ddb_fact fact = ddb_find_fact(obs, f, b );
   
		if ( fact == null ) {
			return ddbc_kntype.C_NIL;
		}
		return ddbc.ddb_get_eff_knowledge_type(fact);    
	}

	/**
	 * All three arguments are required. The variable is looked up through ddb_get_variable, so the
	 * instance must be in.
	 */
	public ddb_fact ddb_find_fact(kb_observable obs, ddb_facet facet,
                              binding binding) throws exc_unknown_inst,
                                                      exc_not_found {
		if (obs == null)
        throw new NullPointerException("observable not specified");
		if (facet == null)
			throw new NullPointerException("facet not specified");
		if (binding == null)
			throw new NullPointerException("binding not specified");

		ddbc_variable ddbc_var = ddb_get_variable(obs);

		return ddbc_var.ddb_find_fact((ddbc_facet) facet, binding);
	}

	/**
	 * A variable without the facet yields an empty enumeration from cons_cell.C_NIL instead of
	 * null.
	 */
	public Enumeration ddb_find_facts(kb_observable obs, ddb_facet facet)
			throws exc_unknown_inst {
		if (obs == null)
			throw new NullPointerException("observable not specified");
		if (facet == null)
			throw new NullPointerException("facet not specified");

		ddbc_variable ddbc_var = ddb_get_variable(obs);

		ddbi_fact_container fc = ddbc_var
				.ddbx_get_facet_facts((ddbc_facet) facet);

		return fc == null ? cons_cell.C_NIL.elements() : fc.elements();
	}

	/**
	 * This and the part queries that follow check the in state, then answer as for an instance
	 * without parts: false, null, or the shared empty sequences.
	 */
	public boolean ddb_is_part_inst_p() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return this instanceof ddbc_p_inst;
	}

	public boolean ddb_part_of_p(kb_decomp_item obs, ddb_inst iparent) throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return false;
	}

	public boolean ddb_subpart_of_p(ddb_inst op) throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return false;		
	}

	public kb_decomp ddb_get_decomp() throws exc_unknown_inst {
		ddbx_verify_inst_in();
		return null;
	}

	public ddb_inst_seq ddb_get_parts() throws exc_unknown_inst 
	{
		ddbx_verify_inst_in();
		return ddbc_inst_seq.C_EMPTY;
	}

	public ddb_inst_seq ddb_get_parts(kb_decomp_item item) throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return ddbc_inst_seq.C_EMPTY;
	}

	public ddb_inst_seq ddb_get_parts(oo_class decomp_class) throws exc_unknown_inst {
		ddbx_verify_inst_in();
		return ddbc_inst_seq.C_EMPTY;
	}

	public ddb_inst_seq ddb_get_subparts() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return ddbc_inst_seq.C_EMPTY;
	}

	public ddb_inst_seq ddb_get_subparts(oo_class decomp_class) throws exc_unknown_inst
	/* DESCRIPTION
	 *   Gets the subparts of an object for a particular decomp-class.
	 */
	{
		ddbx_verify_inst_in();
		return ddbc_inst_seq.C_EMPTY;
	}

	public Enumeration ddb_get_parts_enum(boolean include_outs) throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return ddbc_parts_enum.C_EMPTY;
	}

	/**
	 * The configuration comes from the database; the in check runs first.
	 */
	public configuration ddb_get_cfg() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return m_ddb.ddb_get_cfg();
	}

	public ddb_inst ddb_get_parent() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return null;
	}

	public kb_decomp_item ddb_get_decomp_item() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return null;
	}

	/**
	 * Base instances have no part variables. The match, rematch and dump methods skip their part
	 * step on null.
	 */
	protected read_only_sequence ddb_get_p_variables()
	{
		return null;
	}

	/**
	 * Both arguments are required. The specialization uses the true trigger and justification type
	 * 32.
	 */
	public void ddb_specialize_inst (oo_class type, expl_owner eowner) throws  exc_access_error, exc_unknown_inst, exc_not_found
	/* DESCRIPTION
	 *   Sets type toward specialization ( toward subtype ) of an object.
	 */
	{
		if (eowner == null)
			throw new NullPointerException("expl_owner not specified");
		if (type == null)
			throw new NullPointerException("oo_class not specified");
		explc_owner owner = (explc_owner)eowner;
		ddb_specialize_inst(type, owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);
	}

	public void ddb_specialize_inst (
		oo_class type,
		explc_owner owner,
		tmsc_trigger t,
		int jt
	)
		throws exc_access_error, exc_unknown_inst, exc_not_found
	// DESCRIPTION
	//   Sets type toward specialization ( toward subtype ) of an object.
	//

	{
		// The new type must be comparable with the current one, either a subtype or a supertype.
		// An unrelated class is logged and ignored without error. Example: with current type PUMP,
		// a request for PUMP_X below it passes, while VALVE is ignored.
		ddbx_verify_inst_in();
		if (!type.le(m_curr_type) && !m_curr_type.le(type))  // the new type is neither a subtype nor a supertype of the current one
		{
			String message_string =
				"ddb_specialize_inst: ignoring inconsistent specialization of " +
				this  + " to " + type;

			logging.warningT(message_string);
			
			return; // we ignore this
		}

		ddbx_trc_msg_spec(type);

		// External facts are read from the caller's trigger before validateTriggerForConfig may
		// replace that trigger with one valid for this configuration.
		Object externalFacts = m_ddb.ddbx_collect_external_facts(t);

		t = m_ddb.validateTriggerForConfig(externalFacts, t);

		explc_owner sourceOwner = owner;	// this is required for processing external references

		owner = (explc_owner)
			m_ddb.validateOwnerForConfig(owner);
		
		// Computed before the fact is added. It is true when the new type lies strictly below the
		// current one, and only then is a KBO agenda entry queued.
		boolean oo_class_is_more_special = !m_curr_type.le(type);
		
		// The pms agenda is held with code 30 while the spec fact is added, so propagation waits
		// for the matching pms_continue(30).
		m_ddb.pms_interrupt (30);

		// Adds a C_SPEC fact bound to type to the type variable. The result is kept for the
		// external justification.
		ddbi_fact fact = (ddbi_fact)
			m_t_var.ddb_add_property(
				ddbc_facet.C_SPEC,
				type,
				owner,
				t,
				jt
		);

		// Process fix part agenda first before adding kbo agenda entry
		m_ddb.ddbx_do_fix_part_agenda();

		// The KBO agenda is interrupted before pms_continue(30) and resumed after it. Propagation
		// caused by the specialization therefore runs while the KBO entry is queued but not yet
		// processed. Without KBO work, only pms_continue runs.
		KBOManager kboManager = m_ddb.getKBOManagerRef();

		if(null != kboManager && oo_class_is_more_special) {
			
			KboAgendaEntry kboAgEntry = new KboAgendaEntry(3, new Object[] {type, this}, kboManager);
			kboManager.addToKboAgenda(kboAgEntry);

			
			kboManager.kboInterrupt(3); 
			m_ddb.pms_continue (30);
			kboManager.kboContinue(3);

			//handle external references
			if(externalFacts != null && !cons_cell_ImprovementUtil.nilp(externalFacts)) {
				// Attached only for a narrowing with a KBOManager, and only when the trigger held
				// facts of other configurations. It names the caller's original owner, not the
				// validated one.
				ExternalJustification extJust = new ExternalJustification( fact, sourceOwner, externalFacts, jt );
			
				kboManager.setExternalReferences( extJust, fact, m_ddb );
			}
		} else {
			m_ddb.pms_continue (30);
		}
	}

	public boolean ddb_unspecialize_inst (oo_class type, expl_owner owner)
  throws  exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
  exc_not_found
	/* DESCRIPTION
	 *   Sets type toward generalization ( toward superclass ) of an object.
	 */
	{
		if (owner == null)
    throw new NullPointerException("expl_owner not specified");

		if (type == null)
    throw new NullPointerException("oo_class not specified");
		// The owner is validated for the configuration before any other check, and the database's
		// root type can never be the target.
		owner = m_ddb.validateOwnerForConfig((explc_owner)owner);
		explc_owner i_owner = (explc_owner) owner;

		// Instances cannot unspecialize to SCE_ANY.
		if ( type == m_ddb.ddbx_get_sap_any_type() )
			throw new exc_access_error("oo class SCE_ANY");
		
		ddbx_verify_inst_in();
		
		// The target type must be one of the instance's own spec facts; otherwise exc_not_found is
		// thrown.
		ddbi_fact to_fact = m_t_var.ddbx_find_fact(ddbc_facet.C_SPEC, type);
		
		if (to_fact == null) {
			throw new exc_not_found (type.toString());
		}

		// Collects each spec fact whose type is the target or below it. Example: for facts ANY,
		// PUMP and PUMP_X and target PUMP, it collects PUMP and PUMP_X and keeps ANY.
		ddbc_fact_seq del_facts = new ddbc_fact_seq();
		Enumeration en = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();

		while (en.hasMoreElements()) {
			ddbc_to_fact fact = (ddbc_to_fact) en.nextElement();
			kb_type binding = (kb_type) fact.ddb_get_binding();
			if (binding.le(type)) {
				del_facts.push(fact);
			}
		}

		// Deletion is requested as the owner, so it can fail for facts justified by others. KBO
		// entry 9 is queued only on success; the trace call runs either way but writes only on
		// success.
		boolean result = m_ddb.ddbx_request_facts_del ( del_facts, i_owner );


		if (result) {
			KBOManager kboManager = ddb_get_ddb().getKBOManagerRef();
			if(kboManager != null) {
				kboManager.kboInterrupt(9); 
			
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(9, new Object[]{this}, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);

				kboManager.kboContinue(9); 
			}
		}

		ddbx_trc_msg_unspec(type, result);
    
		return result;
	}

  public boolean ddb_inst_type_p(oo_class itype) throws exc_unknown_inst
	/* DESCRIPTION
	 * Checks if the current type is a subtype of the given class.
	 */
	{
		// Throws exc_unknown_inst through ddb_get_inst_type when the instance is out.
		return ddb_get_inst_type().le(itype);
	}

	public boolean type_p (cstic_type_descriptor type)
	/* DESCRIPTION
	 * Checks if the current type is a subtype of the given type.
	 */
	{
		// Descriptors that are not kb_type, such as basic data types, never match.
		if (!(type instanceof kb_type)) {
			return false;
		}
		return ddb_get_inst_type().le((kb_type) type);
	}

	public kb_type ddb_get_inst_type() throws exc_unknown_inst
	/* DESCRIPTION
	 *   Gets the most current type of an object.
	 */
	{
		// A missing type on an instance that is in is signalled; null is returned if signalling
		// returns.
		ddbx_verify_inst_in();
		if (m_curr_type == null) {
			ddbx_signal_error("ddb_get_inst_type", this);
		}
		return m_curr_type;
	}

	public kb_cstic_seq ddb_get_inst_cstics() throws exc_unknown_inst
	/* DESCRIPTION
	 *   Gets the assigned characteristics of an object.
	 */
	{
		// Cstics of the current type, including those that have no variable yet.
		return ddb_get_inst_type().kb_get_cstics();
	}

	public oo_class_seq ddb_get_inst_valid_subclasses(kb_class_query_seq query )
    throws exc_unknown_inst, exc_access_error
	{
		// Only the internal query is built here; a non-null query raises exc_unimplemented.
		if (query != null) {
			throw new exc_unimplemented ("external query");
		}
		kb_type itype = ddb_get_inst_type();
		//build up query
		kb_class_query_seq q = ddbx_build_class_query(itype);
		// Subclasses of the current type that match the instance's current cstic values.
		return itype.kb_get_subclasses(q);
	}

	public oo_class_seq ddb_get_valid_subclasses(oo_class iclass)
    throws exc_unknown_inst
	/* DESCRIPTION
	 *   Determines the subclasses of the given class that match
	 *   the object's characteristic values.
	 */
	{
      
		if (iclass == null)
    throw new NullPointerException ("ddb_get_valid_subclasses: parent class not specified");

		// The same query, built for any class. ddb_auto_specialize_inst uses it to ask about
		// classes starting from the decomposition item type.
		kb_class_query_seq q = ddbx_build_class_query(iclass);
		return iclass.kb_get_subclasses(q);
	}

	/**
	 * Starts from the shared empty sequence and lets each variable that is in add its items. Only
	 * cstics that the given type has, that are relevant for classification, and that have a basic
	 * data type contribute.
	 */
	protected kb_class_query_seq ddbx_build_class_query(kb_type itype) 
	{
		kb_class_query_seq q = kb_class_query_seq.C_EMPTY;

		Enumeration vars = ddb_get_c_variables().elements();

		while (vars.hasMoreElements()) {
			ddbc_c_variable c_var = (ddbc_c_variable) vars.nextElement();

			if (c_var.ddb_variable_in_p()) {
				kb_cstic cstic = (kb_cstic) c_var.ddb_get_observable();
				if (itype.kb_has_cstic_p(cstic)
						&& itype.kb_get_relevant_for_classification_p(cstic)
						&& cstic.kb_has_bdt_type_descriptor_p()) {
					q = c_var.ddbx_add_class_query_items(q);
				}
			}
		}
		return q;
	}

	public Integer ddb_get_inst_uid()
	/* DESCRIPTION
	 *   Gets unique id of an object.
	 */
	{
		return m_uid;
	}

  /**
   * Same $uid prefix as toString but without the type, for example $17.
   */
  public String ddb_get_inst_external_form() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		return "$" + m_uid;
  }

  /**
   * A known cstic without a variable has no value, so the result is false; an unknown cstic raises
   * exc_access_error. Otherwise the result is true only if a C_VAL fact for the value exists and
   * is in.
   */
  public boolean ddb_has_val_p(kb_cstic cstic, cstic_value value)
    throws exc_unknown_inst, exc_not_found, exc_access_error
	{
		if (cstic == null)
    throw new NullPointerException("cstic not specified");
		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if(find_cstic(cstic))
				return false;
			else
				throw new exc_access_error(cstic + " not found in method ddb_incr_all_offers");
		}
		
		ddbi_fact fact = c_var.ddbx_find_fact(ddbc_facet.C_VAL, value);
		if (fact == null) {
			return false;
		}
		return fact.ddb_fact_in_p();
	}

	public cstic_value ddb_get_val(kb_cstic cstic)
    throws exc_unknown_inst, exc_not_found, exc_access_error
	/* DESCRIPTION
	 *   Gets current value of the changeable property 'value' of
	 *   an object.
	 */
	{
		if (cstic == null)
    throw new NullPointerException("cstic not specified");
		ddbx_verify_inst_in();

		// Without a variable, the answer depends on the kind: kind 6 gives C_FLOAT_ZERO, kinds 1
		// and 3 give null, and other kinds raise exc_access_error.
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
      if (!find_cstic(cstic));
      
      if (cstic.kb_get_kind()==6 )
          return ddbc.C_FLOAT_ZERO;
      
      else if ( cstic.kb_get_kind()==1 
                || cstic.kb_get_kind()==3 )
          return null;

      else throw new exc_access_error(toString()+"."+cstic.toString());
		}

		// A single-valued variable returns the binding of its C_VAL fact, or null if there is
		// none. A single aggregate returns zero when it has no fact. Other variable classes raise
		// exc_access_error.
		if (c_var instanceof ddbc_s_c_variable) {
			ddbi_fact fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
			if (fact == null)
				return null;
			else
				return (cstic_value) fact.ddb_get_binding();
		}
    else if (c_var instanceof ddbc_sagg_c_variable) {
      ddbi_fact fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
      if (fact == null)
        return ddbc.C_FLOAT_ZERO;
      else
        return (float_value) fact.ddb_get_binding();
    }
    else throw new exc_access_error(toString()+"."+cstic.toString());
	}

		/**
		 * Returns the C_VAL properties of normal or single-aggregate variables. A known cstic
		 * without a variable gives a new empty list.
		 */
		public read_only_sequence ddb_get_values(kb_cstic cstic)
    throws exc_unknown_inst, exc_not_found, exc_access_error
	{

		if (cstic == null)
  throw new NullPointerException("cstic not specified");
		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

		if (c_var == null) {
			if(find_cstic(cstic))
				return new linked_list();
			else
				throw new exc_access_error(cstic + " not found in method ddb_get_values");
		}

		if ((c_var instanceof ddbc_norm_c_variable) || (c_var instanceof ddbc_sagg_c_variable)) {
			return c_var.ddb_get_properties(ddbc_facet.C_VAL);
		}
    else throw new exc_access_error(toString()+"."+cstic.toString());
	}

	/**
	 * Without a variable: a non-basic cstic gets an empty symbol domain, a known basic cstic gets
	 * the current type's static domain, and an unknown cstic raises exc_access_error.
	 */
	@Override
	public domain ddb_get_dom(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (!cstic.kb_has_bdt_type_descriptor_p()) // empty domain for
														// non-bdt cstics
				return new symbol_domain();

			else {
				if (find_cstic(cstic)) {
					oo_class itype = ((oo_class) ddb_get_inst_type());
					return itype.kb_get_domain(cstic);
				} else
					throw new exc_access_error(cstic
							+ " not found in method ddb_get_dom");
			}

		} else
			return (c_var.ddb_get_dom());
	}

	/**
	 * Only kind 3 has a separate user domain; other kinds return ddb_get_dom. For kind 3 the
	 * variable is taken as a ddbc_sr_c_variable, and a missing variable also falls back to
	 * ddb_get_dom.
	 */
	@Override
	public domain ddb_get_user_dom(kb_cstic cstic) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		if (cstic.kb_get_kind() != 3)
			return ddb_get_dom(cstic);
		if (!cstic.kb_has_bdt_type_descriptor_p())
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());

		ddbx_verify_inst_in();

		ddbc_sr_c_variable c_var = (ddbc_sr_c_variable) ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_dom(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_user_dom");
		} else
			return (c_var.ddb_get_user_dom());
	}

	/**
	 * Only normal variables have a typical domain. Without a variable, the regular domain is
	 * returned.
	 */
	@Override
	public domain ddb_get_typical_dom(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		if (!cstic.kb_has_bdt_type_descriptor_p())
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_dom(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_typical_dom");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			return ((ddbc_norm_c_variable) c_var).ddb_get_typical_dom();
		} else {
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		}
	}

	/**
	 * Without a variable, the type's required setting applies. For a normal variable, the flag is
	 * whether a C_REQ_P fact exists. Aggregates use the type's setting, and other classes raise
	 * exc_access_error.
	 */
	@Override
	public boolean ddb_cstic_req_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_required_for_config_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_req_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = c_var
					.ddbx_get_property(ddbc_facet.C_REQ_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return ddb_get_inst_type().kb_get_required_for_config_p(cstic);
		else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	/**
	 * Same three-way rule as ddb_cstic_req_p, applied to invisibility and the C_INV_P facet.
	 */
	@Override
	public boolean ddb_cstic_invisible_p(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_invisibility_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_invisible_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = c_var
					.ddbx_get_property(ddbc_facet.C_INV_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return ddb_get_inst_type().kb_get_invisibility_p(cstic);
		else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	/**
	 * Only normal variables have a nil flag. A known cstic without a variable is not nil.
	 */
	@Override
	public boolean ddb_cstic_nil_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return false;
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_nil_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = c_var
					.ddbx_get_property(ddbc_facet.C_NIL_P);
			if (fact == null)
				return false;
			else
				return true;
		} else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	/**
	 * Aggregates are always noinput. A variable of another class raises exc_internal_error here,
	 * not an access error.
	 */
	@Override
	public boolean ddb_cstic_noinput_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_user_input_forbidden_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_noinput_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = c_var
					.ddbx_get_property(ddbc_facet.C_NOINP_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return true;
		else
			throw new exc_internal_error("Invalid cstic variable " + toString()
					+ "." + cstic.toString());
	}

	/**
	 * Offers exist only on balance variables. A known kind 5 cstic without a variable gives zero,
	 * and other kinds raise exc_access_error. A balance variable without a C_ALL_OFF fact also
	 * gives zero.
	 */
	@Override
	public float_value ddb_get_all_offers(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic)) {
				if (cstic.kb_get_kind() != 5)
					throw new exc_access_error(this.toString() + "."
							+ cstic.toString());
				return ddbc.C_FLOAT_ZERO;
			} else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_all_offers");
		}
		if (!(c_var instanceof ddbc_bal_c_variable))
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		ddbi_fact fact = c_var
				.ddbx_get_property(ddbc_facet.C_ALL_OFF);
		if (fact == null)
			return ddbc.C_FLOAT_ZERO;
		else
			return (float_value) fact.ddb_get_binding();
	}

	/**
	 * Mirror of ddb_get_all_offers for the C_ALL_REQ facet.
	 */
	@Override
	public float_value ddb_get_all_requires(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic)) {
				if (cstic.kb_get_kind() != 5)
					throw new exc_access_error(this.toString() + "."
							+ cstic.toString());
				return ddbc.C_FLOAT_ZERO;
			} else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_all_requires");
		}
		if (!(c_var instanceof ddbc_bal_c_variable))
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		ddbi_fact fact = c_var
				.ddbx_get_property(ddbc_facet.C_ALL_REQ);
		if (fact == null)
			return ddbc.C_FLOAT_ZERO;
		else
			return (float_value) fact.ddb_get_binding();
	}

	/**
	 * Interface form: true trigger and justification type 32.
	 */
	@Override
	public void ddb_set_val(kb_cstic cstic, cstic_value value, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		ddb_set_val(cstic, value, (explc_owner) owner, m_ddb.ddb_get_tms()
				.tms_get_true_trigger(), 32);
	}

	/**
	 * Adds the value as a full assertion, not as a confirmation.
	 */
	public void ddb_set_val(kb_cstic cstic, cstic_value value,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_unknown_inst, exc_not_found, exc_access_error,
			exc_illegal_type_arg {

		ddb_set_val(cstic, value, owner, trigger, jtype, false);
	}

	/**
	 * Sets given cstic value to this instance with the given owner and trigger
	 *
	 * @param cstic
	 * @param value
	 * @param owner
	 * @param trigger
	 * @param jtype
	 * @param confirmation_only
	 * @throws exc_unknown_inst
	 * @throws exc_not_found
	 * @throws exc_access_error
	 * @throws exc_illegal_type_arg
	 */
	public ddbi_fact ddb_set_val(kb_cstic cstic, cstic_value value,
			explc_owner owner, tmsc_trigger trigger, int jtype,
			boolean confirmation_only) throws exc_unknown_inst, exc_not_found,
			exc_access_error, exc_illegal_type_arg {
		// Steps: validate the arguments, find or create the variable, type-check the value, drop
		// forbidden user input, fetch a product for the product id cstic, add the fact inside the
		// agenda bracket, and notify the KBO manager. Returns the new fact, or null when nothing
		// changed.
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		if (owner == null)
			throw new NullPointerException("expl_owner not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
		if (!(c_var instanceof ddbc_norm_c_variable))
			throw new exc_access_error(cstic + " has illegal kind");

		cstic_type_descriptor typdDescriptor = cstic.kb_get_type_descriptor();
		// For instance-valued cstics, the class is rebuilt from its key in the knowledge base of
		// the value's own configuration. The value is checked against that configuration's class
		// object.
		if (typdDescriptor instanceof oo_class
				&& (value instanceof ddb_inst)) {
			// value is a ddb_inst
			// check if dynamic access type is a subclass of the knowledge base
			// class ...
			oo_class cl = (oo_class) typdDescriptor;
			// make an equivalent cfg key for this class
			oo_class_key key = cl.kb_get_external_form();
			oo_class_key typeKey = ((ddb_inst) value).ddb_get_cfg()
					.cfg_get_kb()
					.kb_make_class_key(key.kb_get_object_type(),
							key.kb_get_class_type(), key.kb_get_class_name());
			oo_class cfgOoClass = typeKey.kb_find_oo_class();
			if (!value.type_p(cfgOoClass)) {
				throw new exc_illegal_type_arg(
						this + ": value " + value + " for " + cstic);
			}
		} else if (!(value.type_p(cstic.kb_get_type_descriptor())))
			throw new exc_illegal_type_arg("value " + value + " for " + cstic);
		// User values for a cstic that the type marks as user-input-forbidden are logged and
		// dropped. The method then returns null before touching the agenda.
		if (owner.expl_get_knowledge_type().equals(knowledge_type.C_USER)
				&& ddbx_check_user_input_forbidden_p(c_var, value))
			return null;

		fetchProductForRefCstic(cstic, value);
		// External facts are taken from the trigger before it may be replaced. originalOwner keeps
		// the caller's owner for the external justification.
		Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
		trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
		explc_owner originalOwner = owner;
		owner = (explc_owner) m_ddb.validateOwnerForConfig(owner);
		m_ddb.pms_interrupt(32);
		// Old facts are read before the add. Getting back the same fact, or a fact already among
		// the old ones, means the value was already set.
		boolean single_val = c_var instanceof ddbc_s_c_variable;
		ddbi_fact old_fact = (single_val ? c_var.ddbx_get_property(ddbc_facet.C_VAL)
				: null);
		read_only_sequence old_facts = (single_val ? null : c_var
				.ddb_get_properties(ddbc_facet.C_VAL));
		ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property(ddbc_facet.C_VAL,
				value, owner, trigger, jtype, confirmation_only);
		
        // During a reload, or for loader-owned values, this no-change check is skipped, so the KBO
        // manager also hears about values that already existed.
        if (!ddb_get_ddb().isReloadInProgress() && !owner.expl_get_knowledge_type().equals(knowledge_type.C_LOADER))
        {
			if (single_val) {
				if (fact == null || (fact == old_fact)) {
					m_ddb.pms_continue(32);
					return null;
				}
			} else {
				if (fact == null || (old_facts.memberp(fact))) {
					m_ddb.pms_continue(32);
					return null;
				}
			}
		}
		// When synchronization is required, the entry is queued while the KBO agenda is held; the
		// pms agenda resumes, and only then does the KBO agenda continue. Without synchronization,
		// the two continues run in the same order but nothing is queued.
		KBOManager kboManager = m_ddb.getKBOManagerRef();
		if (kboManager != null) {
			kboManager.kboInterrupt(4);

			if (kboManager.requiresSynchronization(this, owner)) {
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(4,
						new Object[] { this, cstic, value }, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);
				m_ddb.pms_continue(32);
				kboManager.kboContinue(4);

				// An external justification is attached only if the trigger held facts of other
				// configurations.
				if ((externalFacts != null)
						&& !cons_cell_ImprovementUtil.nilp(externalFacts)) {
					ExternalJustification extJust = new ExternalJustification(
							fact, originalOwner, externalFacts, jtype);
					kboManager.setExternalReferences(extJust, fact, m_ddb);
				}
			} else {
				m_ddb.pms_continue(32);
				kboManager.kboContinue(4);
			}
		} else
			m_ddb.pms_continue(32);
		return fact;
	}

	/**
	 * Checks the current type's setting, not a C_NOINP_P fact, so a noinput flag added at run time
	 * does not block user values here.
	 */
	private boolean ddbx_check_user_input_forbidden_p(ddbc_c_variable cvar,
			cstic_value value) {
		kb_cstic cstic = (kb_cstic) cvar.ddb_get_observable();
		if (ddb_get_inst_type().kb_get_user_input_forbidden_p(cstic)) {
			Throwable th = new IllegalArgumentException(
					"Illegal user value: " + value + " for " + cstic);
			logging.traceThrowableT(logging.getSeverityWarning(),
					"ddbx_check_user_input_forbidden_p", th);
			return true;
		} else
			return false;
	}

	/**
	 * Pairs are set in sequence order with the same owner, trigger and type. An exception stops
	 * the loop and leaves earlier values set.
	 */
	public void ddb_set_values(read_only_sequence cstic_value_pairs,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		if (cstic_value_pairs == null)
			throw new NullPointerException("cstic_value_pairs not specified");

		for (Enumeration e = cstic_value_pairs.elements(); e
				.hasMoreElements();) {
			kb_class_query cv_pair = (kb_class_query) e.nextElement();
			ddb_set_val(cv_pair.kb_get_cstic(),
					(cstic_value) cv_pair.kb_get_binding(), owner, trigger,
					jtype);
		}
	}

	/**
	 * This interface form copies the domain before passing it on. The other forms pass the
	 * caller's object through.
	 */
	@Override
	public void ddb_restrict_dom(kb_cstic cstic, domain dom, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		domain cloned_dom = dom.utilx_copy_domain();
		ddb_restrict_dom(cstic, cloned_dom, (explc_owner) owner, m_ddb
				.ddb_get_tms().tms_get_true_trigger(), 32);
	}

	public void ddb_restrict_dom(kb_cstic cstic, domain dom,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		ddb_restrict_dom(cstic, dom, owner, trigger, jtype, false);
	}

	/**
	 * Restricts the domain of the given cstic to the given domain. For a
	 * confirmation that yields no domain fact nothing is recomputed.
	 *
	 * @param cstic
	 * @param dom
	 * @param owner
	 * @param trigger
	 * @param jtype
	 * @param isConfirmation
	 * @throws exc_access_error
	 * @throws exc_illegal_type_arg
	 * @throws exc_unknown_inst
	 * @throws exc_not_found
	 */
	public ddbi_fact ddb_restrict_dom(kb_cstic cstic, domain dom,
			explc_owner owner, tmsc_trigger trigger, int jtype,
			boolean isConfirmation) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {

		// Returns the current C_DOM fact. It returns null when a confirmation added nothing, or
		// when the no-change check finds the same fact.
		if (cstic == null)
			throw new NullPointerException("cstic not specified");
		if (owner == null)
			throw new NullPointerException("expl_owner not specified");
		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
		// Aggregating variables have no domain that can be restricted.
		if (c_var.ddb_aggregating_p())
			throw new exc_access_error(cstic + " is aggregating");
		Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
		trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
		explc_owner originalOwner = owner;
		owner = (explc_owner) m_ddb.validateOwnerForConfig(owner);
		m_ddb.pms_interrupt(32);
		boolean single_val = c_var instanceof ddbc_s_c_variable;
		ddbi_fact old_cfact = (single_val ? c_var.ddbx_get_property(ddbc_facet.C_DOM)
				: null);
		read_only_sequence old_cfacts = (single_val ? null : c_var
				.ddb_get_properties(ddbc_facet.C_DOM));
		ddbi_fact dom_fact = c_var.ddbx_restrict_dom(dom, owner, trigger,
				jtype, isConfirmation);
		// A confirmation that produced no fact leaves before any KBO work.
		if (isConfirmation && dom_fact == null) {
			m_ddb.pms_continue(32);
			return null;
		}

		KBOManager kboManager = m_ddb.getKBOManagerRef();

		// The current domain fact is read after the change and compared with the old one, as in
		// ddb_set_val.
		ddbc_rd_fact cfact = (ddbc_rd_fact) c_var
				.ddbx_get_property(ddbc_facet.C_DOM);
		if (!ddb_get_ddb().isReloadInProgress()
				&& !owner.expl_get_knowledge_type().equals(
						knowledge_type.C_LOADER)) {

			if (single_val) {
				if (cfact == null || (cfact == old_cfact)) {
					m_ddb.pms_continue(32);
					return null;
				}
			} else {
				if (cfact == null || (old_cfacts.memberp(cfact))) {
					m_ddb.pms_continue(32);
					return null;
				}
			}
		}
		if (kboManager != null) {
			kboManager.kboInterrupt(5);
			// Entry 5 is queued when synchronization is required. It is skipped when the owner has
			// kind C_DDB and the fact already carries a C_DDB justification.
			if (kboManager.requiresSynchronization(this, owner)
					&& (!knowledge_type.C_DDB.equals(owner
							.expl_get_knowledge_type()) || (!ddbc
							.ddb_has_justification_of_type(cfact,
									knowledge_type.C_DDB, true)))) {
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(
						5,
						new Object[] { this, cstic, dom }, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);
				m_ddb.pms_continue(32);
				kboManager.kboContinue(5);
				if (externalFacts != null
						&& !cons_cell_ImprovementUtil.nilp(externalFacts)) {
					// The external justification goes to the fact now current for the domain,
					// which is read again after the KBO continue.
					ddbi_fact fact = this.getCurrentFact(cstic,
							ddbc_facet.C_DOM);
					ExternalJustification extJust = new ExternalJustification(
							fact, originalOwner, externalFacts, jtype);
					kboManager.setExternalReferences(extJust, fact, m_ddb);
				}
			} else {
				m_ddb.pms_continue(32);
				kboManager.kboContinue(5);
			}
		} else
			m_ddb.pms_continue(32);
		return cfact;
	}

	@Override
	public void ddb_set_cstic_nil(kb_cstic cstic, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		ddb_set_cstic_nil(cstic, (explc_owner) owner, m_ddb.ddb_get_tms()
				.tms_get_true_trigger(), 32);
	}

	public void ddb_set_cstic_nil(kb_cstic cstic, explc_owner owner,
			tmsc_trigger trigger, int jtype) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
		ddb_set_cstic_nil(cstic, owner, trigger, jtype, false);
	}

   public
   ddbi_fact ddb_set_cstic_nil (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype,
      boolean isConfirmationOnly
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      // The nil fact is bound to C_TRUE. With isConfirmationOnly, a null result ends the call
      // before any KBO notification.
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable)) {
        throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // The facts of other configurations are collected before the trigger is replaced.
      Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
      trigger = m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
      explc_owner originalOwner = owner;
      owner = (explc_owner)m_ddb.validateOwnerForConfig (owner);

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property (ddbc_facet.C_NIL_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmationOnly);
      
      if (isConfirmationOnly && fact == null)
      {
         // continue ddb module agenda: no fact was added
         m_ddb.pms_continue (32);
         
         return null;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         // KBO code 15 marks nil changes; the entry carries the instance, the cstic and C_TRUE.
         kboManager.kboInterrupt (15);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (15, 
                                   new Object[] {this, cstic, ddbc.C_TRUE}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (15);
            
            // This branch runs only if the trigger held facts of other configurations.
            if (externalFacts != null && !cons_cell_ImprovementUtil.nilp (externalFacts))
            {
               ExternalJustification extJust = 
                  new ExternalJustification (fact, originalOwner, externalFacts, jtype);

               kboManager.setExternalReferences (extJust, fact, m_ddb);
            }
         }
         else
         {
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (15);
         }
      }
      else
      {
         // continue ddb module agenda: end of propagation
         m_ddb.pms_continue (32);
      }
      
      return fact;
   }

   @Override
   public 
   void ddb_set_cstic_req (
      kb_cstic cstic,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      // Interface form: true trigger, justification type 32, no confirmation.
      ddb_set_cstic_req (
          cstic,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32,
         false
         );
   }

   public 
   void ddb_set_cstic_req (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_set_cstic_req (
          cstic,
         owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32,
         false
         );
   }

   public
   ddbi_fact ddb_set_cstic_req (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype,
      boolean isConfirmationOnly
      )
      throws 
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      // Same pattern as ddb_set_cstic_nil, with the C_REQ_P facet and KBO code 6.
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable)) {
        throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
      trigger = m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
      explc_owner originalOwner = owner;
      owner = (explc_owner)m_ddb.validateOwnerForConfig (owner);

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property(ddbc_facet.C_REQ_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmationOnly);
      
      if (isConfirmationOnly && fact == null)
      {
         // continue ddb module agenda: no fact was added
         m_ddb.pms_continue (32);
         
         return null;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         kboManager.kboInterrupt (6);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (6, 
                                   new Object[] {this, cstic, ddbc.C_TRUE}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (6);
            
            if (externalFacts != null && !cons_cell_ImprovementUtil.nilp (externalFacts))
            {
               ExternalJustification extJust = 
                  new ExternalJustification (fact, originalOwner, externalFacts, jtype);

               kboManager.setExternalReferences (extJust, fact, m_ddb);
            }
         }
         else
         {
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (6);
         }
      }
      else
      {
         // continue ddb module agenda: end of propagation
         m_ddb.pms_continue (32);
      }
      
      return fact;
   }

   @Override
   public 
   void ddb_set_cstic_invisible (
      kb_cstic cstic,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_set_cstic_invisible (
         cstic,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public 
   void ddb_set_cstic_invisible (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_set_cstic_invisible (cstic, owner, trigger, jtype, false);
   }

   public
   ddbi_fact ddb_set_cstic_invisible (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype,
      boolean isConfirmationOnly
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      // Same pattern, with the C_INV_P facet and KBO code 7.
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable)) {
        throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
      trigger = m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
      explc_owner originalOwner = owner;
      owner = (explc_owner)m_ddb.validateOwnerForConfig (owner);

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property(ddbc_facet.C_INV_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmationOnly);
      
      if (isConfirmationOnly && fact == null)
      {
         // continue ddb module agenda: no fact was added
         m_ddb.pms_continue (32);
         
         return null;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         kboManager.kboInterrupt (7);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (7, 
                                   new Object[] {this, cstic, ddbc.C_TRUE}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (7);
            
            if (externalFacts != null && !cons_cell_ImprovementUtil.nilp (externalFacts))
            {
               ExternalJustification extJust = 
                  new ExternalJustification (fact, originalOwner, externalFacts, jtype);

               kboManager.setExternalReferences (extJust, fact, m_ddb);
            }
         }
         else
         {
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (7);
         }
      }
      else
      {
         // continue ddb module agenda: end of propagation
         m_ddb.pms_continue (32);
      }
      
      return fact;
   }

   @Override
   public
   void ddb_set_cstic_noinput (
      kb_cstic cstic,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_set_cstic_noinput (
         cstic,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public
   void ddb_set_cstic_noinput (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_set_cstic_noinput (cstic, owner, trigger, jtype, false);
   }

   public
   ddbi_fact ddb_set_cstic_noinput (
      kb_cstic cstic,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype,
      boolean isConfirmationOnly
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      // Same pattern, with C_NOINP_P and KBO code 8. Trigger and owner are used as given: no
      // external facts are collected and no external justification is attached.
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable)) {
        throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property(ddbc_facet.C_NOINP_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmationOnly);
      
      if (isConfirmationOnly && fact == null)
      {
         // continue ddb module agenda: no fact was added
         m_ddb.pms_continue (32);
         
         return null;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         kboManager.kboInterrupt (8);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (8, 
                                   new Object[] {this, cstic, ddbc.C_TRUE}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (8);
         }
         else
         {
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (8);
         }
      }
      else
      {
         // continue ddb module agenda: end of propagation
         m_ddb.pms_continue (32);
      }
      
      return fact;
   }

   public
   void ddb_disallow_val (
      kb_cstic cstic,
      cstic_value value,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_disallow_val (
         cstic,
         value,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public
   void ddb_disallow_val (
      kb_cstic cstic,
      cstic_value value,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_disallow_val (cstic, value, owner, trigger, jtype, false);  
   }

   public
   ddbi_fact ddb_disallow_val (
      kb_cstic cstic,
      cstic_value value,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype,
      boolean isConfirmed
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddbi_fact fact = null;
      if (cstic == null)
      {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null)
      {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();
      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable))
      {
         throw new exc_access_error (cstic + " has illegal kind");
      }
      // The value must fit the cstic's type descriptor. The disallow is done by the normal
      // variable inside the agenda bracket, and no KBO entry is queued.
      if (!value.type_p (cstic.kb_get_type_descriptor ()))
      {
         throw new exc_illegal_type_arg ("value " + value + " for " + cstic);
      }
      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ((ddbc_norm_c_variable)c_var).ddbx_disallow_val
         (value, owner, trigger, jtype);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
      
      return fact;
   }

   public 
   void ddb_add_allow_filter (
      kb_cstic cstic,
      ddb_inst value,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_add_allow_filter (
         cstic,
         value,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public 
   void ddb_add_allow_filter (
      kb_cstic cstic,
      ddb_inst value,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      // Filters apply only to instance-valued variables. The disallow and type filters below
      // follow the same pattern with the C_EXCLUDED_VAL and C_ALLOWED_TYPE facets.
      if (!(c_var instanceof ddbi_adt_variable)) {
         throw new exc_access_error (cstic + " is not of abstract datatype");
      }    

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      c_var.ddb_add_property (ddbc_facet.C_ALLOWED_VAL, value, owner, trigger, jtype);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }

   public 
   void ddb_add_disallow_filter (
      kb_cstic cstic,
      ddb_inst value,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_add_disallow_filter (
         cstic,
         value,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public 
   void ddb_add_disallow_filter (
      kb_cstic cstic,
      ddb_inst value,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);

      if (!(c_var instanceof ddbi_adt_variable)) {
         throw new exc_access_error (cstic + " is not of abstract datatype");
      }
  
      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      c_var.ddb_add_property (ddbc_facet.C_EXCLUDED_VAL, value, owner, trigger, jtype);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }

   public 
   void ddb_add_type_filter (
      kb_cstic cstic,
      oo_class filter_class,
      expl_owner owner
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      ddb_add_type_filter (
         cstic,
         filter_class,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32
         );
   }

   public void ddb_add_type_filter (
      kb_cstic cstic,
      oo_class filter_class,
      explc_owner owner,
      tmsc_trigger trigger,
      int jtype
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();

      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);

      if (!(c_var instanceof ddbi_adt_variable)) {
         throw new exc_access_error (cstic + " is not of abstract datatype");
      }
  
      // The class is turned into an int value by ddbc_adt_filter so it can serve as a fact
      // binding. Deletion uses the same conversion.
      cstic_value class_uid = ddbc_adt_filter.ddbx_int_value_from_class (filter_class);
 
      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      c_var.ddb_add_property (ddbc_facet.C_ALLOWED_TYPE, class_uid, owner, trigger, jtype);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }

   public 
   void ddb_incr_all_offers (
      kb_cstic cstic, double incr,
      expl_owner owner, tmsc_trigger trigger,
      boolean withdrawn_p
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();
    
      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);

      // Offers are increments on a balance variable. withdrawn_p is passed through unchanged, and
      // there is no KBO notification.
      if (!(c_var instanceof ddbc_bal_c_variable)) {
         throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ((ddbc_bal_c_variable)c_var).ddbx_incr_aggregate
         (ddbc_facet.C_ALL_OFF, incr, (explc_owner)owner, trigger, withdrawn_p);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }

   public 
   void ddb_incr_all_requires (
      kb_cstic cstic, double incr,
      expl_owner owner, tmsc_trigger trigger,
      boolean withdrawn_p
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      ddbx_verify_inst_in ();
    
      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);

      if (!(c_var instanceof ddbc_bal_c_variable)) {
         throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      ((ddbc_bal_c_variable)c_var).ddbx_incr_aggregate
         (ddbc_facet.C_ALL_REQ, incr, (explc_owner)owner, trigger, withdrawn_p);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }

   /**
    * Increments the value of a single aggregate. The previous fact, returned by the increment, is
    * reported to the KBO manager separately.
    */
   public 
   void ddb_incr_val (
      kb_cstic cstic,
      double incr,
      expl_owner owner,
      tmsc_trigger trigger,
      boolean withdrawn_p
      )
      throws
         exc_access_error,
         exc_illegal_type_arg,
         exc_unknown_inst,
         exc_not_found
   {
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }

      ddbx_verify_inst_in ();
    
      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      
      if (!(c_var instanceof ddbc_sagg_c_variable)) {
         throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      // m_ddb is copied to a local before the increment, so the agenda can still be continued if
      // the instance is out afterwards.
      ddbc ddbRef = m_ddb;
      ddbi_fact old_fact = ((ddbc_sagg_c_variable)c_var).ddbx_incr_aggregate
         (ddbc_facet.C_VAL, incr, (explc_owner)owner, trigger, withdrawn_p);
      
      // the instance may no longer be in the database after the increment
      if (!ddb_inst_in_p ())
      {
         // In that case, the agenda is continued only while the database still has its pms object.
         if (ddbRef.ddb_get_pmsw () != null)
         {
            // continue ddb module agenda: end of propagation
            ddbRef.pms_continue (32);
         }
         
         return;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         kboManager.kboInterrupt (10);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (10, 
                                   new Object[] {this, cstic, incr, withdrawn_p}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (10);
            
            // KBO code 14 reports the replaced fact in its own interrupt/continue pair, after the
            // code 10 entry.
            if (old_fact != null)
            {
               kboManager.kboInterrupt (14);
               kboAgEntry = new KboAgendaEntry 
                  (14, new Object[] {old_fact}, kboManager);
               
               kboManager.addToKboAgenda (kboAgEntry);
               kboManager.kboContinue (14);
            }
         }
         else
         {
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (10);
         }
      }
      else
      {
         // continue ddb module agenda: end of propagation
         m_ddb.pms_continue (32);
      }
   }

  /*
   * Constraints System Query interface
   */

  /**
   * Get the aggregation for the given cstic.
   * @param cstic the kb_cstic for which the aggregation is retreived
   */
  @Override
  public aggregation ddb_get_aggregation(kb_cstic cstic)
    throws exc_unknown_inst, exc_not_found {
    if (cstic == null)
      throw new NullPointerException( "cstic not specified" );

    ddbx_verify_inst_in();

    aggregation agg = null;
    ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

    // A known cstic of kind 5 or 6 without a variable has no aggregation yet, so the result is
    // null; other missing variables are errors. An existing variable must be an aggregating one.
    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
            + "ddb_get_aggregation" );
      }
      int kind = cstic.kb_get_kind();
      // only cstics of kind 5 or 6 may lack a variable here
      if (kind == 5 || kind == 6) {
        return null;
      }
      else {
          throw new exc_access_error( toString() + "." + cstic.toString());
      }
    }
    else {
      if (c_var instanceof ddbc_agg_c_variable) {
        agg = (aggregation) c_var;
      }
      else {
        throw new exc_access_error( toString() + "." + cstic.toString());
      }
    }
    return agg;
  }

  /**
   * Delete a characteristic value from the hierarchy.
   * <VO>Try to delete the value fact of cstic for owner. If the deletion
   * for owner fails, it is tried via the generic default owner and then
   * delegated to the instances of the external trigger facts. </VO>
   *
   * @param  cstic      cstic to delete value for
   * @param  binding    cstic_value to delete
   * @param  owner      owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_not_found          value fact not found
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not a normal variable
   */
  @Override
  public boolean ddb_del_val( kb_cstic cstic,
                              cstic_value binding,
                              expl_owner owner )
                     throws exc_unknown_inst, exc_not_found, exc_access_error
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
            + "ddb_del_val" );
      }
      else
        // cstic is known, but has no variable
        return false;
    }

    // The owner is validated only after a variable has been found, since the no-variable case
    // returns false without deleting anything.
    owner = m_ddb.validateOwnerForConfig((explc_owner)owner);

    // only normal variables hold values
    if (c_var instanceof ddbc_norm_c_variable) {

      // Fallback chain: the owner, then the generic default owner when the owner is a different
      // one, then delegation to the instances of external trigger facts. Each direct success
      // re-promotes defaults, first on this variable and then on the database's candidates, so a
      // default hidden by the deleted value can return.
      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_VAL,
                                            binding );

      if (fact == null) {
        throw new exc_not_found( " " );        
      }

      // An owner with an external knowledge type signals an external update before the deletion.
      if (owner.expl_get_knowledge_type().is_external())
        m_ddb.ddbx_signal_ext_update();

      // Delete fact for owner.
      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        ((ddbc_norm_c_variable)c_var).ddbx_re_promote_default_values();
        ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
        return true;
      }
      else {
        // delete it via default owner
        if (!owner.equals(m_ddb.ddbx_get_generic_default_owner())) {
          if (fact.ddbx_request_fact_del(m_ddb, m_ddb.ddbx_get_generic_default_owner())) {
            ((ddbc_norm_c_variable)c_var).ddbx_re_promote_default_values();
            ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
            return true;
          }
          else {
            /*
             *  delegate the deletion to the instances of the
             *  external trigger facts
             */
            return ddb_delegate_del_to_fromInst(fact, cstic, binding, owner, "ddb_del_val");
          }
        }
        else return false;
      }
    }   // if c_var instanceof ddbc_norm_c_variable

    // cstic_value is not a value
    else throw new exc_access_error( toString() + "." + cstic.toString());
  }   // ddb_del_val

  /**
   * In this method we check the external trigger facts of the fact we want to delete.
   * For each trigger fact with a justification matching owner, the deletion
   * named by methodToCall is requested at the instance of that trigger fact.
   * @param fact the fact whose deletion failed
   * @param cstic kb_cstic to delete the value for
   * @param binding the value to delete
   * @param owner the owner of the fact to delete
   * @param methodToCall the method that was used to delete the fact
   * @return a boolean containing the result
   */
  public boolean ddb_delegate_del_to_fromInst( ddbi_fact fact, 
                                               kb_cstic cstic, 
                                               binding binding, 
                                               expl_owner owner, 
                                               String methodToCall )
  {
    // we just handle the fact deletion, if there is an orch_inst for this ddbc_inst
    if (ddbx_get_orch_inst() != null)
    {
      // we check if the fact we want to delete was derived from somewhere
      Object extJusts = fact.getExternalJustifications();
      // A fact without external justifications has nothing to delegate, so the result is false.
      if (extJusts == null)
        return false;

      boolean returnValue = true;
      try
      {
        // For each external justification, each of its trigger facts is visited. At the first one
        // already deleted, the rest of that justification's trigger facts are skipped.
        final Enumeration extJustsEnum = cons_cell_ImprovementUtil.elements(extJusts);

        while (extJustsEnum.hasMoreElements())
        {
          final ExternalJustification extJust = (ExternalJustification)extJustsEnum.nextElement();
          Object externalTriggerFacts = extJust.getExternalTriggerFacts();
          final Enumeration extTriggerFactEnum = cons_cell_ImprovementUtil.elements(externalTriggerFacts);

          while ( extTriggerFactEnum.hasMoreElements())
          {
            final ddbi_fact extTriggerFact = (ddbi_fact) extTriggerFactEnum.nextElement();
            // we check if the fact was deleted before
            if (extTriggerFact.ddbx_fact_deleted_p())
              break;

            // The trigger fact's own instance receives the same deletion when one of the trigger
            // fact's justifications matches the owner. Only the first matching justification
            // counts; then the next trigger fact is checked.
            final ddbc_inst  fromInst  = (ddbc_inst)extTriggerFact.ddb_get_inst();
            final Object factJustifications = extTriggerFact.tms_get_fact_justifications();
            final Enumeration factJustsEnum = cons_cell_ImprovementUtil.elements(factJustifications);

            // search for the owner to call the corresponding method
            while (factJustsEnum.hasMoreElements())
            {
              final tmsc_justification factJust =  (tmsc_justification)factJustsEnum.nextElement();
              if (factJust.tms_get_jst_owner().tms_matches_owner_p((tmsc_owner)owner))
              {
                // methodToCall selects the deletion by name. A name not listed matches nothing and
                // leaves returnValue unchanged.
                if (methodToCall.equals("ddb_del_current_val"))
                {
                  if (!fromInst.ddb_del_current_val(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_val"))
                {
                  if (!fromInst.ddb_del_val(cstic, (cstic_value)binding, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_dom"))
                {
                  if (!fromInst.ddb_del_dom(cstic, (domain)binding, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_cstic_req"))
                {
                  if (!fromInst.ddb_del_cstic_req(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_cstic_noinput"))
                {
                  if (!fromInst.ddb_del_cstic_noinput(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_cstic_nil"))
                {
                  if (!fromInst.ddb_del_cstic_nil(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_cstic_invisible"))
                {
                  if (!fromInst.ddb_del_cstic_invisible(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddbx_del_confl_vals_by_owner"))
                {
                  // For conflicting values, the trigger fact itself is deleted through its own
                  // instance's database rather than through a cstic method.
                  ddbc_fact_seq originalFact = new ddbc_fact_seq();
                  originalFact.push(extTriggerFact);
                  final ddbc ddb = ((ddbc_inst)extTriggerFact.ddb_get_inst()).ddb_get_ddb();

                  if (!ddb.ddbx_request_facts_del(originalFact, (explc_owner)owner))
                    returnValue = false;
                }

                break;
              }
            }
          }
        }
        // True unless some delegated deletion failed. Any exception is logged and turns into
        // false.
        return returnValue;
      }
      catch (Exception e)
      {
        logging.errorT(e.getMessage());
        return false;
      }
    }
    // Without an orchestrated instance there is nothing to delegate.
    return false;
  }

  /**
   * Delete the current (single) value of cstic from the hierarchy.
   * <VO>Try to delete the current value (which must exist) of cstic from
   * the hierarchy. The current value is deleted for the specified owner,
   * else via the generic default owner, else the deletion is delegated
   * to the instances of the external trigger facts. </VO>
   *
   * @param  cstic    cstic to delete value for
   * @param  owner    owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_not_found          no current value
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not single valued
   */
  @Override
  public boolean ddb_del_current_val( kb_cstic cstic,
                                      expl_owner owner )
                     throws exc_unknown_inst, exc_not_found, exc_access_error
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_current_val" );
      }
      else
        // cstic is known, but has no variable
        return false;
    }

    // Only single-valued variables have one current value. Unlike ddb_del_val, this method neither
    // validates the owner for the configuration nor re-promotes defaults.
    if (c_var instanceof ddbc_s_c_variable) {
      ddbi_fact curr_fact = c_var.ddbx_get_property( ddbc_facet.C_VAL );
      if (curr_fact == null) {
        throw new exc_not_found( " " );
      }

      // Delete fact for owner.
      if (curr_fact.ddbx_request_fact_del(m_ddb, (explc_owner)owner)) 
        return true;
      else {
        // delete it via default owner
        if (!owner.equals(m_ddb.ddbx_get_generic_default_owner())) {
          if (curr_fact.ddbx_request_fact_del(m_ddb, m_ddb.ddbx_get_generic_default_owner()))
            return true;
            else {
            /*
             *  delegate the deletion to the instances of the
             *  external trigger facts
             */
            return ddb_delegate_del_to_fromInst(curr_fact, cstic, null, owner, "ddb_del_current_val");
            }
        }
        else return false;
      }
    }
    else // not a single value
      throw new exc_access_error( toString() + "." + cstic.toString());
  }

  /**
   * Try to delete the restricted domain on cstic. If the deletion for owner
   * fails, it is delegated to the instances of the external trigger facts.
   *
   * @param cstic    cstic to be changed
   * @param domain   domain to be deleted
   * @param owner   Who requests the deletion?
   * @return true if deletion succeeded, false else
   */
  @Override
  public boolean ddb_del_dom( kb_cstic cstic,
                              domain domain,
                              expl_owner owner )
              throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    // Here the owner is validated before the variable lookup.
    owner = m_ddb.validateOwnerForConfig((explc_owner)owner);

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
             + "ddb_del_dom" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }

    // Both single- and multi-restrictable variables accept domain deletion. There is no
    // default-owner step, only delegation.
    if (c_var instanceof ddbc_sr_c_variable
          || c_var instanceof ddbc_mr_c_variable) {

      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_DOM,
                                            domain );
      if (fact == null) {
         throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external())
        ddb_get_ddb().ddbx_signal_ext_update();

      // We request the deletion directly at the fact.
      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        return true;
      }

      else {
        /*
         *  delegate the deletion to the instances of the
         *  external trigger facts
         */
        return ddb_delegate_del_to_fromInst(fact, cstic, domain, owner, "ddb_del_dom");
      }
    } else
      throw new exc_access_error(cstic + " not restrictable");
  }

  /**
   * Delete the nil fact of cstic for owner.
   * If the deletion for owner fails, it is delegated to the instances of
   * the external trigger facts.
   *
   * @param  cstic    cstic to delete value for
   * @param  owner    owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not a normal variable
   * @exception com.sap.sxe.sys.exc.exc_not_found          nil fact not found
   */
  @Override
  public boolean ddb_del_cstic_nil( kb_cstic cstic,
                                    expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_cstic_nil" );
      }
      else
            // cstic is known, but has no variable
        return false;
    }

    // Only normal variables can have properties
    if (c_var instanceof ddbc_norm_c_variable) {

      // The nil, required, invisible and noinput deletions share one shape: find the C_TRUE fact,
      // throw exc_not_found when it is missing, signal external updates, delete as the owner, and
      // otherwise delegate.
      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_NIL_P,
                                            ddbc.C_TRUE );
      if (fact == null) {
        throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external())
        ddb_get_ddb().ddbx_signal_ext_update();

      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        return true;
      } else
        /*
        *  delegate the deletion to the instances of the
        *  external trigger facts
        */
        return ddb_delegate_del_to_fromInst(fact, cstic, ddbc.C_TRUE, owner, "ddb_del_cstic_nil");
    } else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * Remove the required fact from the constraints variable for cstic.
   * If the deletion for owner fails, it is delegated to the instances of
   * the external trigger facts.
   *
   * @param  cstic    cstic to delete value for
   * @param  owner    owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not a normal variable
   * @exception com.sap.sxe.sys.exc.exc_not_found          required fact not found
   */
  @Override
  public boolean ddb_del_cstic_req( kb_cstic cstic,
                                    expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    owner = m_ddb.validateOwnerForConfig((explc_owner)owner);

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_cstic_req" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }

    // Only normal variables can have properties
    if (c_var instanceof ddbc_norm_c_variable) {

      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_REQ_P,
                                            ddbc.C_TRUE );

      if (fact == null) {
        throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external()) 
        ddb_get_ddb().ddbx_signal_ext_update();

      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        return true;
      } else
        /*
        *  delegate the deletion to the instances of the
        *  external trigger facts
        */
        return ddb_delegate_del_to_fromInst(fact, cstic, ddbc.C_TRUE, owner, "ddb_del_cstic_req");
    } else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * Remove the invisibility fact from the constraints variable for cstic.
   * If the deletion for owner fails, it is delegated to the instances of
   * the external trigger facts.
   *
   * @param cstic    cstic to delete invisibility fact for
   * @param owner    owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not a normal variable
   * @exception com.sap.sxe.sys.exc.exc_not_found          invisibility fact not found
   */
  @Override
  public boolean ddb_del_cstic_invisible( kb_cstic cstic,
                                          expl_owner owner)
    throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    owner = m_ddb.validateOwnerForConfig((explc_owner)owner);

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_cstic_invisible" );
      }
      else
        // cstic is known, but has no variable
        return false;
    }

    // Only normal variables can have properties
    if (c_var instanceof ddbc_norm_c_variable) {

      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_INV_P,
                                            ddbc.C_TRUE );
      if (fact == null) {
        throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external()) 
        ddb_get_ddb().ddbx_signal_ext_update();

      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        return true;
      } else
        /*
        *  delegate the deletion to the instances of the
        *  external trigger facts
        */
        return ddb_delegate_del_to_fromInst(fact, cstic, ddbc.C_TRUE, owner, "ddb_del_cstic_invisible");
    } else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * Remove the noinput fact from the constraints variable for cstic.
   * If the deletion for owner fails, it is delegated to the instances of
   * the external trigger facts.
   *
   * @param cstic    cstic to delete noinput fact for
   * @param owner    owner of the fact to delete
   * @return true if deletion succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   * @exception com.sap.sxe.sys.exc.exc_access_error       cstic not found or not a normal variable
   * @exception com.sap.sxe.sys.exc.exc_not_found          noinput fact not found
   */
  @Override
  public boolean ddb_del_cstic_noinput( kb_cstic cstic,
                                        expl_owner owner)
    throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_cstic_noinput" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }

    // Only normal variables can have properties
    if (c_var instanceof ddbc_norm_c_variable) {

      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_NOINP_P,
                                            ddbc.C_TRUE );
      if (fact == null) {
        throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external())
        ddb_get_ddb().ddbx_signal_ext_update();

      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        return true;
      } else
        /*
        *  delegate the deletion to the instances of the
        *  external trigger facts
        */
        return ddb_delegate_del_to_fromInst(fact, cstic, ddbc.C_TRUE, owner, "ddb_del_cstic_noinput");
    } else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * <VO> Marks a given value of cstic as allowed for owner. The variable
   * for cstic is created if necessary. </VO>
   *
   * @param cstic  cstic, for which the allowed value is set
   * @param value  value that will be allowed
   * @param owner  owner of this allowed-value fact
   * @return boolean, if the propagation was successful
   */
  public boolean ddb_allow_val(kb_cstic cstic, cstic_value value, expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    // get the constraints node for that cstic
    ddbc_c_variable c_var = ddb_find_or_create_in_c_variable( cstic );

    // The normal variable handles the allow fact and reports success. No agenda bracket is used
    // here.
    return ((ddbc_norm_c_variable)c_var).ddbx_allow_val(value, (explc_owner)owner);
  }

  /**
   * <VO> Removes a given item from the allowed-val list
   *
   * </VO>
   *
   * @param cstic cstic, which property is deleted
   * @param value item, which is removed from the allowed-val list
   * @param owner owner of the allow fact which is deleted
   * @return true, if the deletion was successful
   */
  public boolean ddb_del_allow_filter(kb_cstic cstic, ddb_inst value, expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_allow_filter" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }
    // Deletes the C_ALLOWED_VAL fact for the value and owner; a variable that is not
    // instance-valued raises exc_access_error.
    if (c_var instanceof ddbi_adt_variable)
      return c_var.ddb_del_property( ddbc_facet.C_ALLOWED_VAL, value, (explc_owner)owner );
    else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * <VO> Removes a given item from the disallowed-val list
   * </VO>
   *
   * @param cstic cstic, which property is deleted
   * @param value item, which is removed from the disallowed-val list
   * @param owner owner of the disallow fact which is deleted
   * @return true, if the deletion was successful
   */
  public boolean ddb_del_disallow_filter(kb_cstic cstic, ddb_inst value, expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_disallow_filter" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }
    if (c_var instanceof ddbi_adt_variable)
      return c_var.ddb_del_property( ddbc_facet.C_EXCLUDED_VAL, value, (explc_owner)owner );
    else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * <VO> Removes a given class from the allowed-type list
   * </VO>
   *
   * @param cstic cstic, which property is deleted
   * @param filter_class class, which is removed from the allowed-type list
   * @param owner owner of the type filter fact which is deleted
   * @return true, if the deletion was successful
   */
  public boolean ddb_del_type_filter(kb_cstic cstic, oo_class filter_class, expl_owner owner)
      throws exc_unknown_inst, exc_access_error, exc_not_found
  {
    if (cstic == null)
      throw new NullPointerException("cstic not specified");
    if (owner == null)
      throw new NullPointerException("expl_owner not specified");

    // consistency check
    ddbx_verify_inst_in();

    ddbc_c_variable c_var = ddb_get_in_c_variable( cstic );

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
               + "ddb_del_type_filter" );
      }
      else
          // cstic is known, but has no variable
        return false;
    }
    // The class is converted to the same int value used when the filter was added, so the lookup
    // finds that fact.
    if (c_var instanceof ddbi_adt_variable) {
      cstic_value class_uid = ddbc_adt_filter.ddbx_int_value_from_class(filter_class);

      return c_var.ddb_del_property( ddbc_facet.C_ALLOWED_TYPE, class_uid, (explc_owner)owner );
    }
    else
      throw new exc_access_error(toString() + "." + cstic.toString());
  }

  /**
   * Delete changes bound to owner from the hierarchy.
   * <VO>Delete the value, invisibility and noinput facts of all normal
   * variables of this instance bound to owner, and the pricing factors
   * of pricing variables. </VO>
   *
   * @param  owner      owner of the facts to delete
   * @return true if all value deletions succeeded, false else
   *
   * @exception com.sap.sxe.sys.exc.exc_unknown_inst       this is not initialized
   */
  @Override
  public boolean ddb_del_cstics_values( expl_owner owner )
      throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
    if (owner == null)
      throw new NullPointerException( "ddb_del_cstics_values: owner not specified" );

    // consistency checks
    ddbx_verify_inst_in();

    // result becomes false if any value deletion fails. The invisibility, noinput and
    // pricing-factor deletions do not affect it, and every variable is processed either way.
    boolean result = true;
    ddbc_c_variable c_var;
    explc_owner owner_i = (explc_owner)owner;

    // retract all value facets at once
    Enumeration e = m_c_vars.elements();
    while (e.hasMoreElements()) {
      c_var = (ddbc_c_variable) e.nextElement();
      if (c_var instanceof ddbc_norm_c_variable) {
        if (c_var.ddb_del_properties(ddbc_facet.C_VAL, owner_i) == false)
          result = false;
        if (c_var instanceof ddbc_pricing_c_variable) {
          ((ddbc_pricing_c_variable)c_var).ddbx_del_pricing_factors(owner);
        }
        c_var.ddb_del_properties(ddbc_facet.C_INV_P, owner_i);
        c_var.ddb_del_properties(ddbc_facet.C_NOINP_P, owner_i);
      }
    }
    return result;
  }

  /**
   * Deletes all cstic values and facets owned by proc_owner, preconds owned by precond_owner 
   * and selconds owned by selcond_owner
   *
   * @exception exc_access_error
   * @exception exc_illegal_type_arg
   * @exception exc_unknown_inst 
   * @exception exc_not_found
   */
  public void ddbx_del_cstics_values_and_facets(explc_owner proc_owner, explc_owner precond_owner, explc_owner selcond_owner) throws exc_access_error,
  							exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
      // Each facet has its own owner: values and noinput use proc_owner, invisibility uses
      // proc_owner and precond_owner, nil uses precond_owner, required uses selcond_owner, and
      // pricing factors use proc_owner. A facet is touched only when it currently has a fact.
      if (proc_owner == null || precond_owner == null || selcond_owner == null) throw new
          NullPointerException("ddbx_del_cstics_values_and_facets: owner not specified");
      ddbx_verify_inst_in();
      
      for(Enumeration e = m_c_vars.elements(); e.hasMoreElements();) {
        ddbc_c_variable c_var = (ddbc_c_variable)e.nextElement();
        if(c_var instanceof ddbc_norm_c_variable) {
          // del vals
          c_var.ddb_del_properties(ddbc_facet.C_VAL, proc_owner);
    
          // del inv_p
          if(c_var.ddbx_get_property(ddbc_facet.C_INV_P) != null) {
            c_var.ddb_del_properties(ddbc_facet.C_INV_P, proc_owner);
            c_var.ddb_del_properties(ddbc_facet.C_INV_P, precond_owner);
          }
          
          // del noinp_p
          if(c_var.ddbx_get_property(ddbc_facet.C_NOINP_P) != null) {
            c_var.ddb_del_properties(ddbc_facet.C_NOINP_P, proc_owner);
          }
          
          // del nil_p
          if(c_var.ddbx_get_property(ddbc_facet.C_NIL_P) != null) {
            c_var.ddb_del_properties(ddbc_facet.C_NIL_P, precond_owner);
          }
          
          // del req_p
          if(c_var.ddbx_get_property(ddbc_facet.C_REQ_P) != null) {
            c_var.ddb_del_properties(ddbc_facet.C_REQ_P, selcond_owner);
          }
          // del pricing factors
          if(c_var instanceof ddbc_pricing_c_variable) {
              ddbc_pricing_c_variable pc_var = (ddbc_pricing_c_variable)c_var;
              pc_var.ddbx_del_pricing_factors(proc_owner);
          }
        }
      }    
  }

  /**
   * Sets a value for a cstic, using the true trigger of the tms.
   *
   * @param value			the new cstic value
   * @exception exc_access_error
   * @exception exc_illegal_type_arg
   * @exception exc_unknown_inst 
   * @exception exc_not_found
   */
   @Override
   public void ddb_set_or_replace_val(kb_cstic cstic, cstic_value value, expl_owner owner) throws exc_access_error,
       exc_illegal_type_arg, exc_unknown_inst, exc_not_found
       {
       		// Interface form: true trigger and justification type 32.
       		ddb_set_or_replace_val(cstic, value, (explc_owner) owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 
       				       32);
       }

   // add a specific value with the given trigger and jtype
   public void ddb_set_or_replace_val(kb_cstic cstic, cstic_value value, expl_owner owner, tmsc_trigger trigger, int jtype) throws exc_access_error,
       exc_illegal_type_arg, exc_unknown_inst, exc_not_found
    {
			// Replaces rather than adds. The fact goes through ddb_add_property_for_replace_val,
			// and for single-valued variables the same owner's conflicting values are deleted
			// afterwards.
			ddbc_c_variable c_var;
      if(cstic == null) {
        throw new NullPointerException(this + ": cstic not specified");
      }
      if(owner == null) {
        throw new NullPointerException(this + ": expl_owner not specified");
      }
      ddbx_verify_inst_in();
      c_var = ddb_find_or_create_in_c_variable(cstic);
      cstic_type_descriptor typdDescriptor = cstic.kb_get_type_descriptor();
      if(typdDescriptor instanceof oo_class
         && value instanceof ddb_inst) {
         // is value an instance of this class in the new cfg ?
         oo_class cl = (oo_class)typdDescriptor;
         oo_class_key key = cl.kb_get_external_form();
         oo_class_key typeKey = ((ddb_inst)value)
                                .ddb_get_cfg()
        	                .cfg_get_kb()
        	        	.kb_make_class_key(key.kb_get_object_type(),
        	        	                   key.kb_get_class_type(), 
        	        	                   key.kb_get_class_name());
         oo_class cfgOoClass = typeKey.kb_find_oo_class();
         if(!value.type_p(cfgOoClass)) {
           throw new exc_illegal_type_arg(this + ": value " + value + " for " + cstic);
         }
      }
      // This descriptor check runs for every value, including instance values that already passed
      // the class check above.
      if(!value.type_p(cstic.kb_get_type_descriptor())) {
        throw new exc_illegal_type_arg(this + ": value " + value + " for " + cstic);
      }

  	  // A user value for a cstic marked user-input-forbidden is dropped with a logged warning,
  	  // as in ddb_set_val.
  	  if (owner.expl_get_knowledge_type().equals(knowledge_type.C_USER)) {
		  if (ddbx_check_user_input_forbidden_p(c_var, value)) {
			  return;
		  }
	  }
	  
    fetchProductForRefCstic(cstic, value);
    		
     Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
     	
     // determine trigger to be used
     trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);	 
    	
     // check whether owner can be used in current configuration
     explc_owner originalOwner = (explc_owner)owner;
     owner = m_ddb.validateOwnerForConfig((explc_owner)owner);
      
    // The old value fact is read before the change so a replacement can be detected.
    ddbi_fact old_fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
    c_var.ddbx_get_property(ddbc_facet.C_DOM);
    m_ddb.pms_interrupt(32);
   	
    ddbi_fact new_fact= (ddbi_fact)c_var.ddb_add_property_for_replace_val(ddbc_facet.C_VAL, value, (explc_owner)owner, trigger, jtype);

    // When the fact was replaced and the old one had users (a non-empty user list, or no list at
    // all), the new fact is matched again so that its dependants see it.
    if(old_fact != null) {
      if(old_fact != new_fact) {
        // re-match the new fact if the replaced one had users
        boolean noUsers = false;
        Object users = old_fact.tms_get_fact_users();
        if(users != null) {
          noUsers = cons_cell_ImprovementUtil.nilp(users);
        }
        if(!noUsers) {
          ddbc_s_fact new_s_fact = (ddbc_s_fact)new_fact;
          new_s_fact.ddbx_match_fact(m_ddb, true);
        }
      }
    }
    KBOManager kboManager = m_ddb.getKBOManagerRef();
    // Multi-valued normal variables keep their other values. A variable that is not normal
    // continues the agenda first and then raises exc_access_error.
    if(c_var instanceof ddbc_s_c_variable) {
      // del confl vals with same owner
      ((ddbc_s_c_variable)c_var).ddbx_del_confl_vals_by_owner(value, owner);
    }
    else if(c_var instanceof ddbc_norm_c_variable) {
      // do nothing
    }
    else {
     	m_ddb.pms_continue(32);
     	throw new exc_access_error(toString() + cstic.toString() + " has illegal kind");
    }
    if(kboManager != null) {
      // KBO code 13 marks replacements; the bracket is the same as in ddb_set_val.
      kboManager.kboInterrupt(13);
      boolean syncNecessary = kboManager.requiresSynchronization(this, owner);
      if(syncNecessary) {
        KboAgendaEntry kboAgEntry = null;
        kboAgEntry = new KboAgendaEntry(13,
                                        new Object[]{this, cstic, value},
                                        kboManager);
        kboManager.addToKboAgenda(kboAgEntry);
        m_ddb.pms_continue(32);
        kboManager.kboContinue(13);
        // This branch runs only if the trigger held facts of other configurations.
        if((externalFacts != null) && !((cons_cell_ImprovementUtil.nilp(externalFacts)))) {
          // remember fact which was set with external facts as fact that may be removed from kbo agenda
          ExternalJustification extJust = new ExternalJustification(new_fact,
                                                                     originalOwner,
                                                                     externalFacts,
                                                                     jtype);
          kboManager.setExternalReferences(extJust, new_fact, m_ddb);
        }
      }
      else {
        m_ddb.pms_continue(32);
        kboManager.kboContinue(13);
      }
    }
    else {
      m_ddb.pms_continue(32);
    }
  }

  /**
   * Sets a default value for a cstic.
   * The approach uses the method ddb_set_val with the generic default owner.
   * @param value			the new cstic value
   * @exception exc_access_error
   * @exception exc_illegal_type_arg
   * @exception exc_unknown_inst 
   * @see ddb_set_val
   */
  @Override
  public void ddb_set_default(kb_cstic cstic, cstic_value value) throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
      // Sets a C_VAL fact as the generic default owner, not a C_DEFAULT fact as
      // ddb_set_cstic_default does.
      ddb_set_val(cstic, value, m_ddb.ddbx_get_generic_default_owner());
  }

  /**
   * Sets default values for a cstic.
   * This is analog to the method set_default(), but allows the specification
   * of the asserted fact's jtype and trigger.
   *
   * @see ddb_set_default
   */
  public void ddb_set_default(kb_cstic cstic, cstic_value value, tmsc_trigger trigger, int jtype) {
    ddb_set_default(cstic, value, trigger, jtype, false);
  }

  public ddbi_fact ddb_set_default(kb_cstic cstic, cstic_value value, tmsc_trigger trigger, int jtype, boolean isConfirmed)
  throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
    // The confirmation flag is passed on as confirmation_only.
    return ddb_set_val(cstic, value,  m_ddb.ddbx_get_generic_default_owner(), trigger, jtype, isConfirmed);
  }

 /**
  * Deletes a default value of a cstic.
  *
  * @param cstic			the cstic
  * @exception exc_unknown_inst
  * @exception exc_not_found
  */
  @Override
  public boolean ddb_del_default(kb_cstic cstic, cstic_value value) throws exc_access_error, exc_unknown_inst, exc_not_found
  {
     // Deletes through ddb_del_val as the generic default owner, so the default-owner step there
     // is skipped and only a direct deletion can succeed.
     return ddb_del_val(cstic, value, m_ddb.ddbx_get_generic_default_owner());
  }

 @Override
 public void ddb_set_static_defaults() throws exc_access_error,
   exc_illegal_type_arg, exc_unknown_inst, exc_not_found
 {
   // All static defaults are added inside one agenda bracket, so propagation runs once after all
   // of them are in.
   ddbx_verify_inst_in();
   m_ddb.pms_interrupt(32);
   ddbx_set_static_defaults();
   m_ddb.pms_continue(32);    
 }

 /**
  * Only existing variables with a basic data type get defaults. Single-valued variables take the
  * type's default value; multi-valued ones take each element of the default set. All are added as
  * the generic default owner with the true trigger and type 32.
  */
 protected void ddbx_set_static_defaults() throws exc_access_error
 {
   ddbc_c_variable c_var = null;
   explc_owner owner = m_ddb.ddbx_get_generic_default_owner();
   tmsc_trigger trigger = m_ddb.ddb_get_tms().tms_get_true_trigger();
		
   for (Enumeration e = m_c_vars.elements(); e.hasMoreElements(); ) {
     c_var = (ddbc_c_variable) e.nextElement();
     kb_cstic cstic = (kb_cstic) c_var.ddb_get_observable();
     if (cstic.kb_has_bdt_type_descriptor_p()) {
       if (c_var instanceof ddbc_s_c_variable) {
         cstic_value value = m_curr_type.kb_get_default(cstic);
         if (value != null) {
           c_var.ddb_add_property(ddbc_facet.C_VAL, value, owner, trigger, 32);
         }
       }
       else if (c_var instanceof ddbc_m_c_variable) {
         cstic_value_set values = (cstic_value_set) m_curr_type.kb_get_default(cstic);
         if (values!=null && values.length()>0) {
           for (Enumeration ee = values.elements(); ee.hasMoreElements(); )
           {
             cstic_value value = (cstic_value)ee.nextElement();
             c_var.ddb_add_property(ddbc_facet.C_VAL, value, owner, trigger, 32);
           }
         }
       }
     }
   }			
 }

 /**
  * A cstic is specifiable unless it is nil or, when single valued, already has a value. A known
  * cstic without a variable is reported as not specifiable.
  */
 public boolean ddb_specifiable_p(kb_cstic cstic) throws exc_unknown_inst, exc_not_found, exc_access_error
 {
   if(cstic == null) {
     throw new NullPointerException(this + ": cstic not specified");
   }
   ddbx_verify_inst_in();
   ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
   if (c_var == null) {
     if(!find_cstic(cstic)) {
       throw new exc_access_error (cstic + " not found in method ddb_specifiable_p");
     }
     return false;
   }
   if(c_var instanceof ddbc_norm_c_variable) {}
   else {
      throw new exc_access_error(toString() + "." + cstic.toString());
   }
   ddbi_fact fact = c_var.ddbx_get_property(ddbc_facet.C_NIL_P);
   if(fact != null) {
     return false;
   }
   if(c_var instanceof ddbc_s_c_variable) {
     return c_var.ddbx_get_property(ddbc_facet.C_VAL) == null;
   }
   return true;
 }

 // ddb_set_pricing_factor
 @Override
 public void ddb_set_pricing_factor(kb_cstic cstic, symbol_value value, float_value factor, expl_owner owner) throws exc_unknown_inst, exc_not_found, exc_access_error {
   if(cstic == null) {
     throw new NullPointerException(this + ": cstic not specified");
   }
   if(value == null) {
     throw new NullPointerException(this + cstic.toString() + ": condition value not specified");
   }
   if(owner == null) {
     throw new NullPointerException(this + ": expl_owner not specified");
   }
   // Pricing factors may only come from procedure owners. A variable that is not a pricing
   // variable is accepted without effect.
   if (!(owner.expl_get_knowledge_type().equals(ddbc_kntype.C_PROCEDURE))) {
     throw new exc_access_error("Invalid owner for pricing factor assgmt: " + owner);
   }
   ddbx_verify_inst_in();
   ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
   if (c_var instanceof ddbc_pricing_c_variable) {
     ((ddbc_pricing_c_variable)c_var).ddbx_set_pricing_factor(value, factor, owner);
   }
 }

 /**
  * Uses the first pricing variable; with none at all, exc_not_found is thrown.
  */
 public void ddb_set_pricing_factor(symbol_value value, float_value factor, expl_owner owner) throws exc_not_found {
   ddbc_pricing_c_variable pvar = ddbx_get_pricing_c_variable();
   if(pvar == null) {
     throw new exc_not_found("no pricing cstic found");
   }
   pvar.ddbx_set_pricing_factor(value, factor, owner);
 }

 @Override
 public ddb_pricing_factors ddb_get_pricing_factors(kb_cstic cstic)
     throws exc_unknown_inst, exc_not_found, exc_access_error {
   if(cstic == null) {
     throw new NullPointerException("cstic not specified");
   }
   ddbx_verify_inst_in();
   ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
   if (c_var == null) {
     if(!find_cstic(cstic)) {
       throw new exc_access_error (cstic + " not found in method ddb_get_pricing_factors");
     }
     // A known cstic without a variable gets an empty factor set rather than null.
     return new ddbc_pricing_factors();  // empty pricing factor set
   }
   if (c_var instanceof ddbc_pricing_c_variable) {
     return ((ddbc_pricing_c_variable)c_var).ddbx_get_pricing_factors();
   }
   else {
     throw new exc_access_error(toString() + cstic + " not a pricing cstic");
   }
 }

 @Override
 public kb_cstic ddb_has_unique_pricing_cstic() {
   // Answers only when exactly one pricing variable exists; zero or several give null.
   if(m_pricing_variables.length() == 1) {
     ddbc_pricing_c_variable c_var = (ddbc_pricing_c_variable)m_pricing_variables.first();
     return (kb_cstic)c_var.ddb_get_observable();
   }
   return null;
 }

 // gives the condition keys of all pricing variables, without duplicates
 @Override
 public read_only_sequence ddb_get_pricing_condition_keys() throws exc_unknown_inst
 {
   ddbx_verify_inst_in();
   // No variables give an empty list, and one variable gives its C_VAL properties directly.
   // Several are merged into an ordered set that keeps first-occurrence order and drops repeats.
   if (m_pricing_variables.length() == 0) {
     return cons_cell.C_NIL;
   }
   else if (m_pricing_variables.length() == 1) {
     return ddbx_get_pricing_c_variable().ddb_get_properties(ddbc_facet.C_VAL);
   }
   else {
     ordered_set result = new ordered_set();
     for (Enumeration e = m_pricing_variables.elements(); e.hasMoreElements(); ) {
       ddbc_pricing_c_variable c_var = (ddbc_pricing_c_variable)e.nextElement();
       read_only_sequence vconds = c_var.ddb_get_properties(ddbc_facet.C_VAL);
       for (Enumeration ee = vconds.elements(); ee.hasMoreElements(); ) {
         symbol_value vcond = (symbol_value)ee.nextElement();
         if (!result.memberp(vcond)) {
           result.push(vcond);
         }
       }
     }
     return result;
   }
 }

 @Override
 public float_value ddb_get_pricing_factor(symbol_value vcond)
 {
   // The first pricing variable with a factor for vcond wins; no variable or no factor gives one.
   // Example: variable A with no factor and variable B with 0.9 for a key give 0.9.
   if (m_pricing_variables.length() == 0) {
     return C_QTY_ONE;
   }
   else if (m_pricing_variables.length() == 1) {
     ddbc_pricing_c_variable c_var = (ddbc_pricing_c_variable)m_pricing_variables.first();
     float_value result = c_var.ddbx_get_pricing_factors().get_factor(vcond);
     return (result != null) ? result : C_QTY_ONE;
   }
   else {
     for (Enumeration e = m_pricing_variables.elements(); e.hasMoreElements(); ) {
       ddbc_pricing_c_variable c_var = (ddbc_pricing_c_variable)e.nextElement();
       float_value result = c_var.ddbx_get_pricing_factors().get_factor(vcond);
       if(result != null) return result;
     }
     return C_QTY_ONE;
   }
 }

 // ddb_get_decomp_item_qty
 @Override
 public int_value ddb_get_decomp_item_qty(kb_decomp_item decomp_item) throws exc_unknown_inst, exc_not_found, exc_access_error {
   if(decomp_item == null) {
     throw new NullPointerException("decomposition item not specified");
   }
   ddbx_verify_inst_in();
   // Quantities belong to part instances. The part variable for the item is looked up, and a
   // missing quantity fact signals an error.
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   ddbi_fact fact = p_var.ddbx_get_property(ddbc_facet.C_QTY);
   if(fact == null) {
     ddbx_signal_error("ddb_get_decomp_item_qty", "qty unknown");
   }
   return (int_value)fact.ddb_get_binding();
 }

 // ddb_get_decomp_item_dom
 @Override
 public domain ddb_get_decomp_item_dom(kb_decomp_item decomp_item) throws exc_unknown_inst, exc_not_found, exc_access_error {
   if(decomp_item == null) {
     throw new NullPointerException("decomposition item not specified");
   }
   ddbx_verify_inst_in();
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   ddbi_fact fact = p_var.ddbx_get_property(ddbc_facet.C_QTY_DOM);
   if(fact == null) {
     ddbx_signal_error("ddb_get_decomp_item_dom", "domain unknown");
   }
   return (domain)fact.ddb_get_binding();
 }

 // ddb_restrict_decomp_item_dom
 @Override
 public void ddb_restrict_decomp_item_dom(kb_decomp_item decomp_item,
                                          xnumeric_interval dom, expl_owner owner) throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
   // The interval is copied before the fact is stored.
   domain cloned_dom = dom.utilx_copy_domain();
   ddb_restrict_decomp_item_dom(decomp_item, cloned_dom, (explc_owner)owner, 
        m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);
 }

 public void ddb_restrict_decomp_item_dom(kb_decomp_item decomp_item, domain dom, explc_owner owner,
      tmsc_trigger trigger, int jtype) throws exc_access_error,
      exc_illegal_type_arg, exc_unknown_inst, exc_not_found
 {
   if(decomp_item == null) {
     throw new NullPointerException("decomposition item not specified");
   }
   // Stored as a C_QTY_DOM fact on the part variable inside the agenda bracket, with no KBO
   // notification.
   ddbx_verify_inst_in();
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   m_ddb.pms_interrupt(32);
   p_var.ddb_add_property(ddbc_facet.C_QTY_DOM, dom, owner, trigger, jtype);
   m_ddb.pms_continue(32);
 }

 // ddb_del_decomp_item_dom
 @Override
 public boolean ddb_del_decomp_item_dom(kb_decomp_item decomp_item,
                                    xnumeric_interval dom,
                                    expl_owner owner) throws exc_unknown_inst, exc_access_error, exc_not_found
 {
   if(decomp_item == null) {
     throw new NullPointerException("decomp_item not specified");
   }
   if(owner == null) {
     throw new NullPointerException("expl_owner not specified");
   }
   ddbx_verify_inst_in();
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   // Deletes the quantity domain fact held by the owner; the result reports success.
   return p_var.ddb_del_property(ddbc_facet.C_QTY_DOM, dom, (explc_owner)owner);
 }

@Override
public cstic_single_value ddb_get_mdata_val(kb_cstic cstic) throws exc_unknown_inst, exc_access_error
{
  if(cstic == null) {
    throw new NullPointerException("cstic not specified");
  }
  ddbx_verify_inst_in();
  kbrti_internal kb = m_ddb.ddbx_get_kb();
  // The instance quantity cstic answers from ddbx_get_inst_qty_mdata. Other master data cstics
  // need a table reference whose two parts name a table and a field.
  if (cstic.equals(kb.kb_get_inst_qty_cstic()))
    return ddbx_get_inst_qty_mdata();

  String[] table_ref = kb.kbrt_get_table_ref(cstic);
  if(table_ref == null) {
     throw new exc_access_error("Attempted mdata access for non-built-in cstic " +
                                this + cstic);
  }

  String sval = null;
  // For STPO references, the value comes from the decomposition item (its position number, or its
  // type's class name) and is null without an item. Other tables ask the configuration's context.
  if (table_ref[0].equals("STPO")) {
    kb_decomp_item item = ddb_get_decomp_item();
    if(item != null) {
      if(table_ref[1].equals("POSNR")) {
        sval = item.kb_get_pos_number();
      }
      else if(table_ref[1].equals("IDNRK")) {
        sval =
          item.kb_get_type().kb_get_external_form().kb_get_class_name();
      }
    }
  }
  else {
    sval = ddb_get_cfg().cfg_get_context_val(table_ref[0], table_ref[1]);
  }
  // Null text gives null; otherwise the text is parsed with the cstic's basic data type.
  if(sval == null) return null;
  bdt_type descr = (bdt_type)cstic.kb_get_type_descriptor();
  return descr.bdt_value_from_string(sval);
}

protected float_value ddbx_get_inst_qty_mdata()
{ 
	// Base instances have quantity one.
	return C_QTY_ONE;
}

  @Override
  public float_value ddb_get_inst_qty() throws exc_unknown_inst
  {
    // If the knowledge base has no quantity cstic, or the cstic has no value, the master data
    // quantity is returned. exc_not_found from the lookup counts as no value.
    kb_cstic inst_qty = m_ddb.ddbx_get_kb().kb_get_inst_qty_cstic();
    if (inst_qty == null)
    {
        return ddbx_get_inst_qty_mdata();
    }
    float_value result = null;
    try
    {
      result = (float_value) ddb_get_val(inst_qty);
    }
    catch ( exc_not_found k )
    {
    }
    if ( result != null )
      return result;
    else
      return ddbx_get_inst_qty_mdata();
  }

  @Override
  public String ddb_get_inst_qty_unit()
  {
    // The first class of the expanded type is the effective type. Products give their unit text;
    // other classes give a single space.
    oo_class_seq ocs = m_curr_type.kb_expand_type();
    oo_class eff_type = (oo_class) ocs.first();
    return (eff_type instanceof kb_product ? ((kb_product) eff_type).kb_get_unit().toString() : " ");
  }

  public void ddb_set_inst_qty (float_value val, expl_owner owner)
  throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
    // Requires the quantity cstic in the knowledge base, and sets it through ddb_set_val with the
    // true trigger.
    kb_cstic inst_qty = m_ddb.ddbx_get_kb().kb_get_inst_qty_cstic();
    if ( inst_qty == null )
      throw new exc_not_found("inst_qty cstic not defined in kb " + m_ddb.ddbx_get_kb());
    ddb_set_val (inst_qty, val, owner);
  }

  @Override
  public void ddb_ensure_inst_type (kb_type itype)
       throws exc_unknown_inst, exc_not_found
  {
    // Adds an ensurance justification to the existing spec fact for itype. The owner is found or
    // created with user knowledge type and the ensurance segment. Part instances also ensure their
    // ancestors.
    if (itype == null)
      throw new NullPointerException("kb_type not specified");

    ddbx_verify_inst_in();

    ddbi_fact to_fact = m_t_var.ddbx_find_fact (ddbc_facet.C_SPEC , itype);
    if (to_fact == null)
      throw new exc_not_found(itype.toString());

	// Find or create owner (for the ensured itype).
	explc_owner ensure_owner =
		(explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_USER, ddbc_segment.C_ENSURANCE, null, explc_owner.C_FACTORY);

	// Justify fact with the owner.
    to_fact.ddbx_justify (m_ddb, ensure_owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);

    // If parts ensurance, do so for ancestors.
    if ( this instanceof ddbc_p_inst )
      ((ddbc_p_inst) this).ddbx_ensure_ancestors(ensure_owner);
  }

  @Override
  public void ddb_unensure_inst()
    throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
    // Requests deletion of all spec facts as the ensurance owner, which removes only that owner's
    // support. It then recurses into the parts, skipping parts that are out.
    ddbx_verify_inst_in();

    // Find spec facts to delete.
    ddbi_fact_container facts = m_t_var.ddbx_get_facet_facts (ddbc_facet.C_SPEC);
    ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());

	// Find or create owner (for the unensured itype).
	explc_owner ensure_owner =
		(explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_USER, ddbc_segment.C_ENSURANCE, null, explc_owner.C_FACTORY);

    // Delete spec facts.
    m_ddb.ddbx_request_facts_del (del_facts, ensure_owner);

    // Unensure parts.
    ddb_inst_seq parts = ddb_get_parts();
    Enumeration e = parts.elements();
    while (e.hasMoreElements()) {
        ddbc_inst part = (ddbc_inst) e.nextElement();
        try {
        	part.ddb_unensure_inst();
        } catch (exc_unknown_inst ex) {
        	// Expected when there are lazy parts (only error that could appear).
        }
    }
  }

  public void ddb_add_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
       throws exc_unknown_inst
  {
    // Export order: the instance row, specializations, cstic values, cstics grouped by type, price
    // keys when pricing variables exist, then parts. A null language gives a single space as
    // object text.
    ddbx_verify_inst_in();

    // Get instance-type-specific data.
    oo_class_seq ocs = m_curr_type.kb_expand_type();
    oo_class eff_type = (oo_class) ocs.first();
    oo_class_key type_key = eff_type.kb_get_external_form();
    String obj_txt = (lang==null ? " " : eff_type.expl_get_text(lang));
    // Quantity unit, derived as in ddb_get_inst_qty_unit.
    String qty_unit = (eff_type instanceof kb_product ? ((kb_product) eff_type).kb_get_unit().toString() : " ");

	// Add instance to external configuration.
    cfg_ext.add_inst(
 		m_uid,
        type_key.kb_get_object_type().kbrtx_get_table_name(),
 		type_key.kb_get_class_type(),
        type_key.kb_get_class_name(),
 		obj_txt,
        ddb_get_eff_knowledge_type(kb_type_observable.C_TYPE, ddbc_facet.C_SPEC, eff_type).ddb_get_db_value(),
        ddb_get_inst_qty().to_ext_string(),
 		qty_unit,
        ddb_get_cfg().stat_inst_conflicts_empty_p(this),
        ddb_get_cfg().stat_inst_incompls_empty_p(this));

       // specializations
       List specFactsData = getSpecFactsData();
       // Specialization details come from getSpecFactsData, and add_spec receives the complete
       // list.
       if ( !DataUtil.isNullorEmpty( specFactsData) ) {
     	  for ( int i = 0; i < specFactsData.size(); i++ ) {
     		  ArrayList<String> currFactData = (ArrayList <String> ) specFactsData.get(i);
     		  if ( !DataUtil.isNullorEmpty (currFactData) )
     	          cfg_ext.add_spec(m_uid, specFactsData);
     	  }
       }

    // Add cstic values and property values to external configuration.
    ddbx_add_cstic_vals_to_cfg_ext(cfg_ext, lang);

    // Add specializable cstics to external configuration
    HashMap typeCstics = getSpecCstics(cfg_ext);
    // The instance added above is fetched back so the cstics grouped by specialization type can be
    // attached to it.
    c_ext_cfg_inst_imp ext_inst = (c_ext_cfg_inst_imp) cfg_ext.get_inst(m_uid);
    ext_inst.add_cstic_type_data(typeCstics);

    // the user might not have run a pricing strategy for
    // this instance. Hence the property may not be filled.
    if ( m_pricing_variables.length() > 0 )
    {
	// store the pricing factors, if any, in the external
	// configuration
	ddbx_add_price_keys_to_cfg_ext(cfg_ext);
    }

    // Add parts instances to external configuration.
    ddbx_add_parts_to_cfg_ext(cfg_ext, lang);
  }

  /**
   * Walks the current type's cstics in order, and exports values only for variables that exist and
   * are in.
   */
  void ddbx_add_cstic_vals_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
  {
    // Iterate through cstics.
    Enumeration e = m_curr_type.kb_get_cstics().elements();
    while (e.hasMoreElements())
    {
      // Get enclosing variable.
      ddbc_c_variable c_var = (ddbc_c_variable) m_c_vars.find (e.nextElement());
      if (    c_var != null
	   && c_var.ddb_variable_in_p() )
      {
 	// Add cstic values to external configuration.
	c_var.ddbx_add_cstic_vals_to_cfg_ext (m_uid, cfg_ext, lang);
      }
    }
  }

  /**
   * Exports each pricing condition key with its factor from ddb_get_pricing_factor, which is one
   * when no factor is set.
   */
  void ddbx_add_price_keys_to_cfg_ext (c_ext_cfg_imp cfg_ext)
  {
	// iterate over all the pricing condition keys
	Enumeration e = (ddb_get_pricing_condition_keys()).elements();
	while(e.hasMoreElements())
	{
		symbol_value key = ((symbol_value) e.nextElement());
        float_value factor = ddb_get_pricing_factor(key);
        cfg_ext.add_price_key(m_uid, key.toString() , factor.get_value());
	}
  }

  /**
   * Base instances export no parts.
   */
  void ddbx_add_parts_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
  {
    // Only relevant for parts instances.
  }

  /**
   * The type is loaded first because the value loading looks up cstics in the current type. Values
   * follow, then parts, then the stored specializations.
   */
  public void ddb_load_from_cfg_ext (Integer inst_id, ext_configuration cfg_ext,
				     boolean force_load,
                                     c_ext_cfg_cstic_val_seq_imp adt_vals,
                                     cfg_ext_load_error_handler errh)
         throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
	        exc_unknown_inst, exc_not_found
  {

    // Get instance data from external configuration.
    cfg_ext_inst ext_inst = cfg_ext.get_inst(inst_id);

    // Load matching currently effective type.
    ddbx_load_current_type (ext_inst, errh);

    // Load cstic values (from instance corresponding to given instance id).
    ddbx_load_cstics_vals (cfg_ext.get_cstics_values (inst_id),
                           force_load,
                           adt_vals,
                           errh);

    // Load parts instances.
    ddbx_load_parts (inst_id, cfg_ext, adt_vals, errh);

    // Load specializations (if any).
    List specs = cfg_ext.get_specs(inst_id);
    ddbx_load_specializations(specs, force_load);

  }

  void ddbx_load_current_type (cfg_ext_inst ext_inst,
                               cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_unknown_inst,
    exc_not_found
  {
    kb_type curr_type = null;
    try
    {
      // Any failure while resolving the class is logged and treated as an unknown type, which the
      // error handler may still map to a type.
      object_type obj_type = object_type.kbrtx_get_object_type
        (ext_inst.get_obj_type());
      oo_class_key key = m_ddb.ddb_get_kb().kb_make_class_key
        (obj_type, ext_inst.get_class_type(), ext_inst.get_obj_key());

      // Load matching currently effective type.
      curr_type = key.kb_find_oo_class();
    }
    catch (Throwable t)
    {
      logging.catching("ddbx_load_current_type", t);
    }

    if (curr_type == null)
    {
      curr_type = errh.cfg_ext_handle_unknown_type (m_curr_type, ext_inst);
    }

    if (curr_type == null)
    {
      throw new cfg_ext_load_exception
        (12, "Unknown type " + curr_type);
    }
    // The loaded type must be a class that the current type reports as its subtype. Only a type
    // different from the current one is specialized to, with the owner derived from the stored
    // author.
    if (!(    (curr_type instanceof oo_class)
           && m_curr_type.kb_has_subtype_p (curr_type)  )  )
    {
      throw new cfg_ext_load_exception
        (13,
         "Invalid subtype " + curr_type);
    }

    // Specialize to currently effective type.
    if (curr_type != m_curr_type)
      ddb_specialize_inst ((oo_class) curr_type,
			   ddbx_load_owner (ext_inst.get_author()));
  }

  /**
   * Maps a stored knowledge type to a database owner. Types not listed here load as the load
   * owner.
   */
  expl_owner ddbx_load_owner (String db_kntype)
  {
    ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(db_kntype);
    if (kntype.equals(ddbc_kntype.C_USER))
      return m_ddb.ddb_get_user_owner();
    if (kntype.equals(ddbc_kntype.C_DEFAULT))
      return m_ddb.ddbx_get_generic_default_owner();
    if (kntype.equals(ddbc_kntype.C_EXTERNAL_SYSTEM))
      return m_ddb.ddb_get_external_system_owner();
    if (kntype.equals(ddbc_kntype.C_SYNC))
      return m_ddb.getSyncOwner();
    if (kntype.equals(ddbc_kntype.C_SOFT_SYNC))
      return m_ddb.getSoftSyncOwner();

    return m_ddb.ddbx_get_load_owner();
  }

  /**
   * True for the C_CSTR, C_RRULE and C_MRULE knowledge types only.
   */
  static boolean ddbx_force_load_p (String db_kntype)
  {
    ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(db_kntype);
    return (    kntype.equals(ddbc_kntype.C_CSTR)
             || kntype.equals(ddbc_kntype.C_RRULE)
             || kntype.equals(ddbc_kntype.C_MRULE) );
  }

  /**
   * For each value, the owner comes from the stored author and may be replaced by a substitution
   * owner. Load-owner values are dropped unless force_load is set, and unknown cstics go to the
   * error handler. Basic values are parsed, with the handler supplying a replacement on failure.
   * Instance-valued entries are pushed to adt_vals for later loading with ddb_load_adt_cstic_val.
   */
  void ddbx_load_cstics_vals
    (cfg_ext_cstic_val_seq cstics_vals,
     boolean force_load,
     c_ext_cfg_cstic_val_seq_imp adt_vals,
     cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
      exc_unknown_inst, exc_not_found
  {
    // Load cstic values.
    Enumeration e = cstics_vals.elements();
    while (e.hasMoreElements())
    {
      cfg_ext_cstic_val ext_cv = (cfg_ext_cstic_val) e.nextElement();
      expl_owner owner = ddbx_load_owner (ext_cv.get_author());

      // Check if there are replacements for the owner.
      kb_cstic cstic = m_curr_type.kb_has_cstic_p (ext_cv.get_charc());
      if (cstic != null)
      {
        expl_owner subst_owner = ddbx_has_subst_owner(cstic, owner);
        if (subst_owner != null)
          owner = subst_owner;
      }
      // Drop value if load owner, unless loading is forced.
      if ( owner.equals(m_ddb.ddbx_get_load_owner()) && !force_load )
        continue;

      if (cstic == null)
      {
        cstic = errh.cfg_ext_handle_unknown_cstic
          (ext_cv.get_inst_id(), m_curr_type, ext_cv.get_charc());
      }
      if (cstic != null)
      {
        // Set cstic value.
        if (cstic.kb_has_bdt_type_descriptor_p())
        {
          // Create value.
          bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
          bdt_value val = null;
          try
          {
            val = descr.bdt_value_from_string (ext_cv.get_value());
          }
          catch (Throwable t)
          {
            val = (bdt_value) errh.cfg_ext_handle_invalid_value(cstic, ext_cv);
          }
          if (val != null)
          {
            ddb_set_val (cstic, val, owner);
          }
        }
        else
        {
          // Put aside instance-reference value.
          adt_vals.push(ext_cv);
        }
      }
    }
  }

  /*
    Returns the substitution owner for the given owner and cstic,
    to be used by methods loading external configurations.
    Returns null, if no substituted owner exists.
  */
  private expl_owner ddbx_has_subst_owner(kb_cstic cstic, expl_owner owner)
  {
    // Substitution depends only on the table reference: SDCOM-VKOND maps default owners to the
    // load owner, IBIN-INSTANCE always uses the root owner, and anything else has no substitute.
    String[] table_ref = cstic.kb_get_table_ref();
    if ( table_ref == null )
      return null;
    if ( table_ref[0].equals("SDCOM") && table_ref[1].equals("VKOND") )
      return ddbx_vkond_load_owner(owner);
    if ( table_ref[0].equals("IBIN") && table_ref[1].equals("INSTANCE") )
      return m_ddb.ddbx_get_root_owner();
    return null;
  }

  /*
    Returns the load owner for an owner of default knowledge type
    and the passed owner for any other owner.
  */
  private expl_owner ddbx_vkond_load_owner(expl_owner owner)
  {
    if ( owner.expl_get_knowledge_type().equals(knowledge_type.C_DEFAULT) )
      return m_ddb.ddbx_get_load_owner();
    return owner;
  }

  public void ddb_load_adt_cstic_val
    (cfg_ext_cstic_val ext_cv,
     cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
      exc_unknown_inst, exc_not_found
  {
    // The stored value is an instance uid. A uid that cannot be parsed or found is logged and
    // passed to the error handler.
    expl_owner owner = ddbx_load_owner (ext_cv.get_author());
    kb_cstic cstic = m_curr_type.kb_has_cstic_p (ext_cv.get_charc());
    if (cstic == null)
    {
      cstic = errh.cfg_ext_handle_unknown_cstic
        (ext_cv.get_inst_id(), m_curr_type, ext_cv.get_charc());
    }
    if (cstic != null)
    {
      ddb_inst val = null;
      try
      {
	val = m_ddb.ddb_get_inst_by_uid (new Integer(ext_cv.get_value()));
      }
      catch (Throwable t)
      {
        logging.catching("ddb_load_adt_cstic_val", t);
      }
      if (val == null)
      {
        val = (ddb_inst) errh.cfg_ext_handle_invalid_value(cstic, ext_cv);
      }
      if (val != null)
	ddb_set_val (cstic, val, owner);
    }
  }

  void ddbx_load_parts (Integer inst_id, ext_configuration cfg_ext,
                        c_ext_cfg_cstic_val_seq_imp adt_vals,
                        cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception
  {
    // Only relevant for parts instances.
  }

  void ddbx_load_non_parts (ext_configuration cfg_ext,
                            c_ext_cfg_cstic_val_seq_imp adt_vals,
                            cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception
  {
    // Only relevant for parts instances.
  }

  /**
   * Values with default knowledge type are set by a soft owner of default kind, with the same
   * segment and author as owner. All other values, and all domains, are set by owner.
   */
  public void ddb_load_external_restrictions (cfg_ext_inst ext_inst,
			expl_owner owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found
  {
	// Compute soft owner.
    expl_owner soft_owner =
        (expl_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_DEFAULT, owner.expl_get_segm(),
            owner.expl_get_author(), explc_owner.C_FACTORY);

	cfg_ext_cstic_val_seq ext_vals = ext_inst.get_cstics_values();
	ddbx_load_external_vals(ext_vals, owner, soft_owner);

	cfg_ext_cstic_dom_element_seq ext_domains = ext_inst.get_cstics_domains();
	ddbx_load_external_domains(ext_domains, owner);
  }

  private void ddbx_load_external_vals(cfg_ext_cstic_val_seq ext_vals, expl_owner hard_owner, expl_owner soft_owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found
  {
    Enumeration e = ext_vals.elements();
    while (e.hasMoreElements()) {
      cfg_ext_cstic_val ext_cv = (cfg_ext_cstic_val) e.nextElement();
      ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(ext_cv.get_author());

      // Get corresponding cstic.
      kb_cstic cstic = m_curr_type.kb_has_cstic_p(ext_cv.get_charc());
      if (cstic == null)
        continue;

      // Create value.
      bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
      bdt_value val = descr.bdt_value_from_string(ext_cv.get_value());

      // Determine owner for instance ensurance.
      expl_owner i_owner = (kntype.equals(ddbc_kntype.C_DEFAULT) ? soft_owner : hard_owner);

      // Set cstic value on instance.
      ddb_set_val(cstic, val, i_owner);
    }
  }

  /**
   * Domain elements are collected into one domain per run of the same cstic. Each run is
   * restricted when the cstic changes, and the last run after the loop. Elements with valcode 0
   * are skipped but can still open a new run. Example: A1, A2, B1 gives one restriction for A with
   * two elements, then one for B.
   */
  private void ddbx_load_external_domains(cfg_ext_cstic_dom_element_seq ext_domains, expl_owner owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found {
	    kb_cstic old_cstic = null;
	    bdt_type_imp descr = null;
	    domain dom = null;
	    Enumeration e = ext_domains.elements();
	    while (e.hasMoreElements()) {
	      cfg_ext_cstic_dom_element ext_cd = (cfg_ext_cstic_dom_element) e.nextElement();
	      kb_cstic cstic = m_curr_type.kb_has_cstic_p(ext_cd.get_charc());
	      if (cstic == null)
	        continue;
	      if (cstic != old_cstic) {
	        if (old_cstic != null)
	          ddb_restrict_dom(old_cstic, dom, owner);
	        old_cstic = cstic;
	        descr = (bdt_type_imp) cstic.kb_get_type_descriptor();
	        dom = descr.make_empty_domain();
	      }
	      if (ext_cd.get_valcode() == 0)
	        continue;
	      sequence_domain_element el =
	        descr.bdt_domain_element_from_string( ext_cd.get_value(),
	                                              ext_cd.get_value_to(),
	                                              ext_cd.get_valcode());
	      dom.util_push(el);
	    }
	    if (old_cstic != null)
	      ddb_restrict_dom(old_cstic, dom, owner);
  }

  /**
   * Sets the value for the given context variable.
   * The cstic must be single valued and of a basic datatype.
   * Any different current value is deleted before the new value
   * is added under the context value owner.
   *
   * @param cstic kb_cstic
   * @param value_str String
   * @exception exc_access_error
   * @exception exc_illegal_type_arg
   * @exception exc_unknown_inst
   * @exception exc_not_found
   */
  public void ddb_set_context_val (kb_cstic cstic, String value_str)
           throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
                  exc_not_found
  {
    // The value is parsed before any change, so an unparsable string leaves the variable
    // untouched.
    if ( !cstic.kb_single_valued_p())
      throw new exc_access_error ("cstic not single valued: " + cstic);
    cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
    if ( !(descr instanceof bdt_type))
      throw new exc_access_error ("cstic not of basic datatype: " + cstic);
    bdt_value value = ((bdt_type)descr).bdt_value_from_string(value_str);
    explc_owner owner = ddbx_get_context_val_owner(cstic);
    ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);

	cstic_value curr_value = (cstic_value) c_var.ddb_get_property (ddbc_facet.C_VAL);

    // A different current value is deleted for all owners (null) before the add, so the context
    // value replaces whatever was there.
    m_ddb.pms_interrupt(32);
    // Delete current value (if necessary).
	if ( curr_value != null && !curr_value.equals(value) )
	  c_var.ddb_del_properties(ddbc_facet.C_VAL, null);

    // Add cstic value property.
	c_var.ddb_add_property (ddbc_facet.C_VAL,
                            value,
                            owner,
                            m_ddb.ddb_get_tms().tms_get_true_trigger(),
                            32);

    m_ddb.pms_continue(32);
  }

  /**
   * Returns the generic default owner or the root owner depending
   * on whether the cstic's table reference is writable.
   *
   * @param cstic kb_cstic
   * @return explc_owner
   */
  private explc_owner ddbx_get_context_val_owner (kb_cstic cstic)
  {
    // The table reference is joined as TABLE-FIELD and looked up in kbrtc_cstic_reference.
    // Writable references use the generic default owner; others use the root owner.
    String[] table_ref = cstic.kb_get_table_ref();
    String name = table_ref[0] + "-" + table_ref[1];
    if	( kbrtc_cstic_reference.is_writable(name)	)
      return m_ddb.ddbx_get_generic_default_owner();
    else
      return m_ddb.ddbx_get_root_owner();
  }

    public void ddb_del_context_val(kb_cstic cstic, String value_str) throws exc_access_error, exc_unknown_inst, exc_not_found {

        cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
        if (!(descr instanceof bdt_type))
            throw new exc_access_error("cstic not of basic datatype: " + cstic);

        // Deletes through ddb_del_val with the same owner that ddb_set_context_val would have
        // used.
        bdt_value value = ((bdt_type)descr).bdt_value_from_string(value_str);

        expl_owner owner = ddbx_get_context_val_owner(cstic);

        ddb_del_val(cstic, value, owner);

    }

    @Override
    public double ddb_sum_parts(oo_class itype, kb_cstic cstic) throws exc_access_error {
        // Base instances have no parts, so the sum is 0.
        return 0.0;
    }

    @Override
    public boolean ddb_cstic_has_preconditions_p(kb_cstic cstic) {

         evcl_service evs = m_ddb.ddb_get_evcl_service();
         // Without an evcl service there are no conditions.
         if (evs == null) return false;

         return evs.evcl_cstic_has_preconditions_p(this, cstic);

    }

    @Override
    public boolean ddb_cstic_has_selection_conditions_p(kb_cstic cstic) {

         evcl_service evs = m_ddb.ddb_get_evcl_service();
         if (evs == null) return false;
         return evs.evcl_cstic_has_selection_conditions_p(this, cstic);

    }

    @Override
    public boolean ddb_cstic_has_value_preconditions_p(kb_cstic cstic) {

         evcl_service evs = m_ddb.ddb_get_evcl_service();
         if (evs == null) return false;

         int kind = cstic.kb_get_kind();
         // Value preconditions are checked only for kinds 1 and 2, against the current type taken
         // as a class.
         if (kind != 1 && 
              kind != 2) return false;
         return evs.evcl_cstic_has_value_preconditions_p((oo_class)m_curr_type, cstic);

    }

    /**
     * Counterpart of ddb_save for cfg streams. The type comes first; the type variable is created
     * empty and bound to this instance; a variable is created for every cstic with no founding
     * fact. ddbx_finish_load fills in the facts later.
     */
    protected void ddbx_load(cfg_object_input_stream in)
    throws IOException, ClassNotFoundException,exc_access_error,
           exc_illegal_type_arg, exc_unknown_inst,exc_not_found {

        m_curr_type = (kb_type)in.load_binding();

        m_t_var = new ddbc_t_variable();
        m_t_var.m_inst = this;

        m_c_vars = new hashtable(100);

        ddbx_init_type_cstics_load(m_curr_type);

    }

    protected void ddbx_init_type_cstics_load(kb_type itype)
    throws exc_access_error,exc_illegal_type_arg,
           exc_unknown_inst,exc_not_found {

        if (itype.kb_get_cstic_count() == 0) {
            return;
        }

        //Create c-variables with null as founding fact; the existence facts
        //are set in ddbx_finish_load
        kb_cstic_seq cstics = itype.kb_get_cstics();

        Enumeration e = cstics.elements();
        while (e.hasMoreElements()) {

            kb_cstic cstic = (kb_cstic)e.nextElement();
            ddbx_create_c_var(cstic, null);

        }

    }

    /**
     * Must run after all facts are loaded, because it looks up spec facts by binding.
     */
    protected void ddbx_finish_load(){

        //load the founding facts from the type facts
        ddbx_load_existence_facts();

        //load the types into the instance index
        ddbx_load_type_index();

    }

    protected void ddbx_load_existence_facts(){

        ddbi_fact_container to_facts = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);

        // The instance's existence fact is its spec fact for the database's root type.
        ddbc_to_fact ex_fact = (ddbc_to_fact)to_facts.ddbx_find_by_binding(m_ddb.ddbx_get_sap_any_type());
        m_t_var.ddbx_set_exist_fact(ex_fact);

        Enumeration e = m_c_vars.elements();
        while (e.hasMoreElements()) {

            ddbc_c_variable c_var = (ddbc_c_variable)e.nextElement();
            kb_cstic cstic = (kb_cstic)c_var.ddb_get_observable();

            // Every variable needs a founding fact; a missing one is an internal error.
            ex_fact = ddbx_get_exist_fact(to_facts, cstic);

            if (ex_fact == null) {

                //should never happen
                throw new exc_internal_error("missing founding type fact for "+cstic);

            }

            c_var.ddbx_set_exist_fact(ex_fact);

        }

    }

    /**
     * Prefers the spec fact of the cstic's founding type. Failing that, it takes the first spec
     * fact whose type has the cstic, or null if there is none.
     */
    private ddbc_to_fact ddbx_get_exist_fact(ddbi_fact_container to_facts, kb_cstic cstic){

         ddbc_to_fact result = null;

         //first try is founding type
         kb_type ftype = cstic.kb_get_founding_type();

         if (ftype != null) {

             result = (ddbc_to_fact)to_facts.ddbx_find_by_binding(ftype);

         }

         if (result != null) {
             return result;
         }

         /**
          * second try: if no fact for the founding type was found, any
          * of the remaining types that has the cstic is taken as founding type
          */
         Enumeration e = to_facts.elements();
         while (e.hasMoreElements()) {

             ddbc_to_fact to_fact = (ddbc_to_fact)e.nextElement();
             kb_type itype = (kb_type)to_fact.ddb_get_binding();

             if (itype.kb_has_cstic_p(cstic)) {
                 return to_fact;
             }

         }

         //should never happen
         return null;

    }

    /**
     * Registers each spec type of the instance in the database's type index. Find-or-create means
     * a missing facet simply registers nothing.
     */
    private void ddbx_load_type_index(){

            ddbi_fact_container fs = m_t_var.ddbx_find_or_create_facet_facts(ddbc_facet.C_SPEC);

            Enumeration e = fs.elements();
            while (e.hasMoreElements()) {

                ddbc_to_fact tf = (ddbc_to_fact)e.nextElement();
                kb_type itype = (kb_type)tf.ddb_get_binding();

                m_ddb.ddbx_add_type_index_entry(itype, this);

            }

    }

    /**
     * Only a non-root instance with a decomposition item whose type is not a product can be
     * specialized automatically.
     */
    public boolean ddb_auto_specializable_p() {

        if (this == m_ddb.ddb_get_root_inst()) {
            return false;
        }

        kb_decomp_item decomp_item = ddb_get_decomp_item();
        if (decomp_item == null)
            return false;

        oo_class item_type = decomp_item.kb_get_type();

        if (item_type instanceof kb_product)
            //don't specialize from product type
            return false;

        return true;

    }

    public boolean ddb_specialization_invalid_p() {

        // No conflicts means the specialization is valid. Otherwise, a value, static domain,
        // restricted domain or nil-value conflict on a cstic relevant for classification makes it
        // invalid.
        if (m_ddb.ddb_get_stat().stat_inst_conflicts_empty_p(this)) {
            return false;
        }

        read_only_sequence conflicts =  m_ddb.ddb_get_stat().stat_get_inst_conflicts(this);

        Enumeration e = conflicts.elements();
        while (e.hasMoreElements()) {

            stat_inst_conflict conflict = (stat_inst_conflict)e.nextElement();
            stat_inst_conflict_type ct = conflict.get_conflict_type();

            if (ct.equals(stat_inst_conflict_type.C_VALUE_CONFLICT)              ||
                ct.equals(stat_inst_conflict_type.C_STATIC_DOMAIN_CONFLICT)      ||
                ct.equals(stat_inst_conflict_type.C_RESTR_DOMAIN_CONFLICT)       ||
                ct.equals(stat_inst_conflict_type.C_NIL_VALUE_CONFLICT)) {

                Enumeration ee = conflict.get_observables().elements();

                while (ee.hasMoreElements()) {

                    kb_observable obs = (kb_observable)ee.nextElement();
                    if (obs instanceof kb_cstic) {

                       if (ddb_get_inst_type().kb_get_relevant_for_classification_p((kb_cstic)obs)) {
                            return true; //one of the conflicts invalidates auto specialization
                       }

                    }

                }

            }

        }

        return false;

    }

    //unspecialize to the type of the decomposition item
    public void ddb_auto_unspecialize_inst() throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {

        // Unspecializes to the decomposition item's type as the procedural spec owner. A
        // decomposition item must exist.
        kb_decomp_item decomp_item = ddb_get_decomp_item();
        oo_class item_type = decomp_item.kb_get_type();

        ddb_unspecialize_inst(item_type,m_ddb.ddbx_get_proc_spec_owner());

    }

    //specialize starting from the type of the decomposition item
    public void ddb_auto_specialize_inst() throws exc_access_error,exc_unknown_inst,
                exc_not_found{

        kb_decomp_item decomp_item = ddb_get_decomp_item();

        if (decomp_item == null)
          return;
        oo_class item_type = decomp_item.kb_get_type();

        //specialize repeatedly while there is only one valid subclass
        oo_class_seq subclasses = ddb_get_valid_subclasses(item_type);

        // Descends while exactly one valid subclass remains, querying again after each step; zero
        // or several stop the loop. Example: if item type T has only T1 valid, and T1 has only T2,
        // the instance ends at T2.
        while(subclasses.length() == 1) {

            oo_class itype = (oo_class)subclasses.first();

            ddb_specialize_inst(itype, m_ddb.ddbx_get_proc_spec_owner());

            subclasses = ddb_get_valid_subclasses(itype);

        }

    }

    public String ddb_get_extid() {
        return m_extid;
    }

    /**
     * Null when there is no type variable.
     */
    public ddbi_fact getExistenceFact() {
        ddbi_fact  fact = null;
        
        ddbc_t_variable t_var = ddb_get_t_variable();
        if(t_var != null)
            fact = t_var.ddbx_get_exist_fact();
        
        return fact;
    }

    public ddbi_fact getTypeFact() {
        ddbi_fact_container facts = null;
        ddbi_fact  fact = null;
        
        ddbc_t_variable t_var = ddb_get_t_variable();
        if(t_var != null)
            facts = t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
        
        // Looks up the spec fact bound to the current type; ddb_get_inst_type requires the
        // instance to be in.
        kb_type instType = ddb_get_inst_type();
        
        if(facts != null)
            fact = facts.ddbx_find_by_binding(instType);

        return fact;
    }

    public void ddb_set_cstic_default(kb_cstic cstic, cstic_value value)
        throws exc_unknown_inst, exc_not_found,exc_access_error,exc_illegal_type_arg{

        ddb_set_cstic_default(cstic, value,
            m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);
    }

    /**
     * Unlike ddb_set_default, this stores a C_DEFAULT fact as the generic default owner. After the
     * KBO step, a new default fact is promoted into C_VAL through ddbc_cstic_value_facet.
     */
    public void ddb_set_cstic_default(kb_cstic cstic, cstic_value value, tmsc_trigger trigger,
                                      int jtype)
    throws exc_unknown_inst, exc_not_found, exc_access_error, exc_illegal_type_arg {

        //precondition
        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        //make sure instance is still in
        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);

        if (!(c_var instanceof ddbc_norm_c_variable )) {
            throw new exc_access_error(cstic + " has illegal kind");
        }

        if (!value.type_p(cstic.kb_get_type_descriptor())) {
            throw new exc_illegal_type_arg("value "+value + " for "+cstic);
        }

        Object externalFacts = m_ddb.ddbx_collect_external_facts(trigger);
        // The external-justification branch further down only runs if the trigger held facts of
        // other configurations; the call may also replace the trigger used for all later steps.
        trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
        m_ddb.pms_interrupt(32);

        ddbi_fact fact;
        boolean single_val = (c_var instanceof ddbc_s_c_variable);

        ddbi_fact old_fact = null;
        read_only_sequence old_facts = null;
        if (single_val)
            old_fact = c_var.ddbx_get_property(ddbc_facet.C_DEFAULT);
        else
            old_facts = c_var.ddb_get_properties(ddbc_facet.C_DEFAULT);
        fact = (ddbi_fact)c_var.ddb_add_property(
            ddbc_facet.C_DEFAULT,
            value,
            m_ddb.ddbx_get_generic_default_owner(),
            trigger, jtype);

        // Returns early when nothing was added, the same fact came back, or the stored default
        // differs from value. The promotion at the end is then skipped as well.
        if (single_val) {
            if (fact == null
                || fact == old_fact
                || fact.ddb_get_variable().ddb_get_property(ddbc_facet.C_DEFAULT) !=
                   value) {
                m_ddb.pms_continue(32);
                return;
            }
        } else {
            if (    fact == null
                 || old_facts.memberp(fact)
                 || !c_var.ddb_get_properties(ddbc_facet.C_DEFAULT).memberp(value)) {
                 m_ddb.pms_continue(32);
                return;
            }
        }

        // inform the KBOManager whether synchronization is required
        KBOManager kboManager = m_ddb.getKBOManagerRef();
        if (kboManager != null) {

            kboManager.kboInterrupt(11);
            // Synchronization is queried with a null owner; the external justification below names
            // the generic default owner.
            if (kboManager.requiresSynchronization(this, null)) {


                // add agenda entry with parameters instance, cstic and value
                KboAgendaEntry kboAgEntry = new KboAgendaEntry(11, new Object[]{this, cstic, value}, kboManager);
                kboManager.addToKboAgenda(kboAgEntry);

                m_ddb.pms_continue(32);
                kboManager.kboContinue(11);

                // inform the KBOManager on the external justification
                if (externalFacts != null && !cons_cell_ImprovementUtil.nilp(externalFacts)) {

                    ExternalJustification extJust =
                        new ExternalJustification(fact,
                                                  m_ddb.ddbx_get_generic_default_owner(),
                                                  externalFacts, jtype);
                    kboManager.setExternalReferences(extJust, fact, m_ddb);
                }

            } else {

                m_ddb.pms_continue(32);
                kboManager.kboContinue(11);

            }
        } else {

            m_ddb.pms_continue(32);

        }
        if (fact != null) {
            ((ddbc_cstic_value_facet)ddbc_facet.C_VAL)
                .ddbx_add_binding_by_promoting_default_value(
                         c_var, (ddbc_s_fact)fact, trigger, jtype);
        }
    }

    /**
     * Deletes the binding currently held for C_DEFAULT as the generic default owner. A known cstic
     * without a variable, or without a default, gives false.
     */
    public boolean ddb_cstic_del_default(kb_cstic cstic, cstic_value value)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        explc_owner owner = m_ddb.ddbx_get_generic_default_owner();
        ddbx_verify_inst_in();
        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
        binding default_binding;

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                return false;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_incr_all_offers");
            }
        }

        if (!(c_var instanceof ddbc_norm_c_variable )) {
            throw new exc_access_error(cstic + " has illegal kind");
        }

        if (!value.type_p(cstic.kb_get_type_descriptor())) {
            throw new exc_illegal_type_arg("value "+value + " for "+cstic);
        }

        default_binding = c_var.ddb_get_property(ddbc_facet.C_DEFAULT);

        if (default_binding == null) {
            return false;
        }

        return c_var.ddb_del_property(ddbc_facet.C_DEFAULT, default_binding, owner);

    }

    /**
     * Null for a known cstic without a variable, and null for variables that are not normal.
     */
    public binding ddb_cstic_get_default(kb_cstic cstic)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException(this + ": cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                return null;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_cstic_get_default");
            }
        }
        if (c_var instanceof ddbc_norm_c_variable) {
            return ((ddbc_norm_c_variable)c_var).ddb_get_property(ddbc_facet.C_DEFAULT);
        } else {
            return null;
        }

    }

    /**
     * An empty list for a known cstic without a variable; null for variables that are not normal.
     */
    public read_only_sequence ddb_cstic_get_defaults(kb_cstic cstic)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException(this + ": cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                return ddbc.C_EMPTY_LIST;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_cstic_get_defaults");
            }
        }
        if (c_var instanceof ddbc_norm_c_variable) {
            return ((ddbc_norm_c_variable)c_var).ddb_get_properties(ddbc_facet.C_DEFAULT);
        } else {
            return null;
        }

    }

    /**
     * Initial means a single aggregate has no C_VAL fact. A kind 6 cstic without a variable counts
     * as initial; other kinds raise exc_access_error.
     */
    public boolean isAggCsticValInitial(kb_cstic cstic) {

        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                // Kind 6 is aggregating and is initial before a variable exists; other kinds are
                // rejected.
                if (cstic.kb_get_kind() == 6) {
                    return true;
                } else {
                    throw new exc_access_error("cstic is not aggregating type");
                }
            } else {
                throw new exc_access_error(cstic + " not found in method isAggCsticValInitial");
            }

        }
        if (c_var instanceof ddbc_sagg_c_variable) {
            ddbi_fact fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
            if (fact == null) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new exc_access_error("cstic is not aggregating type");
        }


    }

    /**
     * For getting the knowledge type for the screened fact
     * 
     * @return knowledge type, class name, table name and English text of the
     *         class, or an empty list
     */
    public ArrayList<String> getSpecScreenedFactData() {
        // Scans the spec facts other than the existence fact, collecting screened ones and
        // remembering the last current one with its knowledge type. Only for a user or default
        // type, the first screened fact justified by constraint, user or default supplies the four
        // strings. Failing that, if the last current fact has several justifications, the
        // existence fact's first non-KB owner is reported when it differs. The placeholder is
        // bound to the current type.
        ddbc_to_fact last_spec_fact = new ddbc_to_fact(m_ddb, m_curr_type);
        String exist_kn_type = null;

        ArrayList<ddbc_to_fact> screened_facts = new ArrayList<ddbc_to_fact>();
        ArrayList<String> spec_details = new ArrayList<String>(4);

        String current_kn_type = "";
        Enumeration e =
            m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();

        while (e.hasMoreElements()) {
            // ddbc_to_fact could be a screened fact or active spec
            ddbc_to_fact currentFact = (ddbc_to_fact)e.nextElement();
            if (!m_t_var.ddbx_get_exist_fact().equals(currentFact)) {
                // Find the screened fact and type specialisation facts
                if (currentFact.ddbx_get_status().equals(ddbc_status.C_SCREENED)) {
                    screened_facts.add(currentFact);
                }
                // current facts is a specialization fact
                if (currentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT)) {
                    // Set the last spec fact found to get the current knowledge type
                    last_spec_fact = currentFact;
                    current_kn_type = ddbc.ddb_get_eff_knowledge_type(
                        last_spec_fact).ddb_get_db_value();
                }
            }
        }
        if (current_kn_type.equals(ddbc_kntype.C_USER.ddb_get_db_value())
            || current_kn_type.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value())) {

            if (screened_facts.size() > 0) {

                for (int i = 0; i < screened_facts.size(); i++) {
                    ddbc_to_fact curr_screen_fact = screened_facts.get(i);
                    Object justs = curr_screen_fact.tms_get_fact_justifications();

                    Enumeration j = cons_cell_ImprovementUtil.elements(justs);

                    while (j.hasMoreElements()) {

                        tmsc_justification jst =
                            (tmsc_justification)j.nextElement();
                        /*
                         * Get the knowledge type that screened by the last
                         * active spec_type fact
                         */
                        String screened_kn_type =
                            ((ddbc_kntype)jst.tms_get_jst_owner().tms_get_knowledge_type()).ddb_get_db_value();
                        if (screened_kn_type.equals(ddbc_kntype.C_CSTR.ddb_get_db_value())
                            || screened_kn_type.equals(ddbc_kntype.C_USER.ddb_get_db_value())
                            || screened_kn_type.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value())) {
                            spec_details.add(0, screened_kn_type);
                            oo_class instCls =
                                (oo_class)curr_screen_fact.m_binding;
                            spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
                            spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
                            spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
                            break;
                        }
                    }
                }
            }

            // Check if there is preexisting spec fact from previous level then
            // return that
            if (DataUtil.isNullorEmpty(spec_details) &&
                cons_cell_ImprovementUtil.length(last_spec_fact.tms_get_fact_justifications()) > 1) {
                Object m_justifications = m_t_var.ddbx_get_exist_fact().tms_get_fact_justifications();
                if (m_justifications != null) {
                    Enumeration j = cons_cell_ImprovementUtil.elements(m_justifications);
                    while (j.hasMoreElements()) {
                        tmsc_justification jst = (tmsc_justification)j.nextElement();
                        String jstOwner = ((ddbc_kntype)jst.tms_get_jst_owner().tms_get_knowledge_type()).ddb_get_db_value();
                        if (!jstOwner.equals(ddbc_kntype.C_KB.ddb_get_db_value())) {
                            exist_kn_type = jstOwner;
                            break;
                        }
                    }
                }
                if (exist_kn_type != null &&
                    !exist_kn_type.equals(current_kn_type)) {
                    spec_details.add(0, exist_kn_type);
                    oo_class instCls =
                        (oo_class)last_spec_fact.m_binding;
                    spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
                    spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
                    spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
                }

            }
        }
        return spec_details;
    }

    /**
     * Returns the knowledge type, the class name, the table name
     * and the English text of the first current spec fact.
     * @return
     */
    public ArrayList<String> getSpecCurrentFactData()
    {
    	// Details of the first current spec fact only; an empty list when no fact is current.
    	ArrayList<String> spec_details = new ArrayList<String>(4);
        Enumeration e = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();
       
        while (e.hasMoreElements())
        {
        	ddbc_to_fact currrentFact = (ddbc_to_fact) e.nextElement();
        	if(!currrentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT))
        	{
        		continue;
        	}
        	oo_class instCls = (oo_class) currrentFact.m_binding;
            spec_details.add(0, ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value());
            spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
            spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
            spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
            break;
        }
       
        return spec_details;
    }

	/**
     * For each current spec fact with a considered author, returns the
     * details (author or knowledge type, class name, table name and
     * English text) of the facts linked below it, followed by the
     * details of the spec fact itself.
     * @return
     */
    public List  getSpecFactsData()
    {
        // For each current spec fact with a considered author, the facts below it are collected
        // depth first and reported from last to first, each with its own considered author. If
        // nothing has been reported yet, the existence fact's first non-KB owner may stand in.
        // Whenever the list is non-empty, the current fact's own entry is appended.
        List specList =  new ArrayList();
        Enumeration e = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();
        
        while (e.hasMoreElements())
        {
        	
        	ddbc_to_fact currrentFact = (ddbc_to_fact) e.nextElement();
        	if(!currrentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT))
        	{
        		continue;
        	}
        	if(getConsideredAuthor(currrentFact) != null)
        	{
        		ArrayList linkedFacts = new ArrayList();
        		linkedFacts = getFactLinks(currrentFact, ( ArrayList<ddbc_to_fact>) linkedFacts);
        		if(!DataUtil.isNullorEmpty(linkedFacts))
        		{
        			// Walks the collected facts backwards, so the last fact collected is reported
        			// first.
        			for(int i = linkedFacts.size(); i > 0; i--)
        			{
        				ArrayList<String> spec_details = new ArrayList<String>(4);
        				ddbc_to_fact nextfact = (ddbc_to_fact)linkedFacts.get(i-1);
        				String author = getConsideredAuthor(nextfact);
        				 if(author != null)
        				 {
        					 oo_class instCls = (oo_class) nextfact.m_binding;  
        		                spec_details.add(0, author);
        		                spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
        		                spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
        		                spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
			                    specList.add(spec_details);
        				 }	
        			  }
        			// No linked fact had a considered author: use the first non-KB owner of the
					// exist fact if it differs from the knowledge type of the current fact.
        			if(specList.size() == 0)
        			{ 
	  			    	ArrayList<String> spec_details = new ArrayList<String>(4);
	        			String current_kn_type = ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value();
	        			String exist_kn_type = null;
	        			if(cons_cell_ImprovementUtil.length(currrentFact.tms_get_fact_justifications()) > 1)
	        			{
	        				Object m_justifications = m_t_var.ddbx_get_exist_fact().tms_get_fact_justifications();
	        				if(m_justifications != null)
	        				{
	        					Enumeration j = cons_cell_ImprovementUtil.elements(m_justifications);
	        					while (j.hasMoreElements())
	        					{
                    
		                        	tmsc_justification jst = (tmsc_justification) j.nextElement();
		                        	String jstOwner = ((ddbc_kntype)(jst.tms_get_jst_owner().tms_get_knowledge_type())).ddb_get_db_value();
		                        	if(!jstOwner.equals(ddbc_kntype.C_KB.ddb_get_db_value()))
		                        	{
		                        		exist_kn_type = jstOwner;
		                        		break;
		                        	}
	        					 }
	        				}
	        				if(exist_kn_type != null)
	        				{
	        					if(!exist_kn_type.equals(current_kn_type))
	        					{
	        						spec_details.add(0, exist_kn_type);
	        		                oo_class instCls = (oo_class) currrentFact.m_binding;   
	        		                spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
	        		                spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
	        		                spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
				                    specList.add(spec_details);
	        					}
	        				 }
	        			}
        			}
        			if(specList.size() > 0)
        			{  
		        		ArrayList<String> inst_details = new ArrayList<String>(4);
		        		  
		        		oo_class instCls = (oo_class) currrentFact.m_binding;  
		                inst_details.add(0, ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value());
		                inst_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
		                inst_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
		                inst_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
		                specList.add(inst_details);
        			}
        		}
        	 }	
        	
        }
        return specList;
    }

	/**
     * Adds all facts below the given fact, depth first,
     * to factLinks and returns that list.
     * @return
     */
	private ArrayList<ddbc_to_fact> getFactLinks(ddbc_to_fact fact, ArrayList<ddbc_to_fact> factLinks )
	     {
	      	// Recursive depth-first walk over pox_lower_elements, appending to the caller's list.
	      	// Each fact is added before its own lower facts.
	      	ArrayList<ddbc_to_fact> localLinks = factLinks;
	     	Enumeration en = fact.pox_lower_elements();
	     	while (en.hasMoreElements())
	     	{
	     		ddbc_to_fact nextFact = (ddbc_to_fact) en.nextElement();
	     		localLinks.add(nextFact);
	     		getFactLinks(nextFact, factLinks);
	     	}
	     	return localLinks;
	     }

	/**
	 * The existence fact has no considered author. Otherwise, the first justification whose owner
	 * kind is CSTR, USER, DDB or DEFAULT gives the author's database value; null if there is none.
	 */
	private String getConsideredAuthor(ddbc_to_fact fact)
	     {
		     String author = null;
		     Object justs = fact.tms_get_fact_justifications();
		     if(!m_t_var.ddbx_get_exist_fact().equals(fact))
		     {
		    	Enumeration j = cons_cell_ImprovementUtil.elements(justs);
	             
		    	while (j.hasMoreElements())
	            {	                            
		             	tmsc_justification jst = (tmsc_justification) j.nextElement();
		             	author = ((ddbc_kntype)(jst.tms_get_jst_owner().tms_get_knowledge_type())).ddb_get_db_value();
		             	if(author.equals(ddbc_kntype.C_CSTR.ddb_get_db_value()) || 
		             			author.equals(ddbc_kntype.C_USER.ddb_get_db_value()) || author.equals(ddbc_kntype.C_DDB.ddb_get_db_value()) ||
		             	        author.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value()))
		             	      return author;
		             	
		            }
	                  
		        }
		   return null;		    
	        }

	/**
	 * Only the first three entries are read. Load-owner specializations are skipped unless
	 * force_load is set, and a class that cannot be found is ignored.
	 */
	void ddbx_load_specializations(List specList,
                                        boolean force_load)
    {
        if (!DataUtil.isNullorEmpty(specList))
        {
            // Expects the list layout produced by getSpecFactsData: index 0 is the author or
            // knowledge type, 1 is the class name, 2 is the table name and 3 is the text. The
            // class type "300" is used, as in getSpecCstics, with index 1 as the name.
            expl_owner owner = ddbx_load_owner(specList.get(0).toString());
            if (!owner.equals(m_ddb.ddbx_get_load_owner())  || force_load)
            {
                kbrti_internal kb = m_ddb.ddbx_get_kb();
                object_type otype = object_type.kbrtx_get_object_type((String)specList.get(2));
                oo_class_key key_imp = kb.kb_make_class_key(otype, "300", specList.get(1).toString());

                oo_class oo_class = null;

                if (key_imp != null)
                {
                    oo_class = key_imp.kb_find_oo_class();
                }

                if (oo_class != null)
                {
                    ddb_specialize_inst(oo_class, owner);
                }

            }
        }
    }

    /**
     * Returns a hash map with the text of each spec type as key and the
     * list of the cstics of this instance from the XML payload that belong
     * to that type as value. Each XML cstic is assigned to one type only.
     * @param cfg_ext
     * @return
     */
    public HashMap getSpecCstics(c_ext_cfg_imp cfg_ext)
    {
        // For each specialization entry, a class is built from object type KLAH, class type 300
        // and the entry's class name. XML values whose characteristic matches a cstic text of that
        // class are grouped under the class text. A class that cannot be found gets no entry.
        HashMap typeCsticsMap = new HashMap();
        List specFactsData = getSpecFactsData();
        ArrayList xmlcstics = Collections.list(cfg_ext.get_cstics_values(m_uid).elements());

        if (!DataUtil.isNullorEmpty(specFactsData))
        {
            for (int i = 0; i < specFactsData.size(); i++)
            {
            	 ArrayList currSpec = (ArrayList) specFactsData.get(i);
                ArrayList selectedCstics = new ArrayList();
                kbrti_internal kb = m_ddb.ddbx_get_kb();
                object_type otype = object_type.kbrtx_get_object_type("KLAH");
                oo_class_key key_imp = kb.kb_make_class_key(otype, "300", currSpec.get(1).toString());

                oo_class oo_class1 = null;

                if (key_imp != null)
                {
                    oo_class1 = key_imp.kb_find_oo_class();
                }

                if (oo_class1 != null)
                {
                     
                    
                    kb_cstic_seq typeCstics = oo_class1.kb_get_cstics();
                    ArrayList typeCsticsList = Collections.list(typeCstics.elements());
                    ArrayList xmlcsticsClone = (ArrayList) xmlcstics.clone();

                    for (int j = 0; j < typeCsticsList.size(); j++)
                    { // for each cstic of the type

                        kb_cstic currTypeCstic = (kb_cstic) typeCsticsList.get(j);

                        for (int p = 0; p < xmlcsticsClone.size(); p++)
                        { // for each cstic in the XML

                            c_ext_cfg_cstic_val_imp currXmlCstic = (c_ext_cfg_cstic_val_imp) xmlcsticsClone.get(p);

                            if (currTypeCstic.expl_get_text().equals(currXmlCstic.get_charc()))
                            {
                                selectedCstics.add(currXmlCstic);
                                xmlcstics.remove(currXmlCstic);
                            }
                        }
                    }
                }

                if (!DataUtil.isNullorEmpty(selectedCstics))
                {
                    typeCsticsMap.put(oo_class1.expl_get_text(), selectedCstics);
                }
            }
        }

        return typeCsticsMap;
    }

	/**
	 * sets the orchestrated instance
	 * @param orchestratedInstance
	 */
	 public void ddbx_set_orch_inst(OrchestratedInstance orchestratedInstance) {
					m_orch_inst = orchestratedInstance;
			}

	/**
	 * gets the orchestrated instance
	 * @return OrchestratedInstance
	 */
	 public OrchestratedInstance ddbx_get_orch_inst() {
					return m_orch_inst;
			}

	 /**
     * Returns true if the specified cstic is known to this instance.
     */

	 public boolean find_cstic (kb_cstic cstic)
	{
	     // Identity comparison against the current type's cstics; throws exc_unknown_inst through
	     // ddb_get_inst_cstics when the instance is out.
	     Enumeration csticEnum = ddb_get_inst_cstics().elements();
 
	     while (csticEnum.hasMoreElements()) 
	          {
	              kb_cstic kbCstic = (kb_cstic)csticEnum.nextElement() ;
	   			
	              if (kbCstic == cstic)
	                   return true;

	          }
	     return false;
	}

	 /**
	  * The casts select each subclass's ddb_get_variable_facets; a null argument gives null.
	  */
	 public ddbc_facets ddb_get_facets_for_synchronization(ddbc_c_variable cvar)
	 {
	 ddbc_facets cvar_facets = null;
         if (cvar instanceof  ddbc_sagg_c_variable)
          	cvar_facets =  ((ddbc_sagg_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_sr_c_variable)
          	cvar_facets =  ((ddbc_sr_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_sv_c_variable)
         	cvar_facets =  ((ddbc_sv_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_mr_c_variable)
         	cvar_facets =  ((ddbc_mr_c_variable)cvar).ddb_get_variable_facets();
         else if(cvar instanceof ddbc_c_variable)
        	cvar_facets = cvar.ddb_get_variable_facets();
         	
         return cvar_facets;
	 }

	 /**
	  * Identity comparison with the database's root instance.
	  */
	 public boolean isRootInstance ()
	{
	 return m_ddb.ddb_get_root_inst () == this;
	}

  /**
   * The variable is created when missing and is taken as single valued for the deletion.
   */
  public void ddb_del_confl_vals_by_owner (kb_cstic cstic,
                                           cstic_value value,
                                           explc_owner owner)
  {
   ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
   ((ddbc_s_c_variable)c_var).ddbx_del_confl_vals_by_owner(value,
                                                           owner);
  }

  /**
   * Deletes the fact without owner checks, through this instance's database.
   */
  public void ddb_del_fact_uncond (ddbi_fact old_fact)
  {
   old_fact.ddbx_del_fact_uncond (m_ddb);
  }

  /** Queries KBO for reference cstic value.
   * If the value exists in KBO a product object is created.
   * @param cstic - cstic
   * @param value - value of the cstic
   */
  protected void fetchProductForRefCstic (kb_cstic cstic,
                                            cstic_value value )
  {
          // Acts only for the knowledge base's product id cstic when it has a table reference, and
          // takes a symbol value as the product id. If the class already exists, nothing happens.
          // Otherwise the product engine of the configuration's KBOManager, or the database's, is
          // asked, and a found product becomes a new class under the current type. Failures are
          // logged and swallowed, so the caller's value setting goes on.
          String[] tableRef = cstic.kb_get_table_ref() ;

    // return if it is not a table reference cstic
      if(tableRef == null)
      {
            return ;
      }

      if (cstic == cstic.get_kb().kb_get_product_id_cstic())
      {
        try
        {
         if(! (value instanceof symbol_value_imp ))
         {
           Throwable th = new IllegalArgumentException("Illegal value: "+value +" for "+cstic.expl_get_text()) ;
           logging.traceThrowableT(500,"invalid value for reference cstic" ,th) ;
           return ;
         }
         String productId = ((symbol_value_imp)value).toString();
         oo_class_key productKey =  cstic.get_kb().kb_make_class_key(object_type.C_MATERIAL, "300", productId);

         oo_class product = productKey.kb_find_oo_class();

         if(null != product)
         {
                // Product found in Knowledge Base. No need to fetch from Prod Engine.
           return;
         }

         String logsys = "";
              // variable to store the product type, if product is found in prod. engine
         String productType = "";
         Config ealConfig = ddb_get_cfg().getEALConfig();

              //Get access to KBOManager using DDB Config
         KBOManager kboManager=m_ddb.ddb_get_cfg().getKboManager();

              //if kbo manager is null then fall back to the KBO manager reference of m_ddb
         if(kboManager == null)
         {
                kboManager = m_ddb.getKBOManagerRef();
         }
         if(kboManager == null)
         {
                logging.errorT("KBO Manager is null. cannot determine data model and productEngine.");
                return ;
         }
              // no further processing while the KBOManager is undergoing a reload
         if(kboManager.isReloadInProgress())
         {
                return;
         }

         IProductEngine prodEng = kboManager.getProductEngine();

         ISPCProduct spcProduct = null;
         try
         {
                spcProduct = prodEng.getSPCProductByExternalID(productId,"","");
         }
         catch (ProductInconsistentDBException e)
         {
                logging.traceThrowableT(500,"Invalid product in DB"+productId, e) ;
         }
         if (spcProduct != null)
         {

                      //Product with this logical system, productid found in Product engine

                      //Debug Message on Console
                 logging.debugT("Product with logsys/id/type = "+ logsys + "/" + productId + "/" + productType +
                 " found for instance" + ddb_get_inst_external_form());

                      //Use DDB object to get access to KB
                 kbrti_internal kbProxy = (kbrti_internal) ddb_get_ddb().ddb_get_kb();

                      //Product is found in productEngine and not yet available in KB - create it in the KB,
                      //numbered after all products, tables and functions of the KB
                 int noOfProductsinKb = kbProxy.kb_get_oo_classes().length();
                 int noOfTablesinKb = kbProxy.kb_get_tables().length();
                 int noOfFnsinKb = kbProxy.kb_get_functions().length();
                 SPCProduct spcProductImp = (SPCProduct) spcProduct;
                 productType = spcProductImp.getProductType();
                 object_type obj_type = object_type.kbrtx_get_object_type_for_product_type(productType);
                 String class_type = "300";
                 oo_class_key key = kbProxy.kb_make_class_key(obj_type, class_type, productId);
                 kb_type productObjInKb = null;
                 try
                 {
                    // Example: 40 classes, 3 tables and 2 functions give the new product the
                    // number 46.
                    productObjInKb = kbProxy.create_kb_product(noOfProductsinKb + noOfTablesinKb + noOfFnsinKb + 1,
                          key, new unit_imp(spcProductImp.getBaseUnit().toString()), null,
                          spcProductImp.getStandardProductId());
                    // The current instance type becomes the new product's superclass. When
                    // getEALConfig returns a configuration, its knowledge base also initialises
                    // the product as an instance type.
                    kb_type superClass = ddb_get_inst_type();
                    assignToSuperClass(productObjInKb, superClass, kbProxy);
                    if(ealConfig != null)
                    {
                       ealConfig.getKnowledgeBase().initInstType(productObjInKb, superClass);
                    }
                 }
                 catch (ProductInconsistentDBException e)
                 {
                    logging.traceThrowableT(500,"Invalid product in DB"+productId, e) ;
                 }
         }
         else
         {
                String exc = "IDENTIFIED_DATA_NOT_FOUND: Product with logsys/id/type = "
                      + logsys + "/" + productId + "/" + productType;
                logging.errorT(exc);
         }
        }
        catch (Exception e)
        {
         logging.errorT("Exception occurred while fetching product: " + value.toString());
        }

      }
  }

  /**
   * Makes superType a direct superclass of subType, unless superType is a product.
   * @param subType
   * @param superType
   * @param kbProxy
   */
  public void assignToSuperClass(kb_type subType,
                                   kb_type superType,
                                   kbrti_internal kbProxy)
  {

    // Both types must be kb_abstract_type_imp, and a product superclass gets no link.
    if (subType instanceof kb_abstract_type_imp && superType instanceof kb_abstract_type_imp)
    {
         kb_abstract_type_imp subClass = (kb_abstract_type_imp) subType;
         kb_abstract_type_imp superClass = (kb_abstract_type_imp) superType;
         
         if(null == subClass || null == superClass)
         {
            logging.errorT("Invalid arguments passed for creating runtime inheritance: " +
              "Sub Class = "+subClass+"Super Class = "+superClass);
         }
         
         if (superClass instanceof kb_product_imp)
         {
         	
            return;
         }
         
         // Records the pair in the working set's partial order before linking the direct
         // superclass, then sets load level 1 on the new class.
         kbProxy.kb_get_working_set().kb_get_ppo().po_enter_pair_p(superClass, subClass) ;
         subClass.kbrtx_add_direct_superclass (superClass) ;
         subClass.set_load_level(1);
         return;
     }
    // Types that are not kb_abstract_type_imp are only logged.
    logging.errorT("Invalid product types for establishing hierarchy for newly added product: "+subType.toString());
   
  }

  /**
   * sets the orchestrated instance
   * @param orchestratedInstance
   */
  @Override
  public void ddb_set_orch_inst(OrchestratedInstance orchestratedInstance)
  {
	  // Interface forms delegate to the ddbx accessors for the orchestrated instance.
	  ddbx_set_orch_inst(orchestratedInstance);
  }

  /**
   * gets the orchestrated instance
   * @return OrchestratedInstance
   */	
  @Override
  public OrchestratedInstance ddb_get_orch_inst()
  {
	  return ddbx_get_orch_inst();
  }

}

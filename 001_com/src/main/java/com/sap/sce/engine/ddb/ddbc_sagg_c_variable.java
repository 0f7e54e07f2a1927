/*
 * Keeps a numeric characteristic whose value is a running sum of increments from aggregation
 * rules, held as one fact in the value facet C_VAL. ddbx_incr_aggregate reads the current fact,
 * adds the increment, adds a fact for the new sum, retires the old fact and records or removes the
 * contributing rule instance in m_aggr_rules. That table is keyed first by owner and then by
 * trigger, and the explanation methods read it back. ddbx_add_class_query_items turns the current
 * sum into an open-ended class query, and facets other than C_VAL are rejected throughout.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_aggr_rule_instance;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.util.Enumeration;

class ddbc_sagg_c_variable extends ddbc_agg_c_variable
{
  
  
  /**
   * The only facet this variable supports; every facet check below compares against C_VAL.
   */
  private final static ddbc_facets C_FACETS = new ddbc_facets(ddbc_facet.C_VAL);
  private static xnumeric_bound C_INFINITY = new xnumeric_bound( null, 3);
  
  
  
  
  /**
   * Container for the C_VAL facts, created on first use by ddbx_find_or_create_facet_facts, so
   * ddbx_get_facet_facts returns null until then.
   */
  protected ddbc_s_facts m_val = null;
  
  
  /**
   * Maps owner to an inner hashtable of trigger to explc_aggr_rule_instance; an owner stays here
   * only while its inner table holds at least one entry.
   */
  protected hashtable m_aggr_rules = new hashtable();
  
  
  
  
  
  protected ddbc_sagg_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact)
  {
    super(inst,cstic,ex_fact);
  }
  
  
  
  protected ddbc_facets ddb_get_variable_facets()
  {
    return (C_FACETS);
  }
  
  
  
  public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet facet)
  {
    
    if (facet.equals(ddbc_facet.C_VAL) )
      return(m_val);
    else
      return (null);
  }
  
  
  
  
  
  
  protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet facet)
  {
    
    if (facet.equals(ddbc_facet.C_VAL) )
    {
      if (m_val == null)
        m_val = new ddbc_s_facts();
      return (m_val);
    }
    else
    {
      // Unlike ddbx_get_facet_facts, which just returns null for another facet, this path reports
      // the wrong facet through ddbx_signal_error.
      ddbx_signal_error("ddbx_find_or_create_facet_facts", facet, this);
      return (null);
    }
  }
  
  
  
  
  
  protected int ddbx_get_sp_type(ddb_facet facet)
  {
    int sp_type = 0;
    
    if (facet.equals(ddbc_facet.C_VAL) )
      sp_type = 13;
    else
      ddbx_signal_error("ddbx_get_sp_type", "invalid facet " + facet);
    
    return (sp_type);
  }
  
  
  
  
  /**
   * Nothing to set up here: the sum lives in the C_VAL fact and m_aggr_rules starts empty.
   */
  protected void ddbx_init_aggregator()
  {
    
    
    return;
  }
  
  
  
  protected ddbi_fact ddbx_incr_aggregate( ddbc_facet facet,
                                           double incr,
                                           explc_owner owner,
                                           tmsc_trigger trigger,
                                           boolean withdrawn_p)
  {
    
    
    if (! facet.equals(ddbc_facet.C_VAL) )
      ddbx_signal_error("ddbx_incr_aggregate", m_cstic, facet);
    
    
    
    ddbc ddb = this.ddb_get_ddb();
    // TMS messages stay interrupted for the whole update and are resumed only after the rule
    // bookkeeping, so the interrupt/continue pair must stay balanced on every path.
    ddb.ddbx_tms_msg_interrupt();
    double old_val_raw = 0;
    
    KBOManager kboManager = ddb.getKBOManagerRef();
    // Without a KBOManager, synchronization is never required and the method returns null.
    boolean isRequireSync = kboManager!= null? kboManager.requiresSynchronization(ddb_get_inst(), owner):false;
    
    
    // With no earlier fact the sum starts from 0, so a first increment of 4.0 yields 4.0.
    ddbi_fact old_fact = ddbx_get_property(facet);
    if (old_fact != null)
    {
      old_val_raw = ((float_value)old_fact.ddb_get_binding()).get_value();
      // A zero increment with a KBOManager and no synchronization needed deletes the old fact at
      // once, before a fact with the same value is added below.
      if (incr == 0.0 && kboManager != null && isRequireSync==false)
      {
        old_fact.ddbx_del_fact_uncond(ddb);
       }
    }
    
    // Example: an old value of 5.0 and incr 2.5 give a new fact bound to 7.5.
    float_value new_val = float_value_imp.get_float_value(old_val_raw + incr);
    // The fact is justified with the TMS true trigger and the fixed value 32, not with the
    // caller's trigger, which is kept only in m_aggr_rules.
    ddb_fact new_fact = ddb_add_property(facet,
                                         new_val,
                                         owner,
                                         ddb.ddb_get_tms().tms_get_true_trigger(),
                                         32);
    
    
    
    // Only a distinct new fact for a nonzero change replaces the old one: the new fact is matched
    // if the old one had users, then the old fact is deleted and the new one made current.
    if (old_fact != null && old_fact != new_fact && incr != 0.0)
    {
      
      
      
      
      
      
      
      // noUsers is true only for a non-null, empty users list; a null list counts as having users,
      // so matching still happens.
      boolean noUsers = false;
      Object users = old_fact.tms_get_fact_users();
      if (users!= null)
        noUsers = cons_cell_ImprovementUtil.nilp(users);
      
      if (!noUsers)
      {
        
        ddbc_s_fact new_s_fact = (ddbc_s_fact) new_fact;
        new_s_fact.ddbx_match_fact(ddb,true); 
      }
      if (old_fact != null) { 
        old_fact.ddbx_del_fact_uncond(ddb);   
      }
      ((ddbi_fact) new_fact).ddbx_make_fact_current(ddb);
    }
    else if (old_fact != new_fact && incr == 0.0)
    {
      ((ddbi_fact) new_fact).ddbx_make_fact_current(ddb);
    }
    
    
    // The rule instance is recorded on a normal increment and removed on withdrawal, whatever
    // happened to the facts above.
    if (withdrawn_p == false)
      this.ddbx_add_aggr_rule(owner, trigger, incr);
    else
      this.ddbx_del_aggr_rule(owner, trigger, incr);
    
    
    
    ddb.ddbx_tms_msg_continue();
    // when synchronization is required, the previous fact is handed back to the caller
    if (isRequireSync)
      return(old_fact);
    else
      return(null);
  }
  
  
  
  
  
  
  
  /**
   * Creates the owner's inner table on first use, then pushes the trigger with its new rule
   * instance into it.
   */
  protected void ddbx_add_aggr_rule(explc_owner owner,
                                    tmsc_trigger trigger,
                                    double incr)
  {
    
    explc_aggr_rule_instance new_rule_inst =
    new explc_aggr_rule_instance(trigger, incr);
    
    
    hashtable rule_instance_hash = (hashtable) m_aggr_rules.get(owner);
    
    
    if (rule_instance_hash == null)
    {
      rule_instance_hash = new hashtable();
      m_aggr_rules.push(owner, rule_instance_hash);
      
    }
    
    
    rule_instance_hash.push(trigger, new_rule_inst);
  }
  
  
  
  
  protected void
    ddbx_del_aggr_rule(explc_owner owner,
                       tmsc_trigger trigger,
                       double incr)
  {
    
    
    hashtable rule_instance_hash = (hashtable) m_aggr_rules.get(owner);
    
    
    // An unknown owner or trigger is ignored, so withdrawing a rule never added leaves both tables
    // unchanged.
    if(rule_instance_hash == null)
    {
      
      
      
      
      
      return;
    }
    
    
    
    boolean del_p = rule_instance_hash.delete(trigger);
    
    if(del_p == false)
    {
      
      
      

      
      
      
      
      
      return;
    }
    
    
    // Dropping the emptied owner keeps expl_get_aggr_rule_owners from listing it and makes
    // expl_get_rule_instances throw exc_not_found for it.
    if (rule_instance_hash.size() == 0)
    {
      m_aggr_rules.delete(owner);
    }
    
  }
  
  
  
  
  
  
  protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr)
  {
    
    // An unset value counts as zero, so the query then starts at zero.
    float_value value = (float_value) this.ddb_get_property(ddbc_facet.C_VAL);
    if (value == null)
      value = ddbc.C_FLOAT_ZERO;
    
    // Example: a current sum of 12 gives an interval whose lower bound is built from 12 and whose
    // upper bound is the shared C_INFINITY bound.
    xnumeric_bound lower = new xnumeric_bound(value, 2);
    domain dom = new xnumeric_interval(lower, C_INFINITY);
    
    
    // The new query is consed in front of cdr, so several variables can be chained into one query
    // sequence.
    return new kb_class_query_seq(new kb_class_query(m_cstic,dom), cdr);
    
  } 
  
  
  
  
  public Enumeration expl_get_aggr_rule_owners(ddb_facet facet)
  {
    if (! facet.equals(ddbc_facet.C_VAL) )
    {
      throw new exc_access_error("expl_get_aggr_rule_owners - wrong facet for aggregating cstic: " + facet);
    }
    
    // Owners come straight from m_aggr_rules, so only owners with at least one recorded rule
    // instance appear.
    return m_aggr_rules.keys();
  }
  
  
  
  public Enumeration expl_get_rule_instances(ddb_facet facet,expl_owner owner)
    throws exc_not_found
    {
    if (! facet.equals(ddbc_facet.C_VAL) )
    {
      throw new exc_access_error("expl_get_rule_instances - wrong facet for aggregating cstic: " + facet);
    }
    
    hashtable rule_instance_hash =
      (hashtable) m_aggr_rules.find((explc_owner) owner);
    if (rule_instance_hash == null)
    {
      throw new exc_not_found("expl_get_rule_instances - no entries for facet/owner: " + facet + " / " + owner);
    }
    
    return rule_instance_hash.elements();
    
    }
  
  
  
  
  public domain ddb_get_dom()
  {
    
    // The domain comes from the characteristic's type alone, not from the current sum or the
    // recorded rules.
    bdt_type_imp descr = (bdt_type_imp) m_cstic.kb_get_type_descriptor();
    return descr.make_unconstrained_domain();
    
    
    
    
    
    
    
    
  }
  
  
  
}

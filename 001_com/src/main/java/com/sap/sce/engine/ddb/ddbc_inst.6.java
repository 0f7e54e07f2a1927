package com.sap.sce.engine.ddb;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_pricing_factors;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_interval;
import java.io.Serializable;
import java.util.Enumeration;

public abstract class ddbc_inst implements ddb_inst, cleanable,
	trc_traceable_obj, comparable, sequence_domain_element, Serializable
{
 static final float_value C_QTY_ONE = util_api.util_get_float_value(1.0);
 
 protected ddbc m_ddb;
 protected kb_type m_curr_type;
 protected hashtable m_c_vars;
 protected linked_list m_pricing_variables = new linked_list();
 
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
      if (proc_owner == null || precond_owner == null || selcond_owner == null) throw new
          NullPointerException("ddbx_del_cstics_values_and_facets: owner not specified");
      ddbx_verify_inst_in();
      
      // Every owner must be given, because each facet is cleared for a different owner: values and
      // pricing factors by proc_owner, inv_p by both proc_owner and precond_owner, nil_p by
      // precond_owner and req_p by selcond_owner. Only norm variables are touched.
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
       		// Jtype 32 is the same code this class passes to pms_interrupt and pms_continue, and
       		// it is used by every default path that does not name its own jtype.
       		ddb_set_or_replace_val(cstic, value, (explc_owner) owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 
       				       32);
       }
       
   // add a specific value with the given trigger and jtype
   public void ddb_set_or_replace_val(kb_cstic cstic, cstic_value value, expl_owner owner, tmsc_trigger trigger, int jtype) throws exc_access_error,
       exc_illegal_type_arg, exc_unknown_inst, exc_not_found
    {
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
      // For a class-typed cstic holding an instance, the class is looked up again by its external
      // key in the knowledge base of the value's own configuration, and the value must be of that
      // class as well as of the cstic's declared type below.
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
      if(!value.type_p(cstic.kb_get_type_descriptor())) {
        throw new exc_illegal_type_arg(this + ": value " + value + " for " + cstic);
      }

  	  // The result of the user-input check has no effect here; a user value goes on to be set
  	  // whatever the check returns.
  	  if (owner.expl_get_knowledge_type().equals(knowledge_type.C_USER)) {
		  if (ddbx_check_user_input_forbidden_p(c_var, value)) {
		  }
	  }
	  
    fetchProductForRefCstic(cstic, value);
    		
     Object externalFacts = cons_cell.C_NIL;
     	
     // determine trigger to be used
     trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);	 
    	
     // check whether owner can be used in current configuration
     explc_owner originalOwner = (explc_owner)owner;
     // The validated owner is the one used to add the fact and to delete conflicting values; the
     // owner passed in is kept in originalOwner because an ExternalJustification refers to that
     // one.
     owner = m_ddb.validateOwnerForConfig((explc_owner)owner);
      
    ddbi_fact old_fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
    c_var.ddbx_get_property(ddbc_facet.C_DOM);
    // Propagation is interrupted before the value fact is added and every exit path below resumes
    // it with the same code 32, including the illegal-kind error branch. A new early return or
    // throw between here and the end must also call pms_continue, or propagation stays suspended.
    m_ddb.pms_interrupt(32);
   	
    ddbi_fact new_fact= (ddbi_fact)c_var.ddb_add_property_for_replace_val(ddbc_facet.C_VAL, value, (explc_owner)owner, trigger, jtype);

    // Only a replacement that produced a different fact object needs re-matching; if the old fact
    // had no users recorded, or the users sequence is missing, it stays unmatched. A null users
    // value counts as having users, so the new fact is matched in that case.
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
    // Only single-value variables drop conflicting values of the same owner; multi-value (norm)
    // variables keep all values, and any other kind is rejected after the fact has already been
    // added.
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
    // When a KBO manager exists, propagation is resumed before kboContinue, so agenda processing
    // starts only after the value change has been propagated.
    if(kboManager != null) {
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
        // externalFacts starts as the empty sequence, so this branch runs only if the value stays
        // non-empty after validateTriggerForConfig, which receives it as an argument but returns
        // only the trigger.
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
     return ddb_del_val(cstic, value, m_ddb.ddbx_get_generic_default_owner());
  }

 @Override
 public void ddb_set_static_defaults() throws exc_access_error,
   exc_illegal_type_arg, exc_unknown_inst, exc_not_found
 {
   ddbx_verify_inst_in();
   m_ddb.pms_interrupt(32);
   ddbx_set_static_defaults();
   m_ddb.pms_continue(32);    
 }
 
 protected void ddbx_set_static_defaults() throws exc_access_error
 {
   ddbc_c_variable c_var = null;
   explc_owner owner = m_ddb.ddbx_get_generic_default_owner();
   tmsc_trigger trigger = m_ddb.ddb_get_tms().tms_get_true_trigger();
		
   // Only cstics with a basic data type get static defaults. Single-value variables take one
   // default. Multi-value variables take each element of a default value set, and an empty or
   // absent set adds nothing.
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
  * Returns false when the cstic has no variable yet but belongs to the instance, or when a nil_p
  * fact exists. A single-value cstic is specifiable only while it has no value, and a multi-value
  * one stays specifiable after values are set.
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
   // Pricing factors accept only owners of procedure knowledge type. For a cstic that is not a
   // pricing variable, the call does nothing and throws nothing.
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
  * This overload has no owner or knowledge-type check and goes straight to the pricing variable,
  * failing only when none exists.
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
   // A cstic is returned only when exactly one pricing variable exists; with none or several, the
   // result is null.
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
   // With a single pricing variable its value sequence is returned directly and not deduplicated;
   // with several, keys are merged in first-seen order without duplicates.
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
   // A missing factor defaults to quantity one. With several pricing variables the first one that
   // has a factor for vcond wins, so their order in m_pricing_variables decides the result.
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
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   // ddbx_signal_error is expected to throw; if it returned, the null fact would be dereferenced
   // on the next line.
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
   // The interval is copied first so that the stored fact does not share the caller's object.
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
   ddbx_verify_inst_in();
   if (!(this instanceof ddbc_p_inst)) {
     throw new exc_access_error("no part instance");
   }
   ddbc_p_variable p_var = ((ddbc_p_inst)this).ddb_get_in_p_variable(decomp_item);
   m_ddb.pms_interrupt(32);
   // The domain fact is added with propagation interrupted and resumed with the same code as value
   // setting.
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
  // The instance quantity cstic has no table reference and always reports quantity one through
  // ddbx_get_inst_qty_mdata.
  if (cstic.equals(kb.kb_get_inst_qty_cstic()))
    return ddbx_get_inst_qty_mdata();

  String[] table_ref = kb.kbrt_get_table_ref(cstic);
  if(table_ref == null) {
     throw new exc_access_error("Attempted mdata access for non-built-in cstic " +
                                this + cstic);
  }

  String sval = null;
  // STPO refs are read from the decomposition item; only the POSNR and IDNRK fields are mapped,
  // and any other field, or an instance with no decomposition item, yields null. All other tables
  // come from the configuration context.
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
  if(sval == null) return null;
  bdt_type descr = (bdt_type)cstic.kb_get_type_descriptor();
  return descr.bdt_value_from_string(sval);
}

protected float_value ddbx_get_inst_qty_mdata()
{ 
	return C_QTY_ONE;
}
}

package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.sequence_domain_element;
import java.io.Serializable;

/**
 * Instance entry in the ddb database. Every mutator follows the same order: check arguments,
 * verify the instance is in the database, check the variable kind, interrupt agenda 32, add the
 * property, continue agenda 32. Nil, required, invisible and no-input setters, plus ddb_incr_val,
 * also synchronize with the KBO manager.
 */
public abstract class ddbc_inst 
   implements ddb_inst, cleanable, trc_traceable_obj, comparable, sequence_domain_element, Serializable
{
   // instance vars
   protected ddbc m_ddb;

   /**
    * Marks the characteristic as nil through the C_NIL_P facet. Returns null only in
    * confirmation-only mode when no fact is added.
    */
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
      if (cstic == null) {
         throw new NullPointerException ("cstic not specified");
      }
      if (owner == null) {
         throw new NullPointerException ("expl_owner not specified");
      }
      // Throws if this instance is not currently in the database, before any variable is created.
      ddbx_verify_inst_in ();

      // This may create the variable, so the kind check below runs on a variable that now exists
      // even if the call then throws.
      ddbc_c_variable c_var = ddb_find_or_create_in_c_variable (cstic);
      if (!(c_var instanceof ddbc_norm_c_variable)) {
        throw new exc_access_error (toString () + "." + cstic.toString ());
      }

      // Starts empty; handed to validateTriggerForConfig before the trigger is used.
      Object externalFacts = cons_cell.C_NIL;
      trigger = (tmsc_trigger)m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
      explc_owner originalOwner = owner;
      // The fact is recorded under the validated owner; the caller's owner is kept for the
      // external justification below.
      owner = (explc_owner)m_ddb.validateOwnerForConfig (owner);

      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      // The 32 passed to pms_interrupt and pms_continue must match on every exit path, including
      // the early return below; a missing continue leaves the ddb agenda interrupted.
      ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property (ddbc_facet.C_NIL_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmationOnly);
      
      // In confirmation-only mode a null fact means nothing was added, so the agenda is resumed
      // and the KBO manager is not touched at all.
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
         // Each KBO interrupt is paired with a kboContinue of the same number on both branches.
         // The numbers used here are 15 for nil, 6 for required, 7 for invisible, 8 for no-input
         // and 10 and 14 for increments.
         kboManager.kboInterrupt (15);
         
         // Whether this change must be mirrored in the KBO agenda is decided per instance and
         // owner.
         if (kboManager.requiresSynchronization (this, owner))
         {
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (15, 
                                   new Object[] {this, cstic, ddbc.C_TRUE}, kboManager);
            
            // The entry is queued before the ddb agenda is resumed, so it is in place when
            // propagation continues.
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (15);
            
            // externalFacts is always C_NIL here, so this branch only runs if
            // validateTriggerForConfig is changed to collect external facts into it.
            if (externalFacts != null && !cons_cell_ImprovementUtil.nilp (externalFacts))
            {
               // The justification is built with the owner as passed in, not the one returned by
               // validateOwnerForConfig.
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

   /**
    * Uses the TMS true trigger and justification type 32, not confirmation-only.
    */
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
      ddb_set_cstic_req (
          cstic,
         (explc_owner)owner,
         m_ddb.ddb_get_tms ().tms_get_true_trigger (),
         32,
         false
         );
   }

   /**
    * The trigger and jtype passed in are ignored. This overload always uses the true trigger and
    * type 32, unlike the invisible and no-input overloads, which pass them through.
    */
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
   
   /**
    * Same flow as ddb_set_cstic_nil, but uses the C_REQ_P facet and KBO agenda kind 6.
    */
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

      Object externalFacts = cons_cell.C_NIL;
      trigger = (tmsc_trigger)m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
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
   
   /**
    * Same flow as ddb_set_cstic_nil, but uses the C_INV_P facet and KBO agenda kind 7.
    */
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

      Object externalFacts = cons_cell.C_NIL;
      trigger = (tmsc_trigger)m_ddb.validateTriggerForConfig (externalFacts, trigger);
      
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
   
   /**
    * Unlike the other setters, the trigger and owner are not passed through
    * validateTriggerForConfig or validateOwnerForConfig, and no external justification is set.
    */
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
   
   /**
    * Always returns null; the disallow result is not captured as a fact, and isConfirmed is not
    * used.
    */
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
      // The value must match the characteristic's type descriptor; a null value fails here with a
      // NullPointerException, not exc_illegal_type_arg.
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
      // Filters apply only to abstract-datatype variables; normal variables are rejected.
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
  
      // The class is stored as its integer uid value, so the allowed-type facet holds a
      // cstic_value rather than the class.
      cstic_value class_uid = ddbc_adt_filter.ddbx_int_value_from_class (filter_class);
 
      // interrupt ddb module agenda: start propagation
      m_ddb.pms_interrupt (32);
      c_var.ddb_add_property (ddbc_facet.C_ALLOWED_TYPE, class_uid, owner, trigger, jtype);
      // continue ddb module agenda: end of propagation
      m_ddb.pms_continue (32);
   }
   
   /**
    * Adds incr to the C_ALL_OFF aggregate of a balance variable. withdrawn_p is passed through
    * unchanged.
    */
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
   
   /**
    * Same as ddb_incr_all_offers, but acts on the C_ALL_REQ aggregate.
    */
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
    * Increments the C_VAL aggregate of a sagg variable and mirrors the change to the KBO manager.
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
      // Keep a local reference to the database: the increment can take this instance out of it,
      // and the agenda must still be resumed through the same database object afterwards.
      ddbc ddbRef = m_ddb;
      // The aggregate increment returns the value fact it displaced, or null when there was none.
      ddbi_fact old_fact = ((ddbc_sagg_c_variable)c_var).ddbx_incr_aggregate
         (ddbc_facet.C_VAL, incr, (explc_owner)owner, trigger, withdrawn_p);
      
      // the instance may no longer be in the database after the increment
      if (!ddb_inst_in_p ())
      {
         // The propagation agenda is resumed only if the database still has one; after the
         // instance is gone, calling pms_continue without it is not attempted.
         if (ddbRef.ddb_get_pmsw () != null)
         {
            // continue ddb module agenda: end of propagation
            ddbRef.pms_continue (32);
         }
         
         // Once the instance has left the database, no KBO synchronization is done and the
         // returned old fact is dropped.
         return;
      }
      
      // synchronize with the KBO manager
      KBOManager kboManager = m_ddb.getKBOManagerRef ();
      if (kboManager != null)
      {
         kboManager.kboInterrupt (10);
         
         if (kboManager.requiresSynchronization (this, owner))
         {
            // The agenda entry carries the raw increment and withdrawal flag, so the KBO side
            // replays the change rather than the resulting value.
            KboAgendaEntry kboAgEntry = 
               new KboAgendaEntry (10, 
                                   new Object[] {this, cstic, incr, withdrawn_p}, kboManager);
            
            kboManager.addToKboAgenda (kboAgEntry);
            // continue ddb module agenda: end of propagation
            m_ddb.pms_continue (32);
            kboManager.kboContinue (10);
            
            // When the increment replaced an earlier value fact, a second KBO agenda entry (kind
            // 14) carrying that old fact is queued after the increment entry, inside its own
            // interrupt/continue pair.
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
}

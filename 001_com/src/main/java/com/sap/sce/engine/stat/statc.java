package com.sap.sce.engine.stat;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_inst_seq;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl.justification_imp;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.stat_config_listener;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sce.engine.stat_inst_incompls;
import com.sap.sce.engine.stat_instance_listener;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.event_multicaster;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;
import java.util.Enumeration;

public class statc
            implements Serializable, cleanable
//------------------------------------------------------------------------------
// TYPE : StatusManager for a DD.
//------------------------------------------------------------------------------

   {

      /**
       * Logging handle for configurator.
       */
      private static final ILoggingHandle
            logging = LoggingServiceFactory.getLoggingHandle(
                                             statc.class.getName());

   //---------------------------------------------------------------------------
   // Fields
   //---------------------------------------------------------------------------

   private event_multicaster        m_cfg_listeners        = null;
   private hashtable                m_inst_listeners       = null;
   private ordered_set              m_cfg_changes          = new ordered_set ();
   private hashtable                m_inst_changes         = new hashtable ();
   private ordered_set              m_cfg_changes_ovfl     = new ordered_set();
   private hashtable                m_inst_changes_ovfl    = new hashtable ();
   private statc_conflicts          m_conflicts            = null;
   private statc_incompls           m_incompls             = null;
   private boolean                  m_is_optional_class_node_enabled;

   protected boolean                m_pr_is_on             = true;
   protected boolean                m_check_current        = false;
   protected boolean                m_check_result         = true;
   protected boolean                m_notification_on      = false;
   protected int /* c_var */        m_interrupt_counter    = 0;

   protected ddbc     m_ddb;
   protected trcc     m_trc;

   private final static Object[] C_EMPTY_OBJECT_ARRAY = new Object[0];

   private static int /* c_var */ c_bom_explosion_order = -1;

   //---------------------------------------------------------------------------
   //  Constructors
   //---------------------------------------------------------------------------

   public statc (trcc trc, ddbc ddb)
      {
         super ();

         m_conflicts            = new statc_conflicts  ();
         m_incompls             = new statc_incompls   ();
         m_cfg_listeners        = new event_multicaster ();
         m_inst_listeners       = new hashtable        ();
         m_pr_is_on             = true;
         m_check_current        = false;
         m_check_result         = true;
         m_notification_on      = false;
         m_interrupt_counter    = 0;

         m_ddb = ddb;
         m_trc = trc;

         // Reads the optional class node setting once at construction; changing the engine setting
         // later does not affect this instance.
         statx_init_settings(); // see OSS 1083650
      }

   //---------------------------------------------------------------------------
   // cleanable
   //---------------------------------------------------------------------------


   public void clean()
      {
         // After clean, every public method fails with NullPointerException; the object must not
         // be used again.
         m_conflicts            = null;
         m_incompls             = null;

         m_ddb                  = null;
         m_trc                  = null;

         m_cfg_listeners        = null;
         m_inst_listeners       = null;
         m_cfg_changes          = null;
         m_inst_changes         = null;
         m_cfg_changes_ovfl     = null;
         m_inst_changes_ovfl    = null;
      }

   //---------------------------------------------------------------------------
   // Conflict queries
   //---------------------------------------------------------------------------

   /**
    * Returns all conflict over an inst.
    *
    * @param inst       the instance, or null for all conflicts
    * @return           the conflicts of the instance
    * @throws exc_internal_error Configurator cannot process request.
    */
   public stat_inst_conflicts stat_get_inst_conflicts
      (ddb_inst inst)
      throws exc_internal_error

   //---------------------------------------------------------------------------
   // returns the conflicts over an inst, or the empty list if it has none.
   //---------------------------------------------------------------------------

      {
         // A null instance returns the live store itself, not a copy, so callers see later
         // changes.
         if (inst == null)
            {
               return m_conflicts;
            }

         statc_inst_conflicts inst_conflicts;

         inst_conflicts = m_conflicts.find_conflict (inst);

         if (inst_conflicts == null)
            {
               return statc_inst_conflicts.C_EMPTY;
            }

         return inst_conflicts;
      }

   /**
    * Returns if any conflicts exists.
    *
    * @param inst       the instance, or null for the whole configuration
    * @return           true if there are no conflicts
    * @throws exc_internal_error Configurator cannot process request.
    */
   public boolean stat_inst_conflicts_empty_p
      (ddb_inst inst)
      throws exc_internal_error

   //---------------------------------------------------------------------------
   // returns the boolean if an instance has conflicts
   //---------------------------------------------------------------------------
      {

         // When no conflicts exist at all, every instance and the whole configuration report
         // empty; otherwise a null instance means the whole configuration, which then has
         // conflicts.
         if ( m_conflicts.empty_p() )
            {
               return true;
            }

         if ( inst ==null)
            return false;

         return m_conflicts.find_conflict (inst) == null;
      }

   /**
    * Returns all inconsistent insts.
    *
    * @return           all instances having conflicts
    */
   public ddb_inst_seq stat_get_inconsistent_insts
                          ()

   //---------------------------------------------------------------------------
   // returns all inconsistent insts
   //---------------------------------------------------------------------------
      {
         ddbc_inst_seq result = null;

         if ( m_conflicts.empty_p() )
            {
               return ddbc_inst_seq.C_EMPTY;
            }

         result = new ddbc_inst_seq ();

         for (Enumeration e = m_conflicts.keys(); e.hasMoreElements();  )
            {
               result.push (e.nextElement() );
            }

         return result;
      }


//------------------------------------------------------------------------------
// Incompletenes queries
//-----------------------------------------------------------------------------

   /**
    * Returns the incompletnes of an instance.
    *
    * @param   inst         The desired instance
    * @return  True if the instance is complete.
    * @exception exc_internal_error   Configurator cannot process request.
    */
   public boolean stat_inst_incompls_empty_p
      (ddb_inst inst)
      throws exc_internal_error

   //---------------------------------------------------------------------------
   // returns the boolean if an instance has incompletenesses
   //---------------------------------------------------------------------------
      {
         // A null instance asks about the whole configuration, which is incomplete whenever any
         // entry exists.
         if (m_incompls.empty_p())
            {
               return true;
            }

         if ( inst == null )
            return false;

         return m_incompls.find_incompl (inst) == null;
      }

   /**
    * Returns the code of all incompletnesses in an instance.
    *
    * @param   inst         The desired instance
    * @return             Collection of incompleteness codes.
    */
   public stat_inst_incompls stat_get_inst_incompls
      (ddb_inst inst)

   //---------------------------------------------------------------------------
   // returns the incompletenesses of an instance
   //---------------------------------------------------------------------------
      {

         if (inst == null)
            {
               return m_incompls;
            }

         statc_inst_incompls inst_incompls;

         inst_incompls = m_incompls.find_incompl (inst);

         if (inst_incompls == null)
            {
               return statc_inst_incompls.C_EMPTY;
            }

         return inst_incompls;
      }

   /**
    * Returns all incomplete instances.
    *
    * @return             All incomplete instances
    */
   public ddb_inst_seq stat_get_incomplete_insts
                          ()

   //---------------------------------------------------------------------------
   // returns all incomplete insts
   //---------------------------------------------------------------------------
      {
         ddbc_inst_seq result = null;

         if ( m_incompls.empty_p() )
            {
               return ddbc_inst_seq.C_EMPTY;
            }

         result = new ddbc_inst_seq ();

         for (Enumeration e = m_incompls.keys(); e.hasMoreElements();  )
            {
               result.push (e.nextElement() );
            }

         return result;
      }


//------------------------------------------------------------------------------
// Check queries
//------------------------------------------------------------------------------

   /**
    * Are all checks done?
    *
    * @return                        true if the last check is still valid
    */
   public boolean stat_check_is_current_p
                          ()

   //---------------------------------------------------------------------------
   // Are all checks done ?
   //---------------------------------------------------------------------------
      {
         return m_check_current;
      }

//------------------------------------------------------------------------------
// Invalidate checks
//------------------------------------------------------------------------------

   /**
    * Invalidates the last Check.
    */
   public void stat_check_invalidate
                          ()

   //---------------------------------------------------------------------------
   // sets m_check_current to false
   //---------------------------------------------------------------------------
      {
       // Optimization
       if (!m_check_current)
          return;

       // reset check's flag
       m_check_current = false;
      }


//------------------------------------------------------------------------------
// Check actions
//------------------------------------------------------------------------------

   /**
    * Perform the Check on cfg.
    *
    * @return            true if the configuration is complete
    */
   public boolean stat_check_cfg
                          ()

   //---------------------------------------------------------------------------
   // Perform Check on cfg: specialize or configure insts, then check all
   // part and non-part insts for completeness
   //---------------------------------------------------------------------------
      {
        ddb_inst_seq parts;

        // A cached result is returned until stat_check_invalidate clears the flag; every recorded
        // change calls it through stat_add_obs_pr_msg.
        if (m_check_current) return (m_check_result);

        evcl_service evcl = m_ddb.ddb_get_evcl_service();
  	// With EVCL the configure-result step runs in the cached BOM explosion order; without it the
  	// database specializes instances itself. Either step runs before the completeness checks so
  	// they see the final instance types.
  	if (evcl != null) // if EVCL is used...
  		evcl.evcl_configure_result(statx_get_bom_explosion_order());
  	else
              m_ddb.ddb_auto_specialize_insts();

        m_check_result = true;

        // The incompleteness store is rebuilt from scratch on each check, so an entry exists only
        // if the latest check found it.
        m_incompls.clear ();

        ddb_inst root = m_ddb.ddb_get_root_inst ();

        // recursively check all parts of the configuration
        if (!statx_check_cfg_part_of_tree (root)) m_check_result = false;

        parts = m_ddb.ddb_get_non_part_insts();

        for (Enumeration l_e = parts.elements(); l_e.hasMoreElements();  )
           {
            ddb_inst part = (ddb_inst) l_e.nextElement();
            if (!statx_check_non_part_inst(part)) m_check_result = false;
           }
        //
        // Mark status as current
        //
        m_check_current = true;

        return m_check_result;
      }

   /**
    * Checks a given inst.
    *
    * @param   inst            the root of the subtree to check
    * @return True if the inst is complete.
    */
   private boolean statx_check_cfg_part_of_tree
      (ddb_inst inst)

   //---------------------------------------------------------------------------
   // Check the cfg from a given inst down; recursive algo.
   // Called only by stat_check_cfg
   //---------------------------------------------------------------------------
      {
        ddb_inst_seq parts;

        boolean result = true;

        // The flag is cleared without returning so the subtree is still checked and its messages
        // recorded.
        if (!statx_check_part_inst (inst)) result = false;

        parts = inst.ddb_get_parts ();

        for (Enumeration l_e = parts.elements(); l_e.hasMoreElements();  )
           {
            ddb_inst part = (ddb_inst) l_e.nextElement();
            if(!statx_check_cfg_part_of_tree(part)) result = false;
           }

        return result;
      }

   /**
    * Checks a given inst.
    *
    * @param   inst            the part instance to check
    * @return True if the inst is complete.
    */
   private boolean statx_check_part_inst
      (ddb_inst inst)

   //---------------------------------------------------------------------------
   // Internal helper of statx_check_cfg_part_of_tree.
   //---------------------------------------------------------------------------
      {
        //
        // Dispatch to the CHECKS (class inst, cstic_req, cstic_balance, pos_domain)
        //

        evcl_service evcl = m_ddb.ddb_get_evcl_service();

        // if EVCL is used, signal the check event
        if (evcl != null)
		evcl.evcl_signal_inst_event(inst, evcl_event.C_CHECK);

        //initiate the return value: they are true by default....
        boolean cstic_req_compl     = true;
        boolean cstic_bal_compl     = true;
        boolean pos_domain_compl    = true;
        boolean type_of_compl       = true;
        // All four checks are evaluated before combining, because a short-circuit && would skip
        // the later checks and drop their incompleteness messages.
        type_of_compl  = statx_check_for_class_inst(inst);

        cstic_req_compl   = statx_check_cstic_required (inst);
        cstic_bal_compl   = statx_check_balance (inst);
        pos_domain_compl  = statx_check_pos_domain(inst);

        return cstic_req_compl && cstic_bal_compl && pos_domain_compl && type_of_compl;
      }

   /**
    * Checks a given inst.
    *
    * @param   inst            the non-part instance to check
    * @return True if the inst is complete.
    */
   private boolean statx_check_non_part_inst
      (ddb_inst inst)

   //---------------------------------------------------------------------------
   // Internal helper of stat_check_cfg.
   //---------------------------------------------------------------------------
      {
        boolean cstic_req_compl     = true;
        boolean cstic_bal_compl     = true;

        // Both checks run before combining so both can add messages.
        cstic_req_compl   = statx_check_cstic_required (inst);
        cstic_bal_compl   = statx_check_balance (inst);

        return cstic_req_compl && cstic_bal_compl;
      }

   /**
    * Is the position dynamic domains of the parts correct?
    *
    * @param   I               the instance whose parts are checked
    * @return kb TRUE if pos_domain engine rule is not violated.
    */
   private boolean statx_check_pos_domain
      (ddb_inst I )

   //---------------------------------------------------------------------------
   // Check the pos domain of all the parts for a given instance and return a
   // flag accordingly.
   // Generate a pos domain violation STATC_MSG object for each
   // missing part if any; all message instances are inserted in
   // m_incompls.
   //---------------------------------------------------------------------------
      {
         boolean result = true;

         kb_decomp X = I.ddb_get_decomp();
         if( X == null ) return result;

         read_only_sequence XItems=X.kb_get_decomp_items();
         //each X-item
         for(Enumeration l_e = XItems.elements();l_e.hasMoreElements();  )
           {
            kb_decomp_item XItem = (kb_decomp_item) l_e.nextElement();
            domain XItemDynPosDomain = I.ddb_get_decomp_item_dom(XItem);
            // the dynamic position domain is a numeric interval
            xnumeric_interval XItemDynPosDomain2 =(xnumeric_interval)XItemDynPosDomain;
            int_value IPosQty = I.ddb_get_decomp_item_qty(XItem);
            //insert new msg in the tree
            if(XItemDynPosDomain2.gt(IPosQty) )
              {
               statc_inst_incompl Msg = new statc_inst_incompl
                  (I, statc_inst_incompl_type.C_PART_INST_REQ, XItem );
               m_incompls.insert ( Msg );
               //some parts are missing
               result = false;
              }
           }
         return result;
      }

   /**
    * Do all required cstics have a value?
    *
    * @param   I            The desired Instance
    * @return kb TRUE if all required cstics of this instance have a value.
    */
   private boolean statx_check_cstic_required
      (ddb_inst I)

   //---------------------------------------------------------------------------
   // Checks if all required cstics of a given Instance have a value.
   // If all required cstics have values then
   // return true else false.
   // The function generates a CsticRequired message for each
   // required cstic without value.
   //---------------------------------------------------------------------------
      {
         boolean result = true;

         read_only_sequence cstics = I.ddb_get_inst_cstics();

         //if the namespace defined for this instance has no cstic, just leave the method
         if (cstics ==null)return result;
         //Access to the Csticks defined within the Instance of the DD
         for(Enumeration l_e = cstics.elements(); l_e.hasMoreElements();  )
            {
               kb_cstic cstic = (kb_cstic) l_e.nextElement();
               try
                  {
                     boolean cstic_is_req = I.ddb_cstic_req_p(cstic);

                     if(cstic_is_req)
                        {
                           read_only_sequence values = I.ddb_get_values(cstic);

                           // A required characteristic counts as incomplete only when it has no
                           // value at all.
                           if (values.length() == 0)
                              {
                                 statc_inst_incompl Msg = new statc_inst_incompl(I,statc_inst_incompl_type.C_CSTIC_REQ,cstic);
                                 m_incompls.insert (Msg);
                                 result = false;
                              }
                        }
                  }
               catch (exc_access_error e)
               {
                  // cannot check cstic because it is incompletely loaded
               }
            }
         return result;
      }

   /**
    * Is the Cstic balanced?
    *
    * @param   I            The desired Instance
    * @return kb TRUE if balance engine rule is not violated.
    */
   private boolean statx_check_balance
      (ddb_inst I)

   //---------------------------------------------------------------------------
   // Checks for each balanced cstic that the offered quantity is not less
   // than the required quantity.
   // If this holds for all balanced cstics, then return true else false.
   // The function generates a CsticBalance message for each
   // (in quantity) unbalanced cstic.
   //---------------------------------------------------------------------------
      {
         boolean result = true;
         read_only_sequence cstics = I.ddb_get_inst_cstics();

         if ( cstics == null ) return result;

         //each cstic
         for(Enumeration l_e = cstics.elements();l_e.hasMoreElements();  )
            {
               kb_cstic cstic = (kb_cstic) l_e.nextElement();
               int cstic_kind = cstic.kb_get_kind();

               //if it is a balanced cstic
               if (cstic_kind == 5)
                  {
                     float_value cstic_all_offers = I.ddb_get_all_offers(cstic);
                     float_value cstic_all_requires = I.ddb_get_all_requires(cstic);

                     // Equal offers and requirements count as balanced; only a shortfall is
                     // recorded.
                     if(cstic_all_offers.get_value() <cstic_all_requires.get_value())
                        {
                              //
                              // More is required than offered!
                              // So let's create a message.
                              //
                              statc_inst_incompl Msg = new statc_inst_incompl(I,statc_inst_incompl_type.C_UNBALANCED,cstic);
                              m_incompls.insert(Msg);
                              result = false;
                        }
                  }
            }

         return result;
      }

   /**
    * Is the inst a mandatory class node?
    *
    * @param   I                the instance to check
    * @return kb TRUE if class decomp-item policy complied with.
    */
   private boolean statx_check_for_class_inst
      (ddb_inst I)

   //---------------------------------------------------------------------------
   // Looks for a class node; with optional class nodes enabled, only class
   // nodes with a minimum cardinality above 0 are incomplete
   //---------------------------------------------------------------------------
      {
        boolean result = true;
        kb_type inst_type = I.ddb_get_inst_type();

        if  (inst_type instanceof oo_class )
          {
            if (((oo_class)inst_type).kb_get_external_form().kb_get_object_type().isClass()){
                // Without optional class nodes, any instance whose type is still a class is always
                // incomplete.
                if(! is_optional_class_node_enabled()) {
                     //
                     // Here there is an object of type class
                     //
                     statc_inst_incompl Msg = new statc_inst_incompl
                                                 (I,
                                                  statc_inst_incompl_type.
                                                  C_CLASS_INST,
                                                  kb_type_observable.
                                                  C_TYPE);
                     m_incompls.insert ( Msg );
                     result = false;
                    }
                else {
                    // An instance with no decomposition item, such as the root, is treated as
                    // mandatory through this default lower bound of 1.
                    double lb = 1.0; // default: min. class cardinality is 1
                    kb_decomp_item decomp_item = I.ddb_get_decomp_item();
                    if ( decomp_item != null ) {
                      lb = ((xnumeric_interval)decomp_item.kb_get_pos_domain()).util_get_lower_bound();
                    }
                    // Only a minimum cardinality above zero makes the class node mandatory, e.g. a
                    // position domain of [0,3] leaves it optional and complete.
                    if ( lb > 0 ) {
                    //
                    // Here there is a mandatory object of type class
                    //
                    statc_inst_incompl Msg = new statc_inst_incompl
                                                 (I,
                                                  statc_inst_incompl_type.
                                                  C_CLASS_INST,
                                                  kb_type_observable.
                                                  C_TYPE);
                    m_incompls.insert ( Msg );
                    result = false;
                    }

                }
            }
         }
        return result;
   }

  /**
   * Get value of system option to determine the order of BOM explosion,
   * i.e. whether a BOM is exploded depth first or breadth first.
   *
   * @return 0 for breadth first, 1 for depth first.
   * */
  private static int  /* c_function_get_bom_explosion_order */
   statx_get_bom_explosion_order()
   {
      // value `-1' indicates first call (initialization):
      // cache value of the engine setting.
      if ( c_bom_explosion_order < 0 )
      {
         String settings_bom_explosion_order="";

         if( engine_settings.isBomExplosionBreadthFirst()  )
              settings_bom_explosion_order = "breadth_first";
         else settings_bom_explosion_order = "depth_first";

         // Maps the setting to 0 for breadth first and 1 for depth first, the values passed to
         // evcl_configure_result.
         c_bom_explosion_order =
            settings_bom_explosion_order.equals ( "breadth_first" ) ? 0 : 1;
      }

      return c_bom_explosion_order;
   }

   private void statx_init_settings()
   {
      m_is_optional_class_node_enabled = engine_settings.isOptionalClassNodeEnabled();
      if (m_is_optional_class_node_enabled)
         logging.debugT("Optional class nodes enabled (see OSS 1083650)");
   }

   public boolean is_optional_class_node_enabled()
   {
      return m_is_optional_class_node_enabled;
   }


//------------------------------------------------------------------------------
// STATC_STORE_OBS_PR_MSG
//------------------------------------------------------------------------------

   /**
    * Store a new pr msg in message storage.
    *
    * @param   inst            the changed instance
    * @param   obs             the changed observable
    * @param   facet           the changed facet, may be null
    * @param   binding         the changed binding
    * @param   change_type     the kind of change
    * @exception exc_internal_error   Configurator cannot process request.
    */
   public void stat_add_obs_pr_msg
      (ddb_inst inst,
       kb_observable obs,
       ddb_facet facet,
       binding binding,
       statc_pr_chgtype change_type)
       throws exc_internal_error

   //---------------------------------------------------------------------------
   // record a filtered information on the event in the change storage
   // (m_cfg_changes / m_inst_changes or their overflows)
   //---------------------------------------------------------------------------
      {
        //just invalidate the old check result if any exists
        stat_check_invalidate();

   //****************************************************************************
   // Build an message filtered information to be pushed in proper place, ie
   // in the inst changes or in the cfg changes if the observable is the taxonomical
   // inst_type ( "added/removed/changed"  )
   //****************************************************************************
        ordered_set  cfg_changes  = null;
        hashtable    inst_changes = null;
        // While listeners are being notified, new changes must not be added to the sets currently
        // being enumerated, so they are routed to the overflow structures and delivered in the
        // next pass.
        if ( m_notification_on )
           {
            cfg_changes   = m_cfg_changes_ovfl;
            inst_changes  = m_inst_changes_ovfl;
           }
        else
           {
            cfg_changes   = m_cfg_changes;
            inst_changes  = m_inst_changes;
           }

        if ( obs.equals ( kb_type_observable.C_TYPE )  )
           {
            //the observable is the taxonomic inst_type

            if ( change_type.equals( statc_pr_chgtype.C_DELETED ))
               {
                statx_remove_instance_listeners (inst);
                // delete returns true when the instance was recorded as new in this batch; a
                // created-then-deleted instance is then simply dropped, and listeners hear of
                // neither event.
                if ( ( statx_cfg_listener_count() > 0 ) &&
                      ! cfg_changes.delete(inst) )
                   {
                   // Not new: it is a true deletion only if the parent still exist (In case the
                   // parent instance was also removed, the parent was also removed from cfg_changes!)
                   //
                      ddbc_inst parent = (ddbc_inst)inst.ddb_get_parent();
                      // A deleted child of an already deleted parent gets no separate deletion
                      // entry or notification; only the topmost removed instance is reported.
                      if( parent ==null || parent.ddb_inst_in_p() )
                      {
                         cfg_changes.push(inst);
                         // Deletions are reported to config listeners at once, not queued, and
                         // always in addition to the queued entry.
                         statx_notify_inst_deletion( inst );
                      }
                    }
               }
            else
               {
               if( change_type.equals ( statc_pr_chgtype.C_NEW ) )
                  {
                    if ( statx_cfg_listener_count() > 0 )

                       {
                        cfg_changes.push(inst);
                       }
                  }
               else
                  {
                  //statc_pr_chgtype.C_CHANGED
                  if ( statx_cfg_listener_count() > 0||
                       statx_inst_listener_count (inst)>0
                     )
                     {
                      //do not notify for inst insertion when ( cfg_changes.memberp(inst) )
                         if ( cfg_changes.memberp(inst) ) return;

                      statc_inst_change tmp_inst_chg = statx_find_or_create_inst_change (inst_changes, inst);
                      tmp_inst_chg.statx_add_type_pr_msg ( );
                     }
                  }
            }
      }
   else
      {
        if ( statx_inst_listener_count (inst)>0 ||
             ( statx_cfg_listener_count() > 0 && facet != null &&
               facet.equals(ddbc_facet.C_VAL) &&
               obs==m_ddb.ddb_get_kb().kb_get_inst_qty_cstic() ) )
            {
            if (obs instanceof kb_cstic )
               {
                     statc_inst_change tmp_inst_chg = statx_find_or_create_inst_change (inst_changes, inst);
             tmp_inst_chg.statx_add_obs_pr_msg (obs, facet, binding, change_type);
            // A value change on the knowledge base's instance-quantity characteristic is also
            // flagged as a quantity change, so config listeners later receive
            // stat_instance_changed with code 2.
            if ((facet != null) && (facet.equals(ddbc_facet.C_VAL) &&
               obs==m_ddb.ddb_get_kb().kb_get_inst_qty_cstic()) )
               tmp_inst_chg.statx_set_quantity_changed();
                  }
            else if (facet != null && facet.equals(ddbc_facet.C_QTY_DOM))
              {
                     statc_inst_change tmp_inst_chg = statx_find_or_create_inst_change (inst_changes, inst);
                     tmp_inst_chg.statx_add_obs_pr_msg (obs, facet, binding, change_type);
              }
       }
       }
}

//------------------------------------------------------------------------------
// helpers of STATC_STORE_OBS_PR_MSG
//------------------------------------------------------------------------------

   private statc_inst_change statx_find_or_create_inst_change
      (hashtable inst_changes, ddb_inst inst)

   //---------------------------------------------------------------------------
   // Internal helper of STATC_STORE_OBS_PR_MSG.  Finds or creates tree record
   // for instance in inst_changes and returns it.
   //---------------------------------------------------------------------------
      {
         statc_inst_change result = (statc_inst_change)inst_changes.find(inst);

         if (result == null)
            {
               result = new statc_inst_change (inst);

               inst_changes.push (inst, result);
            }

         return result;
      }

   private int statx_cfg_listener_count ()

   //---------------------------------------------------------------------------
   // Delay method of event_multicaster m_cfg_listeners.  Returns the number
   // of config listeners.
   //---------------------------------------------------------------------------
      {
         return m_cfg_listeners.get_listener_count();
      }

   private int statx_inst_listener_count (ddb_inst inst)


   //---------------------------------------------------------------------------
   // Returns the listener count of event_multicaster listeners for given
   // inst, or 0.
   //---------------------------------------------------------------------------
      {
         event_multicaster em = (event_multicaster)m_inst_listeners.find(inst);

         if (em == null) return 0;

         return em.get_listener_count();
      }

   private Object[] statx_get_inst_listeners (ddb_inst inst)

   //---------------------------------------------------------------------------
   // Returns the listener list for given inst, or an empty array.
   //---------------------------------------------------------------------------
      {
         event_multicaster em = (event_multicaster)m_inst_listeners.find(inst);

         if (em == null) return C_EMPTY_OBJECT_ARRAY;

         return em.get_listener_list();
      }

   private void statx_remove_instance_listeners (ddb_inst inst)

   //---------------------------------------------------------------------------
   // Internal: Remove the listeners of a given instance when it is deleted.
   //---------------------------------------------------------------------------
      {
         m_inst_listeners.delete (inst);
      }

   //---------------------------------------------------------------------------
   // Storing conflicts
   //---------------------------------------------------------------------------

   /**
    * Store a conflict for an instance.
    *
    * @param   inst            the instance in conflict
    * @param   tms_justification justification  
    * @exception exc_internal_error   Configurator cannot process request.
    */
   public void stat_add_inst_conflict
      (ddb_inst                  inst,
       tmsc_justification    tms_justification)
       throws exc_internal_error

   //---------------------------------------------------------------------------
   // Push the new conflict in storage ( pair [inst,conflict] ) and record
   // a pr msg for it.
   //---------------------------------------------------------------------------
      {
       justification l_conflict =
          justification_imp.expl_get_justification (tms_justification);
       // Store the conflict first, then queue the message, so listeners notified later can query
       // the stored conflict.
       m_conflicts.insert ( new statc_inst_conflict (inst, l_conflict) );
       statx_add_inst_conflict_pr_msg (inst, l_conflict,statc_pr_chgtype.C_NEW);
      }

   private void statx_add_inst_conflict_pr_msg
      (ddb_inst inst, justification conflict, statc_pr_chgtype chgtype)

   //---------------------------------------------------------------------------
   // Store a new pr msg ( of type C_CONFLICT for [inst, conflict] ) in message
   // storage.  Delay to statc_inst_change->statx_add_conflict_pr_msg
   //---------------------------------------------------------------------------
      {
           // Conflict messages are recorded only when someone listens, so nothing accumulates
           // without listeners.
           if ( statx_cfg_listener_count() > 0 ||
                statx_inst_listener_count (inst) >0 )
              {
               statc_inst_change l_inst_chg;
               if ( m_notification_on )
                  {
                   l_inst_chg  =
                      statx_find_or_create_inst_change (m_inst_changes_ovfl, inst);
                  }
               else
                  {
                   l_inst_chg  =
                      statx_find_or_create_inst_change (m_inst_changes, inst);
                  }

               l_inst_chg.statx_add_conflict_pr_msg (conflict, chgtype);

              }
      }

   //---------------------------------------------------------------------------
   // Delete storage conflict for [inst, conflict].
   //---------------------------------------------------------------------------

   /**
    * Delete a conflict over an instance.
    *
    * @param   inst            
    * @param   tms_justification
    * @exception exc_internal_error   Configurator cannot process request.
    *
    */
    public void stat_del_inst_conflict
       (ddb_inst                   inst,
        tmsc_justification     tms_justification)
        throws exc_internal_error

   //---------------------------------------------------------------------------
   // look for conflict in storage ( pair [inst, conflict] )and remove it out
   // of the storage if found
   //---------------------------------------------------------------------------
      {
      // get real justification from proxy justification
      justification l_justification =
         justification_imp.expl_get_justification (tms_justification);

      // A message is queued only when a matching conflict was actually removed; deleting an
      // unknown pair is silent.
      if ( m_conflicts.delete_conflict (inst, l_justification) )
         {
            statx_add_inst_conflict_pr_msg (inst,l_justification,statc_pr_chgtype.C_DELETED);
         }
      }


//------------------------------------------------------------------------------
// STATC_ADD_CONFIG_LISTENER: Añadir un config_listener en la event_multicaster
// m_cfg_listeners.  Métodos propios delegan en event_multicaster.
//------------------------------------------------------------------------------

  /**
   * Add a configuration listene, not associated to any inst.
   *
   * @param   l               the listener to add
   */
  public void stat_add_config_listener
     (stat_config_listener l)

  //---------------------------------------------------------------------------
  // Public interface of STATC_ADD_CONFIG_LISTENER.
  //---------------------------------------------------------------------------
     {
       // The listener is keyed by its runtime class; removal must use the same object so the same
       // key is derived.
       m_cfg_listeners.add (l.getClass(), l);
     }

  /**
   * Return a configuration listener.
   *
    * @param   l               the listener to look for
   * @return The desired configuration listener.
   */
  public stat_config_listener stat_get_config_listener
     (stat_config_listener l)

  //---------------------------------------------------------------------------
  // Public interface.
  //---------------------------------------------------------------------------
     {
        Object[] listeners = m_cfg_listeners.get_listener_list();
        // The multicaster list holds pairs of listener class and listener, so the listeners sit at
        // the odd indexes; identity is compared, not equals.
        for(int index = 1; index < listeners.length; index+=2)
           {
                     Object listener = listeners[index];
                     if(listener == l) return l;
           }
        return null;
      }
  /**
   * Remove a configuration listener, not associated to any inst.
   *
    * @param   l               the listener to remove
   */
  public void stat_remove_config_listener
     (stat_config_listener l)

  //---------------------------------------------------------------------------
  // Public interface of STATC_REMOVE_CONFIG_LISTENER.
  //---------------------------------------------------------------------------
     {
       m_cfg_listeners.remove (l.getClass(), l);
     }


//------------------------------------------------------------------------------
// Instance Listeners
//------------------------------------------------------------------------------

  /**
   * Add a listener to a given instance.  If instance is removed,
   * listeners are removed as well.
   * @param   inst            the observed instance
   * @param   l               the listener to add
   * @exception exc_unknown_inst   the instance is not in the configuration.
   */
  public void stat_add_instance_listener
     (ddb_inst inst, stat_instance_listener l)
     throws exc_unknown_inst

  //---------------------------------------------------------------------------
  // Add an instance listener for an instance.  Delay to m_inst_listeners.
  // If instance is removed, listeners are removed as well.
  //---------------------------------------------------------------------------
     {

      // Only instances still in the configuration may get listeners; listeners for deleted
      // instances are discarded in statx_remove_instance_listeners.
      if ( ! ((ddbc_inst)inst).ddb_inst_in_p() )
        {
           throw new exc_unknown_inst ("stat_add_instance_listener: "+ l +inst);
        }

      event_multicaster em = (event_multicaster)m_inst_listeners.find(inst);

      if (em == null)
         {
          em = new event_multicaster ();
          m_inst_listeners.push (inst, em);
         }

      em.add (l.getClass(), l);
     }

  /**
   * 'remove' means remove from listener list.
   *
    * @param   inst            the observed instance
    * @param   l               the listener to remove
   */
  public void stat_remove_instance_listener
     (ddb_inst inst, stat_instance_listener l)

  //---------------------------------------------------------------------------
  // 'remove' means remove from listener list.
  //---------------------------------------------------------------------------
     {
     event_multicaster em = (event_multicaster)m_inst_listeners.find(inst);

     if (em == null) return;

     em.remove (l.getClass(), l);
     }


//------------------------------------------------------------------------------
// PR Activation
//------------------------------------------------------------------------------

  /**
   * Interrupt pr.
   * @exception exc_internal_error Configurator cannot process request.
   *<br><br><B>See also:</B> {@link #stat_pr_is_on_p() }
   */
  public void stat_interrupt_pr
            ()
            throws exc_internal_error

  //---------------------------------------------------------------------------
  // Set m_pr_is_on false. This implement a kind of reentrant call of
  // Interrupt / PR_or_PRON.
  //---------------------------------------------------------------------------
     {
      // Interrupts nest: each call increments the counter, and propagation resumes only when
      // stat_continue_pr has been called the same number of times.
      m_interrupt_counter++;
      m_pr_is_on=false;
      // Incrementar contador, set m_pr_is_on a nil
     }

  /**
   * Is PR on?
   *
   * @return            true if PR is on
   * @throws exc_internal_error Configurator cannot process request.
   * <br><br><B>See also:</B> {@link #stat_interrupt_pr}
   * <br><br><B>See also:</B> {@link #stat_continue_pr()}
   */
  public boolean stat_pr_is_on_p
            ()
            throws exc_internal_error

  //---------------------------------------------------------------------------
  // -d-addon-config: PR_is_on_p
  //---------------------------------------------------------------------------
     {
      return m_pr_is_on;
     }

  /**
   * Reactivate pr.
   * @exception exc_internal_error Configurator cannot process request.
   * <br><br><B>See also:</B> {@link #stat_pr_is_on_p() }
   * <br><br><B>See also:</B> {@link #stat_interrupt_pr() }
   */
  public void stat_continue_pr
             ()
             throws exc_internal_error

  //---------------------------------------------------------------------------
  // -d-addon-config: PR_or_PRON
  //---------------------------------------------------------------------------
     {
      // Decrementar contador si es mayor que 0
      if (m_interrupt_counter > 0) m_interrupt_counter--;
      // Queued messages are sent only when the outermost interrupt is released, e.g. after two
      // interrupts the first continue leaves the counter at 1 and sends nothing.
      if (m_interrupt_counter == 0)
         {
           m_pr_is_on=true;
           // send all pr msg's
           stat_send_pr_msgs ();
         }
      // set m_pr_is_on to true, call STATC_PR
     }

//------------------------------------------------------------------------------
// PR Message Sending
//------------------------------------------------------------------------------

  /**
   * Sends all STATC_PRs  the configuration changes that occured,
   * but were queued due to interrupt_interrupt.
   */
  public void stat_send_pr_msgs
            ()

  //---------------------------------------------------------------------------
  // Public interface to STATC_PR method.
  // Call PR until the message storage is empty, unless a PR call is already
  // in progress
  //---------------------------------------------------------------------------
     {
      // Hay algo en stats_pr_msg ?
      //  Si no es asi mandar los mensajes recibidos
      //  sino no hacer nada

      if (!m_notification_on && m_pr_is_on)
         {
          // Set before the loop so that changes recorded by listeners during notification go to
          // the overflow structures instead of the sets being enumerated, and so that a nested
          // call to this method returns at once instead of notifying again.
          m_notification_on=true;
          try
             {
              // Loops because listeners may cause further changes; each pass delivers what the
              // previous pass queued in the overflows, until a pass records nothing new.
              while (statx_changes_exist_p())
                 {
                  statx_notify_cfg_listeners();
                  statx_notify_inst_listeners();
                  statx_reset_changes();
                 }
             }
          catch (RuntimeException ex)
             {
              // The flag is cleared before rethrowing so a failing listener does not leave later
              // sends permanently disabled; changes not yet reset stay queued for the next send.
              m_notification_on = false;
              throw ex;
             }
          m_notification_on = false;
         }
     }

//------------------------------------------------------------------------------
// STATC_SEND_PR_MESSAGE helpers
//------------------------------------------------------------------------------
  protected boolean statx_changes_exist_p ()
     {
      // Only the primary structures are checked; overflow entries are promoted by
      // statx_reset_changes first.
      return (m_cfg_changes.length() > 0) || (m_inst_changes.length() > 0);
     }

  private void statx_notify_inst_deletion (ddb_inst inst)

  //---------------------------------------------------------------------------
  // Just a helper that notifies all config listeners of a deletion
  //---------------------------------------------------------------------------
     {
      Object[] listeners = m_cfg_listeners.get_listener_list();
      // Walks the pair list backwards, visiting the listener at i+1 of each pair, so the most
      // recently added listener is notified first.
      for (int i = listeners.length - 2; i >= 0; i-=2)
         {
         ((stat_config_listener)listeners[i+1]).
                             stat_instance_deleted(inst);
         }
     }

  private void statx_notify_cfg_listeners ()

  //---------------------------------------------------------------------------
  // Helper of STATC_SEND_PR_MSG.  Notify cfg listeners of each cfg change that
  // occurred since last notification, and listeners of each concomitant type
  // change.
  //---------------------------------------------------------------------------
     {
      if ( statx_cfg_listener_count()<= 0 ) return;

      ddbc_inst    inst;
      statc_inst_change  chg;
      // first phase - set types
      Object[] listeners = m_cfg_listeners.get_listener_list();
      for(Enumeration e = m_cfg_changes.elements(); e.hasMoreElements();  )
         {
          inst = (ddbc_inst)e.nextElement();
          // hmm odd order can happen
          if(inst.ddb_inst_in_p()){
          ddb_inst parent = inst.ddb_get_parent();
          // The parent's pending type change is delivered to the parent's own listeners before
          // children are announced, so their listeners see the parent's new type before creation
          // events arrive.
          if (inst.ddb_get_parent()!=null&&m_inst_changes.containsKey(parent))
             {
              chg = (statc_inst_change) m_inst_changes.get(parent);
              if (chg.statx_type_changed())
                 {
                  Object[] instListeners =
                     statx_get_inst_listeners(chg.statx_get_inst ());
                  if (instListeners.length > 0)
                     chg.statxx_notify_type_change (
                            instListeners, parent.ddb_get_inst_type());
                 }
             }
          for (int i = listeners.length - 2; i >= 0; i-=2)
             {
             ((stat_config_listener)listeners[i+1])
                             .stat_instance_created
                             (inst,
                             inst.ddb_get_inst_type(),
                             inst.ddb_get_parent(),
                             inst.ddb_get_decomp_item());
             }
         }
      }
      // second phase - remaining listeners notification
      for(Enumeration e = m_inst_changes.elements(); e.hasMoreElements();  )
         {
          chg = (statc_inst_change) e.nextElement();

          boolean type_changed        = chg.statx_type_changed();
          boolean quantity_changed    = chg.statx_quantity_changed();
          read_only_sequence conflict_changes = chg.statx_get_conflict_changes();

          if ( type_changed || quantity_changed || conflict_changes != null )
             {
             inst = chg.statx_get_inst();
             if(inst.ddb_inst_in_p()){
             // An instance announced as created in this pass gets no additional change events; its
             // creation already reflects the current state.
             if (!m_cfg_changes.memberp(inst))
                {
                if (type_changed)
                   {
                   for (int i = listeners.length - 2; i >= 0; i-=2)
                      {
                      ((stat_config_listener)listeners[i+1]).
                                      stat_instance_changed
                                      (inst, stat_config_listener.C_INST_TYPE);
                      }
                   }
                if (quantity_changed)
                   {
                   for (int i = listeners.length - 2; i >= 0; i-=2)
                      {
                      ((stat_config_listener)listeners[i+1]).
                                      stat_instance_changed
                                      (inst, stat_config_listener.C_INST_QUANTITY);
                      }
                   }
                // Conflict changes are reported only if at least one is present, though a non-null
                // empty list still passes the outer test.
                if (conflict_changes!= null && conflict_changes.length() > 0)
                   {
                   for (int i = listeners.length - 2; i >= 0; i-=2)
                      {
                      ((stat_config_listener)listeners[i+1]).
                                      stat_instance_changed
                                      (inst, stat_config_listener.C_INST_CONFLICT);
                      }
                   }

                }
             }
          }
      }
   }

   private void statx_notify_inst_listeners ()

   //---------------------------------------------------------------------------
   // Helper of STATC_SEND_PR_MSG.  Notify instance listeners of each instance
   // change that occurred since last notification.
   //---------------------------------------------------------------------------
      {
      // Instance listeners receive the detailed change records, in addition to the summary events
      // sent to config listeners.
      if( m_inst_changes.length() <= 0)return;

      statc_inst_change chg;
      for(Enumeration e = m_inst_changes.elements(); e.hasMoreElements();  )
         {
          chg = (statc_inst_change)e.nextElement();
          Object[] listeners = statx_get_inst_listeners(chg.statx_get_inst ());
          if (listeners.length > 0)
            chg.statxx_notify_inst_listeners(listeners);
         }
      }

   private void statx_reset_changes ()

   //---------------------------------------------------------------------------
   // Helper of STATC_SEND_PR_MSG.  Swap recording structures
   // m_cfg_, m_inst_changes and their overflow doubles, and then reset the
   // overflows.
   //---------------------------------------------------------------------------
      {
         // Changes recorded while notifying were kept in the overflows; promoting them makes them
         // the next batch for the loop in stat_send_pr_msgs, and fresh overflows are created so
         // the two sets never alias each other.
         if(m_cfg_changes_ovfl.length() > 0  || m_inst_changes_ovfl.length() > 0){
         // notification occured to the changes swap to overflowing ones
         // and recreate the strutures
         m_cfg_changes     = m_cfg_changes_ovfl;
         m_inst_changes    = m_inst_changes_ovfl;
         m_cfg_changes_ovfl    = new ordered_set ();
         m_inst_changes_ovfl   = new hashtable ();

         }
         else{

         // no overflow: just empty the recorded changes
         m_cfg_changes.clear();
         m_inst_changes.clear();

         }
      }
  public void set_trace_object(trcc trace){
    m_trc = trace;
   }

   } /* Of type statc */

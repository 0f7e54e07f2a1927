package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.aggregation;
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
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain_element;
import java.io.Serializable;
import java.util.Enumeration;

public abstract class ddbc_inst implements ddb_inst,
                                           cleanable,
                                           trc_traceable_obj, 
                                           comparable,
                                           sequence_domain_element,
                                           Serializable {

  /** Logging external service handle. */
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());

  /*
   * Umgebung
   */

  /**
   * The ddbc this instance belongs to.
   */
  protected ddbc m_ddb;

  /**
   * A collection containing all ddbc_c_variable of the instance.
   */
  protected hashtable m_c_vars;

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
    // A null cstic is rejected before the instance check.
    if (cstic == null)
      throw new NullPointerException( "cstic not specified" );

    ddbx_verify_inst_in();

    aggregation agg = null;
    // When no variable exists, the cstic must still belong to this instance; an unknown cstic is
    // an access error, not a null result.
    ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

    if (c_var == null) {
      if (!find_cstic(cstic)) {
        throw new exc_access_error( cstic + " not found in method "
            + "ddb_get_aggregation" );
      }
      int kind = cstic.kb_get_kind();
      // only cstics of kind 5 or 6 may lack a variable here
      if (kind == 5 || kind == 6) {
        // Cstics of kind 5 or 6 may legitimately have no variable yet, so null means "no
        // aggregation" rather than an error.
        return null;
      }
      else {
          throw new exc_access_error( toString() + "." + cstic.toString());
      }
    }
    else {
      // A variable that is not an aggregation variable is an access error, never a null result.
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

    // The owner is replaced by the validated one before it is used for deletion or for the generic
    // default owner comparison below. ddb_del_current_val and ddb_del_cstic_nil/noinput skip this
    // step and use the caller's owner as passed.
    owner = m_ddb.validateOwnerForConfig((explc_owner)owner);

    // only normal variables hold values
    if (c_var instanceof ddbc_norm_c_variable) {

      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_VAL,
                                            binding );

      if (fact == null) {
        throw new exc_not_found( " " );        
      }

      // An external owner signals the update before the deletion request, so the signal is sent
      // even when the deletion later fails.
      if (owner.expl_get_knowledge_type().is_external())
        m_ddb.ddbx_signal_ext_update();

      // Delete fact for owner.
      if (fact.ddbx_request_fact_del(m_ddb, (explc_owner) owner)) {
        ((ddbc_norm_c_variable)c_var).ddbx_re_promote_default_values();
        // After a successful deletion, default values of this variable are re-promoted first, then
        // the ddbc-wide candidates. Both calls must follow every successful path.
        ddb_get_ddb().ddbx_process_candidates_for_re_promotion();
        return true;
      }
      else {
        // delete it via default owner
        if (!owner.equals(m_ddb.ddbx_get_generic_default_owner())) {
          // The retry with the generic default owner is skipped when owner already is that owner,
          // because it would repeat the same failed request.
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
      // A fact without external justifications was not derived from another instance, so there is
      // nothing to delegate to.
      if (extJusts == null)
        return false;

      // This starts true and is cleared by any failed nested deletion. If no justification
      // matches, nothing is deleted and the method still returns true.
      boolean returnValue = true;
      try
      {
        // The justifications are walked as a sequence. Any exception thrown anywhere in this walk,
        // including a failed cast or a failed nested deletion, is logged and turns the whole
        // result into false.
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

            // The deletion is re-issued at the instance that owns the trigger fact. The nested
            // call may in turn delegate further along its own trigger facts.
            final ddbc_inst  fromInst  = (ddbc_inst)extTriggerFact.ddb_get_inst();
            final Object factJustifications = extTriggerFact.tms_get_fact_justifications();
            final Enumeration factJustsEnum = cons_cell_ImprovementUtil.elements(factJustifications);

            // search for the owner to call the corresponding method
            while (factJustsEnum.hasMoreElements())
            {
              final tmsc_justification factJust =  (tmsc_justification)factJustsEnum.nextElement();
              // Only justifications whose owner matches the requesting owner are acted on. The
              // loop stops at the first match, so each trigger fact triggers at most one nested
              // deletion.
              if (factJust.tms_get_jst_owner().tms_matches_owner_p((tmsc_owner)owner))
              {
                // methodToCall selects which deletion is repeated at fromInst. An unrecognised
                // name performs no deletion but still leaves returnValue unchanged, so it can
                // count as success.
                if (methodToCall.equals("ddb_del_current_val"))
                {
                  if (!fromInst.ddb_del_current_val(cstic, owner))
                    returnValue = false;
                }
                else if (methodToCall.equals("ddb_del_val"))
                {
                  // binding is cast according to methodToCall. The caller must pass a cstic_value
                  // for "ddb_del_val" and a domain for "ddb_del_dom", otherwise the cast fails and
                  // the catch below returns false.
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
                  // For this mode the trigger fact itself is deleted, not a value at fromInst. It
                  // is wrapped in a one-element sequence and handed to the ddbc that owns its
                  // instance.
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
        return returnValue;
      }
      catch (Exception e)
      {
        logging.errorT(e.getMessage());
        return false;
      }
    }
    // Without an orch_inst no delegation is attempted, and the failed deletion is reported as
    // false.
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

    // Only single-valued variables have one current value to delete. Any other kind of variable is
    // an access error.
    if (c_var instanceof ddbc_s_c_variable) {
      ddbi_fact curr_fact = c_var.ddbx_get_property( ddbc_facet.C_VAL );
      // A single-valued variable without a current value reports exc_not_found instead of
      // returning false.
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

    // Only single- or multi-valued restrictable variables carry a domain fact.
    if (c_var instanceof ddbc_sr_c_variable
          || c_var instanceof ddbc_mr_c_variable) {

      // The domain fact is looked up by the given domain. A domain that does not match an existing
      // fact raises exc_not_found.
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

      // Property facts are stored with ddbc.C_TRUE as their value, so the lookup and the
      // delegation both use that binding.
      ddbi_fact fact = c_var.ddbx_find_fact( ddbc_facet.C_NIL_P,
                                            ddbc.C_TRUE );
      if (fact == null) {
        throw new exc_not_found( " " );
      }

      if (owner == null || owner.expl_get_knowledge_type().is_external())
        ddb_get_ddb().ddbx_signal_ext_update();

      // A failed owner deletion is followed directly by delegation, without a generic default
      // owner retry.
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

    // The owner is validated here before use, as in ddb_del_val and ddb_del_dom.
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

    // The variable is created if it is missing, and it is assumed to be a normal variable. Any
    // other variable type fails this cast with ClassCastException.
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
    // Allow and disallow filters exist only on ADT variables. A known cstic without a variable
    // returns false instead of raising an error.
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
    if (c_var instanceof ddbi_adt_variable) {
      // Type filters are stored by class uid, so the class is converted to the same cstic_value
      // form before the deletion.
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

    // Only C_VAL deletions affect the result. Failures to delete pricing factors, invisibility
    // facts or noinput facts are ignored.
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
        // Pricing factors are removed with the owner as passed. The fact deletions use the same
        // owner cast to explc_owner.
        if (c_var instanceof ddbc_pricing_c_variable) {
          ((ddbc_pricing_c_variable)c_var).ddbx_del_pricing_factors(owner);
        }
        c_var.ddb_del_properties(ddbc_facet.C_INV_P, owner_i);
        c_var.ddb_del_properties(ddbc_facet.C_NOINP_P, owner_i);
      }
    }
    return result;
  }

}

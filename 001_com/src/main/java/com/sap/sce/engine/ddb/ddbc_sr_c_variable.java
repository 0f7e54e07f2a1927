/*
 * Models a characteristic variable whose allowed values are kept as a domain facet (m_dom),
 * alongside value, nil, required, invisible, no-input and default facets that are created on
 * demand. When built with an external fact, the constructor seeds the domain with the type's
 * unconstrained domain, justified through that fact's trigger. Restricting, disallowing and
 * allowing values all add or delete domain properties. The user domain is computed by collecting
 * user, default, soft-sync and sometimes sync justifications of the value fact. It then simulates
 * deleting them, intersects the minimal in-fact domains, and reinstates the justifications before
 * leaving simulation mode.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;

import java.io.Serializable;
import java.util.Enumeration;

class ddbc_sr_c_variable extends ddbc_s_c_variable
                         implements Serializable {

  /**
   * Used only to write the user-domain runtime at debug level.
   */
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ddbc_sr_c_variable.class.getName());


  /**
   * Facets this variable reports; unlike the adt variable it includes C_DOM.
   */
  private static final ddbc_facets C_FACETS = new ddbc_facets( ddbc_facet.C_VAL,
                                                 ddbc_facet.C_DOM,
                                                 ddbc_facet.C_NIL_P,
                                                 ddbc_facet.C_REQ_P,
                                                 ddbc_facet.C_INV_P,
                                                 ddbc_facet.C_NOINP_P,
                                                 ddbc_facet.C_DEFAULT );

  /**
   * Set by the constructor when an external fact is given, or later by ddbx_enter_po_facts;
   * ddbx_find_or_create_facet_facts never creates it.
   */
  protected ddbc_rd_facts m_dom;
  

  protected ddbc_sr_c_variable ( ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact ) {
    super( inst, cstic, ex_fact );
    // Without an external fact no domain is seeded and m_dom stays null until ddbx_enter_po_facts
    // supplies it.
    if( ex_fact == null ) return;
    ddbc ddb = inst.ddb_get_ddb();
    cstic_type_descriptor descriptor = cstic.kb_get_type_descriptor();
    // The cast on the next statement needs a bdt type descriptor, since only it can make an
    // unconstrained domain.
    if( !( descriptor instanceof bdt_type_imp ) ) {
      ddbx_signal_error("ddbc_sr_c_variable", " non bdt cstic: ", cstic );
    }
    domain init_dom = ((bdt_type_imp) descriptor).make_unconstrained_domain();
    ddbc_rd_fact fact = new ddbc_rd_fact( ddb, init_dom );
    m_dom = new ddbc_rd_facts( this,  fact );
    explc_owner owner = ddb.ddbx_get_init_dom_owner();
 
    // The initial domain fact is justified through the external fact's trigger, so it depends on
    // that fact in the TMS.
    tmsc_trigger trigger = ex_fact.tms_get_singleton_trigger( ddb.ddb_get_tms() );
    fact.ddbx_trc_msg( ddb, 204, owner );
    // Justification type 16 is the same one ddbx_verify_new_value_in_dom uses for its singleton
    // domain.
    fact.ddbx_justify( ddb, owner, trigger,	16 );
    // The fact becomes current only after its trace message and justification are in place.
    fact.ddbx_make_fact_current( ddb );
  }


  protected boolean ddb_restrictable_p() {
    return true;
  }

  protected ddbc_facets ddb_get_variable_facets() {
    return C_FACETS;
  }

  public ddbi_fact_container ddbx_get_facet_facts( ddbc_facet facet ) {
    // Returns the existing container or null; unlike ddbx_find_or_create_facet_facts it creates
    // nothing.
    if( facet.equals( ddbc_facet.C_VAL ) ) return m_val;
    if( facet.equals( ddbc_facet.C_DOM ) ) return m_dom;
    if( facet.equals( ddbc_facet.C_NIL_P ) ) return m_nil_p;
    if( facet.equals( ddbc_facet.C_REQ_P ) ) return m_req_p;
    if( facet.equals( ddbc_facet.C_INV_P ) ) return m_inv_p;
    if( facet.equals( ddbc_facet.C_NOINP_P ) ) return m_noinp_p;
    if( facet == ddbc_facet.C_DEFAULT ) return m_default;
    return null;
  }

  /**
   * Creates each missing simple facet container lazily; the domain container is the exception and
   * signals an error when absent.
   */
  protected ddbi_fact_container ddbx_find_or_create_facet_facts( ddbc_facet facet ) {
    if( facet.equals( ddbc_facet.C_VAL ) ) {
      if( m_val == null ) m_val = new ddbc_s_facts();
      return m_val;
    }
    if( facet.equals( ddbc_facet.C_DOM ) ) {
      if( m_dom == null ) {
        ddbx_signal_error("ddbx_find_or_create_facet_facts"," domain facet for " + ddb_get_observable() );
      }
      return m_dom;
    }
    if( facet.equals( ddbc_facet.C_NIL_P ) ) {
      if( m_nil_p == null ) m_nil_p = new ddbc_s_facts();
      return m_nil_p;
    }
    if( facet.equals( ddbc_facet.C_REQ_P ) ) {
      if( m_req_p == null ) m_req_p = new ddbc_s_facts();
      return m_req_p;
    }
    if( facet.equals( ddbc_facet.C_INV_P ) ) {
      if( m_inv_p == null ) m_inv_p = new ddbc_s_facts();
      return m_inv_p;
    }
    if( facet.equals( ddbc_facet.C_NOINP_P ) ) {
      if( m_noinp_p == null ) m_noinp_p = new ddbc_s_facts();
      return m_noinp_p;
    }
    if( facet == ddbc_facet.C_DEFAULT ) {
      if( m_default == null ) m_default = new ddbc_s_facts();
      return m_default;
    }
    // Any facet not listed here is an error; the null return is reached only if the signal
    // returns.
    ddbx_signal_error("ddbx_find_or_create_facet_facts", facet , this );
    return null;
  }

  /**
   * The container must be a ddbc_rd_facts, or the cast throws ClassCastException.
   */
  protected void ddbx_enter_po_facts( ddbi_fact_container fs ) {
    m_dom = (ddbc_rd_facts) fs;
  }

  /**
   * Adds dom as a domain property under the given owner, trigger and justification type.
   */
  protected void ddbx_init_type_cstic_dom( domain dom, ddbi_fact fact, explc_owner owner, tmsc_trigger trigger, int jtype ) {
    ddb_add_property( ddbc_facet.C_DOM, dom, owner, trigger, jtype );
  }
 
  /**
   * Narrows the domain to the singleton {value}, owned by the singleton-domain owner, and always
   * reports success; e.g. value 5 adds domain {5}.
   */
  protected boolean ddbx_verify_new_value_in_dom( bdt_value value, ddbi_fact fact ) {
    // Restrict the domain to a singleton domain holding the new value
    cstic_type_descriptor descriptor = m_cstic.kb_get_type_descriptor();
    domain dom = ((bdt_type_imp) descriptor).make_empty_domain();
    dom.util_push( value );
    tmsc_trigger trigger = fact.tms_get_singleton_trigger( ddb_get_ddb().ddb_get_tms() );
    explc_owner owner = (explc_owner) ddb_get_ddb().ddb_get_tms().tms_find_or_create_owner(
                                       ddbc_kntype.C_DDB, 
                                       ddbc_segment.C_SINGLETON_DOMAIN, 
                                       (com.sap.sxe.tms.imp.tmsc_known) null,
                                       explc_owner.C_FACTORY );
    ddb_add_property( ddbc_facet.C_DOM, dom, owner, trigger, 16 );
    return true;
  }

  /**
   * Prepends a query pairing this cstic with its current domain binding; with no domain fact the
   * sequence is returned unchanged.
   */
  protected kb_class_query_seq ddbx_add_class_query_items( kb_class_query_seq cdr ) {
    ddbi_fact fact = ddbx_get_property( ddbc_facet.C_DOM );
    if( fact == null ) return cdr;
    return new kb_class_query_seq( 
             new kb_class_query( m_cstic, fact.ddb_get_binding() ),
             cdr );
  }

  
  protected void ddbx_restrict_dom( domain dom, explc_owner owner,
                                  tmsc_trigger trigger, int jtype ) {
    ddb_add_property( ddbc_facet.C_DOM, dom, owner, trigger, jtype );
  }   
                                                      
  /**
   * Same as the overload above, but passes isConfirmation through and returns the resulting fact.
   */
  protected ddbi_fact ddbx_restrict_dom( domain dom, explc_owner owner,
                                  tmsc_trigger trigger, int jtype, boolean isConfirmation) {
    return (ddbi_fact) ddb_add_property( ddbc_facet.C_DOM, dom, owner, trigger, jtype, isConfirmation);
  }

  protected void ddbx_disallow_val( cstic_value value, explc_owner owner,
                                  tmsc_trigger trigger, int jtype ) {
    // Disallowing a value adds the static domain minus that value; e.g. static {A,B,C} disallowing
    // B adds {A,C}. A null complement adds nothing.
    domain set_diff = ddbx_get_complement_of_static_dom( value );
    if( set_diff == null ) return;
    ddb_add_property( ddbc_facet.C_DOM, set_diff, owner, trigger, jtype );
  }

  /**
   * Returns null when no complement exists, otherwise the fact created for the complement domain.
   */
  protected ddbi_fact ddbx_disallow_val( cstic_value value, explc_owner owner,
                                  tmsc_trigger trigger, int jtype, boolean isConfirmation) {
    domain set_diff = ddbx_get_complement_of_static_dom( value );
    if( set_diff == null ) return null;
    return (ddbi_fact) ddb_add_property( ddbc_facet.C_DOM, set_diff, owner, trigger, jtype, isConfirmation);
  }

  /**
   * Allowing retracts the complement restriction this owner added for the value; a null complement
   * counts as success.
   */
  protected boolean ddbx_allow_val( cstic_value value, explc_owner owner ) {
    domain set_diff = ddbx_get_complement_of_static_dom( value );
    if( set_diff == null ) return true;
    return ddb_del_property( ddbc_facet.C_DOM, set_diff, owner );
  }

  public domain ddb_get_dom() {
    return (domain) ddb_get_property( ddbc_facet.C_DOM );
  }

 /**
  * Returns the current domain binding, except in the case described below.
  */
 public domain ddb_get_dom_20() {
  //  If the current domain is a DDB-justified singleton whose value is
  //  set by the user or by default, the domain of its single direct
  //  upper fact is returned instead.

  ddbc_rd_fact cfact = (ddbc_rd_fact) ddbx_get_property( ddbc_facet.C_DOM );
  domain idom = (domain) cfact.ddb_get_binding();

  // Non-null only when the domain holds exactly one value.
  cstic_value val = (cstic_value) idom.utilx_singleton_p();
	if( val != null && ddbc.ddb_has_justification_of_type( cfact, knowledge_type.C_DDB, true ) ) {
		ddb_fact vfact = ddb_find_fact( ddbc_facet.C_VAL, val );
		if( vfact != null &&
			(ddbc.ddb_has_justification_of_type( vfact, knowledge_type.C_USER, false ) ||
        ddbc.ddb_has_justification_of_type( vfact, knowledge_type.C_DEFAULT, false )) ) {
			Object uppers = cfact.po_direct_uppers();
			// With zero or several direct uppers the singleton domain is kept.
			if( cons_cell_ImprovementUtil.length( uppers ) == 1 ) 
      {
        idom = (domain) ((ddbi_fact) cons_cell_ImprovementUtil.first(uppers)).ddb_get_binding();				 
			}
		 }
	  }
	  return idom;  

  }
 
	/**
	 * Computes the domain as it would be without the user-, default- and soft-sync justifications
	 * of the value fact. Sync justifications are included only when the synchronization came from
	 * a user action.
	 */
	public domain ddb_get_user_dom(){
		domain current_dom = (domain) ddb_get_property( ddbc_facet.C_DOM );

		ddbi_fact fact = ddbx_get_property( ddbc_facet.C_VAL );
		// An empty domain or a missing value fact skips the simulation and returns the current
		// domain.
		if( ! current_dom.util_empty_domain_p() &&
				fact != null ) {
			ddbc ddb = ddb_get_inst().ddb_get_ddb();
			read_only_sequence ujusts = ddbc.ddbx_has_justifications_of_type( fact, knowledge_type.C_USER );
			read_only_sequence djusts = ddbc.ddbx_has_justifications_of_type( fact, knowledge_type.C_DEFAULT );
			read_only_sequence softJusts = ddbc.ddbx_has_justifications_of_type(fact, knowledge_type.C_SOFT_SYNC);
			read_only_sequence syncJusts = ddbc.ddbx_has_justifications_of_type(fact, knowledge_type.C_SYNC);

			vector vectJustifications = new vector();
			
			getAllJustification(vectJustifications, ujusts);
			getAllJustification(vectJustifications, djusts);
			getAllJustification(vectJustifications, softJusts);
			
			// Sync justifications count only when the KBO manager reports that the synchronization
			// was triggered by a user action.
			if (ddb.getKBOManagerRef().isSynchronizationTriggeredByUserAction(fact, ddb)) {
			    getAllJustification(vectJustifications, syncJusts);
			}
			
			// With nothing to retract, the simulation is skipped.
			if( vectJustifications.length() > 0 ) {
				return ddbx_get_user_dom( ddb, fact, vectJustifications, current_dom );
			} else { 
				return current_dom;
			}
		}else{
			return current_dom;
		}
	}
	
	/**
	 * Appends every element of justs to justsVector; a null sequence adds nothing.
	 */
	private void getAllJustification(vector justsVector, read_only_sequence justs) {
		if (justs != null) {
			Enumeration e = justs.elements();
			while(e.hasMoreElements()){
				justsVector.pushz(e.nextElement());
			}
		}
	}
	
	 private domain ddbx_get_user_dom( ddbc ddb, ddbi_fact fact, read_only_sequence justifications,
				  									domain current_dom ) {
		 fact.ddbx_trc_msg( ddb, 236 );
		 // ddbx_profile_user_dom_p always returns true, so the runtime is always measured and
		 // logged.
		 if( ddbx_profile_user_dom_p() ) { 
			 domain result = null;

			 long t0 = System.currentTimeMillis();
				 result = ddbx_get_user_dom_4( ddb, fact, justifications, current_dom );
			 long t1 = System.currentTimeMillis();
			 ddbx_print_user_dom_runtime( t1 - t0 );
			 return result;
		 } else {
				 return ddbx_get_user_dom_4( ddb, fact, justifications, current_dom );
		 }
	 }

	 private boolean ddbx_profile_user_dom_p() {
		 return true;
	 }

	 private void ddbx_print_user_dom_runtime( long time ) {
		 String msg = "User dom for " + m_cstic.expl_get_text() + " : " + time + " ms";
		 logging.debugT(msg);
	 }
	 
	 /**
	  * Simulates the deletion of the given justifications, reads the resulting
	  * domain and reinstates the justifications afterwards.
	  */
	 private domain ddbx_get_user_dom_4( ddbc ddb, ddbi_fact fact, read_only_sequence justifications,
	  									domain current_dom ) {
		 // If simulation mode cannot be entered, the current domain is returned unchanged.
		 if( !ddb.ddbx_set_simulation_mode( true ) ) {
			 return current_dom;
		 }
		 ddb.ddbx_simulate_fact_del( fact, justifications );
//		 get result from minimal infacts
 		 domain result = ddbx_get_simulated_domain();
		 // Justifications are reinstated before simulation mode is left, restoring the state from
		 // before the call.
		 ddb.ddb_get_tms().tms_reinstate_justifications(justifications);
		 ddb.ddbx_set_simulation_mode( false );
  		 
		 return result;
	 }
	 
	 // Intersection of the domains of the minimal in-facts, or null if there are none.
   private domain ddbx_get_simulated_domain() {
	   // E.g. minimal in-facts {A,B,C} and {B,C,D} intersect to {B,C}; none yields null, which
	   // ddb_get_user_dom then returns.
	   ddbc_fact_seq mfacts = m_dom.ddbx_get_minimal_in_facts();
	   if (mfacts.length() == 0) {
		   return null;
	   }else if( mfacts.length() == 1 ) {
		   ddbc_rd_fact dfact = (ddbc_rd_fact) mfacts.first();
		   return (domain) dfact.ddb_get_binding();
	   }else{
		   domain result= null;
		   ddbc_rd_fact fact;
		   domain idom;
		   Enumeration e = mfacts.elements();
		   while (e.hasMoreElements()) {
			   fact = (ddbc_rd_fact) e.nextElement();
				 idom = (domain) fact.ddb_get_binding();
				 
				 // The first domain seeds the accumulator; each later one is intersected into it.
				 if( result == null ) {
					 result = idom;
					 continue;
				 }
				 result = idom.util_intersection( result );
		   }
		   return result;
	   }
   }

}

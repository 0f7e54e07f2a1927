package com.sap.sce.engine.evcl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_inst_seq;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.ddb.ddbc_variable;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_decomp_item_seq;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;
import java.util.Enumeration;

public class evcl_service implements cleanable, Serializable {
	private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle( evcl_service.class.getName() );
    //  traversation order    
    public static final int C_BREADTH_FIRST_ORDER = 0;
    public static final int C_DEPTH_FIRST_ORDER   = 1;
    
    
    // PMS performance monitoring scenario ids     
	private static final int C_PMS_EVCL = 300;
    
    //  singleton for domain { 1 }
    private static final domain C_SINGLETON_ONE = xnumeric_singleton( util_api.util_get_int_value( 1 ) );        

    //  empty cstic sequence
    private static final read_only_sequence C_EMPTY_CSTIC_SEQ = new linked_list(); 

    //  indicates whether constraint processing should be interrupted during execution of procedures
    //  => see OSS 984831 for further details 
    private static Boolean C_CSTR_INTERRUPTED = null; 

    //
    //  instance data
    //   
    
    //  ddb the evaluations are performed for
    private ddbc m_ddb = null;

    //  associated trace task (NULL if inactive)
    private trcc m_trc = null;
    
    //
    //  evaluation root
    //
    
    //  root instance
    private ddbc_inst m_root = null; 

    //  root instance in sequence (initialized by evcl_set_root())
    private ddbc_inst_seq m_root_seq = null;

    //
    //  generic owners for evaluation
    //
    
    //  owner of values which procedures shall not overwrite
    private explc_owner m_proc_sel_owner = null;

    //  owner for realization of procedures with event $enter
    private explc_owner m_enter_proc_owner = null;

    //  owner for realization of procedures with event $check
    private explc_owner m_check_proc_owner = null;

    //  owner for realization of procedures with event $selection
    private explc_owner m_selection_proc_owner = null;

    //  owner for realization of procedures with event $pricing
    private explc_owner m_pricing_proc_owner = null;

    //  owner for deactivation of cstics if preconditions are violated
    private explc_owner m_cstic_precond_owner = null;

    //  owner for realization of cstic selection conditions
    private explc_owner m_cstic_selcond_owner = null;

    //  owner for realization of decomposition item selection conditions
    private explc_owner m_decomp_item_selcond_owner = null;
    
    // owner of the current evcl event
    private explc_owner m_proc_event_owner = null;

    //  trigger which is always set to true
    private tmsc_trigger m_empty_trigger = null;

    //______________________________________________________________________//

    //  constructor

    public evcl_service( ddbc ddb, kbrti_internal kb, trcc trc )
    //
    //  PARAMS: ddb -  ddb the evaluations are applied to 
    //          kb - knowledge base the evaluations are performed for (may be NULL) 
    //          trc - associated trace task (may be NULL)
    //
    {
        m_ddb = ddb;
        m_trc = trc;
        evclx_init( kb );
    }

    //______________________________________________________________________//
    
    //  cleanable interface

    public void clean()
    {
        m_ddb = null;
        m_trc = null;
        m_root = null;
        m_root_seq = null;
        m_empty_trigger = null;        
        evclx_clean_generic_owners();
    }
    
	//______________________________________________________________________//
    
    //  get/set methods

    public trcc get_trace_object()
    //
    //  RETURNS associated trace task (NULL if inactive)
    //
    {
        return m_trc;
    }

	public void set_trace_object( trcc trace )
	//
	//  PARAMS: trace - associated trace task (NULL if inactive)
	//
	{
		m_trc = trace;
	}	

	//______________________________________________________________________//
    
    //  generic owner handling 

	private void evclx_init_generic_owners()
	//
	//  initializes generic owners
	//
	{
        //  access tms of ddb
        tmsc tms = m_ddb.ddb_get_tms();

		//	procedure selection owner of BOM items / configuration profile
		m_proc_sel_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_KB,
																	   ddbc_segment.C_BOM,
                                                                       null, explc_owner.C_FACTORY );	

		//  explication owner for evaluation of $enter procedures
		m_enter_proc_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PROCEDURE,
                                                                         evcl_event.C_ENTER,
																		 null, explc_owner.C_FACTORY );
																		 
		//  explication owner for evaluation of $check procedures
		m_check_proc_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PROCEDURE, 
																		 evcl_event.C_CHECK,
																		 null, explc_owner.C_FACTORY );
																		 
		//  explication owner for evaluation of $selection procedures
		m_selection_proc_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PROCEDURE, 
																			 evcl_event.C_SELECTION,
																			 null, explc_owner.C_FACTORY );
                                                                      
		//  explication owner for evaluation of $pricing procedures
		m_pricing_proc_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PROCEDURE, 
                                                                           evcl_event.C_PRICING,
                                                                           null, explc_owner.C_FACTORY );                      
																			 
		//  owner for realization of decomposition item selection conditions
		m_decomp_item_selcond_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_SELECTION_CONDITION, 
																				  ddbc_segment.C_DECOMP_ITEM,
                                                                                  null, explc_owner.C_FACTORY );

        //	owner for realization of cstic selection conditions        
		m_cstic_selcond_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_SELECTION_CONDITION,
																		    ddbc_segment.C_CSTIC,
																			null, explc_owner.C_FACTORY );																		
																			
		//	owner for deactivation of cstics which do not satisfy their precondition
		m_cstic_precond_owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PRECONDITION,
                                                                            ddbc_segment.C_CSTIC,
                                                                            null, explc_owner.C_FACTORY );        										
	}

	void evclx_clean_generic_owners() 
	{
		m_proc_sel_owner = null;
		m_enter_proc_owner = null;
		m_check_proc_owner = null;
		m_selection_proc_owner = null;	
		m_pricing_proc_owner = null;	  		
        m_cstic_precond_owner = null;
		m_cstic_selcond_owner = null;
		m_decomp_item_selcond_owner = null;
		m_proc_event_owner = null;
	}

	//______________________________________________________________________//
	
	//  initialization

	public void evcl_set_root( ddbc_inst root )
    //
    //  sets the evaluation root instance
    //
    //  PARAMS: root -  evaluation root instance
    //
	{
		// The old root is cleared first, so a null argument leaves no root set and
		// evcl_configure_result then fails.
		m_root = null;
		m_root_seq = null;
        
        if (root == null) {
            throw new NullPointerException("evcl_set_root: root instance not specified");
        }
        			
        m_root = root;
		
        //  init root sequence
        m_root_seq = new ddbc_inst_seq();
		// The one-element sequence is the starting level for breadth-first configuration.
		m_root_seq.pushz( m_root ); 
	}

    //
    //  result configuration
    //
    
    public void evcl_configure_result( int traversation_order ) throws exc_access_error
    //
    //  PARAMS: traversation_order - order of configuration (breadth-first / depth-first)
    //
    //  PRE: - evaluation root must be set by evcl_set_root()
    //
    {
		//  check if evaluation root has been set
		if (m_root == null) {
			throw new exc_access_error("evcl_configure_result: root not specified");
		}
        
        // Any value other than the two order constants is rejected.
        switch (traversation_order) {
            
            case C_BREADTH_FIRST_ORDER: 
                evclx_configure_insts(m_root_seq);
            break;
            case C_DEPTH_FIRST_ORDER:
                evclx_configure_inst(m_root, C_DEPTH_FIRST_ORDER); 
            break;
            default:
                throw new exc_access_error("Invalid traversation order : " + traversation_order);
            
        }
    }

    /**
     * Configures all given instances before moving to their parts, so each level is finished
     * before the next; recursion ends when a level has no parts.
     */
    void evclx_configure_insts(ddbc_inst_seq insts) 
    //  configures decompositions of <insts>  
    {
        if (insts == null) {
            throw new NullPointerException("evcl_configure_insts: instances not specified");
        }
        
        //  terminate recursion if no instances are passed on     
        if (insts.length() == 0) {
            return;
        }
            
        //  configure instances
        Enumeration e = insts.elements();
        
        while (e.hasMoreElements()) {
                        
            ddbc_inst inst = (ddbc_inst) e.nextElement();
			evclx_configure_inst(inst,C_BREADTH_FIRST_ORDER); 
        }
            
        //  recursively configure part instances
        ddbc_inst_seq parts = insts.ddb_get_parts();
        evclx_configure_insts(parts);
    }

    void evclx_configure_inst( ddbc_inst inst, int traversation_order ) 
    //  configures decomposition of instance <inst> and dependent part
    //  instances
    {
       //  test if instance is specializable
       if (inst.ddb_auto_specializable_p()) {
           inst.ddb_auto_specialize_inst();
       }

        // evaluation of $enter procedures is always performed
        evclx_inst_procedures(inst,evcl_event.C_ENTER);

        //  check if decomposition domains of instance have to be evaluated
        if (inst.ddb_get_decomp() != null) {
           evclx_decompose_inst(inst,traversation_order);
        }
    }
   
    //
    //  signalling of events
    //

    public void evcl_signal_inst_event( ddb_inst inst, evcl_event event ) throws exc_unknown_inst, exc_access_error
    //  Sig: signals event <event> for instance <inst>
    //
    //  INPUT: inst - instance for which event shall be signalled
    //
    //  PRE: inst must be a part instance
	{
        try {
	        //  check parameters
	        if ( inst == null ) {
                throw new NullPointerException("evcl_signal_inst_event: instance not specified");
	        }
			if ( event == null ) {	
				throw new NullPointerException("evcl_signal_inst_event: event not specified");	
			}
	        if ( ! inst.ddb_is_part_inst_p() ) {
	            throw new exc_access_error("evcl_signal_inst_event: " + inst + " not a part instance");
	        }
	        evclx_signal_inst_event( (ddbc_inst) inst, event );
        }
        catch (RuntimeException ex) {
            logging.traceThrowableT(logging.getSeverityError(), 
            					"evcl_signal_inst_event for inst/event="+inst+"/"+event, ex);
            throw ex;
        }
    }
	
    void evclx_signal_inst_event( ddbc_inst inst, evcl_event event )
    //  event :: $check,$enter,$pricing,$selection 
    {
        // $check and $enter re-check cstic preconditions after their procedures; $selection may
        // unspecialize instead; $pricing only runs procedures.
        if (event.equals(evcl_event.C_CHECK)) {
            //  evaluate $check procedures for <inst> 
            evclx_inst_procedures(inst,event);    
            
            //  check preconditions of cstics of <inst>
            evclx_chk_inst_cstics(inst);
        }
        else if (event.equals(evcl_event.C_ENTER)) {
            //  evaluate $enter procedures for <inst>
            evclx_inst_procedures(inst, event);

            //  check preconditions of cstics of <inst>
            evclx_chk_inst_cstics(inst);    
        }
        else if (event.equals(evcl_event.C_SELECTION)) {
            //  evaluate $selection procedures for <inst>
            evclx_inst_procedures(inst, event);

            //  unspecialize instance if its specialization has become invalid
            if ( inst.ddb_auto_specializable_p() &&
                  inst.ddb_specialization_invalid_p() ) {
                inst.ddb_auto_unspecialize_inst();
            }
        }
        else if (event.equals(evcl_event.C_PRICING)) {
            //  evaluate $pricing procedures for <inst>
            evclx_inst_procedures(inst, event);
        }
        else {
            throw new exc_internal_error("evclx_signal_inst_event: invalid event " + event);
        }
    }

    //
    //  procedure handling

    void evclx_inst_procedures( ddbc_inst inst, evcl_event event )
    //  evaluates procedures of type <event> which correspond to instance <inst>
    //
    //  event :: $check,$enter,$pricing,$selection
    //  PARAM: inst  - instance to get procedures for
    //         event  - $enter, $check, $selection or $pricing
    {
		// The current event owner is recorded before procedures run so it can be queried during
		// their evaluation.
		explc_owner proc_evnt_owner = evclx_get_generic_proc_owner(event); 
        setM_proc_event_owner(proc_evnt_owner);

		// Procedure statistics are interrupted here and must be continued on every exit; the early
		// return for non-product types continues them itself, and a new return path has to do the
		// same.
		m_ddb.ddb_get_stat().stat_interrupt_pr();
		
			// $enter first removes values and facets held by the event owner, the cstic
			// precondition owner and the cstic selection condition owner, so all of them are
			// re-derived; other events only remove values held by their own event owner.
			if (event.equals(evcl_event.C_ENTER)){
				inst.ddbx_del_cstics_values_and_facets(proc_evnt_owner,
                                         m_cstic_precond_owner,m_cstic_selcond_owner);
			} else {
        		inst.ddb_del_cstics_values(proc_evnt_owner);
			}
        


        ddbc_inst parent = null;
		Enumeration procedures = null;
	
		// For $selection the procedures come from the parent's decomposition and this instance's
		// item, so the instance must have a parent; without one this throws instead of falling
		// back to the root.
		if (event.equals(evcl_event.C_SELECTION)) { 
		
	        parent = (ddbc_inst) inst.ddb_get_parent();
	        
	        if (parent == null) {
	            throw new exc_internal_error(
	                    "evcl_inst_procedures, event $selection: " +
	                    inst + " not a selectable part instance"
	                    );
	        }
	
	        //
	        //  get procedures selectable for decomposition item of <inst>
	        //
	        
	        kb_decomp decomp = parent.ddb_get_decomp(); 
	        oo_class itype = (oo_class) parent.ddb_get_inst_type();        
	        kb_decomp_item decomp_item = inst.ddb_get_decomp_item();
	        
			procedures = evcl_kb.evcl_get_procedures( itype, decomp, decomp_item );
		} else {
			//
	        //  get procedures corresponding to the instances type
	        //  
	        
	        kb_type itype = inst.ddb_get_inst_type(); 
	       
	        // Typeless, generic and logical instances carry no procedures, so only product types
	        // reach the procedure lookup.
	        if (!(itype instanceof kb_product)) { 
				//	typeless, generic and logical instances do not have any procedures
                m_ddb.ddb_get_stat().stat_continue_pr();
				return;
	        }            
	        procedures = evcl_kb.evcl_get_procedures( (kb_product) itype, event);
			parent = (ddbc_inst) inst.ddb_get_parent();
			// A top-level instance has no parent, so the root stands in as parent for procedure
			// evaluation.
			if (parent == null) {
				parent = m_root;
			} 
		}
		tmsc tms = m_ddb.ddb_get_tms();
            
		//  process all procedures
            
		while ( procedures.hasMoreElements() ) {

			evcl_procedure proc = (evcl_procedure) procedures.nextElement();
            
			//  evaluate procedure
            explc_owner owner = (explc_owner) tms.tms_find_or_create_owner( ddbc_kntype.C_PROCEDURE,
                                                                            event, proc, explc_owner.C_FACTORY );
            // With constraint interruption on, the PMS scenario is interrupted around each
            // evaluation and continued after it; an exception inside the evaluation skips the
            // continue.
            if(!evclx_cstr_interrupted()) {
				proc.evcl_evaluate( m_root, parent, inst, owner, m_trc );
			} else {
        		//	interrupt PMS. It will be interrupted in constraint engine as well!
        		m_ddb.pms_interrupt(C_PMS_EVCL);
				proc.evcl_evaluate( m_root, parent, inst, owner, m_trc );
        		m_ddb.pms_continue(C_PMS_EVCL);
			}
		}
        m_ddb.ddb_get_stat().stat_continue_pr();
    }

    //  get generic procedure owner for event <event>
	public explc_owner evclx_get_generic_proc_owner(evcl_event event) {
        
		if (event.equals(evcl_event.C_SELECTION)) {
			return m_selection_proc_owner;
		} else if (event.equals(evcl_event.C_ENTER)) {	
			return m_enter_proc_owner;
		} else if (event.equals(evcl_event.C_CHECK)) {
	        return m_check_proc_owner;
		} else if (event.equals(evcl_event.C_PRICING)) {
            return m_pricing_proc_owner;
		}
		// Only the four procedure events have a generic owner; any other event throws.
		throw new exc_internal_error("evclx_get_generic_proc_owner: invalid event " + event);
	}       
      
    //
    //  cstic preconditions
    //
    
    void evclx_chk_inst_cstics(ddbc_inst inst) 
    //  checks cstic preconditions of instance <inst>
    //
    //  This includes preconditions for values which are currently
    //  set for <inst>  
    {                        
        //  cast instance type to class
        oo_class itype = (oo_class) inst.ddb_get_inst_type();
            
        //  get list of cstics of <inst>
        kb_cstic_seq cstics = inst.ddb_get_inst_cstics();

        //  get parent of instance, root if there is none
        ddbc_inst parent = (ddbc_inst) inst.ddb_get_parent();
        if (parent == null) {
	        parent = m_root;
        }  
    
        //	interrupt PMS. It will be interrupted in constraint engine as well!
        m_ddb.pms_interrupt(C_PMS_EVCL);

        //  check cstic preconditions for each cstic of <inst>
        Enumeration e = cstics.elements();

        while ( e.hasMoreElements() ) {
            kb_cstic cstic = (kb_cstic) e.nextElement();
                 
            //  evaluate precondition of cstic
            if ( evclx_cstic_preconditions(inst, parent, itype, cstic) ) {

                evclx_cstic_selection_conditions(inst, parent, itype, cstic);
            }

            //  evaluate preconditions attached to previously selected values
            evclx_cstic_values_preconditions(inst, parent, itype, cstic);
        }

        //	continue PMS.
        m_ddb.pms_continue(C_PMS_EVCL);
    }

	/**
	 * Kinds other than 1 to 4 always count as satisfied. On the first failing precondition the
	 * cstic is set nil and invisible under an owner tied to that precondition, and the remaining
	 * preconditions are not evaluated.
	 */
	boolean evclx_cstic_preconditions( ddbc_inst inst, ddbc_inst parent, oo_class itype, kb_cstic cstic )
	//  returns true if the cstic-preconditions are satisfied, else false.
	{
		//  only cstics of kinds 1 to 4 can become invisible
		int kind = cstic.kb_get_kind();
		if (kind == 1 ||
			kind == 2 ||
			kind == 3 ||
			kind == 4) {
				
			//  get preconditions of <cstic>
			Enumeration preconds = evcl_kb.evcl_get_preconditions( itype, cstic );

			while ( preconds.hasMoreElements() ) {

				evcl_precondition precond = (evcl_precondition) preconds.nextElement();
                    
				if (!precond.evcl_satisfied_p(m_root, parent, inst, m_trc)) {
                    explc_owner owner = (explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner( 
                                                                                      ddbc_kntype.C_PRECONDITION, 
                                                                                      ddbc_segment.C_CSTIC,
                                                                                      precond, explc_owner.C_FACTORY );                            		
						inst.ddb_set_cstic_nil( cstic, owner );
                        inst.ddb_set_cstic_invisible( cstic, owner );
						
						return false;
				}
			}
		}
		return true;
	}        

	/**
	 * Only the first satisfied selection condition sets the cstic required; later ones are not
	 * evaluated, so their order decides the owner.
	 */
	void evclx_cstic_selection_conditions( ddbc_inst inst, ddbc_inst parent, 
										   oo_class itype, kb_cstic cstic )
	//  evaluate the selection conditions of the cstic and set the cstic required
	//  by the first one which evaluates to true
	{
		//  only cstics of kinds 1 to 4 can become REQ by SELECTION-CONDITIONS
		int kind = cstic.kb_get_kind();
		if (kind == 1 ||
			kind == 2 ||
			kind == 3 ||
			kind == 4) 
		{

			//  get selection conditions of <cstic>
			Enumeration selconds = evcl_kb.evcl_get_selection_conditions( itype, cstic );

			while ( selconds.hasMoreElements() ) {

				evcl_selection_condition selcond = 
						(evcl_selection_condition) selconds.nextElement();
                    
				if (selcond.evcl_satisfied_p(m_root, parent, inst, m_trc, cstic)) {
                    explc_owner owner = (explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner( 
                                                                  ddbc_kntype.C_SELECTION_CONDITION, 
                                                                  ddbc_segment.C_CSTIC, selcond,
                                                                  explc_owner.C_FACTORY );
						inst.ddb_set_cstic_req( cstic, owner );
						break;
					}
				}
			}
       }

	/**
	 * Only kinds 1 and 2 with a bdt type descriptor are checked; for the others existing
	 * precondition conflicts are left untouched.
	 */
	void evclx_cstic_values_preconditions( ddbc_inst inst, ddbc_inst parent,
										   oo_class itype, kb_cstic cstic )
	//	remarks: evaluated only for bdt-discrete cstics
	//  added feature: add conflicts against preconditions attached to values (logical errorlevel)
	{
		int kind = cstic.kb_get_kind();
		if ((kind != 1) && (kind != 2))
			return;

		//  <cstic> must be bdt-discrete
		if (!cstic.kb_has_bdt_type_descriptor_p()) {
			return;		
		}
			
        ddbc_variable variable = inst.ddb_get_variable(cstic);

		//  maintain conflicts for values of <cstic>. We delete any conflict
        m_ddb.ddb_del_conflict( ddbc_kntype.C_PRECONDITION, variable, null );
            
		//  get selected values of <cstic>
		read_only_sequence values = inst.ddb_get_values( cstic );

		//  check preconditions of previously selected values
		Enumeration e = values.elements();

		while ( e.hasMoreElements() ) {

			bdt_value value = (bdt_value)e.nextElement();
			evclx_cstic_value_preconditions( inst, parent, itype, cstic, value, variable );
		}

		return;
	}

	void evclx_cstic_value_preconditions( ddbc_inst inst, ddbc_inst parent, oo_class itype,
										  kb_cstic cstic, bdt_value value, ddbc_variable variable )
	//  explication of value-preconditions.
	{
		// Only the first violated precondition of a value yields a conflict.
		evcl_precondition precond = evcl_value_precond_violated_p( inst, parent, itype, cstic, value );
		if (precond != null) 
		{
            explc_owner owner = (explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner( 
                                                                          ddbc_kntype.C_PRECONDITION, 
														                  variable, precond,
                                                                          explc_owner.C_FACTORY );
			// The cast assumes the fact found for a selected value also implements tmsi_fact.
			ddb_fact fact = 
				inst.ddb_find_fact( cstic, ddbc_facet.C_VAL, value);
			tmsc_trigger trigger = 
				((tmsi_fact)fact).tms_get_singleton_trigger(m_ddb.ddb_get_tms());
            //  add conflict: logical errorlevel
            m_ddb.ddb_add_conflict( owner, trigger, 32 );	
		}
	}

	/**
	 * Returns the first violated precondition of the value in knowledge base order, or null if all
	 * hold or none exist.
	 */
	public evcl_precondition 
	evcl_value_precond_violated_p( ddbc_inst inst, ddbc_inst parent, oo_class itype,
									   kb_cstic cstic, bdt_value value )
	{
		//  get preconditions of <value>
		Enumeration preconds = evcl_kb.evcl_get_preconditions( itype, cstic, value );

		while ( preconds.hasMoreElements() ) {

			evcl_precondition precond = (evcl_precondition)preconds.nextElement();

			if (!precond.evcl_satisfied_p(m_root, parent, inst, m_trc)) {
					return precond;
			}
		}
		return null;	
	}

    /**
     * Unlike evclx_chk_inst_cstics this only applies cstic preconditions; selection conditions and
     * value preconditions are not evaluated.
     */
    void evclx_cstics_preconditions(ddbc_inst inst) 
    //  checks cstic preconditions of instance <inst>
    {                        
        //  cast instance type to class
        oo_class itype = (oo_class) inst.ddb_get_inst_type();
            
        //  get list of cstics of <inst>
        kb_cstic_seq cstics = inst.ddb_get_inst_cstics();

        //  get parent of instance, root if there is none
        ddbc_inst parent = (ddbc_inst) inst.ddb_get_parent();
        if (parent == null) {
	        parent = m_root;
        }  
    
        //	interrupt PMS. It will be interrupted in constraint engine as well!
        m_ddb.pms_interrupt(C_PMS_EVCL);

        //  check cstic preconditions for each cstic of <inst>
        Enumeration e = cstics.elements();

        while ( e.hasMoreElements() ) {
            kb_cstic cstic = (kb_cstic) e.nextElement();
                 
            //  evaluate precondition of cstic
            evclx_cstic_preconditions(inst, parent, itype, cstic);
        }

        //	continue PMS.
        m_ddb.pms_continue(C_PMS_EVCL);
    }

	public boolean evcl_cstic_has_preconditions_p( ddbc_inst inst, kb_cstic cstic )
	{
		//  cast instance type to class
		oo_class itype = (oo_class) inst.ddb_get_inst_type();

		//  get preconditions of <cstic>
		Enumeration e = evcl_kb.evcl_get_preconditions( itype, cstic );
		return e.hasMoreElements();
	}

	public boolean evcl_cstic_has_selection_conditions_p( ddbc_inst inst, kb_cstic cstic )
	{
		//  cast instance type to class
		oo_class itype = (oo_class) inst.ddb_get_inst_type();
		
		//  get selection conditions of <cstic>
		Enumeration e = evcl_kb.evcl_get_selection_conditions( itype, cstic );

		return e.hasMoreElements();
	}


	public boolean evcl_cstic_has_value_preconditions_p( oo_class itype, kb_cstic cstic )
	{
		return evcl_kb.evcl_cstic_has_value_preconditions_p(itype, cstic);
	}

    //
    //  instance and decomposition handling
    //  

    public void evclx_decompose_inst( ddbc_inst inst, int traversation_order )
    {

        //  get class and decomposition of instance 
        oo_class itype = (oo_class) inst.ddb_get_inst_type();
        kb_decomp decomp = inst.ddb_get_decomp();

        //  process each decomposition item
        kb_decomp_item_seq decomp_items = decomp.kb_get_decomp_items();
		Enumeration e = decomp_items.elements();
        
        while ( e.hasMoreElements() ) {
                
            kb_decomp_item decomp_item = (kb_decomp_item) e.nextElement();
			evclx_decompose_inst( inst, itype, decomp, decomp_item, traversation_order );                           
        }
    }
	 
    void evclx_decompose_inst( ddbc_inst inst, oo_class itype,
							   kb_decomp decomp, kb_decomp_item decomp_item, int traversation_order)
    {
        
        //  check if initial top selection is necessary
        domain dom = decomp_item.kb_get_pos_domain();

        // A position domain of exactly {1} means the part is always present, so no selection is
        // made for it; only the $selection events and recursion below run.
        if (!dom.equals(C_SINGLETON_ONE)) {

            //  get selection conditions attached to decomposition item
            Enumeration selconds = evcl_kb.evcl_get_selection_conditions( itype, decomp, decomp_item );
                
            if ( selconds.hasMoreElements() ) {                

                //  evaluate selection conditions until part instance has been created
                boolean result = false;
                
                while ( selconds.hasMoreElements() ) {

                    evcl_selection_condition selcond = (evcl_selection_condition) selconds.nextElement();

					// For decomposition items the owning instance is passed in the parent position
					// and no instance is passed, since the part may not exist yet.
					if (selcond.evcl_satisfied_p(m_root, inst,
							null, m_trc, decomp_item)) {

                        explc_owner owner = (explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner( 
                                                                   ddbc_kntype.C_SELECTION_CONDITION, 
                                                                   ddbc_segment.C_DECOMP_ITEM, selcond,
                                                                   explc_owner.C_FACTORY );

						// Only the first satisfied condition creates the part; its owner depends
						// on that condition.
						inst.ddb_find_or_create_part_inst( decomp_item, C_EMPTY_CSTIC_SEQ,
                                                           owner, m_empty_trigger, 32 );
						result = true;
						break;		
					}
				}

                //  has no selection condition evaluated to true, we delete all part instances of
                //  the corresponding decomposition item
				if (!result) {

                    ddb_inst_seq parts = inst.ddb_get_parts( decomp_item );

                    Enumeration e = parts.elements();

                    while ( e.hasMoreElements() ) {
                        ddb_inst xpart = (ddb_inst) e.nextElement();
                        xpart.ddb_del_inst( m_decomp_item_selcond_owner );
                    }
				}
            }
            else {

                //   perform an initial top selection of the part instance set
                inst.ddb_find_or_create_part_inst( decomp_item, C_EMPTY_CSTIC_SEQ, m_proc_sel_owner,
                                                   m_empty_trigger, 32 );
            }
        }
        
        //  evaluate selection procedures of all part instances of decomposition item
        ddb_inst_seq new_parts = inst.ddb_get_parts( decomp_item );
            
        Enumeration e = new_parts.elements();
            
        while ( e.hasMoreElements() ) {
            ddbc_inst xpart = (ddbc_inst) e.nextElement();
            evclx_signal_inst_event( xpart, evcl_event.C_SELECTION );
        }

        //  use depth first order for recursive instance configuration
        if ( traversation_order == C_DEPTH_FIRST_ORDER ) {
            e = new_parts.elements();

            while ( e.hasMoreElements() ) {
                ddbc_inst xpart = (ddbc_inst) e.nextElement();
                evclx_configure_inst( xpart , traversation_order);
            }
        }
    }

    //______________________________________________________________________//

    //  domain {1}

    static xnumeric_interval xnumeric_singleton( numeric_value value )
    //
    //  CONV: xnumeric_interval( xnumeric_bound(value,2), xnumeric_bound(value,2) )
    //
    {
        // Both bounds share one bound object; with bound kind 2 the interval holds just the given
        // value, giving the domain {1} used for position domains.
        xnumeric_bound lower = new xnumeric_bound( value, 2 );
        xnumeric_bound upper = lower;
        return new xnumeric_interval( lower, upper );
    }
    
    //______________________________________________________________________//

    //  initialization

    private void evclx_init( kbrti_internal kb )
    //
    //  initializes evcl service
    //
    //  PARAMS: kb - knowledge base object of the service
    //
    {
        // The true trigger must be fetched before any part creation uses it, and the owners need
        // the ddb set by the constructor.
        m_empty_trigger = m_ddb.ddb_get_tms().tms_get_true_trigger();

        //  init generic owners
        evclx_init_generic_owners();        
    }

	/**
	 * The setting is read once and cached in a static, so later changes to the engine setting have
	 * no effect for the life of the class; the warning is logged only on that first read and only
	 * when interruption is on.
	 */
	private static boolean evclx_cstr_interrupted() {
		if (C_CSTR_INTERRUPTED == null) {
			boolean result = engine_settings.isCstrInterruptOn();
			if (result) {
				//  write a warning to the log 
				String msg = "Constraint processing is interrupted in procedures (see OSS 984831)";
				logging.warningT(msg);
			}
			C_CSTR_INTERRUPTED = new Boolean(result);

		}
		return C_CSTR_INTERRUPTED.booleanValue();
	}
	/**
	 * Returns the m_proc_event_owner.
	 * @return explc_owner
	 */
	public explc_owner getM_proc_event_owner() {
		return m_proc_event_owner;
	}

	/**
	 * Sets the m_proc_event_owner.
	 * @param m_proc_event_owner The m_proc_event_owner to set
	 */
	public void setM_proc_event_owner(
		explc_owner m_proc_event_owner) {
		this.m_proc_event_owner = m_proc_event_owner;
	}

}

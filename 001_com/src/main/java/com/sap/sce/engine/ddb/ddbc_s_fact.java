package com.sap.sce.engine.ddb;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.pms.pmsc;
import com.sap.sce.engine.pms.pmsw;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_s_fact;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * A simple fact: one binding of one facet of a variable, held by the TMS, whose status (null,
 * CURRENT, HIDDEN or DELETED) decides whether it is visible to the variable and matched in the
 * pattern matcher.
 */
public class ddbc_s_fact extends tmsc_s_fact implements ddbi_fact
{
	protected ddbc_variable m_var;
	protected ddbc_facet m_facet;
	protected cstic_value m_binding;
	protected ddbc_status m_status;
	protected boolean m_registered_tam_p;
	protected DdbcExtReference extRefObj;

	/**
	 * Non-null only for default facts; it may name a second facet container that also holds this
	 * fact, which is why deletion removes it from both containers.
	 */
	protected ddbc_facet m_default_facet;
	
	
	protected ddbc_s_fact( ddbc ddb
						 , ddbc_variable var
						 , ddbc_facet facet
						 , cstic_value binding
						 )
	{
		// Passes false to the TMS base constructor and then registers for activation messages, so
		// an ACTIVATION justification can later call tms_activation_msg.
		super( ddb.ddb_get_tms(), false );
		m_var 		= var;		
		m_facet		= facet;	
		m_binding	= binding;	
		// Status stays null until the first TMS message; every status test below checks for null
		// first, so a new fact is neither in, current, hidden nor deleted.
		m_status	= null;		

		tms_register_activation_msg(this);

	}
	
	/*****************************************
	 * Method Name   : ddbc_s_fact
	 * Description   : This constructor is used during loading.
	 *****************************************/
	protected
	ddbc_s_fact( ddbc ddb
			   , int fuid
	          	)
	{
		// Loading constructors leave every field unset; tms_load_fact fills them from the stream
		// and enters the fact into its variable.
		super( ddb.ddb_get_tms(), fuid );
		
	}
	
	/*****************************************
	 * Method Name   : ddbc_s_fact
	 * Description   : This constructor is used during loading.
	 *****************************************/
	protected
	ddbc_s_fact( ddbc ddb
			  , int fuid		//Reference to the facts fuid 		
			  , int tuid		//Reference to the facts tuid
	             )
	{
		super( ddb.ddb_get_tms(), fuid, tuid );
	}
	
	public binding ddb_get_binding()
	{
		return m_binding;
	}
	
	/**************************************
	 * Method Name   : ddb_get_inst 
	 * Description   : This method returns the instance which owns this fact
	 * Return Value  : ddb_inst. The corresponding instance
	 **************************************/
	public ddb_inst ddb_get_inst()
	{
		return m_var.ddb_get_inst();
	}
	
	/**************************************
	 * Method Name   : ddb_get_inst 
	 * Description   : This method returns a string name for the instance for fact
	 * Parameters    : lang The preferred language for explanations
	 * Return Value  : String. The name of the corresponding instance
	 **************************************/
	public String ddb_get_inst(language lang) {
		
		//create a language dependend string for this instance
		if (lang!=null){
			//test if there is a most specialized class for the instance
			if (((ddbc_inst)ddb_get_inst()).m_curr_type!=null){
		        // Only the first class of the expanded type is checked; the product label is used
		        // only when that first class is a kb_product, otherwise the instance's own
		        // toString is returned.
		        oo_class_seq ocs = ((ddbc_inst)ddb_get_inst()).m_curr_type.kb_expand_type();
				oo_class eff_type = (oo_class) ocs.first();
				if (eff_type instanceof kb_product){
					return "$" + ((ddbc_inst)ddb_get_inst()).ddb_get_inst_uid() + "(product: "
							+ eff_type.expl_get_text(lang) + ")";
				}
			}
		}
		return ddb_get_variable().ddb_get_inst().toString();
	}
	
	/**************************************
	 * Method Name   : ddb_get_observable
	 * Description   : This method returns the observable of the fact's variable
	 * Return Value  : kb_observable. The corresponding observable
	 **************************************/
	public kb_observable ddb_get_observable()
	{
		return m_var.ddb_get_observable();
	}
	
	/**************************************
	 * Method Name   : ddb_get_variable
	 * Description   : This method returns the variable for this fact
	 * Return Value  : ddbc_variable. The corresponding variable
	 **************************************/
	public ddbc_variable ddb_get_variable()
	{
		return m_var;
	}
	
	
	/**************************************
	 * Method Name   : ddb_get_facet
	 * Description   : This method returns the facet for this fact
	 * Return Value  : ddb_facet. The corresponding facet
	 **************************************/
	public ddbc_facet ddb_get_facet()
	{
		return m_facet;
	}

	/**************************************
	 * Method Name   : ddb_fact_in_p
	 * Description   : This method returns true if the fact is IN
	 * Return Value  : boolean. The status is IN
	 **************************************/
	public boolean ddb_fact_in_p()
	{
		// HIDDEN counts as IN: such a fact is still justified and is only kept out of view by a
		// CURRENT fact with another binding.
		return ( m_status != null && m_status.equals(ddbc_status.C_CURRENT) )
		|| ( m_status != null && m_status.equals(ddbc_status.C_HIDDEN) );

	}
	
	/**************************************
	 * Method Name   : ddbx_get_status 
	 * Description   : This method returns the status of this fact
	 * Return Value  : ddbc_status. The corresponding status
	 **************************************/
	public ddbc_status ddbx_get_status()
	{
		return m_status;
	}

	/*************************************	
	* return true if this s_fact was defaulted
	* for a cstic also p_fact of the same cstic were made. Needed for cstic_values
	* 
	* 
	*************************************/
	protected boolean ddbx_is_defaulted_value_fact(){
		return m_facet==ddbc_facet.C_VAL && ddbx_is_default_fact();
	}

	 /*************************************
	  * return true if this s_fact is a default value fact
	  * 
	  *************************************/
	 protected boolean ddbx_is_default_fact(){

		 	return m_default_facet!=null;
	 }

	/*************************************	
	* return true if this s_fact was non defaulted
	*  for a cstic also p_fact of the same cstic were made. Needed for cstic_values
	* 
	* 
	*************************************/
	protected boolean ddbx_is_non_defaulted_value_fact(){
		// Returns true as soon as one justification's owner has a knowledge type other than
		// DEFAULT or SOFT_SYNC; with no justifications it returns false.
		Object justifications = tms_get_fact_justifications();
		tmsc_justification j = null;
		Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);		
		while( jsts.hasMoreElements() )
		{
			j = ( tmsc_justification ) jsts.nextElement();			
			tmsi_knowledge_type kn_type = j.tms_get_jst_owner().tms_get_knowledge_type();
			if(!kn_type.equals(ddbc_kntype.C_DEFAULT)&&
					!kn_type.equals(ddbc_kntype.C_SOFT_SYNC)){
				return true;
			}
		}
		return false;
	}
	
	
	
	/**************************************
	 * Method Name   : ddbx_fact_current_p 
	 * Description   : This method returns true if the status is CURRENT
	 * Return Value  : boolean. Status is CURRENT or not
	 **************************************/
	public boolean ddbx_fact_current_p()
	{
		return m_status != null && m_status.equals(ddbc_status.C_CURRENT);
	}

	/**************************************
	 * Method Name   : ddbx_fact_hidden_p 
	 * Description   : This method returns true if the status is HIDDEN
	 * Return Value  : boolean. Status is HIDDEN or not
	 **************************************/
	protected boolean ddbx_fact_hidden_p()
	{
		return m_status != null && m_status.equals(ddbc_status.C_HIDDEN);
	}

	/**************************************
	 * Method Name   : ddbx_fact_deleted_p 
	 * Description   : This method returns true if the status is DELETED
	 * Return Value  : boolean. Status is DELETED or not
	 **************************************/
	public boolean ddbx_fact_deleted_p()
	{
		return m_status != null && m_status.equals(ddbc_status.C_DELETED);
	}

	/**************************************
	 * Method Name   : ddbx_justify
	 * Description   : This method creates a TMS justification	
	 * Parameters    : ddb        The DDB context
	 *               : owner      The justification owner
	 *               : trigger    The justification trigger
	 **************************************/
	public void ddbx_justify( ddbc ddb
						    , explc_owner owner
							, tmsc_trigger trigger
							, int jtype
							)
	{
		tms_justify( ddb.ddb_get_tms()
			       , owner
				   , trigger
				   , jtype
		 		   );
		
	
		// Only ordinary TMS messages are processed here; conflict messages are left for the
		// caller.
		ddb.ddbx_process_tms_msgs();	// Process TMS messages, but not conflict messages
	}
	
	/**************************************
	 * Method Name   : ddbx_match_fact 
	 * Description   : This method matches this fact in the pattern matcher
	 * Parameters    : ddb        The DDB context
	 **************************************/
	public void ddbx_match_fact( ddbc ddb )
	{
		ddbc_variable var = ddb_get_variable(); 
		ddb_facet facet	= ddb_get_facet(); 
		// The pattern type depends on the facet, so the same variable can have patterns for one
		// facet and none for another.
		int sp_type = var.ddbx_get_sp_type( facet );

		pmsw pms = ddb.ddb_get_pmsw(); 

		kb_observable observable = var.ddb_get_observable();
		// No pattern for this type and observable means nothing to match, and the agenda is not
		// run.
		if ( pms.pms_has_sp_p( sp_type, observable ) )
		{
			ddb_inst inst = var.ddb_get_inst();
			pms.pms_match( sp_type, observable, this, inst.ddb_get_inst_type() );
			// The agenda runs right after each match, so rules fired by this fact run before the
			// call returns.
			pms.pms_do_agenda();
		}			
	}
	
	/**************************************
	 * Method Name : ddbx_unmatch_demoted_fact
	 * Description : This method is called when the fact must be unmatched
	 * Parameters  : ddb The DDB context
	 **************************************/
	public void ddbx_unmatch_demoted_fact( ddbc ddb )
	{
		ddbc_variable var = ddb_get_variable(); 
		ddb_facet facet	= ddb_get_facet(); 
		int sp_type = var.ddbx_get_sp_type( facet );

		pmsc pms = ddb.ddb_get_pms(); 

		
		kb_observable observable = var.ddb_get_observable();
		// Unlike the other match methods, this one does not check that a pattern exists first, and
		// it casts the observable to kb_cstic, so it suits characteristic variables only.
		pms.pms_delete( sp_type, ( kb_cstic ) observable, this );
	}
		
	
	/**************************************
	 * Method Name   : ddbx_unmatch_fact 
	 * Description   : This method unmatches this fact from the pattern matcher
	 * Parameters    : ddb The DDB context
	 *               : status The fact status to unmatch from
	 **************************************/
	public void ddbx_unmatch_fact( ddbc ddb, ddbc_status status )
	{
		ddbc_variable var = ddb_get_variable(); 
		ddb_facet facet	= ddb_get_facet(); 
		int sp_type = var.ddbx_get_sp_type( facet );

		pmsw pms = ddb.ddb_get_pmsw(); 

		kb_observable observable = var.ddb_get_observable();
		if ( !pms.pms_has_sp_p( sp_type, observable ) )
		{
			return;
		}
		
		// DELETED removes the fact from the pattern matcher; any other status only unmatches it,
		// so a later rematch or make-current can bring it back.
		if ( status.equals(ddbc_status.C_DELETED) )
		{
			pms.pms_delete( sp_type, observable, this );
		}
		else 	// HIDDEN or OUT
		{
			pms.pms_unmatch( sp_type, observable, this );
		}
	}

	/**************************************
	 * Method Name   : ddbx_rematch_fact
	 * Description   : This method updates the pattern preserver
	 * Parameters    : ddb The DDB context
	 * Throws        : com.sap.sxe.sys.exc.exc_unknown_inst if the instance of this
	 *                 fact has not been registered in the PMS
	 **************************************/
	public void ddbx_rematch_fact( ddbc ddb ) throws exc_unknown_inst
	{
		ddbc_variable var = ddb_get_variable(); 
		ddb_facet facet	= ddb_get_facet(); 
		int sp_type = var.ddbx_get_sp_type( facet );
		pmsw pms = ddb.ddb_get_pmsw(); 
		kb_observable observable = var.ddb_get_observable();
		if ( pms.pms_has_sp_p( sp_type, observable ) )
		{
			ddb_inst inst = var.ddb_get_inst();
			pms.pms_rematch( sp_type, observable, this, inst.ddb_get_inst_type() );
		}
	}

	/**************************************
	 * Method Name   : ddbx_process_tms_fact_msg
	 * Description   : This method processes a TMS status change for this s_fact
	 * Parameters    : ddb The DDB context
	 **************************************/
	public void ddbx_process_tms_fact_msg( ddbc ddb )
	{
		int status = tms_get_fact_status();
		// 64 is handled as the IN state, and both 0 and -1 delete the fact; any other code is sent
		// to the error signal and the status is left unchanged.
		if ( status == tmse_status.C_IN )
		{
			if ( ddbx_valid_current_fact_p( ) )
			{
				ddbx_make_fact_current( ddb );
			}
			else
			{
				ddbx_make_fact_hidden( ddb );
			}
		}
		else if ( status == tmse_status.C_UNFOUNDED )
		{
			// Remove the s_fact
			ddbx_delete_fact( ddb );
		}
		else if ( status == tmse_status.C_DELETED )
		{
			// Remove the s_fact
			ddbx_delete_fact( ddb );			
		}
		else
		{
			ddb.ddbx_signal_error( "ddbx_process_tms_fact_msg", this, String.valueOf(status) );
		}
	}

	/**************************************
	 * Method Name   : ddbx_valid_current_fact_p
	 * Description   : This method returns true if the fact status can become CURRENT
	 * Return Value  : boolean. Fact can become CURRENT or not
	 **************************************/
	protected boolean ddbx_valid_current_fact_p()
	{
		// For single-valued characteristic VAL facets only one binding may be CURRENT; a fact with
		// another binding must stay HIDDEN until that one goes.
		if ( m_facet.equals(ddbc_facet.C_VAL) && m_var instanceof ddbc_s_c_variable )
		{
			ddbi_fact_container facts = m_var.ddbx_get_facet_facts( m_facet );
			ddbi_fact fact = facts.ddbx_find_by_status( ddbc_status.C_CURRENT );
			if ( fact == null )
			{
				return true;
			}
			// A second fact with the same binding as the CURRENT one may also become CURRENT.
			return this.m_binding.equals(fact.ddb_get_binding() );
		}
		else
		{
			return true;
		}
	}
	
	/**************************************
	 * Method Name   : ddbx_make_fact_current
	 * Description   : This method makes this s_fact CURRENT
	 * Parameters    : ddb The DDB context
	 **************************************/
	public void ddbx_make_fact_current( ddbc ddb )
	{
		// Repeated IN messages must not signal the variable twice or raise the quantity twice.
		if ( m_status != null && m_status.equals(ddbc_status.C_CURRENT) )
		{
			return;
		}

		m_status = ddbc_status.C_CURRENT;
		// The order is: set the status, tell the variable, match, then count; this keeps the
		// variable's state in step before rules fire on the match.
		m_var.ddbx_signal_variable_change( ddb, m_facet, m_binding, statc_pr_chgtype.C_NEW );
		ddbx_match_fact( ddb );
		// Each CURRENT VAL fact of a p-variable adds 1 to its QTY facet; the hidden and delete
		// paths subtract 1 only when leaving CURRENT, so the count equals the number of CURRENT
		// VAL facts.
		if ( m_var instanceof ddbc_p_variable && m_facet.equals(ddbc_facet.C_VAL) )
		{
			( ( ddbc_p_variable ) m_var ).ddbx_increment( ddb, ddbc_facet.C_QTY, 1, ddb.ddbx_get_agg_owner() );
		}
		
	}
	
	/**************************************
	 * Method Name   : ddbx_make_fact_hidden
	 * Description   : This method makes this s_fact HIDDEN
	 * Parameters    : ddb The DDB context
	 **************************************/
	public void ddbx_make_fact_hidden( ddbc ddb )
	{
		// A DELETED fact is never revived as HIDDEN.
		if ( ( m_status != null && m_status.equals(ddbc_status.C_HIDDEN) ) ||
			 ( m_status != null && m_status.equals(ddbc_status.C_DELETED) ) )
		{
			return;
		}

		// Undoing happens only when leaving CURRENT; a null status goes straight to HIDDEN without
		// signals, because nothing was announced yet.
		if ( m_status != null && m_status.equals(ddbc_status.C_CURRENT) )
		{
			// Signal the deletion message to the variable 
			m_var.ddbx_signal_variable_change( ddb, m_facet, m_binding, statc_pr_chgtype.C_DELETED );
			
			// Unmatch the s_fact in the PMS
			ddbx_unmatch_fact( ddb, ddbc_status.C_HIDDEN );
			
			if ( m_var instanceof ddbc_p_variable && m_facet.equals(ddbc_facet.C_VAL) )
			{
				( ( ddbc_p_variable ) m_var ).ddbx_increment( ddb, ddbc_facet.C_QTY, -1, ddb.ddbx_get_agg_owner() );
			}
		}
		m_status = ddbc_status.C_HIDDEN;
	}

	/**************************************
	 * Method Name   : ddbx_make_fact_out
	 * Description   : This method is not implemented.
	 **************************************/
	public void ddbx_make_fact_out()
	{
		throw new exc_unimplemented( "ddbx_make_fact_out" );
	}
	
	/**************************************
	 * Method Name   : ddbx_delete_fact
	 * Description   : This method deletes this fact from the IP
	 * Parameters    : ddb The DDB context
	 **************************************/
	public void ddbx_delete_fact( ddbc ddb )
	{
		// Deletion runs once; later calls return at once.
		if ( m_status != null && m_status.equals(ddbc_status.C_DELETED) )
		{
			return;
		}
		ddbx_trc_msg( ddb, 210 );


		// Unmatch the s_fact, i.e. delete the s_fact from the pattern preserver
		ddbx_unmatch_fact( ddb, ddbc_status.C_DELETED );
		
		// Delete the s_fact from the TMS
		boolean result = tms_delete_fact_p( ddb.ddb_get_tms() );
		if ( !result )
		{
			ddb.ddbx_signal_error( "ddbx_delete_fact", this, " not deleted in TMS" );
		}
		
		// Remove the s_fact from the variable's facet container
		ddbi_fact_container facts = m_var.ddbx_get_facet_facts( m_facet );
		// This result is overwritten without being checked; only a failed removal from the
		// default-facet container is reported.
		result = facts.delete( this );
		
		// Default facts may sit in a second container under their default facet; when both facets
		// are the same, the one delete above is enough.
		if(m_default_facet != null && m_facet!=m_default_facet){
			// Remove the s_fact from the variable's default facet container
			ddbi_fact_container default_facts = m_var.ddbx_get_facet_facts( m_default_facet );
			result = default_facts.delete( this );
			if ( !result )
			{
				ddb.ddbx_signal_error( "ddbx_delete_fact", this );
			}			
		}

		// Tests the status from before deletion; the variable is told and hidden facts are
		// promoted only if this fact was CURRENT and its variable is still in.
		if ( m_status != null && m_status.equals(ddbc_status.C_CURRENT) && m_var.ddb_variable_in_p() )
		{
			// Signal the removal message to the variable
			m_var.ddbx_signal_variable_change( ddb, m_facet, m_binding, statc_pr_chgtype.C_DELETED );
			
			// Reinstate the PX's among the remaining facts for this facet container,
			// i.e. PX's which were previously overridden
			ddbx_reinstate_conflict_facts( ddb, facts );
			
			if ( m_var instanceof ddbc_norm_c_variable )
			{
				( ( ddbc_norm_c_variable ) m_var ).ddbx_re_promote_default_values();
			}
			if ( m_var instanceof ddbc_p_variable && m_facet.equals(ddbc_facet.C_VAL) )
			{
				( ( ddbc_p_variable ) m_var ).ddbx_increment( ddb, ddbc_facet.C_QTY, -1, ddb.ddbx_get_agg_owner() );
			}
		}

		// Set last, so the checks above still see the earlier status.
		m_status = ddbc_status.C_DELETED;
	}

	
	/**************************************
	 * Method Name   : ddbx_reinstate_conflict_facts
	 * Description   : This method reinstates PX's which may have been previously
	 *                 succeeded by this s_fact
	 * Parameters    : ddb An instance of ddbc
	 *               : facts A container of facts
	 **************************************/
	protected
	void ddbx_reinstate_conflict_facts( ddbc ddb, ddbi_fact_container facts )
	{
		if ( m_facet.equals(ddbc_facet.C_VAL) && m_var instanceof ddbc_s_c_variable )
		{
			// Checks the first HIDDEN fact it finds; if that one is in, it is made current only
			// when its variable's instance is in, and the search stops there either way.
			ddbi_fact fact = facts.ddbx_find_by_status( ddbc_status.C_HIDDEN );
			if ( fact == null )
			{
				return;
			}
			if ( fact.ddb_fact_in_p() )
			{
				if(fact.ddb_get_variable() != null && fact.ddb_get_variable().m_inst != null){
					if(fact.ddb_get_variable().m_inst.ddb_inst_in_p()){
					fact.ddbx_make_fact_current( ddb );
					}
				}
				return;
			}
			// Scans for the first fact that is both hidden and in, and promotes only that one,
			// keeping a single CURRENT binding.
			Enumeration e = facts.elements();
			while ( e.hasMoreElements() )
			{
				ddbc_s_fact efact = ( ddbc_s_fact ) e.nextElement();
				if ( efact.ddbx_fact_hidden_p() && efact.ddb_fact_in_p() )
				{
					efact.ddbx_make_fact_current( ddb );
					return;
				}
			}
		}
	}
	
	
	/**************************************
	 * Method Name   : ddbx_request_fact_del 
	 * Description    : This method retracts the justifications of the given owner
	 *                 for this s_fact. Returns true if the s_fact is OUT
	 *                 afterwards.
	 * Parameters    : ddb  The DDBC
	 *               : owner Justification owner
	 * Return Value  : boolean. Fact could be deleted of not
	 **************************************/
	public boolean ddbx_request_fact_del
		( ddbc ddb
		, explc_owner owner
		)
	{
		// Search for a justification with this explc_owner
		// If it is found then it is retracted, otherwise
		// nothing is done
		tmsc cur_tms = ddb.ddb_get_tms();
		// Retraction may spread across several DDBs through a depth-first search; visited flags
		// are reset first so this search starts clean.
		cur_tms.dfs_reset_visited_DDBs();
		ArrayList visitedDdbs = new ArrayList();
		visitedDdbs.add(ddb);
		tms_retract_justifications(cur_tms, owner);
		// Read straight after retraction and before any message processing; status 0 means no
		// justification is left.
		boolean result = this.tms_get_fact_status() == tmse_status.C_UNFOUNDED;			// Response to the calling context


		//interrupt the whole dfs
		 	if(ddb.getKBOManagerRef() !=null &&
			ddb.getKBOManagerRef().getAllConfigs() != null){
		 		
				for(int i = 0;
				i < ddb.getKBOManagerRef().getAllConfigs().length;
				i++){

					ddbc cur_ddb = null;
					cfg_imp cfg = (cfg_imp)ddb.getKBOManagerRef().getAllConfigs()[i].getSceConfig();
					cur_ddb = cfg.cfg_get_ddb();
					// Collects every configuration's DDB that the search reached and clears its
					// flag, so the next search starts clean; the calling DDB is always first in
					// the list.
					if(cur_ddb.isDFSVisited()){
						if(!visitedDdbs.contains(cur_ddb)){
							visitedDdbs.add(cur_ddb);
						}
						cur_ddb.setDFSVisited(false);
						}
					
			}//end for loop
		 		
		} //end if not null
		 		
		 	// Pattern matchers are interrupted in reverse order of collection, before any TMS
		 	// messages are processed, so no rule fires while other DDBs still hold stale state.
		 	for(int i = visitedDdbs.size() - 1; i >= 0; i--){
		 		ddbc cur_ddb = (ddbc)visitedDdbs.get(i);
		 		if(cur_ddb.ddb_get_cfg() != null){

					pmsw pms = cur_ddb.ddb_get_pmsw();

					pms.pms_interrupt(50);
		 		
		 	}//end if != null
		 	}//end for loop

		 	//process the TMS messages and resume the pattern matchers

			for(int i = 0; i < visitedDdbs.size(); i++){
				ddbc cur_ddb = (ddbc)visitedDdbs.get(i);
				if(cur_ddb.ddb_get_cfg() != null){
					cur_ddb.ddbx_process_tms_msgs();
					pmsw pms = cur_ddb.ddb_get_pmsw();
					  
					pms.pms_continue(50);

			}//end if != null
			}//end for loop		 		
			return result;
	
	}
	
	
	/**************************************
	 * Method Name   : ddbx_del_fact_uncond 
	 * Description    : This method deletes an s_fact from the IP, if possible. 
	 * Parameters    : ddb The DDB context
	 **************************************/
	public void ddbx_del_fact_uncond( ddbc ddb )
	{
		if ( ddbx_fact_deleted_p() )
		{
			return;
		}
		
		// A null owner retracts every justification, not just one owner's.
		tms_retract_justifications( ddb.ddb_get_tms(), null );
		
		// Now process the TMS conflict messages.
		
		ddb.ddbx_process_tms_conflict_msgs();
		// The fact is deleted only if it really ended OUT; an active conflict can still justify
		// it.
		if ( this.tms_get_fact_status() == tmse_status.C_UNFOUNDED )
		{
			ddbx_delete_fact( ddb );
		}
	}
	

	/**************************************
	 * Method Name   : ddbx_trc_msg
	 * Description   : prints a trace message in the given trace,
	 *                 appending information on the provided owner.
	 * Parameters    : ddb A DDBC
	 *               : msg_no The message number
	 *               : owner An explc_owner.
	 **************************************/
	public void ddbx_trc_msg
		( ddbc ddb
		, int msg_no
		, explc_owner owner
		)
	{
		trcc trc = ddb.ddb_get_trc();			// DD trace
		if ( trc == null )
		{
			return;
		}
		// Level 3 under the DDB area; skipping early avoids building texts when the trace is off.
		if ( !trc.trc_msg_is_needed_p( 3, "DDB", this ) )
		{
			return;
		}
		language lang = trc.trc_get_language();
		String arg0 = toString();
		// The owner must not be null here.
		String arg1 = owner.expl_get_text( lang );
		ddbc_trc.ddbxx_trc_msg( trc, 3, msg_no, this, arg0, arg1 );
	}

	/**************************************
	 * Method Name   : ddbx_trc_msg
	 * Description   : prints a trace message in the given trace
	 * Parameters    : ddb A DDBC
	 *               : msg_no The message number
	 **************************************/
	public void ddbx_trc_msg( ddbc ddb,  int msg_no )
	{
		trcc trc = ddb.ddb_get_trc();			// DD trace
		if ( trc == null )
		{
			return;
		}
		if ( !trc.trc_msg_is_needed_p( 3, "DDB", this ) )
		{
			return;
		}
		ddbc_trc.ddbxx_trc_msg( trc, 3, msg_no, this, toString()
							  );
	}
	

	/**************************************
	 * Method Name   : toString
	 * Description   : This method returns a string describing the fact
	 * Return Value  : String. A string describing the fact
	 **************************************/
	public String toString()
	{
		// Deleted facts print without the variable and observable.
		if ( m_status != null && m_status.equals(ddbc_status.C_DELETED) )
		{
			return "simple fact "  + m_facet.ddb_get_name()  + " " + m_binding + " (DELETED)";
		}
		
		kb_observable observable = m_var.ddb_get_observable(); 

		return "sf($"+m_var.ddb_get_inst().ddb_get_inst_uid() + ", " 
						+ observable.expl_get_text() + ", " 
						+ m_facet.ddb_get_name() + ", " + m_binding + ")";
	}

	/**************************************
	 * Method Name   : tms_save_fact
	 * Description   : saves a fact object to a stream
	 * Parameters    : out The content stream to write to 
	 **************************************/ 
	public 
	void tms_save_fact( ObjectOutputStream out ) 
	throws IOException 
	{
		// 'd' tags the record type; the load path reads fields in this exact order (variable,
		// facet id, binding, status id), so the two must change together.
		out.writeChar( 'd' );
		m_var.tmsx_util_save( out );
		out.writeInt( m_facet.serialization_id() );
		m_binding.util_save( out );
		// Status must be set before saving; a fact that never got a TMS message has null status
		// and cannot be written.
		out.writeInt( m_status.serialization_id() );
	}
	
	 /**************************************
	  * Method Name   : tms_load_fact
	  * Description   : loads a fact object from a stream
	  * Parameters    : in The content stream to read from 
	  **************************************/ 
	 public 
	 void tms_load_fact( cfg_object_input_stream in ) 
	 throws Exception
	 {
		 m_var =  ddbc_variable.tmsx_util_load( in, in.get_ddb() );
		 m_facet = ddbc_facet.deserialize( in.readInt() );
		 m_binding = ( cstic_value ) in.load_binding();
		 m_status = ddbc_status.deserialize( in.readInt() );
		 
		 // Registers the loaded fact in its variable, since the loading constructors skip that
		 // step.
		 m_var.ddbx_enter_s_fact( this );
		 
	 }
	 
	 
	 /**
	  * Matches without running the agenda, unlike ddbx_match_fact.
	  */
	 public void pms_signal_active() throws exc_unknown_inst
	 {
			ddbc_variable var = this.ddb_get_variable(); 
			ddb_facet facet	= this.ddb_get_facet(); 
			ddbc_inst inst = var.ddb_get_inst();
			int sp_type = var.ddbx_get_sp_type( facet );
			pmsw pms = inst.ddb_get_ddb().ddb_get_pmsw(); 
			kb_observable observable = var.ddb_get_observable();
			if ( !pms.pms_has_sp_p( sp_type, observable ) )
			{
				return;
			}
			pms.pms_match( sp_type, observable, this, inst.ddb_get_inst_type() );
	 }

	 /**************************************
	  * Method Name : tms_activation_msg
	 * @throws exc_unknown_inst 
	  * Descripton   :  called, when the fact is asserted because of an ACTIVATION justification.
	  Overrides the proper method of the tmsc_s_fact
	  if we are in simulation mode, 
	  then we match the fact into pms
	  
	  *		
	  **************************************/	
	 public void tms_activation_msg() throws exc_unknown_inst {
		
		// a match can only happen if we are in simulation mode
		ddbc_inst inst = ( ddbc_inst )ddb_get_inst();
		// Activation messages lead to a match only in simulation mode; otherwise they are ignored.
		if (inst.ddb_get_ddb().ddbx_simulation_mode_p()){
			pms_signal_active();
		}
	}		
	
	

	 /**************************************
	  * Method Name : tms_registered_tam_p
	  * Descripton   : get information for subclasses about if already registered in TAM
	  *		
	  **************************************/
	  
	  public boolean tms_registered_tam_p() {
		  		return m_registered_tam_p;
	  }
	  
	 /**************************************
	  * Method Name : tms_set_registered_tam
	  * Descripton   : set for subclasses that they are now registered in TAM
	  *		
	  **************************************/
	  
	  public void tms_set_registered_tam(boolean flag) {
		  		m_registered_tam_p = flag;
	  }
	 /**************************************
	  * Method Name : tms_unregister_tam
	  * Descripton   : unregister from TAM division
	  		
	  **************************************/
	  	  
	  public void tms_unregister_tam() {
		 tms_unregister_activation_msg(this);
	  }
	 /**************************************
	  * Method Name : getExtRefObj
	  * Descripton   : get external object for this fact
	  		
	  **************************************/
	  	  
	public DdbcExtReference getExtRefObj() {
		// Created on first use and then reused for the life of the fact.
		if (extRefObj == null) {
			extRefObj = new DdbcExtReference (this, ((ddbc_inst)this.ddb_get_inst()).ddb_get_ddb());
		}
		return extRefObj;
	}	  
        
/**************************************
 * Method Name   : ddbx_match_fact 
 * Description   : This method matches this fact in the pattern matcher when 'instant' confirmation is needed
 * Parameters    : ddb        The DDB context
 **************************************/
public void ddbx_match_fact( ddbc ddb, boolean instantConfirmation)
{
	ddbc_variable var = ddb_get_variable(); 
	ddb_facet facet	= ddb_get_facet(); 
	int sp_type = var.ddbx_get_sp_type( facet );

	pmsw pms = ddb.ddb_get_pmsw(); 

	kb_observable observable = var.ddb_get_observable();
	if ( pms.pms_has_sp_p( sp_type, observable ) )
	{
		ddb_inst inst = var.ddb_get_inst();
		pms.pms_match( sp_type, observable, this, inst.ddb_get_inst_type(), instantConfirmation );
		pms.pms_do_agenda();
	}			
}

}

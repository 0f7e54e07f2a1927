package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.sequence_domain_element;
import java.io.Serializable;
import java.util.Enumeration;

	/**
	 * The abstract instance base class
	 */
	
public abstract class ddbc_inst implements 
	ddb_inst,
	cleanable, 
	trc_traceable_obj,
	comparable,
	sequence_domain_element,
	Serializable
{

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());
	
	protected ddbc			m_ddb;			// my ddb object
	protected Integer		m_uid;			// my unique id
	/**
	 * The current type is a fact variable and can be null before the type is set;
	 * ddb_get_inst_type signals an error in that case.
	 */
	protected kb_type		m_curr_type;	// my current type ( is fact variable )
	protected ddbc_t_variable 	m_t_var;		// if anybody wants to listen to type then we get this var

	/* ---------------------------------------------------------
	** tracing
	** --------------------------------------------------------- */
	
	protected void
	ddbx_trc_msg_unspec (
		oo_class class_id,
		boolean success )
	{

		// Tracing is skipped entirely when the ddb has no trace object.
		trcc trc_obj = m_ddb.ddb_get_trc();

		if ( trc_obj == null ) {
			return ;
		}
      
		if ( !trc_obj.trc_msg_is_needed_p(1, "DDB", this) ) {
			return ;
		}

		// Only successful unspecializations are traced.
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
      
      
		// Only conflict types 'N' and 'D' produce a message; any other value is silently ignored.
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
	 * Used in trace and error messages. An instance whose type is not yet set prints as unknown
	 * type instead of failing.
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
	 * The public entry uses the true trigger and justification type 32, the same values used by
	 * ddb_specialize_inst below. This base class rejects every part creation as not decomposable.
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
	
	
	public boolean lt (Object op2)
	{   
		// Instances are ordered by their unique id.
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
		// An instance without a type variable counts as out.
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
		ddbx_verify_inst_in ();  

		if (obs instanceof kb_cstic) {
			ddbc_c_variable c_var = (ddbc_c_variable) ddb_get_in_c_variable((kb_cstic)obs);
			// When no in-variable exists, a characteristic known to this instance yields null and
			// an unknown one yields exc_access_error.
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
	 * Unlike ddb_get_variable, this does not check that the instance is in, and it returns null
	 * instead of throwing when a decomposition item is asked of a non-part instance.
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

	public knowledge_type ddb_get_eff_knowledge_type (kb_observable obs, ddb_facet f, binding b ) throws exc_unknown_inst, exc_not_found
	{
   
		ddb_fact fact = ddb_find_fact(obs, f, b );
   
		// A missing fact is reported as C_NIL rather than null.
		if ( fact == null ) {
			return ddbc_kntype.C_NIL;
		}
		return ddbc.ddb_get_eff_knowledge_type(fact);    
	}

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

		return ddbc_var.ddb_find_fact((ddbc_facet) facet, (binding) binding);
	}

	public Enumeration ddb_find_facts(kb_observable obs, ddb_facet facet)
			throws exc_unknown_inst {
		if (obs == null)
			throw new NullPointerException("observable not specified");
		if (facet == null)
			throw new NullPointerException("facet not specified");

		ddbc_variable ddbc_var = ddb_get_variable(obs);

		ddbi_fact_container fc = ddbc_var
				.ddbx_get_facet_facts((ddbc_facet) facet);

		// A facet with no fact container gives an empty enumeration rather than null.
		return fc == null ? cons_cell.C_NIL.elements() : fc.elements();
	}


	public boolean ddb_is_part_inst_p() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		// Only ddbc_p_inst instances count as part instances.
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

	protected read_only_sequence ddb_get_p_variables()
	{
		return null;
	}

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
		ddbx_verify_inst_in();
		// A type that is neither a subtype nor a supertype of the current type is only logged as a
		// warning and the call returns without any change, so callers get no exception for an
		// inconsistent specialization.
		if (!type.le(m_curr_type) && !m_curr_type.le(type))  // the new type is neither a subtype nor a supertype of the current one
		{
			String message_string =
				"ddb_specialize_inst: ignoring inconsistent specialization of " +
				this  + " to " + type;

			logging.warningT(message_string);
			
			return; // we ignore this
		}

		ddbx_trc_msg_spec(type);

		Object externalFacts = cons_cell.C_NIL;

		t = m_ddb.validateTriggerForConfig(externalFacts, t);

		// Keep the owner as passed in, before validateOwnerForConfig replaces it.
		// ExternalJustification below is built with this original owner.
		explc_owner sourceOwner = owner;	// this is required for processing external references

		owner = (explc_owner)
			m_ddb.validateOwnerForConfig(owner);
		
		// This is computed before the specialization fact is added, so it compares against the
		// type held before this call. The KBO agenda entry below is added only when the requested
		// type is strictly more special than that type.
		boolean oo_class_is_more_special = !m_curr_type.le(type);
		
		// Every path after this interrupt must reach pms_continue with the same value. Both
		// branches below do, and any new early return between here and there must do so too.
		m_ddb.pms_interrupt (30);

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

		KBOManager kboManager = m_ddb.getKBOManagerRef();

		if(null != kboManager && oo_class_is_more_special) {
			
			KboAgendaEntry kboAgEntry = new KboAgendaEntry(3, new Object[] {type, this}, kboManager);
			kboManager.addToKboAgenda(kboAgEntry);

			
			// The KBO agenda is interrupted while pms continues and resumed only afterwards. This
			// order keeps the KBO entry from running in the middle of the resumed pms processing.
			kboManager.kboInterrupt(3); 
			m_ddb.pms_continue (30);
			kboManager.kboContinue(3);

			//handle external references
			if(externalFacts != null && !cons_cell_ImprovementUtil.nilp(externalFacts)) {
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
		owner = m_ddb.validateOwnerForConfig((explc_owner)owner);
		explc_owner i_owner = (explc_owner) owner;

		// Instances cannot unspecialize to SCE_ANY.
		if ( type == m_ddb.ddbx_get_sap_any_type() )
			throw new exc_access_error("oo class SCE_ANY");
		
		ddbx_verify_inst_in();
		
		// There must already be a specialization fact for exactly this type, otherwise
		// exc_not_found is thrown before anything is deleted.
		ddbi_fact to_fact = (ddbi_fact) m_t_var.ddbx_find_fact(ddbc_facet.C_SPEC, type);
		
		if (to_fact == null) {
			throw new exc_not_found (type.toString());
		}

		ddbc_fact_seq del_facts = new ddbc_fact_seq();
		Enumeration en = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();

		while (en.hasMoreElements()) {
			ddbc_to_fact fact = (ddbc_to_fact) en.nextElement();
			kb_type binding = (kb_type) fact.ddb_get_binding();
			// Every specialization fact whose type is the given type or one of its subtypes is
			// queued for deletion. Unspecializing to a class therefore also drops any deeper
			// specializations recorded below it.
			if (binding.le(type)) {
				del_facts.push(fact);
			}
		}

		boolean result = m_ddb.ddbx_request_facts_del ( del_facts, i_owner );


		// The KBO agenda entry is only added when the deletion request succeeded; a failed request
		// leaves the KBO agenda untouched.
		if (result) {
			KBOManager kboManager = ddb_get_ddb().getKBOManagerRef();
			if(kboManager != null) {
				kboManager.kboInterrupt(9); 
			
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(9, new Object[]{this}, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);

				kboManager.kboContinue(9); 
			}
		}

		// The unspecialize trace message is written only when result is true.
		ddbx_trc_msg_unspec(type, result);
    
		return result;
	}


  public boolean ddb_inst_type_p(oo_class itype) throws exc_unknown_inst
	/* DESCRIPTION
	 * Checks if the current type is a subtype of the given class.
	 */
	{
		return ddb_get_inst_type().le(itype);
	}

	public boolean type_p (cstic_type_descriptor type)
	/* DESCRIPTION
	 * Checks if the current type is a subtype of the given type.
	 */
	{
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
		return ddb_get_inst_type().kb_get_cstics();
	}


	public oo_class_seq ddb_get_inst_valid_subclasses(kb_class_query_seq query )
    throws exc_unknown_inst, exc_access_error
	{
		// Only a null query is supported; the query is always rebuilt from the instance's current
		// type.
		if (query != null) {
			throw new exc_unimplemented ("external query");
		}
		kb_type itype = ddb_get_inst_type();
		//build up query
		kb_class_query_seq q = ddbx_build_class_query(itype);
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

		kb_class_query_seq q = ddbx_build_class_query(iclass);
		return iclass.kb_get_subclasses(q);
	}

	protected kb_class_query_seq ddbx_build_class_query(kb_type itype) 
	{
		kb_class_query_seq q = kb_class_query_seq.C_EMPTY;

		Enumeration vars = ddb_get_c_variables().elements();

		while (vars.hasMoreElements()) {
			ddbc_c_variable c_var = (ddbc_c_variable) vars.nextElement();

			if (c_var.ddb_variable_in_p()) {
				kb_cstic cstic = (kb_cstic) c_var.ddb_get_observable();
				// The class query only uses characteristics whose variable is in, that belong to
				// the type, that are relevant for classification and that have a bdt type
				// descriptor. With none of these, the query stays C_EMPTY.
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


  public String ddb_get_inst_external_form() throws exc_unknown_inst
	{
		ddbx_verify_inst_in();
		// The external form carries only the unique id, not the type.
		return "$" + m_uid;
  }
  

  public boolean ddb_has_val_p(kb_cstic cstic, cstic_value value)
    throws exc_unknown_inst, exc_not_found, exc_access_error
	{
		if (cstic == null)
    throw new NullPointerException("cstic not specified");
		ddbx_verify_inst_in();
		ddbc_c_variable c_var = (ddbc_c_variable) ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if(find_cstic(cstic))
				return false;
			else
				throw new exc_access_error(cstic + " not found in method ddb_incr_all_offers");
		}
		
		// A value fact that exists but is out still counts as not having the value.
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

		ddbc_c_variable c_var = (ddbc_c_variable) ddb_get_in_c_variable(cstic);
		if (c_var == null) {
      if (!find_cstic(cstic));
      
      // Without a variable, kind 6 reads as the float zero, kinds 1 and 3 read as null, and every
      // other kind throws.
      if (cstic.kb_get_kind()==6 )
          return ddbc.C_FLOAT_ZERO;
      
      else if ( cstic.kb_get_kind()==1 
                || cstic.kb_get_kind()==3 )
          return null;

      else throw new exc_access_error(toString()+"."+cstic.toString());
		}

		// A single-valued variable with no value fact yields null, while a summing aggregate with
		// no value fact yields the float zero.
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

		public read_only_sequence ddb_get_values(kb_cstic cstic)
    throws exc_unknown_inst, exc_not_found, exc_access_error
	{

		if (cstic == null)
  throw new NullPointerException("cstic not specified");
		ddbx_verify_inst_in();

		ddbc_c_variable c_var = (ddbc_c_variable) ddb_get_in_c_variable(cstic);

		if (c_var == null) {
			if(find_cstic(cstic))
				return new linked_list();
			else
				throw new exc_access_error(cstic + " not found in method ddb_get_values");
		}

		// Only normal and summing-aggregate variables can report a list of values; any other
		// variable kind throws exc_access_error.
		if ((c_var instanceof ddbc_norm_c_variable) || (c_var instanceof ddbc_sagg_c_variable)) {
			return c_var.ddb_get_properties(ddbc_facet.C_VAL);
		}
    else throw new exc_access_error(toString()+"."+cstic.toString());
	}
}

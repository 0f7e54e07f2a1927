/*
 * Wraps a truth-maintenance justification (tmsc_justification) so the explanation layer can ask
 * what triggered it, which owner and knowledge type produced it, which dependency or observable it
 * belongs to, whether it is a conflict, and what its text is. Instances come from
 * expl_get_justification. Both the constructor and expl_get_triggering_facts re-read the wrapped
 * status and throw exc_access_error unless it is deleted, conflict or valid. Most answers come
 * from the owner returned by tms_get_jst_owner, either cast to expl_owner or inspected for its
 * knowledge type, author and segment. Equality follows the identity of the wrapped object, so
 * separate wrappers of one justification compare equal.
 */
package com.sap.sce.engine.expl;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_pattern;
import com.sap.sce.kbrt.kb_dependency;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.imp.tmse_status;

import java.io.Serializable;
import java.util.Enumeration;

public class justification_imp implements justification, Serializable
{
	/**
	 * Message number passed to the T100 message lookup by both expl_get_text variants when a
	 * constraint or precondition justification is in conflict.
	 */
	private static final int C_MSG_DEPENDENCY_VIOLATED = 600;

	/**
	 * The wrapped justification, set once in the constructor and the basis of equals and hashCode.
	 */
	protected tmsc_justification m_justification;

	protected justification_imp( tmsc_justification just )
	{
		m_justification = just;
		// Fails at construction with exc_access_error for any status other than deleted, conflict
		// or valid, so no wrapper is created for a justification in another state.
		explx_check_justification( "justification_imp constructor" );
	}

	/**
	 * Get a new expl justification representation for the given tmsc representation.
	 * Parameter <CODE>just</CODE> must not be null.
	 */
	public static justification_imp expl_get_justification( tmsc_justification just )
	{
		// Rejects null with a NullPointerException that carries a message, before the constructor
		// would dereference it for the status check.
		if ( just == null )
			throw new NullPointerException("expl_get_justification: tmsc_justification required");

		return new justification_imp( just );
	}

	public Enumeration expl_get_triggering_facts()
	{
		// The status is read again at each call, so a justification whose status is no longer
		// deleted, conflict or valid makes this throw exc_access_error.
		explx_check_justification( "expl_get_triggering_facts" );
		return new explx_trigger_enumeration( m_justification.tms_get_jst_trigger() );
	}

  public knowledge_type expl_get_knowledge_type()
	{
		expl_owner owner;
		// The owner must be an expl_owner; any other owner type makes this cast throw
		// ClassCastException.
		owner = (expl_owner)m_justification.tms_get_jst_owner();
		return owner.expl_get_knowledge_type();
	}

  public expl_owner expl_get_owner()
	{
		return (expl_owner)m_justification.tms_get_jst_owner();
	}

  public kb_dependency expl_get_dependency() throws exc_access_error
	{
		tmsc_owner owner = m_justification.tms_get_jst_owner();
		knowledge_type kntype = (knowledge_type)owner.tms_get_knowledge_type();
		Object author;

		// For constraints and both rule knowledge types, the author is a pattern and the
		// dependency is fetched from that pattern.
		if (kntype.equals(knowledge_type.C_CSTR) ||
			kntype.equals(knowledge_type.C_MRULE) ||
			kntype.equals(knowledge_type.C_RRULE))
		{
			author = owner.tms_get_author();
			if ( !(author instanceof kbrtc_pms_pattern) )
				throw new exc_internal_error( "invalid dependency author " + author );
			kbrtc_pms_pattern pattern = (kbrtc_pms_pattern)author;
			return pattern.kbrt_pms_get_dependency();
		}
		else if (kntype.equals(knowledge_type.C_SELECTION_CONDITION) ||
				     kntype.equals(knowledge_type.C_PRECONDITION) ||
				     kntype.equals(knowledge_type.C_PROCEDURE) ||
				     kntype.equals(knowledge_type.C_DEFAULT) )
		{
			author = owner.tms_get_author();
			if ( !(author instanceof kb_dependency) )
				throw new exc_internal_error( "invalid dependency author " + author );
			return (kb_dependency)author;
		}
		else
		{
			// Any other knowledge type, for example C_DDB, is rejected with exc_access_error,
			// while a wrong author class in the branches above is an exc_internal_error.
			throw new exc_access_error("not a dependency justification");
		}
	}

	public boolean expl_is_conflict_p()
	{
		return m_justification.tms_get_jst_status() == tmse_status.C_CONFLICT;
	}

  public stat_inst_conflict_type expl_get_conflict_type() throws exc_access_error
	{
		// A non-conflict throws exc_access_error instead of returning null, so callers should test
		// expl_is_conflict_p first.
		if ( !expl_is_conflict_p() )
			throw new exc_access_error("not a conflict");

		tmsc_owner owner = m_justification.tms_get_jst_owner();
		knowledge_type kn_type = (knowledge_type)owner.tms_get_knowledge_type();

		// A constraint maps to C_CSTR_CONFLICT, a DDB owner to whatever conflict type its segment
		// reports, and a precondition to C_EXCLUDED_VALUE_CONFLICT; any other knowledge type in
		// conflict is an internal error.
		if ( kn_type.equals( knowledge_type.C_CSTR ) )
		{
			return stat_inst_conflict_type.C_CSTR_CONFLICT;
		}
		else if ( kn_type.equals( knowledge_type.C_DDB ) )
		{
			Object segm = owner.tms_get_segm();
			if ( !(segm instanceof ddbc_segment) )
				throw new exc_internal_error("invalid segment");

			return ((ddbc_segment)segm).ddb_get_conflict_type();
		}
		else if ( kn_type.equals( knowledge_type.C_PRECONDITION ) )
		{
			return stat_inst_conflict_type.C_EXCLUDED_VALUE_CONFLICT;
		}
		else
		{
			throw new exc_internal_error( "invalid knowledge type" );
		}
	}

  /**
   * Unlike expl_get_conflict_type, this does not check the justification status. Only DDB-owned
   * justifications are considered, and their conflict state comes from a non-null conflict type on
   * the segment. Non-DDB owners, and authors that are not kb_observable, give null instead of an
   * exception.
   */
  public kb_observable expl_get_conflict_observable() throws exc_access_error
	{
		tmsc_owner owner = m_justification.tms_get_jst_owner();

		if ( owner.tms_get_knowledge_type().equals( knowledge_type.C_DDB ) )
		{
			Object segm = owner.tms_get_segm();
			if ( !(segm instanceof ddbc_segment) )
				throw new exc_internal_error("invalid segment");
			if ( ((ddbc_segment)segm).ddb_get_conflict_type() == null )
				throw new exc_access_error("not a conflict");
			Object author = owner.tms_get_author();
			if ( !(author instanceof kb_observable) )
				return null;

			return (kb_observable)author;
		}
		else
		{
			return null;
		}
	}

	public read_only_sequence expl_get_instances_in_trigger()
	{
		// Builds the list by consing onto its head and drops repeats with memberp, so the result
		// runs in reverse order of first appearance; for example, facts on instances A, B, A give
		// the list (B A).
		cons_cell result = cons_cell.C_NIL;
		Enumeration e = m_justification.tms_get_jst_trigger().elements();
		while ( e.hasMoreElements() )
		{
			ddb_fact fact = (ddb_fact)e.nextElement();
			ddb_inst inst = fact.ddb_get_inst();
			if ( !result.memberp(inst) )
				result = new cons_cell( inst, result );
		}
		return result;
	}

	/**
	 * Keeps only the facts whose instance is the given one by reference identity, and builds the
	 * list in the same reverse-order, duplicate-free way as expl_get_instances_in_trigger.
	 */
	public read_only_sequence expl_get_observables_in_trigger( ddb_inst inst )
	{
		cons_cell result = cons_cell.C_NIL;

		Enumeration e = m_justification.tms_get_jst_trigger().elements();
		while ( e.hasMoreElements() )
		{
			ddb_fact fact = (ddb_fact)e.nextElement();
			if ( fact.ddb_get_inst() == inst )
			{
				kb_observable obs = fact.ddb_get_observable();
				if ( !result.memberp(obs) )
					result = new cons_cell( obs, result );
			}
		}
		return result;
	}

	public boolean expl_is_valid_p()
	{
		return m_justification.tms_get_jst_status() == tmse_status.C_VALID;
	}

	public String expl_get_text( language lang )
	{
		// For a conflicting constraint or precondition justification, the owner's text is inserted
		// into the C_MSG_DEPENDENCY_VIOLATED message in the requested language; in every other
		// case the owner's text is returned unchanged.
		if ( expl_is_conflict_p() &&
				 ( expl_get_knowledge_type().equals(knowledge_type.C_CSTR) ||
				   expl_get_knowledge_type().equals(knowledge_type.C_PRECONDITION) ) )
		{
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100( lang, C_MSG_DEPENDENCY_VIOLATED, expl_get_owner().expl_get_text(lang) );
		}
		return expl_get_owner().expl_get_text(lang) ;
	}

	public String expl_get_text()
	{
		// Uses the same selection as the language-taking variant, but always fetches the wrapping
		// message in English and takes the owner's text from its no-argument expl_get_text.
		if ( expl_is_conflict_p() &&
				 ( expl_get_knowledge_type().equals(knowledge_type.C_CSTR) ||
				   expl_get_knowledge_type().equals(knowledge_type.C_PRECONDITION) ) )
		{
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100( language.C_ENGLISH, C_MSG_DEPENDENCY_VIOLATED, expl_get_owner().expl_get_text() );
		}
		return expl_get_owner().expl_get_text();
	}

	public boolean equals( Object o )
	{
		// Compares the wrapped justifications by reference, which matches hashCode delegating to
		// the wrapped object.
		return ( o != null ) && ( o instanceof justification_imp ) &&
		       ( m_justification == ((justification_imp)o).m_justification );
	}

	public int hashCode()
	{
		return m_justification.hashCode();
	}

	private void explx_check_justification( String method_name )
	{
		// Status gate shared by the constructor and expl_get_triggering_facts; method_name only
		// labels the exception message.
		switch( m_justification.tms_get_jst_status() )
		{
			case tmse_status.C_DELETED :
			case tmse_status.C_CONFLICT :
			case tmse_status.C_VALID : return;
			default : throw new exc_access_error( method_name + ": justification is not ok" );
		}
	}

	/**
	 * Return the internal representation of this Justification.
	 *
	 * @return The internal representation.
	 */
	public tmsc_justification getTMSJustification()
	{
		// Returns the wrapped object itself, so callers act on the live justification.
		return m_justification;
	}

}

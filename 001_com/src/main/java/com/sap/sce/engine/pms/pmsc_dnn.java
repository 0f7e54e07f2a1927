/*
 * Wraps one knowledge-base dag node (kbrti_pms_dnn) together with the pmsc that owns it and,
 * optionally, a control object. The static helpers walk a node's predecessors according to its dnn
 * type: pmsx_dnn_tuple_len counts the tuple length, and pms_dnn_spn_tuple collects the spanned
 * nodes into an array. The instance helpers inspect the node's compiled condition for its variable
 * count, whether it is a conjunction, and its literals. Any dnn type outside the handled cases
 * raises exc_internal_error.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.engine.eval.eval_blog_and_term;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;

import java.io.Serializable;
import java.util.Enumeration;

// PMS - dag node net representation

class pmsc_dnn implements Serializable
{

	protected pmsc m_pms;

	protected kbrti_pms_dnn m_dnn;

	/**
	 * Set only by the three-argument constructor and null otherwise.
	 */
	private kbrti_pms_control m_control;

	pmsc_dnn( pmsc pms, kbrti_pms_dnn dnn )
	{
		m_pms = pms;
		m_dnn = dnn;
	}

	pmsc_dnn( pmsc pms, kbrti_pms_dnn dnn, kbrti_pms_control control )
	{
		m_pms = pms;
		m_dnn = dnn;
		m_control = control;
	}

	public kbrti_pms_control pmsx_get_control()
	{
		return m_control;
	}

	/**
	 * Drops the pms and dnn references. pmsc_dnn_mem.cleanx calls this, and afterwards no method
	 * that reads m_dnn or m_pms can be used.
	 */
	protected void cleanx()
	{
		m_pms = null;
		m_dnn = null;
	}

	protected static int pmsx_dnn_tuple_len( kbrti_pms_dnn dnn )
	{
		int dnn_type;
		kbrti_pms_dnn l_pred, r_pred;

		dnn_type = dnn.kbrt_pms_get_dnn_type();
		// Types 10 and 11 give 1, and types 21, 22 and 25 give 2. Types 20 and 23 add one to the
		// right predecessor's length, and type 24 takes the left predecessor's length. For
		// example, a type-20 node whose right predecessor is type 21 has length 3.
		switch ( dnn_type )
		{
			case 10 :
			case 11 :
				return 1;

			case 21 :
			case 22 :
			case 25 :
				return 2;

			case 20 :
			case 23 :
				r_pred = (kbrti_pms_dnn) dnn.kbrt_pms_get_right_predecessor();
				return pmsx_dnn_tuple_len( r_pred ) + 1;

			case 24 :
				l_pred = (kbrti_pms_dnn) dnn.kbrt_pms_get_left_predecessor();
				return pmsx_dnn_tuple_len( l_pred );

			default :
				throw new exc_internal_error( "pmsx_dnn_tuple_len - econd", dnn );
		}
	}
	
	protected int pmsx_dnn_cnd_arity()
	{
		eval_code_handle dnn_code;
		evali_bool_term dnn_cnd = null;

		dnn_code = (eval_code_handle) m_dnn.kbrt_pms_get_code();
		if ( dnn_code != null )
		{
			dnn_cnd = dnn_code.eval_root_node();
			// The arity is the number of variables that eval_get_vars collects into an empty list
			// from the root condition; a node without code has arity 0.
			return dnn_cnd.eval_get_vars( cons_cell.C_NIL ).length();
		}
		else
			return 0;
	}

	protected boolean pmsx_complex_cnd_p()
	{
		eval_code_handle dnn_code;
		evali_bool_term cond;

		dnn_code = (eval_code_handle) m_dnn.kbrt_pms_get_code();
		if ( dnn_code != null )
		{
			cond = dnn_code.eval_root_node();
			if ( cond instanceof eval_blog_and_term )
				return true;
			return false;
		}
		else
			return false;
	}

	protected cons_cell pmsx_get_pms_lits()
	{
		cons_cell result;
		eval_code_handle dnn_code;
		evali_bool_term cond;

		result = cons_cell.C_NIL;
		dnn_code = (eval_code_handle) m_dnn.kbrt_pms_get_code();

		if ( dnn_code != null )
		{
			cond = dnn_code.eval_root_node();
			// A conjunction is flattened into its literals by eval_listify, any other condition
			// becomes a one-element list, and a node without code gives the empty list.
			if ( cond instanceof eval_blog_and_term )
				result = ((eval_blog_and_term) cond).eval_listify( result );
			else
				result = result.cons( cond );
		}

		return result;
	}

	public static kbrti_pms_node[] pms_dnn_spn_tuple( kbrti_pms_dnn dnn )
	{
		kbrti_pms_node[] result;
		cons_cell tuple_aux;

		tuple_aux = cons_cell.C_NIL;
		tuple_aux = pmsxx_dnn_spn_tuple( dnn, tuple_aux );
		int len = tuple_aux.length();

		// The array keeps the list's order, so index 0 holds the node consed last.
		result = new kbrti_pms_node[ len ];
		Enumeration tups = tuple_aux.elements();

		for ( int i = 0; i < len; i++ )
			result[ i ] = (kbrti_pms_node) tups.nextElement();

		return result;
	}

	protected static cons_cell pmsxx_dnn_spn_tuple( kbrti_pms_dnn dnn, cons_cell known )
	{
		int dnn_type;
		cons_cell result, aux_result;
		kbrti_pms_node lpred, rpred;

		result = known;
		aux_result = cons_cell.C_NIL;

		dnn_type = dnn.kbrt_pms_get_dnn_type();
		lpred = dnn.kbrt_pms_get_left_predecessor();
		rpred = dnn.kbrt_pms_get_right_predecessor();

		// Each case prepends onto the accumulated list, so a node's left predecessor ends up
		// before everything gathered from its right side. For example, a type-20 node with left
		// node N1 and a type-21 right predecessor (left N2, right N3) gets (N2 N3) from the
		// recursion, then (N1 N2 N3).
		switch ( dnn_type )
		{
			case 10 :
				result = result.cons( lpred );
				break;
			case 11 :
				// lpred - dnn
				result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) lpred, result );
				break;
			case 20 :
				// rpred - dnn, lpred - node
				result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) rpred, result );
				result = result.cons( lpred );
				break;
			case 21 :
				result = result.cons( rpred );
				result = result.cons( lpred );
				break;
			case 22 :
				result = result.cons( lpred );
				result = result.cons( lpred );
				break;
			case 23 :
				// rpred - dnn, lpred - dnn (first node only)
				result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) rpred, result );
				aux_result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) lpred, aux_result );
				// The left dnn's span is collected separately, starting from an empty list, and
				// only its first node is kept.
				result = result.cons( aux_result.first() );
				break;
			case 24 :
				// lpred - dnn
				result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) lpred, result );
				break;
			case 25 :
				// rpred - dnn, lpred - dnn (first node only)
				result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) rpred, result );
				aux_result = pmsxx_dnn_spn_tuple( (kbrti_pms_dnn) lpred, aux_result );
				result = result.cons( aux_result.first() );
				break;
			default :
				throw new exc_internal_error( "pmsxx_dnn_spn_tuple - econd", dnn );
		}
		return result;
	}

} // end class pmsc_dnn

/*
 * Models one link in a chain of characteristic assignments, each node holding a characteristic and
 * the next node, with its value term supplied by the subclass. evalx_get_val_pairs walks the chain
 * recursively and builds a query sequence in chain order. evalx_store_result_pairs later walks the
 * same chain alongside that sequence and hands each element's binding back to the matching node.
 * The input and output variants split such a sequence into plain queries and kb_query_result
 * entries, appending to a caller-supplied list.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kb_query_result;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.binding;

public abstract class eval_formal_term extends eval_term
{
	/********************************************************************************************/

	public void
	evalx_load(evali_load_data l_data)
	{
		// The second load argument is the following node of the chain, so it must be a formal term
		// or null; null marks the last node.
		m_cstic = l_data.evalx_get_op_cstic();
		m_next = (eval_formal_term)l_data.evalx_get_arg2();
	}

	/********************************************************************************************/

	public kb_class_query_seq
	evalx_get_val_pairs(
		evali_evaluator_info	p_eval_info
	)
	{
		// Get value pair
		kb_class_query l_val_pair = evalx_get_val_pair(p_eval_info);

		// Get rest of the bindings
		eval_formal_term l_next = evalx_get_next();
		// The recursion ends at the node whose successor is null, and the sequence is closed with
		// the shared empty sequence.
		kb_class_query_seq l_next_cons;
		if (l_next == null)
		{
			l_next_cons = kb_class_query_seq.C_EMPTY;
		}
		else
		{
			l_next_cons = l_next.evalx_get_val_pairs(p_eval_info);
		}

		// The own pair is put in front of the successors' pairs, so for a chain A -> B the result
		// is (pairA, (pairB, empty)), in chain order.
		return new kb_class_query_seq(l_val_pair, l_next_cons);
	}

	/********************************************************************************************/

	void
	evalx_store_result_pairs(
		evali_evaluator_info	p_eval_info,
		kb_class_query_seq		p_val_pairs
	)
	{
		// Store result pair
		kb_class_query l_val_pair = (kb_class_query)p_val_pairs.first();
		// The sequence must line up with the chain position by position, as evalx_get_val_pairs
		// builds it, and hold at least one element per remaining node.
		evalx_store_result_pair(p_eval_info, l_val_pair.kb_get_binding());

		// Store rest of the result pairs
		eval_formal_term l_next = evalx_get_next();
		if (l_next != null)
		{
			// The sequence advances one element for each step along the chain, so node N receives
			// element N.
			l_next.evalx_store_result_pairs(p_eval_info, (kb_class_query_seq)p_val_pairs.rest());
		}
	}

	/********************************************************************************************/

	protected abstract kb_class_query
	evalx_get_val_pair(
		evali_evaluator_info	p_eval_info
	);

	/********************************************************************************************/

	protected abstract void
	evalx_store_result_pair(
		evali_evaluator_info	p_eval_info,
		binding					p_binding
	);

	/********************************************************************************************/

	protected kb_cstic
	evalx_get_cstic()
	{
		return m_cstic;
	}

	/********************************************************************************************/

	protected eval_formal_term
	evalx_get_next()
	{
		return m_next;
	}

	/********************************************************************************************/

	public void
	evalx_save_term(
		eval_save_data	save_data,
		int					factn
	)
	{
		// The value term of this node comes from the subclass.
		evali_term l_eval_elem = evalx_get_elem();

		// The characteristic is stored by its local id, which save_data must already know, since
		// intValue is called on the returned Integer; the element and the next node are saved as
		// nested terms.
		save_data.evalx_fill_data(
			this,
			factn,
			save_data.evalx_get_cstic_local_id(m_cstic).intValue(),
			save_data.evalx_save_term(l_eval_elem),
			save_data.evalx_save_term(m_next));
	}

	/********************************************************************************************/

	protected abstract evali_term
	evalx_get_elem();

	/********************************************************************************************/
	
	public kb_class_query_seq
	evalx_get_input_val_pairs(
		kb_class_query_seq		p_seq,
		evali_evaluator_info	p_eval_info,
		kb_class_query_seq		p_val_pairs
	)
	{
		kb_class_query_seq l_seq;
		// A null start list is treated as empty.
		if (p_seq == null)
		{
			l_seq = kb_class_query_seq.C_EMPTY;
		}
		else
		{
			l_seq = p_seq;
		}

		// p_val_pairs must be non-empty here, because first() is taken without a check.
		kb_class_query l_val_pair = (kb_class_query)p_val_pairs.first();
		// Only pairs that are not query results count as inputs.
		if (!(l_val_pair instanceof kb_query_result))
		{
			// An empty list is replaced by a new one-element list, so callers must use the
			// returned list rather than their own reference.
			if (l_seq.nilp())
			{
				l_seq = new kb_class_query_seq(l_val_pair, l_seq);
			}
			else
			{
				// A non-empty list is extended in place at its tail, so the caller's list object
				// grows too.
				l_seq.last_cons().set_rest(
					new kb_class_query_seq(l_val_pair, kb_class_query_seq.C_EMPTY));
			}
		}

		kb_class_query_seq l_val_pairs = (kb_class_query_seq)p_val_pairs.rest();
		// Recursion continues while elements remain. For example, with pairs (q1, r1, q2), where
		// r1 is a kb_query_result, the result is [q1, q2].
		if (l_val_pairs != null &&
			!l_val_pairs.nilp())
		{
			l_seq = evalx_get_input_val_pairs(l_seq, p_eval_info, l_val_pairs);
		}

		return l_seq;
	}

	/********************************************************************************************/

	public kb_class_query_seq
	evalx_get_output_val_pairs(
		kb_class_query_seq		p_seq,
		evali_evaluator_info	p_eval_info,
		kb_class_query_seq		p_val_pairs
	)
	{
		kb_class_query_seq l_seq;
		if (p_seq == null)
		{
			l_seq = kb_class_query_seq.C_EMPTY;
		}
		else
		{
			l_seq = p_seq;
		}

		kb_class_query l_val_pair = (kb_class_query)p_val_pairs.first();
		// The mirror of the input filter: only kb_query_result entries are kept, so (q1, r1, q2)
		// gives [r1].
		if (l_val_pair instanceof kb_query_result)
		{
			if (l_seq.nilp())
			{
				l_seq = new kb_class_query_seq(l_val_pair, l_seq);
			}
			else
			{
				l_seq.last_cons().set_rest(
					new kb_class_query_seq(l_val_pair, kb_class_query_seq.C_EMPTY));
			}
		}

		kb_class_query_seq l_val_pairs = (kb_class_query_seq)p_val_pairs.rest();
		if (l_val_pairs != null &&
			!l_val_pairs.nilp())
		{
			l_seq = evalx_get_output_val_pairs(l_seq, p_eval_info, l_val_pairs);
		}

		return l_seq;
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg1()
	{
		return evalx_get_elem();
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg2()
	{
		return evalx_get_next();
	}

	/********************************************************************************************/

	public void
	eval_print_term(
		StringBuffer			p_buffer,
		eval_binding_table	p_binding
	)
	{
		eval_term l_elem = (eval_term)eval_chase_arg1();
		kb_cstic l_name = evalx_get_cstic();
		eval_term l_next = (eval_term)eval_chase_arg2();

		// Prints "name = #elem", followed by ", " and the next node's text when there is one, for
		// example "A = #x, B = #y".
		p_buffer
			.append(l_name.expl_get_text())
			.append(" = ");

		p_buffer
			.append("#");
		l_elem.eval_print_term(p_buffer, p_binding);

		if (l_next != null)
		{
			p_buffer.append(", ");
			l_next.eval_print_term(p_buffer, p_binding);
		}
	}

	/********************************************************************************************/

	public String
	eval_get_op()
	{
		// The chain has no operator symbol.
		return null;
	}

	/********************************************************************************************/

	private kb_cstic m_cstic;
	/**
	 * The next node in the chain, or null at its end.
	 */
	private eval_formal_term m_next;

	/********************************************************************************************/
}

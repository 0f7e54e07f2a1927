/*
 * Term loader that counts variable terms while checking loaded terms, builds terms from type codes
 * with eval_term_enum, and sizes the binding table from that count. The steps must run in order:
 * check terms, then call evalx_pre_fill, then add binding entries. Each added entry takes the next
 * consecutive slot. The zero and one constants are the shared numeric literal terms.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;

import java.io.DataInputStream;
import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////////////////////////

final class
eval_load_data
	extends evali_load_data
	implements Serializable
{
	/********************************************************************************************/

	eval_load_data(
		DataInputStream					p_input,
		kbrti_local_id_object_mapper	p_local_id_map
	)
	{
		// Loads from a data stream.
		super(p_input, p_local_id_map);
	}

	/********************************************************************************************/

	eval_load_data(
		int								p_term_count,
		int[]							p_term_array,
		kbrti_local_id_object_mapper	p_local_id_map
	)
	{
		// Loads from an int array holding p_term_count entries.
		super(p_term_count, p_term_array, p_local_id_map);
	}

	/********************************************************************************************/

	protected void
	evalx_check_term(
		eval_term	term
	)
	{
		if ((term instanceof eval_var_term) ||
			 (term instanceof eval_aux_var_term))
		{
			// Each variable or auxiliary variable term reserves one binding table slot.
			++m_binding_table_size;
		}
	}

	/********************************************************************************************/

	protected eval_term
	evalx_create_term(
		int term_type
	)
	{
		return eval_term_enum.create_eval_term(term_type);
	}

	/********************************************************************************************/

	void
	evalx_pre_fill()
	{
		// With no variable terms the table stays null. In that case evalx_add_binding_entry must
		// not be called, because it uses the table.
		if (m_binding_table_size > 0)
		{
			m_binding_table = new eval_binding_table(m_binding_table_size);
			// Slot numbering restarts at 0 for the new table.
			m_fill_count = 0;
		}
	}

	/********************************************************************************************/

	public eval_binding_table
	evalx_get_binding_table()
	{
		return m_binding_table;
	}

	/********************************************************************************************/

	public int
	evalx_add_binding_entry(
		eval_gen_binding_entry binding
	)
	{
		m_binding_table.evalx_set_binding(binding, m_fill_count);
		// Returns the slot it just filled, then moves on: the first entry gets 0, the second gets
		// 1.
		return m_fill_count++;
	}

	/********************************************************************************************/

	public int
	evalx_get_arg1_factn()
	{
		// Reads an integer from the arg1 column of the current row.
		return evalx_get_int(evalx_arg1_column());
	}

	/********************************************************************************************/

	protected eval_term
	evalx_get_zero()
	{
		// Returns the shared zero literal rather than a new term.
		return eval_num_lit_term.C_ZERO_TERM;
	}

	/********************************************************************************************/

	protected eval_term
	evalx_get_one()
	{
		return eval_num_lit_term.C_ONE_TERM;
	}

	/********************************************************************************************/

	private eval_binding_table m_binding_table = null;
	private int m_binding_table_size = 0;
	private int m_fill_count = 0;

	/********************************************************************************************/

}

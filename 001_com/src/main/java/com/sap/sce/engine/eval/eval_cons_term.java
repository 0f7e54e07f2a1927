/*
 * Singly linked list cell. Each cell holds one element term and a link to the next cell, and a
 * null link ends the list; length, saving and printing all walk this chain.
 */
package com.sap.sce.engine.eval;

/** Simple binary structure, holds a car and cdr for use with lists
**/

class eval_cons_term extends eval_term
{
	private eval_term	m_car;
	private eval_cons_term	m_cdr;

	/**Load up the two arguments**/
	public void evalx_load(evali_load_data data)
	{
		m_car	= data.evalx_get_arg1();
		m_cdr	= (eval_cons_term) data.evalx_get_arg2();
	}

	public String evalx_term_name()
	{
		return "term cons";
	}

	public eval_term get_car()
	{
		return m_car;
	}

	public eval_cons_term get_cdr()
	{
		return m_cdr;
	}

	/**
	 * Counts this cell plus every cell reached through the links, so a list of three cells yields
	 * 3. A cell always counts itself, so the minimum is 1.
	 */
	public int length()
	{
		int sum = 1;

		eval_cons_term cdr = m_cdr;

		while (cdr != null) {
			++sum;
			cdr = cdr.m_cdr;
		}

		return sum;
	}

	public int evalx_term_type()
	{
		return 152;
	}

	public void evalx_save_term(eval_save_data saver, int loc)
	{
		// Both parts are saved first so that their saved locations can be written into this cell's
		// slot.
		int car = saver.evalx_save_term(m_car);
		int cdr = saver.evalx_save_term(m_cdr);
		saver.evalx_fill_data(this, loc, 0, car, cdr);
	}

	public evali_term eval_chase_arg1()
	{
		return get_car();
	}

	public evali_term eval_chase_arg2()
	{
		return get_cdr();
	}

	public void eval_print_term(StringBuffer str,
                eval_binding_table bindings)
	{
		eval_term car = (eval_term) eval_chase_arg1();
		eval_term cdr = (eval_term) eval_chase_arg2();

		car.eval_print_term(str, bindings);

		// Prints elements comma separated, such as a, b, c; the null link at the end stops the
		// recursion.
		if (cdr != null) {
			str.append(", ");
			cdr.eval_print_term(str, bindings);
		}

	}

	public String eval_get_op()
	{
		return null;
	}
}

package com.sap.sce.kbrt;

import com.sap.sxe.sys.translatable;

/**
 * Runtime representation of part of the interaction design information for doing UI generation.
 */
public interface kb_design_group
	extends translatable
{
	/**
	 * Returns the numeric id of a design group.
	 */
	public Integer get_id();

	/**
	 * Returns the counter of a design group.
	 */
	public Integer get_counter();

	/**
	 * Returns the cstics shown in this design group.
	 */
	public kb_cstic_seq get_cstics();

	/**
	 * Boolean flags of the group; as wrapper objects they may be null.
	 */
	public Boolean get_comp();

	public Boolean get_s_sales();

	public Boolean get_s_engineering();

	public Boolean get_s_p_sales();

	public Boolean get_s_p_purchase();

	public Boolean get_s_p_enginnering();

	/**
	 * Unlike the flags above, this returns a primitive and so never null.
	 */
	public boolean is_print_relevant_p();
}

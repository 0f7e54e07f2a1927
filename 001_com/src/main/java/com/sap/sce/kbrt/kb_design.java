package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Runtime representation of part of the interaction design information for doing UI generation.
 */
public interface kb_design
	extends Serializable
{

	/**
	 * Returns the numeric id of a design.
	 */
	public Integer get_id();

	/**
	 * Returns the name of a design.
	 */
	public String get_name();

	/**
	 * Returns the design groups added through add_group.
	 */
	public kb_design_group_seq get_groups();

	/**
	 * Add a design group to the design.
	 */
	public void add_group( kb_design_group the_group );

}

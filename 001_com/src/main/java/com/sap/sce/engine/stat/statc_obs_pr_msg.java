package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sxe.util.binding;

import java.io.Serializable;

/**
	 A class that remembers
	 - the facet
	 - the binding
         - the type of the change
         Note: This class has *NO* equals/hashCode 
	 **/
class statc_obs_pr_msg implements Serializable
{

	/**
	 * Without equals or hashCode, list removal in statc_inst_obs_change finds only the very same
	 * message object.
	 */
	protected ddb_facet 	facet;
	protected binding		binding;
	protected statc_pr_chgtype 	change_type;


	protected statc_obs_pr_msg (
		ddb_facet 		facet,
		binding			binding,
		statc_pr_chgtype	change_type)
	{
		this.facet = facet;
		this.binding = binding; 
		this.change_type = change_type;
	}

	public ddb_facet get_facet ()
	{
		return facet;
	}

	public binding get_binding ()
	{
		return binding;
	}

	public statc_pr_chgtype	get_change_type ()
	{
		return change_type;
	}

	public String toString ()
	{
		return "statc_obs_pr_msg: " + facet + binding + change_type;
	}

}

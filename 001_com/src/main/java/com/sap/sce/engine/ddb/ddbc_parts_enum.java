/*
 * Enumerates the part instances below one instance by walking two levels: its part variables, then
 * the value facts of each. It reads one element ahead, so m_next always holds the part nextElement
 * will return, and hasMoreElements just tests it. Unless out elements are asked for, variables
 * that are not in and value facts that are not in are both skipped.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class ddbc_parts_enum
     implements Enumeration,
		Serializable
{
  /**
   * When false, both variables and facts must be in to be enumerated.
   */
  private boolean     m_include_out_status = false;
  private Enumeration m_p_vars_enum = null;
  /**
   * Value facts of the current part variable; set before the first call to ddbx_get_next_part.
   */
  private Enumeration m_hv_fact_enum = null;
  private ddbc_p_inst m_next = null;

  /**
   * Shared empty enumeration: its m_next is null, so hasMoreElements is false from the start.
   */
  public static final ddbc_parts_enum C_EMPTY = new ddbc_parts_enum();

  private
  ddbc_parts_enum()
  {
    m_next = null;
  }
  
  ddbc_parts_enum(ddbc_p_inst inst)
  {
    // don't include 'out' elements
    read_only_sequence p_vars =  inst.ddb_get_p_variables() ;
    // An instance without part variables yields an empty enumeration, as m_next stays null.
    if (p_vars == null) {
      return;
    }
    m_p_vars_enum = p_vars.elements() ;
    m_include_out_status = false;
    ddbx_get_next_decomp_item();
  }

  ddbc_parts_enum(ddbc_p_inst inst, boolean include_outs)
  {
    read_only_sequence p_vars =  inst.ddb_get_p_variables() ;
    if (p_vars == null) {
      return;
    }
    m_p_vars_enum = p_vars.elements() ;
    m_include_out_status = include_outs;
    ddbx_get_next_decomp_item();
  }

  public boolean
  hasMoreElements()
  {
    return (m_next != null);
  }

  public Object
  nextElement()
  {
    if (m_next == null) {
      throw new NoSuchElementException();
    }
    ddbc_p_inst result = m_next;
    // The next part is first looked for in the current variable's facts; only when that runs out
    // does the walk go on to later variables.
    m_next = ddbx_get_next_part();
    if (m_next != null) {
        return result;
    }
    ddbx_get_next_decomp_item();
    return result;
  }


  /**
   * Returns the next qualifying part from the current fact enumeration, or null when it is used
   * up.
   */
  ddbc_p_inst
  ddbx_get_next_part()
  {
    if (!m_include_out_status) {
      while(m_hv_fact_enum.hasMoreElements()) {
	// enumerate non-'out' items
	ddbc_s_fact hv_fact = (ddbc_s_fact) m_hv_fact_enum.nextElement();
	if(hv_fact.ddb_fact_in_p()){
	  return (ddbc_p_inst) hv_fact.ddb_get_binding();
	}
      }
    } else {
      if (m_hv_fact_enum.hasMoreElements()) {
	// enumerate all items, 'out' ones included
	ddbc_s_fact hv_fact = (ddbc_s_fact) m_hv_fact_enum.nextElement();
        return (ddbc_p_inst) hv_fact.ddb_get_binding();
      }
    }
    return null;
  }

  /**
   * Advances through the remaining part variables until one yields a part and sets m_next to it;
   * variables with no value container or with no qualifying fact are passed over, and m_next ends
   * null when none is left.
   */
  void
  ddbx_get_next_decomp_item()
  {
    if (!m_include_out_status) {
      // don't enumerate parts prop'd 'out' (used in 'include_out_status is false' case)
      while(m_p_vars_enum.hasMoreElements()) {
	ddbc_p_variable p_var = (ddbc_p_variable)m_p_vars_enum.nextElement();
	if (p_var.ddb_variable_in_p() ) {
	  ddbi_fact_container hv_facts =
	    p_var.ddbx_get_facet_facts(ddbc_facet.C_VAL);
	  if (hv_facts != null) {
	    m_hv_fact_enum = hv_facts.elements ();
	    m_next = ddbx_get_next_part ();
	    if(m_next != null){
	      return;
	    }
	  }
	}
      }
    } else {
      // enumerate parts prop'd 'out' (used in 'include_out_status is true' case)
      while(m_p_vars_enum.hasMoreElements()) {
	ddbc_p_variable p_var = (ddbc_p_variable)m_p_vars_enum.nextElement();
	ddbi_fact_container hv_facts =
	  p_var.ddbx_get_facet_facts(ddbc_facet.C_VAL);
	if (hv_facts != null) {
	  m_hv_fact_enum = hv_facts.elements ();
	  m_next = ddbx_get_next_part ();
	  if(m_next != null){
	    return;
	  }
	}
      }
    }

    m_next = null;
  }

}

// end of ddbc_parts_enum.java

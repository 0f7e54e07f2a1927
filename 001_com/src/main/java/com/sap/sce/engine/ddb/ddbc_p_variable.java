/*
 * Keeps the facts of a part variable, which links an instance to the parts placed under one
 * decomposition item, and updates them. Facts are kept under three facets: values (the part
 * instances), quantities (counts) and the quantity domain. The quantity-domain container is either
 * created with an unconstrained initial fact when a trigger is given, or handed in later through
 * ddbx_enter_po_facts. Incrementing a count replaces the old count fact and can then test the new
 * count against the domain fact. Value facts entered here point their part back at this variable.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;
import java.util.Enumeration;

final class ddbc_p_variable
extends ddbc_variable
implements Serializable
{

  private final static ddbc_facets C_FACETS =
    new ddbc_facets(
		     ddbc_facet.C_VAL, 
		     ddbc_facet.C_QTY,
		     ddbc_facet.C_QTY_DOM);

  /**
   * Returned as the observable, and named in conflicts raised by ddbx_increment.
   */
  private kb_decomp_item m_decomp_item;
  private ddbc_s_facts m_val;		// for values
  private ddbc_s_facts m_qty;	        // for values -> counts
  /**
   * Left null when no trigger is given, until ddbx_enter_po_facts supplies it.
   */
  private ddbc_rd_facts m_qty_dom;	// for quantity-range

  protected
  ddbc_p_variable (
		   ddbc_inst inst,
		   kb_decomp_item decomp_item,
		   tmsc_trigger trigger
		   )
    {
      super (inst) ;
      m_decomp_item = decomp_item;
      m_val = null;
      m_qty = null;
      // Without a trigger there is no initial domain fact, so the constructor returns here.
      if (trigger == null) {
	return;
      }

      ddbc ddb = inst.ddb_get_ddb();
      domain init_dom = unconstrained_domain.C_UNCONSTRAINED_XNUMERIC_INTERVAL;
      // The first quantity-domain fact starts from the unconstrained extended numeric interval; it
      // is traced, justified by the init-domain owner and the trigger, and then made current.
      ddbc_rd_fact fact = new ddbc_rd_fact(ddb, init_dom);
      m_qty_dom = new ddbc_rd_facts(this, fact);
      explc_owner owner = ddb.ddbx_get_init_dom_owner();
      fact.ddbx_trc_msg (ddb, 204, owner);
      fact.ddbx_justify(ddb, owner, trigger,
			16);
      fact.ddbx_make_fact_current(ddb);
    }
  
  public kb_observable
  ddb_get_observable ()
    {
      return m_decomp_item ;
    }

  protected ddbi_fact
  ddbx_get_exist_fact ()
    {
      // The cast assumes the owning instance is a ddbc_p_inst.
      return ((ddbc_p_inst) m_inst).ddbx_get_decomp_ex_fact() ;
    }

  protected ddbc_facets
  ddb_get_variable_facets()
    {
      return C_FACETS;
    }
  
  /**
   * Returns the container for one of the three facets; the value and quantity containers stay null
   * until ddbx_find_or_create_facet_facts makes them.
   */
  public ddbi_fact_container
  ddbx_get_facet_facts(ddbc_facet facet)
    {
      if (facet.equals(ddbc_facet.C_VAL)) {
	return m_val;
      }
      if (facet.equals(ddbc_facet.C_QTY)) {
	return m_qty;
      }
      if (facet.equals(ddbc_facet.C_QTY_DOM)) {
	return m_qty_dom;
      }
      ddbx_signal_error ("ddbx_get_facet_facts", this, facet);
      return null;
    }

  
  /**
   * Value and quantity containers are made lazily on first use; the domain container is never made
   * here, and a missing one is signalled.
   */
  protected ddbi_fact_container
  ddbx_find_or_create_facet_facts (ddbc_facet facet)
    {
      if(facet.equals(ddbc_facet.C_VAL)) {
	if (m_val==null){
	  m_val = new ddbc_s_facts();
	}
	return m_val;
      }
      if(facet.equals(ddbc_facet.C_QTY)) {
	if ( m_qty==null ) {
	  m_qty = new ddbc_s_facts();
	}
	return m_qty;
      }
      if (facet.equals(ddbc_facet.C_QTY_DOM)){
	if (m_qty_dom==null) {
	  ddbx_signal_error ("ddbx_find_or_create_facet_facts",
			     " qty domain facet for " + ddb_get_observable());
	}
	return m_qty_dom;
      }
      ddbx_signal_error ("ddbx_find_or_create_facet_facts", facet, this);
      return null;
    }
  
  /**
   * Replaces the count fact for the facet with one holding old count plus incr; no prior fact
   * counts as zero, so with no fact and incr 1 the new fact holds 1, and a fact holding 2 with
   * incr 3 becomes 5.
   */
  protected void
  ddbx_increment (ddbc ddb, ddbc_facet facet, int  incr,  explc_owner owner)
    {
      ddbi_fact old_fact = ddbx_get_property(facet);
      // The old fact is deleted and the new one added between the interrupt and continue calls on
      // the ddb's TMS messages.
      ddb.ddbx_tms_msg_interrupt();
      int old_value = 0;
      if (old_fact != null) {
	old_value = ((int_value)old_fact.ddb_get_binding()).get_value();
	old_fact.ddbx_del_fact_uncond(ddb);
      }
      int_value new_value = int_value_imp.get_int_value (old_value+incr);
      ddb_fact new_fact = ddb_add_property(facet,
					   new_value,
					   owner,
					   ddb.ddb_get_tms().tms_get_true_trigger(),
					   32);
      ((ddbi_fact)new_fact).ddbx_make_fact_current (ddb);
      ddb.ddbx_tms_msg_continue();
      // The domain check only runs when the ddb has no event service.
      if (ddb.ddb_get_evcl_service()!=null) {
	return;
      }
      ddbi_fact dom_fact = ddbx_get_property(ddbc_facet.C_QTY_DOM);
      if (dom_fact == null) {
	return;
      }
      domain dom = (domain) dom_fact.ddb_get_binding();
      if (dom instanceof xnumeric_interval) {
	// When the interval's lt test against the new count holds, a positive-domain conflict is
	// recorded between the new count fact and the domain fact.
	if (((xnumeric_interval)dom).lt(new_value)) {
	  ddb.ddbx_add_conflict(ddbc_segment.C_POS_DOMAIN_CONFLICT,
				m_decomp_item,
				new_fact,
				dom_fact);
	}
      }
      return;
    }


  /**
   * Pushes the part instances bound to value facts into parts; facts that are not in are skipped
   * unless incl_out is set, and a non-null itype keeps only parts whose type test passes.
   */
  protected void
  ddbx_get_item_parts(ddbc_inst_seq parts,
		      boolean incl_out,
		      oo_class itype)
    {
      ddbi_fact_container facts =
	ddbx_get_facet_facts(ddbc_facet.C_VAL);
      if (facts == null) {
	return;
      }

      if (itype == null) {
	Enumeration e = facts.elements();
	while (e.hasMoreElements()) {
	  ddbi_fact fact = (ddbi_fact)e.nextElement();
	  if (!incl_out) {
	    if (!fact.ddb_fact_in_p()) continue;
	  }
	  parts.pushz ((ddbc_p_inst)fact.ddb_get_binding());
	}
      }
      else {
	Enumeration e = facts.elements();
	while (e.hasMoreElements()) {
	  ddbi_fact fact = (ddbi_fact)e.nextElement();
	  if (!incl_out) {
	    if (!fact.ddb_fact_in_p()) continue;
	  }
	  ddbc_p_inst part = (ddbc_p_inst)fact.ddb_get_binding();
	  if (part.ddb_inst_type_p (itype) ) {
	    parts.pushz (part);
	  }
	}
      }
    }

  /**
   * Maps each facet to its number; any other facet is signalled and 0 is returned.
   */
  protected int
  ddbx_get_sp_type(ddb_facet facet)
    {
      int sp_type=0;
      if(facet.equals(ddbc_facet.C_VAL)){ 
	sp_type = 2;
      } else if (facet.equals(ddbc_facet.C_QTY)) {
	sp_type = 4;
      } else if (facet.equals(ddbc_facet.C_QTY_DOM)) {
	sp_type = 3;
      } else {
	ddbx_signal_error("ddbx_get_sp_type",
			  "invalid facet " + facet);
      }
      return sp_type;
    }

  protected void
  ddbx_enter_s_fact (ddbc_s_fact f)
    {
      super.ddbx_enter_s_fact(f);
      // Each part entered as a value links back to this variable.
      if (f.ddb_get_facet().equals(ddbc_facet.C_VAL)) {
	ddbc_p_inst part = (ddbc_p_inst)f.ddb_get_binding();
	part.ddbx_set_hp_variable(this);
      }
    }


  protected void
  ddbx_enter_po_facts (ddbi_fact_container fs)
    {
      // The cast expects a range-domain container.
      m_qty_dom = (ddbc_rd_facts) fs;
    }
}



// end of ddbc_p_variable.java

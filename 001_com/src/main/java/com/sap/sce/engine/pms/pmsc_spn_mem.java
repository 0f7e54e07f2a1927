/*
 * Memory entry that ties one ddbi_fact to a pmsc_spn and answers activation messages from the
 * trigger machinery by asking the engine to propagate that node, passing itself as the memory. It
 * keeps two flags: whether it has been propagated, and whether it is registered as an
 * activation-message receiver, which the message system reads and sets through the tms_ methods.
 * Cleanup drops the fact and also cleans the pmsc_spn it points to.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sxe.tms.imp.tmsi_activation_msg;

// ----------------------------------------
public class pmsc_spn_mem
// ---------------------------------------- 
   implements tmsi_activation_msg {


    // -------------------- attributes
    protected ddbi_fact m_fact;
    protected boolean m_propagated_p;
    protected pmsc_spn m_pspn;
    protected boolean m_registered_tam_p;


    // -------------------- methods
    // -------------------- 
    protected pmsc_spn_mem(
        ddbi_fact fact,
        pmsc_spn pspn) 
    // -------------------- 
    {
	m_fact = fact;
	m_propagated_p = false;
	m_pspn = pspn;
	m_registered_tam_p = false;
    }


    // -------------------- 
    public ddbi_fact 
      pms_get_fact()
    // -------------------- 
    {
	return(m_fact);
    }


    // -------------------- 
    public void 
        pms_set_fact(ddbi_fact fact)
    // -------------------- 
    {
	m_fact = fact;
    }


    // -------------------- 
    public void
        tms_activation_msg()
    // -------------------- 
    {
	// Entries already marked propagated ignore the message, so the node is not propagated again
	// through this entry.
	if (!m_propagated_p) {
	    // When profiling is on, the count in row 5 of the engine's per-node table is raised at
	    // this node's index before propagation.
	    if (this.m_pspn.m_pms.m_profiling_flag) {
		int spn_idx = m_pspn.m_spn.kbrt_pms_get_node_index();
		this.m_pspn.m_pms.m_spn_profiling_counts[5][spn_idx]++;
	    }
	    this.m_pspn.m_pms.pmsx_propagate_spn(
                 this.m_pspn.m_spn, this, true);
	}
    }


    // -------------------- 
    public boolean
        tms_registered_tam_p()
    // -------------------- 
    {
	return(m_registered_tam_p);
    }


    // -------------------- 
    public void 
        tms_set_registered_tam(boolean flag)
    // -------------------- 
    {
	m_registered_tam_p = flag;
    }


    // -------------------- 
    protected void cleanx()
    // -------------------- 
    {
	m_fact = null;
	// Cleaning goes through to the pmsc_spn, clearing its engine and node references as well.
	if (m_pspn != null) {
	    m_pspn.cleanx();
	}
	m_pspn = null;
    }


    public void 
        tms_unregister_tam()
    {
	this.m_fact.tms_unregister_activation_msg(this);
    }
}

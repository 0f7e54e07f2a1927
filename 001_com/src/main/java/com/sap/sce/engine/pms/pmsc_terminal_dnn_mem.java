/*
 * Memory entry for a terminal node that, beyond what pmsc_dnn_mem does, receives inactivation
 * messages from its trigger and then has the engine purge the agenda for this node and entry. Its
 * processing flag and inactivation-registration flag are saved and restored by pmsc_trigger_iseq.
 */
package com.sap.sce.engine.pms;

import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsi_inactivation_msg;

public class pmsc_terminal_dnn_mem extends pmsc_dnn_mem implements tmsi_inactivation_msg 
{
    protected boolean m_processing_p = false;
    protected boolean m_registered_tiam_p = false;
    


    // -------------------- 
    protected pmsc_terminal_dnn_mem(
      tmsc_trigger t, 
      pmsc_dnn pdnn) 
    // -------------------- 
    {
    	super(t,pdnn);
    }

   
    // -------------------- 
    public void 
    tms_inactivation_msg()
    // -------------------- 
    {
	// With profiling on, row 11 of the engine's per-node counts is raised at this node's index
	// first.
	if (this.m_pdnn.m_pms.m_profiling_flag) {
	    int dnn_idx = this.m_pdnn.m_dnn.kbrt_pms_get_node_index();
	    this.m_pdnn.m_pms.m_dnn_profiling_counts[11][dnn_idx]++;
	}
	this.m_pdnn.m_pms.pmsx_purge_agenda(this.m_pdnn.m_dnn, this);
    }


    // -------------------- 
    public boolean
        tms_registered_tiam_p()
    // -------------------- 
    {
	return(m_registered_tiam_p);
    }


    // -------------------- 
    public void 
        tms_set_registered_tiam(boolean flag)
    // -------------------- 
    {
	m_registered_tiam_p = flag;
    }


    /**
     * The tuple is cast to tmsc_trigger, so this needs the entry to have been built on such a
     * trigger.
     */
    public void 
    tms_unregister_tiam()
    {
	((tmsc_trigger) m_tuple).tms_unregister_inactivation_msg(this);
    }

}

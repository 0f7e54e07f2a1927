/*
 * Memory entry of a dag node, holding one trigger tuple, the pmsc_dnn it belongs to, and
 * propagation and registration flags. As a tmsi_activation_msg it is delivered through the tuple's
 * activation registration. On delivery it hands its node and itself to the owning pmsc's
 * pmsx_activate_mem.
 */
package com.sap.sce.engine.pms;

import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.tms.imp.tmsi_activation_msg;

public class pmsc_dnn_mem implements tmsi_activation_msg 
{

	//-----------------------------------
	// attributes

	// the token OWNED
	protected tmsc_trigger_int m_tuple;

	// propagation flag
	protected boolean m_propagated_p;

	// the dnn this memory node belongs to
	protected pmsc_dnn m_pdnn;

	// registered tms_activation message flag.
	protected boolean m_registered_tam_p;

	protected boolean m_deleted_p;

	//-----------------------------------
	// constructor

	protected pmsc_dnn_mem( tmsc_trigger_int t, pmsc_dnn pdnn ) 
	{
		m_tuple = t;
		m_propagated_p = false;
		m_pdnn = pdnn;
		m_registered_tam_p = false;
		m_deleted_p = false;
	}

	//-----------------------------------
	// methods

	public tmsc_trigger_int pms_get_tuple()
	{
		return m_tuple;
	}

	public void pms_set_tuple( tmsc_trigger_int t ) 
	{
		m_tuple = t;
	}

	public boolean pms_get_propagated_p() 
	{
		return m_propagated_p;
	}

	public void pms_set_propagated_p( boolean flag ) 
	{
		m_propagated_p = flag;
	}

	public void tms_activation_msg() 
	{
		// Only when profiling is on, the activation is counted in row 10 of the pms's profiling
		// table at this node's index.
		if ( m_pdnn.m_pms.m_profiling_flag == true )
		{
			int dnn_idx = m_pdnn.m_dnn.kbrt_pms_get_node_index();
			++m_pdnn.m_pms.m_dnn_profiling_counts[ 10 ][ dnn_idx ];
		}
		m_pdnn.m_pms.pmsx_activate_mem( m_pdnn.m_dnn, this );
	}

	public boolean tms_registered_tam_p() 
	{
		return m_registered_tam_p;
	}

	public void tms_set_registered_tam( boolean flag ) 
	{
		m_registered_tam_p = flag;
	}

	public void tms_unregister_tam() 
	{
		// Needs m_tuple, so this has to run before cleanx sets it to null.
		m_tuple.tms_unregister_activation_msg( this );
	}

	protected void cleanx() 
	{
		m_tuple = null;
		// Also clears the pms and dnn references of the node wrapper, after which
		// tms_activation_msg can no longer run for this entry.
		if ( m_pdnn != null )
			m_pdnn.cleanx();
		m_pdnn = null;
	}

} // pmsc_dnn_mem

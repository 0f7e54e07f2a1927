/*
 * Pairs the pmsc engine with a kbrti_pms_spn node and, through the three-argument constructor, a
 * kbrti_pms_control, so memory entries can reach both the node and the engine that propagates it.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;

class pmsc_spn implements java.io.Serializable
{


    // -------------------- attributes
    protected pmsc m_pms;
    protected kbrti_pms_spn m_spn;

    private kbrti_pms_control m_control;


    // -------------------- operations
    pmsc_spn(
      pmsc pms,
      kbrti_pms_spn spn)
    {
	m_pms = pms;
	m_spn = spn;
    }


    /**
     * The two-argument constructor leaves the control null, so pmsx_get_control returns null for
     * such objects.
     */
    pmsc_spn(
      pmsc pms,
      kbrti_pms_spn spn,
      kbrti_pms_control control)
    {
	m_pms = pms;
	m_spn = spn;
	
	m_control = control;
    }


    public kbrti_pms_control
      pmsx_get_control()
	{
	    return(m_control);
	}
    
    // -------------------- 
    protected void cleanx()
    // -------------------- 
    {
	m_pms = null;
	m_spn = null;
    }
}

/*
 * Node sequence used as the plain store of the indexed collections, adding constructors and an
 * assignment through the inherited node-sequence assignment.
 */
package com.sap.sce.engine.pms;

import com.sap.sxe.util.imp.po.poc_node_seq;

// ----------------------------------------
public class pmsc_seq 
// ---------------------------------------- 
   extends poc_node_seq {

    protected pmsc_seq() 
    {
    }

    protected pmsc_seq(Object elt) 
    {
	super(elt);
    }

    // -------------------- 
    protected void pmsx_assign_seq(pmsc_seq seq) 
    // -------------------- 
    {
	pox_assign_node_seq(seq);
    }
}

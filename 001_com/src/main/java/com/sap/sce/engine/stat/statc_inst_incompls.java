/*
 * Builds a linked list of statc_inst_incompl items on cons_cell, ending at the shared C_EMPTY
 * node. The constructors reject a null item or a null tail, so every list built through them ends
 * at C_EMPTY.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.stat_inst_incompls;
import com.sap.sxe.sys.seq.cons_cell;

/**
 class statc_inst_incompls
 <br><br>
 <i>	A list of statc_inst_incompl objects.

 Implements		: stat_inst_incompls	</i>
 **/

class statc_inst_incompls
extends cons_cell
implements stat_inst_incompls
{
           	static final statc_inst_incompls 
		C_EMPTY = new statc_inst_incompls ();

	private statc_inst_incompls ()
	{
		super (C_NIL_CAR, (cons_cell) null);
	}

	statc_inst_incompls (statc_inst_incompl car, statc_inst_incompls cdr)
	{
		super (car, cdr);
		if (car == null)
			throw new NullPointerException ("statc_inst_incompl" + " arg was null");
		if (cdr == null)
			throw new NullPointerException ("statc_inst_incompls" + " arg was null");

	}

	statc_inst_incompls (statc_inst_incompl car)
	{
		this (car, C_EMPTY);

	}

	
}

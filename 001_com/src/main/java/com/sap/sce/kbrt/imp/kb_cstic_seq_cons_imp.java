/*
 * Builds cstic lists from cons cells with C_EMPTY as the terminator. The checked constructor
 * refuses a null car or cdr, so lists built through it end in C_EMPTY.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sxe.sys.seq.cons_cell;

/**
 * A sequence of cstics build up on cons_cells.
 *
 */
public class kb_cstic_seq_cons_imp extends cons_cell
    implements kb_cstic_seq
{

    public static final kb_cstic_seq_cons_imp C_EMPTY
	= new kb_cstic_seq_cons_imp();

    public kb_cstic_seq_cons_imp()
    {
	// The empty cell holds the nil marker and a null tail, which the checked constructor would
	// reject.
	super (C_NIL_CAR, null);
    }

    public kb_cstic_seq_cons_imp (kb_cstic car, kb_cstic_seq_cons_imp cdr)
    {
	super (car, cdr);
	if (car == null)
	    throw new NullPointerException ("kb_class_query arg was null");
	if (cdr == null)
	    throw new NullPointerException ("kb_class_query_seq arg was null");
    }

    public kb_cstic_seq_cons_imp (kb_cstic car)
    {
	this (car, C_EMPTY);
    }

}

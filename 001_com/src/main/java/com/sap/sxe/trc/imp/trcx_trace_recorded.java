/*
 * Linked list type for the trace's recorded messages; it adds no members.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.linked_list;

import java.io.Serializable;

	class trcx_trace_recorded extends linked_list implements Serializable
	{
	}

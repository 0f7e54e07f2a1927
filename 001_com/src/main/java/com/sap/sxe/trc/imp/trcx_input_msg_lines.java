package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.linked_list;

import java.io.Serializable;

	/////////////////////////////////////////////////////////////////////////////
	// trcx_input_msg_lines
	//
	class trcx_input_msg_lines extends linked_list implements Serializable
	{
	}

/*
 * Declares two ways to load a kbrti_pms_code into a given kbrti_pms_segment.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This interfaces provides methods for loading
 * kbrti_pms_code objects.
 */
public interface kbrti_eval_loader
{
	public kbrti_pms_code kb_load_code(
		DataInputStream dstream, int opt_code_length,
			kbrti_pms_segment segment)
		throws IOException;
		
	/**
	 * Builds code from int arrays held in memory rather than reading a stream, so this overload
	 * declares no IOException.
	 */
	public kbrti_pms_code kb_load_code
		(int length, int[] opvec, int[] argvec, int const_vec_len,
			kbrti_pms_segment segment);
}

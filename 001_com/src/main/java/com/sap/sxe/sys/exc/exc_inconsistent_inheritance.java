/*
 * Checked exception with a fixed message that keeps the read_only_sequence it was built with and
 * returns it from clap_get_witness; callers must catch or declare it.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.sce_exception;

public class exc_inconsistent_inheritance extends sce_exception {

	private read_only_sequence m_cycle;

	public exc_inconsistent_inheritance(read_only_sequence cycle) {
		super("Error: inconsistent inheritance graph");
		this.m_cycle = cycle;
	}

	public read_only_sequence clap_get_witness() {
		return m_cycle;
	}
}

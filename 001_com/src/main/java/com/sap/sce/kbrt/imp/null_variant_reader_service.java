package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.i_case_seq;

/**
 * Variant Reader Service that always finds no variants. 
 * Used as default service if no other variant readder service is useable.
 */

class null_variant_reader_service implements product_variant_reader_service {
	/**
	 * Always returns the shared empty sequence, never null, so callers need no null check.
	 */
	@Override
	public i_case_seq load_cases(final String logsys, final String product_id, final String type) { // namespace product_id, product_variant reader cases
		return c_case_seq_imp.C_EMPTY;
	}
	
	/**
	 * Same empty result for kmat lookups.
	 */
	@Override
	public i_case_seq load_cases_of_kmat(final String logsys, final String kmat_id, final String type) {// namespace product, kmat reader cases
		return c_case_seq_imp.C_EMPTY;
	}
}

/*
 * Exposes VM diagnostics in two ways: raw request bytes are passed straight to CVM and answered
 * with raw bytes, and shared closure names are listed through the native shared closure lookup.
 */
package com.sap.vmc.core.impl.cvm.monitor;

import com.sap.vmc.core.impl.cvm.sharing.NativeSharedClosureImpl;
import com.sap.vmc.core.monitor.DiagProvider;
import com.sap.vmc.core.monitor.DirectDiagProvider;

import sun.misc.CVM;

public class DiagProviderImpl implements DiagProvider, DirectDiagProvider {
	// ---------------------------------------------------------------------------------
	// Implementation of interface DiagProvider
	// ---------------------------------------------------------------------------------

	public byte[] getDiagnosticInfo(byte[] request) {
		// The request is handed over unchanged, and the reply array comes back to the caller
		// exactly as CVM returns it.
		return CVM.getDiagnosticInfo(request);
	}

	// ---------------------------------------------------------------------------------
	// Implementation of interface DirectDiagProvider
	// ---------------------------------------------------------------------------------

	public String[] getSharedClosureNames() {
		// Calls the prefix lookup with an empty prefix, which every name starts with, so that
		// names are listed without filtering by prefix.
		return NativeSharedClosureImpl.findNamesByPrefix("");
	}
}

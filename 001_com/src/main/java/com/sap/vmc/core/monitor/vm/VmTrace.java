package com.sap.vmc.core.monitor.vm;

/**
 * The tracing functions of a VM; each VM type has its delegate.
 */
public abstract class VmTrace {

	protected interface VmTraceDelegate {
	}
}

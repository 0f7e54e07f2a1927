package com.sap.vmc.core.monitor.vm;

/**
 * Input and output of a thread.
 */
public interface ThreadIOInfo {

	long getTransferedIO();
}

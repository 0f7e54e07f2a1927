package com.sap.vmc.core.monitor.vm;

/**
 * Information about a thread at one moment.
 */
public interface ThreadSnapshot {

	int getNumericalThreadId();

	ThreadTimeInfo getThreadTimeInfo();

	ThreadMemoryInfo getThreadMemoryInfo();

	ThreadIOInfo getThreadIOInfo();

	ThreadStateInfo getThreadStateInfo();

	ThreadAppInfo getThreadAppInfo();
}

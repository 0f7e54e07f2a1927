package com.sap.vmc.core.monitor.stacktrace;

/**
 * Makes, reads and writes extended stack traces; each VM type has its delegate. Which classes'
 * throwables get extended stack traces is set by ExtendedStackTraceConfig objects.
 */
public abstract class ExtendedStackTraceHandler {

	protected interface ExtendedStackTraceHandlerDelegate {
		boolean addExtendedStackTraceConfig(ExtendedStackTraceConfig config);

		/**
		 * Configs are keyed by class name, so remove and get take only the name.
		 */
		boolean removeExtendedStackTraceConfig(String className);

		ExtendedStackTraceConfig getExtendedStackTraceConfig(String className);

		ExtendedStackTraceConfig[] getExtendedStackTraceConfigs();

		void clearExtendedStackTraceConfigs();
	}
}

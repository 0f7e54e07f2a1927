package com.sap.vmc.monitor.jarm;

/**
 * Checked exception thrown when the monitor rejects a configuration.
 */
public class MonitorException extends Exception {

	/**
	 * Every message is stored with this prefix. For example, "bad key" becomes "MonitorException:
	 * bad key".
	 */
	private static String prefix = "MonitorException: ";

	/**
	 * Create a new exception with the given message
	 */
	public MonitorException(String s) {
		// getMessage returns the prefixed text, so do not add the prefix again when logging.
		super(prefix + s);
	}

}

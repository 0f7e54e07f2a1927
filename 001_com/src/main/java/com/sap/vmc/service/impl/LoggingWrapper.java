package com.sap.vmc.service.impl;

import com.sap.vmc.internationalization.ClearTextFormatter;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.logging.LogController;
import com.sap.vmc.logging.Severity;

/**
 * Wraps the actual logging mechanism used for consistent logging.
 * <p>
 * Note: The current 'severity' of LoggingWrapper output may be set by users (esp. foreign services) on
 * <code>LoggingWrapper.SEVERITY</code> to prevent output in logging.<br>
 * Until the real logging service is available, output goes to System.err.
 */
public class LoggingWrapper implements ResourceKeys {

    /**
     * Lowest severity to be reported.<br>
     * May be set by users (esp. foreign services).<br>
     * Everything below SEVERITY will be filtered out (not logged).<br>
     * Preconditions for values is the set of valid 'Severity' values found in 'Severity'. 
     */
    public static int SEVERITY = 300;

	// name of the base path to all locations of the service framework (implementation) components.
	private static final String locName = "com.sap.vmc.service.impl";
	private static final String sublocPrefix = locName + ".";
	private static final String catName = "ServiceFramework";

	protected static Location loc;
	protected static LocalizableCategory cat;

    /**
     * Fetch location and category of the logging service and assign them to the internally kept ones.
     */
    protected static void signalLoggingAvailable() {
        loc = Location.getLocation(locName);
        cat = LocalizableCategory.getCategory(Category.SYS_SERVER, catName);
        // Messages from this location resolve codes through this bundle, the same name as
        // RESOURCE_BUNDLE_NAME.
        loc.setResourceBundleName("com.sap.vmc.service.impl.ResourceBundle");
        // Severities here: 100 debug, 200 path, 300 info, 400 warning, 500 error; a message is
        // kept when its level is at least SEVERITY.
        if (300 >= SEVERITY) {
            primitiveLog("Info: " + catName + ":: " + "switching to real logging service", null, false);
        }
    } 
		
	/**
     * @return Whether debug trace messages are allowed be written, decided by the Location if one has been established, by SEVERITY otherwise.
	 */
	protected static boolean beDebug() {
		// Once logging is available the location decides, and SEVERITY only acts as a pre-filter
		// in the log methods.
		if (loc != null) {
			return loc.beDebug();
		}
        return 100 >= SEVERITY;
	}

	/**
     * @return Whether path trace messages are allowed be written, decided by the Location if one has been established, by SEVERITY otherwise.
	 */
	protected static boolean bePath() {
		if (loc != null) {
			return loc.bePath();
		}
        return 200 >= SEVERITY;
	}

	/**
     * @return Whether information is allowed be written, decided by the Category if one has been established, by SEVERITY otherwise.
	 */
	protected static boolean beInfo() {
		if (cat != null) {
			return cat.beInfo();
		}
        return 300 >= SEVERITY;
	}

	/**
     * @return Whether warnings are allowed be written, decided by the Category if one has been established, by SEVERITY otherwise.
	 */
	protected static boolean beWarning() {
		if (cat != null) {
			return cat.beWarning();
		}
        return 400 >= SEVERITY;
	}

	/**
     * @return Whether errors are allowed be written, decided by the Category if one has been established, by SEVERITY otherwise.
	 */
	protected static boolean beError() {
		if (cat != null) {
			return cat.beError();
		}
        return 500 >= SEVERITY;
	}

	/**
	 * @param msgCode The numeric message id
	 * @param args The arguments replacing position indicators '&' in msg
	 * @param msgClear In clear text, given in a language associated with the message id.
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl.
	 */
	protected static void logInfo(int msgCode, Args args, String msgClear, String subloc) {
        // SEVERITY filters even after the logging service is available; with SEVERITY 400, info is
        // dropped.
        if (300 < SEVERITY) return;

		// Never passes null arguments to the category; no args gives an empty array.
		Object[] argsA = (args != null ? args.getArray() : new Object[0]);

		if (cat != null) {
			cat.info(Location.getLocation(loc, subloc), ResourceKeys.MESSAGE_CLASS_NAME, msgCode, msgClear, argsA);
		}
		else {
			primitiveLog("Info: " + catName + ":: " + msgClear, args, false);
		}
	}

	/**
	 * @param msgCode The numeric message id
	 * @param args The arguments replacing position indicators '&' in msg
	 * @param msgClear In clear text, given in a language associated with the message id.
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl.
	 */
	protected static void logWarning(int msgCode, Args args, String msgClear, String subloc) {
        if (400 < SEVERITY) return;

		Object[] argsA = (args != null ? args.getArray() : new Object[0]);

		if (cat != null) {
			cat.warning(Location.getLocation(loc, subloc), ResourceKeys.MESSAGE_CLASS_NAME, msgCode, msgClear, argsA);
		}
		else {
			primitiveLog("Warning: " + catName + ":: " + msgClear, args, false);
		}
	}

	/**
	 * Errors are always also written to System.err.
	 * 
	 * @param msgCode The numeric message id
	 * @param args The arguments replacing position indicators '&' in msg
	 * @param msgClear In clear text, given in a language associated with the message id.
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl.
	 */
	protected static void logError(int msgCode, Args args, String msgClear, String subloc) {
        if (500 < SEVERITY) return;

        Object[] argsA = (args != null ? args.getArray() : new Object[0]);

		if (cat != null) {
			cat.error(Location.getLocation(loc, subloc), ResourceKeys.MESSAGE_CLASS_NAME, msgCode, msgClear, argsA);
		}

		// Errors go to System.err in addition to the category, even once real logging is active.
		primitiveLog("Error: " + catName + ":: " + msgClear, args, false);
	}

	/**
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl
	 * @param msg A clear text in english, only for developers!!!
	 */
	protected static void traceWarning(String subloc, String msg) {
        if (400 < SEVERITY) return;

		if (loc != null) {
			loc.warningT(subloc, msg);
		} 
		else {
			primitiveLog("Warning: " + sublocPrefix + subloc + ":: " + msg, null, true);
		}
	}

	/**
	 * Errors are always also written to System.err.
	 * 
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl.
	 * @param msg A clear text in english, only for developers!!!
	 */
	protected static void traceError(String subloc, String msg) {
        if (500 < SEVERITY) return;

		if (loc != null) {
			loc.errorT(subloc, msg);
		}

		// Error traces also always go to System.err, like logError.
		primitiveLog("Error: " + sublocPrefix + subloc + ":: " + msg, null, true);
	}

	protected static void traceDebug(String subloc, String msg) {
        if (100 < SEVERITY) return;

		if (loc != null) {
			loc.debugT(subloc, msg);
		}
		else {
			primitiveLog("Debug: " + sublocPrefix + subloc + ":: " + msg, null, false);
		}
	}

	protected static void tracePath(String subloc, String msg) {
        if (200 < SEVERITY) return;

		if (loc != null) {
			loc.pathT(subloc, msg);
		}
		else {
			primitiveLog("Path: " + sublocPrefix + subloc + ":: " + msg, null, false);
		}
	}

	/**
	 * @param severity Trace level
	 * @param subloc The last part of the internal location identifying the caller - usually the class name, but possibly longer
	 *        starting after com.sap.vmc.service.impl.
	 * @param msg A clear text in english, only for developers!!!
	 * @param ex The Exception/Throwable causing this trace entry - if 'severity' is high enough, the stack trace will also be logged.
	 */
	protected static void traceThrowable(int severity, String subloc, String msg, Throwable ex) {
        // Unlike the fixed-level methods, the caller's level is compared; 500 passes with SEVERITY
        // 300 or 400.
        if (severity < SEVERITY) return;

		if (loc != null) {
			loc.traceThrowableT(severity, subloc, msg, ex);
		}
		else {
			primitiveLog(Severity.toString(severity) + ": " + sublocPrefix + subloc + ":: " + msg, null, false);
			// Without a location the stack trace is printed directly, since primitiveLog only
			// prints the message.
			ex.printStackTrace(System.err);
		}
	}

	protected static void catching(String subloc, Throwable ex) {
        if (200 < SEVERITY) return;

		if (loc != null) {
			loc.catching(subloc, ex);
		}
		else {
			primitiveLog("Path: " + sublocPrefix + subloc + ":: " + "catching Exception:", null, false);
			ex.printStackTrace(System.err);
		}
	}

	private static void primitiveLog(String message, Args arg, boolean err) {
		// Formatting runs only when arguments exist; without them the message is printed verbatim.
		if (arg != null && arg.length() > 0) {
			try {
				ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
				ClearTextFormatter ctFormatter = factory.getClearTextFormatter(LogController.DEFAULT_LOCALE);
				message = ctFormatter.formatClearText(message, arg.getArray());
			}
			catch (ResourceException rex) {
				// formatting failed: append the raw arguments instead
				Object[] args = arg.getArray();
				StringBuffer msg = new StringBuffer(message);
				msg.append(" : ");
				for (int i = 0; i < args.length; i++) {
					// Fallback example: message "X: &1" with args [a,b] becomes "X: &1 : a;b;".
					msg.append(args[i] + ";");
				}
				message = msg.toString();
			}
		}
		// The err flag is not used; all primitive output goes to System.err.
		System.err.println(message);
	}

}

package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

/**
 * Writes JARM log messages and traces.
 */
public class LogWriter {

	/**
	 * Trace location shared by every trc* method; the subLoc argument only names the calling
	 * method within it.
	 */
	private static Location LOC = Location.getLocation(LogWriter.class);

	/** log category for this class */
	private static LocalizableCategory CAT =
		LocalizableCategory.getCategory("/System/Jarm");

	/**
	 * Shared by all callers, so overlapping start/end pairs overwrite each other's start time.
	 * Only set when the start call passed the level check, so an end call can measure from an
	 * older start or from 0.
	 */
	private static long startTS;

	/**
	 * Message class passed with every category entry; the numeric key selects the text inside it.
	 */
	private static final String msgClass = "SVMCRT_JARM";

	/** Message texts, indexed by message key */
	private static final String[] jarmClearTexts =
		new String[] {
			/* 00 */ "Duration : &1",
			/* 01 */ "JARM data condensing is started.",
			/* 02 */ "JARM data condensing was skipped because of already running condensing.",
			/* 03 */ "JARM data condensing is finished.",
			/* 04 */ "JARM data was successfully reseted.",
			/* 05 */ "The implementation of specific properties is not shareable.",
			/* 06 */ "The registration of specific properties to &1 doesn't take any effect.",
			/* 07 */ "CPU time in us is provided by VMC.",
			/* 08 */ "Elapsed time in us provided by VMC.",
			/* 09 */ "Allocated memory in bytes provided by VMC.",
			/* 10 */ "Transfered IO in bytes provided by VMC.",
			/* 11 */ "JARM configuration was successfully initialize!",
			/* 12 */ "An error occurred while setting the configuration : [&1]",
			/* 13 */ "Running without using config profile.",
			/* 14 */ "JARM configuration initialization is started.",
			/* 15 */ "JARM configuration initialization is ready.",
			/* 16 */ "Configuration profile has been loaded.",
			/* 17 */ "ConfigException when accessing the config profile : [&1]",
			/* 18 */ "MonitorException when setting the config profile : [&1]",
			/* 19 */ "Set parameter &1 = &2",
			/* 20 */ "Parameter [&1] ignored; wrong value: [&2]",
			/* 21 */ "Illegal Parameter: [&1]",
			/* 22 */ "Parameter &1/&2 ignored; lower limit [&3] greater than upper limit [&4]",
			/* 23 */ "SAT-Check registration failed.",
			/* 24 */ "SAT-Check was successfully registered.",
			/* 25 */ "SAT-Check deregistration failed."
		};

	/**
	 * LogWriter uses this functions, to write INFO messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 */
	public static void logWriteInfo(int logLevel, int key) {
		// Info messages need both the category path check and the level check; error and warning
		// messages below use only the level check.
		if (CAT.bePath()) {
			// Smaller levels are more important: a message is written when its level is at or
			// below the configured initLogLevel, so level 0 passes unless the configured level is
			// negative.
			if (logLevel <= RtConfig.data.initLogLevel) {
				// The key indexes jarmClearTexts directly, so a key outside 0..25 throws
				// ArrayIndexOutOfBoundsException.
				CAT.info(LOC, msgClass, key, jarmClearTexts[key]);
			}
		}
	}

	/**
	 * LogWriter uses this functions, to write INFO messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - attribute of the log entry
	 */
	public static void logWriteInfo(int logLevel, int key, String atr1) {
		if (CAT.bePath()) {
			if (logLevel <= RtConfig.data.initLogLevel) {
				// atr1 replaces the &1 placeholder of the chosen text.
				CAT.info(LOC, msgClass, key, jarmClearTexts[key], atr1);
			}
		}
	}

	/**
	 * LogWriter uses this functions, to write INFO messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 */
	public static void logWriteInfo(int logLevel, int key, String atr1, String atr2) {
		if (CAT.bePath()) {
			if (logLevel <= RtConfig.data.initLogLevel) {
				// atr1 and atr2 fill &1 and &2 in order; texts with fewer placeholders leave extra
				// attributes unused.
				CAT.info(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2);
			}
		}
	}

	/**
	 * This functions starts time measurment
	 * 
	 * Generates following output:
	 *    Condensing is started
	 * 
	 * @param logLevel - currently set log level.
	 * @param key - message key constant referencing to message text 
	 */
	public static void startLogInfoWithDuration(int logLevel, int key) {
		if (CAT.bePath()) {
			if (logLevel <= RtConfig.data.initLogLevel) {
				// The timestamp is taken before the message is written, so the start message's own
				// cost counts in the duration.
				startTS = System.currentTimeMillis();
				CAT.info(LOC, msgClass, key, jarmClearTexts[key]);
			}
		}
	}

	/**
	 * This functions ends time measurment
	 * and prints out execution time.
	 * 
	 * Generates following output:
	 *    Condensing is finished; duration [milliseconds]
	 *    
	 * @param logLevel - currently set log level.
	 * @param key - message key constant referencing to message text 
	 */
	public static void endLogInfoWithDuration(int logLevel, int key) {
		if (CAT.bePath()) {
			if (logLevel <= RtConfig.data.initLogLevel) {
				// The end message is written first, then the time is read, so the reported
				// duration includes writing it.
				CAT.info(LOC, msgClass, key, jarmClearTexts[key]);
				long endTS = System.currentTimeMillis();
				// Key 0 is the "Duration : &1" text; for example start at 1000 and end at 1250
				// gives "Duration : 250ms".
				CAT.info(
					LOC,
					msgClass,
					0,
					jarmClearTexts[0],
					String.valueOf(endTS - startTS) + "ms");
			}
		}
	}

	/**
	 * LogWriter uses this functions to write traces
	 * 
	 * @param logLevel - log level
	 * @param trace - trace string
	 */
	public static void trcWriteInfo(String subLoc, int logLevel, String trace) {
		// Traces use the same level rule as messages but go to the location, not the category.
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.infoT(subLoc, trace);
		}
	}

	/**
	 * LogWriter uses this functions to write traces
	 * 
	 * @param trace - trace string
	 */
	public static void trcWritePath(String subLoc, String trace) {
		// Path traces are written with no level check.
		LOC.pathT(subLoc, trace);
	}

	/**
	 * LogWriter uses this functions, to write ERROR messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 */
	public static void logWriteError(int logLevel, int key) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			// Errors skip the bePath check, so they depend only on the configured level.
			CAT.error(LOC, msgClass, key, jarmClearTexts[key]);
		}
	}

	/**
	 * LogWriter uses this functions, to write ERROR messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - attribute of the log entry
	 */
	public static void logWriteError(int logLevel, int key, String atr1) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.error(LOC, msgClass, key, jarmClearTexts[key], atr1);
		}
	}

	/**
	 * LogWriter uses this functions, to write ERROR messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 */
	public static void logWriteError(int logLevel, int key, String atr1, String atr2) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.error(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2);
		}
	}

	/**
	 * LogWriter uses this functions, to write ERROR messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 * @param atr3 - third attribute of the log entry
	 */
	public static void logWriteError(
		int logLevel,
		int key,
		String atr1,
		String atr2,
		String atr3) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			// Three attributes fill &1..&3; the texts above use at most four placeholders.
			CAT.error(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2, atr3);
		}
	}

	/**
	 * LogWriter uses this functions, to write ERROR messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 * @param atr3 - third attribute of the log entry
	 * @param atr4 - fourth attribute of the log entry
	 */
	public static void logWriteError(
		int logLevel,
		int key,
		String atr1,
		String atr2,
		String atr3,
		String atr4) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.error(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2, atr3, atr4);
		}
	}

	/**
	 * LogWriter uses this functions to write traces
	 * 
	 * @param logLevel - log level
	 * @param trace - trace string
	 */
	public static void trcWriteError(String subLoc, int logLevel, String trace) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.errorT(subLoc, trace);
		}
	}

	/**
	 * LogWriter uses this functions to write traces
	 * 
	 * @param logLevel - log level
	 * @param trace - trace string
	 * @param trace2 - second trace string
	 */
	public static void trcWriteError(
		String subLoc,
		int logLevel,
		String trace,
		String trace2) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			// Each trace string becomes a separate entry, in argument order.
			LOC.errorT(subLoc, trace);
			LOC.errorT(subLoc, trace2);
		}
	}

	/**
	 * LogWriter uses this functions to write traces
	 * 
	 * @param logLevel - log level
	 * @param trace - trace string
	 * @param trace2 - second trace string
	 * @param trace3 - third trace string
	 */
	public static void trcWriteError(
		String subLoc,
		int logLevel,
		String trace,
		String trace2,
		String trace3) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.errorT(subLoc, trace);
			LOC.errorT(subLoc, trace2);
			LOC.errorT(subLoc, trace3);
		}
	}

	/**
	 * LogWriter uses this functions, to write WARNING messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 */
	public static void logWriteWarning(int logLevel, int key) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			// Warnings follow the same level rule as errors, with no bePath check.
			CAT.warning(LOC, msgClass, key, jarmClearTexts[key]);
		}
	}

	/**
	 * LogWriter uses this functions, to write WARNING messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - attribute of the log entry
	 */
	public static void logWriteWarning(int logLevel, int key, String atr1) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.warning(LOC, msgClass, key, jarmClearTexts[key], atr1);
		}
	}

	/**
	 * LogWriter uses this functions, to write WARNING messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 */
	public static void logWriteWarning(
		int logLevel,
		int key,
		String atr1,
		String atr2) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.warning(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2);
		}
	}

	/**
	 * LogWriter uses this functions, to write WARNING messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 * @param atr3 - third attribute of the log entry
	 */
	public static void logWriteWarning(
		int logLevel,
		int key,
		String atr1,
		String atr2,
		String atr3) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.warning(LOC, msgClass, key, jarmClearTexts[key], atr1, atr2, atr3);
		}
	}

	/**
	 * LogWriter uses this functions, to write WARNING messages to category 
	 * 
	 * @param logLevel - log level
	 * @param key - message key
	 * @param atr1 - first attribute of the log entry
	 * @param atr2 - second attribute of the log entry
	 * @param atr3 - third attribute of the log entry
	 * @param atr4 - fourth attribute of the log entry
	 */
	public static void logWriteWarning(
		int logLevel,
		int key,
		String atr1,
		String atr2,
		String atr3,
		String atr4) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			CAT.warning(
				LOC,
				msgClass,
				key,
				jarmClearTexts[key],
				atr1,
				atr2,
				atr3,
				atr4);
		}
	}

	/**
	 * LogWriter uses this functions, to write warnings to traces 
	 * 
	 * @param logLevel - log level
	 * @param trace - warning text
	 */
	public static void trcWriteWarning(String subLoc, int logLevel, String trace) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.warningT(subLoc, trace);
		}
	}

	/**
	 * LogWriter uses this functions, to write warnings to traces 
	 * 
	 * @param logLevel - log level
	 * @param trace - warning text
	 * @param trace2 - second warning text
	 */
	public static void trcWriteWarning(
		String subLoc,
		int logLevel,
		String trace,
		String trace2) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.warningT(subLoc, trace);
			LOC.warningT(subLoc, trace2);
		}
	}

	/**
	 * LogWriter uses this functions, to write warnings to traces 
	 * 
	 * @param logLevel - log level
	 * @param trace - warning text
	 * @param trace2 - second warning text
	 * @param trace3 - third warning text
	 */
	public static void trcWriteWarning(
		String subLoc,
		int logLevel,
		String trace,
		String trace2,
		String trace3) {
		if (logLevel <= RtConfig.data.initLogLevel) {
			LOC.warningT(subLoc, trace);
			LOC.warningT(subLoc, trace2);
			LOC.warningT(subLoc, trace3);
		}
	}

	/**
	 * LogWriter uses this functions, to write stack trace to system traces.
	 * 
	 * @param outStr - text, containing additional information about the invokation 
	 * @param exc - thrown exception
	 * 
	 */
	public static void trcStackTrace(String subLoc, String outStr, Throwable exc) {
		// Written with no level check, so stack traces are always traced; the message comes before
		// the exception.
		LOC.errorT(subLoc, outStr);
		LOC.throwing(subLoc, exc);
	}

}

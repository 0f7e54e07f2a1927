package com.sap.vmc.logging;

/**
	* This class is used to compose and control severity values.<p>
	* It starts with predefined severity values. It can be extended to user defined severities
	* (s. {@link #MIN MIN} and {@link #MAX MAX}).<p>
	* With {@link #check(int) check} and {@link #msgCheck(int) msgCheck} the correctness of
	* the severity values is tested; the correction to the next quality value can be performed
	* with {@link #correct(int) correct} and {@link #msgCorrect(int) msgCorrect} (see also {@link #NONE NONE}).
	* 
	*/
public class Severity {
	/** 
	 Defines the debug severity level.
	 */
	public static final int DEBUG = 100;
	/** 
	 Defines the severity level for end-to-end traces.
	 */
	public static final int PATH = 200;
	/** 
	 Defines the information severity level.
	 */
	public static final int INFO = 300;
	/** 
	 Defines the warning severity level.
	 */
	public static final int WARNING = 400;
	/** 
	 Defines the error severity level.
	 */
	public static final int ERROR = 500;
	/** 
	 * Defines the fatal severity level.
	 */
	public static final int FATAL = 600;
	/**
	 Defines the most verbose severity level.
	 */
	public static final int ALL = 0;
	/** 
	 * Defines the value of the most verbose severity level.
	 * In a library with user defined severities ALL is different from MIN.
	 */
	public static final int MIN = 0;
	/** 
	 * Defines the value of the most restrictive severity level.
	 * In a library with user defined severities NONE is different from MAX.
	 */
	public static final int MAX = 700;
	/** 
	 * Defines the value of a severity level, at which no triggers are traced.
	 */
	public static final int NONE = 701;

	protected static final String INVALID_SEVERITY_EMSG = "invalid severity";
	protected static final String UNKNOWN_SEVERITY_EMSG = "unknown severity constant";

	/**
	 * Maps a value to the name of the highest level not above it. For example, 0 to 199 give
	 * "Debug", 250 gives "Path", and 600 to 700 give "Fatal". Negative values and values above
	 * NONE give "Unknown".
	 */
	public static String toString(int severity) {
		if (severity < 0 || severity > NONE) {
			return "Unknown";
		}
		// The loop stops one short of the end, so the final entry, NONE, is matched only by the
		// equality test below. The loop relies on severitiesForNames being sorted ascending.
		for (int i=0; i<(severitiesForNames.length-1); i++) {
			if (severity < severitiesForNames[i+1]) {
				return severityNames[i];
			}
		}
		// At this point the loop has passed every bound, and only exactly NONE is left to map to
		// "None".
		if (severity == NONE) {
			return severityNames[severityNames.length-1];
		}
		return "Unknown";
	}

	/**
				* Returns all names of severity levels. The order of the severity levels corresponds to the order of the
				* different messages types printed at logging: {Debug, Path, Info, Warning, Error, Fatal, None } .
				* @return an array of the severity labels
				*/
	public static String[] getSeverityNames() {
		// Returns a copy, so callers cannot change the private name table that toString and parse
		// rely on.
		final String[] result = new String[severityNames.length];
		System.arraycopy(severityNames, 0, result, 0, severityNames.length);
		return result;
	}

	/**
				* Checks whether a severity value is valid.
				* All severity values from {@link #MIN MIN} up till {@link #MAX MAX}, {@link #NONE NONE} and
				* {@link #MIN MIN} itself are valid. All other values are invalid and the functions {@link Category#log(int, Location, Object) xxx}
				*  fail with an <code>IllegalArgumentException</code>.
				* <p>Severity {@link #NONE NONE} is used for suppressing the logging of messages in categories.
				* It cannot be logged.
				* <p>The function {@link #correct(int) correct} does at least ensure that a value
				* is valid.
				* @param severity the value to be checked
				* @exception IllegalArgumentException if severity is not a valid severity
				*/
	public static void check(int severity) {
		// NONE (701) lies above MAX and would fail the range test, so it is accepted here before
		// msgCheck runs. MIN is inside the range anyway.
		if (severity!=NONE && severity!=MIN)
			msgCheck(severity);
	}

	/**
				* Checks whether a severity value may be used for a regular message. It allows MIN but not NONE.
				* All other checks are similar to {@link #check(int) check}.
				* @param severity the value to be checked
				* @exception IllegalArgumentException if severity is not a valid message severity
				*/
	public static void msgCheck(int severity) {
		// The valid message range is inclusive on both ends, 0 to 700, so NONE is rejected.
		if (!(severity>=MIN && MAX>=severity))
			throw new IllegalArgumentException(INVALID_SEVERITY_EMSG);
	}

	/**
				* Parse a string as severity name and return the concrete severity value.
				* @param severityName the severity as string to be parsed
				* @return the parsed severity as int value
				* @exception IllegalArgumentException if the String contains an invalid severity
				*/
	public static int parse(String severityName) {
		// Passing null throws NullPointerException from trim. Surrounding blanks and any letter
		// case are accepted, so " warning " parses to 400.
		severityName = severityName.trim().toUpperCase();
		for (int i=0; i<severityNames.length; i++) {
			// Only the seven level names are recognised. "All", "Min" and "Max" are not names
			// here, and "None" parses to 701.
			if (severityName.equalsIgnoreCase(severityNames[i])){
				return severitiesForNames[i];
			}
		}
		throw new IllegalArgumentException(UNKNOWN_SEVERITY_EMSG);
	}

	/**
				* Returns a correct severity value according to the input value.
				* <ul>
				* <li>If the value is larger than {@link #MAX MAX} then the return value is {@link #MAX MAX}.</li>
				* <li>If the value is lower than {@link #MIN MIN} then the return value is {@link #MIN MIN}.</li>
				* <li>Otherwise or if the severity is {@link #NONE NONE} : return unchanged value.</li>
				* </ul>
				* @param severity the severity to be corrected
				* @return a correct severity
				*/
	public static int correct(int severity) {
		// NONE must be excluded first, otherwise the clamp below would turn 701 into 700 and a
		// category could no longer be silenced. Both excluded values are returned unchanged.
		if (severity==NONE || severity==MIN) {
		} else if (severity < MIN) {
			return MIN;
		} else if (severity > MAX) {
			return MAX;
		}
		return severity;
	}

	/**
				* Returns a correct severity value according to the input value ensuring that the
				* severity can be used for messages  (i.e. not {@link #NONE NONE}).
				* <ul>
				* <li>If the value is larger than {@link #MAX MAX}, the return value is {@link #MAX MAX}.</li>
				* <li>If the value is lower than {@link #MIN MIN}, the return value is {@link #MIN MIN}.</li>
				* <li>Otherwise the value is not changed.</li>
				* </ul>
				* @param severity the severity to be corrected
				* @return a correct severity
				*/
	public static int msgCorrect(int severity) {
		// Unlike correct, NONE is clamped down to MAX (701 becomes 700), because a message cannot
		// carry NONE.
		if (severity < MIN) {
			return MIN;
		} else if (severity > MAX) {
			return MAX;
		}
		return severity;
	}

	/**
	 * This array must stay index-aligned with severitiesForNames, and both must stay in ascending
	 * severity order. toString and parse pair the two arrays by position.
	 */
	private final static String[] severityNames = {
		"Debug", "Path", "Info", "Warning", "Error", "Fatal", "None" };

	private final static int[] severitiesForNames = {
		DEBUG, PATH, INFO, WARNING, ERROR, FATAL, NONE };

}

package com.sap.custdev.projects.fbs.slc.cfg.command;

/**
 * Interface provides constants that are used in IPCCommands.<br>
 * 
 */
public interface ISCECommand
{

	/**
	 * String that identifies this application as CFG.
	 */
	public static final String jarmComponentPrefix = "IPC:CFG:";

	/**
	 * String used in JARM logging that links all IPC receive and send commands to the same base function.
	 */
	public static final String jarmRequestName = "AP:CFG";

	// SCE Command parameter constants

	public static final String YES = "Y";

	/**
	 * Yes and no flags are passed as these one-letter strings in command parameters.
	 */
	public static final String NO = "N";

	public static final String TRUE = "T";

	public static final String FALSE = "F";

	public static final String USER = "U";

	public static final String SYSTEM = "S";

	/**
	 * Command parameter value that identifies the SCE.
	 */
	public static final String SCE = "1";

	/**
	 * Relative path with a trailing slash, so a file name can be appended directly.
	 */
	public static final String IPC_DOCUMENT_ROOT = "ipc/mimes/documents/";

	public static final String SALES_RELEVANT = "X";

	/** Suffix appended to the class name to form the logging location of executeCommand */
	public static final String EXECUTE_COMMAND_STRING = " executeCommand{..}";
}

/*
 * Remote-call handler that opens the JAR named by IV_FILENAME, lists each non-directory entry and
 * returns one ET_FILETABLE row per entry with a status text. handleRequest reads the exempt
 * prefixes from IT_ALLOWED_COM_SAP_PACKAGE, takes the names from readJarFile and the numeric codes
 * from checkFilenames, then maps each code to its STATUS string. The manifest passes, other names
 * must end in .java or .class, names under an exempt prefix pass, and the rest under com/sap are
 * flagged.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class CheckJarPackage extends HandlerAdapter {

	private final static Location LOCATION = Location
			.getLocation(CheckJarPackage.class);

	// IMPORT PARAMETERS

	/**
	 * Defines the field <code>IV_FILENAME</code> in the function module call.
	 */
	private static final String IV_FILENAME = "IV_FILENAME";

	/**
	 * Defines the field <code>IT_ALLOWED_COM_SAP_PACKAGE</code> in the function
	 * module call.
	 */
	private static final String IT_ALLOWED_COM_SAP_PACKAGE = "IT_ALLOWED_COM_SAP_PACKAGE";

	// EXPORT PARAMETERS
	/**
	 * Defines the field <code>ET_FILETABLE</code> in the function module call.
	 */
	private static final String ET_FILETABLE = "ET_FILETABLE";

	// FIELDNAMES IN TABLES
	/**
	 * Defines the field <code>FILENAME</code> in the function module call.
	 */
	private static final String FN_FILENAME = "FILENAME";

	/**
	 * Defines the field <code>STATUS</code> in the function module call.
	 */
	private static final String FN_STATUS = "STATUS";

	// EXCEPTION CODES
	/**
	 * the following exceptions are thrown
	 */
	private static final String EXC_FILE_NOT_FOUND = "FILE_NOT_FOUND";
	private static final String EXC_UNKOWN_STATUS = "UNKOWN_STATUS";

	// CONSTANTS
	private static final String NAME_MANIFEST = "META-INF/MANIFEST.MF";
	/**
	 * Matched with a plain startsWith and no trailing slash, so an entry such as com/sapx/A.class
	 * is flagged as well.
	 */
	private static final String SAP_NAMESPACE = "com/sap";
	private static final String JAVA_SOURCE = ".java";
	private static final String JAVA_CLASS = ".class";

	// FILE STATUS INTERNALLY SET
	private static final int ISTATUS_UNKOWN = 99;
	private static final String STATUS_UNKOWN = "UNKOWN";

	/**
	 * The int codes only pass between checkFilenames and handleRequest; the caller receives the
	 * matching STATUS strings.
	 */
	private static final int ISTATUS_SUFFIX = 2;
	private static final String STATUS_SUFFIX = "SUFFIX";

	private static final int ISTATUS_NAMESPACE = 1;
	private static final String STATUS_NAMESPACE = "NAMESPACE";

	private static final int ISTATUS_OK = 0;
	private static final String STATUS_OK = "OK";

	@Override
	protected void handleRequest() throws AbapException,
			HandlerAbortException {

		String filename = getImportString(IV_FILENAME);
		JCoTable jco_exemptions = getImportTable(IT_ALLOWED_COM_SAP_PACKAGE);
		JCoTable jco_filetable = getExportTable(ET_FILETABLE);

		// One exemption per row, taken from column 0; an empty table yields no exemptions. The row
		// count, not the return value of nextRow, bounds the loop.
		String[] exemptions = new String[jco_exemptions.getNumRows()];
		jco_exemptions.firstRow();
		for (int j = 0; j < exemptions.length; j++) {
			exemptions[j] = (String) jco_exemptions.getValue(0);
			jco_exemptions.nextRow();
		}
		String[] filenames;
		// Any IOException from opening or reading the archive, including a missing file, reaches
		// the caller as the FILE_NOT_FOUND ABAP exception.
		try {
			filenames = readJarFile(filename);
		} catch (IOException e) {
			throw new AbapException(EXC_FILE_NOT_FOUND);
		}

		// statuscodes[i] belongs to filenames[i], so each output row pairs a name with its own
		// status, in archive order.
		int[] statuscodes = checkFilenames(filenames, exemptions);
		for (int i = 0; i < filenames.length; i++) {
			jco_filetable.appendRow();
			jco_filetable.setValue(FN_FILENAME, filenames[i]);
			switch (statuscodes[i]) {
			case ISTATUS_OK:
				jco_filetable.setValue(FN_STATUS, STATUS_OK);
				break;
			case ISTATUS_NAMESPACE:
				jco_filetable.setValue(FN_STATUS, STATUS_NAMESPACE);
				break;
			case ISTATUS_SUFFIX:
				jco_filetable.setValue(FN_STATUS, STATUS_SUFFIX);
				break;
			// Any other code, such as the initial 99 set in checkFilenames, aborts the call with
			// UNKOWN_STATUS.
			default:
				throw new AbapException(EXC_UNKOWN_STATUS);

			}
		}
	}

	/**
	 * Each name starts at 99 and the first matching branch wins, so branch order decides the
	 * result: com/sap/x/A.class is OK with exemption com/sap/x and NAMESPACE without it, while
	 * com/sap/x/notes.txt is SUFFIX because the suffix test runs before any namespace test.
	 */
	protected int[] checkFilenames(String[] filenames, String[] exemptions) {
		int[] statuscodes = new int[filenames.length];
		for (int i = 0; i < filenames.length; i++) {
			String filename = filenames[i];
			statuscodes[i] = ISTATUS_UNKOWN;
			if (filename.equals(NAME_MANIFEST)) {
				// this is ok
				statuscodes[i] = ISTATUS_OK;
			} else if (!filename.endsWith(JAVA_SOURCE)
					&& !filename.endsWith(JAVA_CLASS)) {
				// wrong suffix
				statuscodes[i] = ISTATUS_SUFFIX;
			} else if (isFileInExemptNamespace(filenames[i], exemptions)) {
				// exempt
				statuscodes[i] = ISTATUS_OK;
			} else if (filename.startsWith(SAP_NAMESPACE)) {
				// namespace not allowed
				statuscodes[i] = ISTATUS_NAMESPACE;
			} else {
				statuscodes[i] = ISTATUS_OK;
			}
		}
		return statuscodes;
	}

	/**
	 * Returns true at the first exemption that is a prefix of filename; with no exemptions it
	 * returns false.
	 */
	private boolean isFileInExemptNamespace(final String filename,
			final String[] exemptions) {
		for (int i = 0; i < exemptions.length; i++) {
			if (filename.startsWith(exemptions[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns entry names as stored in the archive, with '/' separators, in the order the JarFile
	 * enumeration yields them.
	 */
	protected String[] readJarFile(String filename) throws IOException {

		Vector v_filenames = new Vector();

		File file = new File(filename);
		JarFile jarfile = new JarFile(file);
		try {
			JarEntry jarentry;
			for (Enumeration e_fileentries = jarfile.entries(); e_fileentries
					.hasMoreElements();) {
				jarentry = (JarEntry) e_fileentries.nextElement();
				if (!jarentry.isDirectory()) {
					v_filenames.add(jarentry.getName());
				}
			}
		} finally {
			// Closing in finally releases the archive even when reading an entry throws.
			jarfile.close();
		}

		return (String[]) v_filenames.toArray(new String[0]);
	}
}

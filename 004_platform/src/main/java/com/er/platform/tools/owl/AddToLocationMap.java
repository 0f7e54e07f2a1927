package com.er.platform.tools.owl;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * add new file names
 *
 *
 */
class AddToLocationMap {
	private static final Logger LOGGER = LoggerFactory
            .getLogger(AddToLocationMap.class);
	/** The n3 location name line. */
	String locMapMiddle = "              [ lm:name \"http://www.vendor.example/application/products/@@@@@@_FILENAME_@@@@@@\" ; "
			+ "lm:altName \"cmis:/conf/ontology/@@@@@@_FILENAME_@@@@@@\" ]";

	/** The platform line indicator. */
	String nextLineIndicator = "\r\n";

	/** The old name. */
	String oldName = "Model_Input_Document";

	/**
	 * Add and overwrite the old location map data files for the implementation
	 * and non-implementation files.
	 *
	 * @param fileNames
	 *            the file names
	 * @param path
	 *            the path
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void addLocationMapFiles(List<String> fileNames, String path)
			throws IOException {
		// Rewrites location-mapping.n3 with every given name, implementation files included; the
		// second map below gets only the rest.
		createLocationMap(fileNames, path, "location-mapping.n3");

		// only if not empty replace imports in files that are not
		// *implementation.owl

		List<String> fileNamesToLocMapEmpty = new ArrayList<String>();

		// A name containing "implementation.owl" anywhere is excluded from
		// location-mapping-to-empty.n3.
		for (String fileName : fileNames) {
			if (!fileName.contains("implementation.owl")) {
				fileNamesToLocMapEmpty.add(fileName);
			}
		}
		createLocationMap(fileNamesToLocMapEmpty, path,
				"location-mapping-to-empty.n3");
	}

	/**
	 * Creates the location map.
	 *
	 * @param writer
	 *            the writer
	 * @param fileNames
	 *            the file names
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void addToLocationMap(BufferedWriter writer,
			List<String> fileNames) throws IOException {

		// Every entry except the last ends with "," and the line break, so the N3 list stays one
		// statement.
		for (int i = 0; i < fileNames.size() - 1; i++) {

			// Requires a non-empty list; with an empty list the get below throws
			// IndexOutOfBoundsException, and createLocationMap never passes one.
			String fileName = fileNames.get(i);
			String lineToAdd = locMapMiddle;
			// replaceAll reads the file name as a regex replacement, so a name containing "$" or
			// "\" changes the output or throws.
			lineToAdd = lineToAdd.replaceAll("@@@@@@_FILENAME_@@@@@@",
					fileName)
					+ ","
					+ nextLineIndicator;
			writer.write(lineToAdd);
		}
		// the last line is different (. and no , at the end);
		String lastFileName = fileNames.get(fileNames.size() - 1);
		String lastLineToAdd = locMapMiddle;
		// The final entry ends with "." and no line break, closing the statement the existing
		// content left open with ",".
		lastLineToAdd = lastLineToAdd.replaceAll("@@@@@@_FILENAME_@@@@@@",
				lastFileName)
				+ ".";
		writer.write(lastLineToAdd);
	}

	/**
	 * Creates the location map.
	 *
	 * @param fileNames
	 *            the file names
	 * @param path
	 *            the path
	 * @param targetFile
	 *            the target file
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void createLocationMap(List<String> fileNames, String path,
			String targetFile) throws IOException {

		BufferedWriter writer;

		try {
			// path is joined as plain text, so it has to end with a separator for the file to land
			// inside that directory.
			File originalFile = new File(path + targetFile);
			String fileContent = Files.toString(originalFile, Charsets.UTF_8);

			// All maps share one temp file name in the same directory, so two runs on one path at
			// once would overwrite each other.
			File tempFile = new File(path + "test.n3");
			writer = new BufferedWriter(new FileWriter(tempFile));

			// Entries holding oldName are cut out before the duplicate check, so names matching
			// them are added again.
			fileContent = removeOldFileNames(fileContent, this.oldName);

			// clean up the filenames - do not allow dublicate entries in
			// location map
			List<String> validFileNames = new ArrayList<String>();
			for (String fileName : fileNames) {
				// A name counts as present only when it is the last path segment of a quoted
				// entry.
				if (!fileContent.contains("/" + fileName + "\"")) {
					validFileNames.add(fileName);
				}
			}
			// Nothing to add: the original file is left untouched and the temp file discarded.
			if (validFileNames.isEmpty()) {
				// all files are alreay in the location map
				writer.close(); // close the writer!
				tempFile.delete(); // delete the temp file, remove and exit
									// function
				return;
			}

			// Drops everything from the last "." on and puts "," in its place, reopening the final
			// statement for new entries; content with no "." makes lastIndexOf return -1 and
			// substring throw.
			fileContent = fileContent.substring(0, fileContent.lastIndexOf("."))
					+ ",";
			fileContent += nextLineIndicator;

			writer.write(fileContent);

			// crete new lines for new content links

			addToLocationMap(writer, validFileNames);
			writer.close();
			// The original is deleted before the rename; the boolean results of delete and
			// renameTo are not checked.
			originalFile.delete();
			tempFile.renameTo(new File(path + targetFile));
		} catch (IOException ioe) {
			throw ioe;
		}
	}

	/**
	 * Removes the old file names.
	 *
	 * @param fileContent
	 *            the file content
	 * @param oldFileName
	 *            the old file name
	 * @return the string
	 */
	private String removeOldFileNames(String fileContent, String oldFileName) {
		while (fileContent.contains(oldFileName)) {
			// find first left end index
			int index = fileContent.indexOf(oldFileName);
			// Each removal runs from the "," before the match to the first "]" after it, taking
			// the whole bracketed entry with its leading separator.
			int startIndexToDelete = fileContent.substring(0, index)
					.lastIndexOf(",");
			int endIndexToDelete = index
					+ fileContent.substring(index).indexOf("]") + 1;
			if (startIndexToDelete < 0) {
				// first entry: take it from its "[" together with the following ","
				startIndexToDelete = fileContent.substring(0, index)
						.lastIndexOf("[");
				int nextComma = fileContent.indexOf(",", endIndexToDelete);
				if (nextComma >= 0 && fileContent
						.substring(endIndexToDelete, nextComma).trim().isEmpty()) {
					endIndexToDelete = nextComma + 1;
				}
			}
			String subStringToRepalce = fileContent.substring(startIndexToDelete,
					endIndexToDelete);

			// replace removes every identical copy of that span, not only the first; the loop ends
			// once oldName no longer occurs.
			fileContent = fileContent.replace(subStringToRepalce, "");
		}
		return fileContent;
	}
}

package com.sap.custdev.projects.fbs.slc.util;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.jar.JarFile;

/**
 * This is a standard JAVA utility class that provides general purpose file
 * manipulation methods.
 */
public class FileUtil {

	/**
	 * Shared trace location for all static helpers in this class.
	 */
	private static Location location = Location
			.getLocation(FileUtil.class);

	/**
	 * Recursively copies the contents of inputDir into outputDir, which must already exist. A null
	 * inputDir, or one that is not a readable directory (list() returns null), copies nothing.
	 */
	public static void copyFolder(File inputDir, File outputDir) {
		File source = null;
		File target = null;
		InputStreamReader inR = null;
		OutputStreamWriter outW = null;

		if (null != inputDir) {
			String[] children = inputDir.list();
			if (null != children) {
				for (int i = 0; i < children.length; i++) {
					// Child paths are built by joining the parent path and the child name with
					// "/".
					source = new File(inputDir + "/" + children[i]);
					target = new File(outputDir + "/" + children[i]);

					if (source.isDirectory()) {
						// The target subdirectory is created before recursing so that files below
						// it have a parent to be written into.
						target.mkdir();
						copyFolder(source, target);
					} else {
						try {

							InputStream in = new FileInputStream(source);
							OutputStream out = new FileOutputStream(target);
							// Files are copied as characters through ISO-8859-1, which maps each
							// byte to exactly one character, so the bytes are preserved.
							inR = new InputStreamReader(in, Charset.forName("ISO-8859-1"));
							outW = new OutputStreamWriter(out, Charset.forName("ISO-8859-1"));
							copyFile(inR, outW);
						} catch (FileNotFoundException fnfe) {
							location
									.traceThrowableT(Severity.ERROR,
											"Either of the 2 files :"
													+ source.getName()
													+ "or" + target.getName()
													+ "is missing", fnfe);
						}
					}

				}
			}
		}
	}

	/**
	 * Recursively deletes a file or a directory tree. It returns false only for null input or a
	 * thrown exception; the return values of File.delete are not checked.
	 */
	public static boolean deleteFileOrFolder(File file) {
		if (null == file) {
			return false;
		}
		try {
			if (null != file && file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					File source = new File(file + "/" + children[i]);
					if (source.isDirectory()) {
						deleteFileOrFolder(source);
					} else {
						source.delete();
					}

				}
				// The directory itself is deleted after its children, because File.delete cannot
				// remove a non-empty directory.
				file.delete();
			} else {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			location.traceThrowableT(Severity.ERROR,
					"Deletion of file with name :" + file.getName(), e);
			return false;
		}
	}

	/**
	 * Copies character by character until end of stream, then closes both streams. Failures are
	 * logged, not rethrown.
	 */
	public static void copyFile(InputStreamReader in, OutputStreamWriter out) {
		try {
			int c;

			while ((c = in.read()) != -1) {
				out.write(c);
			}

			in.close();
			out.close();
		} catch (java.lang.Exception e) {
			location.traceThrowableT(Severity.ERROR, "File copy failed", e);
		}

	}

	/*
	 * This method fetches a line from the specified file using a match
	 * criterion.
	 * 
	 * param manifestFile This is the file from which specific line needs to be
	 * fetched.
	 * 
	 * param BundleVersionKey This is the match criterion that will confirm if
	 * the correct line from the file is fetched.
	 */
	public static String getLineFromManifest(File manifestFile, String BundleVersionKey) throws IOException {

		String lineFromManifest = null;

		// Returns the first line that contains the key anywhere in it, or null if no line does.
		BufferedReader fBufferedReader = new BufferedReader(new FileReader(
				manifestFile));
		while (((lineFromManifest = fBufferedReader.readLine()) != null)
				&& (lineFromManifest.indexOf(BundleVersionKey) < 0)) {
			// read lines until the key is found
		}
		return lineFromManifest;
	}

	/**
	 * Returns the first line of the jar entry that contains the key. It returns null for a null or
	 * blank jar path, or when no line matches.
	 */
	public static String getLineFromJar(String jarRootLocation, String metaDir,
			String manifestName, String BundleVersionKey) throws IOException {

		String lineFromJar = null;

		if (jarRootLocation != null && jarRootLocation.trim().length() > 0) {
			JarFile jarFile = new JarFile(jarRootLocation);

			// The entry name is a plain concatenation, so metaDir needs its trailing separator,
			// e.g. "META-INF/" + "MANIFEST.MF".
			InputStream jInputStream = jarFile.getInputStream(jarFile
					.getEntry(metaDir + manifestName));
			InputStreamReader jInputStreamReader = new InputStreamReader(
					jInputStream);

			if (null != jInputStreamReader) {
				BufferedReader jBufferReader = new BufferedReader(
						jInputStreamReader);

				while (((lineFromJar = jBufferReader.readLine()) != null)
						&& (lineFromJar.indexOf(BundleVersionKey) < 0)) {
					// read lines from the jar entry until the key is found
				}
			}
		}

		return lineFromJar;
	}

	/**
	 * Extracts the named jar entry into manifestFile, creating the missing parent directories
	 * first.
	 */
	public static void copyManifestFile(String metaDir, String manifestName,
			String jarRootLocation, File manifestFile) throws IOException {

		JarFile jarFile = new JarFile(jarRootLocation);

		InputStream jInputStream = jarFile.getInputStream(jarFile
				.getEntry(metaDir + manifestName));
		InputStreamReader jInputStreamReader = new InputStreamReader(
				jInputStream);

		manifestFile.getParentFile().mkdirs();
		manifestFile.createNewFile();

		OutputStreamWriter out = new FileWriter(manifestFile);

		// copyFile closes both the jar entry stream and the file writer.
		copyFile(jInputStreamReader, out);
	}

}

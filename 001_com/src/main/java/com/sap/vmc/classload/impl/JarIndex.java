package com.sap.vmc.classload.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The jar index of a jar file (META-INF/INDEX.LIST): which jars, relative to this one, hold the
 * packages and resources. After a version line and an empty line it has one section per jar: the
 * jar's name, then its package directories and top-level resources, one a line; sections are
 * separated by empty lines.
 */
public class JarIndex {

	private static final String INDEX_NAME = "META-INF/INDEX.LIST";

	/** package or resource name to the LinkedList of the names of the jars holding it */
	private final Map indexMap = new HashMap();
	private final ArrayList jarFiles = new ArrayList();

	private JarIndex() {
	}

	/**
	 * @return the index of the jar file, or null if it has none
	 */
	public static JarIndex getJarIndex(JarFile jar) throws IOException {
		JarEntry entry = jar.getJarEntry(INDEX_NAME);
		if (entry == null) {
			return null;
		}
		JarIndex index = new JarIndex();
		index.read(jar.getInputStream(entry));
		return index;
	}

	private void read(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
		try {
			String line;
			// skip the version header up to the first empty line
			while ((line = reader.readLine()) != null && line.trim().length() > 0) {
			}
			String currentJar = null;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed, so a line of spaces also ends a section.
				line = line.trim();
				if (line.length() == 0) {
					currentJar = null;
				} else if (currentJar == null) {
					currentJar = line;
					jarFiles.add(currentJar);
				} else {
					add(line, currentJar);
				}
			}
		} finally {
			reader.close();
		}
	}

	private void add(String name, String jarName) {
		LinkedList jars = (LinkedList) indexMap.get(name);
		if (jars == null) {
			jars = new LinkedList();
			indexMap.put(name, jars);
		}
		// Each jar is recorded once per name, in order of first mention.
		if (!jars.contains(jarName)) {
			jars.add(jarName);
		}
	}

	/**
	 * @return the jars that hold the resource, looked up by its name and else by its package
	 *         directory; null if the index names none
	 */
	public LinkedList get(String name) {
		LinkedList jars = (LinkedList) indexMap.get(name);
		if (jars == null) {
			int slash = name.lastIndexOf('/');
			// Only the direct parent is tried: "a/b/C.class" falls back to "a/b". A name without
			// '/' has no fallback.
			if (slash > 0) {
				jars = (LinkedList) indexMap.get(name.substring(0, slash));
			}
		}
		// This is the index's own list, not a copy.
		return jars;
	}

	/**
	 * @return the names of the jars of the index, in its order
	 */
	public String[] getJarFiles() {
		return (String[]) jarFiles.toArray(new String[jarFiles.size()]);
	}

	/**
	 * Adds the entries of this index to another one.
	 *
	 * @param toIndex the index to add to
	 * @param path the directory of this index's jar relative to the other one's (ending with '/'),
	 *            or null if it is the same
	 */
	public void merge(JarIndex toIndex, String path) {
		// Only name entries are merged. The jar list of toIndex does not grow.
		for (Iterator it = indexMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			for (Iterator jars = ((LinkedList) entry.getValue()).iterator(); jars.hasNext();) {
				String jar = (String) jars.next();
				// The path is prepended as is: "lib/" and "x.jar" give "lib/x.jar".
				toIndex.add((String) entry.getKey(), path == null ? jar : path + jar);
			}
		}
	}
}

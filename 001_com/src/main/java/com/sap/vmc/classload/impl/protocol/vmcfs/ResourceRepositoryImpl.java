/*
 * Serves resources for one component directory of a vmcfs URL by scanning that directory once, at
 * construction, for subdirectories and .jar files whose names match the optional module pattern.
 * The constructor turns a parsed URLSpec into a directory, an optional name prefix and the module
 * lists. Each lookup then adds the prefix and asks jar modules before directory modules, walking
 * each list from its last element back to its first. findResource and getResource stop at the
 * first hit, while findResources gathers one URL per module that has the name. Lookup errors are
 * traced and treated as not found.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.Resource;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.impl.GenericRepository;
import com.sap.vmc.classload.impl.SimpleRegex;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class ResourceRepositoryImpl extends GenericRepository implements ResourceRepository {
	private static final Tracer msTracer = TracerFactory.getTracer(ResourceRepositoryImpl.class);

	private final File mPath;
	/**
	 * Prepended as is, with no separator added, to each requested name; e.g. prefix "res/" and
	 * name "a.txt" give "res/a.txt".
	 */
	private final String mResPrefix;
	/**
	 * Index 0 holds JarModuleIntl objects and index 1 holds DirModuleIntl objects. Either slot is
	 * null when that kind is absent, and the whole array is null when the directory has neither or
	 * cannot be listed.
	 */
	private final ArrayList[] mModules;   // {jar, dir}

	public ResourceRepositoryImpl(URLSpec spec) throws IOException {
		super(spec.mUrl);
		// A component name is required and must not be a wildcard pattern, since it names exactly
		// one directory under spec.mPath.
		if (spec.mComponent == null || SimpleRegex.isWild(spec.mComponent)) {
			throw new IllegalArgumentException();
		}
		mPath = new File(spec.mPath, spec.mComponent);
		mResPrefix = spec.mResource;
		mModules = read(spec.mModule);
	}

	// ResourceRepository Implementation
	public URL findResource(String name, boolean bPrivileged) {
		// Without modules every lookup method answers null.
		if(null == mModules) {
			return null;
		}
		name = getResourceName(name);

		ArrayList modules = mModules[0];   // jar
		if (modules != null) {
			// A jar is only searched when hasPackage accepts the value Utility.getParentOrThis
			// derives from the name; directory modules get no such pre-filter.
			String testName = Utility.getParentOrThis(name);
			// Walks from the last index down, so entries later in the sorted jar list win over
			// earlier ones.
			for (int i = modules.size(); i > 0;) {
				JarModuleIntl module = (JarModuleIntl)modules.get(--i);

				if (module.hasPackage(testName)) {
					URL url = module.findResource(name, bPrivileged);

					if (url != null) {
						return url;
					}
				}
			}
		}
		modules = mModules[1];   // dir
		if (modules != null) {
			for (int i = modules.size(); i > 0;) {
				DirModuleIntl module = (DirModuleIntl)modules.get(--i);
				URL url = module.findResource(name, bPrivileged);

				if (url != null) {
					return url;
				}
			}
		}
		return null;
	}
	public Enumeration findResources(String name, boolean bPrivileged) {
		if(null == mModules) {
			return null;
		}
		name = getResourceName(name);

		// Collects one URL per module that holds the name, jars first; 8 is only the initial
		// capacity.
		ArrayList urlVector = new ArrayList(8);
		ArrayList modules = mModules[0];   // jar
		if (modules != null) {
			String testName = Utility.getParentOrThis(name);
			for (int i = modules.size(); i > 0;) {
				JarModuleIntl module = (JarModuleIntl)modules.get(--i);

				if (module.hasPackage(testName)) {
					URL url = module.findResource(name, bPrivileged);

					if (url != null) {
						urlVector.add(url);
					}
				}
			}
		}
		modules = mModules[1];   // dir
		if (modules != null) {
			for (int i = modules.size(); i > 0;) {
				DirModuleIntl module = (DirModuleIntl)modules.get(--i);
				URL url = module.findResource(name, bPrivileged);

				if (url != null) {
					urlVector.add(url);
				}
			}
		}
		// An empty result is reported as null, not as an empty enumeration, so callers must check
		// for null.
		if (urlVector.size() == 0) {
			return null;
		}
		else {
			return Collections.enumeration(urlVector);
		}
	}
	/**
	 * Same search order as findResource, but the result also gives the stream, length, manifest
	 * and certificates.
	 */
	public Resource getResource(String name, boolean bPrivileged) {
		if(null == mModules) {
			return null;
		}
		name = getResourceName(name);

		ArrayList modules = mModules[0];   // jar
		if (modules != null) {
			String testName = Utility.getParentOrThis(name);
			for (int i = modules.size(); i > 0;) {
				JarModuleIntl module = (JarModuleIntl)modules.get(--i);

				if (module.hasPackage(testName)) {
					Resource res = module.getResource(name, bPrivileged);

					if (res != null) {
						return res;
					}
				}
			}
		}
		modules = mModules[1];   // dir
		if (modules != null) {
			for (int i = modules.size(); i > 0;) {
				DirModuleIntl module = (DirModuleIntl)modules.get(--i);
				Resource res = module.getResource(name, bPrivileged);

				if (res != null) {
					return res;
				}
			}
		}
		return null;
	}

	private String getResourceName(String name) {
		return (mResPrefix == null) ? name : (mResPrefix + name);
	}
	private ArrayList[] read(String module) throws MalformedURLException {
		// With no module pattern every directory entry is taken; the pattern's case sensitivity
		// follows the file system's.
		SimpleRegex regex = (module == null) ? null : new SimpleRegex(module, Utility.isFileSystemCaseSensitive());
		// list() returns null when mPath is not a readable directory, which leaves mModules null.
		String[] files = mPath.list();
		if (files == null) {
			return null;
		}
		ArrayList jars = new ArrayList();
		ArrayList dirs = new ArrayList();

		for (int i = 0; i < files.length; ++i) {
			String name = files[i];

			if (regex == null || regex.matches(name)) {
				File file = new File(mPath, name);

				// Entries that are neither directories nor regular files ending in ".jar" are
				// ignored.
				if (file.isDirectory()) {
					dirs.add(new DirModuleIntl(mUrl, file));
				}
				else if (file.isFile() && file.getName().endsWith(".jar")) {
					jars.add(new JarModuleIntl(mUrl, file));
				}
			}
		}
		// Empty lists become null so lookups can skip them with a null check; when both are empty
		// no array is built.
		if (jars.size() == 0) {
			if (dirs.size() == 0) {
				return null;
			}
			jars = null;
		}
		else {
			// Sorted by JarModule's natural ordering, which fixes the search order because lookups
			// run from the end of the list.
			Collections.sort(jars);

			if (dirs.size() == 0) {
				dirs = null;
			}
		}
		return new ArrayList[] { jars, dirs };
	}

	/**
	 * Jar module that reports the URL handed in by read() as code source and answers lookups
	 * through jar: URLs.
	 */
	private static class JarModuleIntl extends JarModule {
		private final URL mCodeSourceUrl;
		private final URL mUrl;

		JarModuleIntl(URL codeSourceUrl, File file) throws MalformedURLException {
			super(file);
			mCodeSourceUrl = codeSourceUrl;
			mUrl = new URL("jar", "", -1, file.toURL() + "!/");
		}

		URL findResource(String name, boolean bPrivileged) {
			try {
				JarFile jarFile = getJarFile();
				if (jarFile == null) {
					return null;
				}
				JarEntry jarEntry = jarFile.getJarEntry(name);
				if (jarEntry == null) {
					return null;
				}
				URL url = new URL(mUrl, name);

				// Unprivileged callers get the URL unconditionally; privileged callers get it only
				// when checkURL accepts it.
				if (!bPrivileged || checkURL(url)) {
					return url;
				}
			} catch (Exception exc) {
                // Any failure, such as an unreadable jar or a malformed URL, is traced and becomes
                // a null result.
                msTracer.catching(exc);
				// ignore
			}
			return null;
		}
		Resource getResource(final String name, boolean bPrivileged) {
			try {
				final JarFile jarFile = getJarFile();
				if (jarFile == null) {
					return null;
				}
				final JarEntry jarEntry = jarFile.getJarEntry(name);
				if (jarEntry == null) {
					return null;
				}
				final URL url = new URL(mUrl, name);

				if (!bPrivileged || checkURL(url)) {
					return
						new Resource() {
							public URL getURL() {
								return url;
							}
							public URL getCodeSourceURL() {
								return mCodeSourceUrl;
							}
							public InputStream getInputStream() throws IOException {
								return jarFile.getInputStream(jarEntry);
							}
							public int getContentLength() {
								// Truncated to int; JarEntry.getSize() returns -1 when the size is
								// unknown.
								return (int)jarEntry.getSize();
							}
							public long getLastModified() {
								// Uses getFile().lastModified() rather than the entry's own time.
								return getFile().lastModified();
							}
							public Manifest getManifest() throws IOException {
								return jarFile.getManifest();
							}
							public Certificate[] getCertificates() {
								return jarEntry.getCertificates();
							}
						};
				}
			} catch (Exception exc) {
                msTracer.catching(exc);
				// ignore
			}
			return null;
		}
	}
	/**
	 * Directory module: names resolve to files below mDir, and its manifest is read lazily from
	 * META-INF/MANIFEST.MF.
	 */
	private static class DirModuleIntl {
		private final URL mCodeSourceUrl;
		private final URL mUrl;
		private final File mDir;
		private Manifest mManifest;

		DirModuleIntl(URL codeSourceUrl, File dir) throws MalformedURLException {
			mCodeSourceUrl = codeSourceUrl;
			// File.toURL ends a directory's URL with "/", so relative names resolve below the
			// directory instead of beside it.
			mUrl = dir.toURL();
			mDir = dir;
		}

		URL findResource(String name, boolean bPrivileged) {
			try {
				File file = new File(mDir, name);
				if (!file.isFile()) {
					return null;
				}
				URL url = new URL(mUrl, name);
				// Rejects names that resolve outside the directory, e.g. "../x" against ".../mod/"
				// gives ".../x", whose path no longer starts with the module's path.
				if (!url.getFile().startsWith(mUrl.getFile())) {
					return null;
				}
				if (!bPrivileged || checkURL(url)) {
					return url;
				}
			} catch (Exception exc) {
                msTracer.catching(exc);
				// ignore
			}
			return null;
		}
		Resource getResource(final String name, boolean bPrivileged) {
			try {
				final File file = new File(mDir, name);
				if (!file.isFile()) {
					return null;
				}
				final URL url = new URL(mUrl, name);
				if (!url.getFile().startsWith(mUrl.getFile())) {
					return null;
				}
				if (!bPrivileged || checkURL(url)) {
					return
						new Resource() {
							public URL getURL() {
								return url;
							}
							public URL getCodeSourceURL() {
								return mCodeSourceUrl;
							}
							public InputStream getInputStream() throws IOException {
								return new FileInputStream(file);
							}
							public int getContentLength() {
								return (int) file.length();
							}
							public long getLastModified() {
								return file.lastModified();
							}
							public Manifest getManifest() throws IOException {
								return DirModuleIntl.this.getManifest();
							}
							public Certificate[] getCertificates() {
								// Plain directory files carry no signer certificates.
								return null;
							}
						};
				}
			} catch (Exception compEx) {
                msTracer.catching(compEx);
				// ignore
			}
			return null;
		}
		/**
		 * Synchronized so concurrent callers share one cached manifest. A missing manifest file
		 * throws IOException on every call, since nothing is cached then.
		 */
		private synchronized Manifest getManifest() throws IOException {
			if (mManifest == null) {
				mManifest = new Manifest(new FileInputStream(new File(mDir, "META-INF/MANIFEST.MF")));
			}
			return mManifest;
		}
	}
}

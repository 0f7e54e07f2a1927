/*
 * Builds resource repositories for "jar:" URLs and for plain jar files, and finds resources across
 * jars linked by a jar index. Each repository opens its JarFile once, then reads its JarIndex and
 * computes its class path in the constructor. When a name is not in the jar but an index exists,
 * lookup walks the jars the index lists for that name. It takes their repositories from the
 * Container given to manageClassPath, or creates and registers them, and recurses into their own
 * indexes. manageClassPath must have set that Container before an indexed lookup reaches a listed
 * jar, because mContainer is used there directly.
 */
package com.sap.vmc.classload.impl.protocol.jar;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.exception.InvalidJarIndexException;
import com.sap.vmc.classload.impl.GenericRepository;
import com.sap.vmc.classload.impl.JarIndex;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.classload.spi.RepositoryFactory;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import sun.misc.FileURLMapper;
import sun.security.action.GetPropertyAction;

public class Factory implements RepositoryFactory {
	private static final Tracer msTracer = TracerFactory.getTracer(Factory.class);
	private static final String USER_AGENT_JAVA_VERSION = "UA-Java-Version";
	/**
	 * Read once under doPrivileged so the property read uses this class's permissions; it is sent
	 * as the UA-Java-Version request header when a jar is fetched over a URL connection.
	 */
	private static final String JAVA_VERSION = AccessController.doPrivileged(new GetPropertyAction("java.version"));
	
	public ComponentRepository createComponentRepository(URL url, int id) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public ResourceRepository createResourceRepository(URL url) throws IOException {
		if(!url.getProtocol().equals("jar"))
			throw new IllegalArgumentException("URL \"" + url + "\"");
		// Only the path may carry the nested URL; a jar URL with an authority is refused.
		if(url.getAuthority() != null && url.getAuthority().length() > 0)
			throw new IllegalArgumentException("URL \"" + url + "\"");
		final String file = url.getFile();
		if(!file.endsWith("!/"))
			throw new IllegalArgumentException("URL \"" + url + "\"");
		URL nested;
		try {
			nested = new URL(file.substring(0, file.length()-2));
		}
		catch(MalformedURLException exc) {
			throw new IllegalArgumentException("URL \"" + url + "\". " + exc.getMessage());
		}
		// The jar URL becomes the repository URL and the nested URL becomes the code source.
		return new ResourceRepositoryImpl(url, nested, getJarFile(nested));
	}

	public static ResourceRepository createRepositoryForFile(File file) throws IOException {
		URL url = file.toURL(); // file:/...
		// getJarURL wraps e.g. file:/lib/a.jar as jar:file:/lib/a.jar!/ for the repository URL,
		// and the file URL stays the code source.
		return new ResourceRepositoryImpl(getJarURL(url), url, new JarFile(file));
	}
	
	public static ResourceRepository createRepositoryForURL(URL url) throws IOException {
		return new ResourceRepositoryImpl(getJarURL(url), url, getJarFile(url));
	}
	
	/**
	 * Creates with this class's privileges, so opening a jar found through an index does not
	 * depend on the caller's permissions; any failure arrives wrapped in
	 * PrivilegedActionException.
	 */
	private static ResourceRepositoryImpl privilegedCreateRepositoryForURL(final URL url) throws PrivilegedActionException {
		return  (ResourceRepositoryImpl)AccessController.doPrivileged(
			new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					return createRepositoryForURL(url);
				}
			}
		);
	}
	
	private static JarFile getJarFile(URL url) throws IOException {
		if(url.getProtocol().equals("file")) { // if it's local file get is as plain file
			String path = new FileURLMapper(url).getPath();
			if(path != null)
				return new JarFile(path);
			throw new FileNotFoundException(url.toString());
		}
		else { // not a local file - use URLConnection
			URLConnection uc = getJarURL(url).openConnection();
			uc.setRequestProperty(USER_AGENT_JAVA_VERSION, JAVA_VERSION);
			// The cast holds because the URL opened uses the jar protocol, whose connections are
			// JarURLConnection.
			return ((JarURLConnection)uc).getJarFile();
		}
	}

	private static URL getJarURL(URL url) throws MalformedURLException {
		// Empty host and port -1, then the URL text followed by "!/".
		return new URL("jar", "", -1, url+"!/");
	}
	
	protected static class ResourceRepositoryImpl extends GenericRepository {
		protected final JarFile mJar;
		protected final URL mCodeSourceUrl;
		protected final JarIndex mJarIndex;
		protected final URL[] mClassPath;
		/**
		 * Set by manageClassPath; the first container offered is kept.
		 */
		protected ResourceRepository.Container mContainer;

		protected ResourceRepositoryImpl(URL url, URL codeSourceUrl, JarFile jarFile) throws IOException {
			super(url);
			mCodeSourceUrl = codeSourceUrl;
			mJar = jarFile;
			// May be null. In that case lookups stay inside this jar and the class path comes from
			// the manifest.
			mJarIndex = JarIndex.getJarIndex(jarFile);
			mClassPath = getClassPathImpl();
		}

		public URL findResource(String name, boolean checkPermission) {
			final com.sap.vmc.classload.Resource res = getResource(name, checkPermission);
			return res == null ? null : res.getURL();
		}

		public com.sap.vmc.classload.Resource getResource(String name, boolean checkPermission) {
			final JarEntry entry = mJar.getJarEntry(name);
			if(entry != null)
				return getResource(name, checkPermission, entry);
			if(mJarIndex == null)
				return null;
			// The parent lets validIndex confirm that a listed jar really holds entries in that
			// directory; the fresh set records the jars visited during this lookup.
			final String parent = Utility.getParentOrThis(name);
			final HashSet urls = new HashSet();
			return getResource(name, checkPermission, parent, urls);
		}

		public URL[] getClassPath() {
			return mClassPath;
		}
		
		public boolean manageClassPath(ResourceRepository.Container container) {
			// Only indexed jars ask the container to manage their class path.
			if(mJarIndex == null)
				return false;
			if(mContainer == null)
				mContainer = container;
			return true;
		}
		
		/**
		 * With an index, each listed jar is resolved against the code source, and malformed names
		 * are traced and skipped. Without one, the manifest Class-Path is split on whitespace, and
		 * a malformed token throws out of the constructor. The result is null when neither exists.
		 */
		private URL[] getClassPathImpl() throws IOException {
			if(mJarIndex != null) {
				String[] jars = mJarIndex.getJarFiles();
				ArrayList urls = new ArrayList(jars.length);
				for(int i=0; i<jars.length; i++) {
					try {
						urls.add(getRelativeJarFileURL(jars[i]));
					}
					catch(MalformedURLException exc) {
						msTracer.catching(exc);
					}
				}
				return (URL[])urls.toArray(new URL[urls.size()]);
			}
			else {
				Manifest man = mJar.getManifest();
				if(man != null) {
					Attributes attr = man.getMainAttributes();
					if(attr != null) {
						String value = attr.getValue(Attributes.Name.CLASS_PATH);
						if(value != null) {
							StringTokenizer st = new StringTokenizer(value);
							URL[] urls = new URL[st.countTokens()];
							int i = 0;
							while(st.hasMoreTokens()) {
								String file = st.nextToken();
								urls[i++] = getRelativeJarFileURL(file);
							}
							return urls;
						}
					}
				}
				return null;
			}
		}

		private URL getRelativeJarFileURL(String file) throws MalformedURLException {
			// e.g. code source file:/lib/a.jar and "b.jar" give jar:file:/lib/b.jar!/.
			return getJarURL(new URL(mCodeSourceUrl, file));
		}
		
		private com.sap.vmc.classload.Resource getResource(String name, boolean checkPermission, final JarEntry entry) {
			try {
				// The entry URL is resolved against the jar root, e.g. jar:file:/lib/a.jar!/ plus
				// "x/Y.class".
				final URL url = new URL(mUrl, name);
				if(checkPermission && !checkURL(url))
					return null;
				return new com.sap.vmc.classload.Resource() {
					public URL getURL() {
						return url;
					}
	
					public URL getCodeSourceURL() {
						return mCodeSourceUrl;
					}
	
					public InputStream getInputStream() throws IOException {
						return mJar.getInputStream(entry);
					}
	
					public int getContentLength() {
						return (int)entry.getSize(); // max 2G
					}
	
					public Manifest getManifest() throws IOException {
						return mJar.getManifest();
					}
	
					public Certificate[] getCertificates() {
						return entry.getCertificates();
					}
				};
			}
			catch(Exception exc) {
				msTracer.catching(exc);
			}
			return null;
		}

		/**
		 * Index search: returns the first listed jar holding the entry, else recurses through the
		 * indexes of the other listed jars; null when the index does not name the resource.
		 */
		private com.sap.vmc.classload.Resource getResource(String name, boolean checkPermission, String parent, HashSet urls) {
			LinkedList jars = mJarIndex.get(name);
			if(jars == null)
				return null;
			// The counter survives outer passes, so a repeat pass visits only jars appended to the
			// index list; each pass works on an array snapshot because merges may grow that list.
			int counter = 0;
			do {
				Object[] array = jars.toArray();
				while(counter < array.length) {
					ResourceRepositoryImpl repository;
					try {
						String jar = (String)array[counter++];
						URL url = getRelativeJarFileURL(jar);
						// Each jar is visited at most once per lookup, which stops cycles between
						// indexes that name each other.
						if(!urls.add(url))
							continue;
						repository = (ResourceRepositoryImpl)mContainer.getRepository(url);
						if(repository == null) {
							repository = Factory.privilegedCreateRepositoryForURL(new URL(mCodeSourceUrl, jar));
							JarIndex index = repository.mJarIndex;
							if(index != null) {
								int pos = jar.lastIndexOf("/");
								// The listed jar's directory is passed along, e.g. "sub/b.jar"
								// gives "sub/", and a top-level jar gives null.
								index.merge(mJarIndex, pos == -1 ? null : jar.substring(0, pos+1));
							}
							// The repository the container returns is the one used from here on.
							repository = (ResourceRepositoryImpl)mContainer.addRepository(repository);
						}
					}
					catch(MalformedURLException exc) {
						msTracer.catching(exc);
						continue;
					}
					catch(ClassCastException exc) {
						msTracer.catching(exc);
						continue;
					}
					catch(PrivilegedActionException exc) {
						msTracer.catching(exc);
						continue;
					}
					
					JarEntry entry = repository.mJar.getJarEntry(name);
					if(entry != null)
						return repository.getResource(name, checkPermission, entry);
	
					// A listed jar with no entry in the name's directory means the index is wrong,
					// and the whole lookup aborts with InvalidJarIndexException.
					if(!repository.validIndex(parent))
						throw new InvalidJarIndexException(mCodeSourceUrl.toString());
	
					// Recursion skips this jar itself and jars without an index.
					if(repository != this) {
						if(repository.mJarIndex != null) {
							com.sap.vmc.classload.Resource res = repository.getResource(name, checkPermission, parent, urls);
							if(res != null)
								return res;
						}
					}
				}
			} while(counter < (jars = mJarIndex.get(name)).size());
			return null;
		}
		
		private boolean validIndex(String name) {
			// Scans every entry and returns true on the first whose parent equals the given name.
			Enumeration entries = mJar.entries();
			while(entries.hasMoreElements()) {
				final ZipEntry entry = (ZipEntry)entries.nextElement();
				String entryName = entry.getName();
				String entryParent = Utility.getParentOrThis(entryName);
				if(name.equals(entryParent))
					return true;
			}
			return false;
		}		
	}
}

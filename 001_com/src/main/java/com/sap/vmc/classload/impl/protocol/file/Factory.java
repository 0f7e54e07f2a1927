/*
 * Builds resource repositories for "file:" URLs. A path ending in ".jar" is handed to the jar
 * protocol factory, and a directory becomes a ResourceRepositoryImpl that serves files from it;
 * anything else fails. Lookups resolve a name against a slash-terminated base URL and reject any
 * result outside that base. They optionally check permission through checkURL and require the file
 * to exist.
 */
package com.sap.vmc.classload.impl.protocol.file;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.impl.GenericRepository;
import com.sap.vmc.classload.spi.RepositoryFactory;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import sun.misc.FileURLMapper;

public class Factory implements RepositoryFactory {
	private static final Tracer msTracer = TracerFactory.getTracer(Factory.class);
	
	/**
	 * Component repositories are not offered for this protocol; every call throws.
	 */
	public ComponentRepository createComponentRepository(URL url, int id) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public ResourceRepository createResourceRepository(URL url) throws IOException {
		if(!url.getProtocol().equals("file"))
			throw new IllegalArgumentException("URL \"" + url + "\"");
		// FileURLMapper turns the URL into a local path; a null path ends in the
		// IllegalArgumentException at the bottom.
		String filename = new FileURLMapper(url).getPath();
		if(filename != null) {
			File file = new File(filename);
			// Tested before isDirectory, so any name ending in ".jar" goes to the jar factory,
			// even if it is a directory.
			if(filename.endsWith(".jar"))
				return com.sap.vmc.classload.impl.protocol.jar.Factory.createRepositoryForFile(file);
			if(file.isDirectory())
				return new ResourceRepositoryImpl(url, file);
			throw new FileNotFoundException(file.toString());
		}
		throw new IllegalArgumentException("URL \"" + url + "\"");
	}
	
	protected static class ResourceRepositoryImpl extends GenericRepository {
		protected final URL mNormalizedUrl;
		protected final File mDir;

		protected ResourceRepositoryImpl(URL url, File dir) throws MalformedURLException {
			super(url);
			// The directory URL is given a trailing slash before "." is resolved against it, so
			// later names resolve inside it rather than beside it.
			URL base = url.getFile().endsWith("/") ? url
					: new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile() + "/");
			// Resolving "." against the slash-terminated base yields the directory URL itself,
			// e.g. file:/lib/classes/ for file:/lib/classes, and that path is the prefix every
			// resolved name must keep.
			mNormalizedUrl = new URL(base, ".");
			mDir = dir;
		}

		public URL findResource(String name, boolean checkPermission) {
			try {
				URL url = new URL(mNormalizedUrl, name);
				// A name that climbs out with "../" resolves to a path without the prefix and is
				// refused, e.g. "../x" against file:/lib/classes/ gives file:/lib/x.
				if(!url.getFile().startsWith(mNormalizedUrl.getFile()))
					return null;
				if(checkPermission && !checkURL(url))
					return null;
				// Existence is checked on the directory File joined with the raw name, not on the
				// resolved URL.
				final File file = new File(mDir, name);
				if(!file.exists())
					return null;
				return url;
			}
			catch(Exception exc) {
				// Any failure is traced and reported as not found.
				msTracer.catching(exc);
			}
			return null;
		}

		public com.sap.vmc.classload.Resource getResource(String name, boolean checkPermission) {
			try {
				final URL url = new URL(mNormalizedUrl, name);
				if(!url.getFile().startsWith(mNormalizedUrl.getFile()))
					return null;
				if(checkPermission && !checkURL(url))
					return null;
				final File file = new File(mDir, name);
				if(!file.exists())
					return null;
				return new com.sap.vmc.classload.Resource() {
					public URL getURL() {
						return url;
					}

					public URL getCodeSourceURL() {
						// The code source is mUrl from the superclass, so all resources of one
						// directory share it.
						return mUrl;
					}

					public InputStream getInputStream() throws IOException {
						return new FileInputStream(file);
					}

					public int getContentLength() {
						return (int)file.length(); // max 2G
					}

					public long getLastModified() {
						return file.lastModified();
					}
				};
			}
			catch(Exception exc) {
				msTracer.catching(exc);
			}
			return null;
		}
	}
}

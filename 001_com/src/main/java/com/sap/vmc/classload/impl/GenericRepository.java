package com.sap.vmc.classload.impl;

import com.sap.vmc.classload.Resource;
import com.sap.vmc.classload.ResourceRepository;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A repository whose resources are found below its URL (a directory URL ending in '/'), for any
 * protocol. The repositories of the protocols extend it.
 */
public class GenericRepository implements ResourceRepository {

	protected final URL mUrl;

	public GenericRepository(URL url) {
		mUrl = url;
	}

	/**
	 * @return whether the caller may read the URL: true without a security manager, otherwise
	 *         whether the permission to open it is granted
	 */
	public static boolean checkURL(URL url) {
		SecurityManager sm = System.getSecurityManager();
		// Without a security manager, no connection is opened to check the URL.
		if (sm == null) {
			return true;
		}
		try {
			// openConnection does not connect. A null permission means none is needed. An
			// IOException counts as denied.
			Permission permission = url.openConnection().getPermission();
			if (permission != null) {
				sm.checkPermission(permission);
			}
			return true;
		} catch (IOException ex) {
			return false;
		} catch (SecurityException ex) {
			return false;
		}
	}

	public URL getURL() {
		return mUrl;
	}

	public URL findResource(String name, boolean checkPermission) {
		try {
			// The name is resolved relative to the base URL. If the base did not end in '/', its
			// last segment would be replaced; for example, file:/a/b with "c" gives file:/a/c.
			URL url = new URL(mUrl, name);
			if (checkPermission && !checkURL(url)) {
				return null;
			}
			URLConnection connection = url.openConnection();
			// Existence is tested by opening and closing a stream. Any IOException, a missing
			// resource included, gives null.
			connection.getInputStream().close();
			return url;
		} catch (IOException ex) {
			// not found
			return null;
		}
	}

	public Enumeration findResources(String name, boolean checkPermission) {
		URL url = findResource(name, checkPermission);
		// The result holds at most one URL: a repository has one resource per name.
		return Collections.enumeration(url == null ? Collections.EMPTY_LIST : Collections.singletonList(url));
	}

	public Resource getResource(final String name, boolean checkPermission) {
		final URL url = findResource(name, checkPermission);
		if (url == null) {
			return null;
		}
		return new Resource() {
			public String getName() {
				return name;
			}

			public URL getURL() {
				return url;
			}

			// The code source is the repository's URL, not the resource's.
			public URL getCodeSourceURL() {
				return mUrl;
			}

			public InputStream getInputStream() throws IOException {
				return url.openStream();
			}

			public int getContentLength() {
				try {
					// Each call opens a new connection. The result is -1 when the length is
					// unknown or the connection fails.
					return url.openConnection().getContentLength();
				} catch (IOException ex) {
					return -1;
				}
			}
		};
	}

	/**
	 * @return null: a directory has no class path of its own
	 */
	public URL[] getClassPath() {
		return null;
	}

	public boolean manageClassPath(Container container) {
		return false;
	}
}

/*
 * Splits a vmcfs URL path into a base path, a component name, an optional module pattern and an
 * optional resource prefix. It rejects other protocols, any authority, an empty path and misplaced
 * separators with IllegalArgumentException. The text after the index found by
 * Utility.lastIndexOfCharSlash takes one of the forms component, component/module,
 * component!/resource or component/module!/resource.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.impl.Utility;

import java.net.URL;

public class URLSpec {
	public final URL mUrl;
	public final String mPath;
	public final String mComponent;
	public final String mModule;
	public final String mResource;

	protected URLSpec(URL url, String path, String component, String module, String resource) {
		mUrl       = url;
		mPath      = path;
		mComponent = component;
		mModule    = module;
		mResource  = resource;
	}

	public static URLSpec parse(URL url) {
		if (!url.getProtocol().equals("vmcfs")) {
			throw new IllegalArgumentException("URL \"" + url + "\"");
		}
		if (url.getAuthority() != null && url.getAuthority().length() > 0) {
			throw new IllegalArgumentException("URL \"" + url + "\"");
		}
		String path = url.getPath();

		int len = path.length();
		if (len == 0) {
			throw new IllegalArgumentException("URL \"" + url + "\"");
		}
		String component = null;
		String module = null;
		String resource = null;
		String thePath = path;

		// With no match the whole path is the base path, and component, module and resource stay
		// null.
		int slash = Utility.lastIndexOfCharSlash(path, '|');

		if (slash < 0) {
			;// no component part, the whole path is used
		}
		else if (slash <= 1) {
			throw new IllegalArgumentException("URL \"" + url + "\"");
		}
		else {
			// The base path stops one character before the found index, and the component starts
			// just after it; rejecting an index of 0 or 1 keeps the base path non-empty.
			thePath = path.substring(0, slash - 1);
			int pos = ++slash;
			component = getName(path, pos);

			if (component == null) {
				throw new IllegalArgumentException("URL \"" + url + "\"");
			}
			pos += component.length();

			// After the component, '!' leads straight to the resource part, while any other
			// character, the '/' getName stopped at, is skipped to read a module name.
			if (pos < len) {
				if (path.charAt(pos) != '!') {
					module = getName(path, ++pos);

					if (module == null) {
						throw new IllegalArgumentException("URL \"" + url + "\"");
					}
					pos += module.length();

					if (pos < len) {
						if (path.charAt(pos) != '!') {
							throw new IllegalArgumentException("URL \"" + url + "\"");
						}
					}
					else {
						return new URLSpec(url, thePath, component, module, null);
					}
				}
				// The '!' must be followed by '/' and a non-empty resource; e.g. "comp/mod!/a/b"
				// gives module "mod" and resource "a/b".
				if (++pos >= len || path.charAt(pos) != '/') {
					throw new IllegalArgumentException("URL \"" + url + "\"");
				}
				resource = path.substring(pos + 1);

				if (resource.length() == 0) {
					throw new IllegalArgumentException("URL \"" + url + "\"");
				}
			}
		}
		return new URLSpec(url, thePath, component, module, resource);
	}

	/**
	 * Returns the text from pos up to the next '/' or the end, leaving out a '!' directly before
	 * that '/', or null when the text is empty; e.g. "mod!/x" read from 0 gives "mod".
	 */
	private static String getName(String path, int pos) {
		String name = null;
		int idx = path.indexOf('/', pos);

		if (idx < 0) {
			name = path.substring(pos);
		}
		else {
			if (path.charAt(idx - 1) == '!') {
				name = path.substring(pos, idx - 1);
			}
			else {
				name = path.substring(pos, idx);
			}
		}
		return (name.length() == 0) ? null : name;
	}
}

/*
 * Keeps an ordered search path of resource repositories, one per distinct URL, opened lazily when
 * a lookup first reaches them. Lookups walk the linked list of Items from mTop; each Item creates
 * its repository under the search path's lock, and insertRepository records it in
 * mUrlToRepositoryMap and splices its class-path entries in behind it. Items whose repository
 * fails to open, or whose URL already maps to a repository, unlink themselves, so the list can
 * shrink while it is walked.
 */
package com.sap.vmc.classload.impl;

import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.impl.protocol.jar.Factory;
import com.sap.vmc.classload.spi.RepositoryFactory;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.core.impl.cvm.sharing.NativeSharedClassLoaderImpl;
import com.sap.vmc.core.impl.cvm.sharing.NativeUcpBridge;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.NoSuchElementException;

import sun.misc.Resource;

// //////////////////////////////////////////////////////////////////////////
public class URLSearchPath implements
		NativeUcpBridge.URLSearchPath,
		ResourceRepository.Container {

	private class Item {
		Item(URL viURL) {
			mUrl = viURL;
		}

		/**
		 * Only a null mRepository takes the lock. An item opens only while its URL still maps to
		 * null; after a creation failure, or when the URL already has a repository, it is unlinked
		 * by finding its predecessor from mTop, and mUrl is cleared so it is not processed again.
		 */
		ResourceRepository getRepository() {
			if (mRepository != null)
				return mRepository;

			synchronized (URLSearchPath.this) {
				if (mUrl != null) {
					if (mUrlToRepositoryMap.get(mUrl) == null) {
						try {
							mRepository = URLSearchPath
									.createRepository(mUrl);
							URLSearchPath.this.insertRepository(mUrl, mRepository,
									this);
							return mRepository;
						} catch (Exception exc) {

							msTracer.catching(exc);
						}
					}
					if (URLSearchPath.this.mTop == this)
						URLSearchPath.this.mTop = mNext;
					else {
						Item previous = URLSearchPath.this.mTop;
						for (Item loop = previous.mNext; loop != this; loop = previous.mNext)
							previous = loop;
						previous.mNext = mNext;
					}
					mUrl = null;
				}
			}
			return null;
		}

		Item mNext;

		ResourceRepository mRepository;

		private URL mUrl;
	}

	/**
	 * Duplicates are dropped but order is kept: URLs a, b, a, c give the list a→b→c and map a, b
	 * and c to null, meaning known but not yet opened.
	 */
	public URLSearchPath(NativeSharedClassLoaderImpl viClassLoader, URL[] viUrls) {

		mUrls = viUrls;
		mUrlToRepositoryMap = new HashMap(2 * viUrls.length);

		Item last = mTop = null;
		if (viUrls.length > 0) {
			URL url = viUrls[0];

			mUrlToRepositoryMap.put(url, null);
			last = mTop = new Item(url);

			for (int i = 1; i < viUrls.length; i++) {
				url = viUrls[i];

				if (!mUrlToRepositoryMap.containsKey(url)) {

					mUrlToRepositoryMap.put(url, null);
					Item item = new Item(url);

					last.mNext = item;
					last = item;
				}
			}
		}
	}

	public synchronized ResourceRepository getRepository(URL viUrl) {

		return (ResourceRepository) mUrlToRepositoryMap.get(viUrl);
	}

	/**
	 * An already mapped URL returns the existing repository. The new repository gets only a map
	 * entry; list items are added only for its class-path entries, at the end of the list.
	 */
	public synchronized ResourceRepository addRepository(ResourceRepository viRepository) {

		URL url = viRepository.getURL();

		ResourceRepository repository = (ResourceRepository) mUrlToRepositoryMap
				.get(url);
		if (repository != null)
			return repository;

		insertRepository(url, viRepository, null);
		return viRepository;
	}

	public URL findResource(String viRel, boolean viMulti) {

		for (Item item = mTop; item != null; item = item.mNext) {

			ResourceRepository repos = item.getRepository();
			if (repos == null)
				continue;
			URL url = repos.findResource(viRel, viMulti);
			if (url != null)
				return url;
		}
		return null;
	}

	/**
	 * Chains each repository's results in list order, opening repositories only as it reaches
	 * them. hasMoreElements buffers one URL in mUrl, so repeated calls skip nothing; nextElement
	 * hands that URL out and clears the buffer.
	 */
	public Enumeration findResources(final String viRel, final boolean viMulti) {

		return new Enumeration() {

			private URL mUrl = null;
			private Enumeration mEnumeration = null;
			private Item mItem = mTop;

			public boolean hasMoreElements() {

				while (mUrl == null) {

					while (mEnumeration == null) {

						if (mItem == null)
							return false;

						ResourceRepository repos = mItem.getRepository();
						mItem = mItem.mNext;
						if (repos != null)
							mEnumeration = repos.findResources(viRel, viMulti);
					}

					if (!mEnumeration.hasMoreElements()) {
						mEnumeration = null;
						continue;
					}

					mUrl = (URL) mEnumeration.nextElement();
				}
				return true;
			}

			public Object nextElement() {

				if (!hasMoreElements())
					throw new NoSuchElementException();

				URL res = mUrl;
				mUrl = null;
				return res;
			}
		};
	}

	public Resource getResource(String viRel, boolean viMulti) {

		for (Item item = mTop; item != null; item = item.mNext) {
			ResourceRepository repository = item.getRepository();
			if (repository == null)
				continue;

			Resource resource = repository.getResource(viRel, viMulti);
			if (resource != null)
				return resource;
		}
		return null;
	}

	/**
	 * With null, every item is forced open, then the result is true only if each URL given to the
	 * constructor now has a repository. Otherwise items are opened in order until one has the URL;
	 * the final lookup catches URLs mapped as a side effect, such as class-path entries claimed by
	 * a repository.
	 */
	public synchronized boolean hasRepository(URL viUrl) {

		if (viUrl == null) {

			for (Item i = mTop; i != null; i = i.mNext)
				i.getRepository();

			for (int i = 0; i < mUrls.length; i++)
				if (getRepository(mUrls[i]) == null)
					return false;

			return true;
		}

		if (getRepository(viUrl) != null)
			return true;

		for (Item i = mTop; i != null; i = i.mNext) {
			ResourceRepository repository = i.getRepository();
			if (repository == null)
				continue;

			if (repository.getURL().equals(viUrl))
				return true;
		}

		return getRepository(viUrl) != null;
	}

	public URL checkURL(URL viUrl) {
		return GenericRepository.checkURL(viUrl) ? viUrl : null;
	}

	public boolean isChanged() {
		return false;
	} // isChanged

	/**
	 * The protocol's factory is tried first; without one, a path ending in '/' becomes a
	 * GenericRepository and anything else goes to the jar factory. Unwrapping
	 * PrivilegedActionException lets callers see the original exception.
	 */
	private static ResourceRepository createRepository(final URL viUrl) throws Exception {

		try {
			return (ResourceRepository) AccessController
					.doPrivileged(new PrivilegedExceptionAction() {

						public Object run() throws Exception {
							RepositoryFactory factory = RepositoryBuilderImpl.getRepositoryFactory(viUrl
									.getProtocol());
							if (factory != null)
								return factory.createResourceRepository(viUrl);

							if (viUrl.getFile().endsWith("/"))
								return new GenericRepository(viUrl);

							return Factory.createRepositoryForURL(viUrl);
						}
					});

		} catch (PrivilegedActionException exc) {

			throw exc.getException();
		}
	}

	/**
	 * Example: with the list a→b and a class path x, y, b for a, the list becomes a→x→y→b; b is
	 * skipped because it is already known.
	 */
	private void insertRepository(URL url, ResourceRepository viRepository,
			Item item) {
		mUrlToRepositoryMap.put(url, viRepository);

		// add class path entries

		URL[] classPath = viRepository.getClassPath();
		if (null != classPath) {

			// A repository that manages its own class path claims every entry not yet opened,
			// including pending null placeholders, so later lookups of those URLs return it and
			// their items drop out of the list.
			if (viRepository.manageClassPath(this)) {

				for (int i = 0; i < classPath.length; i++) {

					URL cp = classPath[i];
					if (mUrlToRepositoryMap.get(cp) == null)
						mUrlToRepositoryMap.put(cp, viRepository);
				}
			} else {

				// without a given item, append after the last one
				if (item == null) {
					// Without an item, new entries go after the last one; an empty list starts at
					// the first new entry.
					for (item = mTop; item != null && item.mNext != null; item = item.mNext)
						;
				}

				for (int i = 0; i < classPath.length; i++) {

					URL cp = classPath[i];
					if (!mUrlToRepositoryMap.containsKey(cp)) {

						mUrlToRepositoryMap.put(cp, null);

						Item nextItem = new Item(cp);

						if (item == null) {
							mTop = nextItem;
						} else {
							nextItem.mNext = item.mNext;
							item.mNext = nextItem;
						}
						item = nextItem;
					}
				}
			}
		}
	}

	private static final Tracer msTracer = TracerFactory
			.getTracer(com.sap.vmc.classload.impl.URLSearchPath.urlSearchPathClass == null ? (com.sap.vmc.classload.impl.URLSearchPath.urlSearchPathClass = classForName("com.sap.vmc.classload.impl.URLSearchPath"))
							: com.sap.vmc.classload.impl.URLSearchPath.urlSearchPathClass);

	/**
	 * Keeps the constructor's URLs, duplicates included, for hasRepository(null).
	 */
	private final URL[] mUrls;
	private final HashMap mUrlToRepositoryMap;
	private Item mTop;
	static Class urlSearchPathClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(cnfe);
		}
	}
}
// ///////////////////// End Of Class

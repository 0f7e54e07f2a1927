/*
 * Registers, when the class is initialized, a delegate that builds component and resource
 * repositories by dispatching on the URL protocol. For each protocol the class
 * com.sap.vmc.classload.impl.protocol.<protocol>.Factory is loaded once through a shared
 * ObjectBuilder, which accepts it only if it implements RepositoryFactory and reuses that instance
 * afterwards. URLSearchPath also calls getRepositoryFactory directly.
 */
package com.sap.vmc.classload.impl;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.RepositoryBuilder;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.exception.UnsupportedProtocolException;
import com.sap.vmc.classload.spi.RepositoryFactory;

import java.net.URL;

// //////////////////////////////////////////////////////////////////////////
public class RepositoryBuilderImpl extends RepositoryBuilder {

	// //////////////////////////////////////////////////////////////////////
	private static class DelegateImpl implements RepositoryFactory {

		/**
		 * For a URL such as "jar:file:/a.jar!/" the protocol "jar" selects
		 * com.sap.vmc.classload.impl.protocol.jar.Factory; a null factory becomes
		 * UnsupportedProtocolException.
		 */
		public ComponentRepository createComponentRepository(URL viURL,
				int viVersionNumber) throws Exception {

			String protocol = viURL.getProtocol();
			RepositoryFactory delegate = getRepositoryFactory(protocol);
			if (delegate == null) {

				throw new UnsupportedProtocolException(protocol);
			}
			return delegate.createComponentRepository(viURL, viVersionNumber);
		}

		public ResourceRepository createResourceRepository(URL viURL)
				throws Exception {

			String protocol = viURL.getProtocol();
			RepositoryFactory delegate = getRepositoryFactory(protocol);
			if (delegate == null) {

				throw new UnsupportedProtocolException(protocol);
			}
			return delegate.createResourceRepository(viURL);
		}
	} // DelegateImpl

	private static final ObjectBuilder msFactoryBuilder = new ObjectBuilder(
			"com.sap.vmc.classload.impl.protocol.", ".Factory", null,
			com.sap.vmc.classload.impl.RepositoryBuilderImpl.repositoryFactoryClass == null ? (com.sap.vmc.classload.impl.RepositoryBuilderImpl.repositoryFactoryClass = classForName("com.sap.vmc.classload.spi.RepositoryFactory"))
					: com.sap.vmc.classload.impl.RepositoryBuilderImpl.repositoryFactoryClass);

	/**
	 * Returns null for a protocol with no loadable, compatible factory class, and that result is
	 * cached as well.
	 */
	static RepositoryFactory getRepositoryFactory(String viProtocol) {

		return (RepositoryFactory) msFactoryBuilder.getObject(viProtocol);
	}
	static {
		setDelegate(new DelegateImpl());
	}

	static Class repositoryFactoryClass;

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

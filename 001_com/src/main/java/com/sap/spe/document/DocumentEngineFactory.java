/*
 * Lazily loads one factory implementation by class name through ClassFinder, caching it in a
 * static field so later getFactory calls return that instance.
 */
package com.sap.spe.document;

import com.sap.spe.base.util.ClassFinder;

public abstract class DocumentEngineFactory {
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.document.impl.DocumentEngineFactoryImpl";
	private static DocumentEngineFactory factory = null;

	public static DocumentEngineFactory getFactory() {
		if (factory == null) {
			factory = (DocumentEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IDocumentEngine getDocumentEngine();
}

package com.sap.spc.document;

import com.sap.spe.base.util.ClassFinder;

public abstract class SPCDocumentEngineFactory {
	private static final String IMPLEMENTATION_CLASS = "com.sap.spc.document.impl.SPCDocumentEngineFactoryImpl";
	/**
	 * Created on the first getFactory call and returned to every later caller.
	 */
	private static SPCDocumentEngineFactory factory = null;

	public static SPCDocumentEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (SPCDocumentEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract ISPCDocumentEngine getDocumentEngine();
}

package com.sap.spe.text;

import com.sap.spe.base.util.ClassFinder;

public abstract class TextEngineFactory {
	/**
	 * The implementation is loaded by this name at run time, so this class needs no compile-time
	 * reference to it.
	 */
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.text.impl.TextEngineFactoryImpl";
	private static TextEngineFactory factory = null;

	public static TextEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (TextEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract ITextEngine getTextEngine();
}

package com.sap.spc.product;

import com.sap.spe.base.util.ClassFinder;

public abstract class IProductEngineFactory {
	private static final String IMPLEMENTATION_CLASS = "com.sap.spc.product.impl.ProductEngineFactory";
	/**
	 * Created on the first getFactory call and returned to every later caller.
	 */
	private static IProductEngineFactory factory = null;

	public static IProductEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (IProductEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IProductEngine getProductEngine(String dataModel);
}

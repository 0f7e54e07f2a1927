package com.sap.spe.condmgnt.masterdata;

import com.sap.spe.base.util.ClassFinder;

public abstract class ConditionMasterDataEngineFactory {
	/**
	 * The named class must extend this factory, or the cast in getFactory fails.
	 */
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.condmgnt.masterdata.impl.ConditionMasterDataEngineFactoryImpl";
	private static ConditionMasterDataEngineFactory factory = null;

	/**
	 * The first call creates the instance; later calls return the stored one.
	 */
	public static ConditionMasterDataEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (ConditionMasterDataEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IConditionMasterDataEngine getMasterDataEngine(String usage);
}

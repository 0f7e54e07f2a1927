/*
 * Obtains the conversion engine from the shared EngineManager instance, looking it up under the
 * "CNV" keys and casting it to IConversionEngine.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.EngineManager;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;

public class ConversionEngineFactoryImpl extends ConversionEngineFactory {

	@Override
	public IConversionEngine getConversionEngine() {
		// A ClassCastException results if the engine registered under these keys does not
		// implement IConversionEngine.
		return (IConversionEngine) EngineManager.getInstance().getEngine(
			"CNV",
			"CNV");
	}

}

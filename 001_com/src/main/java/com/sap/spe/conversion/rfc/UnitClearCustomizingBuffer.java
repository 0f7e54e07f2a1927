package com.sap.spe.conversion.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.impl.ConversionEngine;

/**
 * <code>UnitClearCustomizingBuffer</code> is the RFC handler that clears
 * the customizing buffer of the conversion engine.
 */
public class UnitClearCustomizingBuffer extends HandlerAdapter
{

	@Override
	public void handleRequest()
	{
        // Clears the same engine buffer as the currency handler, which also affects cached
        // currency data.
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        convEng.clearBuffer();
	}
}

/*
 * Handles an RFC request by emptying the customizing buffer of the conversion engine the factory
 * returns; it reads no imports and writes no exports, so the caller gets no result data back.
 */
package com.sap.spe.conversion.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.impl.ConversionEngine;

public class CurrClearCustomizingBuffer extends HandlerAdapter
{

    /**
     * Clears the customizing buffer of the conversion engine.
     */
    @Override
    public void handleRequest()
    {
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        convEng.clearBuffer();
    }
}

/*
 * Returns the text engine that EngineManager holds under the name "TXT", cast to ITextEngine.
 * TableField reaches the engine this way.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.EngineManager;
import com.sap.spe.text.ITextEngine;
import com.sap.spe.text.TextEngineFactory;

public class TextEngineFactoryImpl extends TextEngineFactory
{
    public ITextEngine getTextEngine() 
    {
        return (ITextEngine) EngineManager.getInstance().getEngine(
            "TXT", "TXT");
    }    
}

/*
 * Remote-call handler that clears the customizing buffer of the engine registered for IV_USAGE.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;

public class ClearCustomizingBuffer extends HandlerAdapter {

    private final static String IV_USAGE ="IV_USAGE";

    public ClearCustomizingBuffer() {
    }

    @Override
    public void handleRequest() {

        // The engine is cast to its implementation class to reach clearBuffer; any other engine
        // type would fail with ClassCastException.
        String usage = getImportString(IV_USAGE);

        ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage)).clearBuffer();
    }
}

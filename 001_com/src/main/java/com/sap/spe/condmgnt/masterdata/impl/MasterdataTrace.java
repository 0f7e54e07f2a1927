package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IMasterdataTrace;
import com.sap.spe.condmgnt.masterdata.ITracingInput;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of this class acts as a tracing input object for the condition record masterdata
 * access calls.
 * Diagnosis information is written to an instance of this class during
 * the masterdata access.
 */
public class MasterdataTrace implements IMasterdataTrace {

    private List traceList;

    /**
     * The default constructor
     */
    public MasterdataTrace() {
        traceList = new ArrayList();
    }

    /**
     * Add a <code>TracingInput</code> object to the trace object.
     */
    public void addTracingInput(ITracingInput tracingInput) {
        traceList.add(tracingInput);
    }

    /** 
     * Return, as an array, the content of this object, the <code>TracingInput</code> objects.
     * @return <code>TracingInput array</code>
     */
    @Override
    public ITracingInput[] getMasterdataTracingInput() {
        // Returns a snapshot array; later additions do not affect it.
        ITracingInput[] tracingArray = new ITracingInput[traceList.size()];
        return (ITracingInput[]) traceList.toArray(tracingArray);
    }
}

package com.sap.spe.condmgnt.finding.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.ConditionRuntimeException;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;

/**
 * This class will be called depending on the usage and the application by the cache engine
 * if a not already created cache object was requested by a client.
 * A new RelevantAttributes object will be created by this class.
 *
 */
public class RelevantAttributesBuilder extends BuilderAdapter {

	/**
	 * The builder Identification.
	 */
	protected static final String BUILDER_ID = "RA";	

    /**
     * Creates a new RelevantAttributes instance.
     *
     * @param keys KeyFields (usage, application and procedure at index 1 to 3)
     *
     * @return new RelevantAttributes instance
     */
    public Object create(String[] keys) {
        
    	// keys[0] holds the builder id. Usage, application and procedure are expected at indices 1
    	// to 3, as built by RelevantAttributesObjectManager.
    	final String	usage = keys[1];

	    IProcedure proc = null;
        try {
            proc = ConditionCustomizingEngineFactory.getFactory()
                                   .getCustomizingEngine(usage)
                                   .getProcedure(keys[2], keys[3]);
        } 
	    catch (ConditionInconsistentDBException ex) {
	        // The checked database exception is wrapped in a runtime exception because create
	        // cannot declare it. Message 18 gets procedure, application and usage in that order.
	        throw new ConditionRuntimeException(
	            18,
					new String[] { keys[3], keys[2], usage }, ex);
	    }
	    
		final RelevantAttributes relevantAttributes = createRelevantAttributes(proc);

        return relevantAttributes;
    }

	/**
	 * Creates a new RelevantAttributes instance.
	 * 
	 * @param proc Condition Procedure
	 * @return new RelevantAttributes instance for the procedure
	 */
	protected RelevantAttributes createRelevantAttributes(IProcedure proc) {
		// Subclasses can override this to build a different RelevantAttributes for the same
		// procedure.
		return new RelevantAttributes(proc);
	}

}

package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.EngineManager;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;

/**
 * Description: This class provides access to the masterdata engine.
 *
 * @see com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory
 */
public class ConditionMasterDataEngineFactoryImpl 
extends ConditionMasterDataEngineFactory
{

    /**
     * Returns an instance of a masterdata engine.
     * @param usage name of subengine
     * @return instance
     * 
     * @see com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory#getMasterDataEngine(String)
     */
    public IConditionMasterDataEngine getMasterDataEngine (final String usage)
    {
    	// Engines are obtained through EngineManager keyed by usage and the fixed type MAS rather
    	// than constructed here; the cast fails if the registered engine does not implement
    	// IConditionMasterDataEngine.
    	return (IConditionMasterDataEngine) EngineManager.getInstance().getEngine(usage,"MAS");
    }

}

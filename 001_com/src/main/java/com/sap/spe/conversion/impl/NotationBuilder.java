/*
 * Cache builder that loads the whole notation table in one call as a single NotationTO.
 * NotationObjectManager reads this under the bare builder ID "NO".
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.dao.standard.NotationDAOImpl;
import com.sap.spe.conversion.to.NotationTO;

//------------------------------------------------------------------------------
public class NotationBuilder extends BuilderAdapter {

    // BuilderID
    static final String BUILDER_ID = "NO";

    //--------------------------------------------------------------------------
    public NotationBuilder() {

        super();
    }

    //--------------------------------------------------------------------------
    public Object create(String[] parts) {

        // The key parts are not inspected, so every key handled here yields the same full data
        // set.
        return this.getNotations();

    }

    protected NotationTO getNotations()
    {
        return
            new NotationDAOImpl().getNotations();
    }
}

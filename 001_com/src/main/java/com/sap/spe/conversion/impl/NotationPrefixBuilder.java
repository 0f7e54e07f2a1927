/*
 * Cache builder that loads the direct and indirect notation prefixes as one NotationPrefixTO.
 * NotationPrefixObjectManager reads this under the builder ID "NP".
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.dao.standard.NotationPrefixDAOImpl;
import com.sap.spe.conversion.to.NotationPrefixTO;

public class NotationPrefixBuilder  extends BuilderAdapter {

    // BuilderID
    static final String BUILDER_ID = "NP";

    //--------------------------------------------------------------------------
    public NotationPrefixBuilder() {

        super();
    }

    //--------------------------------------------------------------------------
    public Object create(String[] parts) {

        // The key parts are ignored, so every key under this builder returns the same prefix
        // object.
        return this.getNotationPrefixes();

    }

    protected NotationPrefixTO getNotationPrefixes()
    {
    	return
            new NotationPrefixDAOImpl().getNotationPrefixes();
    }
}

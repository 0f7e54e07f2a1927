package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.pricing.customizing.dao.PricingTypeDAO;
import com.sap.spe.pricing.customizing.to.PricingTypeTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Builder for the creation of cache objects: a map of all
 * <code>PricingType</code> objects of a pricing usage, keyed by pricing type name.</p>
 *
 * @see com.sap.spe.pricing.customizing.impl.PricingType
 */
public class PricingTypeBuilder extends BuilderAdapter {

    /**
     * Constants for key definition of the cache object handler.
     */
    static final String BUILDER_ID = "PT";
    static final String PRICING_TYPES = "AL";

    /**
     * Generates a cache object.
     *
     * @param keys string array with a pricing user
     *             and the type of the cache object to be generated.
     */
    public Object create(String[] keys) {

        // Only keys[1], the usage, is read; the DAO is chosen by usage.
        String usage = keys[1];

        PricingTypeDAO dao = (PricingTypeDAO)DAOManager.get().getDAO(usage, this);

        return getPricingTypes(dao);
    }

    /*
     * Requests pricing type from the <code>PricingTypeDAO</code>
     * object and forms the corresponding business objects from this.
     */

    private Map getPricingTypes(PricingTypeDAO dao) {

        List pricingTypeList = dao.getPricingTypes();

        // Sized to the DAO result, which must not be null.
        Map pricingTypes = new HashMap(pricingTypeList.size());

        PricingTypeTO to;
        PricingType bo;

        Iterator iter = pricingTypeList.iterator();
        while(iter.hasNext()) {

            to = (PricingTypeTO)iter.next();
            bo = new PricingType(to);

            // The name is a char stored under its String form; a duplicate name overwrites the
            // earlier entry.
            pricingTypes.put(String.valueOf(to.name), bo);

        }

        return pricingTypes;

    }

}

package com.sap.custdev.projects.fbs.slc.pricing.spc.api;

import com.sap.custdev.projects.fbs.slc.pricing.spc.impl.SPCPricingImpl;

/**
 * <p>Title: Class <code>SPCPricingFactory</code></p>
 * <p>Description: Factory class for {@link SPCPricing} Pricing objects</p>
 */
public class SPCPricingFactory {

    /**
     * Creates an instance of {@link SPCPricing}. The given <code>dataModel</code> specifies which product engine
     * will be used (e.g. for R/3 or CRM).
     * 
     * @param dataModel The data model
     * 
     * @return Instance of {@link SPCPricing}
     */
    public static SPCPricing getInstance(String dataModel) {
        // Returns a new implementation on every call with no caching, so buffers held by one
        // instance are not shared with another.
        return new SPCPricingImpl(dataModel);
    }

}

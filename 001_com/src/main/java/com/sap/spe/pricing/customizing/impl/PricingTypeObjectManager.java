package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.IPricingType;

import java.util.Map;

/**
 * <p>Object manager for the <code>PricingType</code> class. This object manager
 * serves as the access point to determine the pricing type from the
 * cached pricing types (per pricing usage).</p>
 */
public class PricingTypeObjectManager extends PricingObjectManager {

    /*
     * Generates a new object manager responsible for using the cache to access
     * the customizing of one pricing user.
     *
     * @param usage pricing user for which the customizing is to be accessed.
     */
    PricingTypeObjectManager(String usage) {
        super(usage);
    }

    /**
     * Returns a pricing type from the repository.
     *
     * @param pricingTypeName key for a pricing type
     * @return pricing type or <code>null</code> if it does not exist
     */
    public IPricingType getPricingType(char pricingTypeName) {

        // Must match the ID and key that PricingTypeBuilder uses so the cache builds and finds the
        // same map.
        String key = Key.create(PricingTypeBuilder.BUILDER_ID,
                                usage, PricingTypeBuilder.PRICING_TYPES);

        // The flag passed is false; if the cache returns null, the map lookup below throws.
        Map pricingTypes = (Map)cacheFacade.get(key, false);

        // Converts the char to a String to match the builder's keys; an unknown name returns null.
        return (IPricingType)pricingTypes.get(String.valueOf(pricingTypeName));

    }

}

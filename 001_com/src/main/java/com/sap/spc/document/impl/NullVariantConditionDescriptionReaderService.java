package com.sap.spc.document.impl;

import com.sap.sxe.sys.language;

/**
 * The variant condition description reader service that returns the cuxatom names
 * (like PR00) for the descriptions. That makes sense if you generally need
 * highest performance and do not really need the description strings. For
 * instance this can be used if you have sales order usecases etc.
 */
class NullVariantConditionDescriptionReaderService implements
        VariantConditionDescriptionReaderService {
    /**
     * Returns the description of the given list of atom names
     */
    public String[] getVariantConditionDescriptions(final String[] variantConditions, final language language) {
        // Returns the input array itself, so each description equals its name and changes to
        // either array show in both.
        return variantConditions;
    }
}

/*
 * Serializable pairing of a condition type name with a single-character fixation type for its
 * rate.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class FixationGroupEntryTO implements Serializable {

    public String conditionType;
    public char fixationTypeForRate;
}

/*
 * Adds the supplementary-table flag and usage name by casting the inherited transfer object to
 * UsageFieldTO; the constructor takes only that type, so the cast holds for fields built through
 * it.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.to.UsageFieldTO;

import java.io.Serializable;

public class UsageField extends Field implements IUsageField, Serializable {

    public UsageField(UsageFieldTO usageFieldTO) {
        super(usageFieldTO);
    }

    public boolean isFieldInSupplementaryTable() {
        return ((UsageFieldTO) fieldTO).supplementaryField;
    }

    public String getUsage() {
        return ((UsageFieldTO) fieldTO).usage;
    }

}

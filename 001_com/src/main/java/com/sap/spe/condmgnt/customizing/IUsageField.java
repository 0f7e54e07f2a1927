/*
 * A usage field, which may sit in a supplementary table.
 */
package com.sap.spe.condmgnt.customizing;

public interface IUsageField extends IField {
    boolean isFieldInSupplementaryTable();
}

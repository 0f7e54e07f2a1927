/*
 * Common field description: name, data element, text by length, and where the field is used.
 */
package com.sap.spe.condmgnt.customizing;

import com.sap.spe.text.IDataElement;

public interface IField {
    String getName();

    IDataElement getDataElement();

    String getDescription(byte textLength);

    boolean isFieldInDatabase();

    boolean isUsedInScale();

    boolean isUsedInRateTable();
}

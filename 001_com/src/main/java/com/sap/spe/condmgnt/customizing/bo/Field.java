/*
 * Abstract base for customizing fields backed by a field transfer object; subclasses such as
 * UsageField cast the protected transfer object to their own type to read extra attributes.
 * Descriptions come from the text engine's data element when one is named, otherwise from the
 * field name.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IField;
import com.sap.spe.condmgnt.customizing.to.FieldTO;
import com.sap.spe.text.IDataElement;
import com.sap.spe.text.TextEngineFactory;

import java.io.Serializable;
import java.util.List;

public abstract class Field implements IField, Serializable {
    protected FieldTO fieldTO;

    protected Field(FieldTO fieldTO) {
        this.fieldTO = fieldTO;
    }

    public String getName() {
        return fieldTO.name;
    }

    public char getFieldOccurrence() {
        return fieldTO.fieldOccurence;
    }

    public boolean isUsedInScale() {
        return fieldTO.usedInScale;
    }

    public boolean isUsedInRateTable() {
        return fieldTO.usedInRate;
    }

    public IDataElement getDataElement() {
        // Stays null when no data element name is set, so the text engine is not asked.
        IDataElement dataElement = null;

        if (fieldTO.dataElement != null) {
            dataElement = TextEngineFactory.getFactory().getTextEngine().getDataElement(fieldTO.dataElement);
        }

        return dataElement;
    }

    public String getDescription() {
        // Uses text length 3 as the default.
        return getDescription((byte) 3);
    }

    public String getDescription(byte textLength) {
        String description = null;
        IDataElement dataElement;

        dataElement = getDataElement();

        if (dataElement != null) {
            description = dataElement.getDescriptionText(textLength);
        }

        // Covers both a missing data element and one without text for the requested length; a
        // field with no data element gets its name as description.
        if (description == null) {
            description = getName();
        }

        return description;
    }

    public String getDataElementName() {
        return fieldTO.dataElement;
    }

    public List getFieldRelation() {
        return fieldTO.fieldRelation;
    }

    public boolean isFieldInDatabase() {
        // Only occurrence codes 'A', 'C' and 'E' count as held in the database; any other
        // character returns false.
        return getFieldOccurrence() == 'A' || getFieldOccurrence() == 'C' || getFieldOccurrence() == 'E';
    }

}

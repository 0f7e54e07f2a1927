/*
 * Wraps an application field and marks whether it belongs to the variable key or to the variable
 * data of a table; the two flags are always opposites. Name and description are delegated to the
 * wrapped field. Equality and hash use the name only.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.ITableField;

import java.io.Serializable;

public class TableField implements ITableField, Serializable {
    private IApplicationField field;
    /**
     * true means variable key and false means variable data; there is no third state.
     */
    private boolean varKeyField;

    public TableField(IApplicationField field, boolean varKeyField) {
        this.field = field;
        this.varKeyField = varKeyField;
    }

    public String getName() {
        return field.getName();
    }

    public String getDescription() {
        return getDescription((byte) 3);
    }

    public String getDescription(byte textLength) {
        String description = null;

        // The data element is fetched twice here, and each fetch goes back to the wrapped field.
        if (field.getDataElement() != null) {
            description = field.getDataElement().getDescriptionText(textLength);
        }

        // Falls back to the field name when there is no data element or no text of the requested
        // length.
        if (description == null) {
            description = getName();
        }

        return description;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        // object must be from this class
        ITableField tableAttrClass = (ITableField) obj;

        // equal if the names match
        if (tableAttrClass != null && (getName().equals(tableAttrClass.getName()))) {

            return true;
        }

        return false;
    }

    public int hashCode() {
        String name = getName();

        int hash = 7;

        hash = 31 * hash + (null == name ? 0 : name.hashCode());

        return hash;
    }

    public IApplicationField getApplicationField() {
        return field;
    }

    public boolean isPartOfVariableKey() {
        return varKeyField;
    }

    public boolean isPartOfVariableData() {
        return !varKeyField;
    }

    public String toString() {
        // Returns the descriptive text rather than the name.
        return getDescription();
    }

}

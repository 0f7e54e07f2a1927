/*
 * A document field that is header or item level and may hold several values.
 */
package com.sap.spe.condmgnt.customizing;

public interface IApplicationField extends IField {
    boolean isMultiValued();

    boolean isHeaderField();

    boolean isItemField();
}

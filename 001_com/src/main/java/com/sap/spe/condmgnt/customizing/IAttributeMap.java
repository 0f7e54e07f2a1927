/*
 * Links a table field to a document field or a direct value, with access type and priority.
 */
package com.sap.spe.condmgnt.customizing;

public interface IAttributeMap {
    IApplicationField getDocumentField();

    char getAccessFieldType();

    ITableField getTableField();

    int getEvaluationPriority();

    String getDirectValue();
}

/*
 * AttributeMap ties one key field of a condition table to the document field that fills it, or to
 * a fixed direct value, for a single access. Counter, access field type, evaluation priority and
 * direct value come from the transfer object. The owning access is set afterwards by the Access
 * constructor through the package-private setter.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.to.AttributeMapTO;

import java.io.Serializable;

public class AttributeMap implements IAttributeMap, Serializable {
	private AttributeMapTO attributeMapTO;
	private IAccess access;
	private ITableField tableAttributeClass;
	private IApplicationField documentAttributeClass;

	/**
	 * @param attributeMapTO
	 * @param tableAttributeClass
	 * @param documentAttributeClass
	 */
public AttributeMap(
	AttributeMapTO attributeMapTO,
	ITableField tableAttributeClass,
	IApplicationField documentAttributeClass) {

	super();

	this.attributeMapTO = attributeMapTO;
	this.tableAttributeClass = tableAttributeClass;
	this.documentAttributeClass = documentAttributeClass;
}

public IAccess getAccess() {
	return access;
}

public int getFieldCounter() {
	return attributeMapTO.counter;
}

public IApplicationField getDocumentField() {
	return documentAttributeClass;
}

public ITableField getTableField() {
	return tableAttributeClass;
}

public String getDirectValue() {
	return attributeMapTO.directValue;
}
/**
 * @param access
 */
void setAccess(IAccess access) {
	// Set by Access while it indexes its maps; before that getAccess returns null.
	this.access = access;
}

/* (non-Javadoc)
 * @see com.sap.spe.condmgnt.customizing.IAttributeMap#getAccessFieldType()
 */
public char getAccessFieldType() {
	return attributeMapTO.accessFieldType;
}

public int getEvaluationPriority() {
	return attributeMapTO.evaluationPriority;
}

public String toString() {
	// With no document field the direct value is shown instead, giving text such as FIELD = value;
	// the table field must be non-null here.
	String compareValue = (documentAttributeClass == null) ? getDirectValue() : documentAttributeClass.getName();
	return tableAttributeClass.getName() + " = " + compareValue;
}
}

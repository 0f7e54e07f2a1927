/*
 * ConditionTable holds a condition table's transfer data with its variable key and data fields and
 * the usage fields stored in the database. At construction it also precomputes the names of the
 * table's access view and supplement. With a namespace, those names come from the full table name
 * with one character replaced by the type letter. Without one, they are assembled from the "CN"
 * prefix, the type letter, the application padded to three characters, the usage padded to two,
 * and the name part. The full name alone identifies a table in equals and hashCode, and the
 * description comes from the customizing engine for the usage.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.ConditionTableTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ConditionTable implements IConditionTable, Serializable {
	public static final String GLOBAL_PREFIX = "CN";
	public static final String GLOBAL_PREFIX_ACCESS_VIEW = "A";
	private static final String GLOBAL_PREFIX_SUPPLEMENT = "S";
    
	private ConditionTableTO conditionTableTO;
	private ITableField[] variableKeys;
	private ITableField[] variableData;
	private IUsageField[] usageFields;	
	private String tableNameForAccess;
	private String tableNameForSupplement;
	private String[] variableHeaderKeyFieldNames;

/**
 * @param conditionTableTO
 * @param variableKeys
 * @param variableData
 * @param usageFields
 */
public ConditionTable(
	ConditionTableTO conditionTableTO,
	ITableField[] variableKeys,
	ITableField[] variableData,
	IUsageField[] usageFields) {
	
	this.conditionTableTO = conditionTableTO;
	this.variableKeys = variableKeys;

	List headerVarKeyList = new ArrayList(variableKeys.length);
	
	for (int c = 0; c < variableKeys.length; c++) {
		// Every variable key needs an application field, or this throws a NullPointerException;
		// header key names are kept in key order.
		if (variableKeys[c].getApplicationField().isHeaderField()) {
			headerVarKeyList.add(variableKeys[c].getName());
		}
	}
	
	this.variableHeaderKeyFieldNames = new String[headerVarKeyList.size()];
	headerVarKeyList.toArray(this.variableHeaderKeyFieldNames);
	this.variableData = variableData;

	List usageFieldList = new ArrayList();
	
	for (int i = 0; i < usageFields.length; i++) {
		// Usage fields not stored in the database are dropped, so getUsageFields can return fewer
		// entries than were passed in.
		if (usageFields[i].isFieldInDatabase()) {
			usageFieldList.add(usageFields[i]);
		}
	}
	
	this.usageFields = new IUsageField[usageFieldList.size()];
	usageFieldList.toArray(this.usageFields);	
	
	// Both helpers read only conditionTableTO, set above; the two names are computed once here and
	// cached in private fields.
	if (conditionTableTO.useNamespace) {
		tableNameForAccess = getNamespaceName(ConditionTable.GLOBAL_PREFIX_ACCESS_VIEW);
		tableNameForSupplement = getNamespaceName(ConditionTable.GLOBAL_PREFIX_SUPPLEMENT);
	} else {
		tableNameForAccess = getName(ConditionTable.GLOBAL_PREFIX_ACCESS_VIEW);
		tableNameForSupplement = getName(ConditionTable.GLOBAL_PREFIX_SUPPLEMENT);		
	}
}

public String getApplication() {
	return conditionTableTO.application;
}

public String getUsage() {
	return conditionTableTO.usage;
}

public String getName() {
	return conditionTableTO.conditionTableFullName;	
}

public String getNamePart() {
	return conditionTableTO.conditionTable;	
}

public boolean hasValidityPeriod() {
	return conditionTableTO.hasValidityPeriod;
}

public ITableField[] getVariableKeys() {
	return variableKeys;
}

public ITableField[] getVariableData() {
	return variableData;
}

public ITableField getVariableKeyField(String fieldName) {
	ITableField field = null;
	
	for (int i = 0; i < variableKeys.length; i++) {
		// Linear scan returning the first key with a matching name, or null when none matches.
		if (variableKeys[i].getName().equals(fieldName)) {
			field = variableKeys[i];
			break;
		}
	}

	return (field);
}

public ITableField getVariableDataField(String fieldName) {
	ITableField field = null;
	
	for (int i = 0; i < variableData.length; i++) {
		if (variableData[i].getName().equals(fieldName)) {
			field = variableData[i];
			break;
		}
	}

	return (field);
}

public String getDescription() {
	return ((ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(getUsage())).getConditionTableDescription(this);
}
/* (non-Javadoc)
 * @see com.sap.spe.condmgnt.customizing.IConditionTable#getNameForAccess()
 */
public String getNameForAccess() {
	return tableNameForAccess;
}
/* (non-Javadoc)
 * @see com.sap.spe.condmgnt.customizing.IConditionTable#getNameForSupplement()
 */
public String getNameForSupplement() {
	return tableNameForSupplement;
}

public String getNamePrefix(char type) {
	if(!conditionTableTO.useNamespace) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(GLOBAL_PREFIX);
		buffer.append(type);
		// Same layout as getName(String) without the name part: application V, usage A and type
		// 'A' give CNAV__A_.
		buffer.append(ConditionTable.createDefaultString(getApplication(), 3));
		buffer.append(ConditionTable.createDefaultString(getUsage(), 2));
		return buffer.toString();
	} else {
		// The type letter replaces the character three places before the name part, and everything
		// from the name part on is cut; the name part must occur at index 3 or later, or setCharAt
		// throws.
		int lastIndex = getName().lastIndexOf(getNamePart());
		StringBuffer buffer = new StringBuffer(getName());
		buffer.setCharAt(lastIndex - 3, type);
		return buffer.toString().substring(0, lastIndex);
	}
}

private String getName(String type) {
	StringBuffer buffer = new StringBuffer();
	buffer.append(ConditionTable.GLOBAL_PREFIX);
	buffer.append(type);
	buffer.append(ConditionTable.createDefaultString(this.getApplication(), 3));
	buffer.append(ConditionTable.createDefaultString(this.getUsage(), 2));
	// Example: application V, usage A, name part 005 and type A give CNAV__A_005.
	buffer.append(this.getNamePart());
	return buffer.toString();
}

private String getNamespaceName(String type) {
	int lastIndex = getName().lastIndexOf(getNamePart());
	StringBuffer buffer = new StringBuffer(getName());
	// Only the first character of the type string is used, and the whole full name, name part
	// included, is kept.
	buffer.setCharAt(lastIndex - 3, type.charAt(0));
	return buffer.toString();
}

// pads the value with '_' up to the given length
private static String createDefaultString(String value, int length) {
	// A value of exactly the given length is returned as is, and a shorter one is padded, so V
	// with length 3 becomes V__.
	if(value.length() == length) {
		return value;
	} else if(value.length() < length) {
		StringBuffer defaultString = new StringBuffer(value);
		for(int i = value.length(); i < length; i++) {
			defaultString.append('_');
		}
		return defaultString.toString();
	} else {
		return value.substring(length);
	}
}


public boolean equals(Object o) {
	if( this == o ){
         return true;
        }
	/* Omit null */
        if( o == null || o.getClass() != this.getClass() ){
            return false;
        }	
        // object must be ConditionTable at this point
	// variable keys and variable data are not compared
	    
	IConditionTable conditionTable = (IConditionTable)o;
	/* The full table name identifies a condition table */
	if (!this.getName().equals(conditionTable.getName())) {
		return false;
	}
	
        return true;
				
}

public int hashCode() {
	String name = this.getName();
	int hash = 7;
	hash = 31 * hash + ( null == name ? 0 : name.hashCode());
	return hash;
}
	
public String toString() {
	// Goes through the customizing engine, so printing a table needs an engine registered for its
	// usage.
	return getDescription();
}

public IUsageField[] getUsageFields() {
	return usageFields;
}

public String[] getVariableHeaderKeyFieldNames() {
	return this.variableHeaderKeyFieldNames;
}

}

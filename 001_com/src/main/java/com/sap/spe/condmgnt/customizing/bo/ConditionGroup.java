package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IConditionGroup;
import com.sap.spe.condmgnt.customizing.IConditionGroupItem;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;

import java.io.Serializable;
import java.util.Vector;

/*
 * A condition group defines which condition tables, condition types, and
 * combinations thereof are allowed to appear on a document/object.
 */
public class ConditionGroup implements IConditionGroup, Serializable {
	// The following is the unique name of this ConditionGroup
	String _groupName;
	// The following is a list of allowances for this ConditionGroup
	IConditionGroupItem[] allowanceLst;
	
/**
 * @param groupName
 */
public ConditionGroup(String groupName) {
	_groupName = groupName;		
}

/**
 * Grows the array by one per call, copying all entries, so n additions cost about n squared over 2
 * copies; duplicates are kept.
 */
public void addAllowance
	(String applicationName, String usageName,
	 IConditionTable condTable,
	 IConditionType condType) {
	ConditionGroupItem item
		= new ConditionGroupItem
				(applicationName, usageName, condTable, condType);
	
	int n = 0;
	if (allowanceLst != null) {
		IConditionGroupItem[] oldAllowanceLst = allowanceLst;
		n = oldAllowanceLst.length;
		allowanceLst = new IConditionGroupItem[n+1];
		for (int i=0; i<n; i++) {
			allowanceLst[i] = oldAllowanceLst[i];
		}
	}
	else {
		allowanceLst = new IConditionGroupItem[1];
	}
	// n is the old length, or 0 for the first item, so the new item always lands last.
	allowanceLst[n] = item;
}

public String getName() {
	return _groupName;
}

/**
 * Tables are matched by full name, not by equals; a type appears once per matching item,
 * duplicates included.
 */
public IConditionType[] getAllowedTypes(IConditionTable table) {
	// go through the list of condition table/type allowances and find all the
	// condition types allowed for the condition table
	int n;
	// A group with no allowances yields an empty array, never null.
	if (allowanceLst == null)
		n = 0;
	else
		n = allowanceLst.length;
	Vector typeLst = new Vector();
	for (int i=0; i<n; i++) {
		ConditionGroupItem item = (ConditionGroupItem) allowanceLst[i];
		if (item.getConditionTable().getName().equals
											(table.getName()))
			typeLst.addElement(item.getConditionType());
	}
	IConditionType[] retArr = new IConditionType[typeLst.size()];
	typeLst.copyInto(retArr);
	
	return retArr;
}

/**
 * Returns the types in insertion order without removing duplicates.
 */
public IConditionType[] getAllowedTypes() {
	// go through the list of condition table/type allowances and find all the
	// condition types allowed
	int n;
	if (allowanceLst == null)
		n = 0;
	else
		n = allowanceLst.length;
	Vector typeLst = new Vector();
	for (int i=0; i<n; i++) {
		ConditionGroupItem item = (ConditionGroupItem) allowanceLst[i];
		typeLst.addElement(item.getConditionType());
	}
	IConditionType[] retArr = new IConditionType[typeLst.size()];
	typeLst.copyInto(retArr);
	
	return retArr;
}

/**
 * A table appears once per allowance using it, so duplicates are possible.
 */
public IConditionTable[] getAllowedTables() {
	Vector tableVec = new Vector();
	int n;
	if (allowanceLst == null)
		n = 0;
	else
		n = allowanceLst.length;
	for (int i=0; i<n; i++) {
		ConditionGroupItem item = (ConditionGroupItem) allowanceLst[i];
		tableVec.addElement(item.getConditionTable());
	}
	IConditionTable[] tables = new IConditionTable[tableVec.size()];
	tableVec.copyInto(tables);
	return tables;
}

/**
 * Fields are de-duplicated by name; the first field seen for a name wins and order follows the
 * allowance order.
 */
public ITableField[] getRelevantAttributes() {
	// go through the list of condition table/type 
	// allowances and collect the variable key fields
	// of all condition tables, each name only once
	int n;
	if (allowanceLst == null) {
		n = 0;
	} else {
		n = allowanceLst.length;
	}

	Vector allRelevantTableAttributes = new Vector();
	Vector allRelevantTableAttributesNames = new Vector();
	
	for (int i = 0; i < n; i++) {
		ConditionGroupItem item = (ConditionGroupItem) allowanceLst[i];
		ITableField[] varKeys = item.getConditionTable().getVariableKeys();
		
		for (int j = 0; j < varKeys.length; j++) {
			if (!allRelevantTableAttributesNames.contains(varKeys[j].getName())) {
				allRelevantTableAttributes.addElement(varKeys[j]);
				allRelevantTableAttributesNames.addElement(varKeys[j].getName());
			}
		}
	}

	ITableField[] retArr = new ITableField[allRelevantTableAttributes.size()];
	allRelevantTableAttributes.copyInto(retArr);

	return retArr;
}

/**
 * Returns the internal array itself, and null while no allowance was added.
 */
public IConditionGroupItem[] getConditionGroupItems() {
	return allowanceLst;
}

}

/*
 * Access pairs an access's transfer data with its condition table and attribute maps. The
 * constructor hands each map a back-reference to this access and indexes the maps by table field
 * name, so getAttributeMap finds a map without scanning the array. The owning access sequence is
 * not a constructor argument: AccessSequence sets it afterwards through the package-private
 * setter. Until then getAccessSequence returns null. Two accesses are equal when they share that
 * sequence and the counter.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.to.AccessTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Access implements IAccess, Serializable {
	private IAccessSequence accessSequence;
	private AccessTO accessTO;
	private IConditionTable conditionTable;
	private AttributeMap[] attributeMaps;
	private Map attributeMapsMap;

public Access(
	AccessTO accessTO,
	IConditionTable conditionTable,
	AttributeMap[] attributeMaps) {

	this.accessTO = accessTO;
	this.conditionTable = conditionTable;
	this.attributeMaps = attributeMaps;

	// Must run after attributeMaps is assigned, since it walks that array; a null array fails here
	// with a NullPointerException.
	_initAttributeMaps();
}

/**
 * Links the attribute maps to this access and indexes them by table field name.
 */
private void _initAttributeMaps() { 
	attributeMapsMap = new HashMap();

	for (int i = 0; i < attributeMaps.length; i++) {
		attributeMaps[i].setAccess(this);
		
		// Keyed by table field name; if two maps share a field name, the later one wins in the
		// lookup while the array keeps both.
		attributeMapsMap.put(attributeMaps[i].getTableField().getName(), attributeMaps[i]);
	}
}

public IAccessSequence getAccessSequence() {
	return accessSequence;
}

public boolean isExclusiveAccess() {
	return accessTO.exclusiveAccess;
}

public int getRequirementNumber() {
	return accessTO.requirementNumber;
}

public int getCounter() {
	return accessTO.accessNumber;
}

public IConditionTable getConditionTable() {
	return conditionTable;
}

public IAttributeMap[] getAttributeMaps() {
	return attributeMaps;
}

public IAttributeMap getAttributeMap(String tableFieldName) {
	return (IAttributeMap)attributeMapsMap.get(tableFieldName);
}

/**
 * Package-private; called by the AccessSequence constructor for each access it owns, which is what
 * lets equals compare sequences.
 */
void setAccessSequence(IAccessSequence accessSequence) {
	this.accessSequence = accessSequence;
}

	public boolean equals(Object o) {
		if( this == o ){
	         return true;
	        }
		/* Omit null */
	        if( o == null || o.getClass() != this.getClass() ){
	            return false;
	        }	
	        // object must be Access at this point
			IAccess access = (IAccess)o;
			/* Only the access sequence and the counter are compared */
			if (!this.getAccessSequence().equals(access.getAccessSequence()) 
					|| this.getCounter() != access.getCounter()) {
				return false;
			}
			
	        return true;
	}

	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + this.getCounter();
		hash = 31 * hash + ( null == this.accessSequence ? 0 : this.accessSequence.hashCode());
		return hash;
	}	
	
	public String toString() {
		StringBuffer str = new StringBuffer("  " + conditionTable.getName() + ": \n"); 
		for(int c = 0; c < attributeMaps.length; c++) { 
			str.append("   " + attributeMaps[c].toString() + "\n"); 
		} 
		return str.toString();
	}
}

package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IConditionGroupItem;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;

import java.io.Serializable;

/*
 * Item of a condition group: a condition table combined with a condition type.
 */

public class ConditionGroupItem implements IConditionGroupItem, Serializable {

	/**
	 * Returned by getName and toString when type or table is missing.
	 */
	private static final String EMPTY_STRING = "";
	private static final String MINUS = " - ";
	private String _applicationName;
	private String _usageName;
	private IConditionTable _condTable;
	//ConditionTable into which the condition is to be stored

	private IConditionType _condType;
	//ConditionType(condition category) for the item

	/**
	 * ConditionGroupItem's constructor.
	 * 
	 * @param in applicationName name of application
	 * @param in usageName name of usage
	 * @param in condTable associated condition table
	 * @param in condType condition type for the item
	 */
	public ConditionGroupItem(String applicationName,
									String usageName,
									IConditionTable condTable,
									IConditionType condType) {
		_applicationName = applicationName;
		_usageName = usageName;
		_condTable = condTable;
		_condType = condType;
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.IConditionGroupItem#getApplication()
	 */
	public String getApplication() {
		return _applicationName;
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.IConditionGroupItem#getUsage()
	 */
	public String getUsage() {
		return _usageName;
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.IConditionGroupItem#getConditionTable()
	 */
	public IConditionTable getConditionTable() {
		return _condTable;
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.IConditionGroupItem#getConditionType()
	 */
	public IConditionType getConditionType() {
		return _condType;
	}

	/**
		* @see com.sap.spe.condmgnt.customizing.IConditionGroupItem#getDescription()
		*/
	public String getDescription() {
		
		// Always returns null; toString gives the readable text.
		return null;
	}


	/**
	 * Only type and table are compared, not application or usage; a null type or table throws
	 * here.
	 */
	public boolean equals(Object o) {
		if( this == o ){
	         return true;
	        }
		/* Omit null */
	        if( o == null || o.getClass() != this.getClass() ){
	            return false;
	        }	
	        // object must be ConditionGroupItem at this point
	        ConditionGroupItem other = (ConditionGroupItem)o;
	        if ( this._condType.equals(other.getConditionType()) && 
			    this._condTable.equals(other.getConditionTable()))
				 return true;
		 else
		 	return false;	
	}

	public int hashCode() {
		IConditionType type = this.getConditionType();
		IConditionTable table = this.getConditionTable();
		int hash = 7;
		hash = 31 * hash + ( null == type ? 0 : type.hashCode()); 
		hash = 31 * hash + ( null == table ? 0 : table.hashCode());
		return hash;
	}	
	
	public String getName() {
		if ((_condType == null) || (_condTable == null) ) {
			return EMPTY_STRING;
		}
		// Built as type name, " - ", then the short table name, for example K001 - 004.
		return _condType.getName() + MINUS  + _condTable.getNamePart();
	}
	
	public String toString() {
		if ((_condType == null) || (_condTable == null) ) {
			return EMPTY_STRING;
		}	
		// Joins descriptions, which each call the customizing engine.
		return _condType.getDescription() + MINUS  + _condTable.getDescription();
	}
}

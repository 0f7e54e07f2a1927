package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class provides access to a single condition record and its supplementary condition records.
 *
 */
public class ConditionRecord implements IConditionRecord {

	/** constant: empty string ("")*/
	protected static final String EMPTY_STRING = "";

	/**
	 * Values come from this transfer object and are not copied; setReleaseStatus writes through to
	 * it.
	 */
	private ConditionRecordTO condRecordTO;
	private IConditionType conditionType;
    private IConditionTable conditionTable;
	private IScale scale;
	/**
	 * Stays null until the first supplementary record is added; getSupplementaryConditionRecords
	 * treats null as empty.
	 */
	private SortedSet supplementaryConditionRecords;

    public ConditionRecord(
    	ConditionRecordTO condRecordTOParam,
    	IConditionTable condTable,
	    IConditionType condType,
	    IScale scaleParam) {
    	condRecordTO = condRecordTOParam;
	    scale = scaleParam;
        conditionTable = condTable;
        conditionType = condType;
    }


	/**
	 * @return the condition type of the condition record
	 */
	public IConditionType getConditionType() {
		return conditionType;
	}


    /**
     * @return String ID of the condition record
     */
    public String getId() {
      	return condRecordTO.id;
    }


    /**
     * @return The complete condition table the entry belongs to
     */
    public IConditionTable getConditionTable() {
    	return conditionTable;
    }


    /**
     * @return SAPTimestamp the start of the validity
     */
    public SAPTimestamp getValidityStart() {
        return condRecordTO.validityStart;
    }


    /**
     * @return SAPTimestamp the end of the validity
     */
    public SAPTimestamp getValidityEnd() {
        return condRecordTO.validityEnd;
    }


    /**
     * Get value of a variable key field
     *
     * @param fieldName name of the variable key field
     * @return The variable key value.
     */
    public String getVariableKeyValue (String fieldName) {
         // Key, data and usage values share one map, so these three getters behave the same and
         // return null for an unknown field.
         return (String) condRecordTO.applicationAndUsageData.get (fieldName);
    }


    /**
     * Get value of a variable data field
     *
     * @param fieldName name of the variable data field
     * @return The variable data value.
     */
    public String getVariableDataValue (String fieldName) {
         return (String) condRecordTO.applicationAndUsageData.get (fieldName);
    }


    /**
     * Get value of a usage specific fields.
     *
     * @param fieldName name of the usage field
     * @return The usage field value.
     */
    public String getUsageFieldValue (String fieldName) {
         return (String) condRecordTO.applicationAndUsageData.get (fieldName);
    }


    /**
     * Returns the values of the attached usage specific fields.
     *
     * @return Map with key as String for the field name and value as String for
     *         the field value
     */
    public Map getApplicationAndUsageData() {
      	// Read-only view; changes to the transfer object's map still show through it.
      	return Collections.unmodifiableMap (condRecordTO.applicationAndUsageData);
    }


    /**
     * @return The name of the variable key fields belonging to this entry.
     */
    public String[] getVariableKeyNames() {
        return getNames(conditionTable.getVariableKeys());
    }


    /**
     * @return The value of the variable key fields belonging to this entry.
     */
    public String[] getVariableKeyValues () {
       // Missing values come back as empty strings, unlike getVariableKeyValue, which returns
       // null.
       return getValues(conditionTable.getVariableKeys());
    }


    /**
     * @return The name of the variable data fields belonging to this entry.
     */
    public String[] getVariableDataNames() {
        return getNames(conditionTable.getVariableData());
    }


    /**
     * @return The value of the variable data fields belonging to this entry.
     */
    public String[] getVariableDataValues() {
       return getValues(conditionTable.getVariableData());
    }

	/**
	 * Unlike getVariableKeyValues, a missing value is passed on to the binding as null.
	 */
	public ITableAttributeBinding[] getVariableKeys() {
		// bindings of the variable key fields, e.g. for tracing the key
		return getBindings(conditionTable.getVariableKeys());
	}

	public ITableAttributeBinding[] getVariableData() {
		// bindings of the variable data fields, e.g. for tracing
		return getBindings(conditionTable.getVariableData());
	}

   /**
     * The ReleaseStatus indicates the release status of the entry.
     * @return One of the constants of this interface.
     */
    public char getReleaseStatus() {
        return condRecordTO.releaseStatus;
    }


	/**
	 * @param newval new release status
	 */
	public void setReleaseStatus(char newval) {
		condRecordTO.releaseStatus = newval;
	}


	/**
	 * Returns the maintanance status of the condition record.
	 *
	 * @return maintanance status of the condition record.
	 */
	public String getMaintenanceStatus () {
	   return condRecordTO.maintenanceStatus;
	}


    /**
     * Returns the supplementary condition records, ordered by their id.
     * 
     * @return all supplementary condition records
     */
    public ISupplementaryConditionRecord[] getSupplementaryConditionRecords(){

        // A record with no supplementary records yields an empty array, never null.
        int size =
            (supplementaryConditionRecords == null ? 0 : supplementaryConditionRecords.size());
        ISupplementaryConditionRecord[] supplementaryConditionRecordArray =
            new ISupplementaryConditionRecord[size];

        if (supplementaryConditionRecords != null) {
            supplementaryConditionRecords.toArray(supplementaryConditionRecordArray);
        }
        return supplementaryConditionRecordArray;
    }


    /**
     * Returns a string representation of the object ID of this condition record.
     *
     * @return Object ID of the condition record
     */
	public String getObjectId(){
		return  condRecordTO.objectId;
	}


	/**
	 * Returns a string representation of the ID of the condition record
	 * group this condition record belongs to.
	 *
	 * @return Group ID of the condition record or <code>null</code>
	 */
    public java.lang.String getGroupId (){
        return condRecordTO.groupId;
    }

	/**
	 * May be null, in which case getScaleDimension reports 0.
	 */
	public com.sap.spe.condmgnt.masterdata.IScale getScale () {
		return scale;
	}

	public int getScaleDimension () {
		return (scale != null ? scale.getScaleDimensions().length : 0);


	}
	/**
	 * <b>Key</b> of the condition record is <code>suppConditionId</code>.
	 * @param cr new SuppCondRec object 
	 */
	public void addSupplementaryConditionRecord (ISupplementaryConditionRecord cr) {
		
        // Only records whose main record is this very instance are taken; others and null are
        // ignored without error.
        if (cr != null && cr.getMainConditionRecord() == this) {
        	
            if (supplementaryConditionRecords == null) {
            	
                // The set is ordered by supplementary id, so a second record with the same id
                // counts as a duplicate and is not added.
                supplementaryConditionRecords = new TreeSet (new ConditionRecordComparator());
            }

           supplementaryConditionRecords.add (cr);     
        }
    }

    /**
     * 
     * @param o
     * @return true if <code>o</code> is this object or of the same class with an equal id
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            IConditionRecord condRec = (IConditionRecord)o;
            // Throws NullPointerException if this record's id is null, although hashCode allows a
            // null id.
            return condRecordTO.id.equals(condRec.getId());
        }

    }
    
    /**
     * Consistent with equals
     * @return hash value
     */
    public int hashCode() {
        String id = condRecordTO.id;
        int hash = 7;

        // Uses only the id, matching equals; for a null id the hash is 7 * 31 = 217.
        hash = 31 * hash + (null == id ? 0 : id.hashCode());

        return hash;
    }


	/**
	 * @return the application of the condition record
	 */
	public String getApplication() {
		return conditionTable.getApplication();
	}


	/**
	 * @return the usage of the condition record
	 */
	public String getUsage() {
		return conditionTable.getUsage();
	}




	/**
	 * @param tableAttributeClasses
	 * @return String[] containing the names of the given fields
	 */
	private static String[] getNames(ITableField[] tableAttributeClasses) {
		String[] names = new String[tableAttributeClasses.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = tableAttributeClasses[i].getName();
		}
		return names;
	}


	/**
	 * Returns the values of the given fields; missing values are empty strings.
	 */
	public String[] getValues(ITableField[] tableAttributeClasses) {
		String[] values = new String[tableAttributeClasses.length];
		for (int i = 0; i < tableAttributeClasses.length; i++) {
			String value =
				(String) condRecordTO.applicationAndUsageData.get(tableAttributeClasses[i].getName());
			values[i] = (value != null ? value : EMPTY_STRING);

		}
		return values;
	}


	public ITableAttributeBinding[] getBindings(ITableField[] tableAttributeClasses) {
	    ITableAttributeBinding [] bindings = new ITableAttributeBinding[tableAttributeClasses.length];
		for (int i = 0; i < tableAttributeClasses.length; i++) {
		    String value = (String) condRecordTO.applicationAndUsageData.get (tableAttributeClasses[i].getName());
            bindings[i] = new TableAttributeBinding (tableAttributeClasses[i], value);
		}
		return bindings;
	}

	/**
	 * Inner, non-static class, so serializing the comparator also serializes the enclosing record.
	 */
	class ConditionRecordComparator implements Comparator, Serializable{
		public int compare(Object record1,Object record2){
			ISupplementaryConditionRecord cr1 = (ISupplementaryConditionRecord) record1;
			ISupplementaryConditionRecord cr2 = (ISupplementaryConditionRecord) record2;
			// Subtraction gives the order, e.g. ids 3 and 5 give -2; ids far enough apart to
			// overflow int would sort the wrong way.
			return ( cr1.getSupplementaryConditionId()  - cr2.getSupplementaryConditionId());
		}
	}

}

package com.sap.spe.condmgnt.masterdata;

/**
 * ISupplementaryConditionRecord is the interface for an supplementary 
 * condition record.
 */
public interface ISupplementaryConditionRecord extends IConditionRecord {

	/**
	 * Returns the id of the supplementary condition record. 
     * It is unique inside the condition record.
	 * @return the supplementary condition record id.
	 */
	int getSupplementaryConditionId ();
   
   
   /**
    * Returns the condition record that this supplementary condition record 
    * belongs to.
    * @return main condition record.
    */
   IConditionRecord getMainConditionRecord();
}

package com.sap.spe.condmgnt.finding.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;
import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.condmgnt.finding.bo.AttributeBinding;
import com.sap.spe.condmgnt.finding.bo.ConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.bo.ConditionFindingManager;
import com.sap.sxe.sys.SAPTimestamp;

/**
 * This class implements the mediator pattern for the ConditionFinding component.
 * Clients may use this class to get the relavant components.
 *
 */
public class ConditionFindingEngine implements IConditionFindingEngine {

	/**
	 * Code-ID of usage (for example "XPRC").
	 */
	protected String usage;
	
	/**
	 * Object Manager to access the <code>RelevantAttributes</code>.
	 */
	private RelevantAttributesObjectManager relevantAttributesObjMgr;
	
	/**
	 * Customizing Engine for the ConditionFinding Engine.
	 */
	private IConditionCustomizingEngine customizingEngine; 	
	
	/**
	 * Constuctor. Creates a new instance.
	 * 
	 * @param usage Code-ID of the usage (for example "XPRC").
	 *                  Must not be <code>null</code> or empty.
	 */
	public ConditionFindingEngine(String usage) {
		this.usage = usage;
		// The customizing engine is resolved once per instance here and reused by
		// getApplicationField and getProcedure.
		this.customizingEngine =
		    ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
		// Relevant attributes are fetched through a cache keyed by this usage.
		relevantAttributesObjMgr = new RelevantAttributesObjectManager(usage);
	} 

	/**
	 * Returns a new instance of <code>IConditionFindingManager</code>.
	 * 
	 * @param proc The condition's <code>IProcedure</code>.
	 * 
	 * @return instance of <code>IConditionFindingManager</code>
	 */
	public IConditionFindingManager getConditionFindingManager(IProcedure proc) {
        // A new manager is created on every call; nothing is shared between calls.
        return new ConditionFindingManager(proc);
	}

	/**
	 * Returns the <code>IApplicationField</code> for Application and Field.
	 *  
	 * @param application  Code-ID of the application (for example "V").
	 * @param field  Code-ID of the field.
	 * 
	 * @return the <code>IApplicationField</code> for the Application and the Field.
	 */
	public IApplicationField getApplicationField(String application, String field) {
        return customizingEngine.getApplicationField(application, field);
	}

	/**
	 * Returns the RelevantAttributes object for the specified
	 * Application and Code-ID.
	 * 
	 * @param application  Code-ID of the Application (for example "V").
	 * @param procedureCodeID Code-ID of the Procedure (for example "ALL").
	 *                  Must not be <code>null</code> or empty.
	 * @return the RelevantAttributes for the procedure.
	 */
	public IRelevantAttributes getRelevantAttributes(String application, String procedureCodeID)
        throws ConditionInconsistentDBException {
		return this.relevantAttributesObjMgr.createRelevantAttributes(application, procedureCodeID);
	}
	
	/**
	 * Returns the RelevantAttributes object for the specified
	 * Application and Procedure
	 * 
	 * @param proc  Procedure to get the RelevantAttributes.
	 *                  Must not be <code>null</code>.
	 * @return the RelevantAttributes for the procedure.
	 */	
	public IRelevantAttributes getRelevantAttributes(IProcedure proc)
	    throws ConditionInconsistentDBException {
	    
	    // proc must be non-null; its application and name form the same cache key as the string
	    // overload, so both overloads return the same cached object.
	    return this.relevantAttributesObjMgr.createRelevantAttributes(
	        proc.getApplication(), proc.getName());
	}

	/**
	 * Creates a <code>IConditionAccessTimestamp</code> with
	 * the specified predefined timestamp.
	 * 
	 * @param key Narrowed down type of the time stamp.
	 *                  Must not be </code>null</code> or empty.
	 * 
	 * @param timeStamp A predefined time stamp (for example today).
	 *                  Must not be </code>null</code> or empty.
	 * @see IConditionAccessTimestamp
	 * @return IConditionAccessTimestamp An Instances of ConditionAccessTimesamp.
	 */
	public IConditionAccessTimestamp createConditionAccessTimestamp(String key,
		  String timeStamp){
		return new ConditionAccessTimestamp(key, timeStamp);
	}
	
	/**
	 * Creates a <code>IConditionAccessTimestamp</code> with
	 * the specified predefined timestamp.
	 * 
	 * @param key   Narrowed down type of the time stamp.
	 *                  Must not be </code>null</code> or empty.
	 *   
	 * @param timeStamp Predefined time stamp (for example today).
	 *                  Must not be </code>null</code>.
     * @see IConditionAccessTimestamp                 
	 * @return The Instances of ConditionAccessTimesamp.
	 */
	public IConditionAccessTimestamp createConditionAccessTimestamp(String key,
		  SAPTimestamp timeStamp){
		return new ConditionAccessTimestamp(key, timeStamp);
	}

   /**
	* This methods returns an instance of IProcedure.
	*
	* @param application The application
	* @param procedure The procedure
	* @see IProcedure
	* @return An instance of IProcedure
	* @exception ConditionInconsistentDBException if the procedure can not be read
	*/
	public IProcedure getProcedure(String application, String procedure) 
	throws ConditionInconsistentDBException {
		return customizingEngine.getProcedure(application, procedure); 
    }

	/**
	 * Returns the usage. e.g. "XPRC".
	 * 
	 * @return usage.
	 */
	public String getUsage(){
		return usage;
	}
	
	/**
	 * Creates an <code>IAttributeBinding</code> with the 
	 * specified Application Field and Values.
	 * 
	 * @param application Code-ID of Application (e.g. V for Sales).
	 * @param attrCodeID Code-ID of Attribute.
	 * @param values  Array of attribute values.
	 * @return The new <code>IAttributeBinding</code>, or <code>null</code> if the field is unknown.
	 */
	public IAttributeBinding createAttributeBinding(String application, String attrCodeID, String[] values){

		// Unlike getApplicationField, this fetches the customizing engine from the factory on
		// every call instead of using the stored one.
		IConditionCustomizingEngine custEng = 
			ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
		
		IApplicationField aField = custEng.getApplicationField(application, attrCodeID);

		// An unknown field yields null rather than an exception, so callers must check the result.
		if(aField == null)
			return null;

		return new AttributeBinding(aField, values);
	}

    /**
     * @see com.sap.spe.condmgnt.finding.IConditionFindingEngine#getCustomDataBufferHandler()
     */
    public ICustomDataBufferHandler getCustomDataBufferHandler() {
        // implementation without internal buffer
        return null;
    }

}

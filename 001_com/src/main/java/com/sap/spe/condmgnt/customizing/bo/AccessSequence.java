/*
 * AccessSequence wraps its transfer data and an ordered array of accesses, and on construction
 * points each access back at itself, completing the link that Access equality relies on. Name,
 * application and usage come from the transfer object. The description is fetched on each call
 * from the customizing engine registered for this usage. Equality compares application, usage and
 * name.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.AccessSequenceTO;

import java.io.Serializable;

/*
 * An access sequence holds an ordered list of accesses.
 */
public class AccessSequence implements IAccessSequence, Serializable {
	private AccessSequenceTO accessSequenceTO;
	private Access[] accesses;
/**
 * @param accessSequenceTO
 * @param accesses
 */
public AccessSequence(AccessSequenceTO accessSequenceTO, Access[] accesses) {
	super();

	this.accessSequenceTO = accessSequenceTO;
	this.accesses = accesses;
		
	// Back-linking happens here, so accesses only compare properly once this constructor has run;
	// an empty array is accepted and links nothing.
	for (int i = 0; i < accesses.length; i++) {
		accesses[i].setAccessSequence(this);
	}
}

public String getName() {
	return accessSequenceTO.name;
}

public String getApplication() {
	return accessSequenceTO.application;
}

public String getUsage() {
	return accessSequenceTO.usage;
}

public String getDescription() {
	// Looked up on every call rather than cached; the factory must hold an engine for this usage,
	// and the cast expects a ConditionCustomizingEngine.
	return ((ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(getUsage())).getAccessSequenceDescription(this);
}

public IAccess[] getAccesses() {
	return accesses;
}
public String toString() {
	StringBuffer str = new StringBuffer(getName() + ": \n");
	for(int c = 0; c < accesses.length; c++) {
		str.append(accesses[c].toString() + "\n");
	}
	return str.toString();
}

	public boolean equals(Object o) {
		if( this == o ){
	         return true;
	        }
		/* Omit null */
	        if( o == null || o.getClass() != this.getClass() ){
	            return false;
	        }	
	        // object must be AccessSequence at this point
			IAccessSequence accessSequence = (IAccessSequence)o;
			if (!this.getApplication().equals(accessSequence.getApplication()) ||
								!this.getUsage().equals(accessSequence.getUsage()) ||
								!this.getName().equals(accessSequence.getName()) ) {
				return false;
			}
	        return true;
					
	}

	public int hashCode() {
		String appl = this.getApplication();
		String usage = this.getUsage();
		int hash = 7;
		// The name is left out of the hash; equal sequences still hash alike, because equality
		// also needs matching application and usage.
		hash = 31 * hash + ( null == appl ? 0 : appl.hashCode()); 
		hash = 31 * hash + ( null == usage ? 0 : usage.hashCode());
		return hash;
	}
	
}

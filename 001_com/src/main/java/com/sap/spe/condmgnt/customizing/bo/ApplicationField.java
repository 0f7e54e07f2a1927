/*
 * ApplicationField adds the application, field type, timestamp flag and multi-value flag to a
 * Field. It classifies the field as header or item once, at construction, from its type letter.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.to.ApplicationFieldTO;

import java.io.Serializable;

public class ApplicationField extends Field implements IApplicationField, Serializable {

private ApplicationFieldTO applicationFieldTO;
private boolean isHeaderField;
public ApplicationField(ApplicationFieldTO applicationFieldTO) {
	super(applicationFieldTO);
	this.applicationFieldTO = applicationFieldTO;

	// Types 'H', 'M', 'O' and 'Q' mark a header field and any other type an item field; getType
	// reads applicationFieldTO, so this must follow the assignment above.
	isHeaderField = 
		applicationFieldTO.type == 'H' 
		|| applicationFieldTO.type == 'M'
		|| applicationFieldTO.type == 'O' 
		|| this.getType( ) == 'Q';
}


public String getApplication() {
	return applicationFieldTO.application;
}

public char getType() {
	return applicationFieldTO.type;
}

public boolean isAccessTimestamp() {
	return applicationFieldTO.isAccessTimestamp;
}

public boolean isItemField() {
	return !isHeaderField;
}

public boolean isHeaderField() {
	return isHeaderField;
}

public boolean isMultiValued() {
	return applicationFieldTO.isMultiValued;
}
}

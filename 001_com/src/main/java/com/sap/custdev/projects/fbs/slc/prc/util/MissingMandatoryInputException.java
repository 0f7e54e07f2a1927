/*
 * A PricingException subtype with no state or logic of its own. Each constructor, from the plain
 * message form to the resource-manager forms, forwards its arguments unchanged to the
 * PricingException constructor with the same parameters. Code can catch it on its own, or as any
 * other PricingException.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.vmc.localization.ResourceManager;

public class MissingMandatoryInputException extends PricingException {
  
	public MissingMandatoryInputException(String message) {
		super(message);
	}
	
	public MissingMandatoryInputException(String message, Throwable rc) {
		super(message, rc);
	}

    public MissingMandatoryInputException(String messageClass, int messageCode,
        Object[] params, Throwable rc)
    {
        super(messageClass, messageCode, params, rc);
    }
    
	public MissingMandatoryInputException(String exceptionText, String className, String methodName) {
		super(exceptionText, className, methodName);
	}
	public MissingMandatoryInputException(ResourceManager resMgr, String resKey) {
		super(resMgr, resKey);
	}
	
	public MissingMandatoryInputException(ResourceManager resMgr, String resKey, Object maskObj) {
		super(resMgr, resKey, maskObj);
	}
	
	public MissingMandatoryInputException(ResourceManager resMgr, String resKey, Throwable rc) {
		super(resMgr, resKey, rc);
	}
}

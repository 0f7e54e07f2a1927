/*
 * Root of this package's pricing exceptions, built on BaseException. It offers plain-message,
 * message-with-cause and message-class/code constructors alongside resource-manager forms that
 * take a resource key plus mask objects, an argument array or a cause. Each of these forms hands
 * its arguments straight to the BaseException constructor of the same shape.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.vmc.exception.BaseException;
import com.sap.vmc.localization.ResourceManager;

public class PricingException extends BaseException {
	
    public PricingException(String message) {
    	super(message);
    }	

    public PricingException(String exceptionText, String className, String methodName) {
    }
    
    public PricingException(String message, Throwable rc) {
    	super(message, rc);
    }

    public PricingException(String messageClass, int messageCode,
        Object[] params, Throwable rc)
    {
        super(messageClass, messageCode, params, rc);
    }
    
    public PricingException(ResourceManager resMgr, String resKey) {
    	super(resMgr, resKey);
    }
    
    /**
     * Pricing_Db uses this form with key IP105, passing the offending ConditionTabRow as the mask
     * object when a record has no VARNUMH value.
     */
    public PricingException(ResourceManager resMgr, String resKey, Object maskObj) {
    	super(resMgr, resKey, maskObj);
    }
    
    public PricingException(ResourceManager resMgr, String resKey, Throwable rc) {
    	super(resMgr, resKey, rc);
    }
    public PricingException(ResourceManager resMgr, String resKey, Object[] args, Throwable rc){
    	super(resMgr, resKey, args, rc);
    }
    
    public PricingException(ResourceManager resMgr, String resKey, int i) {
    	super(resMgr, resKey, i);
    }
	
	public PricingException(ResourceManager resMgr, String resKey, Object maskObj1, Object maskObj2) {
		super(resMgr, resKey, maskObj1, maskObj2);
	}
    
	public PricingException(ResourceManager resMgr, String resKey, Object maskObj1, Object maskObj2, Throwable rc) {
		super(resMgr, resKey, maskObj1, maskObj2, rc);
	}
    
    
}

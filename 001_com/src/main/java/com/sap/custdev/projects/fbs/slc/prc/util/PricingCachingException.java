/*
 * A PricingException subtype that PricingUtil.conversionCalculator throws with key IP112 when no
 * currency table can be built or a currency lookup fails. All constructors forward to
 * PricingException, including the two-mask-object forms.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.vmc.localization.ResourceManager;

public class PricingCachingException extends PricingException {
  
	public PricingCachingException(String message) {
		super(message);
	}
	
	public PricingCachingException(String message, Throwable rc) {
		super(message, rc);
	}

    
    public PricingCachingException(String messageClass, int messageCode,
        Object[] params, Throwable rc)
    {
        super(messageClass, messageCode, params, rc);
    }
    
	public PricingCachingException(String exceptionText, String className, String methodName) {
		super(exceptionText, className, methodName);
	}
	public PricingCachingException(ResourceManager resMgr, String resKey) {
		super(resMgr, resKey);
	}
	
	public PricingCachingException(ResourceManager resMgr, String resKey, Object maskObj) {
		super(resMgr, resKey, maskObj);
	}
	
	public PricingCachingException(ResourceManager resMgr, String resKey, Throwable rc) {
		super(resMgr, resKey, rc);
	}
    
	/**
	 * conversionCalculator uses this form, passing the simple class name and the method name as
	 * the two mask objects that go with key IP112.
	 */
	public PricingCachingException(ResourceManager resMgr, String resKey, Object maskObj1, Object maskObj2) {
		super(resMgr, resKey, maskObj1, maskObj2);
	}
    
	public PricingCachingException(ResourceManager resMgr, String resKey, Object maskObj1, Object maskObj2, Throwable rc) {
		super(resMgr, resKey, maskObj1, maskObj2, rc);
	}
    
}

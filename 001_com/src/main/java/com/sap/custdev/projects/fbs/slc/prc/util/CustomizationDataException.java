/*
 * A PricingException subtype that Pricing_Db throws with resource key IP106 when reading the
 * customization or currency table fails. Each constructor passes its arguments unchanged to the
 * PricingException constructor of the same shape, so all message handling lives in the superclass.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.vmc.localization.ResourceManager;

public class CustomizationDataException extends PricingException {

	public CustomizationDataException(String message) {
		super(message);
	}	

	public CustomizationDataException(String message, Throwable rc) {
		super(message, rc);
	}

	public CustomizationDataException(String exceptionText, String className, String methodName) {
		super(exceptionText, className, methodName);
	}
	public CustomizationDataException(ResourceManager resMgr, String resKey) {
		super(resMgr, resKey);
	}
	
	public CustomizationDataException(ResourceManager resMgr, String resKey, Object maskObj) {
		super(resMgr, resKey, maskObj);
	}
	
	public CustomizationDataException(ResourceManager resMgr, String resKey, Throwable rc) {
		super(resMgr, resKey, rc);
	}
}

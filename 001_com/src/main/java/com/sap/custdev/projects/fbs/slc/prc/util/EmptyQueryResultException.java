/*
 * A PricingException subtype that Pricing_Db throws with resource key IP104 when a table read
 * returns no rows. Every constructor just forwards its arguments to PricingException.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.vmc.localization.ResourceManager;

public class EmptyQueryResultException extends PricingException {

	public EmptyQueryResultException(String message) {
		super(message);
	}
	
	public EmptyQueryResultException(ResourceManager resMgr, String resKey) {
		super(resMgr, resKey);
	}
	
	public EmptyQueryResultException(ResourceManager resMgr, String resKey, Object maskObj) {
		super(resMgr, resKey, maskObj);
	}
	
	public EmptyQueryResultException(ResourceManager resMgr, String resKey, Throwable rc) {
		super(resMgr, resKey, rc);
	}
}

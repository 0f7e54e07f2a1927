/*
 * Pricing document data bean for the SLC scenario; it adds no fields and passes its constructor
 * arguments unchanged to the SPC document bean.
 */
package com.sap.custdev.projects.fbs.slc.pricing.slc.bean;

import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCDocumentDataBean;

/**
 * Data bean with pricing document data
 * 
 */
public class SLCDocumentDataBean extends SPCDocumentDataBean {
	
	private static final long serialVersionUID = 1L;

	public SLCDocumentDataBean(){
		super();
	}
	
	public SLCDocumentDataBean(String application, String usage, String pricingProcName, String docCurrencyUnit, String localCurrencyUnit) {
		super(application,usage,pricingProcName,docCurrencyUnit,localCurrencyUnit);
	}
}

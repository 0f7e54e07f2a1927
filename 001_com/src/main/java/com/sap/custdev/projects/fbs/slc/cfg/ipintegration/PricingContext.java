/*
 * Serializable carrier of the document data, the item data and a logical system string that
 * initInteractivePricing takes as input; each field can be replaced through its setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;

import java.io.Serializable;

public class PricingContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Must be non-null for initInteractivePricing; its document id selects an existing document to
	 * reuse.
	 */
	private SLCDocumentDataBean documentContext;

	/**
	 * Must be non-null for initInteractivePricing, which sets its document id and SLC product flag
	 * in place.
	 */
	private SLCItemDataBean itemContext;

	private String logicalSystem;

	public PricingContext(SLCDocumentDataBean documentContext,
			SLCItemDataBean itemContext, String logicalSystem) {
		this.documentContext = documentContext;
		this.itemContext = itemContext;
		this.logicalSystem = logicalSystem;
	}

	public SLCDocumentDataBean getDocumentContext() {
		return this.documentContext;
	}

	public void setDocumentContext(SLCDocumentDataBean documentContext) {
		this.documentContext = documentContext;
	}

	public SLCItemDataBean getItemContext() {
		return this.itemContext;
	}

	public void setItemContext(SLCItemDataBean itemContext) {
		this.itemContext = itemContext;
	}

	public String getLogicalSystem() {
		return this.logicalSystem;
	}

	public void setLogicalSystem(String logicalSystem) {
		this.logicalSystem = logicalSystem;
	}
}

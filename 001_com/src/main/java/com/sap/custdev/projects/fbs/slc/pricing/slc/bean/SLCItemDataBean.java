package com.sap.custdev.projects.fbs.slc.pricing.slc.bean;

import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean;

/**
 * 
 * Data bean with pricing input data
 *
 */
public class SLCItemDataBean extends SPCItemDataBean {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to true, so only the three-argument constructor or the setter can mark an item as a
	 * standard (non-SLC) item.
	 */
	private boolean slcProduct = true;	
	
	public SLCItemDataBean(){
		super();
	}
	/**
	 * Constructor
	 * 
	 * @param documentId document Id
	 * @param productId the guid of the product
	 */
	public SLCItemDataBean(String documentId, String productId) {
		super(documentId,productId);		
	}
	
	/**
	 * Lets the caller choose between an SLC item and a standard item when the bean is created.
	 */
	public SLCItemDataBean(String documentId, String productId, boolean slcProduct) {
		super(documentId,productId);		
		this.slcProduct = slcProduct;
	}
	/**
	 * Constructor
	 * 
	 * @param documentId document Id
	 */
	public SLCItemDataBean(String documentId) {
		super(documentId);		
	}


	public boolean isSlcProduct() {
		return slcProduct;
	}


	public void setSlcProduct(boolean slcProduct) {
		this.slcProduct = slcProduct;
	}
}

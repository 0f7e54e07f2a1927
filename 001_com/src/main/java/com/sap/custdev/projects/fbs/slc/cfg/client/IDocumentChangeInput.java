/*
 * Declares the settings of a pricing document: its id, document and local currency units, pricing
 * procedure, display and edit authority strings, and boolean switches such as simulation, partial
 * processing and trace. IDocument extends it, so every IDocument also carries these members.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IDocumentChangeInput {

	public String getAuthorityDisplay();
	
	public String getAuthorityEdit();
	
	public String getDocumentCurrencyUnit();
	
	public String getDocumentId();
	
	public String getLocalCurrencyUnit();
	
	public String getPricingProcedure();
	
	/**
	 * The switches are primitive booleans, unlike the Boolean wrappers of the cstic beans, so they
	 * are never null.
	 */
	public boolean isGroupConditionProcessing();
	
	public boolean isKeepZeroPrices();
	
	public boolean isPartialProcessing();
	
	public boolean isPerformTrace();
	
	public boolean isReturnDocIndicator();

	public boolean isSimulation();
	
	public boolean isSpecUsageOnly();
	
	public void setAuthorityDisplay(String authorityDisplay);
	
	public void setAuthorityEdit(String authorityEdit);
	
	public void setDocumentCurrencyUnit(String documentCurrencyUnit);
	
	public void setDocumentId(String documentID);
	
	public void setGroupConditionProcessing(boolean groupConditionProcessing);
	
	public void setKeepZeroPrices(boolean keepZeroPrices);
	
	public void setLocalCurrencyUnit(String localCurrencyUnit);
	
	public void setPartialProcessing(boolean partialProcessing);
	
	public void setPerformTrace(boolean performTrace);
	
	public void setPricingProcedure(String pricingProcedure);
	
	public void setReturnDocIndicator(boolean returnDocIndicator);
	
	public void setSimulation(boolean simulation);
	
	public void setSpecUsageOnly(boolean specUsageOnly);
	
}

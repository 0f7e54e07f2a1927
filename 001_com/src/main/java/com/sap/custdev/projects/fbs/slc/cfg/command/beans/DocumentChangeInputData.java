/*
 * Holds the input for changing a pricing document: its id, pricing procedure, display and edit
 * authorities, document and local currency units, and seven boolean processing switches. Every
 * value is stored and returned unchanged, with no checks; strings start as null and booleans as
 * false. DocumentData extends this class, declaring further flags of its own and redefining
 * setPerformTrace.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentChangeInput;

import java.io.Serializable;

public class DocumentChangeInputData implements IDocumentChangeInput, Serializable {

	private String documentId;
	private String pricingProcedure;
	private String authorityDisplay;
	private String authorityEdit;
	/**
	 * Read and written only by isGroupConditionProcessing and setGroupConditionProcessing.
	 */
	private boolean groupConditonProcessing;
	private boolean simulation;
	private boolean performTrace;
	/**
	 * Separate from DocumentData's keepZeroPricesFlag; setting one leaves the other unchanged.
	 */
	private boolean keepZeroPrices;
	private boolean partialProcessing;
	private boolean returnDocIndicator;
	private boolean specUsageOnly;

	/**
	 * Currency unit strings are passed through as given; no format or code check is applied here.
	 */
	private String documentCurrencyUnit;
	private String localCurrencyUnit;
	
	public DocumentChangeInputData() {
	}

	
	public String getPricingProcedure() {

		return pricingProcedure;
	}
	
	/**
	 * The document id is stored as given; null or empty values are not rejected.
	 */
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentCurrencyUnit(String documentCurrencyUnit) {
		this.documentCurrencyUnit = documentCurrencyUnit;
	}

	public String getDocumentCurrencyUnit() {
		return documentCurrencyUnit;
	}

	public void setLocalCurrencyUnit(String localCurrencyUnit) {
		this.localCurrencyUnit = localCurrencyUnit;
	}

	public String getLocalCurrencyUnit() {
		return localCurrencyUnit;
	}

	public void setPricingProcedure(String pricingProcedure) {
		this.pricingProcedure = pricingProcedure;
	}

	public String getAuthorityDisplay() {
		return this.authorityDisplay;
	}

	public String getAuthorityEdit() {
		return this.authorityEdit;
	}

	public void setAuthorityDisplay(String authorityDisplay) {
		this.authorityDisplay = authorityDisplay;
	}

	public void setAuthorityEdit(String authorityEdit) {
		this.authorityEdit = authorityEdit;
	}

	public boolean isGroupConditionProcessing() {
		return groupConditonProcessing;
	}

	public boolean isKeepZeroPrices() {
		return keepZeroPrices;
	}

	public boolean isPartialProcessing() {
		return partialProcessing;
	}

	public boolean isPerformTrace() {
		return performTrace;
	}

	public boolean isReturnDocIndicator() {
		return returnDocIndicator;
	}

	public boolean isSimulation() {
		return simulation;
	}

	public boolean isSpecUsageOnly() {
		return specUsageOnly;
	}

	public void setGroupConditionProcessing(boolean groupConditonProcessing) {
		this.groupConditonProcessing = groupConditonProcessing;
	}

	public void setKeepZeroPrices(boolean keepZeroPrices) {
		this.keepZeroPrices = keepZeroPrices;
	}

	public void setPartialProcessing(boolean partialProcessing) {
		this.partialProcessing = partialProcessing;
	}

	/**
	 * DocumentData overrides this setter to write its own performTrace field, so on a DocumentData
	 * instance isPerformTrace, which reads this class's field, is not changed by it.
	 */
	public void setPerformTrace(boolean performTrace) {
		this.performTrace = performTrace;
	}

	public void setReturnDocIndicator(boolean returnDocIndicator) {
		this.returnDocIndicator = returnDocIndicator;
	}

	public void setSimulation(boolean simulation) {
		this.simulation = simulation;
	}

	public void setSpecUsageOnly(boolean specUsageOnly) {
		this.specUsageOnly = specUsageOnly;
	}

}

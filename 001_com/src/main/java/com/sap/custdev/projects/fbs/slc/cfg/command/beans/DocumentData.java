/*
 * Extends the document change input with pricing document settings: application, usage, business
 * object type, edit mode, an expiry check date, four processing flags and a map of pricing
 * attributes by name. Most members store and return a field unchanged; addAttribute is the one
 * with logic, creating the map on first use and merging values into one PricingAttribute per name.
 * Several fields sit beside similarly named fields of the parent, so which getter is read decides
 * which setter's value is seen.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *         This class is used for the SD Document data.
 */
public class DocumentData extends DocumentChangeInputData implements IDocument, Serializable {
	/**
	 * Fixed explicitly so the serialized form keeps the same version id when the class is
	 * recompiled, instead of one computed from its members.
	 */
	private static final long serialVersionUID = 1L;

	/** Pricing application */
	private String application;

	/** Indicator for group condition processing */
	private boolean groupConditionProcessingFlag;

	/** Indicator for keep zero prices */
	private boolean keepZeroPricesFlag;

	/** Indicator for only specification usage */
	private boolean onlySpecUsageFlag;

	/** Indicator for partial processing */
	private boolean partialProcessingFlag;

	/** Usage */
	private String usage;
	
	/**
	 * Read by both getVariantConditionTargetFieldName and getVariantConditionTargetFieldname,
	 * which differ only in letter case, and written by setVariantConditionTargetFieldname.
	 */
	private String variantConditionTargetFieldname;

	/** Business object type */
	private String businessObjectType;

	/** Edit Mode */
	private char editMode;

	/**
	 * Reference date for checking whether conditions have expired.
	 */
	private Date expiringCheckDate;

	/**
	 * Indicates whether a pricing trace is performed.
	 */
	private boolean performTrace;

	/**
	 * Pricing attributes of the document, keyed by attribute name.
	 */
	private Map<String, IPricingAttribute> pricingAttributes;

	/**
	 * Default constructor.
	 */
	public DocumentData() {

	}

	public String getApplication() {
		return application;
	}

	public boolean getGroupConditionProcessingFlag() {
		return groupConditionProcessingFlag;
	}

	public boolean getKeepZeroPricesFlag() {
		return keepZeroPricesFlag;
	}

	public boolean getOnlySpecUsageFlag() {
		return onlySpecUsageFlag;
	}

	public boolean getPartialProcessingFlag() {
		return partialProcessingFlag;
	}

	public String getUsage() {
		return usage;
	}

	public String getVariantConditionTargetFieldName() {
		return variantConditionTargetFieldname;
	}

	public String getBusinessObjectType() {
		return businessObjectType;
	}

	public char getEditMode() {
		return editMode;
	}

	public Date getExpiringCheckDate() {
		return expiringCheckDate;
	}

	/**
	 * Reads this class's own performTrace field, written by setPerformTrace and
	 * setPerformPricingTrace; the inherited isPerformTrace reads the parent's field instead.
	 */
	public boolean getPerformTrace() {
		return performTrace;
	}

	/**
	 * Returns the live map, or null if no attribute was ever added or set; getPricingAttributes
	 * returns the same field.
	 */
	public Map<String, IPricingAttribute> getAttributes() {
		return pricingAttributes;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setBusinessObjectType(String businessObjectType) {
		this.businessObjectType = businessObjectType;
	}

	public void setGroupConditionProcessingFlag(boolean flag) {
		this.groupConditionProcessingFlag = flag;
	}

	public void setPerformPricingTrace(boolean performPricingTrace) {
		this.performTrace = performPricingTrace;
	}

	public void setAttributes(Map<String, IPricingAttribute> attributes) {
		this.pricingAttributes = attributes;
	}

	/**
	 * Example: addAttribute("color", "red") on a fresh object creates the map and a
	 * PricingAttribute named color holding red; a later addAttribute("color", "blue") finds that
	 * entry and calls addValue on the same object, so the map still has one key.
	 */
	public void addAttribute(String name, String value) {
		if (pricingAttributes == null) {
			pricingAttributes = new HashMap<String, IPricingAttribute>();
		}
		IPricingAttribute attribute = pricingAttributes.get(name);
		if (attribute == null) {
			attribute = new PricingAttribute(name);
		}
		attribute.addValue(value);
		// Putting back an attribute already in the map replaces it with itself; the put matters
		// only when a new attribute was created above.
		pricingAttributes.put(name, attribute);
	}

	public String getVariantConditionTargetFieldname() {
		return variantConditionTargetFieldname;
	}

	public void setVariantConditionTargetFieldname(
			String variantConditionTargetFieldname) {
		this.variantConditionTargetFieldname = variantConditionTargetFieldname;
	}

	public Map<String, IPricingAttribute> getPricingAttributes() {
		return pricingAttributes;
	}

	public void setPricingAttributes(Map<String, IPricingAttribute> pricingAttributes) {
		this.pricingAttributes = pricingAttributes;
	}

	public void setKeepZeroPricesFlag(boolean keepZeroPricesFlag) {
		this.keepZeroPricesFlag = keepZeroPricesFlag;
	}

	public void setOnlySpecUsageFlag(boolean onlySpecUsageFlag) {
		this.onlySpecUsageFlag = onlySpecUsageFlag;
	}

	public void setPartialProcessingFlag(boolean partialProcessingFlag) {
		this.partialProcessingFlag = partialProcessingFlag;
	}

	public void setEditMode(char editMode) {
		this.editMode = editMode;
	}

	public void setExpiringCheckDate(Date expiringCheckDate) {
		this.expiringCheckDate = expiringCheckDate;
	}

	public void setPerformTrace(boolean performTrace) {
		this.performTrace = performTrace;
	}
	
	@Override
	public String getExternalId() {
		return null;
	}

	@Override
	public void setExternalId(String externalID) {
		
		
	}

}

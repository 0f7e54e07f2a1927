/*
 * Extends IDocumentChangeInput with further pricing-document settings: usage, application,
 * business object type, external id, a char edit mode, an expiry check date and a String-keyed map
 * of IPricingAttribute. Some settings appear under two names, one declared here and one inherited,
 * such as getKeepZeroPricesFlag beside isKeepZeroPrices.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Date;
import java.util.Map;

/**
 * Describes document.<p>
 */
public interface IDocument extends IDocumentChangeInput {

	public String getUsage();
	public void setExternalId(String ext_id);
	public String getExternalId();
	public boolean getOnlySpecUsageFlag();
	public String getApplication();
	public Date getExpiringCheckDate();
	public char getEditMode();
	/**
	 * This method and getVariantConditionTargetFieldname differ only in letter case, so Java
	 * treats them as two methods and implementors must provide both.
	 */
	public String getVariantConditionTargetFieldName();
	public boolean getPartialProcessingFlag();
	public boolean getKeepZeroPricesFlag();
	public boolean getGroupConditionProcessingFlag();
	public String getBusinessObjectType();
	public boolean getPerformTrace();
	public Map<String, IPricingAttribute> getAttributes();
	public void setAttributes(Map<String,IPricingAttribute> attributes);

	public void setUsage(String usage);
	public void setApplication(String application);
	public void setGroupConditionProcessingFlag(boolean groupConditionProcessingFlag);
	public void setBusinessObjectType(String businessObjectType);
	public void setPerformPricingTrace(boolean performTrace);
	public void addAttribute(String attributeName, String attributeValue);
	public String getVariantConditionTargetFieldname();
	public void setVariantConditionTargetFieldname(String fieldname);

	public Map<String,IPricingAttribute> getPricingAttributes();
	public void setPricingAttributes(Map<String,IPricingAttribute> map);
	public void setKeepZeroPricesFlag(boolean blnKeepZeroPrice);
	public void setOnlySpecUsageFlag(boolean blnSpecUsageFlag);
	public void setPartialProcessingFlag(boolean partialProcessingFlag);
	public void setEditMode(char editMode);
	public void setExpiringCheckDate(Date expiringChkdate);
	/**
	 * This setPerformTrace has the same signature as the one inherited from IDocumentChangeInput,
	 * so one implementation satisfies both; setPerformPricingTrace is a separate method.
	 */
	public void setPerformTrace(boolean  trace);
}

/*
 * Describes a procedure by several arrays: external condition types and string arrays of header
 * and item condition type names, attribute names and timestamp names. Each setter takes a whole
 * array, so a list is replaced as one unit.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IPricingProcedureInfo {
    public  IExternalConditionTypes[] getExternalConditionTypes();
	public void setExternalConditionTypes(IExternalConditionTypes[] externalConditionTypes);
    public String[] getHeadCondTypes();
    public void setHeadCondTypes(String[] headCondTypes);
    public String[] getItemCondTypes();
    public void setItemCondTypes(String[] itemCondTypes);
    public String[] getAttributeNames();
    public void setAttributeNames(String[] attributeNames);
    public String[] getTimestampNames();
    public void setTimestampNames(String[] timestampNames);
}

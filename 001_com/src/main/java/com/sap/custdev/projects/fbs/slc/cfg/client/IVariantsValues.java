/*
 * Holds the values of one variant. The cstic names and the cstic values are each packed into a
 * single String rather than an array, so callers must split them by a format this interface does
 * not define.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IVariantsValues {
	
	public abstract String getCsticNames();
	public abstract String getCsticValues();
	public abstract String getVariantId();
	public abstract void setCsticNames(String valCsticNames);
	public abstract void setCsticValues(String valCsticValues);
	public abstract void setVariantId(String valVariantId);
}

/*
 * Pairs an array of variant header entries with an array of variant value entries. Both element
 * types carry a variant id, by which a header can be matched to its values.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IValidGridVariantsContainer {
	public abstract IVariantsHeader[] getVariantsHeader();
	public abstract IVariantsValues[] getVariantsValues();
	public abstract void setVariantsHeader(IVariantsHeader[] valVariantsHeader);
	public abstract void setVariantsValues(IVariantsValues[] valVariantsValues);
	
}

/*
 * Gives a read-only match result for one product: distance, match points and its features.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IProductVariants {
	public String getProductId();
	public Double getDistance();
	public Integer getMatchPoints();
	public IProductVariantFeature[] getProductVariantFeatures();
}

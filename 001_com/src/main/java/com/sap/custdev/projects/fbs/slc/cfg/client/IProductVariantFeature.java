/*
 * Exposes one variant feature read-only. Name and value each come in a plain and an L form, and
 * weight and distance are boxed Doubles.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IProductVariantFeature{

	public String getId();
	public String getType();
	public String getName();
	public String getLName();
	public String getDescription();
	public String getValue();
	public String getLValue();
	public Double getWeight();
	public Double getDistance();
}

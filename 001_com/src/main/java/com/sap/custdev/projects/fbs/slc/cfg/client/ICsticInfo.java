/*
 * Carries one characteristic's display information entirely as Strings: the cstic name, a position
 * number, views, visibility, an object type, key and class type, and a text. Even visibility and
 * position are Strings rather than Boolean or number types.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes cstic information.<p>
 */
public interface ICsticInfo {

	public abstract String getCstic();

	public abstract String getPosnr();

	public abstract String getViews();

	public abstract String getVisible();
	
	public abstract void setCstic(String cstic);
	
	public abstract void setPosnr(String posnr);
	
	public abstract void setViews(String views);
	
	public abstract void setVisible(String visible);

	public abstract String getClassType();

	public abstract String getObjectKey();

	public abstract String getObjectType();

	public abstract String getText();

	public abstract void setClassType(String classType);

	public abstract void setObjectKey(String objectKey);

	public abstract void setObjectType(String objectType);

	public abstract void setText(String text);
}

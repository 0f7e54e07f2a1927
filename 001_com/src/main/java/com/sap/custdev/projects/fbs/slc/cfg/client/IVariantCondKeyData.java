/*
 * Describes one variant condition key by ConfigID, InstID, Vkey, description and factor. The
 * factor is a String, not a number, so it must be parsed before any arithmetic.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IVariantCondKeyData {
	public abstract String getConfigID();
	public abstract String getFactor();
	public abstract String getInstID();
	public abstract String getDescription();
	public abstract String getVkey();
	public abstract void setConfigID(String valConfigID);
	public abstract void setFactor(String valFactor);
	public abstract void setInstID(String valInstID);
	public abstract void setVkey(String valVkey);
	public boolean equals(Object obj);
	public int hashCode();
	public String toString();
	public void setDescription(String description);
}

/*
 * Holds a description text for one characteristic, identified by class key and cstic key, together
 * with the text's language, all as Strings.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticDescriptions {

	public abstract String getClassKey();

	public abstract String getCsticKey();

	public abstract String getDescriptions();

	public abstract String getLanguage();

	public abstract void setClassKey(String classKey);

	public abstract void setCsticKey(String csticKey);

	public abstract void setDescriptions(String descriptions);

	public abstract void setLanguage(String language);

}

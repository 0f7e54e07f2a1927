/*
 * Declares a string record linking a class key and a language to description text.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IClassDescriptions {

	String getClassKey();

	String getDescriptions();

	String getLanguage();

	void setClassKey(String string);

	void setDescriptions(String string);

	void setLanguage(String string);

}

/*
 * Returned as an array by getCsticConflicts. It names the cstic by name and lname, adds text, a
 * boxed instance id and IJustificationData justifications.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticConflictData {

	IJustificationData[] getJustifications();

	void setJustifications(IJustificationData[] justifications);

	Integer getConflictInstanceId();

	String getCsticLname();

	String getCsticName();

	String getText();

	void setConflictInstanceId(Integer conflictInstanceId);

	void setCsticLname(String csticLname);

	void setCsticName(String csticName);

	void setText(String text);

	boolean equals(Object o);

	int hashCode();

	String toString();

}

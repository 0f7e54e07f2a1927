/*
 * Describes a conflict by author, Integer id, instance id and lname. Long text comes as
 * ITextDescription entries, and justifications as the IJustificationData type returned by the
 * justification getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConflictContainer {

	String getConflictAuthor();

	/**
	 * Ids are boxed Integers here, so null is representable, unlike IConflictLongTextValues' int
	 * line id.
	 */
	Integer getConflictId();

	Integer getConflictInstanceId();

	String getConflictInstanceLname();

	ITextDescription[] getConflictLongText();

	void setConflictAuthor(String conflictAuthor);

	void setConflictId(Integer conflictId);

	void setConflictInstanceId(Integer conflictInstanceId);

	void setConflictInstanceLname(String conflictInstanceLname);

	void setConflictLongText(ITextDescription[] conflictLongText);

	boolean equals(Object o);

	int hashCode();

	String toString();

	public IJustificationData[] getJustifications();

	public void setJustifications(IJustificationData[] justifications);

}

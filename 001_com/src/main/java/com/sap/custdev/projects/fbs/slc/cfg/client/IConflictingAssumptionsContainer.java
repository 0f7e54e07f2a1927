/*
 * Pairs a String group id with an array of IAssumptions.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConflictingAssumptionsContainer {

	String getGroupId();

	void setGroupId(String groupId);

	IAssumptions[] getAssumptions();

	void setAssumptions(IAssumptions[] assumptions);

}

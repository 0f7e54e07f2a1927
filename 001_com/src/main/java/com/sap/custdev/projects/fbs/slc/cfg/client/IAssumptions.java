/*
 * Declares a record made only of strings for an assumption: its author, text and identifier, each
 * with a getter and a matching setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IAssumptions {

	/**
	 * @return Author
	 */
	public abstract String getAssumptionAuthor();

	/**
	 * @return Assumption Text
	 */
	public abstract String getAssumptionLname();

	/**
	 * @return Assumption Id
	 */
	public abstract String getAsumptionId();

	public abstract void setAssumptionAuthor(String string);

	public abstract void setAssumptionLname(String string);

	public abstract void setAsumptionId(String string);

}

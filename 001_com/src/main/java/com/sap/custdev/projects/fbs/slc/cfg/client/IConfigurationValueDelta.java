/*
 * Describes one value change: a cstic name, its value and value unit, a change flag and an author,
 * all as strings.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConfigurationValueDelta {

	void setCharactersticName(String charactersticName);

	void setValue(String value);

	void setValueUnit(String valueUnit);

	void setChangeFlag(String changeFlag);

	void setAuthor(String author);

	String getCharactersticName();

	String getValue();

	String getValueUnit();

	String getChangeFlag();

	String getAuthor();

	/**
	 * These Object methods need no override to satisfy the interface.
	 */
	boolean equals(Object obj);

	int hashCode();

	String toString();

}

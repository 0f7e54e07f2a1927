/*
 * Holds a field name with two string values, Value_1 and Value_2, each readable and writable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConfigurationDelta {


	String getFieldName();

	String getValue_1();

	String getValue_2();

	public void setFieldName(String fieldName);

	public void setValue_1(String value_1);

	public void setValue_2(String value_2);

	/**
	 * Object already supplies these, so redeclaring them forces no override.
	 */
	public boolean equals(Object obj);

	public int hashCode();

	public String toString();

}

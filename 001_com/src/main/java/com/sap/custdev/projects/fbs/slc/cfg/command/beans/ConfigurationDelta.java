/*
 * Serializable holder for one field-level difference: the field name and two string values,
 * value_1 and value_2, read and written through plain accessors.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationDelta;

import java.io.Serializable;

/**
 * This class implements the IConfigurationDelta interface.
 */
public class ConfigurationDelta implements Serializable, IConfigurationDelta
{

	private String fieldName;

	/**
	 * The class stores both values as given and never compares them or enforces an order between
	 * them.
	 */
	private String value_1;

	private String value_2;

	public String getFieldName()
	{
		return fieldName;
	}

	public String getValue_1()
	{
		return value_1;
	}

	public String getValue_2()
	{
		return value_2;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public void setValue_1(String value1)
	{
		this.value_1 = value1;
	}

	public void setValue_2(String value2)
	{
		this.value_2 = value2;
	}

}

/*
 * Serializable name with a lazily created list of values; the list stays null until addValue or
 * setValues supplies one.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pricing attribute with a name and its values.
 */
public class PricingAttribute implements Serializable, IPricingAttribute
{
	private static final long serialVersionUID = 1L;

	private final String name;

	private List<String> values;

	public PricingAttribute(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public List<String> getValues()
	{
		return values;
	}

	public void addValue(String value)
	{
		if (values == null) {
			values = new ArrayList<String>();
		}
		values.add(value);
	}

	/**
	 * Keeps the caller's list itself, so later addValue calls append to that same list.
	 */
	public void setValues(List<String> values)
	{
		this.values = values;
	}
}

/*
 * Serializable holder for one characteristic value difference: author, change flag, characteristic
 * name, value and unit of the value.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationValueDelta;

import java.io.Serializable;

/**
 * This class is an implementation of
 * {@link IConfigurationValueDelta}
 */
public class ConfigurationValueDelta implements IConfigurationValueDelta,
		Serializable
{

	/**
	 * All fields are public, so code can write them directly; the setters assign the same fields
	 * and add no checks.
	 */
	public String author;

	public String changeFlag;

	public String charactersticName;

	public String value;
	/**
	 * Stored apart from value so the unit can be set or left null on its own.
	 */
	public String valueUnit;

	@Override
	public String getAuthor()
	{
		return author;
	}

	@Override
	public String getChangeFlag()
	{
		return changeFlag;
	}

	@Override
	public String getCharactersticName()
	{
		return charactersticName;
	}

	@Override
	public String getValue()
	{
		return value;
	}

	@Override
	public String getValueUnit()
	{
		return valueUnit;
	}

	@Override
	public void setAuthor(String author)
	{
		this.author = author;
	}

	@Override
	public void setChangeFlag(String changeFlag)
	{
		this.changeFlag = changeFlag;
	}

	@Override
	public void setCharactersticName(String charName)
	{
		this.charactersticName = charName;
	}

	@Override
	public void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public void setValueUnit(String valueUnit)
	{
		this.valueUnit = valueUnit;
	}

}

/*
 * Serializable holder for the differences found for one configuration instance. Scalar strings
 * name the author, a change flag, a decomposition path, the item id and the two instance ids being
 * compared. Three arrays carry the detailed differences: instance-level and part-of deltas as
 * IConfigurationDelta entries and characteristic value deltas as IConfigurationValueDelta entries.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationInstanceDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationValueDelta;

import java.io.Serializable;

/**
 * This class implements the interface <link>IConfigurationInstanceDelta</link>
 */
public class ConfigurationInstanceDelta implements Serializable, IConfigurationInstanceDelta
{

	private String author;

	private String changeFlag;

	private String decompPath;

	/**
	 * Setters and getters pass these array references straight through, so a caller that changes
	 * an array after setting it also changes what this object returns.
	 */
	private IConfigurationDelta[] instDeltas;

	/**
	 * instId_1 and instId_2 are independent fields; nothing here checks that they differ or are
	 * both set.
	 */
	private String instId_1;

	private String instId_2;

	private String item_Id;

	/**
	 * Same element type as instDeltas but kept separately for part-of differences, so the two
	 * kinds never mix in one array.
	 */
	private IConfigurationDelta[] partOfDeltas;

	private IConfigurationValueDelta[] valueDeltas;

	public String getAuthor()
	{
		return author;
	}

	public String getChangeFlag()
	{
		return changeFlag;
	}

	public String getDecompPath()
	{
		return decompPath;
	}

	public IConfigurationDelta[] getInstDeltas()
	{
		return instDeltas;
	}

	public String getInstId_1()
	{
		return instId_1;
	}

	public String getInstId_2()
	{
		return instId_2;
	}

	public String getItem_Id()
	{
		return item_Id;
	}

	public IConfigurationDelta[] getPartOfDeltas()
	{
		return partOfDeltas;
	}

	public IConfigurationValueDelta[] getValueDeltas()
	{
		return valueDeltas;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setChangeFlag(String changeFlag)
	{
		this.changeFlag = changeFlag;
	}

	public void setDecompPath(String decompPath)
	{
		this.decompPath = decompPath;
	}

	public void setInstDeltas(IConfigurationDelta[] instDeltas)
	{
		this.instDeltas = instDeltas;
	}

	public void setInstId_1(String instId1)
	{
		this.instId_1 = instId1;
	}

	public void setInstId_2(String instId2)
	{
		this.instId_2 = instId2;
	}

	public void setItem_Id(String itemId)
	{
		this.item_Id = itemId;
	}

	public void setPartOfDeltas(IConfigurationDelta[] partOfDeltas)
	{
		this.partOfDeltas = partOfDeltas;
	}

	public void setValueDeltas(IConfigurationValueDelta[] valueDeltas)
	{
		this.valueDeltas = valueDeltas;
	}

}

/*
 * Mutable serializable holder for the strings that describe one part-of link of a configuration
 * instance. These strings are the configuration, parent and instance ids, object type, class type
 * and key, author, sales relevance and a position number. Values pass through plain setters and
 * getters with no checks or conversion, so a value never set reads back as null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigPartOf;

import java.io.Serializable;

/**
 * This class implements the interface <link>IConfigPartOf</link>
 */
public class ConfigPartOf implements Serializable, IConfigPartOf
{

	private String configId;

	private String parentId;

	private String instId;

	private String partOfNo;

	private String objType;

	private String classType;

	private String objKey;

	private String author;

	private String salesRelevant;

	private String posNr;

	/**
	 * Getters hand back the stored reference as is; nothing is defaulted or trimmed.
	 */
	public String getAuthor()
	{
		return author;
	}

	public String getClassType()
	{
		return classType;
	}

	public String getConfigId()
	{
		return configId;
	}

	public String getInstId()
	{
		return instId;
	}

	public String getObjKey()
	{
		return objKey;
	}

	public String getObjType()
	{
		return objType;
	}

	public String getParentId()
	{
		return parentId;
	}

	public String getSalesRelevant()
	{
		return salesRelevant;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setClassType(String classType)
	{
		this.classType = classType;
	}

	public void setConfigId(String configId)
	{
		this.configId = configId;
	}

	public void setInstId(String instId)
	{
		this.instId = instId;
	}

	public void setObjKey(String objKey)
	{
		this.objKey = objKey;
	}

	public void setObjType(String objType)
	{
		this.objType = objType;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public void setSalesRelevant(String salesRelevant)
	{
		this.salesRelevant = salesRelevant;
	}

	/**
	 * The position number has its own getter and setter pair and is stored as a string, so no
	 * numeric range or format is enforced.
	 */
	public String getPosNr()
	{
		return posNr;
	}

	public void setPosNr(String posNr)
	{
		this.posNr = posNr;
	}

}

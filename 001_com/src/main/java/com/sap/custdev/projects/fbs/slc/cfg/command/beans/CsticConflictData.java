/*
 * Serializable description of a conflict on one characteristic: instance id, characteristic name
 * and language-dependent name, text and justification data. equals compares four fields through
 * DataUtil.areEqual. hashCode and toString hand the whole object to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * An implementation for ICsticConflictData class
 */
public class CsticConflictData implements Serializable, ICsticConflictData
{

	private Integer conflictInstanceId;

	private String csticName;

	private String csticLname;

	private String text;

	private IJustificationData[] justifications;

	public IJustificationData[] getJustifications()
	{
		return justifications;
	}

	public void setJustifications(IJustificationData[] justifications)
	{
		this.justifications = justifications;
	}

	public Integer getConflictInstanceId()
	{
		return conflictInstanceId;
	}

	public String getCsticLname()
	{
		return csticLname;
	}

	public String getCsticName()
	{
		return csticName;
	}

	public String getText()
	{
		return text;
	}

	public void setConflictInstanceId(Integer conflictInstanceId)
	{
		this.conflictInstanceId = conflictInstanceId;
	}

	public void setCsticLname(String csticLname)
	{
		this.csticLname = csticLname;
	}

	public void setCsticName(String csticName)
	{
		this.csticName = csticName;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Same reference is equal at once without comparing fields.
		if (this == obj)
		{
			return true;
		}
		// instanceof is false for null, so null gives false; subclasses pass this check.
		if (!(obj instanceof CsticConflictData))
		{
			return false;
		}
		final CsticConflictData that = (CsticConflictData) obj;
		// Compares instance id, language-dependent name, name and text; justifications are not
		// compared, so two entries differing only there are equal.
		return (DataUtil.areEqual(conflictInstanceId, that.conflictInstanceId)
				&& DataUtil.areEqual(csticLname, that.csticLname)
				&& DataUtil.areEqual(csticName, that.csticName) && DataUtil
				.areEqual(text, that.text));
	}

	@Override
	public int hashCode()
	{
		// DataUtil computes the hash from this object rather than from the fields named in equals.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString()
	{
		return DataUtil.toStringFor(this);
	}
}

/*
 * Serializable description of one configuration conflict: conflict id, the instance it belongs to
 * with its language-dependent name, author, short text, long text lines and justification data.
 * equals compares six of these fields through DataUtil.areEqual. hashCode and toString hand the
 * whole object to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * An implementation for IConflictContainer interface
 */
public class ConflictContainer implements Serializable, IConflictContainer
{

	private Integer conflictId;

	private Integer conflictInstanceId;

	private String conflictInstanceLname;

	private String conflictAuthor;

	private String conflictText;

	/**
	 * Held as an array of ITextDescription; the setter stores the reference it receives.
	 */
	private ITextDescription[] conflictLongText;

	private IJustificationData[] justifications;

	public String getConflictAuthor()
	{
		return conflictAuthor;
	}

	public Integer getConflictId()
	{
		return conflictId;
	}

	public Integer getConflictInstanceId()
	{
		return conflictInstanceId;
	}

	public String getConflictInstanceLname()
	{
		return conflictInstanceLname;
	}

	public ITextDescription[] getConflictLongText()
	{
		return conflictLongText;
	}

	public void setConflictAuthor(String conflictAuthor)
	{
		this.conflictAuthor = conflictAuthor;
	}

	public void setConflictId(Integer conflictId)
	{
		this.conflictId = conflictId;
	}

	public void setConflictInstanceId(Integer conflictInstanceId)
	{
		this.conflictInstanceId = conflictInstanceId;
	}

	public void setConflictInstanceLname(String conflictInstanceLname)
	{
		this.conflictInstanceLname = conflictInstanceLname;
	}

	public void setConflictLongText(ITextDescription[] values)
	{
		this.conflictLongText = values;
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
		// instanceof is false for null, so null gives false; subclasses of ConflictContainer pass
		// this check.
		if (!(obj instanceof ConflictContainer))
		{
			return false;
		}
		final ConflictContainer that = (ConflictContainer) obj;
		// Compares author, id, instance id, instance name, long text and conflictText;
		// justifications are not part of the comparison, so two containers differing only there
		// are equal.
		return (DataUtil.areEqual(conflictAuthor, that.conflictAuthor)
		&& DataUtil.areEqual(conflictId, that.conflictId)
		&& DataUtil.areEqual(conflictInstanceId, that.conflictInstanceId)
				&& DataUtil.areEqual(conflictInstanceLname,
						that.conflictInstanceLname)
				&& DataUtil.areEqual(conflictLongText, that.conflictLongText) && DataUtil
				.areEqual(conflictText, that.conflictText));
	}

	@Override
	public int hashCode()
	{
		// DataUtil computes the hash from this object rather than from an explicit field list as
		// in equals.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString()
	{
		return DataUtil.toStringFor(this);
	}

	/**
	 * Justifications are stored and returned by reference with no copy.
	 */
	public IJustificationData[] getJustifications()
	{
		return justifications;
	}

	public void setJustifications(IJustificationData[] justifications)
	{
		this.justifications = justifications;
	}

}

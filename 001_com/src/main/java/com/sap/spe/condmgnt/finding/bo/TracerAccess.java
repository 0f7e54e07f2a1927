/*
 * Records one access of a trace step: the access it came from, its counter, one attribute set per
 * call to addTracerAccessAttributes (kept in call order), a message number with parameters, and a
 * success flag that starts false. The condition table name, description and requirement number are
 * not stored; each getter reads them from the access.
 */
package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.ResourceAccessor;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Breadcrump: part of hierarchy tracing information structure
 *
 */
public final class TracerAccess
	implements ITracerAccess, Serializable
{
	private int count;
	private TracerStep tracerStep;
	private IAccess access;
	private List tracerAccessAttributes;
	// internal use:
	private int errorMsgNo;
	private String[] stringElements;
	private boolean accessWasSuccessful;

	public TracerAccess(IAccess access)
	{
		// The counter comes from the access, so getCounter mirrors the access's own counter.
		count = access.getCounter();
		this.access = access;
		tracerAccessAttributes = new ArrayList();
		accessWasSuccessful = false;
	}

	protected TracerAccess(int count)
	{
		this.count = count;
	}

//Adapter methods

	public TracerAccessAttributes addTracerAccessAttributes(String[] attrValues, ITableAttributeBinding[] tableAttributeBindings, IAccess access, boolean onlyHeaderAttributes)
	{
		TracerAccessAttributes accessAttributes = new TracerAccessAttributes();
		// valueIndex moves only when a binding is used, so attrValues is read as a packed list.
		// For example, with bindings A, B (no attribute map) and C, A gets attrValues[0] and C
		// gets attrValues[1]; in the header case, non-header bindings are skipped the same way.
		int valueIndex = 0;
		for (int c = 0; c<tableAttributeBindings.length; c++)
		{
			IAttributeMap attrMap = access.getAttributeMap(tableAttributeBindings[c].getName());
			if (attrMap != null)	// do not consider UNASSIGNED fields
			{
				if (onlyHeaderAttributes)
				{
					if (tableAttributeBindings[c].isHeaderAttributeBinding())		// do not consider fields of other structs
					{
						String tableField = tableAttributeBindings[c].getName();
						String attrValue = attrValues[valueIndex++];
						// constant if the attribute map has a direct value
						boolean isConstant = access.getAttributeMap(tableAttributeBindings[c].getTableAttributeClass().getName()).getDirectValue() != null;
						// The binding index c, not valueIndex, becomes the attribute counter, so
						// in the example above C keeps counter 2 and attributes sort by binding
						// position.
						accessAttributes.addAccessAttributeMap(tableField, attrValue, attrMap.getDocumentField(), isConstant, c, this);
					}
				}
				else	// item case
				{
					String tableField = tableAttributeBindings[c].getName();
					String attrValue = attrValues[valueIndex++];
					// constant if the attribute map has a direct value
					boolean isConstant = access.getAttributeMap(tableAttributeBindings[c].getTableAttributeClass().getName()).getDirectValue() != null;
					accessAttributes.addAccessAttributeMap(tableField, attrValue, attrMap.getDocumentField(), isConstant, c, this);
				}
			}
		}
		tracerAccessAttributes.add(accessAttributes);
		return accessAttributes;
	}

	protected void setTracerStep(TracerStep trStep)
	{
		tracerStep = trStep;
	}

	/**
	 * Each call replaces the earlier message, so the last caller decides what getText shows.
	 */
	public final void setText(int msgNo, String[] s)
	{
		errorMsgNo = msgNo;
		stringElements = s;
	}

	public void setAccessWasSuccessful(boolean success)
	{
		accessWasSuccessful = success;
	}

// ITracerAccess

	@Override
	public final ITracerStep getTracerStep()
	{
		return tracerStep;
	}

	@Override
	public final int getCounter()
	{
		return count;
	}

	@Override
	public final String getConditionTableDescription()
	{
		return access.getConditionTable().getDescription();
	}

	@Override
	public final int getRequirementNumber()
	{
		return access.getRequirementNumber();
	}

	@Override
	public final String getText()
	{
		return getMessageText();
	}

	@Override
	public boolean wasSuccessful()
	{
		return accessWasSuccessful;
	}

	@Override
	public final Iterator getAccessAttributeIterator()
	{
		return tracerAccessAttributes.iterator();
	}

//internal ******************************************

	private String getMessageText()
	{
		// Message number 0 means no text was set and yields an empty string. A parameter array
		// with no elements uses the plain message lookup; otherwise the parameters are passed in.
		if(errorMsgNo == 0)
			return "";

		int size = stringElements.length;
		if(size == 0)
			return ResourceAccessor.getMessage(errorMsgNo);
		else
			return ResourceAccessor.getMessage(errorMsgNo, stringElements);
	}

	@Override
	public final String getConditionTableName()
	{
  		return access.getConditionTable().getName();
  	}
}

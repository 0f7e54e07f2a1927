/*
 * Holds the traced result for one condition record: its attribute maps sorted by counter, the
 * record id, usage-specific data, a message number with parameters, and a success flag.
 * addAccessAttributeMap wraps each field in a TracerAttributeMap linked back to its TracerAccess.
 * Both iterator getters walk the same sorted set.
 */
package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.ResourceAccessor;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.finding.ITracerAccessAttributes;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Breadcrump: part of hierarchy tracing information structure
 *
 */
public class TracerAccessAttributes
	implements ITracerAccessAttributes, Serializable
{
	private SortedSet accessAttributes;
	private String conditonRecordId;
	private String usageSpecificData;

	private int messageNumer;
	private String[] messageElements;
	private boolean successful;


//Adapter methods
	public TracerAccessAttributes()
	{
		// The comparator looks only at the counter, so a second map with an existing counter
		// counts as a duplicate and is not added. For example, counters 2, 0, 2 iterate as 0, 2,
		// and the first counter-2 map is kept.
		accessAttributes = new TreeSet(new TracerAttributeSetComparator());
	}

	public void addAccessAttributeMap(String tableFieldName, String attrValue, IApplicationField applicationField, boolean isConstant, int count, TracerAccess trcrAccess)
	{
		TracerAttributeMap trcAttrmap = new TracerAttributeMap(count, tableFieldName, applicationField, attrValue, isConstant);
		trcAttrmap.setTracerAccess(trcrAccess);
		accessAttributes.add(trcAttrmap);
	}

	@Override
	public java.util.Iterator getTraceAccessIterator()
	{
		return accessAttributes.iterator();
	}

	@Override
	public java.lang.String getConditonRecordId()
	{
		return conditonRecordId;
	}

	public void setConditonRecordId(String conditonRecordIdParam)
	{
		this.conditonRecordId = conditonRecordIdParam;
	}

// ITracerAccessAttributes

	@Override
	public Iterator getAccessAttributesIterator()
	{
		return accessAttributes.iterator();
	}

	public void setIsSuccessful(boolean b)
	{
		successful = b;
	}

	@Override
	public boolean wasSuccessful()
	{
		return successful;
	}

	public final void setText(int msgNo, String[] s)
	{
		messageNumer = msgNo;
		messageElements = s;
	}

	@Override
	public String getText()
	{
		// As in TracerAccess, number 0 gives empty text, and parameters are passed only when the
		// array has elements.
		if(messageNumer == 0)
			return "";

		int size = messageElements.length;
		if(size == 0)
			return ResourceAccessor.getMessage(messageNumer);
		else
			return ResourceAccessor.getMessage(messageNumer, messageElements);

	}


	@Override
	public String getUsageSpecificData()
	{
		return usageSpecificData;
	}

	public void setUsageSpecificData(String data)
	{
		usageSpecificData = data;
	}

	private class TracerAttributeSetComparator
		implements Comparator, Serializable
	{
		@Override
		public final int compare(Object tracerAttributeMap1, Object tracerAttributeMap2)
		{
			TracerAttributeMap trAttrMap1 = (TracerAttributeMap)tracerAttributeMap1;
			TracerAttributeMap trAttrMap2 = (TracerAttributeMap)tracerAttributeMap2;

			// Sorts in ascending order of counter, which is the binding index given by
			// TracerAccess.
			return trAttrMap1.getCounter() - trAttrMap2.getCounter();
		}
	}
}

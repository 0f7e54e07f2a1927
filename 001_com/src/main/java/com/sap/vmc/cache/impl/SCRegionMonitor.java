/*
 * Keeps the cache statistics of one region in a shared closure, so that counters gathered locally
 * in a RequestMonitor can be added into one record that other readers of the closure see. The
 * record is mapped or created on demand through map, create, or lazily in update and the setters.
 * update adds the local RequestMonitor totals onto the mapped record, and getMonitor copies that
 * record into a MonitorImpl snapshot. The class is also a node of a doubly linked list, and a flag
 * tracks whether it sits in an update queue. After destroy, map returns false, update returns at
 * once and getMonitor returns null.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.util.collection.DListItem;

import java.io.Serializable;

public class SCRegionMonitor extends DListItem
	implements SharedRegionMonitor
{

	/**
	 * Handle to the shared closure that holds this region's SharedData. It is null for the
	 * region-only constructor or after destroy, and then map, create, update and the setters do
	 * nothing.
	 */
	private MappableSharedClosure closure;

	/**
	 * Record stored in the shared closure. Every counter starts at zero, so a freshly created
	 * record adds nothing when update sums onto it.
	 */
	private static class SharedData implements Serializable
	{

		private static final long serialVersionUID = -5331807157177586837L;

		MutableLong totalNumberOfGets = new MutableLong(0L);
		MutableLong successfulNumberOfGets = new MutableLong(0L);

		MutableLong numberOfOnPutEvictions = new MutableLong(0L);
		MutableLong numberOfBackgroundEvictions = new MutableLong(0L);

		MutableLong sizeOfOnPutEvictions = new MutableLong(0L);
		MutableLong sizeOfBackgroundEvictions = new MutableLong(0L);

		SharedData()
		{
		}
	}

	private static final long serialVersionUID = -895884100784077157L;

	private final String region;

	/**
	 * Mapped view of the shared record. It stays null until map or create succeeds, and getMonitor
	 * returns null while it is null.
	 */
	private SharedData sharedData 
		= null;

	/**
	 * Local counters, created lazily by getRequestMonitor. update skips all work until this
	 * exists.
	 */
	private RequestMonitor requestMonitor
		= null;

	/**
	 * Set by the insert overrides and cleared by remove; isInUpdateQueue combines it with isAlone.
	 */
	private boolean inUpdateQueue
		= false;

	/**
	 * 
	 * @param region
	 * @param monitorClosure
	 */
	public SCRegionMonitor(String region, MappableSharedClosure monitorClosure)
	{
		this.region = region;
		this.closure = monitorClosure;
	}

	/**
	 * 
	 * @param region
	 */
	protected SCRegionMonitor(String region)
	{
		// With no closure, this instance never maps or creates shared data: map returns false and
		// update returns at once.
		this.region = region;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#getRegion()
	 */
	public String getRegion()
	{
		return region;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#map()
	 */
	public boolean map()
	{
		if (closure == null)
		{
			return false;
		}

		// Replaces any earlier mapping. A null result means no record exists yet, so false is
		// returned and the caller can create one.
		sharedData = (SharedData)closure.map();

		if (sharedData != null)
		{
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#create()
	 */
	public void create()
		throws NotShareableException
	{
		// Does nothing when a record is already mapped, so repeated calls keep the existing
		// counters. After creating, the record is mapped so that sharedData is set from the
		// closure.
		if (closure != null && sharedData == null)
		{
			closure.create(new SharedData());
			sharedData = (SharedData)closure.map();
		}
	}

	public void delete()
	{
		// The shared record is removed first, then destroy clears the local references.
		closure.delete();
		destroy();
	}

	public RequestMonitor getRequestMonitor()
	{
		// Created on first request and reused afterwards, so counts gathered between updates
		// accumulate in one object.
		if (requestMonitor == null)
		{
			requestMonitor = new RequestMonitor();
		}

		return requestMonitor;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#getMonitor()
	 */
	public Monitor getMonitor()
	{
		if (sharedData == null)
		{
			return null;
		}

		// Copies each shared counter into a new snapshot. currentCacheSize is reported as zero
		// because SharedData holds no size.
		MonitorImpl monitor
			= new MonitorImpl();

		monitor.totalNumberOfGets
			= sharedData.totalNumberOfGets.get();

		monitor.successfulNumberOfGets
			= sharedData.successfulNumberOfGets.get();

		monitor.numberOfOnPutEvictions
			= sharedData.numberOfOnPutEvictions.get();

		monitor.sizeOfOnPutEvictions
			= sharedData.sizeOfOnPutEvictions.get();

		monitor.numberOfBackgroundEvictions
			= sharedData.numberOfBackgroundEvictions.get();

		monitor.sizeOfBackgroundEvictions
			= sharedData.sizeOfBackgroundEvictions.get();

		monitor.currentCacheSize
			= 0L;

		return monitor;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#update()
	 */
	public synchronized void update()
		throws NotShareableException
	{
		// With no local counters or no closure there is nothing to add.
		if (requestMonitor == null 
			|| closure == null)
		{
			return;
		}

		// The first update maps the shared record, creating it with zero counters only if none
		// exists yet, before the local deltas are added.
		if (sharedData == null && !map())
		{
			create();
		}

		// Each counter is read, then set to the old value plus the local total. For example, a
		// shared total of 40 and a local total of 5 leave 45.
		long tmpTotal
			= sharedData.totalNumberOfGets.get();

		long tmpSuccessful
			= sharedData.successfulNumberOfGets.get();

		long tmpOnPut 
			= sharedData.numberOfOnPutEvictions.get();

		long tmpSizeOnPut 
			= sharedData.sizeOfOnPutEvictions.get();

		long tmpBackground 
			= sharedData.numberOfBackgroundEvictions.get();

		long tmpSizeBackground 
			= sharedData.sizeOfBackgroundEvictions.get();

		sharedData.totalNumberOfGets
			.set(tmpTotal + requestMonitor.getTotalNumberOfGets());

		sharedData.successfulNumberOfGets
			.set(tmpSuccessful + requestMonitor.getSuccessfulNumberOfGets());

		sharedData.numberOfOnPutEvictions
			.set(tmpOnPut + requestMonitor.getNumberOfOnPutEvictions());

		sharedData.sizeOfOnPutEvictions
			.set(tmpSizeOnPut + requestMonitor.getSizeOfOnPutEvictions());

		sharedData.numberOfBackgroundEvictions
			.set(tmpBackground + requestMonitor.getNumberOfBackgroundEvictions());

		sharedData.sizeOfBackgroundEvictions
			.set(tmpSizeBackground + requestMonitor.getSizeOfBackgroundEvictions());
	}

	/**
     * Setter for the totalNumberOfGets.
     * @param totalNumberOfGets The monitor to set
     */
    public void setTotalNumberOfGets(MutableLong totalNumberOfGets)
    	throws NotShareableException
    {
    	// Each setter returns without effect when there is no closure and creates the record if
    	// none is mapped. It then replaces the whole counter object in the mapped record instead
    	// of setting its value.
    	if (closure == null)
    	{
	    	return;
    	}
    	
		if (sharedData == null)
		{
			create();
		}
    	sharedData.totalNumberOfGets = totalNumberOfGets;
    }
    
	/**
	 * Setter for the successfulNumberOfGets.
	 * @param successfulNumberOfGets The monitor to set
	 */
	public void setSuccessfulNumberOfGets(MutableLong successfulNumberOfGets)
		throws NotShareableException
	{
    	if (closure == null)
    	{
	    	return;
    	}

		if (sharedData == null)
		{
			create();
		}
		sharedData.successfulNumberOfGets = successfulNumberOfGets;
	}
	
	/**
	 * Setter for the numberOfOnPutEvictions.
	 * @param numberOfOnPutEvictions The monitor to set
	 */
	public void setNumberOfOnPutEvictions(MutableLong numberOfOnPutEvictions)
		throws NotShareableException
	{
    	if (closure == null)
    	{
	    	return;
    	}

    	if (sharedData == null)
		{
    		create();
		}
		sharedData.numberOfOnPutEvictions = numberOfOnPutEvictions;
	}

	/**
	 * Setter for the numberOfBackgroundEvictions.
	 * @param numberOfBackgroundEvictions The monitor to set
	 */
	public void setNumberOfBackgroundEvictions(MutableLong numberOfBackgroundEvictions)
		throws NotShareableException
	{
    	if (closure == null)
    	{
	    	return;
    	}

    	if (sharedData == null)
		{
			create();
		}
		sharedData.numberOfBackgroundEvictions = numberOfBackgroundEvictions;
	}

	/**
	 * Setter for the sizeOfOnPutEvictions.
	 * @param sizeOfOnPutEvictions The monitor to set
	 */
	public void setSizeOfOnPutEvictions(MutableLong sizeOfOnPutEvictions)
		throws NotShareableException
	{
    	if (closure == null)
    	{
	    	return;
    	}

    	if (sharedData == null)
		{
			create();
		}
		sharedData.sizeOfOnPutEvictions = sizeOfOnPutEvictions;
	}
	
	/**
	 * Setter for the sizeOfBackgroundEvictions.
	 * @param sizeOfBackgroundEvictions The monitor to set
	 */
	public void setSizeOfBackgroundEvictions(MutableLong sizeOfBackgroundEvictions)
		throws NotShareableException
	{
    	if (closure == null)
    	{
	    	return;
    	}

    	if (sharedData == null)
		{
			create();
		}
		sharedData.sizeOfBackgroundEvictions = sizeOfBackgroundEvictions;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.util.collection.DListItem#insertBefore(com.sap.vmc.util.collection.DListItem)
	 */
	public void insertBefore(DListItem target)
	{
		// The flag is set after linking, so isInUpdateQueue reports true once the node is queued.
		super.insertBefore(target);
		inUpdateQueue = true;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.util.collection.DListItem#insertAfter(com.sap.vmc.util.collection.DListItem)
	 */
	public void insertAfter(DListItem target)
	{
		super.insertAfter(target);
		inUpdateQueue = true;
	}

	public void remove()
	{
		// Once unlinked and with the flag cleared, isInUpdateQueue depends only on isAlone.
		super.remove();
		inUpdateQueue = false;
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.cache.impl.SharedRegionMonitor#isInUpdateQueue()
	 */
	public boolean isInUpdateQueue()
	{
		// True when the node has list neighbours or the flag is set; either one is enough.
		return !super.isAlone() || inUpdateQueue;
	}

	protected void destroy()
	{
		// Clearing all three makes later update calls return at once and getMonitor return null.
		sharedData = null;
		closure = null;
		requestMonitor = null;
	}
}

package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.util.collection.DListItem;

/**
 * Region monitor contract: shared counter record plus the list links for the update queue.
 */
public interface SharedRegionMonitor
{
	public String getRegion();

	/**
	 * True only when a shared record could be mapped.
	 */
	public boolean map();

	/**
	 * Creates the shared record if none is mapped yet.
	 */
	public void create() throws NotShareableException;

	public void delete();
	
	public RequestMonitor getRequestMonitor();

	public Monitor getMonitor();
	
	/**
	 * Adds locally collected counts into the shared record, creating it first if needed.
	 */
	public void update()
		throws NotShareableException;
	
	/**
	 * Setter for totalNumberOfGets.
	 * @param totalNumberOfGets The monitor to set
	 */
	public void setTotalNumberOfGets(MutableLong totalNumberOfGets)
		throws NotShareableException;
    
	/**
	 * Setter for successfulNumberOfGets.
	 * @param successfulNumberOfGets The monitor to set
	 */
	public void setSuccessfulNumberOfGets(MutableLong successfulNumberOfGets)
		throws NotShareableException;
	
	/**
	 * Setter for numberOfOnPutEvictions.
	 * @param numberOfOnPutEvictions The monitor to set
	 */
	public void setNumberOfOnPutEvictions(MutableLong numberOfOnPutEvictions)
		throws NotShareableException;
	
	/**
	 * Setter for numberOfBackgroundEvictions.
	 * @param numberOfBackgroundEvictions The monitor to set
	 */
	public void setNumberOfBackgroundEvictions(MutableLong numberOfBackgroundEvictions)
		throws NotShareableException;
	/**
	 * Setter for sizeOfOnPutEvictions.
	 * @param sizeOfOnPutEvictions The monitor to set
	 */
	public void setSizeOfOnPutEvictions(MutableLong sizeOfOnPutEvictions)
		throws NotShareableException;
	
	/**
	 * Setter for sizeOfBackgroundEvictions.
	 * @param sizeOfBackgroundEvictions The monitor to set
	 */
	public void setSizeOfBackgroundEvictions(MutableLong sizeOfBackgroundEvictions)
		throws NotShareableException;
	
	/**
	 * True while the monitor is linked into, or marked as inserted in, the update queue.
	 */
	public boolean isInUpdateQueue();
	
	// DListItem methods
	public DListItem getPrev();
	/**
	 * These mirror the list operations so the queue can work through this interface.
	 */
	public DListItem getNext();
	public void insertBefore(DListItem target);
	public void insertAfter(DListItem target);
	public void remove();	
	public boolean isAlone();
}

package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;

/**
 * class ReadyRequestList stores references to closures
 */
public class ReadyRequestList
	implements Serializable {
	
	/**
	 * Holds the list closure, the lock and one closure per request, each named by its request
	 * GUID.
	 */
	private static final SharingDomain domain;		
	private static final MappableSharedClosure readyList;
	private static final SharedLock listLock;
	
	private ListMember firstMember = null;
	private ListMember lastMember = null;
	/**
	 * Sum of the shared-closure sizes of the stored requests in the units newData.getSize returns,
	 * not the number of entries.
	 */
	private long size = 0;

	static {
		
		domain = SharingDomain.getSharingDomainByFullName("/vmc/jarm/requests"); //$NON-NLS-1$
		readyList = domain.getMappableSharedClosure("READY_REQUEST_LIST"); //$NON-NLS-1$
		listLock = domain.getSharedLock("LIST_LOCK"); //$NON-NLS-1$
		
		// Under the lock, so only one VM creates the empty list when no current list is mapped.
		listLock.executeLocked(new Runnable() {
			public void run() {
				if (readyList.map() == null) {
					try {
						readyList.create(new ReadyRequestList());
						LogWriter.trcWriteInfo("ReadyRequestList.staticInitializer",1,"ReadyRequestList was successfully initialized!"); //$NON-NLS-1$
					} catch (NotShareableException e) {
						LogWriter.trcWriteError("ReadyRequestList.staticInitializer",0,"ReadyRequestList object is not shareable!"); 
						LogWriter.trcStackTrace("ReadyRequestList.staticInitializer",e.getMessage(),e);
					}
				}
			
			}
		});
	}
	
	/**
	 * Forces the initialization of the readyRequestList.
	 */
	protected static void init() {}
	
	/**
	 * Returns the current size of the list.
	 * 
	 * @return current size of the ready request list
	 */
	public static long getListSize() {
		// A closure that is no longer current is deleted before it is read; map() then returns
		// whatever version is current.
		if (!readyList.isCurrent())
			readyList.delete();
		return ((ReadyRequestList)readyList.map()).size;
	}
	
	/**
	 * Returns the current list to the DataCondenser and and overwrites the actual list
	 * with an empty list.
	 * 
	 * @return first member of the current list
	 */
	
	protected static ListMember getListForCondensing() {
		if (!readyList.isCurrent())
			readyList.delete();
		
		// Built outside the lock to keep the locked section short.
		final ReadyRequestList newEmptyList = new ReadyRequestList();
		
		return  (ListMember) listLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
			public Object run(Object[] arguments) {
				// The old list is taken and replaced by an empty one in the same locked step, so
				// no request added meanwhile is lost or handed out twice.
				ReadyRequestList list = (ReadyRequestList) readyList.map();
				
				try {
					readyList.create(newEmptyList);
				} catch (NotShareableException e) {
					LogWriter.trcWriteError("ReadyRequestList.getListForCondensing()",0,"ReadyRequestList object is not shareable!"); 
					LogWriter.trcStackTrace("ReadyRequestList.getListForCondensing()",e.getMessage(),e);
				}
				
				// If create failed, the old list stays in place and its members are still
				// returned.
				return list.firstMember;
			}
		});
		
	}
	
	/**
	 * Stores the jarm collected data in its own shared closure and a reference
	 * to it in the ready request list.
	 * 
	 * @param data
	 */
	protected static void putReadyRequestList(JarmCollectedData data) {
	
		//if the data object is null, no data is stored, the ReadyRequestList
		//has not to be created or updated
		if (data == null)
			return;

		//check for shareability of jarm data
		
		MappableSharedClosure newData = domain.getMappableSharedClosure(data.reqGUID);
		
		try {
			// Each request gets its own closure named by reqGUID; a repeated GUID replaces the
			// earlier data while the list keeps both entries.
			newData.create(data);
			
			//store information for updating the list
			final int memberSize = newData.getSize();
			// The closure size is read before taking the lock.
			final ListMember newMember = new ListMember(data.reqGUID);
			

			if (!readyList.isCurrent())
				readyList.delete();
			
			// Copy, change, re-create under the lock, because the mapped list is shared and cannot
			// be modified in place.
			listLock.executeLocked(new Runnable() {
				public void run() {
					//copy list from the shared closure
					ReadyRequestList list = (ReadyRequestList) readyList.copy();

					//add new element to the list	
					if (list.firstMember == null) {
						// The first element is both head and tail.
						list.firstMember = newMember;
						list.lastMember = list.firstMember;
					} else {
						list.lastMember.next = newMember;
						list.lastMember = list.lastMember.next;
					}
					// For example members of 400 and 600 give size 1000, which RequestListener
					// compares with initCondensingMemSize.
					list.size = list.size + memberSize;
			
					//update list in shared closure
					try {
						readyList.create(list);
					} catch (NotShareableException e) {
						LogWriter.trcWriteError("ReadyRequestList.putReadyRequestList()",0,"ReadyrequestList object is not shareable!"); 
						LogWriter.trcStackTrace("ReadyRequestList.putReadyRequestList()",e.getMessage(),e);
					}
				}
			});
				
		} catch (NotShareableException e) {
			LogWriter.trcWriteError("ReadyRequestList.putReadyRequestList()",0,"JarmCollectedData object is not shareable!"); 
			LogWriter.trcStackTrace("ReadyRequestList.putReadyRequestList()",e.getMessage(),e);
		}
		
		
	}
	
	/**
	 * Resets the old ready request list and deletes the request data
	 * referenced by it.
	 *
	 */
	protected static void resetList() {
		
		// Swaps in an empty list first, then deletes the request closures the old list named.
		ListMember tmpMember = getListForCondensing();
		
		while (tmpMember != null) {
			MappableSharedClosure msClosure = domain.getMappableSharedClosure(tmpMember.refRequestData);
			msClosure.delete();
			tmpMember = tmpMember.next;
		}
	}
	
	
	
	/**
	 * Inner class for storing the references to the request data. 
	 */
	public static class ListMember implements Serializable{
			
		String refRequestData;
		ListMember next = null;
		
		/**
		 * Constructor takes the the reference to a shared closure
		 * where the request data is stored as parameter
		 * 
		 * @param ref reference to the new list element
		 */
		public ListMember(String ref){
			this.refRequestData = ref;
		}
	}

	/**
	 * Returns an array as String with the reference to stored request data in 
	 * shared closures.
	 * 
	 * @return Array of references to stored request data
	 */
	public static String[] getReadyRequests() {
		//returns a string array
		if (!readyList.isCurrent())
			readyList.delete();

		// Read without the lock: the mapped list is a snapshot and is not changed by later puts.
		ReadyRequestList list = (ReadyRequestList) readyList.map();
		ListMember tmpMember = list.firstMember;

		//Determine the number of entries in the list
		int size = 0;
		// First pass counts entries to size the array; the second fills it in list order.
		while (tmpMember != null) {
			size++;
			tmpMember = tmpMember.next;
		}
		
		String result[] = new String[size];
		size = 0; 
		tmpMember = list.firstMember;
		while (tmpMember != null) {
			result[size] = tmpMember.refRequestData;
			size++;
			tmpMember = tmpMember.next;
		}
		
		return result;
	}
}

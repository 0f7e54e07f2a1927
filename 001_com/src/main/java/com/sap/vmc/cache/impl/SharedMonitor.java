/*
 * Aggregates cache statistics across VMs. Each VM keeps its own counter record in a shared closure
 * named by a prefix plus its VM index, and registers that index in a shared set. update registers
 * the current VM on first use, maps or creates its record, and adds the RequestMonitor totals onto
 * it. getMonitor walks the registered indices, maps each record and sums its counters into one
 * MonitorImpl, taking the current cache size from the global eviction policy when one exists. The
 * index set is changed under a shared lock by copying it, extending it and creating the set
 * closure again.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicy;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicyFactory;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SharedMonitor
{
	private static final Location location = Location.getLocation(SharedMonitor.class);

	/**
	 * All closures and the lock below live in this nested sharing domain, so their names only need
	 * to be unique within it.
	 */
	private static final SharingDomain domain
		= SharingDomain.getRootSharingDomain()
			.getSharingDomain("vmc")
			.getSharingDomain("cache")
			.getSharingDomain("stat");

	/**
	 * Per-VM counter record. Its fields start at zero, so a new record adds nothing to the totals.
	 */
	private static final class SharedMonitorData implements Serializable
	{
		private static final long serialVersionUID = -8799713475683929712L;
		
		MutableLong totalNumberOfGets = new MutableLong(0L);
	    MutableLong successfulNumberOfGets = new MutableLong(0L);

	    MutableLong numberOfOnPutEvictions = new MutableLong(0L);
	    MutableLong numberOfBackgroundEvictions = new MutableLong(0L);

	    MutableLong sizeOfOnPutEvictions = new MutableLong(0L);
	    MutableLong sizeOfBackgroundEvictions = new MutableLong(0L);

	    SharedMonitorData()
	    {
	    }
	}

	/**
	 * Name of the closure holding the set of Integer VM indices that have published statistics.
	 */
	private static final String VM_INDECES_CLOSURE
		= "VmIndeces";

	/**
	 * Joined with a VM index to name that VM's record; for example, index 3 gives Stat_3.
	 */
	private static final String STAT_RECORD_PREFIX
		= "Stat_";

	/**
	 * Name of the shared lock that serializes changes to the index set.
	 */
	private static final String VM_INDECES_LOCK
		= "StatLock";

	// global eviction is only available for engine types 1 and 2
	private static final GlobalEvictionPolicy globalEviction =
		((SystemInfo.getEngineType() == SystemInfo.TYPE_DW)
			|| (SystemInfo.getEngineType() == SystemInfo.TYPE_DWJ)
			? GlobalEvictionPolicyFactory.get() 
			: null);

	/**
	 * This VM's mapped record. It stays null until the first update succeeds, and while it is null
	 * each update repeats the whole setup.
	 */
	private SharedMonitorData sharedData;
		
	SharedMonitor()
	{
	}
	
	/**
	 * 
	 * 
	 * @param requestMonitor
	 */
	public synchronized void update(RequestMonitor requestMonitor)	
	{
		if (sharedData == null)
		{
			// create a closure for the stat records if
			// it is not yet created.
			
			int vmIndex
				= VmInfo.getStateInfo().getVmIndex();

			// The index is registered before the record exists. getMonitor may therefore find an
			// index whose record does not map yet, and it skips that index.
			addVmIndex(vmIndex);
			
			MappableSharedClosure closure 
				= domain.getMappableSharedClosure(STAT_RECORD_PREFIX + vmIndex);
			
			sharedData
				= (SharedMonitorData)closure.map();

			// A failed create is traced and leaves sharedData null, so the counters passed in this
			// call are not added.
			if (sharedData == null)
			{
				try
				{
					closure.create(new SharedMonitorData());
					sharedData = (SharedMonitorData)closure.map();
				}
				catch (NotShareableException ex)
				{
					location.traceThrowableT(500, "Cannot create shared closure for statistical cache records.", ex);
				}
			}
		}

		if (sharedData != null)
		{
			// Each stored count is read, then set to that value plus the local count. For example,
			// 100 stored gets plus 7 local gets become 107.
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
	}

	public Monitor getMonitor()
	{
		MonitorImpl monitor
			= new MonitorImpl();

		// Passing true returns the mapped set itself, which may be null; in that case the new
		// MonitorImpl is returned without any sums.
		Set vmIndeces
			= getMonitorVmIndices0(true);

		if (vmIndeces == null)
		{
			return monitor;
		}

		Iterator it
			= vmIndeces.iterator();

		while (it.hasNext())
		{
			MappableSharedClosure closure
				= domain.getMappableSharedClosure(STAT_RECORD_PREFIX + ((Integer)it.next()).intValue());

			SharedMonitorData sharedData 
				= (SharedMonitorData)closure.map();

			// An index whose record does not map contributes nothing.
			if (sharedData != null)
			{
				monitor.totalNumberOfGets
					+= sharedData.totalNumberOfGets.get();
	
				monitor.successfulNumberOfGets
					+= sharedData.successfulNumberOfGets.get();
	
				monitor.numberOfOnPutEvictions
					+= sharedData.numberOfOnPutEvictions.get();
	
				monitor.sizeOfOnPutEvictions
					+= sharedData.sizeOfOnPutEvictions.get();
	
				monitor.numberOfBackgroundEvictions
					+= sharedData.numberOfBackgroundEvictions.get();
	
				monitor.sizeOfBackgroundEvictions
					+= sharedData.sizeOfBackgroundEvictions.get();
			}
		}

		// Without a global eviction policy, currentCacheSize keeps whatever MonitorImpl starts
		// with.
		if (globalEviction != null)
		{
			monitor.currentCacheSize
				= globalEviction.getCurrentCacheSize();
		}
		
		return monitor;
	}
	
	public static Set getMonitorVmIndices()
	{
		return getMonitorVmIndices0(false);
	}

	/**
	 * With map true, the mapped set is returned as is. Otherwise a new HashSet is built from it,
	 * empty when no set exists, so getMonitorVmIndices never returns null.
	 */
	private static Set getMonitorVmIndices0(boolean map)
	{
		MappableSharedClosure vmIndecesClosure
			= domain.getMappableSharedClosure(VM_INDECES_CLOSURE);
	
		Set vmSet
			= (Set)vmIndecesClosure.map();
	
		if (map)
		{
			return vmSet;
		}

		if (vmSet == null)
		{
			return new HashSet();
		}
	
		// A capacity of twice the element count keeps the copy under HashMap's default load
		// factor, so it does not resize while filling.
		Set result
			= new HashSet(vmSet.size() * 2);
	
		Iterator it
			= vmSet.iterator();
		while (it.hasNext())
		{
			// Each index is boxed into a new Integer, so the result holds no element objects taken
			// from the mapped set.
			result.add(new Integer(((Integer)it.next()).intValue()));
		}
	
		return result;
	}
	
	private void addVmIndex(final int vmIndex)
	{
		MappableSharedClosure vmIndexClosure
			= domain.getMappableSharedClosure(VM_INDECES_CLOSURE);

		Set vmIndeces
			= (Set)vmIndexClosure.map();

		// Checked without the lock first; if the index is already present, the lock is never
		// taken.
		if (vmIndeces != null 
			&& vmIndeces.contains(new Integer(vmIndex)))
		{
			return;
		}
		
		SharedLock lock
			= domain.getSharedLock(VM_INDECES_LOCK);
		
		lock.executeLocked(new Runnable()
		{
			public void run()
			{
				MappableSharedClosure vmIndexClosure
					= domain.getMappableSharedClosure(VM_INDECES_CLOSURE);

				// Re-reading inside the lock picks up indices added since the unlocked check. The
				// copy is extended and then created under the same name, so registrations from
				// different VMs are applied one after another.
				Set vmIndeces
					= (Set)vmIndexClosure.copy();
				
				if (vmIndeces == null)
				{
					vmIndeces = new HashSet();
				}
				
				vmIndeces.add(new Integer(vmIndex));
				
				try
				{
					vmIndexClosure.create(vmIndeces);
				}
				catch (NotShareableException ex)
				{
					// A failure is only traced. The index stays unregistered, and getMonitor does
					// not include this VM's record.
					location.traceThrowableT(500, "Cannot create closure for the vm indeces.", ex);
				}
			}
		});
	}
}

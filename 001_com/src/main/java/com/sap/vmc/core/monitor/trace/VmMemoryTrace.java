/*
 * Each of the three traces has its own enable and disable method in the delegate, and every
 * delegate method reports its outcome as a boolean.
 */
package com.sap.vmc.core.monitor.trace;

/**
 * The memory traces of a VM (allocations, class statistics, references); each VM type has its
 * delegate.
 */
public abstract class VmMemoryTrace {

	protected interface VmMemoryTraceDelegate {
		/**
		 * The allocation and reference traces take the same filter arguments: a mask, class loader
		 * addresses, class loader names and class names.
		 */
		boolean enableAllocationTrace(String mask, long[] classLoaderAddresses, String[] classLoaderNames, String[] classNames, int traceDepth);

		boolean disableAllocationTrace();

		boolean enableClassStatisticTrace(String filterString, int[] maxAgesForObjectReorg, int[] minFreeSpaceForObjectReorg, boolean allGarbageCollectors);

		boolean disableClassStatisticTrace();

		boolean enableReferenceTrace(String mask, long[] classLoaderAddresses, String[] classLoaderNames, String[] classNames,
				boolean allSurvivors, boolean recordReferenceStateChanges, int ageFilter);

		boolean dumpReferences();

		boolean disableReferenceTrace();

		boolean dumpClassStatistics();
	}
}

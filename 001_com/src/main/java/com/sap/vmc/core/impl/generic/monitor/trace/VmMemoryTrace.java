/*
 * Provides a memory trace delegate in which every enable, disable and dump request returns false
 * and changes nothing. Callers thus learn that no allocation, class statistic or reference trace
 * was started or written.
 */
package com.sap.vmc.core.impl.generic.monitor.trace;

public class VmMemoryTrace extends com.sap.vmc.core.monitor.trace.VmMemoryTrace {

    public static final class VmMemoryTraceDelegateImpl implements com.sap.vmc.core.monitor.trace.VmMemoryTrace.VmMemoryTraceDelegate  {

      /**
       * The mask, the class loader and class filters and the trace depth are not read, so false
       * comes back for any arguments, including null arrays.
       */
      public boolean enableAllocationTrace(String mask, long[] classLoaderAddresses, String[] classLoaderNames, String[] classNames, int traceDepth) {
        return false;
      }

      public boolean disableAllocationTrace() {
        return false;
      }

      /**
       * The filter string and the reorg arrays are likewise ignored, so null input is accepted.
       */
      public boolean enableClassStatisticTrace(String filterString,  int[] maxAgesForObjectReorg, int[] minFreeSpaceForObjectReorg, boolean allGarbageCollectors) {
        return false;
      }

      public boolean disableClassStatisticTrace() {
        return false;
      }

      public boolean enableReferenceTrace(String mask, long[] classLoaderAddresses,
          String[] classLoaderNames, String[] classNames, boolean allSurvivors,
          boolean recordReferenceStateChanges, int ageFilter) {
        return false; //currently not implemented
      }

      public boolean dumpReferences() {
        return false; //currently not implemented
      }

      public boolean disableReferenceTrace() {
        return false; //currently not implemented
      }

      public boolean dumpClassStatistics() {
        return false;
      }

    }

}

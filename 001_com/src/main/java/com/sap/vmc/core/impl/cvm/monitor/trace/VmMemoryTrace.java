/*
 * Routes each memory trace operation of the base VmMemoryTrace class to a native counterpart:
 * dumping class statistics or references, and enabling or disabling allocation, class statistic
 * and reference traces. Every method returns the native boolean result unchanged, and no arguments
 * are checked or converted here.
 */
package com.sap.vmc.core.impl.cvm.monitor.trace;

import com.sap.vmc.core.impl.cvm.monitor.trace.natives.TraceNatives;

public class VmMemoryTrace extends com.sap.vmc.core.monitor.trace.VmMemoryTrace {
    public static final class VmMemoryTraceDelegateImpl implements VmMemoryTraceDelegate {
        // ---------------------------------------------------------------------------------
        // impl of VmMemoryTraceDelegate
        // ---------------------------------------------------------------------------------

        @Override
        public boolean dumpClassStatistics() {
            return TraceNatives.dumpClassStatistics0();
        }

        @Override
        public boolean dumpReferences() {
            return TraceNatives.dumpReferences0();
        }

        @Override
        public boolean disableAllocationTrace() {
            return TraceNatives.disableAllocationTrace0();
        }

        @Override
        public boolean disableClassStatisticTrace() {
            return TraceNatives.disableClassStatisticTrace0();
        }

        @Override
        public boolean disableReferenceTrace() {
            return TraceNatives.disableReferenceTrace0();
        }

        @Override
        public boolean enableAllocationTrace(String outFileName, long[] clAddr, String[] clName, String[] className,
                int minNumFramesToDump) {
            // The class loader addresses, class loader names and class names arrays reach native
            // code exactly as given, with no checks on their lengths or contents.
            return TraceNatives.enableAllocationTrace0(outFileName, clAddr, clName, className, minNumFramesToDump);
        }

        @Override
        public boolean enableClassStatisticTrace(String fileName, int[] startAgeRanges,
                int[] endAgeRanges, boolean explicitGcTrigger) {
            // The start and end age range arrays are passed on as given; pairing them up is left
            // to native code.
            return TraceNatives.enableClassStatisticTrace0(fileName, startAgeRanges, endAgeRanges, explicitGcTrigger);
        }

        @Override
        public boolean enableReferenceTrace(String outFileName, long[] clAddr, String[] clName,
                String[] className, boolean dumpOnExit, boolean dumpRootDepOnly, int minSurvivorGCs) {
            // Unlike the other calls, this one adds an extra trailing argument, the fixed value
            // 10, which callers of the delegate cannot set.
            return TraceNatives.enableReferenceTrace0(outFileName, clAddr, clName, className,
                    dumpOnExit, dumpRootDepOnly, minSurvivorGCs, 10);
        }
    }
}

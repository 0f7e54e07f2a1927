package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.InvalidVmException;
import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;

import sun.misc.CVM;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of VmTrace class
 */
public class VmTrace extends com.sap.vmc.core.monitor.vm.VmTrace {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// NESTED CLASSES: VmTraceDelegateImpl
//=============================================================================

    /**
     * Implementation of delegate object for class VmTrace.
     */
    public static final class VmTraceDelegateImpl
            implements VmTraceDelegate {

        /**
         * Always returns null.
         */
        public String getStackDumpAsString() {
            return null; // not supported
        }

        public void printStackDump() {
            try {
                // If there is no valid current VM, the dump is skipped without any error reaching
                // the caller.
                VmFactory.getCurrentVm().printStackDump();
            } catch(InvalidVmException e) {
                // quiet
            }
        }

        /**
         * Clears the specified trace flag.
         *
         * @param traceFlagID    trace flag id (0 <= id < 128)
         * @see VmTraceFlagsSet
         * @see #setTraceFlag(int)
         */
        public void clearTraceFlag(int traceFlagID) {
            // Builds a one-flag set so that the single id lands in exactly one of the three native
            // masks; the other two masks are 0, which leaves their flags unchanged.
            VmTraceFlagsSet traceFlags = new VmTraceFlagsSet();
            traceFlags.setFlag(traceFlagID);
            CVM.clearDebugFlags(getDebugFlagsAsBitmask(traceFlags));
            CVM.clearDebugFlags2(getDebugFlags2AsBitmask(traceFlags));
            CVM.clearDebugJITFlags(getDebugJITFlagsAsBitmask(traceFlags));
        }

        /**
         * Sets the specified trace flag.
         *
         * @param traceFlagID    trace flag id (0 <= id < 128)
         * @see VmTraceFlagsSet
         * @see #clearTraceFlag(int)
         */
        public void setTraceFlag(int traceFlagID) {
            VmTraceFlagsSet traceFlags = new VmTraceFlagsSet();
            traceFlags.setFlag(traceFlagID);
            // The flag ranges map to separate native words: ids 0..31 go to setDebugFlags, 32..95
            // to setDebugFlags2, and 96..127 to setDebugJITFlags.
            CVM.setDebugFlags(getDebugFlagsAsBitmask(traceFlags));
            CVM.setDebugFlags2(getDebugFlags2AsBitmask(traceFlags));
            CVM.setDebugJITFlags(getDebugJITFlagsAsBitmask(traceFlags));
        }

        /**
         * Sets the trace flags contained in the specified combination.
         *
         * @param traceFlags    combination of trace flags
         * @see VmTraceFlagsSet
         */
        public void setTraceFlags(VmTraceFlagsSet traceFlags) {
            // Flags only; flags absent from the set are not cleared.
            CVM.setDebugFlags(getDebugFlagsAsBitmask(traceFlags));
            CVM.setDebugFlags2(getDebugFlags2AsBitmask(traceFlags));
            CVM.setDebugJITFlags(getDebugJITFlagsAsBitmask(traceFlags));
        }

    } // inner class VmTraceDelegateImpl

//=============================================================================
// PUBLIC STATIC METHODS
//=============================================================================

    /**
     * Converts a given standard trace flag set into a bitmask so that all
     * flags which are contained in the set are set in the bitmask
     * (default: all not set).
     *
     * @param traceFlags    trace flag set
     */
    public static int getDebugFlagsAsBitmask(VmTraceFlagsSet traceFlags) {
        // Collects ids 0..31 that are valid and set. For example, ids {0,3} give 0x9. Adding bits
        // equals OR-ing here because each bit is added at most once.
        int traceFlagsBitmask = 0;
        for (int i = 0; i < 32; i++) {
            if (VmTraceFlagsSet.isValidFlag(i) && traceFlags.isSet(i)) {
                traceFlagsBitmask += (1 << i);
            }
        }
        return traceFlagsBitmask;
    }

    /**
     * Collects ids 32..95 into bits 0..63. For example, id 32 gives 1L and id 95 gives the sign
     * bit.
     */
    public static long getDebugFlags2AsBitmask(
            VmTraceFlagsSet traceFlags) {
        long traceFlagsBitmask2 = 0L;
        for (int i = 0; i < 64; i++) {
            if (VmTraceFlagsSet.isValidFlag(i + 32) && traceFlags.isSet(i + 32)) {
                traceFlagsBitmask2 += (1L << i);
            }
        }
        return traceFlagsBitmask2;
    }

    /**
     * Collects ids 96..127 into bits 0..31. For example, id 97 gives 0x2.
     */
    public static int getDebugJITFlagsAsBitmask(
            VmTraceFlagsSet traceFlags) {
        int traceFlagsBitmask = 0;
        for (int i = 0; i < 32; i++) {
            if (VmTraceFlagsSet.isValidFlag(i + 96) && traceFlags.isSet(i + 96)) {
                traceFlagsBitmask += (1 << i);
            }
        }
        return traceFlagsBitmask;
    }


} // VmTrace

////////////////////////////////////////////////////////////////////////////////

/*
 * Supplies a trace delegate that keeps its trace flags in its own VmTraceFlagsSet. Single flags
 * are set or cleared in place, and setTraceFlags replaces the whole set by copying.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;

public final class VmTrace extends com.sap.vmc.core.monitor.vm.VmTrace
{
    public static final class VmTraceDelegateImpl implements com.sap.vmc.core.monitor.vm.VmTrace.VmTraceDelegate
    {
        private final VmTraceFlagsSet flags = new VmTraceFlagsSet();

        public void clearTraceFlag (int flag)
        {
            flags.clearFlag(flag);
        }

        public String getStackDumpAsString ()
        {
            return "";
        }

        public void printStackDump ()
        {
        }

        public void setTraceFlag (int flag)
        {
            flags.setFlag(flag);
        }

        public void setTraceFlags (VmTraceFlagsSet traceFlags)
        {
            flags.clearAllFlags();

            // Visits every index from 0 through getMaxTraceFlag inclusive. After the clear, the
            // local set therefore matches traceFlags over that range.
            for (int i = 0; i <= VmTraceFlagsSet.getMaxTraceFlag(); i++)
            {
                if (traceFlags.isSet(i))
                    flags.setFlag(i);
            }
        }
    }
}

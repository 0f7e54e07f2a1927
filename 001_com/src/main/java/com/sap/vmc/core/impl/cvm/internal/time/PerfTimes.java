/*
 * Supplies the time source for the base PerfTimes class by reading the current time in
 * microseconds from CVM.
 */
package com.sap.vmc.core.impl.cvm.internal.time;

import sun.misc.CVM;

public class PerfTimes extends com.sap.vmc.core.internal.time.PerfTimes {
    public static class PerfTimesDelegateImpl
    implements com.sap.vmc.core.internal.time.PerfTimes.PerfTimesDelegate {
        @Override
        public long getTimeMicros() {
            return CVM.getTimeMicros();
        }
    }
}

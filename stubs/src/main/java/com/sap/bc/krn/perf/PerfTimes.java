// Stand-in for the host kernel's performance timers (com.sap.bc.krn.perf), taken from the JVM:
// elapsed time from System.nanoTime, thread CPU time from the ThreadMXBean.
package com.sap.bc.krn.perf;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

public class PerfTimes {
  private final ThreadMXBean threads = ManagementFactory.getThreadMXBean();

  /** Whether the CPU time of the current thread can be measured. */
  public boolean cpuTimePerThread() {
    return threads.isCurrentThreadCpuTimeSupported();
  }

  /** Elapsed time in microseconds from an arbitrary origin. */
  public long elapsed() {
    return System.nanoTime() / 1000;
  }

  /** CPU time of the current thread in microseconds, -1 if not measurable. */
  public long cpuTimeUs() {
    long ns = threads.getCurrentThreadCpuTime();
    return ns < 0 ? -1 : ns / 1000;
  }

  /** Microseconds from start to end, two values of elapsed(). */
  public long getDelta2Us(long start, long end) {
    return end - start;
  }
}

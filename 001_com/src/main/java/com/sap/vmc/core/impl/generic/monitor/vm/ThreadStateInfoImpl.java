/*
 * Keeps only a thread's name. For every thread the state is 0, suspended is false, the schedule
 * count is -1 and the stack trace is an empty array.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.ExtendedStackTraceElement;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;

public final class ThreadStateInfoImpl implements ThreadStateInfo {

  public int getThreadState() {
    return 0;
  }

  public boolean isSuspended() {
    return false;
  }

  /**
   * The name is stored as given, null included.
   */
  ThreadStateInfoImpl(String threadName) {
    this.threadName = threadName;
  }

  public String getThreadName() {
    return this.threadName;
  }

  public int getScheduleCount() {
    return -1;
  }

  public ExtendedStackTraceElement[] getStackTrace() {
    return new ExtendedStackTraceElement[]{};
  }

  private final String threadName;
}

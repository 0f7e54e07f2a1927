package com.sap.vmc.core.impl.generic.internal.time;

/**
 * The generic version of <code>PerfTimes</code>.
 */
public class PerfTimes extends com.sap.vmc.core.internal.time.PerfTimes {

   /**
    * The JDK version of the <code>PerfTimesDelegate</code> implementation.
    */
   public static class PerfTimesDelegateImpl
      implements PerfTimesDelegate {

      /**
       * Returns the current time in microseconds, derived from
       * {@link System#currentTimeMillis()}.
       *
       * @return the current time in microseconds.
       */
      public long getTimeMicros() {
         // Resolution stays at milliseconds; for example 1500 ms becomes 1500000 µs, and the last
         // three digits are always zero.
         return System.currentTimeMillis() * 1000;
      }
   }

}

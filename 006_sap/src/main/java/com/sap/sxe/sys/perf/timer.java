/*
 * Static entry point to a process-wide clock chosen once when the class loads: nanosecond if
 * System.nanoTime can be found, otherwise millisecond.
 */
package com.sap.sxe.sys.perf;

public abstract class timer
{
    private static final internal_timer c_internal_timer = init_timer();
    
    private static internal_timer init_timer()
    {
        try {
            java.lang.reflect.Method time = java.lang.System.class.getDeclaredMethod("nanoTime");
            if (time == null)
                return null;
            return new nanos_timer();
        } catch (Exception ex) {
            return new millis_timer();
        }
    }
    
    static public long getTime()
    {
        return c_internal_timer.getTime();
    }
    
    static public String getUnit()
    {
        return c_internal_timer.getUnit();
    }
}

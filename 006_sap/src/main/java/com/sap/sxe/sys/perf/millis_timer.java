/*
 * Millisecond clock backed by System.currentTimeMillis, reporting its unit as "ms".
 */
package com.sap.sxe.sys.perf;

class millis_timer implements internal_timer
{
    public long getTime()
    {
        return System.currentTimeMillis();
    }
    public String getUnit()
    {
        return "ms";
    }
}

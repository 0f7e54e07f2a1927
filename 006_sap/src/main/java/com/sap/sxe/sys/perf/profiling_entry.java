/*
 * Serializable record of one profiled id: total elapsed time, call count and average, each time
 * with its own unit string. It only stores the values passed in; nothing is computed or checked.
 */
package com.sap.sxe.sys.perf;

import java.io.Serializable;

public class profiling_entry implements Serializable
{
    public String m_id;
    public long   m_total_elapsed_time;
    public long   m_avg_elapsed_time;
    public int    m_count;
    public String m_total_unit;
    public String m_avg_unit;
    public profiling_entry(String id, long total, String total_unit, int count, long avg, String avg_unit)
    {
        m_id = id;
        m_total_elapsed_time = total;
        m_avg_elapsed_time = avg;
        m_count = count;
        m_total_unit = total_unit;
        m_avg_unit = avg_unit;
    }
}

/*
 * Nanosecond clock that looks up System.nanoTime reflectively once at construction and invokes it
 * on each reading. Failures are logged or printed rather than thrown, and getTime then returns -1.
 */
package com.sap.sxe.sys.perf;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

class nanos_timer implements internal_timer
{
    private Method m_time;
    private Object[] m_empty_args = new Object[0];
    
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(nanos_timer.class);
    
    /**
     * Serialization is refused in both directions even though internal_timer extends Serializable.
     */
    private void writeObject(ObjectOutputStream out) throws NotSerializableException
    {
        throw new NotSerializableException("nanos_timer");
    }
    
    private void readObject(ObjectInputStream in) throws NotSerializableException
    {
        throw new NotSerializableException("nanos_timer");
    }
    
    nanos_timer()
    {
        // On failure m_time stays null, and the error is logged only when error logging is
        // enabled.
        try {
            m_time = java.lang.System.class.getDeclaredMethod("nanoTime");
        } catch (Exception e) {
            if ( logging.beError() ) {
            	logging.errorT("Exception : " + e);
            }
        }
    }
    
    public long getTime()
    {
        try {
            // Static method, so the receiver is null; a null m_time raises NullPointerException
            // here, which is caught and yields -1.
            return ((Long)m_time.invoke(null, m_empty_args)).longValue();
        } catch (Exception ex) { ex.printStackTrace(); }
        return -1;
    }
    
    public String getUnit()
    {
        return "ns";
    }
}

/*
 * Adds microsecond start and end stamps, metric setters that take a metric name, and a locked
 * write on top of the library's CPT record. The factory sets the stamps and adds metrics by name;
 * each name is resolved through the provider's metadata. Writing goes through the superclass while
 * the VM storage lock is held, and failures are logged instead of thrown.
 */
package com.sap.vmc.sat.cpt.impl;

import com.sap.engine.lib.cpt.CPTAction;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.CPTMetadata;
import com.sap.engine.lib.cpt.CPTProvider;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.cpt.admin.CPTRecord;
import com.sap.vmc.sat.file.impl.FileLockManager;

public class CPTRecordImpl extends CPTRecord implements SatConstants {

    private long             start_ts_us;
    private long             end_ts_us;

    private static Location  LOG      = Location.getLocation(CPTRecordImpl.class);
    /**
     * Field initializers run after the super constructor, so getProvider already returns the
     * provider passed to the constructor.
     */
    private CPTMetadata      metaData = getProvider().getMetadata();

    public CPTRecordImpl(CPTProvider provider, CPTAction action) throws CPTException{
        super(provider, action);
    }

    public void setStartTimestampUs(long start_ts_us){
        this.start_ts_us = start_ts_us;
    }

    public void setEndTimestampUs(long end_ts_us){
        this.end_ts_us = end_ts_us;
    }

    public long getStartTimestampUs(){
        return start_ts_us;
    }

    public long getEndTimestampUs(){
        return end_ts_us;
    }

    /**
     * Uses the superclass millisecond stamps, while getDurationInUs below uses the microsecond
     * fields of this class.
     */
    public long getDurationInMs(){
        return getEndTimestamp() - getStartTimestamp();
    }

    public long getDurationInUs(){
        return end_ts_us - start_ts_us;
    }

    public void addMetric(String name, long value){
        addMetric(metaData.getMetricDefinition(name), value);
    }

    public void addMetric(String name, double value){
        addMetric(metaData.getMetricDefinition(name), value);
    }

    public void addMetric(String name, String value){
        // A null value is stored as an empty string rather than passed on.
        if(value == null){
            addMetric(metaData.getMetricDefinition(name), "");
        }else{
            addMetric(metaData.getMetricDefinition(name), value);
        }
    }

    /**
     * Any exception is printed and logged, never rethrown, so a failed write loses the record
     * silently for the caller.
     */
    public void write(){
        try{
            // write the record while holding the lock of the VM storage
            FileLockManager.getVmStorageLock().executeLockedWithException(new SharedLock.RunnableWithException() {
             public Object run(Object[] arguments) throws CPTException {
                 // Calling the superclass write directly avoids recursing into this overriding
                 // method.
                 CPTRecordImpl.super.write();
                 return null;
             }
         });
    
        }catch(Exception e){
            e.printStackTrace(System.out);
            LOG.errorT("write()", "The JTS CPT Record could not be written to the store.");
            LOG.catching("write()",e);
        }
    }

    /**
     * Public alias that the factory uses to write unmatched records.
     */
    public void writeRecord() {
        this.write();
    }
}

/*
 * Tracks nested trace actions for each thread and turns each one into a CPT record. A begin method
 * sets the processing layer on the shared controller, builds a record through the provider
 * (created on first use) and pushes it onto the calling thread's list. An end method pops records
 * from that list until it finds one whose module and action names match. It stamps timing and
 * session metrics on every popped record. Records that don't match are marked invalid and written
 * at once; the matching one is returned to the caller. Begin and end calls on a thread must
 * therefore pair up in nesting order.
 */
package com.sap.vmc.sat.cpt.impl;

import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.CPTMetadata;
import com.sap.engine.lib.cpt.CPTProvider;
import com.sap.vmc.core.internal.time.PerfTimes;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.admin.SatControllerFactory;
import com.sap.vmc.sat.cpt.admin.CPTConstants;
import com.sap.vmc.sat.cpt.admin.CPTFactory;
import com.sap.vmc.sat.cpt.admin.CPTRecord;
import com.sap.vmc.sat.file.impl.FileLockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CPTFactoryImpl implements SatConstants, CPTConstants, CPTFactory.CPTFactoryDelegate {

    // class variables
    private static Location      LOG        = Location.getLocation(CPTFactoryImpl.class);

    /**
     * Set together on the first record request, under the class lock; provider is assigned last,
     * so a non-null provider means metaData has already been read.
     */
    private static CPTProvider   provider;
    private static CPTMetadata   metaData;
    private static SatController controller = SatControllerFactory.getInstance();

    /**
     * This is only the initial capacity of each thread's list; deeper nesting still grows the
     * list.
     */
    private static final int     CALL_STACK_DEPTH = 25;
    
    //Keeps a List of CPTRecords per thread: 
    private static ThreadLocal callStack;
    
    static{
      // Runs once when the class loads: the anonymous subclass's init stores a new instance in the
      // delegate field inherited from CPTFactory, so factory calls reach this class.
      new CPTFactory(){
        void init(){
            delegate = new CPTFactoryImpl();
        }
      }.init();
      
      //init the thread local for keeping CPTRecords
      callStack = new ThreadLocal();
    }
    
    public CPTRecord beginSysLayerAction(String module, String action){
        controller.setSystemProcessingLayer();
        CPTRecord rec = beginThreadAction(module, action);
        // The layer metric records the layer in the stored data: 1 for system here, 2 for
        // application and 3 for database in the methods below.
        rec.addMetric("jts-record-layer", 1L);
        return rec;
    }

    public CPTRecord beginAppLayerAction(String module, String action){
        controller.setApplicationProcessingLayer();
        CPTRecord rec = beginThreadAction(module, action);
        rec.addMetric("jts-record-layer", 2L);
        return rec;
    }

    public CPTRecord beginDbLayerAction(String module, String action){
        controller.setDatabaseProcessingLayer();
        CPTRecord rec = beginThreadAction(module, action);
        rec.addMetric("jts-record-layer", 3L);
        return rec;
    }
    
    /**
     * Returns null when the thread has no open action. Otherwise it pops from the top of the list.
     * For example, with [A, B, C] open, ending B pops C, marks it invalid and writes it, then pops
     * B and returns it, and A stays open. If no record matches, every record is popped and written
     * and the exception below is thrown, which leaves the list empty.
     */
    public CPTRecord endAction(String module, String action){
        List stack = (List) callStack.get();
        if(stack == null || stack.size() == 0){
            // no action has been started on this thread
            return null;
        }
        // Both clocks are read once, before the loop, so every record closed in this call gets the
        // same end time.
        long ts_us   = PerfTimes.getTimeMicros();
        long ts_ms   = System.currentTimeMillis();
        CPTRecordImpl rec  = null;

        while(stack.size() > 0 && (rec = (CPTRecordImpl) stack.remove(stack.size() - 1)) != null){

            rec.setEndTimestamp(ts_ms);
            rec.setEndTimestampUs(ts_us);

            // add the common metrics to the record
            rec.addMetric("jts-time-stamp-us", rec.getStartTimestampUs());
            // Durations are only valid here because the end stamps were set just above.
            rec.addMetric("elapsed-time", rec.getDurationInMs());
            rec.addMetric("jts-elapsed-time-us", rec.getDurationInUs());
            
            // User, RFC handler and session id are read from the controller when the action ends,
            // not when it began.
            rec.addMetric("jts-user", controller.getUser());
            rec.addMetric("jts-rfc-handler", controller.getRfcHandler());
            rec.addMetric("jts-session-id", controller.getSessionId());
            
            if(  action.equals(rec.getAction().getName()) &&
                 module.equals(rec.getAction().getModule().getName())){
                rec.addMetric("jts-valid-record", "TRUE");
                return rec;
            }else{
                rec.addMetric("jts-valid-record", "FALSE");
                rec.writeRecord();
            }
        }
        throw new IllegalStateException("The defined CPT action could not be ended. Supposedly there are "
                                      + "wrong module and action parameters!");
    }

    /**
     * Unlike the other variant, the end stamps come from a caller-supplied elapsed time in
     * microseconds. The same elapsed time is applied to every popped record, including unmatched
     * ones.
     */
    public CPTRecord endAction(String module, String action, long el_time_us){
        List stack = (List) callStack.get();
        if(stack == null || stack.size() == 0){
            // no action has been started on this thread
            return null;
        }
        CPTRecordImpl rec  = null;

        while(stack.size() > 0 && (rec = (CPTRecordImpl) stack.remove(stack.size() - 1)) != null){

            // derive the end time stamps from the given elapsed time
            rec.setEndTimestampUs(rec.getStartTimestampUs() + el_time_us);
            // Integer division drops the sub-millisecond part: with an elapsed time of 2,500 us,
            // the end is start_us + 2,500 but only start_ms + 2.
            rec.setEndTimestamp(rec.getStartTimestamp() + (el_time_us / 1000));

            // add the common metrics to the record
            rec.addMetric("jts-time-stamp-us", rec.getStartTimestampUs());
            rec.addMetric("elapsed-time", rec.getDurationInMs());
            rec.addMetric("jts-elapsed-time-us", rec.getDurationInUs());
            
            rec.addMetric("jts-user", controller.getUser());
            rec.addMetric("jts-rfc-handler", controller.getRfcHandler());
            rec.addMetric("jts-session-id", controller.getSessionId());

            if(  action.equals(rec.getAction().getName()) &&
                 module.equals(rec.getAction().getModule().getName())){
                rec.addMetric("jts-valid-record", "TRUE");
                return rec;
            }else{
                rec.addMetric("jts-valid-record", "FALSE");
                rec.writeRecord();
            }
        }

        throw new IllegalStateException("The defined CPT action could not be ended. Supposedly there are "
                                      + "wrong module and action parameters!");
    }

    public File getFileStorageRoot(){
        return FileLockManager.getStorage();
    }
    
    public File getFileVmStorage(){
        return FileLockManager.getVmStorage();
    }
    
    /**
     * The synchronized block ensures the provider is created once when threads race on the first
     * call. A CPTException from the provider or the action lookup propagates to the caller.
     */
    private CPTRecord getRecord(String module, String action) throws CPTException{
    	synchronized(CPTFactoryImpl.class){
    	if(provider == null){
    		CPTProvider newProvider = CPTConfiguration.getProvider();
    		metaData = newProvider.getMetadata();
    		provider = newProvider;
    	}
    	}
        return new CPTRecordImpl(provider, metaData.getAction(module, action));
    }

    /**
     * The record is created before the list is touched, so a failed lookup leaves the thread's
     * list unchanged. The list is created lazily on the first begin in each thread.
     */
    private CPTRecord beginThreadAction(String module, String action){
        try{
            CPTRecord rec = getRecord(module, action);
            //get all recs associated with the current thread
            List stack = (List) callStack.get();
            if(stack == null){
                stack = new ArrayList(CALL_STACK_DEPTH);
                callStack.set(stack);
            }
            stack.add(rec);
            // The start stamp is set only after the push, just before control returns to the
            // caller.
            rec.setStartTimestampUs(PerfTimes.getTimeMicros());
            return rec;
        }catch (CPTException e) {
        LOG.errorT("beginThreadAction", "The CPT action could not be started "
                                      + "MSG: " + e.getMessage());
        LOG.catching(e);
            // The checked CPTException is logged and rethrown unchecked with the same message, so
            // begin methods declare no exception.
            throw new IllegalStateException(e.getMessage()); 
        }
    }

    
}

/*
 * Two job steps. Schedule submits a new job whose one Compact step starts an hour after
 * scheduling. Compact asks the database from DBFactory to compact with a cutoff fourteen days
 * before the current time.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.JobManager;
import com.sap.vmc.autojava.JobManagerFactory;
import com.sap.vmc.autojava.JobStep;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.classload.admin.DB;
import com.sap.vmc.classload.admin.DBFactory;
import com.sap.vmc.logging.Location;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class CompactionJob {
    private static Location msLoc = Location.getLocation(CompactionJob.class);
    /**
     * 3,600,000 ms.
     */
    private static final long _1_HOUR   = (1 * 3600 * 1000);
    /**
     * 1,209,600,000 ms. The product is computed in int and fits below Integer.MAX_VALUE before it
     * is widened to long.
     */
    private static final long _14_DAYS = (14 * 24 * 3600 * 1000);
    

    public static class Schedule implements JobStep {

        public void execute(Map globalJobData, Properties properties) throws AutoJavaException {
            msLoc.debugT(">> Application.CompactionJob$Schedule");
            JobManager jm = JobManagerFactory.getInstance();
            Job job = jm.createJob("Application.CompactionJob$Compact");
            job.addJobStep(Compact.class);
            job.setStartDate(new Date(System.currentTimeMillis() + _1_HOUR));
            jm.submitJob(job);
            msLoc.debugT("<< Application.CompactionJob$Schedule");
        }
    }
    
    public static class Compact implements JobStep {

        public void execute(Map globalJobData, Properties properties) throws AutoJavaException {
            msLoc.debugT(">> Application.CompactionJob$Compact");
            try {
                // A failure while getting or compacting the database is rethrown as
                // AutoJavaException so the job framework sees it; the closing debug trace is then
                // skipped.
                DB db = DBFactory.getDB(null);
                db.compact(System.currentTimeMillis()-_14_DAYS);
            } catch (Exception e) {
                throw new AutoJavaException(e);
            }
            msLoc.debugT("<< Application.CompactionJob$Compact");
        }
    }
}

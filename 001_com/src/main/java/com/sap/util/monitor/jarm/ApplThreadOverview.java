package com.sap.util.monitor.jarm;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Overview of the programming thread/applicatin thread assigned to a
 * task (request or task started via the startRequest/startTask-mechanism).
 *
 */
public class ApplThreadOverview implements Serializable, Comparator {

    /**
     * Reference to the corresponding thread
     */
    public transient Thread myThread;
    /**
     * Name of the corresponding thread
     *
     */
    public String threadName;

    /**
     * Timestamp of the creation of this object
     * Timestamp = Number of nanoseconds since starting of Java VM or processor counter!
     */
    public long firstTaskTS;
    /**
     * Sum of elapsed time used by this thread;
     * get from all tasks which have been terminated since initialization of component resp.
     * since last call of method clearing()
     */
    public long sumTaskTime;
    /**
     * Flags indicates whether this application thread is used
     * within a request resp. a task started via the startTask-mechanism
     */
    public boolean active;

    /**
     * Name of the user
     */
    public String userName;

    /**
     * Name of the request
     */
    public String reqName;
    /**
     * Name of the task;
     * if registered via the startTask/endTask-mechanism it is equal the request name
     */
    public String taskName;

    /**
     * Name of the protocol component;
     * null as long as thread is not assigned to any request or task.
     */
    public String compName;

    /**
     * Name of the action or method called last.
     * If no action has occured yet it will be " ".
     */
    public String action;

    /**
     * Runtime of request
     */
    public long reqTime;
    /**
     * Runtime of task
     */
    public long taskTime;
    /**
     * Runtime of component
     */
    public long compTime;
    /**
     * internal field: Chaining of overview obj., needed for assembling the overview array
     */
    protected ApplThreadOverview nextOverview;


    /**
     * The method compares the thread names of two ApplThreadObjects
     *
     * @param obj1 ApplThreadOverview object one
     * @param obj2 ApplThreadOverview object two
     * @return int 0: obj1 and obj2 are equal <br>
     * positive: obj1 is greater than obj2 <br>
     * negative: obj1 is less than obj2
     */
    public int compare(Object obj1, Object obj2) {
        // Elements are compared by threadName; a null name or an object that is not an
        // ApplThreadOverview makes this throw.
        ApplThreadOverview applThr1 = (ApplThreadOverview) obj1;
        ApplThreadOverview applThr2 = (ApplThreadOverview) obj2;
        return applThr1.threadName.compareTo(applThr2.threadName);
        // see String#compareTo
    }  // method compare


    /**
     * The method determines whether an ApplThreadOverview object is equal to the comparing object
     *
     * @param obj comparing object
     * @return true if both objects are equal
     */
    public boolean equals(Object obj) {
        // Equality and hashCode both use only threadName, so overviews of different threads with
        // the same name are equal; null or a different type is not equal.
        if (!(obj instanceof ApplThreadOverview)) {
            return false;
        }
        ApplThreadOverview applThr = (ApplThreadOverview) obj;
        return threadName.equals(applThr.threadName);
    }  // method equals


    /**
     * The method determines the object's hash code
     *
     * @return int the object's hash code
     */
    public int hashCode() {
        // Matches equals by hashing only the thread name; a null name throws here.
        return threadName.hashCode();
    } // method hashCode


}  // class ApplThreadOverview

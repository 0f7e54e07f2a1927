package com.sap.util.monitor.jarm;

import java.util.Arrays;

/**
 * This class stores all data of a thread which is used in a Task (request or task via the
 * startRequest/startTask-methods).
 * All actions occuring during performing the work packet on behalf of this thread
 * will be assigned to this application thread monitor.
 * The performance data will be stored on the component level :
 * If performance data are measured for the protocol component xyz,
 * this data structure will be accessed and updated
 * The component structure will be arranged as an linked list
 *
 */
class ApplThreadMonitor {

    /**
     * Reference to the corresponding thread
     */
    protected Thread myThread;
    /**
     * Name of the corresponding thread
     */
    protected String threadName;
    /**
     * Task monitor object, if this thread has been assigned to an task;
     * needed for accessing to performance measurement
     */
    protected TaskMonitor myMonitor;
    /**
     * Time of the creation of this structure
     */
    protected long firstTaskTS;
    /**
     * internal field: Chaining of monitor obj., needed for garbage collection
     */
    protected ApplThreadMonitor nextAppl;
    /**
     * Flag indicates whether this thread is used in a Task
     */
    private boolean active;
    /**
     * Flag indicates whether this thread is used in a protocol component registered
     * for another Task than the current Task
     */
    private boolean foreignCompActive;
    /**
     * Name of the user
     */
    private String userName;
    /**
     * Name of the request
     */
    private String reqName;
    /**
     * Name of the task;
     * if registered via the startTask/endTask-mechanism
     * it is equal the request name
     */
    private String taskName;
    /**
     * Name of protocol component;
     * null as long as thread is not assigned to any application task.
     */
    private String compName;
    /**
     * Name of action or method which was called last.
     * If no action has occured yet it will be " ".
     */
    private String action;
    /**
     * Sum of elapsed time used by this thread;
     * get from all tasks which have been terminated since initialization of component resp.
     * since last call of method clearing()
     */
    private long sumTaskTime;
    /**
     * Request timestamp;
     * timestamp = Number of nanoseconds since starting of Java VM or processor counter!
     */
    private long reqTS;
    /**
     * Task timestamp;
     * timestamp = Number of nanoseconds since starting of Java VM or processor counter!
     */
    private long taskTS;
    /**
     * Component timestamp;
     * timestamp = Number of nanoseconds since starting of Java VM or processor counter!
     */
    private long compTS;
    /**
     * Number of actions performed on this application thread;
     */
    private long callCount;
    /**
     * indicator during calling a thread action;
     * the thread's data won't be stable
     */
    private boolean callActive;
    /**
     * Start of singly linked list for component specific information
     */
    private CompSingleMonitor headCompSingleList;
    /**
     * Tail of singly linked list for component specific information
     */
    private CompSingleMonitor tailCompSingleList;


    /**
     * Default constructor
     *
     */
    protected ApplThreadMonitor() {
    }  // constructor ApplThreadMonitor()


    /**
     * Static method assembling current data of all assigned application threads.
     * If parameter clearOnly is true all elements of the lists will be freed.
     *
     * @param clearOnly indicates whether this method should only free the list of
     *                  corresponding threads. Returns null
     * @return an array of references to ApplThreadOverview objects in order to provide information
     * of all threads taking part in a task (request or task via the startRequest/startTasl-mechanism).
     */
    protected static synchronized ApplThreadOverview[] getApplThreads(boolean clearOnly) {
        ApplThreadOverview headOverview = null;
        ApplThreadOverview tailOverview = null;
        ApplThreadOverview hlpOverview;
        ApplThreadOverview[] resultOverviews;
        int arrayCount = 0;
        ApplThreadMonitor hlpAppl = TaskMonitor.getApplThreadList();
        if (hlpAppl == null) {
            return null;
        }
        // The thread list is taken apart while it is walked: each nextAppl link is cleared, so
        // after this call the monitors are no longer chained here.
        do {
            if (hlpAppl.myThread.isAlive()) {
                if (!clearOnly) {
                    hlpOverview = hlpAppl.getApplThread();
                    if (headOverview != null) {
                        tailOverview.nextOverview = hlpOverview;
                        tailOverview = hlpOverview;
                    } else {
                        tailOverview = hlpOverview;
                        headOverview = hlpOverview;
                    }
                    arrayCount++;
                }
            } else {
                // Monitors of finished threads are removed from the task monitor, and the Thread
                // reference is dropped.
                TaskMonitor.removeThread(hlpAppl.myThread);
                hlpAppl.myThread = null;
            }
            ApplThreadMonitor hlpAppl2 = hlpAppl;
            hlpAppl = hlpAppl.nextAppl;
            hlpAppl2.nextAppl = null;
        } while (hlpAppl != null);
        // With clearOnly, or when no live thread was found, null is returned instead of an empty
        // array.
        if ((arrayCount != 0) && !clearOnly) {
            resultOverviews = new ApplThreadOverview[arrayCount];
            hlpOverview = headOverview;
            for (int i = 0; i < arrayCount; i++) {
                resultOverviews[i] = hlpOverview;
                hlpOverview = hlpOverview.nextOverview;
            }
            // headOverview is used only as the Comparator, so the array is sorted by thread name.
            Arrays.sort(resultOverviews, headOverview);
            return resultOverviews;
        }
        return null;
    }  // method getApplThreads


    /**
     * This method is called whenever a request is started
     *
     * @param monitor point back to the corresponding task monitor
     * @param userNameParam user name of the request
     * @param reqNameParam name of the request
     * @param currentTS current timestamp in ns
     */
    protected void startRequest(TaskMonitor monitor,
                                String userNameParam,
                                String reqNameParam,
                                long currentTS) {
        // Every writer sets callActive around its changes and increments callCount, so a reader in
        // getApplThread can find a consistent snapshot without a lock.
        this.callActive = true;
        this.active = true;
        this.foreignCompActive = false;
        this.myMonitor = monitor;
        this.userName = userNameParam;
        this.reqName = reqNameParam;
        this.taskName = reqNameParam;
        this.compName = " ";
        this.action = " ";
        this.compTS = currentTS;
        this.taskTS = currentTS;
        this.reqTS = currentTS;
        this.callCount++;
        this.callActive = false;
    }  // method startRequest


    /**
     * This method is called whenever a request is terminated
     *
     * @param currentTS current timestamp in ns
     */
    protected void endRequest(long currentTS) {
        this.callActive = true;
        this.active = false;
        this.foreignCompActive = false;
        this.action = null;
        this.compName = null;
        this.taskName = null;
        this.reqName = null;
        this.userName = null;
        // The task time is added before myMonitor is cleared, because the time difference needs
        // its perfMeasure.
        this.sumTaskTime = this.sumTaskTime + myMonitor.perfMeasure.getDifferenceElapsedTime(taskTS, currentTS);
        this.myMonitor = null;
        this.compTS = 0;
        this.taskTS = 0;
        this.reqTS = 0;
        this.callCount++;
        this.callActive = false;
    }  // method endRequest


    /**
     * This method is called whenever a protocol component is started
     *
     * @param compNameParam name of the component
     * @param foreign indicates whether the task in which the component is called
     *                belongs to the current thread
     * @param currentTS current timestamp in ns
     */
    protected void startComponent(String compNameParam, boolean foreign, long currentTS) {
        this.callActive = true;
        this.compTS = currentTS;
        this.foreignCompActive = foreign;
        this.compName = compNameParam;
        this.action = " ";
        this.callCount++;
        this.callActive = false;
    }  // method startComponent


    /**
     * This method is called whenever a protocol component is terminated
     *
     * @param parentCompName name of the old component (valid for the current task)
     * @param parentForeignComp indicates whether the task in which the old component is
     *                          called belongs to the current thread
     * @param parentCompTS the start timestamp of the old component
     */
    protected void endComponent(String parentCompName, boolean parentForeignComp, long parentCompTS) {
        this.callActive = true;
        this.compTS = parentCompTS;
        this.compName = parentCompName;
        this.foreignCompActive = parentForeignComp;
        this.action = " ";
        this.callCount++;
        this.callActive = false;
    }  // method endComponent


    /**
     * This method is called whenever an action or method is called
     *
     * @param paramCompName name of the current component or " " if there is no current component
     * @param paramAction name of the current action or method
     */
    protected void compAction(String paramCompName, String paramAction) {
        this.callActive = true;
        this.compName = paramCompName;
        this.action = paramAction;
        this.callCount++;
        this.callActive = false;
    }  // method compAction


    /**
     * This method is called when the user resp. client name is modified.
     *
     * @param paramUserName user name of the request
     */
    protected void setUser(String paramUserName) {
        this.callActive = true;
        this.userName = paramUserName;
        this.callCount++;
        this.callActive = false;
    }  // method setUser


    /**
     * The method returns an element from the list of free component singles
     *
     * @return CompSingleMonitor
     */
    protected CompSingleMonitor getCompElem() {
        CompSingleMonitor retComp = null;

        // Unlocked path: with at least two free nodes only the head moves, and the owning thread
        // is the only one taking from the head.
        if ((headCompSingleList != tailCompSingleList) && (headCompSingleList != null) && (tailCompSingleList != null)) {
            //singel, safe branch
            retComp = headCompSingleList;
            headCompSingleList = headCompSingleList.succ;
        } else {
            // With zero or one free node the head and tail must change together, so this runs
            // under the same lock as putCompElemList, which appends at the tail.
            synchronized (this) {
                if (headCompSingleList == tailCompSingleList) {
                    if (headCompSingleList != null) {
                        retComp = headCompSingleList;
                        tailCompSingleList = null;
                        headCompSingleList = null;
                    }
                    // The list is refilled with initFreeCompNum new nodes numbered from 0; if the
                    // last node was taken above, the new batch stays whole.
                    int i;
                    for (i = 0; i < ConfMonitor.initFreeCompNum; i++) {
                        CompSingleMonitor hlpComp = new CompSingleMonitor(i);
                        if (i > 0) {
                            tailCompSingleList.succ = hlpComp;
                            tailCompSingleList = hlpComp;
                        } else {
                            tailCompSingleList = hlpComp;
                            headCompSingleList = hlpComp;
                        }
                    }  //for ..
                    // With an empty list the caller gets the first node of the new batch.
                    if (retComp == null) {
                        retComp = headCompSingleList;
                        headCompSingleList = headCompSingleList.succ;
                    }
                } else {
                    retComp = headCompSingleList;
                    headCompSingleList = headCompSingleList.succ;
                }
            }
        }

        return retComp;
    }  // method getCompElem


    /**
     * With this method elements are retreated to the start of the list of free component singles
     *
     * @param headOfList point to list of CompoentSingleMonitor
     */
    protected synchronized void putCompElemList(CompSingleMonitor headOfList) {
        long firstSeqNumber;
        long lastSeqNumber;
        CompSingleMonitor tailOfList = headOfList;
        if (headOfList == null) {
            return;
        }
        if (headCompSingleList != null) {
            firstSeqNumber = headCompSingleList.sequenceNumber;
            lastSeqNumber = tailCompSingleList.sequenceNumber;
        } else {
            // With an empty head the first number counts as 0, so the difference equals the tail's
            // number.
            firstSeqNumber = 0;
            if (tailCompSingleList != null) {
                lastSeqNumber = tailCompSingleList.sequenceNumber;
            } else {
                lastSeqNumber = 0;
            }
        }
        // If the free list already spans initMaxFreeCompNum sequence numbers, the returned chain
        // is unlinked and dropped for garbage collection instead of being kept.
        if ((lastSeqNumber - firstSeqNumber) >= ConfMonitor.initMaxFreeCompNum) {
            // too many comp-singles  =>  release to gc
            do {
                if (tailOfList.pred != null) {
                    tailOfList.pred.succ = null;
                }
                tailOfList.nextMainComp = null;
                tailOfList.parentComp = null;
                tailOfList.pred = null;
                tailOfList.mon = null;
                tailOfList.compPropSingle = null;
                tailOfList.compMon = null;
                tailOfList.compName = null;
                tailOfList = tailOfList.succ;

            } while (tailOfList != null);
            return;
        }
        // Returned nodes get sequence numbers that continue after the current tail, so tail minus
        // head measures the list length used in the limit check above.
        tailOfList.sequenceNumber = ++lastSeqNumber;
        tailOfList.compPropSingle = null;
        tailOfList.mon = null;
        tailOfList.compMon = null;
        tailOfList.nextMainComp = null;
        tailOfList.parentComp = null;
        tailOfList.compName = null;

        while (tailOfList.succ != null) {
            tailOfList = tailOfList.succ;
            tailOfList.sequenceNumber = ++lastSeqNumber;
            tailOfList.compPropSingle = null;
            tailOfList.mon = null;
            tailOfList.compMon = null;
            tailOfList.nextMainComp = null;
            tailOfList.parentComp = null;
            tailOfList.compName = null;
        } //while...

        // An empty list takes the returned chain as its head; otherwise the chain is appended
        // after the current tail.
        if (headCompSingleList == null) {
            headCompSingleList = headOfList;
        } else {
            tailCompSingleList.succ = headOfList;
        }
        tailCompSingleList = tailOfList;
    }  // method putCompElemList


    /**
     * With this method all information concerning an application thread can be requested.
     * The application thread must be running within a request or task to get more detailed informations.
     *
     * @return retOverview represents the application thread monitor
     */
    protected ApplThreadOverview getApplThread() {
        long currentTS;
        long hlpCallCount;
        boolean ready;
        ApplThreadOverview retOverview = new ApplThreadOverview();
        // Inactive threads report only identity and total time; names are null and times are 0.
        if (this.active == false) {
            retOverview.myThread = this.myThread;
            retOverview.threadName = this.threadName;
            retOverview.firstTaskTS = this.firstTaskTS;
            retOverview.sumTaskTime = this.sumTaskTime;

            retOverview.active = false;
            retOverview.action = null;
            retOverview.compName = null;
            retOverview.taskName = null;
            retOverview.reqName = null;
            retOverview.userName = null;
            retOverview.compTime = 0;
            retOverview.taskTime = 0;
            retOverview.reqTime = 0;

        } else {

            // Snapshot loop: fields are copied only while no call is in progress, and the copy is
            // kept only if callCount did not change during copying; otherwise it retries every 5
            // ms.
            ready = false;
            do {

                TaskMonitor hlpMonitor = this.myMonitor;
                if ((hlpMonitor == null) && (this.active == false)) {
                    // The request ended meanwhile, so the thread is reported as inactive.
                    return getApplThread();
                }
                if ((this.callActive == false) && (hlpMonitor != null)) {
                    currentTS = hlpMonitor.perfMeasure.getElapsedTime();
                    hlpCallCount = this.callCount;

                    retOverview.myThread = this.myThread;
                    retOverview.threadName = this.threadName;

                    retOverview.active = this.active;
                    if (this.userName != null) {
                        retOverview.userName = this.userName;
                    } else {
                        // A missing user name is reported as a single blank.
                        retOverview.userName = " ";
                    }
                    retOverview.reqName = this.reqName;
                    retOverview.taskName = this.taskName;
                    retOverview.compName = this.compName;
                    retOverview.action = this.action;
                    retOverview.firstTaskTS = this.firstTaskTS;

                    retOverview.reqTime = hlpMonitor.perfMeasure.getDifferenceElapsedTime(this.reqTS, currentTS);
                    retOverview.taskTime = hlpMonitor.perfMeasure.getDifferenceElapsedTime(this.taskTS, currentTS);
                    retOverview.compTime = hlpMonitor.perfMeasure.getDifferenceElapsedTime(this.compTS, currentTS);
                    // The running request time is added to the total of finished tasks.
                    retOverview.sumTaskTime = this.sumTaskTime + retOverview.reqTime;

                    if ((this.callActive == false) && (hlpCallCount == this.callCount)) {
                        ready = true;
                    }
                }
                if (ready == false) {
                    try {
                        Thread.sleep(5); // Wait 5 ms
                    } catch (InterruptedException ex) {
                        // ignore exception
                    }
                }
            } while (ready == false);

        }
        return (retOverview);
    }  // method getApplThread


}  // class ApplThreadMonitor

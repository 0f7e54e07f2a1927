package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.monitor.jarm.CompSingleOverview;
import com.sap.vmc.monitor.jarm.IJarmDataRecipient;
import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.IPerfMeasurement;
import com.sap.vmc.monitor.jarm.PerfMeasurementStruct;
import com.sap.vmc.monitor.jarm.RequestOverview;

import java.io.Serializable;
import java.util.Vector;

public class JarmTask implements IMonitor {
    
    /**
     * Static, so all tasks share one measurement source; it must be set before the first task is
     * created.
     */
    public static IPerfMeasurement sysMeasure;     // Performance measurement used by JARM

    protected String reqNameLocal;
    /**
     * Values used here: 0 not started, 1 open, 2 ended, 4 freed or replaced; anything except 1
     * counts as closed.
     */
    protected int status;                // Status of request
    protected JarmRequest jarmRequest;       // Reference to request in overview
    
    private int taskEndStatus;           // Status when ending request
    private String origUserName;         // User name given at startRequest
    private String origReqName;          // Request name given at startRequest
    /**
     * Number of types stored by addRecipType(); 1 means only recipType is in use, 2 or more means
     * recipTypeArr holds them all.
     */
    private int recipTypeCount;          // Number of recipient types covered 
    private int recipType;               // Type of recipient 
    private int[] recipTypeArr;          // Array of recipient types 
    private boolean forceTrace;          // ForceTrace for request 
    private JarmThread jarmThread;           // Reference to thread object
    private boolean compPropSwitchOn;    // Switch for component properties 
    
    private int compMonitorLevel;            // Valid component level 
    /**
     * Set by the first closed-request warning, so each task logs that warning only once.
     */
    private boolean reqEndOutput;                // There was an output, that request has ended already
    protected int compCount;
    // Number of components of this request
    protected JarmComponent firstCompElem;   // Root component with linked
    // subcomponents
    private JarmComponent lastCompElem;      // Last component for
    // startComponent()
    private JarmComponent currCompElem;      // Last ending
    // component
    private JarmComponent lastMainComp;      // Last highest level
    // component for
    // connections
    
    protected int recipCount;
    // Number of recipients
    protected IJarmDataRecipient recip_1;
    protected IJarmDataRecipient recip_2;
    protected IJarmDataRecipient recip_3;
    protected Vector recipVector;    // Vector with further recipients
    
    /**
     * Create new task object.
     *
     * @param userName       user name
     * @param reqName        request name
     * @param perfMeasurementValues
     *                         if != null, measurement values are provided by application
     * @param perfMeasurement
     *                         if != null, performance measurement is done by application
     */
    
    protected JarmTask(String userName, String reqName,
            IPerfMeasurement perfMeasurement, PerfMeasurementStruct perfMeasurementValues,
            Thread myThreadParam, JarmThread applThreadParam)
    {
        
        // Left at 0 when the trace switch is off, so monitoring then depends only on
        // initMonitorSwitch.
        int startTrace = 0;          // Trace data type returned by checkTrace()
        
        origUserName = userName;
        origReqName = reqName;
        if (reqName == null) reqName = " ";
        
        // checkTrace() can set forceTrace, so it must run before the condition below reads
        // forceTrace.
        if (RtConfig.data.initTraceSwitch == RtConfig.SWITCHON)
            startTrace = checkTrace(true, 0);
        
        // When neither monitoring nor a forced trace applies, jarmRequest stays null and status
        // stays 0, so every interface method takes its closed-request branch.
        if ((RtConfig.data.initMonitorSwitch == RtConfig.SWITCHON) ||
                (forceTrace && (startTrace != 0)))
        { // Check forceTrace only if trace is
            // necessary
            
            if (applThreadParam == null)
            { // JARM control
                jarmThread = new JarmThread();
                // The new thread object is registered under the calling thread, so it can be found
                // again by thread.
                JarmThread.threadInfo.put(myThreadParam, jarmThread);
                jarmThread.myThread = myThreadParam;
                jarmThread.threadName = myThreadParam.getName();
                if (jarmThread.threadName == null) jarmThread.threadName = " ";
                if ((perfMeasurement != null) && (perfMeasurementValues != null))
                    jarmThread.firstTaskTS = perfMeasurementValues.currentTime;
                else
                    jarmThread.firstTaskTS = System.currentTimeMillis();
            }
            else
            { // Application controls threads
                jarmThread = applThreadParam;
                // A task still open on an application-supplied thread object is ended on the
                // thread and marked with status 4 before the new request replaces it.
                if (jarmThread.jarmTask != null)
                { // There was still an open task
                    switch (jarmThread.jarmTask.status)
                    {
                        case RtConfig.STATESTARTED:
                        {
                            JarmTask hlpMon = jarmThread.jarmTask;
                            hlpMon.jarmThread.endRequest(sysMeasure.getElapsedTime());
                            hlpMon.status = RtConfig.STATEREMOVE;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            
            // Start new request
            privStartRequest(userName, reqName, perfMeasurement, perfMeasurementValues, startTrace);
            //
            // Notify thread overview object
            if (RtConfig.data.initVmThreadOverviewSwitch == RtConfig.SWITCHON)
            { // Update thread overview object
                // One elapsed value is used for both the task and the request start, so the
                // overview shows them as equal.
                long tmpElapsedTS = sysMeasure.getElapsedTime();
                ApplVmThreadOverviewImpl overview = new ApplVmThreadOverviewImpl();
                overview.active = true;
                overview.vmIndex = VmInfo.getStateInfo().getVmIndex();
                overview.threadId = VmInfo.getThreadSnapshot(jarmThread.myThread).
                        getNumericalThreadId();
                overview.threadName = jarmThread.threadName;
                overview.firstTaskTS = jarmThread.firstTaskTS;
                overview.taskElapsedTS = tmpElapsedTS;
                overview.userName = userName;
                overview.reqName = reqName;
                overview.reqTS = System.currentTimeMillis();
                overview.reqElapsedTS = tmpElapsedTS;
                VmThreadController.updateThreadState(overview);
            }
        } // End if for monitor control
    }
    
    //-----------------------------------------------------------------------------------
    // Interface methods to applications
    //-----------------------------------------------------------------------------------
    
    
    public void endRequest( String reqName)
    {
        endRequest( 0, reqName, -1);
    }
    
    
    public void endRequest( String reqName, int dataLength)
    {
        endRequest( 0, reqName, dataLength);
    }
    
    
    public RequestOverview endRequest( int retOverview, String reqName)
    {
        return endRequest( retOverview, reqName, -1);
    }
    
    
    /**
     * Closes an open request, finishes open components and builds the request overview. It returns
     * null when the thread check fails, when the name differs below the low component limit, or
     * when the request is already closed.
     */
    public RequestOverview endRequest( int retOverview, String reqName, int dataLength)
    {
        boolean reqComplete;         // Flag if request is complete
        long currentElapsedTS;       // Current elapsed time
        long currentCpuTS;           // Current CPU time
        long currentAllocMemS;       // Current allocated memory
        long currentTransferBytesS;  // Current IO bytes
        RequestOverview reqOverview; // Return value
        
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (reqName == null) reqName = " ";
                
                if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                { // Check thread id between start and
                    Thread locThread = Thread.currentThread();
                    // endRequest
                    if (locThread != jarmThread.myThread)
                    {
                        LogWriter.trcWriteError("JarmTask.endRequest()",
                                0,
                                "Instrumentation Error: endRequest() in thread " +
                                locThread.getName() + " but request object in thread " +
                                jarmThread.threadName,
                                "Request name: " + reqNameLocal + " endRequest name: " +
                                reqName);
                        return null;
                    } // End if of thread check
                }
                // A different name at end is ignored while the component count is under the low
                // limit, so the request stays open. At or above that limit any name closes it.
                if ((reqNameLocal.compareTo(reqName) != 0) && (compCount < RtConfig.data.initMaxReqCompLow))
                {
                    // Don't count this request name, given at
                    // endRequest(), if number of components exceeds
                    // threshold
                    return null;
                }
                
                // Perform basic measurement of current request
                // Get times before doing anything else
                currentElapsedTS = sysMeasure.getElapsedTime();
                currentCpuTS = sysMeasure.getCpuTime();
                currentAllocMemS = sysMeasure.getAllocatedMemory();
                currentTransferBytesS = sysMeasure.getTransferedIO();
                
                // End last component if necessary
                if (firstCompElem != null)
                { // There are components in this
                    // request
                    reqComplete = firstCompElem.endRequest();
                }
                else
                {
                    reqComplete = true;
                }
                
                // Status is set before the overview is built, so calls made during building see a
                // closed request.
                status = RtConfig.STATEENDED;
                
                // Notify thread overview object
                if (RtConfig.data.initVmThreadOverviewSwitch == RtConfig.SWITCHON)
                { // Update thread overview object
                    ApplVmThreadOverviewImpl overview = new ApplVmThreadOverviewImpl();
                    overview.vmIndex = VmInfo.getStateInfo().getVmIndex();
                    overview.threadId = VmInfo.getThreadSnapshot(jarmThread.myThread).
                            getNumericalThreadId();
                    overview.threadName = jarmThread.threadName;
                    overview.firstTaskTS = jarmThread.firstTaskTS;
                    VmThreadController.updateThreadState(overview);
                }
                jarmThread.endRequest(currentElapsedTS);
                
                // Calculate status flag for request end
                if (compCount >= RtConfig.data.initMaxReqCompHigh)
                    taskEndStatus = 3;
                else if (compCount >= RtConfig.data.initMaxReqCompLow)
                    taskEndStatus = 2;
                else if (!reqComplete)
                    taskEndStatus = 1;
                else
                    taskEndStatus = 0;
                
                if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                { // Request ended because number of
                    // components has exceeded
                    // limit
                    if ((taskEndStatus == 2) ||
                            (taskEndStatus == 3))
                    {
                        LogWriter.trcWriteWarning("JarmTask.endRequest()",
                                1,
                                "Instrumentation Warning: endRequest() issued " +
                                " because the number of components was too high.",
                                "Request name: " + reqNameLocal + " endRequest " +
                                "name: " + reqName);
                    }
                }
                // Build output for request with start of all components
                reqOverview = jarmRequest.endRequest(retOverview, taskEndStatus,
                        dataLength,
                        compCount, currentElapsedTS, currentCpuTS,
                        currentAllocMemS, currentTransferBytesS,
                        compMonitorLevel);
                
                return reqOverview;
                
            } // End of case open request
            
            default: // Request object already closed
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) && (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.endRequest()",
                            1,
                            "Instrumentation Warning: endRequest() issued, " +
                            "but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " endRequest name: " +
                            reqName);
                }
                return null;
            } // End of default case
        } // End of switch for status supplied with endRequest()
    }
    
    
    public void startComponent( String compName)
    {
        boolean foreign;
        
        if (compName == null) compName = " ";
        foreign = false;
        privStartComponent(compName, foreign);
    }
    
    
    public void startComponent( int compLevel, String compName)
    {
        boolean foreign;
        
        // Components above the valid level are ignored entirely. The matching endComponent() must
        // be filtered by the same level, or the start/end pairs get out of step.
        if (compLevel > compMonitorLevel) return;
        if (compName == null) compName = " ";
        foreign = false;
        privStartComponent(compName, foreign);
    }
    
    
    public void endComponent( String compName)
    {
        if (compName == null) compName = " ";
        privEndComponent(compName, -1, null);
    }
    
    
    public void endComponent( String compName, int outData)
    {
        if (compName == null) compName = " ";
        privEndComponent(compName, outData, null);
    }
    
    
    public void endComponent( String compName, Serializable compProps)
    {
        if (compName == null) compName = " ";
        privEndComponent(compName, -1, compProps);
    }
    
    
    public void endComponent( String compName, int outData, Serializable compProps)
    {
        if (compName == null) compName = " ";
        privEndComponent(compName, outData, compProps);
    }
    
    
    public void endComponent( int compLevel, String compName)
    {
        // The same level filter as startComponent(), so the start and end of a filtered component
        // are both skipped.
        if (compLevel > compMonitorLevel) return;
        if (compName == null) compName = " ";
        privEndComponent(compName, -1, null);
    }
    
    
    public void endComponent( int compLevel, String compName, int outData)
    {
        if (compLevel > compMonitorLevel) return;
        if (compName == null) compName = " ";
        privEndComponent(compName, outData, null);
    }
    
    
    public void endComponent( int compLevel, String compName,
            Serializable compProps)
    {
        if (compLevel > compMonitorLevel) return;
        if (compName == null) compName = " ";
        privEndComponent(compName, -1, compProps);
    }
    
    
    public void endComponent( int compLevel, String compName,
            int outData, Serializable compProps)
    {
        if (compLevel > compMonitorLevel) return;
        if (compName == null) compName = " ";
        privEndComponent(compName, outData, compProps);
    }
    
    
    /**
     * Records an action on the thread object and, only for a full trace, on the component found by
     * name, or else on the current component.
     */
    public void compAction( String compName, String action)
    {
        String hlpCompName;
        String hlpAction;
        JarmComponent actCompElem;
        
        if (compName != null)
            hlpCompName = compName;
        else
            hlpCompName = " ";
        if (action != null)
            hlpAction = action;
        else
            hlpAction = " ";
        
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                { // Check thread id between start and
                    Thread locThread = Thread.currentThread();
                    // compAction
                    if (locThread != jarmThread.myThread)
                    {
                        LogWriter.trcWriteError("JarmTask.compAction()",
                                0,
                                "Instrumentation Error: compAction() in thread " +
                                locThread.getName() + " but request object in thread " +
                                jarmThread.threadName,
                                "Request name: " + reqNameLocal +
                                " Component name: " + hlpCompName + " Action: " + hlpAction);
                        return;
                    } // End if of thread check
                }
                // Set compAction in current component
                jarmThread.compAction(hlpCompName, hlpAction);
                // Set compAction in child component
                if ((jarmRequest.traceDataType == 2) &&
                        (currCompElem != null))
                { // Save full trace and there is a
                    // component
                    actCompElem = currCompElem.findComponent(hlpCompName);
                    if (actCompElem != null)
                    {
                        // The original arguments are passed, so null values reach addAction(); the
                        // " " substitutes are only used for the thread object and logging.
                        actCompElem.addAction(compName, action);
                    }
                    else
                        currCompElem.addAction(compName, action);
                }
                break;
            } // End of case open request
            
            default: // Request object already closed
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.compAction()",
                            1,
                            "Instrumentation Warning: compAction() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            " because the number of components was too high.",
                            "Request name: " + reqNameLocal + " Component name: " +
                            hlpCompName + " Action: " + hlpAction);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with compAction()
    }
    
    
    public void compAction( int compLevel, String compName, String action)
    {
        if (compLevel > compMonitorLevel) return;
        
        compAction(compName, action);
    }
    
    
    public boolean isJarmActiveForRequest()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                return true;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.isJarmActiveForRequest()",
                            1,
                            "Instrumentation Warning: isJarmActiveForRequest() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return false;
            }
        }
    }
    
    
    public boolean getMonitorSwitch()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                return jarmRequest.monitorIsOn;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getMonitorSwitch()",
                            1,
                            "Instrumentation Warning: getMonitorSwitch() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return false;
            }
        }
    }
    
    
    public boolean getTraceSwitch()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                return (jarmRequest.traceDataType != 0);
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getTraceSwitch()",
                            1,
                            "Instrumentation Warning: getTraceSwitch() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return false;
            }
        }
    }
    
    
    public int getComponentLevel()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                return compMonitorLevel;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getComponentLevel()",
                            1,
                            "Instrumentation Warning: getComponentLevel() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return -1;
            } // End of default case
        } // End of switch for status supplied with getComponentLevel()
    }
    
    
    public String getUser()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (jarmRequest.userName != null)
                    return jarmRequest.userName;
                else
                    return " ";
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getUser()",
                            1,
                            "Instrumentation Warning: getUser() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            " because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return " ";
            } // End of default case
        } // End of switch for status supplied with getUser()
    }
    
    
    public String getReqName()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (jarmRequest.reqName != null)
                    return jarmRequest.reqName;
                else
                    return " ";
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getReqName()",
                            1,
                            "Instrumentation Warning: getReqName() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return " ";
            } // End of default case
        } // End of switch for status supplied with getReqName()
    }
    
    
    public long getReqTS()
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                return jarmRequest.reqTS;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.getReqTS()",
                            1,
                            "Instrumentation Warning: getReqTS() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal);
                }
                return -1;
            } // End of default case
        } // End of switch for status supplied with getReqTS()
    }
    
    
    public void setUser( String userName)
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                // Only a first non-null user name is stored; later calls cannot overwrite it.
                if ((userName != null) && (jarmRequest.userName == null))
                { // Only save, if not given yet
                    jarmRequest.userName = userName;
                    jarmThread.setUser(userName);
                }
                break;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    if (userName == null) userName = " ";
                    LogWriter.trcWriteWarning("JarmTask.setUser()",
                            1,
                            "Instrumentation Warning: setUser() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " User name: " + userName);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with setUser()
    }
    
    
    public void setDescription( String descr)
    {
        switch (status)
        {
            case RtConfig.STATESTARTED: // Request object not closed yet
            {
                // The first description wins, including a null one, which leaves the field open
                // for a later call.
                if (jarmRequest.reqDescr == null) jarmRequest.reqDescr = descr;
                break;
            } // End of case
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) && (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    if (descr == null) descr = " ";
                    LogWriter.trcWriteWarning("JarmTask.setDescription()",
                            1,
                            "Instrumentation Warning: setDescription() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " Description: " + descr);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with setDescription()
    }
    
    
    public void setComponentLevel( int compLevel)
    {
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                // Valid component level for this request only changable when
                // there are no components
                if (firstCompElem == null)
                {
                    compMonitorLevel = compLevel;
                }
                break;
            } // End of case
            
            default:
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.setComponentLevel()",
                            1,
                            "Instrumentation Warning: setComponentLevel() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " Component level: " +
                            compLevel);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with setComponentLevel()
    }
    
    
    //-----------------------------------------------------------------------------------
    // Private methods
    //-----------------------------------------------------------------------------------
    
    
    private void privStartRequest(String userName, String reqName,
            IPerfMeasurement perfMeasurement, PerfMeasurementStruct perfMeasurementValues,
            int startTrace)
    {
        long currentTS;              // Current timestamp
        long currentElapsedTS;       // Current elapsed time
        long currentCpuTS;           // Current CPU time
        long currentAllocMemS;       // Current allocated memory
        long currentTransferBytesS;  // Current IO bytes
        
        
        // Perform basic measurement of current request
        // Take times at begin of method
        if ((perfMeasurement != null) && (perfMeasurementValues != null))
        { // Measurement values provided by application
            currentTS = perfMeasurementValues.currentTime;
            currentElapsedTS = perfMeasurementValues.elapsedTime;
            currentCpuTS = perfMeasurementValues.cpuTime;
            currentAllocMemS = perfMeasurementValues.allocatedMemory;
            currentTransferBytesS = perfMeasurementValues.transferedIO;
        }
        else
        { // Get current time as soon as possible
            IPerfMeasurement perfMeasure = sysMeasure;
            currentTS = System.currentTimeMillis();
            currentElapsedTS = perfMeasure.getElapsedTime();
            currentCpuTS = perfMeasure.getCpuTime();
            currentAllocMemS = perfMeasure.getAllocatedMemory();
            currentTransferBytesS = perfMeasure.getTransferedIO();
        }
        
        // Save request name in local object
        this.reqNameLocal = reqName;
        
        // Start new request
        status = RtConfig.STATESTARTED;
        
        // Reads the set-side switch at request start; privEndComponent() discards component
        // properties when it is off.
        compPropSwitchOn = (RtConfig.data.initCompPropSetSwitch == RtConfig.SWITCHON);
        
        // Create new request object
        jarmRequest = new JarmRequest(this, userName, reqName,
                currentTS, currentElapsedTS,
                currentCpuTS, currentAllocMemS, currentTransferBytesS,
                startTrace);
        
        // Only a full trace, data type 2, can raise the component level. When monitoring is also
        // on, the higher of the monitor and trace levels is used, for example 2 and 3 give 3.
        if (jarmRequest.traceDataType != 2)
        { // init component monitor level
            compMonitorLevel = RtConfig.data.initCompLevel;
        }
        else
        { // check monitor component and init component monitor level
            if (jarmRequest.monitorIsOn)
            { // init component monitor level with component level
                // that is the highest of initCompLevel resp.
                // initCompTraceLevel
                if (RtConfig.data.initCompLevel <= RtConfig.data.initCompTraceLevel)
                    compMonitorLevel = RtConfig.data.initCompTraceLevel;
                else
                    compMonitorLevel = RtConfig.data.initCompLevel;
            }
            else
            { // init component monitor level with component
                // trace level
                compMonitorLevel = RtConfig.data.initCompTraceLevel;
            }
        }
        
        // Notify thread object
        jarmThread.startRequest(this, userName, reqName, currentElapsedTS);
        
    }
    
    
    /**
     * Appends a new component to the doubly linked list and lets it attach to its parent. When
     * startComponent() returns 0, the component is also chained into the highest-level list
     * through nextMainComp.
     */
    private void privStartComponent( String compName,boolean foreign)
    {
        long currentTS;              // Current timestamp
        long currentElapsedTS;       // Current elapsed time
        long currentCpuTS;           // Current CPU time
        long currentAllocMemS;       // Current allocated memory
        long currentTransferBytesS;  // Current IO bytes
        
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                { // Check thread id between start and
                    Thread locThread = Thread.currentThread();
                    // startComponent
                    if (locThread != jarmThread.myThread)
                    {
                        LogWriter.trcWriteError("JarmTask.privStartComponent()",
                                0,
                                "Instrumentation Error: startComponent() in thread " +
                                locThread.getName() + " but request object in " +
                                "thread " + jarmThread.threadName,
                                "Request name: " + reqNameLocal +
                                " Component name: " + compName);
                        return;
                    } // End if of thread check
                }
                // Don't proceed with too many components per request
                if (compCount >= RtConfig.data.initMaxReqCompHigh)
                { // End request
                    endRequest(0, reqNameLocal, -1);
                    return;
                }
                
                // Perform basic measurement of current request
                // Get times before doing anything else
                currentTS = System.currentTimeMillis();
                currentElapsedTS = sysMeasure.getElapsedTime();
                currentCpuTS = sysMeasure.getCpuTime();
                currentAllocMemS = sysMeasure.getAllocatedMemory();
                currentTransferBytesS = sysMeasure.getTransferedIO();
                
                // Increment # of components
                compCount++;
                
                // Generate component object
                currCompElem = new JarmComponent();
                // currCompElem now points at the newest component, which is the one a following
                // endComponent() closes.
                currCompElem.pred = lastCompElem;
                currCompElem.succ = null;
                
                if (firstCompElem == null)
                { // First component
                    lastCompElem = firstCompElem = currCompElem;
                }
                else
                { // Not first component
                    lastCompElem.succ = currCompElem;
                    lastCompElem = currCompElem;
                }
                if (lastCompElem.startComponent(this, compName, foreign, currentTS,
                        currentElapsedTS, currentCpuTS, currentAllocMemS, currentTransferBytesS) == 0)
                { // lastCompElem is connected with parent component or
                    // a highest level chain
                    if (lastMainComp != null)
                    { // There was already a component on level chain
                        lastMainComp.nextMainComp = lastCompElem;
                    }
                    lastMainComp = lastCompElem;
                }
                
                jarmThread.startComponent(compName, foreign, currentElapsedTS);
                
                break;
            } // End of case open request
            
            default: // Request object already closed
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.privStartComponent()",
                            1,
                            "Instrumentation Warning: startComponent() issued, " +
                            "but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " Component name: " +
                            compName);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with startComponent()
    }
    
    
    /**
     * Closes the current component and moves currCompElem to whatever the component's
     * endComponent() returns. Then it reports the parent, or an empty name, to the thread object.
     */
    private void privEndComponent( String compName, int outputData, Serializable compProps)
    {
        long currentTS;              // Current timestamp
        long currentCpuTS;           // Current CPU time
        long currentAllocMemS;       // Current allocated memory
        long currentTransferBytesS;  // Current IO bytes
        
        
        switch (status)
        {
            case RtConfig.STATESTARTED:   // Request object not closed yet
            {
                if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                { // Check thread id between start and endComponent
                    Thread locThread = Thread.currentThread();
                    if (locThread != jarmThread.myThread)
                    {
                        LogWriter.trcWriteError("JarmTask.privEndComponent()",
                                0,
                                "Instrumentation Error: endComponent() in thread " +
                                locThread.getName() + " but request object in" +
                                " thread " + jarmThread.threadName,
                                "Request name: " + reqNameLocal + " Component name: " +
                                compName);
                        return;
                    } // End if of thread check
                }
                // Get current time before doing anything to avoid inaccuracy of measurement
                currentTS = sysMeasure.getElapsedTime();
                currentCpuTS = sysMeasure.getCpuTime();
                currentAllocMemS = sysMeasure.getAllocatedMemory();
                currentTransferBytesS = sysMeasure.getTransferedIO();
                
                // Delete not necessary properties component object, if property switch is off
                if ((!compPropSwitchOn) && (compProps != null))
                { // Set properties to null
                    compProps = null;
                }
                
                if (currCompElem != null)
                { // Component had been started before
                    currCompElem = currCompElem.endComponent(compName, outputData,
                            currentTS, currentCpuTS, currentAllocMemS, currentTransferBytesS, compProps);
                }
                
                if ((currCompElem != null) && (currCompElem.parentComp != null))
                { // Update thread object with values of parent component of closed component
                    jarmThread.endComponent(currCompElem.parentComp.compName,
                            currCompElem.parentComp.foreignComp,
                            currCompElem.parentComp.startElapsedTS);
                }
                else
                { // Component had not been started or no parent component
                    if (currCompElem == null)
                    {
                        if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON)
                            LogWriter.trcWriteWarning("JarmTask.privEndComponent()",
                                    1,
                                    "Instrumentation Warning: endComponent() issued, " +
                                    " but no corresponding startComponent() found.",
                                    "Request name: " + reqNameLocal + " Component" +
                                    " name: " + compName);
                        
                        // Reset currCompElem
                        currCompElem = lastCompElem;
                    }
                    else
                    {
                        // All pending components have been closed
                        jarmThread.endComponent( " ", false, currentTS);
                    }
                }
                break;
            } // End of case open request
            
            default: // Request object already closed
            {
                if ((RtConfig.data.initInstrCheck == RtConfig.SWITCHON) &&
                        (!reqEndOutput))
                { // Only issue warning if not already done
                    reqEndOutput = true;
                    LogWriter.trcWriteWarning("JarmTask.privEndComponent()",
                            1,
                            "Instrumentation Warning: endComponent() issued, " +
                            " but request already ended.",
                            "Check instrumentation or maybe request was ended " +
                            "because the number of components was too high.",
                            "Request name: " + reqNameLocal + " Component " +
                            "name: " + compName);
                }
                break;
            } // End of default case
        } // End of switch for status supplied with endComponent()
    }
    
    
    protected void compFillNetValues()
    {
        int i;                       // Loop variable
        JarmComponent currComp;      // Iterator for following components
        
        if (compCount > 0)
        {
            // Get runtime values for all components
            currComp = firstCompElem;
            // Walks exactly compCount elements along succ; compCount and the linked list must be
            // kept in step by privStartComponent().
            for (i = 0; i < compCount; i++)
            {
                currComp.fillNetValues();
                currComp = currComp.succ;
            }
        }
    }
    
    
    /**
     * Finds, for each measure, the component with the highest net value and stores the value and
     * name in the request. If the measurement source does not offer a measure, its value is 0 and
     * its name " ".
     */
    protected void getExpensiveComps()
    {
        int i;                       // Loop variable
        JarmComponent currComp;      // Iterator for following components
        
        // Set the most expensive components of the request
        if (compCount == 0)
        { // Request without components
            jarmRequest.compNetCpuTime = 0;
            jarmRequest.compNetCpuTimeName = " ";
            jarmRequest.compNetAllocMem = 0;
            jarmRequest.compNetAllocMemName = " ";
            jarmRequest.compNetTransferBytes = 0;
            jarmRequest.compNetTransferBytesName = " ";
            jarmRequest.compNetTime = 0;
            jarmRequest.compNetTimeName = " ";
            jarmRequest.compOutData = 0;
            jarmRequest.compOutDataName = " ";
            
            return;
        }
        
        if (sysMeasure.availCpuTime())
        { // If CPU time available, start with CPU time of first component
            jarmRequest.compNetCpuTime = firstCompElem.netCpuTime;
            jarmRequest.compNetCpuTimeName = firstCompElem.compName;
        }
        else
        {
            jarmRequest.compNetCpuTime = 0;
            jarmRequest.compNetCpuTimeName = " ";
        }
        
        if (sysMeasure.availElapsedTime())
        { // If Elapsed time available
            jarmRequest.compNetTime = firstCompElem.netTime;
            jarmRequest.compNetTimeName = firstCompElem.compName;
        }
        else
        {
            jarmRequest.compNetTime = 0;
            jarmRequest.compNetTimeName = " ";
        }
        
        if (sysMeasure.availAllocatedMemory() )
        { // If allocated memory available
            jarmRequest.compNetAllocMem = firstCompElem.netAllocMem;
            jarmRequest.compNetAllocMemName = firstCompElem.compName;
        }
        else
        {
            jarmRequest.compNetAllocMem = 0;
            jarmRequest.compNetAllocMemName = " ";
        }
        
        if (sysMeasure.availTransferedIO() )
        { // If transfered IO bytes available
            jarmRequest.compNetTransferBytes = firstCompElem.netTransferBytes;
            jarmRequest.compNetTransferBytesName = firstCompElem.compName;
        }
        else
        {
            jarmRequest.compNetTransferBytes = 0;
            jarmRequest.compNetTransferBytesName = " ";
        }
        
        // Initialize jarmRequest.compOutData
        jarmRequest.compOutData = -1;
        
        // Go through all components and check if there's one with higher values
        currComp = firstCompElem.succ;
        // Starts at 1 because the first component seeded the maxima above; the loop follows succ
        // for compCount-1 steps, so the list must hold at least compCount linked components.
        for (i = 1; i < compCount; i++)
        {
            if ((sysMeasure.availCpuTime()) &&
                    (currComp.netCpuTime > jarmRequest.compNetCpuTime))
            {
                jarmRequest.compNetCpuTime = currComp.netCpuTime;
                jarmRequest.compNetCpuTimeName = currComp.compName;
            }
            if ((sysMeasure.availElapsedTime()) &&
                    (currComp.netTime > jarmRequest.compNetTime))
            {
                jarmRequest.compNetTime = currComp.netTime;
                jarmRequest.compNetTimeName = currComp.compName;
            }
            if ((sysMeasure.availAllocatedMemory()) &&
                    (currComp.netAllocMem > jarmRequest.compNetAllocMem))
            {
                jarmRequest.compNetAllocMem = currComp.netAllocMem;
                jarmRequest.compNetAllocMemName = currComp.compName;
            }
            if ((sysMeasure.availTransferedIO()) &&
                    (currComp.netTransferBytes > jarmRequest.compNetTransferBytes))
            {
                jarmRequest.compNetTransferBytes = currComp.netTransferBytes;
                jarmRequest.compNetTransferBytesName = currComp.compName;
            }
            // Only components with level above 0 take part in the output-data maximum, so the
            // first component is never considered here, because it seeded nothing for this
            // measure.
            if ((currComp.compOutData > jarmRequest.compOutData) &&
                    (currComp.level > 0)) // Compare new number of data with highest up to now
            { // number of data is higher
                jarmRequest.compOutData = currComp.compOutData;
                jarmRequest.compOutDataName = currComp.compName;
            }
            
            currComp = currComp.succ;
        }
        
        // If jarmRequest.compOutData is still -1, no component
        // provided output data
        if (jarmRequest.compOutData == -1)
        {
            jarmRequest.compOutData = 0;
            jarmRequest.compOutDataName = " ";
        }
    }
    
    
    /**
     * Returns null when there are no components, otherwise an array of compCount entries in start
     * order.
     */
    protected CompSingleOverview[] getCompOverview( int partnerDataRetType, boolean provideTrace)
    {
        int i;                       // Loop variable
        JarmComponent currComp;      // Iterator for following components
        CompSingleOverview[] compOver = null;
        
        if (compCount > 0)
        {
            compOver = new CompSingleOverview[ compCount];
            // Get overview for all components
            compPropSwitchOn = (RtConfig.data.initCompPropGetSwitch == RtConfig.SWITCHON);
            currComp = firstCompElem;
            for (i = 0; i < compCount; i++)
            {
                compOver[ i] = currComp.getCompOverview(partnerDataRetType,
                        compPropSwitchOn, provideTrace);
                currComp = currComp.succ;
            }
        }
        else
        {
            compOver = null;
        }
        return compOver;
    }
    
    
    /**
     * Drops the references and sets status 4, so all later calls on this task take the
     * closed-request branches.
     */
    protected void freeTask()
    {
        jarmRequest = null;
        if (jarmThread != null)
        {
            jarmThread = null;
        }
        status = RtConfig.STATEREMOVE;
    }
    
    
    /**
     * Delivers the finished overview to every recipient kept by checkTrace(), then releases them.
     * Each fixed slot is nulled and each vector entry removed, so each recipient is notified only
     * once.
     */
    protected void provideTraceData( RequestOverview reqOverview)
    {
        int i;
        if (recipCount > 0)
        { // There are recipients
            if (recip_1 != null)
            { // There is one recipient
                recip_1.notifyAtRequestEnd(reqOverview);
                recip_1 = null;
            }
            if (recipCount > 1)
            { // There is another recipient
                if (recip_2 != null)
                { // There is one recipient
                    recip_2.notifyAtRequestEnd(reqOverview);
                    recip_2 = null;
                }
                if (recipCount > 2)
                { // There is a 3rd recipient
                    if (recip_3 != null)
                    { // There is one recipient
                        recip_3.notifyAtRequestEnd(reqOverview);
                        recip_3 = null;
                    }
                    // Handle rest of recipients in vector
                    for (i = recipCount-3-1; i >= 0; i--)
                    {
                        IJarmDataRecipient recipient =
                                (IJarmDataRecipient)recipVector.elementAt( i);
                        recipient.notifyAtRequestEnd(reqOverview);
                        recipVector.removeElementAt( i);
                    }
                }
            }
        }
        // Reset even when there were no recipients, so a later call does nothing.
        recipCount = 0;
    }
    
    
    /**
     * Decides the trace data type for the request by asking every copied recipient in turn; the
     * result is the highest data type any accepted recipient asks for, so 0 means no trace. At
     * begin of request all recipients are consumed and recipCount ends at 0; at end of request
     * recipients that pass are kept for provideTraceData().
     */
    protected int checkTrace(boolean beginOfRequest, // Check done at begin of request?
            int maxTraceDataType)  // Highest trace data type allowed at end of request
    {
        String userName;
        String reqName;
        long duration;
        int outData;
        int hlpTraceDataType;
        int traceDataType = 0;
        IJarmDataRecipient hlpRecip;
        int vectorDelCount = 0;
        
        if (beginOfRequest)
        { // At start of request, userName and reqName are known in method
            userName = origUserName;
            reqName = origReqName;
        }
        else
        {
            // At end of request a name of " " is treated as not given, so recipients receive null,
            // just as at begin of request when the caller passed null.
            if (!jarmRequest.userName.equals(" "))
                userName = jarmRequest.userName;
            else
                userName = null;
            if (!jarmRequest.reqName.equals(" "))
                reqName = jarmRequest.reqName;
            else
                reqName = null;
        }
        
        // Copy references to data recipients into this task
        RtSystemData.copyDataRecipients(this);
        
        if (beginOfRequest)
        { // At begin of request, all recipients will be needed
            if (recipCount > 0)
            { // There are recipients
                if ((!recip_1.getDoCheck()) ||
                        (recip_1.isTraceOn( userName, reqName)))
                { // ok: count userName and reqName for trace
                    traceDataType = recip_1.getDataType();
                    forceTrace = recip_1.getForceTrace();
                }
                recip_1 = null;
                if (recipCount > 1)
                { // There is another recipient
                    // Once forceTrace is set and the data type is already 2, nothing more can be
                    // gained, so later recipients are skipped without calling isTraceOn().
                    if ((!forceTrace || (traceDataType != 2)) &&
                            ((!recip_2.getDoCheck()) ||
                            (recip_2.isTraceOn( userName, reqName))))
                    { // ok: count userName and reqName for trace
                        if (!forceTrace)
                            forceTrace = recip_2.getForceTrace();
                        if (traceDataType != 2)
                        { // No necessity to set full values
                            hlpTraceDataType = recip_2.getDataType();
                            if (hlpTraceDataType > traceDataType)
                                traceDataType = hlpTraceDataType;
                        }
                    }
                    recip_2 = null;
                    if (recipCount > 2)
                    { // There is a 3rd recipient
                        if ((!forceTrace || (traceDataType != 2)) &&
                                ((!recip_3.getDoCheck()) ||
                                (recip_3.isTraceOn( userName, reqName))))
                        { // ok: count userName and reqName for trace
                            if (!forceTrace)
                                forceTrace = recip_3.getForceTrace();
                            if (traceDataType != 2)
                            { // No necessity to set full values
                                hlpTraceDataType = recip_3.getDataType();
                                if (hlpTraceDataType > traceDataType)
                                    traceDataType = hlpTraceDataType;
                            }
                        }
                        recip_3 = null;
                        // Handle rest of recipients in vector
                        for (int i = recipCount-3-1; i >= 0; i--)
                        {
                            if (!forceTrace || (traceDataType != 2))
                            {
                                hlpRecip = (IJarmDataRecipient)recipVector.elementAt( i);
                                if ((!hlpRecip.getDoCheck()) ||
                                        (hlpRecip.isTraceOn( userName, reqName)))
                                { // ok: count userName and reqName for trace
                                    if (!forceTrace)
                                        forceTrace = hlpRecip.getForceTrace();
                                    if (traceDataType != 2)
                                    { // No necessity to set full values
                                        hlpTraceDataType = hlpRecip.getDataType();
                                        if (hlpTraceDataType > traceDataType)
                                            traceDataType = hlpTraceDataType;
                                    }
                                }
                            } // End if if-necessity
                            // Every vector entry is removed at begin of request, whether or not it
                            // was consulted, because recipCount is reset to 0 below.
                            recipVector.removeElementAt( i);
                        } // End of for loop with loop variable i (further recipients)
                    } // End if for further subscribers
                } // End if of 2. subscriber existence
            } // End if of 1. subscriber existence
            recipCount = 0;
        }
        else
        { // At end of request, userName and reqName from request object has precedence
            // First of all set all known values
            duration = jarmRequest.reqTime;
            outData = jarmRequest.reqOutData;
            if (recipCount > 0)
            { // There are recipients
                hlpTraceDataType = recip_1.getDataType();
                if ((hlpTraceDataType > maxTraceDataType) || ((recip_1.getDoCheck()) &&
                        (!recip_1.isTraceOn( userName, reqName,
                        duration, outData))))
                { // Don't do more checks for this recipient
                    recip_1 = null;
                }
                else
                { // continue with this recipient's checks
                    // Accepted recipient types are recorded so that later recipients of the same
                    // type are rejected as duplicates.
                    addRecipType(recip_1.getRecipientType());
                    traceDataType = recip_1.getDataType();
                }
                if (recipCount > 1)
                { // There is another recipient
                    hlpTraceDataType = recip_2.getDataType();
                    // A recipient is dropped if it needs more data than maxTraceDataType allows,
                    // if a recipient of the same type was already accepted, or if its own check
                    // rejects the request.
                    if ((hlpTraceDataType > maxTraceDataType) ||
                            (checkRecipType(recip_2.getRecipientType())) ||
                            ((recip_2.getDoCheck()) &&
                            (!recip_2.isTraceOn( userName, reqName,
                            duration, outData))))
                    { // Don't do more checks for this recipient
                        recip_2 = null;
                    }
                    else
                    { // continue with this recipient's checks
                        addRecipType(recip_2.getRecipientType());
                        if (hlpTraceDataType > traceDataType)
                            traceDataType = hlpTraceDataType;
                    }
                    if (recipCount > 2)
                    { // There is a 3rd recipient
                        hlpTraceDataType = recip_3.getDataType();
                        if ((hlpTraceDataType > maxTraceDataType) ||
                                (checkRecipType(recip_3.getRecipientType())) ||
                                ((recip_3.getDoCheck()) &&
                                (!recip_3.isTraceOn( userName, reqName, duration, outData))))
                        { // Don't do more checks for this recipient
                            recip_3 = null;
                        }
                        else
                        { // continue with this recipient's checks
                            addRecipType(recip_3.getRecipientType());
                            if (hlpTraceDataType > traceDataType)
                                traceDataType = hlpTraceDataType;
                        }
                        // Handle rest of recipients in vector
                        for (int i = recipCount-3-1; i >= 0; i--)
                        {
                            hlpRecip = (IJarmDataRecipient)recipVector.elementAt( i);
                            hlpTraceDataType = hlpRecip.getDataType();
                            if ((hlpTraceDataType > maxTraceDataType) ||
                                    (checkRecipType(hlpRecip.getRecipientType())) ||
                                    ((hlpRecip.getDoCheck()) &&
                                    (!hlpRecip.isTraceOn( userName, reqName, duration, outData))))
                            { // Don't do more checks for this recipient
                                // Only rejected vector entries are removed here, and they are
                                // counted so recipCount can be lowered. Rejected recip_1 to
                                // recip_3 are nulled but stay counted, which is why
                                // provideTraceData() checks each of them for null.
                                recipVector.removeElementAt( i);
                                vectorDelCount++;
                            }
                            else
                            { // continue with this recipient's checks
                                addRecipType(hlpRecip.getRecipientType());
                                if (hlpTraceDataType > traceDataType)
                                    traceDataType = hlpTraceDataType;
                            }
                        } // End of for loop with loop variable i (further recipients)
                    } // End if for further subscribers
                } // End if of 2. subscriber existence
            } // End if of 1. subscriber existence
            recipCount -= vectorDelCount;
            // The type list only matters within one end-of-request check, so it is cleared for the
            // next call.
            clearRecipType();
        } // End if of begin or end of request (different userName and reqName checks)
        return traceDataType;
    }
    
    
    /**
     * Keeps the first type in recipType and only allocates recipTypeArr when a second type
     * arrives. The array has recipCount slots, which bounds how many types can be added per check.
     */
    private void addRecipType(int recipTypeParam)
    {
        if (recipTypeCount == 0)
        { // first entry, save in local value
            recipType = recipTypeParam;
        }
        else
        { // more as one entry
            if (recipTypeArr == null)
            { // save last local value, too
                // Slot 0 receives the type held so far in recipType, so the array holds every
                // accepted type in the order they were added.
                recipTypeArr = new int[ recipCount];
                recipTypeArr[ 0] = recipType;
            }
            recipTypeArr[ recipTypeCount] = recipTypeParam;
        }
        recipTypeCount++;
    }
    
    
    /**
     * Returns true if the type was already accepted in this check; it reads recipType or
     * recipTypeArr depending on how many entries exist.
     */
    private boolean checkRecipType(int recipTypeParam)
    {
        if (recipTypeCount == 0)
        { // No entry
            return false;    // Not found
        }
        else if (recipTypeCount == 1)
        { // One entry
            return (recipType == recipTypeParam);
        }
        else
        { // Several entries
            for (int i = 0; i < recipTypeCount; i++)
            {
                if (recipTypeArr[ i] == recipTypeParam)
                { // found
                    return true;    // Found
                }
            }
            return false;    // Not found
        }
    }
    
    
    private void clearRecipType()
    {
        recipTypeCount = 0;
        recipTypeArr = null;
    }
    
}

package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.TaskOverview;

/**
 *  This class represent the request object of the cluster global JARM implementation.<br>
 *  Every instance of <code>JarmRequest</code> contains a pointer to its main task.
 */

public class JarmRequest {

  protected String userName;
  protected String reqName;
  protected String reqDescr;
  protected long reqTS;
  protected long reqTime;
  protected long reqCpuTime;
  protected long reqAllocMem;
  protected long reqTransferBytes;
  protected int reqOutData;

  // I need to know if the monitor is on at this moment
  protected boolean monitorIsOn;
  // for requests I need to know trace type at start time
  protected int traceDataType;

  protected String compNetTimeName;
  protected long compNetTime;
  protected String compNetCpuTimeName;
  protected long compNetCpuTime;
  protected String compNetAllocMemName;
  protected long compNetAllocMem;
  protected String compNetTransferBytesName;
  protected long compNetTransferBytes;
  protected String compOutDataName;
  protected long compOutData;

  // a pointer to the runtime task object for this object
  protected JarmTask mainTask;

  // status values
  protected long reqElapsedTS;
  protected int reqStatus;
  protected int reqComp;
  protected int reqCompLevel;
  private long reqCpuTS;
  private long reqAllocMemS;
  private long reqTransferBytesS;
  private boolean active;
  protected boolean overviewDone = false;

  /**
   * Constructor
   * @param taskParam       the runtime task object for this new request.
   * @param userParam   the user name of the new request.
   * @param reqParam    the name of the new request.
   * @param currentTS   the current time stamp.
   * @param startTrace  shows which kind of trace the new request have to do. 
   */
  protected JarmRequest(JarmTask taskParam,
                        String userParam,
                        String reqParam,
                        long currentTS,
                        long elapsedTS,
                        long cpuTS,
                        long allocMemS,
                        long transferBytesS,
                        int startTrace) {
 
    userName = userParam;
    reqName = reqParam;
    mainTask = taskParam;
    reqTS = currentTS;
    reqElapsedTS = elapsedTS;
    reqCpuTS = cpuTS;
    reqAllocMemS = allocMemS;
    reqTransferBytesS = transferBytesS;
    active = true;
    traceDataType = startTrace;
    // Monitoring counts as on when the configured switch is 1, fixed at request start so a later
    // config change does not split one request.
    monitorIsOn = RtConfig.data.initMonitorSwitch == RtConfig.SWITCHON;
    // A request without trace data is always treated as monitored, so it is never left out of the
    // ready list and its task is always freed.
    if( (traceDataType == 0) && (!monitorIsOn) )
      monitorIsOn = true;
 
  }
  /**
   * Stops the request and collects all information about the state of the request
   * at the end.
   * @param retOverview      the flag shows if the internal overview have to be return.
   * @param reqStatusParam   the new status of the request.
   * @param dataLength  the amount of out data of the request.
   * @param reqCompParam     the highest component level.
   * @return the <code>RequestOverview</code> object if overview is demanded.
   */
  protected RequestOverview endRequest( int retOverview,
                                        int reqStatusParam,
                                        int dataLength,
                                        int reqCompParam,
                                        long elapsedTS,
                                        long cpuTS,
                                        long allocMemS,
                                        long transferBytesS,
                                        int compLevel) {
    RequestOverview reqOverview = null;
    int provideTraceData = 0;
    active = false;
    // Each figure is end minus start, e.g. a start stamp of 1000 and an end stamp of 1750 give a
    // request time of 750.
    reqTime = JarmTask.sysMeasure.getDifferenceElapsedTime(reqElapsedTS,elapsedTS);
    reqCpuTime = JarmTask.sysMeasure.getDifferenceCpuTime(reqCpuTS,cpuTS);
    reqAllocMem = JarmTask.sysMeasure.getDifferenceAllocatedMemory(reqAllocMemS,allocMemS);
    reqTransferBytes = JarmTask.sysMeasure.getDifferenceTransferedIO(reqTransferBytesS,transferBytesS);
    reqOutData = dataLength;
    reqComp = reqCompParam;
    reqStatus = reqStatusParam;
    reqCompLevel = compLevel;
    // A null user becomes a single blank so collected data and overviews never carry a null user
    // name.
    if( userName==null )
      userName = " ";
    // Only traced requests ask the task for trace data; a result of 0 means nothing is provided.
    if( traceDataType!=0 )
      provideTraceData = mainTask.checkTrace(false,traceDataType);
    boolean returnOverview = monitorIsOn && retOverview!=0;
    // The overview is built once if either trace data or the caller needs it, and the same object
    // serves both.
    if( provideTraceData!=0 || returnOverview ) {
      reqOverview = getRequestOverview(retOverview,0,provideTraceData);
    }
    if( provideTraceData!=0 )
      mainTask.provideTraceData(reqOverview);
    // The task is freed only when the request was monitored or traced; otherwise it is left as is.
    if( monitorIsOn ) {
      // The collected data is queued before the task is freed.
      ReadyRequestList.putReadyRequestList(new JarmCollectedData(this));
      mainTask.freeTask();
    }
    else {
     if( traceDataType!=0 )
       mainTask.freeTask();
    }
    if( returnOverview ) {
      // Mode 2 returns the overview without task details, though they may have been built for
      // trace data.
      if( retOverview==2 )
        reqOverview.taskOverview = null;
      return reqOverview;
    }
    else
      return null;
  }

  /**
   * Returns the request overview object. This method is only called if needed.
   * The "net" component values are collected on the first call only,
   * everything else is copied immediately.
   *
   * @param retOverview       the need of the server about overview result.
   * @param partnerDataRetType  passed on to the component overview of the task.
   * @param provideTraceData  the flag shows if complete data needs to be provided internally.
   */
  private RequestOverview getRequestOverview(  int retOverview, 
                                               int partnerDataRetType,
                                               int provideTraceData) {
    RequestOverview reqOver = new RequestOverview();
    reqOver.userName = userName;
    reqOver.reqName = reqName;
    reqOver.reqStatus = reqStatus;
    reqOver.reqDescr = reqDescr;
    reqOver.reqTS = reqTS;
    reqOver.reqTSus = reqElapsedTS;
    reqOver.reqTime = reqTime;
    reqOver.reqCpuTime = reqCpuTime;
    reqOver.reqAllocMem = reqAllocMem;
    reqOver.reqTransferBytes = reqTransferBytes;
    reqOver.reqOutData = reqOutData;
    reqOver.reqComp = reqComp;
    reqOver.reqCompLevel = reqCompLevel;
    // Net values and expensive components are computed on the task only once, even if the overview
    // is built more than once.
    if( !overviewDone ) {
      mainTask.compFillNetValues();
      mainTask.getExpensiveComps();
      overviewDone = true;
    }
    reqOver.compNetTime = compNetTime;
    reqOver.compNetTimeName = compNetTimeName;
    reqOver.compNetCpuTime = compNetCpuTime;
    reqOver.compNetCpuTimeName = compNetCpuTimeName;
    reqOver.compNetAllocMem = compNetAllocMem;
    reqOver.compNetAllocMemName = compNetAllocMemName;
    reqOver.compNetTransferBytes = compNetTransferBytes;
    reqOver.compNetTransferBytesName = compNetTransferBytesName;
    reqOver.compOutData = compOutData;
    reqOver.compOutDataName = compOutDataName;
    // Task details are added for overview mode 1 or full trace data (2); otherwise the task list
    // stays null.
    if( (retOverview == 1) || 
        (provideTraceData == 2)) {
      reqOver.taskOverview = new TaskOverview[1];
      // This assignment has no effect.
      reqOver.taskOverview = reqOver.taskOverview;
      reqOver.taskOverview[0]=new TaskOverview();
      reqOver.taskOverview[0].taskName = reqName;
      reqOver.taskOverview[0].taskStatus = reqStatus;
      reqOver.taskOverview[0].taskTS = reqTS;
      reqOver.taskOverview[0].taskTime = reqTime;
      reqOver.taskOverview[0].taskOutData = reqOutData;
      reqOver.taskOverview[0].taskCpuTime = reqCpuTime;
      reqOver.taskOverview[0].taskAllocMem = reqAllocMem;
      reqOver.taskOverview[0].taskTransferBytes = reqTransferBytes;
      reqOver.taskOverview[0].compOverview = mainTask.getCompOverview(partnerDataRetType,provideTraceData==2);
    }
    else {
      reqOver.taskOverview = null;
    }
    return reqOver;
  }

}

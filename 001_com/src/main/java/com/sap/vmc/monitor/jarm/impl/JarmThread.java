package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ApplThreadOverview;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class represent for every thread which use JARM for monitoring or tracing
 *  an element in the <code>JarmThread</code> table.
 *
 *  "dirty" synchronization
 *  -----------------------
 *  The setters don't synchronize. Each of them marks itself with
 *  <code>callActive</code> and counts up <code>callCount</code>, so a reader
 *  repeats its read until no update ran in between.
 */
public class JarmThread {

  /** Hashtable contains JarmThread objects.*/
  protected static Hashtable threadInfo = new Hashtable(200);

/**
 * Removes all inactive threads from the table.
 */
  public static void removeInaciveThreads() {
     // Removing through the table while enumerating its elements depends on Hashtable's
     // enumeration tolerating the change.
     if( threadInfo!=null && !threadInfo.isEmpty() ) {
      Enumeration e = threadInfo.elements();
      while( e.hasMoreElements() ) {
        JarmThread thread=(JarmThread)e.nextElement();
        if( !thread.active )
          threadInfo.remove(thread.myThread);
      }
    }
  }
/**
 * This method collects the overviews of all threads, or returns null if the
 * monitor is off or no thread is known.
 */
  protected static ApplThreadOverview[] getApplThreads() {
    // Returns null when the monitor switch is 0, even if threads are known.
    if( RtConfig.data.initMonitorSwitch == RtConfig.SWITCHOFF )
      return null;
    if( threadInfo!=null && !threadInfo.isEmpty() ) {
      ApplThreadOverview[] result=new ApplThreadOverview[threadInfo.size()];
      Enumeration e = threadInfo.elements();
      int idx=0;
      while( e.hasMoreElements() ) {
        result[idx++]=((JarmThread)e.nextElement()).getApplThread();
      }
      // The first overview serves as the comparator for sorting all of them.
      Arrays.sort(result, result[0]);
      return result;
    }
    else {
      return null;
    }
  }

  //references to main thread data
  protected Thread myThread;
  protected String threadName;
  protected JarmTask jarmTask;
  protected long firstTaskTS;
  //own thread data
  private boolean active;
  private boolean foreignCompActive;
  protected String userName;
  protected String reqName;
  private String taskName;
  private String compName;
  private String action;
  private long sumTaskTime ;
  private long reqTS;
  private long taskTS;
  private long compTS;
  private long callCount;
  private boolean callActive;

  protected JarmThread() {

  }
/**
 * This method sets the synchronization values for new request.
 *
 */
  protected void startRequest(JarmTask task, String userNameParam, String reqNameParam, long currentTS) {
    // Every setter raises callActive first and bumps callCount last, so a reader can see that an
    // update overlapped its read.
    callActive = true;
    active = true;
    foreignCompActive = false;
    jarmTask = task;
    userName = userNameParam;
    reqName = reqNameParam;
    taskName = reqNameParam;
    compName = " ";
    action = " ";
    compTS = currentTS;
    taskTS = currentTS;
    reqTS = currentTS;
    callCount++;
    callActive = false;
  }
/**
 * This method sets the synchronization values for request end.
 *
 */
  protected void endRequest(long currentTS) {
    callActive = true;
    active = false;
    foreignCompActive = false;
    // Time of the ending request is added to the running total before the timestamps are cleared.
    sumTaskTime = sumTaskTime + JarmTask.sysMeasure.getDifferenceElapsedTime(taskTS,currentTS);
    jarmTask = null;
    action = null;
    compName = null;
    taskName = null;
    reqName = null;
    userName = null;
    compTS = 0;
    taskTS = 0;
    reqTS = 0;
    callCount++;
    callActive = false;
  }
/**
 * This method sets the new component level.
 *
 */
  protected void startComponent(String compNameParam, boolean foreign, long currentTS) {
    callActive = true;
    compTS = currentTS;
    foreignCompActive = foreign;
    compName = compNameParam;
    action = " ";
    callCount++;
    callActive = false;
  }
/**
 * This method restores the parent component level.
 *
 */
  protected void endComponent(String parentCompName, boolean parentForeignComp, long parentCompTS) {
    callActive = true;
    compTS = parentCompTS;
    compName = parentCompName;
    foreignCompActive = parentForeignComp;
    action = " ";
    callCount++;
    callActive = false;
  }
/**
 * This method sets the new action name in current component.
 *
 */
  protected void compAction(String paramCompName,String paramAction) {
    callActive = true;
    compName = paramCompName;
    action = paramAction;
    callCount++;
    callActive = false;
  }
/**
 * This method sets the user name.
 *
 */
  protected void setUser(String paramUserName) {
    callActive = true;
    userName = paramUserName;
    callCount++;
    callActive = false;
  }
/**
 * This method returns a consistent overview of the thread, or an overview
 * marked inactive.
 *
 */
  protected ApplThreadOverview getApplThread() {
    ApplThreadOverview applOverview = new ApplThreadOverview();
    // Inactive threads skip the retry loop and report only name, first task time and summed time.
    if( !active ) {
      applOverview.myThread = myThread;
      applOverview.threadName = threadName;
      applOverview.firstTaskTS = firstTaskTS;
      applOverview.sumTaskTime = sumTaskTime;
      applOverview.active = false;
      applOverview.action = null;
      applOverview.compName = null;
      applOverview.taskName = null;
      applOverview.reqName = null;
      applOverview.userName = null;
      applOverview.compTime = 0;
      applOverview.taskTime = 0;
      applOverview.reqTime = 0;
    }
    else {
      long currentTS;
      long hlpCallCount;
      boolean ready=false;
      do {
        // A copy counts only if no setter was running at the start and none ran to completion
        // during it; otherwise it retries.
        if( !callActive ) {
          currentTS = JarmTask.sysMeasure.getElapsedTime();
          hlpCallCount = callCount;
          applOverview.myThread = myThread;
          applOverview.threadName = threadName;

          applOverview.active = active;
          if( userName!=null )
            applOverview.userName = userName;
          else
            applOverview.userName = " ";
          applOverview.reqName = reqName;
          applOverview.taskName = taskName;
          applOverview.compName = compName;
          applOverview.action = action;
          applOverview.firstTaskTS = firstTaskTS;
          applOverview.reqTime = JarmTask.sysMeasure.getDifferenceElapsedTime(reqTS,currentTS);
          applOverview.taskTime = JarmTask.sysMeasure.getDifferenceElapsedTime(taskTS,currentTS);
          applOverview.compTime = JarmTask.sysMeasure.getDifferenceElapsedTime(compTS,currentTS);
          // The running total includes the current request's elapsed time so far.
          applOverview.sumTaskTime = sumTaskTime+applOverview.reqTime;
          ready = (!callActive && hlpCallCount==callCount);
        }
        if( !ready )
          try {
            // Waits 5 ms between attempts; an interrupt is ignored and the loop keeps retrying.
            Thread.sleep(5);
          } catch( InterruptedException e) {
          }
      } while( !ready );
    }
    return applOverview;
  }

}

/*
 * Keeps one request monitor per application thread and records the request's nested components,
 * timings and trace recipients. getRequestMonitor looks the current thread up in the shared
 * threadInfo table and returns its existing TaskMonitor, a new one, or the shared dummy when no
 * monitor is started. A new monitor registers the thread's ApplThreadMonitor, then
 * privStartRequest sets up timers, the ReqMonitor, the component level and partner listeners.
 * Component calls build a linked list of pooled CompSingleMonitor elements, and endRequest closes
 * it and hands the result to ReqMonitor. Once status leaves STATESTARTED, each IMonitor call takes
 * its default branch, which logs at most one warning per monitor.
 */
package com.sap.util.monitor.jarm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TaskMonitor implements IMonitor
{
	/**
	 * Read without a lock on the hot path; setStartupProperties re-checks it under the class lock,
	 * so the properties are loaded once.
	 */
	private static boolean firstCallDone = false;
  /**
   * Maps each Thread to its ApplThreadMonitor. Entries are added in the constructor and removed
   * only by removeThread.
   */
  private static Hashtable threadInfo = new Hashtable(ConfMonitor.initThreadNum);
  /**
   * Shared monitor returned whenever no real request is started, so callers never receive null.
   */
  private static DummyMonitor dummyMonitor = new DummyMonitor();
  
  // task monitor data
  protected int status;  // status of this task monitor - 0 .. 4
  /**
   * Value 1 makes informPartners use partner and partnerObj; any other count makes it use the two
   * lists, which are walked by the same index.
   */
  protected int partnersSize;           // size of partner list (0 / 1 / n)
  protected PartnerItem partner;        // if only one partner: its PartnerItem object
  protected ArrayList partnersList; 		// if > one partner: ArrayList of PartnerItem objects
  /**
   * Object returned by the listener's startRequest; it is handed back to that listener on later
   * events and dropped at endRequest.
   */
  private Object partnerObj;              // if only one partner: its request monitor object
  private ArrayList partnersObjList;      // if > one partner: ArrayList of partner's request monitor objects
  /**
   * The first three recipients sit in recip_1 to recip_3, and any further ones sit in recipVector
   * at indices 0 to recipCount - 4.
   */
  protected int recipCount; // number of data recipients
  protected IJarmDataRecipient recip_1;   // data recipient 1
  protected IJarmDataRecipient recip_2;   // data recipient 2
  protected IJarmDataRecipient recip_3;   // data recipient 3
  protected Vector recipVector;         // further data recipients
  protected IPerfMeasurement perfMeasure; // supports different timer
  protected String reqNameLocal;          // request name - used in case of error

  // recipient type checking
  private int recipTypeCount;  // number of used data recipients
  /**
   * With a single accepted type only recipType is used; recipTypeArr is allocated once a second
   * type arrives.
   */
  private int recipType;       // use if there is only one type for recipients
  private int[] recipTypeArr;  // use if there are different type for recipients

  private ReqMonitor reqMonitor;
  private TaskMonitor parentTaskMonitor;
  /**
   * Set once in endRequest from the component count and the completeness of the component list.
   */
  private int taskEndStatus;
  /**
   * Raw names, possibly null, kept for checkTrace(true), which runs before reqMonitor exists.
   */
  private String origUserName;
  private String origReqName;

  /**
   * Number of components started in this request, compared against the low and high limits from
   * ConfMonitor.
   */
  private int compCount;
  /**
   * Head of a doubly linked list (pred/succ) of components in start order; lastCompElem is its
   * tail, currCompElem the component that is currently open, and lastMainComp the tail of a second
   * chain through nextMainComp.
   */
  private CompSingleMonitor firstCompElem;
  private CompSingleMonitor lastCompElem;
  private CompSingleMonitor currCompElem;
  private CompSingleMonitor lastMainComp;
  private ApplThreadMonitor applThread;
  /**
   * Decides whether endComponent keeps the caller's property object. It is set from the "set"
   * switch at start and in updComponents, but from the "get" switch in getCompOverview.
   */
  private boolean compPropSwitchOn;
  /**
   * The overloads that take a level ignore a call whose level is higher than this value.
   */
  private int compMonitorLevel;
  /**
   * Limits the "request already ended" warning to the first late call on this monitor.
   */
  private boolean reqEndOutput;

  /**
   * Runs only from getRequestMonitor, which passes the current thread and that thread's existing
   * ApplThreadMonitor, or null if the thread has none.
   */
  private TaskMonitor(String userName, String reqName, IPerfMeasurement perfMeasurement, PerfMeasurementStruct perfMeasurementValues, Thread myThreadParam, ApplThreadMonitor applThreadParam)
  {
  	// Kept before null is replaced by " ", because checkTrace(true) must pass the caller's real
  	// values to the recipients.
  	origUserName = userName;
  	origReqName = reqName;

  	if (reqName == null)
  		reqName = " ";
  	
  	// checkTrace is asked only when tracing is switched on. A true answer starts the request even
  	// when monitoring itself is off.
  	boolean startTrace = false;
  	if (ConfMonitor.initTraceSwitch == ConfMonitor.SWITCHON)
  		startTrace = checkTrace(true);
  	
    if (ConfMonitor.initMonitorSwitch == ConfMonitor.SWITCHON || startTrace)
    {    
      // First request on this thread: the thread entry is created and put into threadInfo before
      // the request starts, so later lookups find it.
      if (applThreadParam == null)
      {
        applThread = new ApplThreadMonitor();
        threadInfo.put(myThreadParam, applThread);
        applThread.myThread = myThreadParam;
        applThread.threadName = myThreadParam.getName();
        if (applThread.threadName == null)
          applThread.threadName = " ";
        // The caller's time is used only when both measurement arguments are given; otherwise the
        // wall clock is read.
        if (perfMeasurement != null && perfMeasurementValues != null)
		  		applThread.firstTaskTS = perfMeasurementValues.currentTime;
        else
        	applThread.firstTaskTS = System.currentTimeMillis();
      }
      else
      {
        // If this thread's previous monitor is still started, its components go back to the
        // thread's pool and the thread-level request is ended. It is then marked STATEREMOVE
        // without passing through ReqMonitor.endRequest.
        applThread = applThreadParam;
        if (applThread.myMonitor != null)
        {
          switch (applThread.myMonitor.status)
          {
            case ConfMonitor.STATESTARTED:
              TaskMonitor hlpMon;

              hlpMon = applThread.myMonitor;

              // Task still exists. Put all elements to the reusable list, end the task
              // and put it to status 4.
              hlpMon.applThread.putCompElemList(hlpMon.firstCompElem);
              hlpMon.applThread.endRequest(hlpMon.perfMeasure.getElapsedTime());
              hlpMon.status = ConfMonitor.STATEREMOVE;
              break;

            default:
              break;
          }
        }
      }
      // Skipped when both switches are off and no trace is requested. reqMonitor then stays null
      // and getRequestMonitor hands out the dummy instead.
      privStartRequest(userName, reqName, perfMeasurement, perfMeasurementValues, startTrace);
    }
  }

  public static IMonitor getRequestMonitor(String userName, String reqName)
  {
  	return getRequestMonitor(userName, reqName, null, null);
  }
  
	/**
	 * A thread that already has a monitor gets it back. In that case reqName is ignored and
	 * userName is only filled in if none was set.
	 */
	public static IMonitor getRequestMonitor(String userName, String reqName, IPerfMeasurement perfMeasurement, PerfMeasurementStruct perfMeasurementValues)
	{
  	TaskMonitor myMonitor = null;
    ApplThreadMonitor applThreadObj;

    // load startup properties on first call
    if (!firstCallDone)
      setStartupProperties();
    
    Thread myThread = Thread.currentThread();

	  // Keying by the current Thread is what ties each monitor to the thread that created it.
	  applThreadObj = (ApplThreadMonitor) threadInfo.get(myThread);
    if (applThreadObj != null)
    {
    	myMonitor = applThreadObj.myMonitor;

      if (myMonitor != null)
      {
      	if (userName != null && myMonitor.reqMonitor.userName == null)
      	{	
	  		  myMonitor.reqMonitor.userName = userName;
	  			applThreadObj.setUser(userName);
      	}
      
        return myMonitor;
      }
    }

  	// Custom measurement is accepted only if both arguments are given and perfMeasurement is the
  	// same instance as PerfMeasurement.getPerfMeasurement(). For example, (pm, null) or a foreign
  	// timer returns the dummy.
  	if ((ConfMonitor.initMonitorSwitch == ConfMonitor.SWITCHON || ConfMonitor.initTraceSwitch == ConfMonitor.SWITCHON) &&
    			((perfMeasurement == null && perfMeasurementValues == null) ||
    		   (perfMeasurement != null && perfMeasurementValues != null && perfMeasurement == PerfMeasurement.getPerfMeasurement())))    					         
  	{
		  myMonitor = new TaskMonitor(userName, reqName, perfMeasurement, perfMeasurementValues, myThread, applThreadObj);
		  // reqMonitor is null when the constructor did not start the request.
		  if (myMonitor.reqMonitor != null)
		    return myMonitor;
  	}   

    return dummyMonitor;    		       
  }

  /**
   * Links every registered ApplThreadMonitor through nextAppl into one list, in the table's
   * enumeration order. Returns null when monitoring is switched off or no thread is registered.
   */
  protected static ApplThreadMonitor getApplThreadList()
  {
  	ApplThreadMonitor headAppl = null;
  	ApplThreadMonitor hlpAppl = null;
  	ApplThreadMonitor newAppl = null;

      // load startup properties on first call
    if (!firstCallDone)
      setStartupProperties();
                            
    if (ConfMonitor.initMonitorSwitch == ConfMonitor.SWITCHOFF)
    	return null;
    
    if (threadInfo == null)
    	return null;
    
	  Enumeration enumeration = threadInfo.elements();
    while (enumeration.hasMoreElements())
    {
      newAppl = (ApplThreadMonitor) enumeration.nextElement();
      // The first element becomes the head; each later one is appended after hlpAppl, the running
      // tail.
      if (headAppl == null)
      {
        headAppl = newAppl;
        hlpAppl = newAppl;
      }
      else
      {
        hlpAppl.nextAppl = newAppl;
        hlpAppl = newAppl;
      } 
    }

    // newAppl is the last element here. Clearing its link stops the list from running on through a
    // link left by an earlier call.
    if (headAppl != null)
      newAppl.nextAppl = null;

    return headAppl;
  }

  /**
   * Frees the thread's active request and always drops the thread's entry, even when it had no
   * monitor.
   */
  protected static void removeThread(Thread oldThread)
  {
    TaskMonitor activeTask;
    ApplThreadMonitor applThreadObj = (ApplThreadMonitor) threadInfo.get(oldThread);

    if (applThreadObj != null)
    {
    	if (applThreadObj.myMonitor != null)
      {
		    // Locking on the thread object excludes other code that locks the same thread.
		    // myMonitor is read again inside the lock in case it changed.
		    synchronized (oldThread)
		    {
		      activeTask = applThreadObj.myMonitor;
		      if (activeTask != null)
		      {	
		      	// With a ReqMonitor the request is freed through it; without one only the task's
		      	// own references and pooled components are released.
		      	if (activeTask.reqMonitor != null)
		      		activeTask.reqMonitor.freeRequest(1);
		      	else
		          activeTask.freeTask();
		        applThreadObj.myMonitor = null;
		      }
		    }
      }
    }
    threadInfo.remove(oldThread);
  }

  /**
   * Double-checked: concurrent first callers wait here, and only the first one loads the
   * properties.
   */
  private static synchronized void setStartupProperties()
  {
    if (!firstCallDone)
    {
      ConfMonitor.setPropertiesInternal();
      firstCallDone = true;
    }
  }

  // IMonitor methods
	public void endRequest(String reqName)
  {    
  	// -1 stands for "no data length given"; every endRequest overload funnels into the
  	// four-argument form.
  	endRequest(ConfMonitor.REQOVERVIEWNONE, reqName, -1);
  }

  public void endRequest(String reqName, int dataLength)
  {    
  	endRequest(ConfMonitor.REQOVERVIEWNONE, reqName, dataLength);
  }

  public RequestOverview endRequest(int retOverview, String reqName)
  {    
  	return endRequest(retOverview, reqName, -1);
  }
  
  /**
   * Ends the request at most once. It returns null when the request was not started, when the call
   * comes from the wrong thread, or when the name does not match.
   */
  public RequestOverview endRequest(int retOverview, String reqName, int dataLength)
  {    
    RequestOverviewExt reqOverviewExt;
    long currentTS;
    long currentElapsedTS;
    long currentCpuTS;
    Thread locThread;
    boolean reqComplete;

  	switch (status)
  	{
  		case ConfMonitor.STATESTARTED:
  			{
  				if (reqName == null)
  					reqName = " ";
  				
  				if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
  				{
		  	  	// check if endRequest() is in the same thread as startRequest()
		    		locThread = Thread.currentThread();
		    		// A call from another thread is logged and rejected without ending the
		    		// request.
		    		if (locThread != applThread.myThread)
		    		{
		    			ConfMonitor.logWriteError(ConfMonitor.LOGLEVELBASIC, "Instrumentation Error: endRequest() in thread " +
		    			locThread.getName() + " but request object in thread " + applThread.threadName, 
		    			"Request name: " + reqNameLocal + " endRequest name: " + reqName);
							return null;
		    		}
  				}
    
				  // A mismatched name is ignored while the request is still small. For example,
				  // with a low limit of 100, ending "B" on request "A" after 5 components returns
				  // null, while after 150 components it ends the request anyway.
				  if (reqNameLocal.compareTo(reqName) != 0)
				  {
				    if (compCount < ConfMonitor.initMaxReqCompLow)
				      return null;
				  }

			  	// Times are read before components and partners are closed, so the closing work is
			  	// not counted in the request's times.
			  	currentTS = System.currentTimeMillis();
          currentElapsedTS = perfMeasure.getElapsedTime();
          currentCpuTS = perfMeasure.getCpuTime();

			  	// With no components the request counts as complete; otherwise the list reports
			  	// whether any component is still open.
			  	if (firstCompElem != null)
			  		reqComplete = firstCompElem.endRequest();
			  	else
			  		reqComplete = true;
			  	
				  // Partners get ENDREQUEST with their own objects, and all partner references are
				  // then dropped.
				  if (partnersSize > 0)
			  	{
		        informPartners(ConfMonitor.ENDREQUEST, reqName, null, false);
					  partner = null;
					  partnerObj = null;
					  partnersObjList = null;
					  partnersList = null;
					}
	
			  	// The status is switched before the thread and ReqMonitor are told, so any call
			  	// that reaches this monitor afterwards takes the default branch.
			  	status = ConfMonitor.STATEENDED;
			  	applThread.endRequest(currentElapsedTS);
			  	
			  	// The checks run in priority order. For example, with limits low = 500 and high =
			  	// 1000, 600 components give REQCOMPTOOMANYLOW even if some component is still
			  	// open.
			  	if (compCount >= ConfMonitor.initMaxReqCompHigh)
			    	taskEndStatus = ConfMonitor.REQCOMPTOOMANYHIGH;
			    else if (compCount >= ConfMonitor.initMaxReqCompLow)
			    	taskEndStatus = ConfMonitor.REQCOMPTOOMANYLOW;
			    else if (reqComplete == false)
			    	taskEndStatus = ConfMonitor.REQCOMPNOTCLOSED;
			    else
			    	taskEndStatus = ConfMonitor.REQOK;
			    
			    if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
					{
				    if (taskEndStatus == ConfMonitor.REQCOMPTOOMANYLOW || taskEndStatus == ConfMonitor.REQCOMPTOOMANYHIGH)
		  				ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: endRequest() issued  because the number of components was too high.",
		  				                      "Request name: " + reqNameLocal + " endRequest name: " + reqName);	
		  		}
	  	
		  		// ReqMonitor builds the extended overview, and the copy keeps only what
		  		// retOverview asks for; the void overloads pass REQOVERVIEWNONE.
		  		reqOverviewExt = reqMonitor.endRequest(retOverview, taskEndStatus, dataLength, compCount, currentTS, currentElapsedTS, currentCpuTS, compMonitorLevel);
				  return ReqMonitor.copyReqOverviewExtToReqOverview(retOverview, reqOverviewExt);
				}	
			
			// Covers every status other than started, including a monitor whose constructor never
			// started it.
			default:
			  if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
			  {	
				  if (reqEndOutput == false)
				  {
						reqEndOutput = true;
						ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: endRequest() issued,  but request already ended.", 
														"Check instrumentation or maybe request was ended  because the number of components was too high.", 
														"Request name: " + reqNameLocal + " endRequest name: " + reqName);
  				}
  			}		
  	}

  	return null;
  }

  
  public void startComponent(String compName)
  {  
  	if (compName == null)
  		compName = " ";
  	
    privStartComponent(compName, false);
  }

  public void startComponent(int compLevel, String compName)
  {  
  	// Calls above the current component level are dropped before the name is even checked.
  	if (compLevel > compMonitorLevel)
  	  return;
  	
    if (compName == null)
     	compName = " ";

    privStartComponent(compName, false);
  }

  public void endComponent(String compName)
  {  
  	if (compName == null)
  		compName = " ";
  	
    // -1 means no data length and null means no component properties.
    privEndComponent(compName, false, -1, null);
  }
  
  public void endComponent(String compName, int dataLength)
  {  
  	if (compName == null)
  		compName = " ";
  	
    privEndComponent(compName, false, dataLength, null);
  }

  public void endComponent(String compName, Object compProps)
  {  
  	if (compName == null)
  		compName = " ";
  	
    privEndComponent(compName, false, -1, compProps);
  }

  public void endComponent(String compName, int dataLength, Object compProps)
  {  
  	if (compName == null)
  		compName = " ";
  	
    privEndComponent(compName, false, dataLength, compProps);
  }

  public void endComponent(int compLevel, String compName)
  {  
  	if (compLevel > compMonitorLevel)
  	  return;
  	
    if (compName == null)
     	compName = " ";
    
    privEndComponent(compName, false, -1, null);
  }

  public void endComponent(int compLevel, String compName, int dataLength)
  {  
  	if (compLevel > compMonitorLevel)
  	  return;
  	
    if (compName == null)
     	compName = " ";
    
    privEndComponent(compName, false, dataLength, null);
  }

  public void endComponent(int compLevel, String compName, Object compProps)
  {  
  	if (compLevel > compMonitorLevel)
  	  return;
  	
    if (compName == null)
     	compName = " ";
    
    privEndComponent(compName, false, -1, compProps);
  }

  public void endComponent(int compLevel, String compName, int dataLength, Object compProps)
  {  
  	if (compLevel > compMonitorLevel)
  	  return;
  	
    if (compName == null)
     	compName = " ";
    
    privEndComponent(compName, false, dataLength, compProps);
  }

  /**
   * Records an action on the thread-level monitor and, when tracing, also on a component.
   */
  public void compAction(String compName, String action)
  {  
    CompSingleMonitor actCompElem;

    // " " replaces null for the thread-level call, the lookup and the log text, but addAction
    // still receives the caller's original arguments.
    String hlpCompName = compName != null ? compName : " ";
    String hlpAction = action != null ? action : " ";

    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // check for correct thread when instrument. checking wanted
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
        {
  	  		Thread locThread = Thread.currentThread();
  			  if (locThread != applThread.myThread)
  			  {
  			    ConfMonitor.logWriteError(ConfMonitor.LOGLEVELBASIC, "Instrumentation Error: compAction() in thread " +
  				 	  	  locThread.getName() + " but request object in thread " + applThread.threadName, 
  				 		  "Request name: " + reqNameLocal + " Component name: " + hlpCompName + " Action: " + hlpAction);
  				  return;
  			  }
        }
        
        applThread.compAction(hlpCompName, hlpAction);
        // Per-component actions are stored only for traced requests.
        if (reqMonitor.traceIsOn == true)
        {
      	  if (currCompElem != null)
      	  {
            // The action goes to the matching component found from the current one, and falls back
            // to the current component itself.
            actCompElem = currCompElem.findComponent(hlpCompName);
            if (actCompElem != null)
	            actCompElem.addAction(compName, action);
            else 
              currCompElem.addAction(compName, action);
      	  }  
        }
        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
	  	    {
	   		    reqEndOutput = true;
  				  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: compAction() issued,  but request already ended.", 
  						"Check instrumentation or maybe request was ended  because the number of components was too high.", 
  						"Request name: " + reqNameLocal + " Component name: " + hlpCompName + " Action: " + hlpAction);
  			  }
	      }  			
    }
  }

  /**
   * Filtered by level like startComponent, then handled as the unlevelled call.
   */
  public void compAction(int compLevel, String compName, String action)
  {  
  	if (compLevel > compMonitorLevel)
  	  return;
  	
  	this.compAction(compName, action);
  }
  
  public boolean isJarmActiveForRequest()
  {
    // True only while the request is started; any other status answers false after the one-time
    // warning.
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        return true;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: isJarmActiveForRequest() issued,  but request already ended.", 
    		  			"Check instrumentation or maybe request was ended  because the number of components was too high.", 
    		  			"Request name: " + reqNameLocal);
			  	}
				}			
        return false;
    }
  }
  
  public boolean getMonitorSwitch()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // After the end these getters return sentinels: false, -1 or " ".
        return reqMonitor.monitorIsOn;
  
      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getMonitorSwitch() issued,  but request already ended.", 
  					        "Check instrumentation or maybe request was ended  because the number of components was too high.", 
                  "Request name: " + reqNameLocal);
			  	}
  		  }			
        return false;
    }
    
  }
  
  public boolean getTraceSwitch()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        return reqMonitor.traceIsOn;
 
      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getTraceSwitch() issued,  but request already ended.", 
  				  		"Check instrumentation or maybe request was ended  because the number of components was too high.", 
  				  		"Request name: " + reqNameLocal);
			  	}
  		  }			
        return false;
    }
    
  }
  
  public int getComponentLevel()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        return compMonitorLevel;
  
      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getComponentLevel() issued,  but request already ended.", 
    						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
    						    "Request name: " + reqNameLocal);
			  	}
  		  }			
        return -1;
    }
    
  }
  
  public String getUser()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // " " is returned in place of a null user so callers never see null.
        if (reqMonitor.userName != null)
          return reqMonitor.userName;
        else
          return " ";

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getUser() issued,  but request already ended.", 
    						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
    						    "Request name: " + reqNameLocal);
			  	}
  		  }			
        return " ";
    }
  }
  
  public String getReqName()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        if (reqMonitor.reqName != null)
          return reqMonitor.reqName;
        else
          return " ";
 
      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
      			reqEndOutput = true;
      			ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getReqName() issued,  but request already ended.", 
      						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
      						    "Request name: " + reqNameLocal);
			  	}
  		  }			
        return " ";
    }
  }
  
  public long getReqTS()
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        return reqMonitor.reqTS;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
     			  reqEndOutput = true;
      			ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: getReqTS() issued,  but request already ended.", 
      						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
      						    "Request name: " + reqNameLocal);
			  	}
  		  }			
        return -1;
    }
  }
   
  /**
   * The first non-null user wins; later names are ignored silently, and the name is passed to the
   * thread-level monitor as well.
   */
  public void setUser(String userName)
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        if (userName != null)
        {
        	if (reqMonitor.userName == null)
        	{	
	  		    reqMonitor.userName = userName;
	  			  applThread.setUser(userName);
        	}
	     	}

        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
      			reqEndOutput = true;
      			if (userName == null)
      			  userName = " ";
      			ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: setUser() issued,  but request already ended.", 
      						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
      						    "Request name: " + reqNameLocal + " User name: " + userName);
			  	}
  		  }			
        break;
    }
  }

  public void setDescription(String descr)
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // Only the first description is kept, but a null description leaves the slot open for a
        // later call.
        if (reqMonitor.reqDescr == null)
          reqMonitor.reqDescr = descr;
 
        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
      			reqEndOutput = true;
      			if (descr == null)
      			  descr = " ";
      			ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: setDescription() issued,  but request already ended.", 
      						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
      						    "Request name: " + reqNameLocal + " Description: " + descr);
			  	}
  		  }			
        break;
    }
  }
  
  public void setComponentLevel(int compLevel)
  {
    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // only if there is no component yet
        if (firstCompElem == null)
          compMonitorLevel = compLevel;
  
        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
      			reqEndOutput = true;
      			ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: setComponentLevel() issued,  but request already ended.", 
      						    "Check instrumentation or maybe request was ended  because the number of components was too high.", 
      						    "Request name: " + reqNameLocal + " Component level: " + compLevel);
			  	}
  		  }			
        break;
    }
  }

	// not part of IMonitor
	protected int updComponents()
	{
  	CompSingleMonitor compSingle;
  	int i;
    compSingle = firstCompElem;
    
    // The switch is re-read from the "set" property here, replacing the value used while
    // components were ended.
    for (compPropSwitchOn = ConfMonitor.initCompPropSetSwitch == ConfMonitor.SWITCHON ? true : false, i = 0; i < compCount; i++)
    {
    	CompMonitor.updComponent(compSingle, compPropSwitchOn);
      compSingle = compSingle.succ;
    }				

		status = ConfMonitor.STATECONDENSED;
    return compCount;
  }

	// not part of IMonitor
	protected void freeTask()
	{
		reqMonitor = null;
		parentTaskMonitor = null;
		if (applThread != null)
		{
		  applThread.putCompElemList(firstCompElem);
		  applThread = null;
		}  
		status = ConfMonitor.STATEREMOVE;
  }
  
	/**
	 * Builds one overview per component in list order. The array has exactly compCount entries,
	 * and null is returned when there are no components.
	 */
	protected CompSingleOverviewExt[] getCompOverview(boolean provideTrace)
	{
  	CompSingleMonitor currComp;
  	CompSingleOverviewExt compOver[] = null;
  	
		if (compCount > 0)
		{
		  compOver = new CompSingleOverviewExt[compCount];
		  compPropSwitchOn = ConfMonitor.initCompPropGetSwitch == ConfMonitor.SWITCHON ? true : false;
		  currComp = firstCompElem;
		  for (int i = 0; i < compCount; i++)
		  {
  	  	compOver[i] = currComp.getCompOverview(compPropSwitchOn, provideTrace);  	
  	  	currComp = currComp.succ;
  	  }
  	  return compOver;
		}
  	
  	compOver = null;
  	return compOver;
	}

	// not part of IMonitor
  protected boolean checkTrace(boolean beginOfRequest)
  {  
  	boolean traceData = false;
  	int vectorDelCount;
  	long duration;
  	int outData;
  	int i;
  	IJarmDataRecipient recipHlp;
  	String userName;
  	String reqName;
  	
  	if (beginOfRequest == true)
  	{
  		userName = origUserName;
  		reqName = origReqName;
  	}
  	else
  	{
  		// At the end of the request, the " " placeholders from start are turned back into null
  		// before the recipients are asked.
  		if (!reqMonitor.userName.equals(" "))
  			userName = reqMonitor.userName;
  		else
  			userName = null;
  		
  		if (!reqMonitor.reqName.equals(" "))
  			reqName = reqMonitor.reqName;
  		else
  			reqName = null;
  	}
  	
  	// The steps below read recipCount, recip_1 to recip_3 and recipVector after this call.
  	ConfMonitor.copyDataRecipients(this);
  	
  	if (beginOfRequest == true)
  	{
  	  // Once a recipient answers true the rest are not asked, but every reference is still cleared
  	  // and recipCount reset. The start check only decides whether to trace; it keeps no
  	  // recipient.
  	  if (recipCount > 0)
  	  {
  			traceData = recip_1.isTraceOn(userName, reqName);
  			recip_1 = null;
  			  	
  	  	if (recipCount > 1)
  	  	{
  				if (traceData == false)
  					traceData = recip_2.isTraceOn(userName, reqName);
  				recip_2 = null;
  				
  		  	if (recipCount > 2)
  		  	{
  					if (traceData == false)
  						traceData = recip_3.isTraceOn(userName, reqName);
  					recip_3 = null;
  					
  					// Indices run from recipCount - 4 down to 0, so removing an element never
  					// shifts one that has not been visited yet.
  					for (i = (recipCount - 3) - 1; i >= 0; i--)
  					{
  						if (traceData == false)
  							traceData = ((IJarmDataRecipient) recipVector.elementAt(i)).isTraceOn(userName, reqName);
  							
  						recipVector.removeElementAt(i);
  					} 	
  		  	}
  	  	}
  	  }
  	  
  	  recipCount = 0;
  	}
  	else
  	{	
  	  // Duration and output size let each recipient decide based on how the request actually went.
  	  duration = reqMonitor.reqTime;
  	  outData = reqMonitor.reqOutData;
  	  vectorDelCount = 0;
  	  	
		  if (recipCount > 0)
			{
				if (recip_1.isTraceOn(userName, reqName, duration, outData))
				{	
					addRecipType(recip_1.getRecipientType());
					traceData = true;
				}	
				else
  			  recip_1 = null;
  			
	  		if (recipCount > 1)
  			{
  				// Short-circuit: a recipient whose type is already taken is dropped without being
  				// asked, so each type is notified at most once.
  				if (!checkRecipType(recip_2.getRecipientType()) && recip_2.isTraceOn(userName, reqName, duration, outData))
  				{
						addRecipType(recip_2.getRecipientType());
						traceData = true;
  				}	
  				else
  					recip_2 = null;
  				
  				if (recipCount > 2)
  		  	{
  		  		if (!checkRecipType(recip_3.getRecipientType()) && recip_3.isTraceOn(userName, reqName, duration, outData))
  					{	
  						addRecipType(recip_3.getRecipientType());
  						traceData = true;
  					}	
  					else
  						recip_3 = null;
  					
  					for (i = (recipCount - 3) - 1; i >= 0; i--)
  					{
  						recipHlp = (IJarmDataRecipient) recipVector.elementAt(i);
  						if (!checkRecipType(recipHlp.getRecipientType()) && recipHlp.isTraceOn(userName, reqName, duration, outData))
  						{	
  							addRecipType(recipHlp.getRecipientType());
  							traceData = true;
  						}	
  						else
  						{	
  							recipVector.removeElementAt(i);
  							vectorDelCount++;
  						}	
  					} 	
  		  	}
  	  	}
  	  	// Only vector removals lower the count; rejected fixed slots are just set to null. For
  	  	// example, with 5 recipients where recip_2 and vector index 1 are rejected, the count
  	  	// becomes 4, and recip_1, recip_3 and vector index 0 remain.
  	  	recipCount -= vectorDelCount;
			}	
			// Clears the types so the next check starts empty.
			clearRecipType();
  	}
   		 	
 	return traceData;
  }

	// not part of IMonitor
  protected void provideTraceData(RequestOverviewExt reqOverview)
  {
  	int i;
  	
  	if (recipCount > 0)
  	{
  		// Fixed slots may have been nulled by checkTrace, but vector entries need no null check
  		// because rejected ones were removed.
  		if (recip_1 != null)
  	  {
  			recip_1.notifyAtRequestEnd(reqOverview);
  			recip_1 = null;
  	  }
  	  
  	  if (recipCount > 1)
  	  {
  	  	if (recip_2 != null)
  			{
  				recip_2.notifyAtRequestEnd(reqOverview);
  				recip_2 = null;
  	  	}
  	  	
  	  	if (recipCount > 2)
  	  	{
  	  		if (recip_3 != null)
  				{
  					recip_3.notifyAtRequestEnd(reqOverview);
  					recip_3 = null;
  	  		}  				
  				
  				for (i = (recipCount - 3) - 1; i >= 0; i--)
  				{
  	  			((IJarmDataRecipient) recipVector.elementAt(i)).notifyAtRequestEnd(reqOverview);
  	  			recipVector.removeElementAt(i);
  	  		} 	
  	  	}
  	  }
  	}
  	
  	recipCount = 0;
  }
  
	// not part of IMonitor
  protected void informPartners(int event, String reqName, String compName, boolean generated)
  {
		switch (event)
		{
			case ConfMonitor.STARTCOMPONENT:
				if (partnersSize == 1)
				{	
  				partner.listener.startComponent(partnerObj, reqName, compName);
  			}
  			else
  			{
  			  for (int i = 0; i < partnersSize; i++)
  			  	((PartnerItem) partnersList.get(i)).listener.startComponent(partnersObjList.get(i), reqName, compName);
  			}			
				break;
				
			case ConfMonitor.ENDCOMPONENT:
				if (partnersSize == 1)
					partner.listener.endComponent(partnerObj, reqName, compName, generated);
				else
  			{
  			  for (int i = 0; i < partnersSize; i++)
  			  	((PartnerItem) partnersList.get(i)).listener.endComponent(partnersObjList.get(i), reqName, compName, generated);
  			}			
				break;
				
			case ConfMonitor.STARTREQUEST:
				if (partnersSize == 1)
					partnerObj = partner.listener.startRequest(this, reqName, 0);
				else
  			{
  			  // Each listener's object is stored at its PartnerItem's index, so later events hand
  			  // every listener its own object.
  			  partnersObjList = new ArrayList(partnersSize);
  			  for (int i = 0; i < partnersSize; i++)
  			  {	
  			  	partnerObj = ((PartnerItem) partnersList.get(i)).listener.startRequest(this, reqName, 0); 
  				  partnersObjList.add(partnerObj);
  			  }
  			}			
				break;
			
			case ConfMonitor.ENDREQUEST:
				if (partnersSize == 1)
					partner.listener.endRequest(partnerObj, reqName);
				else
  			{
  			  for (int i = 0; i < partnersSize; i++)
  					((PartnerItem) partnersList.get(i)).listener.endRequest(partnersObjList.get(i), reqName);
  			}			
				break;
		}
  }

  /**
   * Order matters: the timer and the names are set, then partners are copied and the ReqMonitor is
   * created, then the thread is told, and partners are informed last.
   */
  private void privStartRequest(String userName, String reqName, IPerfMeasurement perfMeasurement, PerfMeasurementStruct perfMeasurementValues, boolean startTrace)
  {
    long currentTS;
    long currentElapsedTS;
    long currentCpuTS;
		
    // Caller-supplied times are used only as a complete set; otherwise all three are read now from
    // the default measurement.
    if (perfMeasurement != null && perfMeasurementValues != null)
    {
      perfMeasure = perfMeasurement;
    	currentTS = perfMeasurementValues.currentTime;
    	currentElapsedTS = perfMeasurementValues.elapsedTime;
    	currentCpuTS = perfMeasurementValues.cpuTime;
    }
    else
    {
      perfMeasure = PerfMeasurement.getPerfMeasurement();
    	currentTS = System.currentTimeMillis();
    	currentElapsedTS = perfMeasure.getElapsedTime();
    	currentCpuTS = perfMeasure.getCpuTime();
    }
    
    reqNameLocal = reqName;
    status = ConfMonitor.STATESTARTED;
    parentTaskMonitor = null;
    
    JarmRegistration.copyPartners(this);
    
    compPropSwitchOn = ConfMonitor.initCompPropSetSwitch == ConfMonitor.SWITCHON ? true : false;
    reqMonitor = new ReqMonitor(this, userName, reqName, currentTS, currentElapsedTS, currentCpuTS, startTrace);
    // The level is chosen as follows: monitoring without trace uses initCompLevel, monitoring with
    // trace uses the larger of the two levels, and without monitoring only the trace level
    // applies. For example, levels 2 and 4 give 4 when traced.
    if (reqMonitor.monitorIsOn == true)
    {
      if (reqMonitor.traceIsOn == false)
        compMonitorLevel = ConfMonitor.initCompLevel;
      else
      {
      	if (ConfMonitor.initCompLevel <= ConfMonitor.initCompTraceLevel)
      	  compMonitorLevel = ConfMonitor.initCompTraceLevel;
      	else
          compMonitorLevel = ConfMonitor.initCompLevel;
      }	
    }
    else	
      compMonitorLevel = ConfMonitor.initCompTraceLevel;
   	 
    applThread.startRequest(this, userName, reqName, currentElapsedTS);

    // inform partner monitors
    if (partnersSize > 0)
      informPartners(ConfMonitor.STARTREQUEST, reqName, null, false);     
  }

  /**
   * Appends a new component taken from the thread's pool at the tail of the list; foreign is
   * passed through to the component and to the thread-level monitor.
   */
  private void privStartComponent(String compName, boolean foreign)
  {
    long currentTS;
    long currentElapsedTS;
    long currentCpuTS;

    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // check for correct thread
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
        {  	  		
        	Thread locThread = Thread.currentThread();
              			
  			  if (locThread != applThread.myThread)
  			  {
  			   ConfMonitor.logWriteError(ConfMonitor.LOGLEVELBASIC, "Instrumentation Error: startComponent() in thread " +
  				 	  	  locThread.getName() + " but request object in thread " + applThread.threadName, 
  				 		  "Request name: " + reqNameLocal + " Component name: " + compName);
  				  return;
  			  }
        }
        
        // At the high limit the whole request is ended instead of adding the component. Later
        // calls then take the default branch.
        if (compCount >= ConfMonitor.initMaxReqCompHigh)
        {
          endRequest(ConfMonitor.REQOVERVIEWNONE, reqNameLocal, -1);
          return;
        }

    		currentTS = System.currentTimeMillis();
        currentElapsedTS = perfMeasure.getElapsedTime();
        currentCpuTS = perfMeasure.getCpuTime();
        
	      // Counted before the element is linked, so compCount already includes the new component.
	      compCount++;
        currCompElem = applThread.getCompElem();      
        currCompElem.pred = lastCompElem;
        currCompElem.succ = null;

        // An empty list gets the element as both head and tail; otherwise it is linked after the
        // old tail.
        if (firstCompElem == null)
          lastCompElem = firstCompElem = currCompElem;
        else	
        {
          lastCompElem.succ = currCompElem;
          lastCompElem = currCompElem;
        }

        // A result of 0 from the component marks it as a main component, which is chained through
        // nextMainComp after the previous one.
        if (lastCompElem.startComponent(this, compName, foreign, currentTS, currentElapsedTS, currentCpuTS) == 0)
        {
      	  if (lastMainComp != null)
            lastMainComp.nextMainComp = lastCompElem;
          lastMainComp = lastCompElem;
        }
      	
        applThread.startComponent(compName, foreign, currentElapsedTS);
        
        // inform partner monitors
        if (partnersSize > 0)
          informPartners(ConfMonitor.STARTCOMPONENT, reqNameLocal, compName, false);
        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: startComponent() issued,  but request already ended.", 
  					        "Check instrumentation or maybe request was ended  because the number of components was too high.", 
                  "Request name: " + reqNameLocal + " Component name: " + compName);
			  	}
  		  }			
        break;
    }
  }

  /**
   * Closes the named component and makes the component returned by the list the current one.
   */
  private void privEndComponent(String compName, boolean foreign, int dataLength, Object compProps)
  {
    long currentTS;
    long currentCpuTS;

    switch (status)
    {
      case ConfMonitor.STATESTARTED:
        // check for correct thread
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
        {  
  	  		Thread locThread = Thread.currentThread();
        			
  			  if (locThread != applThread.myThread)
  			  {
  			   ConfMonitor.logWriteError(ConfMonitor.LOGLEVELBASIC, "Instrumentation Error: endComponent() in thread " +
  				 	  	  locThread.getName() + " but request object in thread " + applThread.threadName, 
  				 		  "Request name: " + reqNameLocal + " Component name: " + compName);
  				  return;
  			  }
        }
      
    		// This is the elapsed-time reading, not the wall clock used in privStartComponent.
    		currentTS = perfMeasure.getElapsedTime();
        currentCpuTS = perfMeasure.getCpuTime();

        // Properties are dropped unless the property switch was on.
        if (compPropSwitchOn == false && compProps != null)
          compProps = null;
        
        if (currCompElem != null)
				  currCompElem = currCompElem.endComponent(compName, dataLength, currentTS, currentCpuTS, compProps);

        // If the now-current component has a parent, the thread-level monitor receives that
        // parent's name, foreign flag and start time; otherwise it receives " ", false and the
        // current time.
        if (currCompElem != null && currCompElem.parentComp != null)
					applThread.endComponent(currCompElem.parentComp.compName, currCompElem.parentComp.foreignComp, currCompElem.parentComp.startElapsedTS);
        else
        {
          // No matching start was found: after the warning, the current element falls back to the
          // tail so later calls still have an anchor, and the thread is not told.
          if (currCompElem == null)
          {	
            if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
  				  	ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: endComponent() issued,  but no corresponding startComponent() found.", 
  			  			"Request name: " + reqNameLocal + " Component name: " + compName);

            currCompElem = lastCompElem;
          }
          else	
            applThread.endComponent(" ", false, currentTS);
        }
          
        break;

      default:
        if (ConfMonitor.initInstrCheck == ConfMonitor.SWITCHON)
	      {  
  	      if (reqEndOutput == false)
			  	{        	
    			  reqEndOutput = true;
    			  ConfMonitor.logWriteWarning(ConfMonitor.LOGLEVELMEDIUM, "Instrumentation Warning: endComponent() issued,  but request already ended.", 
  					        "Check instrumentation or maybe request was ended  because the number of components was too high.", 
          			    "Request name: " + reqNameLocal + " Component name: " + compName);
			  	}
  		  }			
        break;
    }
  }
   
  /**
   * Records an accepted recipient type. The array is sized by recipCount, which bounds the number
   * of types because each accepted recipient adds at most one.
   */
  private void addRecipType(int recipTypeParam)
  {
  	if (recipTypeCount == 0)
  	{	
  		recipType = recipTypeParam;
  	}
  	else
  	{		
  		if (recipTypeArr == null)
  		{	
  		// The first type, held alone in recipType until now, moves into slot 0.
  		recipTypeArr = new int[recipCount];
  		recipTypeArr[0] = recipType;
  		}
  		
  		recipTypeArr[recipTypeCount] = recipTypeParam;
  	}
  	
    recipTypeCount++;
  }
  
  /**
   * Answers whether a type was already accepted during the current checkTrace pass, checking the
   * single field or the array depending on the count.
   */
  private boolean checkRecipType(int recipTypeParam)
  {
    if (recipTypeCount == 0)
    {
      return false;
    }
    else if (recipTypeCount == 1)
    {
      if (recipType == recipTypeParam)
        return true; 
      else
        return false;
    }
    else	
    {
    	for (int i = 0; i < recipTypeCount; i++)
    	{
  	  	if (recipTypeArr[i] == recipTypeParam)
  	  		return true;
    	}
    }
    
    return false;
  }
  
  /**
   * Resets the count and drops the array, so the next pass starts with the cheap single-field
   * form.
   */
  private void clearRecipType()
  {
    recipTypeCount = 0;
    recipTypeArr = null;
  }

}

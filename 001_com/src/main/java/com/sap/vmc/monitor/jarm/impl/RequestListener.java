package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.TaskMonitor;
import com.sap.vmc.monitor.jarm.sat.ISatCheck;
import com.sap.vmc.monitor.jarm.sat.SatCheckHandler;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.admin.SatControllerFactory;
import com.sap.vmc.service.requestnotification.RequestData;
import com.sap.vmc.service.requestnotification.RequestNotificationListener;
import com.sap.vmc.session.Session;

import java.util.Enumeration;

/**
 * Request notification listener that prepares and cleans up JARM data
 * at the begin and end of each request.
 */
public class RequestListener implements RequestNotificationListener,SatConstants {

	/**
	 * Reports tracing on for every user and request.
	 */
	private ISatCheck satCheck = new ISatCheck(){
			public boolean isTraceOn(final String userName,final String reqName){
				return true;
			}
			public boolean isTraceOn(final String userName, final String reqName, final long duration, final int outData){
				return true;
			}
		};
	private SatController satController = SatControllerFactory.getInstance();
	private boolean satSwitch;

	
	/*
	 * @see com.sap.vmc.service.requestnotification.RequestNotificationListener#beginRequest(RequestData, Session)
	 */
	public void beginRequest(final RequestData rData,final Session session) {
	  // Read once per request and kept so endRequest deregisters only what beginRequest
	  // registered.
	  satSwitch=satController.beMediumLevelTraced();
	  if(satSwitch){
        RtConfig.readConfigForSAT();
        SatCheckHandler.registerSatCheck(satCheck);
      }else{
        RtConfig.readConfiguration();
      }

		// Per-request data is cleared before JARM_ENABLED is recomputed from the newly read
		// configuration.
		RtReqData.data.resetData();

         // JARM is active when either monitoring or tracing is set to 1.
         TaskMonitor.JARM_ENABLED =
		 (RtConfig.data.initMonitorSwitch == RtConfig.SWITCHON) || (RtConfig.data.initTraceSwitch == RtConfig.SWITCHON);
	
	}

	/*
	 * @see com.sap.vmc.service.requestnotification.RequestNotificationListener#endRequest(RequestData, Session)
	 */
	public void endRequest( final RequestData rData, final Session session) {

      // Deregisters before the early returns below so the check never outlives the request.
      if(satSwitch){
        SatCheckHandler.deRegisterSatCheck(satCheck);
      }
      
      // no cleanup needed without JARM calls or with monitoring inactive
		if (!RtReqData.data.jarmCalls) {
			return;
		}
		if (RtConfig.data.initMonitorSwitch == RtConfig.SWITCHOFF
			&& RtConfig.data.initTraceSwitch == RtConfig.SWITCHOFF) {
			return;
		}
		// Cleanup used threadState and thread-map of JarmThreads //
		if (RtConfig.data.initVmThreadOverviewSwitch == RtConfig.SWITCHON) {
			// Only thread entries with a task have their VM thread state cleaned up.
			Enumeration en = JarmThread.threadInfo.keys();
			while (en.hasMoreElements()) {
				JarmThread threadInfo = (JarmThread) JarmThread.threadInfo.get(en.nextElement());
				if (threadInfo.jarmTask != null) {
					VmThreadController.cleanUpThreadState(threadInfo.myThread);
				}
			}//end while
		} // end if
		// condensing after one of the limits was reached //
		if ((RtConfig.data.initCondensingMemSize <= ReadyRequestList.getListSize())){
			// Condenses once the accumulated ready-list size reaches the configured limit, checked
			// only when monitoring or tracing is on and JARM calls occurred.
			DataCondenser.condenseData();
		}
	}

	
}

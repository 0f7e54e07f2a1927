package com.sap.vmc.monitor.jarm;

/**
 * Static facade for overview queries and resets. Every call goes to the delegate set by
 * ConfMonitor.setDelegates.
 */
public class OverviewMonitor {

	// ***********************************
	// data-access without partner-result
	// ***********************************
	protected static IOverviewMonitorDelegate delegate;
	
	  /**
	   * Possible results of triggerCondesing.
	   */
	  public static final int CONDESING_WAS_RUNNING = 0, NO_DATA_TO_BE_CONDENSED = 1;
	/**
	 * Get data of the application threads.<br/>
	 * 
	 * @return array with application thread overviews, or NULL
	 */
	static public ApplThreadOverview []getApplThreads() {
	  // The result may be null, as the method comment states.
	  return delegate.getApplThreads();
	}
	 
	
	/**
	 * Get top xx requests for free criterion in free arrangement.
	 *
	 * @param retOverview	 sign the level of detail given back:
	 *											REQOVERVIEWNONE: only paramaters but no overview returned
	 *											REQOVERVIEWHEADER:  parameters and one component as overview returned
	 *											REQOVERVIEWALL:  parameters, overview, detail-list returned
	 * @param criterium	 one of the TOPxxxTIME* values as criterium.
	 * @param partnerResult	 one of the PARTNERRETURN* values with the data of the partner-implementation 
	 * @param namePattern	 string cutting the requests by matching the pattern
	 * @param cntSelect	 given number of requests to be selected
	 * @return					array of selectd request-overviews sorted by criterium
	 */
	static public RequestOverview []getTopRequests(int retOverview, int criterium, int partnerResult, String namePattern, int cntSelect) {
		// The result array has at most cntSelect entries, in the order of the criterion.
		return delegate.getTopRequests(retOverview, criterium, partnerResult, namePattern, cntSelect);
	}
	
	
	/**
	 * Get the summary of all or actually existing requests managed by JARM.
	 * 
	 * @param partnerResult		one of the {@link IConfMonitor#PARTNERRETURNOBJS} 
	 * 									or or one of the {@link IConfMonitor#PARTNERRETURNPROPS} values 
	 * 									with the data of the partner-implementation 
	 * @return 									bundled overall data of requests
	 */
	static public RequestSummary getSummaryOfRequests(int partnerResult) {
		return delegate.getSummaryOfRequests(partnerResult);
	}
	
	/**
	 * Get all or top xx components.
	 * Criterium: sorting order of components [TOPxxx]
	 * Arrangement: sequence [true: down (like in TOPxxx), false: up]
	 * Excluder: filter-String for excluding like java-packages
	 * Selecter: String for selecting components with start-String (all other are cuted)		
	 * Cnt: number of components wanted
	 * 
	 *
	 * @return array with component-data-structs, or NULL
	 */
	static public ComponentOverview []getTopComponents(int criterium, int partnerResult, String namePattern, int cntSelect) {
		return delegate.getTopComponents(criterium, partnerResult, namePattern, cntSelect);
	}
	
	
	/**
	 * Get all or top xx components  as a list-overview.<br/>
	 * Arrangement: sequence [true: down (like in TOPxxx), false: up]<br/>
	 * Selecter: String for selecting components with start-String (all other are cuted)<br/>
	 * Cnt: number of components wanted<br/>
	 * 
	 * @param  partnerResult	 one of the PARTNERRETURN* values with the data of the partner-implementation c 
	 * @param namePattern	 string cutting the requests starting with that pattern
	 * @param cntSelect	 given number of requests to be selected
	 * @return					array of selectd request-overviews - not sorted
	 */
	static public ComponentOverview []getComponents(int partnerResult, String namePattern, int cntSelect) {
		// Unlike getTopComponents, this takes no criterion, and the result is not sorted.
		return delegate.getComponents(partnerResult, namePattern, cntSelect);
	}
	
	
	/**
	 * Get top xx users for free criterium in free arrangement.
	 * Criterium: criterium to select output and ordering [TOPxxx]<br/>
	 * Arrangement: sequence [true: down (like in TOPxxx), false: up]<br/>
	 * Excluder: filter-String for excluding like java-packages<br/>
	 * Selecter: String for selecting components with start-String (all other are cuted)<br/>		
	 * Cnt: number of components wanted<br/>
	 *
	 * @return				array of selectd user-overviews
	 */
	static public UserOverview []getTopUsers(int criterium, String namePattern, int cntSelect) {
		return delegate.getTopUsers(criterium, namePattern, cntSelect);
	}
	
	
	/**
	 * Reset main-main-monitor-data.<br/>
	 * Remark: a reset of the monitor always leads to a reset of 
	 * the top-array and the partners with accumulated data.
	 *
	 * @param criterium 	 full account when 0, only requests when 1, only tops when 2, only users when 3	 
	 */
	static public void resetMonitorData(int criterium) {
		// Criterion values are the RESET* constants: RESETALL (0), RESETREQUESTS (1),
		// RESETCOMPONENTS (2) and RESETUSERS (3).
		delegate.resetMonitorData(criterium);
	}
	
	
	/**
	 * Get detail-data for on request.<br/>
	 * 
	 * @param  guid	 unique identifier of the request
	 * @param retOverview	 sign the level of detail given back:
	 *											REQOVERVIEWNONE: only paramaters but no overview returned
	 *											REQOVERVIEWHEADER:  parameters and one component as overview returned
	 *											REQOVERVIEWALL:  parameters, overview, detail-list returned
	 * @param  partnerResult	 one of the PARTNERRETURN* values with the data of the partner-implementation 
	 * @return			request-overview (informations and component summarys)
	 */
	static public RequestOverview getRequestData(String guid, 
												int retOverview,
												int partnerResult) {
		return delegate.getRequestData(guid, retOverview, partnerResult);
	}

	static public boolean isVmThreadMonitoringActive() {
		// When this returns false, getApplVMThreads may have nothing to report.
		return delegate.isVmThreadMonitoringActive();
	}

	static public ApplVmThreadOverview []getApplVMThreads() {
	  return delegate.getApplVMThreads();
	}
	
	static public int triggerCondesing() {
		// Returns CONDESING_WAS_RUNNING or NO_DATA_TO_BE_CONDENSED.
		return delegate.triggerCondesing();
	}

	
}

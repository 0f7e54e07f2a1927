/*
 * Receives every static OverviewMonitor query unchanged once ConfMonitor.setDelegates installs it.
 */
package com.sap.vmc.monitor.jarm;

public interface IOverviewMonitorDelegate {

	ApplThreadOverview[] getApplThreads();

	/**
	 * criterion takes an IConfMonitor TOP constant and retOverview a REQOVERVIEW constant, e.g.
	 * REQOVERVIEWHEADER (2).
	 */
	RequestOverview[] getTopRequests(int retOverview, int criterion, int partnerData, String namePattern,
			int maxResults);

	RequestSummary getSummaryOfRequests(int partnerData);

	ComponentOverview[] getTopComponents(int criterion, int partnerData, String namePattern, int maxResults);

	ComponentOverview[] getComponents(int partnerData, String namePattern, int maxResults);

	UserOverview[] getTopUsers(int criterion, String namePattern, int maxResults);

	/**
	 * criterion takes an IConfMonitor RESET constant, RESETALL (0) through RESETUSERS (3).
	 */
	void resetMonitorData(int criterion);

	RequestOverview getRequestData(String guid, int retOverview, int partnerData);

	boolean isVmThreadMonitoringActive();

	ApplVmThreadOverview[] getApplVMThreads();
	
	int triggerCondesing();

}

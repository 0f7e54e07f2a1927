package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ApplThreadOverview;
import com.sap.vmc.monitor.jarm.ApplVmThreadOverview;
import com.sap.vmc.monitor.jarm.ComponentOverview;
import com.sap.vmc.monitor.jarm.IOverviewMonitorDelegate;
import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.RequestSummary;
import com.sap.vmc.monitor.jarm.UserOverview;

/**
 * Implementation of a JARM accessor interface which allow to access
 * different types of collected monitoring data in a shared closure.
 */
public class OverviewMonitorDelegate implements IOverviewMonitorDelegate {

	/**
	 * Returns a list of currently (i.e. at the point in time of the call)
	 * existing threads and their data; no condensing is done for this kind
	 * of information.
	 * 
	 * @return An array with ApplThreadOverview objects
	 */
	public ApplThreadOverview[] getApplThreads() {
		// Live thread data; it never triggers condensing.
		return JarmThread.getApplThreads();
	}

	/**
	 * Provides a list of request overviews which can be filtered and reordered
	 * according to the criteria specified in the parameters.
	 * 
	 * @param retOverview type of overview that is returned.
	 * @param criterion criterion to order the list of requests
	 * @param partnerData identification of partner
	 * @param namePattern pattern the request names are matched against
	 * @param maxResults maximum number of entries
	 * @return list of desired request overviews
	 */
	public RequestOverview[] getTopRequests(
		int retOverview,
		int criterion,
		int partnerData,
		String namePattern,
		int maxResults) {
		// With initCondensedOverview set to 1, pending ready requests are folded in first so the
		// overview includes them; otherwise it reflects only the last condensing.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		// Filtering, ordering and the maxResults limit are applied by DataCondenser.
		return DataCondenser.getTopRequests(
			retOverview,
			criterion,
			partnerData,
			namePattern,
			maxResults);
		
	}

	/**
	 * Provides a summary information about requests.
	 * 
	 * @return RequestSummary object
	 * 
	 */
	public RequestSummary getSummaryOfRequests(int partnerData) {
		// Condenses first under the same switch, so the summary includes pending requests.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		return DataCondenser.getSummaryOfRequests(partnerData);
	}

	/**
	 * Provides a list of component overviews which can be filtered and reordered
	 * according to the criteria specified in the parameters.
	 * 
	 * @param criterion criterion to order the list of components
	 * @param partnerData identification of partner
	 * @param namePattern pattern the component names are matched against
	 * @param maxResults maximum number of entries
	 * @return list of desired component overviews
	 */
	public ComponentOverview[] getTopComponents(
		int criterion,
		int partnerData,
		String namePattern,
		int maxResults) {

		// Same condense-first rule as getTopRequests.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		return DataCondenser.getTopComponents(
			criterion,
			partnerData,
			namePattern,
			maxResults);
	}

	/**
	 * Provides a list of component overviews which can be filtered
	 * according to the parameters.
	 * @param partnerData Identification of partner
	 * @param namePattern pattern the component names are matched against
	 * @param maxResults maximum number of entries
	 * @return list of desired component overviews
	 */
	public ComponentOverview[] getComponents(int partnerData, String namePattern, int maxResults) {
		// Same condense-first rule; this list is filtered but not reordered.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		return DataCondenser.getComponents(partnerData, namePattern, maxResults);
		
	}
	/**
	 * Provides a list of user overviews which can be filtered and reordered
	 * according to the criteria specified in the parameters.
	 * 
	 * @param criterion criterion to order the list of users
	 * @param namePattern pattern the user names are matched against
	 * @param maxResults maximum number of entries
	 * @return list of desired user overviews
	 */
	public UserOverview[] getTopUsers(
		int criterion,
		String namePattern,
		int maxResults) {
		// Same condense-first rule before the user list is read.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		return DataCondenser.getTopUsers(criterion, namePattern, maxResults);
	}

	/**
	 * Resets condensed monitoring data.
	 * 
	 * @param criterion
	 */
	public void resetMonitorData(int criterion) {
		// Condenses before resetting, so pending requests are folded in and then cleared rather
		// than left over after the reset.
		if (RtConfig.data.initCondensedOverview == RtConfig.SWITCHON) {
			DataCondenser.condenseData();
		}

		DataCondenser.resetCondensedData(criterion);
	}

	/**
	 * Provides a flag to indicate whether VM thread monitoring is switched on.
	 * 
	 * @return true if VM thread monitoring is switched on
	 */
	public boolean isVmThreadMonitoringActive() {
		// Only the exact value 1 counts as on.
		if (RtConfig.data.initVmThreadOverviewSwitch == RtConfig.SWITCHON) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns a list of currently (i.e. at the point in time of the call)
	 * existing VM threads and their data.
	 * 
	 * @return An array with ApplVmThreadOverview objects, or null if VM
	 *         thread monitoring is switched off.
	 * 
	 */
	public ApplVmThreadOverview[] getApplVMThreads() {
		// Only 0 returns null; any value other than 0 or 1 reaches the controller even though
		// isVmThreadMonitoringActive reports false.
		if (RtConfig.data.initVmThreadOverviewSwitch == RtConfig.SWITCHOFF) {
			return null;
		}
		else {
			return VmThreadController.getThreadOverview();
		}
	}

	
	/**
	 * Starts the condensing of the monitoring data. 
	 * 
	 * @return result of the condensing
	 */
	public int triggerCondesing(){
		// Runs regardless of initCondensedOverview.
		return DataCondenser.condenseData();
		
	}
	
	/**
	 * Returns the monitoring data of a single request type
	 * 
	 * @param guid global unique id
	 * @param retOverview type of overview that is returned
	 * @param partnerData identification of partner
	 * @return RequestOverview Object
	 */
	public RequestOverview getRequestData(
			String guid,
			int retOverview,
			int partnerData) {
		
		// The argument order differs from this method's: guid goes last.
		return DataCondenser.getSingleRequest(retOverview,partnerData,guid);
	}
	
	
}

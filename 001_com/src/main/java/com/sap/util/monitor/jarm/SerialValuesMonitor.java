package com.sap.util.monitor.jarm;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* This class provides often used Monitoring metrics in one class for easy serialization. 
*/
public class SerialValuesMonitor {
	static final String[] summaryHeaders = {"Name", "Value"};
	/**
	 * The order of these names must match the order in which getSummaryContent fills the values; a
	 * name added or moved here without the same change there shifts every value onto the wrong
	 * label.
	 */
	static final String[] summaryNames = {"Start of Monitoring", "Number of Requests", "Average Response Time (ms)",
		"Average CPU Time (ms)", "Requests per Second", "Average outbound Data (bytes)",
		"Accumulated Response Time (ms)", "Accumulated CPU Time (ms)", "Requests providing outbound Data",
		"Accumulated outbound Data (bytes)", "Number of Component Calls by all Requests",
		"Average Number of Component Calls per Request", "Requests providing correct Monitor Data",
		"Requests with not correctly closed Components", "Requests closed because of too many Components",
		"Requests running with level 0", "Requests running with level 1", "Requests running with level 2",
		"Number of users making requests (since first request)", 
		"Number of users making requests (since last reset)", 
		"Timestamp of last request reset", "Timestamp of last component reset", "Timestamp of last user reset"};
	/**
	 * Column order must match the assignments in getRequestContent, which also sizes each row by
	 * this array's length.
	 */
	static final String[] requestHeaders = {"Request Name", "Response Time", "CPU Time", "Outbound Data",
		"Components", "Comp (Max Time)", "Max Time", "Comp (Max CPU Time)", "Max CPU Time", "Comp (Max Data)",
		"Data", "Status", "Start Time", "User", "Description", "Level"};
	/**
	 * Column order must match the assignments in getComponentContent, which also sizes each row by
	 * this array's length.
	 */
	static final String[] componentHeaders = {"Component Name", "Avg Gross Time", "Avg Net Time", 
		"Avg Gross CPU Time", "Avg Net CPU Time", "Avg outbound Data", "Calls", "Sum Gross Time", 
		"Sum Net Time", "Sum Gross CPU Time", "Sum Net CPU Time", "Sum outbound Data", "Comp Gross Time provided", 
		"Comp Net Time provided", "Comp Data provided", "Description"};
	/**
	 * Column order must match the assignments in getUserContent, which also sizes each row by this
	 * array's length.
	 */
	static final String[] userHeaders = {"User Name", "Avg Time", "Total Time", "Num of Requests", 
		"First Request", "Last Request"};
	
	/**
	 * Returns headers for the summary monitoring metrics. These are in fact static, so this method returns always 
	 * the same result.
	 * 
	 * @return array of headers for the summary metrics.
	 */
	public static String[] getSummaryHeaders() {
		// The shared static array itself is returned, so a caller that writes into it changes the
		// headers for every later caller.
		return summaryHeaders;
	}
	
	/**
	 * 
	 * @return array of arrays with the current summary monitor metrics. In fact the sub array is 2 dimensional with
	 * the name in the first index position and his value in the second index position.
	 */
	public static Serializable[][] getSummaryContent() {
		RequestSummaryExt        requestSummaryData = null;
		// One row per summary name, with the name in column 0 and the value in column 1.
		Serializable[][]         content            = new Serializable[summaryNames.length][2];
		int                      idx                = 0;
		
		
		// copy metric names
		// ----------------------------------------
		for (int i = 0; i < content.length; i++) {
			// Names are copied before the data is fetched, so with no summary data the rows still
			// carry their names and every value stays null.
			content[i][0] = summaryNames[i];
		}
		
		requestSummaryData = OverviewMonitor.getSummaryOfRequestsExt();
		// With no summary data the method still returns the full table, not an empty one.
		if (requestSummaryData != null) {
			
			// Each idx++ moves to the next row, so these 23 assignments must stay in the order of
			// summaryNames; a timestamp of 0 becomes an empty string.
			content[idx++][1] = getFormatedDate(requestSummaryData.reqFirstTS); 
			content[idx++][1] = new Long(requestSummaryData.reqAccNr);
			content[idx++][1] = new Long(requestSummaryData.reqAvgTime);
			content[idx++][1] = new Long(requestSummaryData.reqAvgCpuTime);
			content[idx++][1] = new Long(requestSummaryData.reqPerSec);
			content[idx++][1] = new Long(requestSummaryData.reqAvgOutData);
			content[idx++][1] = new Long(requestSummaryData.reqAccTime);
			content[idx++][1] = new Long(requestSummaryData.reqAccCpuTime);
			content[idx++][1] = new Long(requestSummaryData.reqAccOutDataFilled);
			content[idx++][1] = new Long(requestSummaryData.reqAccOutData);
			content[idx++][1] = new Long(requestSummaryData.reqAccComp);
			content[idx++][1] = new Long(requestSummaryData.reqAvgComp);
			content[idx++][1] = new Long(requestSummaryData.reqAccStatusOk);
			content[idx++][1] = new Long(requestSummaryData.reqAccStatusCompNotClosed);
			content[idx++][1] = new Long(requestSummaryData.reqAccStatusEndForced);
			content[idx++][1] = new Long(requestSummaryData.reqCompLevelBasic);
			content[idx++][1] = new Long(requestSummaryData.reqCompLevelMedium);
			content[idx++][1] = new Long(requestSummaryData.reqCompLevelDetail);
			content[idx++][1] = new Long(requestSummaryData.reqStartAccUserNr);
			content[idx++][1] = new Long(requestSummaryData.reqAccUserNr);
			content[idx++][1] = getFormatedDate(requestSummaryData.resetReqTS);				
			content[idx++][1] = getFormatedDate(requestSummaryData.resetCompTS);				
			content[idx++][1] = getFormatedDate(requestSummaryData.resetUserTS);			
		} 
		
		return content;
	}
	
	/**
	 * Returns headers for the request list monitor metrics. These are in fact static, so this method returns always 
	 * the same result.
	 * 
	 * @return array of headers for the request metrics.
	 */
	public static String[] getRequestHeaders() {
		return requestHeaders;
	}

	/**
	 * 
	 * @param max_results maximum number of results
	 * @return list of requests with the most metrics for {@code max_results} requests.
	 */
	public static Serializable[][] getRequestContent(int max_results) {
		RequestOverviewExt[]    topRequests = null;
		Serializable[][]        content     = null;
		int                     idx         = 0;
			
		// All requests ("*") are asked for, at most max_results of them.
		topRequests = OverviewMonitor.getTopRequestsExt(1, 0, "*", max_results);
		if (topRequests != null) {
			// Each row has exactly requestHeaders.length cells; the 16 assignments below fill them
			// in header order.
			content = new Serializable[topRequests.length][requestHeaders.length];
			for (int i = 0; i < topRequests.length; i++) {
				RequestOverviewExt request = topRequests[i];
				
				// Null names become empty strings so every cell holds a value.
				content[i][idx++] = getStringNotNull(request.reqName);
				content[i][idx++] = new Long(request.reqTime);
				content[i][idx++] = new Long(request.reqCpuTime);
				content[i][idx++] = new Integer(request.reqOutData);
				content[i][idx++] = new Integer(request.reqComp);
				content[i][idx++] = getStringNotNull(request.compNetTimeName);
				content[i][idx++] = new Long(request.compNetTime);
				content[i][idx++] = getStringNotNull(request.compNetCpuTimeName);
				content[i][idx++] = new Long(request.compNetCpuTime);
				content[i][idx++] = getStringNotNull(request.compOutDataName);
				content[i][idx++] = new Long(request.compOutData);
				content[i][idx++] = new Integer(request.reqStatus);
				content[i][idx++] = getFormatedDate(request.reqTS);
				content[i][idx++] = getStringNotNull(request.userName);
				content[i][idx++] = getStringNotNull(request.reqDescr);
				content[i][idx++] = new Integer(request.reqCompLevel);
				// Resets the column counter for the next row; without it the second row would
				// start past its last column.
				idx = 0;
			}
		} else {
			// No data gives an empty table, never null.
			content = new Serializable[0][0];
		}
		
		return content;
	}
	
	/**
	 * Returns headers for the component monitor metrics. These are in fact static, so this method returns always 
	 * the same result.
	 * 
	 * @return array of headers for the component metrics.
	 */
	public static String[] getComponentHeaders() {
		return componentHeaders;
	}
	
	/**
	 * 
	 * @param max_results maximum number of results
	 * @return Components metrics
	 */
	public static Serializable[][] getComponentContent(int max_results) {
		ComponentOverviewExt[]  topComponents = null;
		Serializable[][]        content       = null;
		int                     idx           = 0;

		// All components ("*") are asked for, at most max_results of them.
		topComponents = OverviewMonitor.getTopComponentsExt(0, "*", max_results);
		if (topComponents != null) {
			// Each row has exactly componentHeaders.length cells; the 16 assignments below fill
			// them in header order.
			content = new Serializable[topComponents.length][componentHeaders.length];
			for (int i = 0; i < topComponents.length; i++) {
				ComponentOverviewExt component = topComponents[i];
					
				content[i][idx++] = getStringNotNull(component.compName); 
				content[i][idx++] = new Long(component.compAvgGrossTime);
				content[i][idx++] = new Long(component.compAvgNetTime);
				content[i][idx++] = new Long(component.compAvgGrossCpuTime);
				content[i][idx++] = new Long(component.compAvgNetCpuTime);
				content[i][idx++] = new Long(component.compAvgOutData);
				content[i][idx++] = new Long(component.compAccNr);
				content[i][idx++] = new Long(component.compAccGrossTime);
				content[i][idx++] = new Long(component.compAccNetTime);
				content[i][idx++] = new Long(component.compAccGrossCpuTime);
				content[i][idx++] = new Long(component.compAccNetCpuTime);
				content[i][idx++] = new Long(component.compAccOutData);
				content[i][idx++] = new Long(component.compAccGrossTimeFilled);
				content[i][idx++] = new Long(component.compAccNetTimeFilled);
				content[i][idx++] = new Long(component.compAccOutDataFilled);
				content[i][idx++] = getStringNotNull(component.compDescr);
				// Resets the column counter for the next row.
				idx = 0;
			}
		} else {
			// No data gives an empty table, never null.
			content = new Serializable[0][0];
		}
		
		return content;
	}

	/**
	 * Returns headers for the user monitor metrics. These are in fact static, so this method returns always 
	 * the same result.
	 * 
	 * @return array of headers for the user metrics.
	 */
	public static String[] getUserHeaders() {
		return userHeaders;
	}

	/**
	 * 
	 * @param max_results maximum number of results
	 * @return user metrics
	 */
	public static Serializable[][] getUserContent(int max_results) {
		UserOverview[]          topUsers = null;
		Serializable[][]        content  = null;
		int                     idx      = 0;
		
		// All users ("*") are asked for, ordered by criterion 0, the average time; at most
		// max_results of them.
		topUsers = OverviewMonitor.getTopUsers(0, "*", max_results);
		if (topUsers != null) {
			content = new Serializable[topUsers.length][userHeaders.length];
			for (int i = 0; i < topUsers.length; i++) {
				UserOverview user = topUsers[i];
				
				content[i][idx++] = getStringNotNull(user.userName);
				content[i][idx++] = new Long(user.userAvgTime);
				content[i][idx++] = new Long(user.userAccTime);
				content[i][idx++] = new Long(user.userAccNr);
				content[i][idx++] = getFormatedDate(user.userFirstTS);
				content[i][idx++] = getFormatedDate(user.userLastTS);
				// Resets the column counter for the next row.
				idx = 0;
			}
		} else {
			// No data gives an empty table, never null.
			content = new Serializable[0][0];
		}

		return content;		
	}
	
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by all callers of the
	 * static methods, so it is used under its own lock. "kk" gives hours 1 to 24, so midnight
	 * prints as 24.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yy kk:mm:ss.SSS");
	
	/**
	 * Formates a timestamp to a readable date.
	 * 
	 * @param time timestamp
	 * @return return date string, or an empty string if the timestamp is 0
	 */
	private static String getFormatedDate(long time) {
		// A timestamp of 0 means the event never happened and is shown as an empty cell.
		if (time == 0L) {
			return "";
		} else {
			synchronized (formatter) {
				return formatter.format(new Date(time));
			}
		}
	}
	
	/**
	 * @param s string
	 * @return Returns empty string if the strings is null else his value.
	 */
	private static String getStringNotNull(String s) {
		return (s == null ? "" : s);
	}
}

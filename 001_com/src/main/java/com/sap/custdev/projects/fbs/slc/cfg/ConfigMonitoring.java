/*
 * Exposes configuration monitoring data as an MBean by delegating every query to one IMonitor,
 * fetched in the constructor from ResourceUtil. Component queries return execution counts and
 * times, which getDurationValue combines. Session queries look up SessionData by id and return
 * null when the monitor has none.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.jmx.monitoring.api.DurationValue;

public class ConfigMonitoring implements ConfigMonitoringMBean {

	private IMonitor monitor;

	public ConfigMonitoring() {
		monitor = ResourceUtil.getMonitoringResource();
	}

	@Override
	public DurationValue getDurationValue(String component) {
		// Stays null unless both count and time are present; for example, a count of 5 with a null
		// time yields null, not a partial DurationValue.
		DurationValue durVal = null;
		Long totalNumber = getTotalNumber(component);
		Long totalTime = getTotalTime(component);
		if ((null != totalNumber) && (null != totalTime)) {
			durVal = new DurationValue(totalNumber, totalTime);
		}
		return durVal;
	}

	@Override
	public Long getTotalNumber(String component) {
		return monitor.getExecutionNumber(component);
	}

	@Override
	public Long getTotalTime(String component) {
		return monitor.getExecutionTime(component);
	}

    @Override
    public String getDisplayName(String component) {
        // The component name is used unchanged as its display name.
        return component;
    }

    @Override
    public String[] getComponentsList() {
        return monitor.getComponentsList();
    }

    @Override
    public String[] getActiveSessionsList() {
        return monitor.getActiveSessions();
    }

	@Override
	public String getConnectionMode(String sessionId) {
		// An unknown session id gives null session data, so null is returned instead of throwing;
		// the two getters below follow the same pattern.
		SessionData sessionData = monitor.getSessionData(sessionId);
		if (null != sessionData) {
			return sessionData.getDbConnectionMode();
		}
		return null;
	}

	@Override
	public String getDatasourceName(String sessionId) {
		SessionData sessionData = monitor.getSessionData(sessionId);
		if (null != sessionData) {
			return sessionData.getDataSourceName();
		}
		return null;
	}

	@Override
	public String getKboSwitch(String sessionId) {
		SessionData sessionData = monitor.getSessionData(sessionId);
		if (null != sessionData) {
			return sessionData.getKboSwitch();
		}
		return null;
	}

}

/*
 * No-op IMonitor that TaskMonitor hands out from both getRequestMonitor methods while JARM_ENABLED
 * is false. Instrumented code can therefore call start, end and action methods without checking.
 * Void methods do nothing. Queries report monitoring and tracing as off, level 0, and the
 * IConfMonitor undefined name and time constants.
 */
package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

/**
 * Dummy class for empty results.
 */
public class DummyMonitor implements IMonitor {

	/**
	 * Protected, so outside the package only subclasses can create one; TaskMonitor keeps a single
	 * shared instance.
	 */
	protected DummyMonitor() {
	}

	public void endRequest(String reqName) {
	}

	public void endRequest(String reqName, int dataLength) {
	}

	public RequestOverview endRequest(int retOverview, String reqName) {
		// Passes -1, the same value as IConfMonitor.UNDEFDATA, so both overview variants end in
		// the method below.
		return endRequest(retOverview, reqName, -1);
	}

	public RequestOverview endRequest(int retOverview, String reqName, int dataLength) {
		// Always null for every retOverview value, so callers asking for an overview must check
		// before reading fields.
		return null;
	}

	public void startComponent(String compName) {
	}
	public void startComponent(int compLevel, String compName) {
	}

	public void endComponent(String compName) {
	}
	public void endComponent(String compName, int dataLength) {
	}
	public void endComponent(String compName, Serializable compProps) {
	}
	public void endComponent(String compName, int dataLength, Serializable compProps) {
	}

	public void endComponent(int compLevel, String compName) {
	}
	public void endComponent(int compLevel, String compName, int dataLength) {
	}
	public void endComponent(int compLevel, String compName, Serializable compProps) {
	}
	public void endComponent(int compLevel, String compName, int dataLength, Serializable compProps) {
	}

	public void compAction(String compName, String action) {
	}
	public void compAction(int compLevel, String compName, String action) {
	}

	public boolean isJarmActiveForRequest() {
		// False lets callers that guard costly string building with this check skip it entirely.
		return false;
	}

	public boolean getMonitorSwitch() {
		return false;
	}

	public boolean getTraceSwitch() {
		return false;
	}

	public int getComponentLevel() {
		return 0;
	}

	public String getUser() {
		return IConfMonitor.UNDEFNAME;
	}

	public String getReqName() {
		return IConfMonitor.UNDEFNAME;
	}

	public long getReqTS() {
		return IConfMonitor.UNDEFTIME;
	}

    public void setUser(String userName) {
    }

    public void setDescription(String descr) {
    }

    public void setComponentLevel(int compLevel) {
    }
}

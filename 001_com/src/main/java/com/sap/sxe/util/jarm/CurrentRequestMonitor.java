/*
 * Wraps another IMonitor and forwards the component, level, switch, user, description and
 * request-info calls to it. The public endRequest overloads do nothing, and two of them return
 * null. Only the package-private endRequest() ends the wrapped request, and it passes the name
 * returned by the wrapped monitor. The four endComponent overloads that take Object parameters are
 * empty and do not reach the wrapped monitor.
 */
package com.sap.sxe.util.jarm;

import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.RequestOverview;

import java.io.Serializable;

/**
 * Monitor that delegates component calls to a wrapped monitor and ignores
 * request end calls from outside the package.
 */
public class CurrentRequestMonitor implements IMonitor
{

    /**
     * Every forwarded call goes to this monitor, so a null value here makes those calls throw
     * NullPointerException.
     */
    private IMonitor monitor;

    public CurrentRequestMonitor(IMonitor monitor)
    {
        this.monitor = monitor;
    }
    
    /**
     * Returns null instead of a RequestOverview because no request is ended here.
     */
    public RequestOverview endRequest(
            int result,
            String output,
            int outputVolFIX) {
        return null;
    }

    public RequestOverview endRequest(int result, String output) {
        return null;
    }

    public void endRequest(String output, int volume) {
    }

    public void endRequest(String output) {
    }

    /**
     * Package-private, so only code in this package can end the wrapped request. The name comes
     * from getReqName, which also delegates.
     */
    void endRequest() {
        monitor.endRequest(getReqName());
    }

    public void compAction(int level, String act, String volume) {
        monitor.compAction(level, act, volume);
    }

    public void compAction(String act, String volume) {
        monitor.compAction(act, volume);
    }

    public void endComponent(
            int level,
            String act,
            int volumeFIX,
            Serializable actionParams) {
        monitor.endComponent(level, act, volumeFIX, actionParams);
    }

    public void endComponent(int level, String act, int volumeFIX) {
        monitor.endComponent(level, act, volumeFIX);
    }

    public void endComponent(int level, String act, Serializable actionParams) {
        monitor.endComponent(level, act, actionParams);
    }

    public void endComponent(int level, String act) {
        monitor.endComponent(level, act);
    }

    public void endComponent(
            String act,
            int volumeFIX,
            Serializable actionParams) {
        monitor.endComponent(act, volumeFIX, actionParams);
    }

    public void endComponent(String act, int volumeFIX) {
        monitor.endComponent(act, volumeFIX);
    }

    public void endComponent(String act, Serializable actionParams) {
        monitor.endComponent(act, actionParams);
    }

    public void endComponent(String act) {
        monitor.endComponent(act);
    }

    public int getComponentLevel() {
        return monitor.getComponentLevel();
    }

    public boolean getMonitorSwitch() {
        return monitor.getMonitorSwitch();
    }

    public String getReqName() {
        return monitor.getReqName();
    }

    public long getReqTS() {
        return monitor.getReqTS();
    }

    public boolean getTraceSwitch() {
        return monitor.getTraceSwitch();
    }

    public String getUser() {
        return monitor.getUser();
    }

    public boolean isJarmActiveForRequest() {
        return monitor.isJarmActiveForRequest();
    }

    public void setComponentLevel(int level) {
        monitor.setComponentLevel(level);
    }

    public void setDescription(String text) {
        monitor.setDescription(text);
    }

    public void setUser(String user) {
        monitor.setUser(user);
    }

    public void startComponent(int level, String act) {
        monitor.startComponent(level, act);
    }

    public void startComponent(String act) {
        monitor.startComponent(act);
    }

	/**
	 * Unlike the Serializable overloads above, these Object-typed variants drop the call without
	 * reaching the wrapped monitor.
	 */
	@Override
	public void endComponent(String act, Object actionParams) {
	}

	@Override
	public void endComponent(String act, int volume, Object actionParams) {
	}

	@Override
	public void endComponent(int level, String act, Object actionParams) {
	}

	@Override
	public void endComponent(int level, String act, int volume, Object actionParams) {
	}
}

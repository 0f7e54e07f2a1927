/*
 * Wraps another IMonitor and passes most monitoring calls straight through to it. The public
 * endRequest overloads do nothing, and the ones returning RequestOverview return null, so callers
 * outside this package cannot end the wrapped request through this object. The endComponent
 * overloads that take an Object of properties also do nothing. Only the package-private
 * endRequest() closes the wrapped request, and TaskMonitor calls it when the current request ends.
 */
package com.sap.sxe.util.jarm;

import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.RequestOverview;

import java.io.Serializable;

public class CurrentRequestMonitor implements IMonitor {

    /**
     * Receives every delegated call. It is set once in the constructor and not checked, so a null
     * argument only fails on the first delegated call.
     */
    private IMonitor monitor;

    public CurrentRequestMonitor(IMonitor monitor){
        this.monitor = monitor;
    }


    /**
     * Returns null instead of an overview and leaves the wrapped request running. The next
     * overload behaves the same way.
     */
    public RequestOverview	endRequest(int startIndex, String restype, int num) {
        return null;
    }

    public RequestOverview	endRequest(int restype, String user) {
        return null;
    }

    /**
     * Does nothing, so the wrapped request stays open. The same holds for the single-argument
     * overload below.
     */
    public void	endRequest(String reqName, int lineCount) {
    }

    public void	endRequest(String user) {
    }

    /**
     * Package-private, so only classes in this package, such as TaskMonitor, can close the wrapped
     * request. It ends the request under the name the wrapped monitor reports for itself.
     */
    void endRequest(){
        monitor.endRequest(getReqName());
    }

    /**
     * Forwards its arguments unchanged. The component, getter and setter methods below do the same
     * with their own arguments.
     */
    public void	compAction(int counter, String reqName, String comment) {
        monitor.compAction(counter, reqName, comment);
    }

    public void	compAction(String description, String comment) {
        monitor.compAction(description, comment);
    }

    public void	endComponent(int counter, String description, int num, Serializable comment) {
        monitor.endComponent(counter, description, num, comment);
    }

    public void	endComponent(int counter, String description, int num) {
        monitor.endComponent(counter, description, num);
    }

    public void	endComponent(int counter, String description, Serializable comment) {
        monitor.endComponent(counter, description, comment);
    }

    public void	endComponent(int counter, String description) {
        monitor.endComponent(counter, description);
    }

    public void	endComponent(String description, int num,
            Serializable comment) {
        monitor.endComponent(description, num, comment);
    }

    public void	endComponent(String description, int num) {
        monitor.endComponent(description, num);
    }

    public void	endComponent(String description, Serializable comment) {
        monitor.endComponent(description, comment);
    }

    public void	endComponent(String description) {
        monitor.endComponent(description);
    }

    public int	getComponentLevel() {
        return monitor.getComponentLevel();
    }

    public boolean	getMonitorSwitch() {
        return monitor.getMonitorSwitch();
    }

    public String	getReqName() {
        return monitor.getReqName();
    }

    public long	getReqTS() {
        return monitor.getReqTS();
    }

    public boolean	getTraceSwitch() {
        return monitor.getTraceSwitch();
    }

    public String	getUser() {
        return monitor.getUser();
    }

    public boolean	isJarmActiveForRequest() {
        return monitor.isJarmActiveForRequest();
    }

    public void	setComponentLevel(int level) {
        monitor.setComponentLevel(level);
    }

    public void	setDescription(String description) {
        monitor.setDescription(description);
    }

    public void	setUser(String user) {
        monitor.setUser(user);
    }

    public void	startComponent(int counter, String description) {
        monitor.startComponent(counter, description);
    }

    public void	startComponent(String description) {
        monitor.startComponent(description);
    }

    /**
     * This override and the three below it drop their calls and forward nothing. The overloads
     * above that take a Serializable comment are the ones that reach the wrapped monitor.
     */
    @Override
    public void endComponent(String compName, Object compProps) {
    }

    @Override
    public void endComponent(String compName, int dataLength, Object compProps) {
    }

    @Override
    public void endComponent(int compLevel, String compName, Object compProps) {
    }

    @Override
    public void endComponent(int compLevel, String compName, int dataLength, Object compProps) {
    }

}

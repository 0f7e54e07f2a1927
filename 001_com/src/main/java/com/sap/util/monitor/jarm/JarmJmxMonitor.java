/*
 * Exposes switching, configuration and overview queries of the JARM monitor as an MBean by passing
 * each call to static ConfMonitor and OverviewMonitor methods. Switch and property calls go to
 * ConfMonitor, while listing and reset calls go to OverviewMonitor. Results come back unchanged,
 * except that application thread overviews have their thread reference cleared first. The instance
 * holds no state of its own.
 */
package com.sap.util.monitor.jarm;

import java.util.Properties;

/**
 * Implementation of the JMX MBean for monitoroverview data
 */ 
public class JarmJmxMonitor
implements JarmJmxMonitorMBean {
  
  public void setRunning(boolean switchOn){
    if (switchOn) 
      ConfMonitor.setMonitorOn();
    else
      ConfMonitor.setMonitorOff();
  }
  
  public boolean isRunning() {
    return ConfMonitor.getMonitorSwitch();
  }
  
  /**
   * If ConfMonitor rejects the properties with a MonitorException, this method still returns
   * normally and the exception is not passed on to the caller.
   */
  public void setProperties(Properties props) {
    try {
      ConfMonitor.setProperties(props);
    }
    catch (MonitorException exc) {
    }
  }
  
  public Properties getProperties() {
    return ConfMonitor.getProperties();
  }
  
  public ApplThreadOverview[] listApplThreads() {
    
    ApplThreadOverview[] applOverview = OverviewMonitor.getApplThreads();
    // A null result from OverviewMonitor is returned as null, not as an empty array.
    if (applOverview == null) {
      return null;
    }
    
    int arrayCount = applOverview.length;
    
    // Each entry's myThread field is set to null in place before the array goes back to the JMX
    // caller, so the returned overviews carry no Thread object.
    for (int i=0; i<arrayCount; i++) {
      applOverview[i].myThread = null;
    }
    
    return applOverview;
  }
  
  public RequestOverview[] listTopRequests(int retOverview, int criterion, String namePattern, int maxResults) {
    return OverviewMonitor.getTopRequests(retOverview, criterion, namePattern, maxResults);
  }
  
  public RequestOverviewExt[] listTopRequestsExt(int retOverview, int criterion, String namePattern, int maxResults) {
    return OverviewMonitor.getTopRequestsExt(retOverview, criterion, namePattern, maxResults);
  }
  
  public RequestSummary listSummaryOfRequests() {
    return OverviewMonitor.getSummaryOfRequests();
  }
  
  public RequestSummaryExt listSummaryOfRequestsExt() {
    return OverviewMonitor.getSummaryOfRequestsExt();
  }
  
  public ComponentOverview[] listTopComponents(int criterion, String namePattern, int maxResults) {
    return OverviewMonitor.getTopComponents(criterion, namePattern, maxResults);
  }  
  
  public ComponentOverviewExt[] listTopComponentsExt(int criterion, String namePattern, int maxResults) {
    return OverviewMonitor.getTopComponentsExt(criterion, namePattern, maxResults);
  }  
  
  public ComponentOverview[] listComponents(String namePattern, int maxResults) {
    return OverviewMonitor.getComponents (namePattern, maxResults);
  }  
  
  public ComponentOverviewExt[] listComponentsExt(String namePattern, int maxResults) {
    return OverviewMonitor.getComponentsExt(namePattern, maxResults);
  }  
  
  public UserOverview[] listTopUsers(int criterion, String namePattern, int maxResults) {
    return OverviewMonitor.getTopUsers(criterion, namePattern, maxResults);
  }
  
  /**
   * The criterion bit mask is passed on unchanged.
   */
  public void resetMonitorData(int criterion){
    OverviewMonitor.resetMonitorData(criterion);
  }
  
}

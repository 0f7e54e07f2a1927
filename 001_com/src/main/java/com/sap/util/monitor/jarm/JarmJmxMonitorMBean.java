package com.sap.util.monitor.jarm;

import java.util.Properties;

/** MBean interface for monitor overview data
 */
public interface JarmJmxMonitorMBean
extends IConfMonitor {
  
  /** Switches on or off the JARM measurement
   * @param switchOn Switch the monitor on or off
   */
  void setRunning(boolean switchOn);
  
  /** Shows on or off state of the JARM measurement
   * @return on or off state of the JARM measurement
   */
  boolean isRunning();
  
  /** Sets properties for JARM measurement and consumer activation
   * @param props Parameters for JARM measurement and consumer activation,
   * see @link IConfMonitor for parameter description
   */
  void setProperties(Properties props);
  
  /** Gets properties of the JARM measurement
   * @return Properties of the JARM measurement and consumer activation,
   * see @link IConfMonitor for parameter description
   */
  Properties getProperties();
  
  /** Show overview of application threads
   * @return Array of app thread overview objects
   */
  ApplThreadOverview[] listApplThreads();
  
  /** Show detailed information of top requests using Rate,
   * execution time or AVG execution time per ratio
   * @param retOverview Return overview array type
   * @param criterion Number of the criterion for top N overview
   * <UL>
   *   <LI>1: Rate: Sort requests by execution count</LI>
   *   <LI>2: Execution time: Sort requests by execution time</LI>
   *   <LI>3: CPU time: Sort requests by CPU time</LI>
   *   <LI>4: AVG execution time: Sort requests by AVG execution time per ratio</LI>
   * </UL>
   * @param namePattern Filter pattern for request name to filter the result set
   * @param maxResults Maximum number of entries in the returned result set
   * @return Array of detailed request overview objects
   */
  RequestOverview[] listTopRequests(int retOverview, int criterion, String namePattern, int maxResults);
  
  /** Show extended information of top requests using Rate,
   * execution time or AVG execution time per ratio
   * @param retOverview Return overview array type
   * @param criterion Number of the criterion for top N overview
   * <UL>
   *   <LI>1: Rate: Sort requests by execution count</LI>
   *   <LI>2: Execution time: Sort requests by execution time</LI>
   *   <LI>3: CPU time: Sort requests by CPU time</LI>
   *   <LI>4: AVG execution time: Sort requests by AVG execution time per ratio</LI>
   * </UL>
   * @param namePattern Filter pattern for request name to filter the result set
   * @param maxResults Maximum number of entries in the returned result set
   * @return Array of extended request overview objects
   */
  RequestOverviewExt[] listTopRequestsExt(int retOverview, int criterion, String namePattern, int maxResults);
  
  /** Show Summary of all httpRequests(*).
   * For terms refer to description of 
   * @see com.sap.util.monitor.jarm.RequestSummary.
   * (* compare com.sap.jarm.httpRequests)
   * @return RequestSummary Object
   */
  RequestSummary listSummaryOfRequests();
  
  /** Show Extended Summary of all httpRequests (*).
   * @return RequestSummaryExt Object (* compare com.sap.jarm.httpRequests)
   */
  RequestSummaryExt listSummaryOfRequestsExt();
  
   /** Show detailed information of top components of a specified requests using Rate
   * (absolute or per ratio), execution time (absolute or AVG per ratio)
   * or error count
   * @param criterion Number of the criterion for top N overview
   * <UL>
   *   <LI>1: Rate: Sort components by execution count</LI>
   *   <LI>2: Rate per ratio: Sort components by execution count per ratio</LI>
   *   <LI>3: Execution time: Sort components by execution time</LI>
   *   <LI>4: AVG Execution time per ratio: Sort components by AVG execution time per ratio</LI>
   *   <LI>5: Errors: Sort components by errorCount</LI>
   * </UL>
   * @param namePattern Filter pattern for component name to filter the result set
   * @param maxResults Maximum number of entries in the returned result set
   * (* compare com.sap.jarm.httpRequests)
   * @return Array of detailed component overview objects
   */
  ComponentOverview[] listTopComponents(int criterion, String namePattern, int maxResults);
  
   /** Show extended information of top components of a specified httpRequests using Rate
   * (absolute or per ratio), execution time (absolute or AVG per ratio)
   * or error count 
   * @param criterion Number of the criterion for top N overview
   * <UL>
   *   <LI>1: Rate: Sort components by execution count</LI>
   *   <LI>2: Rate per ratio: Sort components by execution count per ratio</LI>
   *   <LI>3: Execution time: Sort components by execution time</LI>
   *   <LI>4: AVG Execution time per ratio: Sort components by AVG execution time per ratio</LI>
   *   <LI>5: Errors: Sort components by errorCount</LI>
   * </UL>
   * @param namePattern Optional filter pattern for component name to filter the result set
   * @param maxResults Optional maximum number of entries in the returned result set
   * (* compare com.sap.jarm.httpRequests)
   * @return Array of extended component overview objects
   */
  ComponentOverviewExt[] listTopComponentsExt(int criterion, String namePattern, int maxResults);
  
  /** Show detailed information for all components of a specified request
   * @param namePattern Filter pattern for component name to filter the result set
   * @param maxResults Maximum number of entries in the returned result set
   * (* compare com.sap.jarm.httpRequests)
   * @return Array of detailed component overview objects of the specified httpRequest
   */
  ComponentOverview[] listComponents(String namePattern, int maxResults);
  
  /** Show extended information for all components of a specified httpRequests.
   * @param namePattern Optional filter pattern for component name to filter the result set
   * @param maxResults Optional maximum number of entries in the returned result set
   * (* compare com.sap.jarm.httpRequests)
   * @return Array of extended component overview objects of the specified httpRequests 
   */
  ComponentOverviewExt[] listComponentsExt(String namePattern, int maxResults);
  
  /** Show detailed program monitor information for top users
   * @param criterion Number of the criterion for top N overview 
   * <UL>
   *   <LI>1: Rate: Sort users by number of requests</LI>
   *   <LI>4: Response time: Sort users by execution time</LI>
   * </UL>
   * @param namePattern Optional filter pattern for user id to filter the result set
   * @param maxResults Optional maximum number of entries in the returned result set
   * @return Array of user overview objects
   */
   UserOverview[] listTopUsers(int criterion, String namePattern, int maxResults);
  
  /** Resets all monitor data (top requests and top components).
   * @param criterion 
   * <UL>
   *   <LI>0x01: Total runtime data (since monitoring has been started) </LI>
   *   <LI>0x02: Last IJarmListener cycle data</LI>
   *   <LI>0x04: User data</LI>
   * </UL>
   */
  void resetMonitorData(int criterion);

}

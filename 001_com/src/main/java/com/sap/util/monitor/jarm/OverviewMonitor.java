package com.sap.util.monitor.jarm;

/** <code>OverviewMonitor</code> bundles public methods to obtain all monitoring information.
 */
public class OverviewMonitor {
  
  /** Gathers and shows the JAVA appl threads of the J2EE server.
   * @return All J2EE server threads.
   */
  public static ApplThreadOverview[] getApplThreads(){
    // The false flag is passed unchanged to ApplThreadMonitor.
    return ApplThreadMonitor.getApplThreads(false);
  }
  
  /** Gathers and shows aggregated monitoring information about the top N HTTP requests
   * using Rate, execution time or response time
   * @param retOverview Return overview array type:
   * <UL>
   * <LI>1: Return only detailed request overviews</LI>
   * <LI>2: Return detailed request overviews and their children overviews</LI>
   * </UL>
   * @param criterion Number of the criterion for top N overview:
   * <UL>
   *   <LI>1: Rate: Sort requests by execution count.</LI>
   *   <LI>2: Execution time: Sort requests by execution time.</LI>
   *   <LI>3: CPU time: Sort requests by CPU time.</LI>
   *   <LI>4: AVG execution time: Sort requests by AVG execution time per ratio.</LI>
   * </UL>
   * @param namePattern Optional filter pattern for request name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Top number of detailed request overview objects, optionally including their children overviews
   */
  public static RequestOverview[] getTopRequests(int retOverview, int criterion, String namePattern, int maxResults){
    // All request queries go to ReqMonitor, while component queries go to CompMonitor and user
    // queries to UserMonitor.
    return ReqMonitor.getTopRequests(retOverview, criterion, namePattern, maxResults);
  }
  
  /** Gathers and shows aggregated extended monitoring information about the top N HTTP requests
   * using Rate, execution time or response time
   * @param retOverview Return overview array type:
   * <UL>
   * <LI>1: Return only extended request overviews</LI>
   * <LI>2: Return extended request overviews and their children overviews</LI>
   * </UL>
   * @param criterion Number of the criterion for top N overview:
   * <UL>
   *   <LI>1: Rate: Sort requests by execution count.</LI>
   *   <LI>2: Execution time: Sort requests by execution time.</LI>
   *   <LI>3: CPU time: Sort requests by CPU time.</LI>
   *   <LI>4: AVG execution time: Sort requests by AVG execution time per ratio.</LI>
   * </UL>
   * @param namePattern Optional filter pattern for request name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Top number of extended request overview objects, optionally including their children overviews
   */
  public static RequestOverviewExt[] getTopRequestsExt(int retOverview, int criterion, String namePattern, int maxResults){
    return ReqMonitor.getTopRequestsExt(retOverview, criterion, namePattern, maxResults);
  }
  
  /** Gathers and shows a summary of all monitored HTTP requests.
   * For terms refer to description of
   * <code>com.sap.util.monitor.jarm.RequestSummary</code>.
   * @return <code>RequestSummary</code> object
   */
  public static RequestSummary getSummaryOfRequests(){
    return  ReqMonitor.getSummaryOfRequests();
  }
  
  /** Gathers and shows an extended summary of all monitored HTTP requests.
   * For terms refer to description of
   * <code>com.sap.util.monitor.jarm.RequestSummaryExt</code>.
   * @return <code>RequestSummaryExt</code> object
   */
  public static RequestSummaryExt getSummaryOfRequestsExt(){
    return  ReqMonitor.getSummaryOfRequestsExt();
  }
  
  
  /** Shows the detailed monitoring information of the top N components of all
   * httpRequests using rate, error or execution time (avg).
   * @param criterion Number of the criterion for top N overview:
   * <UL>
   *   <LI>1: Rate: Sort components by execution count.</LI>
   *   <LI>2: Rate per ratio: Sort components by execution count per ratio.</LI>
   *   <LI>3: Execution time: Sort components by execution time.</LI>
   *   <LI>4: AVG Execution time per ratio: Sort components by AVG execution time per ratio.</LI>
   *   <LI>5: Errors: Sort components by errorCount.</LI>
   *   <LI>6: CPU time: Sort components by CPU time.</LI>
   * </UL>
   * @param namePattern Optional filter pattern for component name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Top number of detailed component overview objects of all httpRequests.
   */
  public static ComponentOverview[] getTopComponents(int criterion, String namePattern, int maxResults){
    return CompMonitor.getTopComponents(criterion, namePattern, maxResults);
  }
  
  
  /** Shows the extended monitoring information of the top N components of all
   * httpRequests using rate, error or execution time (avg).
   * @param criterion Number of the criterion for top N overview:
   * <UL>
   *   <LI>1: Rate: Sort components by execution count.</LI>
   *   <LI>2: Rate per ratio: Sort components by execution count per ratio.</LI>
   *   <LI>3: Execution time: Sort components by execution time.</LI>
   *   <LI>4: AVG Execution time per ratio: Sort components by AVG execution time per ratio.</LI>
   *   <LI>5: Errors: Sort components by errorCount.</LI>
   *   <LI>6: CPU time: Sort components by CPU time.</LI>
   * </UL>
   * @param namePattern Optional filter pattern for component name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Top number of extended component overview objects of all httpRequests.
   */
  public static ComponentOverviewExt[] getTopComponentsExt(int criterion, String namePattern, int maxResults){
    return CompMonitor.getTopComponentsExt(criterion, namePattern, maxResults);
  }
  
  /** Shows the detailed monitoring information for all components of all httpRequests
   * @param namePattern Optional filter pattern for component name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Detailed component overview objects of the specified httpRequest.
   */
  public static ComponentOverview[] getComponents(String namePattern, int maxResults){
    return CompMonitor.getComponents(namePattern, maxResults);
  }
  
  /** Shows the extended monitoring information for all components of all httpRequests
   * @param namePattern Optional filter pattern for component name to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return Extended component overview objects of the specified httpRequest.
   */
  public static ComponentOverviewExt[] getComponentsExt(String namePattern, int maxResults){
    return CompMonitor.getComponentsExt(namePattern, maxResults);
  }
  
  /** Shows detailed program monitor information for the top N users using rate or response time.
   * @param criterion Number of the criterion for top N overview:
   * <UL>
   *   <LI>1: Rate: Sort by number of requests.</LI>
   *   <LI>2: Response time: Sort by execution time.</LI>
   * </UL>
   * @param namePattern Optional filter pattern for user id to filter the result set.
   * @param maxResults Optional maximum number of entries in the returned result set.
   * @return User overview objects.
   */
  public static UserOverview[] getTopUsers(int criterion, String namePattern, int maxResults){
    
    // The javadoc above lists 2 for response time, but JarmJmxMonitorMBean documents 4.
    // UserMonitor decides which value it accepts.
    return UserMonitor.getTopUsers(criterion, namePattern, maxResults);
  }
  
  /** Resets all monitor data (top requests, top components, top users).
   * @param criterion Mask for resetting different monitor data, except active requests
   * <UL>
   * <LI>0x01: Total runtime data (since monitoring has been started).</LI>
   * <LI>0x02: Last IJarmListener cycle data.</LI>
   * <LI>0x04: User data.</LI>
   * </UL>
   * To set the desired data for reset, use "|" to set more than one bit.
   * To set all data, use 7.
   */
  public static void resetMonitorData(int criterion){
    // The whole reset goes to ReqMonitor, including the user data bit.
    ReqMonitor.resetMonitorData(criterion);
  }
  
}

package com.sap.vmc.sat;

import com.sap.vmc.sat.overview.SatDataOverview;

/**
 * Controls SAT tracing per user, session and handler, plus local trace data and the database copy
 * of it.
 */
public interface SatManager {

    /**
     * Retruns the current active SAT level.</br>
     * 
     * @return the current active SAT level.
     */
    public int getCurrentSatLevel();
    
    /**
     * Activates SAT monitoring on user level using a specific SAT level.</br>
     * 
     * @param traceLvl  SAT level. possible values: 
     * 
     *                  - 1 = SAT_LEVEL_NONE
     *                  - 2 = SAT_LEVEL_LOW
     *                  - 4 = SAT_LEVEL_MEDIUM
     *                  - 8 = SAT_LEVEL_HIGH
     */
    public void activateSatForUserRequests( SatConfigValue traceLvl );
    
    /**
     * Deactivated SAT monitoring on user level.<BR> The user is not removed
     * from the global SAT configuration. </br>
     * 
     * @param userName The username for which the configuration needs to be removed.
     */
    public void deactivateSatForUserRequests( String userName );
    
    /**
     * Activates SAT monitoring on session level using a specific SAT level.</br>
     * 
     * @param traceLvl SAT level. possible values:
     *                 - 1 = SAT_LEVEL_NONE
     *                 - 2 = SAT_LEVEL_LOW
     *                 - 4 = SAT_LEVEL_MEDIUM
     *                 - 8 = SAT_LEVEL_HIGH
     */
    public void activateSatForSessionRequests( SatConfigValue traceLvl );

    /**
     * Deactivated SAT monitoring on session level.<BR> The session is not removed
     * from the global SAT configuration. </br>
     * 
     * @param sessionId Session id for which the configuration needs to be removed.
     */
    public void deactivateSatForSessionRequests( String sessionId );
    
    /**
     * Activates SAT monitoring on handler level using a specific SAT level.</br>
     * 
     * @param traceLvl SAT level. possible values:
     *                 - 1 = SAT_LEVEL_NONE
     *                 - 2 = SAT_LEVEL_LOW
     *                 - 4 = SAT_LEVEL_MEDIUM
     *                 - 8 = SAT_LEVEL_HIGH
     */
    public void activateSatForHandlerRequests( SatConfigValue traceLvl );
    
    /**
     * Deactivated SAT monitoring on handler level.<BR> The handler is not removed
     * from the global SAT configuration. </BR>
     * 
     * @param handlerName Name of the handler for which the configuration needs to be removed.
     */
    public void deactivateSatForHandlerRequests( String handlerName );
    
    /**
     * Returns an array of users with custom monitoring configuration values.</BR>
     * 
     * @return An array with users monitor configurations.
     */
    public SatConfigValue[] getActivatedUsers();
    
    /**
     * Returns an array of session with custom monitoring configuration values.</BR>
     * 
     * @return An array with session monitor configurations.
     */
    public SatConfigValue[] getActivatedSessions();
    
    /**
     * Returns an array of handlers with custom monitoring configuration values.</BR>
     * 
     * @return An array with handler monitor configurations.
     */
    public SatConfigValue[] getActivatedHandlers();
    
    /**
     * Stops tracing and deletes all settongs from the global SAT configuration 
     * and from the local configuration. </BR>
     */
    public void resetSatConfiguration() throws SatException;
    
    /**
     * Check if there is any locally traced data by this application server node.</BR>
     * 
     * @return True if there is local data available.
     */
    public boolean isLocalTraceDataAvailable();
    
    /**
     * Removes all local data collected by this application server node. </BR>
     */
    public void resetLocalTraceData() throws SatException;
    
    /**
     * Saves all collected CPT metric data into the corresponding database tables. This method updates
     * SAT database cache.<P>
     */
    public void updateDatabase() throws SatException;
    
    /**
     * Deletes all collected metric data per application server node from the corresponding database tables.</BR>
     */
    public void resetDatabase() throws SatException;
    
    /**
     * Returns an overview of the locally available trace data.</BR>
     *  
     * @return  An overview of the locally available trace data.
     */
    public SatDataOverview getTracedDataOverview();
    
}

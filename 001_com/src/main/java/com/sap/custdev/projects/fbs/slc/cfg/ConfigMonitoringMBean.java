package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.jmx.monitoring.api.DurationValue;

/**
 * Management view of configuration monitoring: component timing statistics and per-session
 * connection data, keyed by component name or session key.
 */
public interface ConfigMonitoringMBean {

    /**
     * Returns the names of the components that were
     * previously monitored during this runtime.
     *
     * @return
     *           String[]  - Array with name of components
     */
    public String[] getComponentsList();

    /**
     * Returns the ids of the sessions currently
     * monitored in this runtime.
     *
     * @return
     *           String[]  - Array with ids of sessions
     */
    public String[] getActiveSessionsList();

    /**
     * Returns the connection mode of SPC session
     *
     * @param spcKey - Key of SPC session
     * @return
     *           String  - connection mode of SPC session
     */
    public String getConnectionMode(String spcKey);

    /**
     * Returns the datasource name of SPC session
     *
     * @param spcKey - Key of SPC session
     * @return
     *           String  - datasource name of SPC session
     */
    public String getDatasourceName(String spcKey);

    /**
     * Returns the switch data of Kbo session
     *
     * @param spcKey - Key of SPC session
     * @return
     *           String  - switch data of Kbo session
     */
    public String getKboSwitch(String spcKey);

    /**
     * Returns the display name of the monitoring component
     *
     * @param component - Component as String
     * @return
     *           String  - display name of the component
     *
     */
    public String getDisplayName(String component);

    /**
     * Returns the total number of executions of the monitoring component
     *
     * @param component - Component as String
     * @return
     *           Long  - total number of executions
     */
    public Long getTotalNumber(String component);

    /**
     * Returns the total time for the monitoring component
     *
     * @param component - Component as String
     * @return
     *           Long  - total execution time
     */
    public Long getTotalTime(String component);

    /**
     * Returns properties of monitoring component
     *
     * @param component - Component as String
     * @return
     *           DurationValue  - DurationValue object
     *                            with the properties of the component
     */
    public DurationValue getDurationValue(String component);

}

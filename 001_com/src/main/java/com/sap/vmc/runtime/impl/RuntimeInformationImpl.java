/*
 * Central runtime information object. It builds the logon, server instance, system, database and
 * execution objects when constructed and returns the same ones on every call. It also holds the
 * RFC details of the current call, which setRfcInformation stores and clearRfcInformation resets.
 * Package-private accessors let the helper classes reach those details and the JCo destinations.
 */
package com.sap.vmc.runtime.impl;

import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.Logon;

public class RuntimeInformationImpl extends RuntimeInformation
{
    private static final Location LOC =
            Location.getLocation(
                    "com.sap.vmc.runtime.impl.RuntimeInformationImpl");

    /**
     * Name of the JCo destination used for every call to the local ABAP system.
     */
    private static final String DESTINATION_LOCAL_ABAP = "SPACE";

    /**
     * LogonImpl and ApplicationExecutionImpl receive this object before its construction finishes.
     * The server, system and database objects read profile and kernel data right here, so those
     * values are fixed from this moment.
     */
    private Logon logon = new LogonImpl(this);
    private ApplicationServerInstance appSrv =
        new ApplicationServerInstanceImpl();
    private ApplicationServerSystem system = new ApplicationServerSystemImpl();
    private DatabaseSystem dbSystem = new DatabaseSystemImpl();
    private ApplicationExecution appExec = new ApplicationExecutionImpl(this);
    /**
     * These are set only by setRfcInformation. Before that call and after clearRfcInformation they
     * are null, and the helpers fall back to kernel data.
     */
    private JCoAttributes jcoAttributes = null;
    private JCoRepository jcoRepository;
    private String functionModuleName;

    public ApplicationExecution getExecutionInfo()
    {
        return appExec;
    }
    public ApplicationServerInstance getServerInfo()
    {
        return appSrv;
    }

    public ApplicationServerSystem getSystemInfo()
    {
        return system;
    }

    public DatabaseSystem getDatabaseInfo()
    {
        return dbSystem;
    }

    public Logon getUserInfo()
    {
        return logon;
    }

    public void setRfcInformation(
            JCoAttributes attr,
            JCoFunction fct,
            JCoRepository repository)
    {
        jcoAttributes = attr;
        jcoRepository = repository;
        // fct must be non-null; only its name is kept.
        functionModuleName = fct.getName();
    }

    /**
     * Without this reset, the attributes of a finished call would keep being used by later
     * getters.
     */
    public void clearRfcInformation()
    {
        jcoAttributes = null;
        jcoRepository = null;
        functionModuleName = null;
    }

    JCoAttributes getJCoAttributes()
    {
        return jcoAttributes;
    }

    JCoRepository getJCoRepository()
    {
        try
        {
            // A stored repository is preferred; otherwise the local destination's repository is
            // fetched. A JCoException yields null, which callers treat as having no connection.
            return jcoRepository != null
                    ? jcoRepository
                    : JCoDestinationManager
                            .getDestination(DESTINATION_LOCAL_ABAP)
                            .getRepository();
        }
        catch (JCoException ex)
        {
            LOC.catching("getJCoRepository()", ex);
            return null;
        }
    }

    String getFunctionModuleName()
    {
        return functionModuleName;
    }

    JCoDestination getLocalAbapDestination()
    {
        try
        {
            return JCoDestinationManager.getDestination(
                    DESTINATION_LOCAL_ABAP);
        }
        catch (JCoException ex)
        {
            LOC.catching("getLocalAbapDestination()", ex);
            return null;
        }
    }
}

/*
 * Describes the database system. The host comes from a profile parameter captured at construction,
 * while the type and release are asked from the kernel on every call.
 */
package com.sap.vmc.runtime.impl;

import com.sap.vmc.krn.param.SapParam;
import com.sap.vmc.krn.sysinfo.SapSys;
import com.sap.vmc.runtime.info.DatabaseSystem;

import java.util.Properties;

public class DatabaseSystemImpl
        implements DatabaseSystem
{
    private String hostname;
    DatabaseSystemImpl()
    {
        hostname = SapParam.getValue("SAPDBHOST"); //$NON-NLS-1$
    }
    public String getHostname()
    {
        return hostname;
    }
    public String getSystemType()
    {
        return SapSys.getDbType();
    }

    public String getRelease()
    {
        return SapSys.getDbRelease();
    }

    public Properties getDatabaseConnectionProperties()
    {
        // A new empty Properties is returned on each call.
        return new Properties();
    }
}

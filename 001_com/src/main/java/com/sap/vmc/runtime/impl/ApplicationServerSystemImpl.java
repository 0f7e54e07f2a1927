/*
 * Holds the application server system's ID and kernel release, read once at construction from a
 * profile parameter and from kernel system info.
 */
package com.sap.vmc.runtime.impl;

import com.sap.vmc.krn.param.SapParam;
import com.sap.vmc.krn.sysinfo.SapSys;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;

public class ApplicationServerSystemImpl
        implements ApplicationServerSystem
{
    private String systemID;
    private String kernelRelease;
    /**
     * The values are captured only here; the getters never re-read them.
     */
    ApplicationServerSystemImpl()
    {
        systemID = SapParam.getValue("SAPSYSTEMNAME"); //$NON-NLS-1$
        kernelRelease = SapSys.getKernelRelease();
    }
    public String getSystemID()
    {
        return systemID;
    }

    public String getKernelRelease()
    {
        return kernelRelease;
    }

    public ApplicationServerInstance[] getInstances()
    {
        return null;
    }
}

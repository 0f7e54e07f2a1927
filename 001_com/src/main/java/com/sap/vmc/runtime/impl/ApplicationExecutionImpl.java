/*
 * Answers questions about the running application: its type, name, execution mode and who called
 * it. The name and caller data come from the RFC details stored in RuntimeInformationImpl, so they
 * reflect the most recent setRfcInformation call.
 */
package com.sap.vmc.runtime.impl;

import com.sap.conn.jco.JCoAttributes;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.krn.sysinfo.SapSys;
import com.sap.vmc.runtime.info.ApplicationExecution;

import java.util.Properties;

public class ApplicationExecutionImpl
        implements ApplicationExecution
{
    private RuntimeInformationImpl runtimeInformation;

    ApplicationExecutionImpl(RuntimeInformationImpl ri)
    {
        this.runtimeInformation = ri;
    }

    public int getApplicationType()
    {
        return SystemInfo.getApplicationType();
    }

    public String getApplicationName()
    {
        String name = runtimeInformation.getFunctionModuleName();
        // Outside an RFC call no function module name is set, so the literal "UNKNOWN" is
        // returned.
        return name != null ? name : "UNKNOWN"; //$NON-NLS-1$
    }

    public int getExecutionType()
    {
        int taskStatus = SapSys.getTaskStatus();
        // Only bit 0x08 of the task status matters: if it is set the result is 512, and if it is
        // clear the result is 256.
        return (taskStatus & 0x08) != 0
                ? 512
                : 256;
    }

    public Properties getCallerInformation()
    {
        Properties result = new Properties();
        JCoAttributes ja = runtimeInformation.getJCoAttributes();
        // Without RFC attributes the result is an empty Properties, never null.
        if (ja != null)
        {
            result.put(
                    "PARTNER_CODEPAGE",
                    ja.getPartnerCodepage());
            result.put(
                    "PARTNER_HOST",
                    ja.getPartnerHost());
            result.put(
                    "PARTNER_RELEASE",
                    ja.getPartnerRelease());
            result.put(
                    "PARTNER_RELEASE_NUMBER",
                    new Integer(ja.getPartnerReleaseNumber()));
            result.put(
                    "PARTNER_TYPE",
                    new Integer(ja.getPartnerType()));
        }
        return result;
    }
}

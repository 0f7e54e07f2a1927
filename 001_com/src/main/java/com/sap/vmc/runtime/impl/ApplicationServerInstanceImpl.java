/*
 * Captures the application server instance's host, instance number and name, gateway service, OS
 * platform and code page. All of these are read once in the constructor from profile parameters
 * and kernel system info. The getters only return the stored values, so an existing object never
 * sees later parameter changes.
 */
package com.sap.vmc.runtime.impl;

import com.sap.conn.jco.util.Codepage;
import com.sap.vmc.krn.param.SapParam;
import com.sap.vmc.krn.sysinfo.SapSys;
import com.sap.vmc.runtime.info.ApplicationServerInstance;

public class ApplicationServerInstanceImpl
        implements ApplicationServerInstance
{
    private String hostname;
    private String instanceNumber, instanceName, gatewayServiceName, osType;
    private int codePageNumber;
    private String characterSetName, encodingName;
    ApplicationServerInstanceImpl()
    {
        hostname = SapParam.getValue("SAPLOCALHOSTFULL"); //$NON-NLS-1$
        instanceNumber = SapParam.getValue("SAPSYSTEM");//$NON-NLS-1$
        instanceName = SapParam.getValue("rdisp/myname");//$NON-NLS-1$
        // The gateway service name is derived rather than read: instance number "00" gives
        // "sapgw00".
        gatewayServiceName = "sapgw"+instanceNumber; //$NON-NLS-1$
        osType = SapParam.getValue("OS_PLATFORM");//$NON-NLS-1$

        String codePageString = SapSys.getCodePage();
        // The code page string must be numeric; otherwise parseInt throws NumberFormatException
        // and construction fails.
        codePageNumber = Integer.parseInt(codePageString);
        characterSetName = Codepage.getMimeCharset(codePageString);
        // The charset name and the encoding name are both looked up from the same code page
        // string.
        encodingName = Codepage.getEncoding(codePageString);
    }
    public String getHostname()
    {
        return hostname;
    }

    public String getInstanceNumber()
    {
        return instanceNumber;
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public String getGatewayServiceName()
    {
        return gatewayServiceName;
    }

    public String getOperatingSystemName()
    {
        return osType;
    }

    public int getCodepageNumber()
    {
        return codePageNumber;
    }

    public String getCharacterSetName()
    {
        return characterSetName;
    }

    public String getEncodingName()
    {
        return encodingName;
    }
}

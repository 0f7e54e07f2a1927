/*
 * Reports the logged-on user's name and client and hands out one LocaleSettings built for the same
 * RuntimeInformationImpl. Each getter prefers the RFC caller's attributes and falls back to kernel
 * user info when there are none or when the engine type is SystemInfo.TYPE_DW.
 */
package com.sap.vmc.runtime.impl;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.krn.usrinfo.Usr;
import com.sap.vmc.krn.usrinfo.UsrInfo;
import com.sap.vmc.runtime.info.LocaleSettings;
import com.sap.vmc.runtime.info.Logon;

public class LogonImpl
    implements Logon
{
    private LocaleSettings localeSettings;
    private RuntimeInformationImpl runtimeInformation;

    LogonImpl(RuntimeInformationImpl ri)
    {
        // The same LocaleSettings object is returned on every getLocaleSettings call.
        localeSettings = new LocaleSettingsImpl(ri);
        runtimeInformation = ri;
    }
    public String getUsername()
    {
        return runtimeInformation.getJCoAttributes() != null &&
                SystemInfo.getEngineType() != SystemInfo.TYPE_DW
                ? runtimeInformation.getJCoAttributes().getUser()
                : Usr.getMyUsrInfo(new UsrInfo()).name;
    }

    public String getClient()
    {
        return runtimeInformation.getJCoAttributes() != null &&
                SystemInfo.getEngineType() != SystemInfo.TYPE_DW
                ? runtimeInformation.getJCoAttributes().getClient()
                : Usr.getMyUsrInfo(new UsrInfo()).client;
    }

    public LocaleSettings getLocaleSettings()
    {
        return localeSettings;
    }
}

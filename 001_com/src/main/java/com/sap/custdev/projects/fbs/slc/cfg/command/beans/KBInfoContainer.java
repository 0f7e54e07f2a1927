/*
 * Carries the identifying attributes of a knowledge base, all as strings fixed at construction,
 * and exposes them through getters named after the fields. Equality considers only name, version,
 * profile and build, so containers that differ only in logical system, initial characteristic or
 * effective date compare equal. Hashing is delegated to DataUtil working on the whole object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class KBInfoContainer implements Serializable, IKBInfoContainer
{
    private String m_kbName;

    private String m_kbVersion;

    private String m_kbBuild;

    private String m_kbLogsys;

    private String m_initCstic;

    private String m_effectiveDate;

    private String m_kbProfile;

    /**
     * Parameter order differs from field order: the logical system comes first, before name,
     * version and build.
     */
    public KBInfoContainer(String kbLogsys, String kbName, String kbVersion, String kbBuild, String initCstic, String effectiveDate, String kbProfile)
    {
        this.m_kbLogsys = kbLogsys;
        this.m_kbName = kbName;
        this.m_kbVersion = kbVersion;
        this.m_kbBuild = kbBuild;
        this.m_initCstic = initCstic;
        this.m_effectiveDate = effectiveDate;
        this.m_kbProfile = kbProfile;
    }

    @Override
    public String getM_effectiveDate()
    {
        return m_effectiveDate;
    }

    @Override
    public String getM_initCstic()
    {
        return m_initCstic;
    }

    @Override
    public String getM_kbBuild()
    {
        return m_kbBuild;
    }

    @Override
    public String getM_kbLogsys()
    {
        return m_kbLogsys;
    }

    @Override
    public String getM_kbName()
    {
        return m_kbName;
    }

    @Override
    public String getM_kbVersion()
    {
        return m_kbVersion;
    }

    @Override
    public String getM_kbProfile()
    {
        return m_kbProfile;
    }

    public int hashCode()
    {
        return DataUtil.calculateHashCode(this);
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof KBInfoContainer))
            return false;
        KBInfoContainer that = (KBInfoContainer) obj;
        // For example, two containers with the same name, version, profile and build but different
        // effective dates return true here.
        return DataUtil.areEqual(this.m_kbName, that.m_kbName) && DataUtil.areEqual(this.m_kbVersion, that.m_kbVersion) && DataUtil.areEqual(this.m_kbProfile, that.m_kbProfile)
            && DataUtil.areEqual(this.m_kbBuild, that.m_kbBuild) && DataUtil.areEqual(this.m_kbBuild, that.m_kbBuild);
    }

}

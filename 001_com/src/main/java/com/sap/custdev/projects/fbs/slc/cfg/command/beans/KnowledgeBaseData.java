/*
 * Mutable bean holding one knowledge base's header attributes, filled through setters after the
 * no-argument constructor. Equality compares every one of its fifteen fields through
 * DataUtil.areEqual, while hashCode and toString are both delegated to DataUtil working on the
 * whole object. Nothing is validated on set, so any field may stay null except the active flag,
 * which starts false.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Implements the IKnowledgeBaseData interface to hold the data of a knowledge base.
 */
public class KnowledgeBaseData implements Serializable, IKnowledgeBaseData
{
    private String kbName;
    private String kbLogsys;
    private String kbVersion;
    private String kbHierarchy;
    /**
     * Usage, build and id are Integer rather than int, so unlike the active flag they can be null
     * when never set.
     */
    private Integer kbUsage;
    private String orgType;
    private String orgId;
    /**
     * Kept as a String; nothing here parses it or checks its format.
     */
    private String fromDate;
    private Integer kbBuild;
    private String kbStatus;
    private Integer kbId;
    private String extRef;
    private String hierVer;
    private String kbProfile;
    /**
     * Primitive, so it reads false until setKbActive is called, and it takes part in equals like
     * the other fields.
     */
    private boolean isKbActive;

    /**
     * Default constructor for initializing an empty data object
     */
    public KnowledgeBaseData()
    {

    }

    public String getExtRef()
    {
        return extRef;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public String getHierVer()
    {
        return hierVer;
    }

    public Integer getKbBuild()
    {
        return kbBuild;
    }

    public String getKbHierarchy()
    {
        return kbHierarchy;
    }

    public Integer getKbId()
    {
        return kbId;
    }

    public String getKbLogsys()
    {
        return kbLogsys;
    }

    public String getKbName()
    {
        return kbName;
    }

    public String getKbStatus()
    {
        return kbStatus;
    }

    public Integer getKbUsage()
    {
        return kbUsage;
    }

    public String getKbVersion()
    {
        return kbVersion;
    }

    public String getOrgId()
    {
        return orgId;
    }

    public String getOrgType()
    {
        return orgType;
    }

    /**
     * Each setter stores its argument as given, with no trimming or null check, so the stored
     * value is exactly what equals later compares.
     */
    public void setExtRef(String extRef)
    {
        this.extRef = extRef;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public void setHierVer(String hierVer)
    {
        this.hierVer = hierVer;
    }

    public void setKbBuild(Integer kbBuild)
    {
        this.kbBuild = kbBuild;
    }

    public void setKbHierarchy(String kbHierarchy)
    {
        this.kbHierarchy = kbHierarchy;
    }

    public void setKbId(Integer kbId)
    {
        this.kbId = kbId;
    }

    public void setKbLogsys(String kbLogsys)
    {
        this.kbLogsys = kbLogsys;
    }

    public void setKbName(String kbName)
    {
        this.kbName = kbName;
    }

    public void setKbStatus(String kbStatus)
    {
        this.kbStatus = kbStatus;
    }

    public void setKbUsage(Integer kbUsage)
    {
        this.kbUsage = kbUsage;
    }

    public void setKbVersion(String kbVersion)
    {
        this.kbVersion = kbVersion;
    }

    public void setOrgId(String orgId)
    {
        this.orgId = orgId;
    }

    public void setOrgType(String orgType)
    {
        this.orgType = orgType;
    }

    /**
     * get the KB Profile
     */
    public String getKbProfile()
    {
        return kbProfile;
    }

    /**
     * set the KB Profile
     */
    public void setKbProfile(String kbProfile)
    {
        this.kbProfile = kbProfile;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KnowledgeBaseData)) {
            return false;
        }

        final KnowledgeBaseData that = (KnowledgeBaseData) obj;
        // The active flag is boxed to Boolean for this call. Any field added to the class must be
        // added to this chain too, or two objects that differ only in that field would compare
        // equal.
        return DataUtil.areEqual(this.isKbActive, that.isKbActive)
                && DataUtil.areEqual(this.extRef, that.extRef)
                && DataUtil.areEqual(this.fromDate, that.fromDate)
                && DataUtil.areEqual(this.hierVer, that.hierVer)
                && DataUtil.areEqual(this.kbBuild, that.kbBuild)
                && DataUtil.areEqual(this.kbHierarchy, that.kbHierarchy)
                && DataUtil.areEqual(this.kbId, that.kbId)
                && DataUtil.areEqual(this.kbLogsys, that.kbLogsys)
                && DataUtil.areEqual(this.kbName, that.kbName)
                && DataUtil.areEqual(this.kbProfile, that.kbProfile)
                && DataUtil.areEqual(this.kbStatus, that.kbStatus)
                && DataUtil.areEqual(this.kbUsage, that.kbUsage)
                && DataUtil.areEqual(this.kbVersion, that.kbVersion)
                && DataUtil.areEqual(this.orgId, that.orgId)
                && DataUtil.areEqual(this.orgType, that.orgType);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Objects that are equal under the method above must get the same value here, so a change
        // to the compared fields needs a matching check on the hash side.
        return DataUtil.calculateHashCode(this);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return DataUtil.toStringFor(this);
    }

    /**
     * Getter and setter drop the "is" from the field name, which gives the bean property kbActive.
     */
    public boolean isKbActive()
    {
        return isKbActive;
    }

    public void setKbActive(boolean kbActive)
    {
        this.isKbActive = kbActive;
    }

}

/*
 * Carries the header of one configuration: its id, root id, an sce value and version,
 * knowledge-base fields (logical system, name, version, profile, language, build, date), a cfgInfo
 * string, and complete and consistent flags. Instances are plain holders filled through setters,
 * and ConfigContainer creates a default one in its constructor. Equality is checked field by field
 * through DataUtil.areEqual, and hashCode and toString are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class ConfigHeader implements Serializable, IConfigHeader {
	private String configId;
	private String rootId;
	private String sce;
	private String kbLogsys;
	private String kbName;
	private String kbVersion;
	private String kbProfile;
	/**
	 * Both flags are false until setComplete or setConsistent is called, which is also what a
	 * default header created by ConfigContainer reports.
	 */
	private boolean complete;
	private boolean consistent;
	private String kbLanguage;
	private String cfgInfo;
	private String kbBuild;
	private String sceVersion;
	private String kbDate;
    
	public String getCfgInfo() {
        return cfgInfo;
    }
	
	public String getConfigId() {
        return configId;
    }
	
	public String getKbLanguage() {
        return kbLanguage;
    }
	
	public String getKbName() {
        return kbName;
    }
	
	public String getKbProfile() {
        return kbProfile;
    }
    
	public String getKbVersion() {
        return kbVersion;
    }
    
	public String getRootId() {
        return rootId;
    }
    
	public String getSce() {
        return sce;
    }
    
	public void setCfgInfo(String cfgInfo) {
        this.cfgInfo = cfgInfo;
    }
    
	public void setConfigId(String configId) {
        this.configId = configId;
    }
    
	public void setKbLanguage(String kbLanguage) {
        this.kbLanguage = kbLanguage;
    }
    
	public void setKbName(String kbName) {
        this.kbName = kbName;
    }
    
	public void setKbProfile(String kbProfile) {
        this.kbProfile = kbProfile;
    }
    
	public void setKbVersion(String kbVersion) {
        this.kbVersion = kbVersion;
    }
    
	public void setRootId(String rootId) {
        this.rootId = rootId;
    }
    
	public void setSce(String sce) {
        this.sce = sce;
    }
    
    public String getKbBuild() {
        return kbBuild;
    }
    
	public void setKbBuild(String kbBuild) {
        this.kbBuild = kbBuild;
    }
	
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
	public void setConsistent(boolean consistent) {
		this.consistent = consistent;
	}
	
	public String getSceVersion() {
		return sceVersion;
	}
	
	public void setSceVersion(String sceVersion) {
		this.sceVersion = sceVersion;
	}
	
	public boolean isComplete() {
		return complete;
	}
	
	public boolean isConsistent() {
		return consistent;
	}
	
    /**
     * Compares the two flags and ten string fields. kbLogsys and kbDate are left out, so headers
     * that differ only in those compare equal. The && chain stops at the first field that does not
     * match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigHeader)) {
            return false;
        } else {
            ConfigHeader that = (ConfigHeader) obj;
            return DataUtil.areEqual(complete, that.complete) &&
                   DataUtil.areEqual(consistent, that.consistent) &&
                   DataUtil.areEqual(cfgInfo, that.cfgInfo) &&
				   DataUtil.areEqual(configId, that.configId) &&
				   DataUtil.areEqual(kbLanguage, that.kbLanguage) &&
				   DataUtil.areEqual(kbBuild, that.kbBuild) &&
                   DataUtil.areEqual(rootId, that.rootId) &&
                   DataUtil.areEqual(sce, that.sce) &&
                   DataUtil.areEqual(kbName, that.kbName) &&
                   DataUtil.areEqual(kbProfile, that.kbProfile) &&
                   DataUtil.areEqual(sceVersion, that.sceVersion) &&
                   DataUtil.areEqual(kbVersion, that.kbVersion);
        }
    }
    
    /**
     * Computed wholly by DataUtil.calculateHashCode from this object; which fields it reads is
     * decided there.
     */
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    public String toString() {
        return DataUtil.toStringFor(this);
    }
    
    public String getKbLogsys() {
    	return kbLogsys;
    }

	/**
	 * @param kbLogsys the kbLogsys to set
	 */
	public void setKbLogsys(String kbLogsys) {
		this.kbLogsys = kbLogsys;
	}
	
	/**
	 * @param kbDate the kbDate to set
	 */
	public void setKbDate(String kbDate) {
		this.kbDate = kbDate;
	}
    
}

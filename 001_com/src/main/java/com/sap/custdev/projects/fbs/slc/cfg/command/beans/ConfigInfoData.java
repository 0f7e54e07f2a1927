/*
 * Describes one configuration node, with a child array of further IConfigInfoData nodes so that
 * nodes can form a tree. Each node holds a root instance id, an sce mode, complete, consistent and
 * single-level flags, knowledge-base fields, a config id and name, and a Hashtable context. Values
 * move only through setters and getters. Equality is checked through DataUtil.areEqual, and
 * hashCode and toString are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.Hashtable;

public class ConfigInfoData implements Serializable, IConfigInfoData{


	private String rootInstanceId;
	private String sceMode;
	private boolean complete;
	private boolean consistent;
	private boolean isSingleLevel;
	private String kbLogSys;
	private String kbName;
	private String kbVersion;
	private String kbDate;
	private String kbProfile;
	private String kbBuildNumber;
	private String configId;
	private String configName;
	/**
	 * Child nodes, written by setConfigChildrenInfo and read by getConfigChildrenData. The field
	 * is null until set, and the array is stored and returned as given.
	 */
	private IConfigInfoData []configData;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or replace it
	 * without the accessors.
	 */
	Hashtable context;
    
	public boolean isComplete() {
		return complete;
	}
	public boolean isConsistent() {
		return consistent;
	}
	public Hashtable  getContext() {
		return context;
	}

	public boolean isSingleLevel() {
		return isSingleLevel;
	}
	public String getKbBuildNumber() {
		return kbBuildNumber;
	}
	public String getKbLogSys() {
		return kbLogSys;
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
	/**
	 * @return the kbDate
	 */
	public String getKbDate() {
		return kbDate;
	}
	public String getRootInstanceId() {
		return rootInstanceId;
	}
	public String getSceMode() {
		return sceMode;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	public void setConsistent(boolean consistent) {
		this.consistent = consistent;
	}
	public void setContext(Hashtable  context) {
		this.context = context;
	}
	public void setSingleLevel(boolean isSingleLevel) {
		this.isSingleLevel = isSingleLevel;
	}
	public void setKbBuildNumber(String kbBuildNumber) {
		this.kbBuildNumber = kbBuildNumber;
	}
	public void setKbLogSys(String kbLogSys) {
		this.kbLogSys = kbLogSys;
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
	/**
	 * @param kbDate the kbDate to set
	 */
	public void setKbDate(String kbDate) {
		this.kbDate = kbDate;
	}
	public void setRootInstanceId(String rootInstanceId) {
		this.rootInstanceId = rootInstanceId;
	}
	public void setSceMode(String sceMode) {
		this.sceMode = sceMode;
	}
    /**
     * Compares the three flags, the context and five knowledge-base strings. rootInstanceId,
     * sceMode, configId, configName and the children are not compared, so two nodes with different
     * ids or subtrees can still be equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigInfoData)) {
            return false;
        } else {
            ConfigInfoData that = (ConfigInfoData) obj;
            return DataUtil.areEqual(this.complete,that.complete) &&
                   DataUtil.areEqual(this.consistent,that.consistent) &&
                   DataUtil.areEqual(this.isSingleLevel,that.isSingleLevel) &&
                   DataUtil.areEqual(this.context, that.context) &&
				   DataUtil.areEqual(this.kbBuildNumber, that.kbBuildNumber) &&
				   DataUtil.areEqual(this.kbLogSys, that.kbLogSys) &&
                   DataUtil.areEqual(this.kbName, that.kbName) &&
                   DataUtil.areEqual(this.kbProfile, that.kbProfile) &&
                   DataUtil.areEqual(this.kbVersion, that.kbVersion) &&
                   DataUtil.areEqual(this.kbDate, that.kbDate);
        }
    }
    /**
     * Delegated to DataUtil.calculateHashCode with this object; the fields used are chosen there.
     */
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    public String toString() {
        return DataUtil.toStringFor(this);
    }
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	public IConfigInfoData[] getConfigChildrenData() {
		return this.configData;
	}
	public void setConfigChildrenInfo(IConfigInfoData[] children) {
		this.configData = children;
	}
	/**
	 * @return the configName
	 */
	public String getConfigName() {
		return configName;
	}
	/**
	 * @param configName the configName to set
	 */
	public void setConfigName(String configName) {
		this.configName = configName;
	}
}

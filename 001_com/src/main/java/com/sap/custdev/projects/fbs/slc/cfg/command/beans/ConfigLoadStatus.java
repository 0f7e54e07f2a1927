/*
 * Keeps three status values, the loadedFromExt and kb_version_changed flags and a msg_lvl string,
 * set and read through plain accessors. Equality goes through DataUtil.areEqual, and hashCode and
 * toString are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class ConfigLoadStatus implements Serializable, IConfigLoadStatus{
	private boolean loadedFromExt;
	private String msg_lvl;
	private boolean kb_version_changed;
	public boolean isKb_version_changed() {
		return kb_version_changed;
	}
	public boolean isLoadedFromExt() {
		return loadedFromExt;
	}

	public String getMsg_lvl() {
		return msg_lvl;
	}
	public void setKb_version_changed(boolean kb_version_changed) {
		this.kb_version_changed = kb_version_changed;
	}
	public void setLoadedFromExt(boolean loadedFromExt) {
		this.loadedFromExt = loadedFromExt;
	}
	public void setMsg_lvl(String msg_lvl) {
		this.msg_lvl = msg_lvl;
	}
	/**
	 * Compares all three fields, so equality here covers the object's whole state. Both flags
	 * default to false and msg_lvl to null.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigLoadStatus)) {
            return false;
        } else {
            ConfigLoadStatus that = (ConfigLoadStatus) obj;
            return DataUtil.areEqual(this.loadedFromExt,
                                     that.loadedFromExt) &&
                    DataUtil.areEqual(this.kb_version_changed,
                                     that.kb_version_changed) &&
                    DataUtil.areEqual(this.msg_lvl,
                                     that.msg_lvl);
        }
    }
    
    /**
     * Computed by DataUtil.calculateHashCode from this object; the fields used are chosen there.
     */
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    public String toString() {
        return DataUtil.toStringFor(this);
    }
	
}

/*
 * Mutable bean holding a characteristic name and a known flag, with equality over both and hashing
 * and text output delegated to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IMonitoredCsticData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class MonitoredCsticData implements Serializable, IMonitoredCsticData {

	/**
	 * Primitive boolean, so a new instance reads as not known until setIsKnown(true) is called.
	 */
	private boolean isKnown;
	private String csticName;
	
	/**
	 * @return the csticName
	 */
	public String getCsticName() {
		return csticName;
	}
	
	/**
	 * @return the isKnown
	 */
	public boolean isKnown() {
		return isKnown;
	}
	
	/**
	 * @param csticName the csticName to set
	 */
	public void setCsticName(String csticName) {
		// Any string, null included, is stored as given.
		this.csticName = csticName;
	}
	
	/**
	 * @param isKnown the isKnown to set
	 */
	public void setIsKnown(boolean isKnown) {
		this.isKnown = isKnown;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonitoredCsticData)) {
            return false;
        }

        final MonitoredCsticData that = (MonitoredCsticData) obj;
        // The flag is boxed for DataUtil.areEqual; instances with the same name but opposite flags
        // compare unequal, as do equal flags with different names.
        return  DataUtil.areEqual(this.isKnown, that.isKnown)
        		&& DataUtil.areEqual(this.csticName, that.csticName)
        	;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return DataUtil.toStringFor(this);
    }	
}

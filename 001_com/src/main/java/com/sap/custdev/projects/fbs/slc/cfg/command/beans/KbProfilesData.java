package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKbProfilesData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Value object for one knowledge base profile, compared on all three fields.
 */
public class KbProfilesData implements Serializable, IKbProfilesData {

	private String kbProfile;
	private String rootInstanceMean;
	private String uiName;
	
	/**
	 * @return the kbProfile
	 */
	public String getKbProfile() {
		return kbProfile;
	}
	
	/**
	 * @return the rootInstanceMean
	 */
	public String getRootInstanceMean() {
		return rootInstanceMean;
	}
	
	/**
	 * @return the uiName
	 */
	public String getUiName() {
		return uiName;
	}
	
	/**
	 * @param kbProfile the kbProfile to set
	 */
	public void setKbProfile(String kbProfile) {
		this.kbProfile = kbProfile;
	}
	
	/**
	 * @param rootInstanceMean the rootInstanceMean to set
	 */
	public void setRootInstanceMean(String rootInstanceMean) {
		this.rootInstanceMean = rootInstanceMean;
	}
	
	/**
	 * @param uiName the uiName to set
	 */
	public void setUiName(String uiName) {
		this.uiName = uiName;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KbProfilesData)) {
            return false;
        }

        final KbProfilesData that = (KbProfilesData) obj;
        // All three fields take part, with nulls handled by DataUtil.areEqual, so a field left
        // unset only matches another unset field.
        return  DataUtil.areEqual(this.kbProfile, that.kbProfile)
        		&& DataUtil.areEqual(this.rootInstanceMean, that.rootInstanceMean)
        		&& DataUtil.areEqual(this.uiName, that.uiName)
        		;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals, which uses every field.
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

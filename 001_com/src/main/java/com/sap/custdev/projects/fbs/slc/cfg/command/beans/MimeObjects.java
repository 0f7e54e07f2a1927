/*
 * Mutable bean pairing a MIME object string with its type string, both set through setters and
 * equal only when both match; hashCode and toString are delegated to DataUtil on the whole object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IMimeObjects;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class MimeObjects implements Serializable, IMimeObjects {
	/**
	 * Both fields start null and stay so until set; nothing checks that the type describes the
	 * object.
	 */
	private String mimeObject;
	private String mimeObjectType;
	
	/**
	 * @return the mimeObject
	 */
	public String getMimeObject() {
		return mimeObject;
	}
	
	/**
	 * @return the mimeObjectType
	 */
	public String getMimeObjectType() {
		return mimeObjectType;
	}
	
	/**
	 * @param mimeObject the mimeObject to set
	 */
	public void setMimeObject(String mimeObject) {
		this.mimeObject = mimeObject;
	}
	
	/**
	 * @param mimeObjectType the mimeObjectType to set
	 */
	public void setMimeObjectType(String mimeObjectType) {
		this.mimeObjectType = mimeObjectType;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MimeObjects)) {
            return false;
        }

        final MimeObjects that = (MimeObjects) obj;
        // Adding a field means extending this comparison as well, since hashCode works on the
        // whole object through DataUtil and equal objects must hash alike.
        return  DataUtil.areEqual(this.mimeObject, that.mimeObject)
        		&& DataUtil.areEqual(this.mimeObjectType, that.mimeObjectType)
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

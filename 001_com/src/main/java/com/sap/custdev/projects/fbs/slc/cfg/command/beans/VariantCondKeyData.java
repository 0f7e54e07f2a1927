/*
 * Describes one variant condition key as string fields for configuration id, instance id, key,
 * factor and description behind IVariantCondKeyData.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Data representing the metadata for variant condition keys.
 */
public class VariantCondKeyData implements Serializable,
		IVariantCondKeyData {

	private String configID;
	private String instID;
	private String vkey;
	/**
	 * Held as a string; nothing here parses or checks it as a number.
	 */
	private String factor;
	/**
	 * Excluded from equals, so two keys that differ only in description count as equal.
	 */
	private String description;
	
	public String getConfigID() {
		return configID;
	}

	public String getFactor() {
		return factor;
	}

	public String getInstID() {
		return instID;
	}

	public String getVkey() {
		return vkey;
	}

	public void setConfigID(String configID) {
		this.configID = configID;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	public void setInstID(String instID) {
		this.instID = instID;
	}

	public void setVkey(String vkey) {
		this.vkey = vkey;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (! (obj instanceof VariantCondKeyData)){
			return false;
		}
		VariantCondKeyData that = (VariantCondKeyData) obj;
		// Compares configuration id, factor, instance id and key through DataUtil.areEqual.
		return DataUtil.areEqual(this.configID, that.configID)
		&& DataUtil.areEqual(this.factor, that.factor)
		&& DataUtil.areEqual(this.instID, that.instID)
		&& DataUtil.areEqual(this.vkey, that.vkey);
	}

	@Override
	public int hashCode() {
		// Computed by DataUtil from this instance, not from the four fields that equals uses.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
}

/*
 * Holds the identifiers of one specialization (name, lname, numeric id and pid) together with a
 * non-part flag, as a serializable bean behind ISpecializationData. Equality compares the four
 * identifiers, while hashing and the text form are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class SpecializationData implements Serializable, ISpecializationData {
	private String specName;
	private String specLname;
	private Integer specId;
	private String specPid;
	/**
	 * Starts as Boolean.FALSE, but the setter accepts null, after which isNonPartSpec returns
	 * null.
	 */
	private Boolean isNonPartSpec = false;
	
	public String getSpecName() {
		return this.specName;
	}

	public void setSpecName(String name) {
		this.specName = name;
	}

	public Integer getSpecId() {
		return specId;
	}

	public String getSpecLname() {
		return specLname;
	}

	public String getSpecPid() {
		return specPid;
	}

	public void setSpecId(Integer id) {
		this.specId = id;
	}

	public void setSpecLname(String lname) {
		this.specLname = lname;
	}

	public void setSpecPid(String pid) {
		this.specPid = pid;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (!(obj instanceof SpecializationData)){
			return false;
		}
		SpecializationData that = (SpecializationData) obj;
		// Compares the four identifier fields through DataUtil.areEqual, and the non-part flag
		// takes no part in equality.
		return DataUtil.areEqual(this.specId, that.specId)
		&& DataUtil.areEqual(this.specLname, that.specLname)
		&& DataUtil.areEqual(this.specName, that.specName)
		&& DataUtil.areEqual(this.specPid, that.specPid);
	}

	@Override
	public int hashCode() {
		// Computed by DataUtil from this instance rather than from the four fields that equals
		// compares.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}

	@Override
	public Boolean isNonPartSpec() {
		return this.isNonPartSpec;
	}

	@Override
	public void setNonPartSpec(Boolean isNonPartSpec) {
		this.isNonPartSpec = isNonPartSpec;
	}
	
}

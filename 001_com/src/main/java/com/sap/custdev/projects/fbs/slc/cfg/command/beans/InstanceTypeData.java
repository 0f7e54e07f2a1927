/*
 * Describes one instance type: identifiers, description, cstic names and type data, a non-part
 * flag and an external type. Equality rests on logsys, name and uid only, and toString is produced
 * by DataUtil.toStringFor.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Instance type data 
 */
public class InstanceTypeData implements Serializable, IInstanceTypeData
{
	/**
	 * Marks a uid that was never set; a new object holds -1 until setUid is called.
	 */
	private static final int INVALID_TYPE_ID = -1;
	
	private String name;
	
	private String logsys;

	private Integer uid = new Integer(INVALID_TYPE_ID);	
	
	private String configId;

	private String instTypeId;
	
	private String description;

	private String[] csticNames;
	
	private ICsticTypeData[] csticTypeData;
	
	/**
	 * Starts as Boolean false through autoboxing, so isForNonPartInst returns false, not null, on
	 * a fresh object; passing null to the setter makes it null.
	 */
	private Boolean isForNonPartInst = false;
	private String externalType;
	
	public String getLogsys() {
		return logsys;
	}
	
	public String getName() {
		return name;
	}

	public void setLogsys(String theLogsys) {
		logsys = theLogsys;
	}

	public void setName(String instanceTypeName) {
		name = instanceTypeName;
	}

	public Integer getUid() {
		return uid;
	}

	/**
	 * Accepts null, which replaces the -1 default and is then passed to the equality check like
	 * any other value.
	 */
	public void setUid(Integer instanceTypeId) {
		uid = instanceTypeId;
	}
	
	/**
	 * Two objects that differ in config id, description, cstic data or any other field still
	 * compare equal when logsys, name and uid match.
	 */
	public boolean equals(Object obj){
		
		if(this == obj){
			return true;
		}
		
		if(!(obj instanceof InstanceTypeData)){
			return false;
		}
				
		InstanceTypeData that = (InstanceTypeData)obj;
		
		return	(DataUtil.areEqual(logsys, that.logsys)
				&& DataUtil.areEqual(name, that.name)
				&& DataUtil.areEqual(uid, that.uid));
	}
	
	public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}
	
	public String toString(){
		
		return DataUtil.toStringFor(this);
	}
	
	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getInstTypeId() {
		return instTypeId;
	}

	public void setInstTypeId(String instTypeId) {
		this.instTypeId = instTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String[] getCsticNames() {
		return csticNames;
	}

	public void setCsticNames(String[] csticNames) {
		this.csticNames = csticNames;
	}
	
	public ICsticTypeData[] getCsticTypeData() {
		return csticTypeData;
	}

	public void setCsticTypeData(ICsticTypeData[] csticTypeData) {
		this.csticTypeData = csticTypeData;
	}
	public Boolean isForNonPartInst() {
		return isForNonPartInst;
	}

	public void setIsForNonPartInst(Boolean isForNonPartInst) {
		this.isForNonPartInst = isForNonPartInst;
	}
	public String getExternalType() {	
		return this.externalType;
	}
	public void setExternalType(String objectType) {
		this.externalType = objectType;		
	}		
}

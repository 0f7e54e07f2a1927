/*
 * Holds the data of one configuration instance: text fields, wrapper Boolean flags, arrays of text
 * descriptions and MIME objects, and an optional string attribute map. Setters store values as
 * given and getters return them, so unset fields read as null. equals compares 21 of the fields
 * through DataUtil.areEqual, hashCode delegates to DataUtil.calculateHashCode, and toString prints
 * a five-line summary.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMimeObjects;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 
 * This class represents the data of a configuration instance.
 */
public class InstanceData implements Serializable, IInstanceData 
{
	private String instAuthor;
	private String instId;
	private String instLname;
	private String instName;
	private String instPid;
	private String instPosition;
	private String instPrice;
	private String instQty;
	/**
	 * Wrapper Boolean flags such as this one have three states; a caller that unboxes the result
	 * of isInstUnspecable, isInstConflicting, isInstComplete or isInstConsistent gets a
	 * NullPointerException while the flag is unset.
	 */
	private Boolean isInstUnspecable;
	private String classType;
	private String configId;
	private String objKey;
	private String objTxt;
	private String objType;
	private String salesQty;
	private String salesQtyUnit;
	private String posGuid;
	private Boolean isInstConflicting;
	private Boolean isInstComplete;
	private Boolean isInstConsistent;
	/**
	 * The arrays are stored by reference, so a caller that changes its array after setting it
	 * changes this object too.
	 */
	private ITextDescription[] instTextDescription;
	private IMimeObjects[] instMimeObjects;
	/**
	 * This field and every one below it, instAttribute included, take no part in equals, so two
	 * objects differing only in them compare equal.
	 */
	private Boolean isRootInstance;
	private String subConfigId;
	private String subInstId;
	private String instanceTypeId;
	private Boolean isUserCreated;
	
	private Map<String, String> instAttribute;

	public String getInstAuthor() {
		return instAuthor;
	}
	
	public String getInstId() {
		return instId;
	}
	
	public String getInstLname() {
		return instLname;
	}
	
	public String getInstName() {
		return instName;
	}
	
	public String getInstPid() {
		return instPid;
	}
	
	public String getInstPosition() {
		return instPosition;
	}
	
	public String getInstPrice() {
		return instPrice;
	}
	
	public String getInstQty() {
		return instQty;
	}

	public Boolean isInstUnspecable() {		
		return isInstUnspecable;
	}

	public void setInstAuthor(String value) {
		instAuthor = value;
	}
	
	public void setInstId(String value) {
		instId = value;
	}
	
	public void setInstLname(String value) {
		instLname = value;
	}
	
	public void setInstName(String value) {
		instName = value;
	}
	
	public void setInstPid(String value) {
		instPid = value;
	}
	
	public void setInstPosition(String value) {
		instPosition = value;
	}
	
	public void setInstPrice(String value) {
		instPrice = value;
	}
	
	public void setInstQty(String value) {
		instQty = value;
	}

	public void setIsInstUnspecable(Boolean value) {
		isInstUnspecable = value;
	}

	public String getClassType() {
		return classType;
	}

	public String getConfigId() {
		return configId;
	}

	public String getObjKey() {
		return objKey;
	}
	
	public String getObjTxt() {
		return objTxt;
	}
	
	public String getObjType() {
		return objType;
	}

	public String getSalesQty() {
		return salesQty;
	}

	public String getSalesQtyUnit() {
		return salesQtyUnit;
	}

	public void setClassType(String value) {
		classType = value;
	}	

	public void setConfigId(String value) {
		configId = value;
	}

	public void setObjKey(String value) {
		objKey = value;
	}
	
	public void setObjTxt(String value) {
		objTxt = value;
	}
	
	public void setObjType(String value) {
		objType = value;
	}
	
	public void setSalesQty(String value) {
		salesQty = value;
	}

	public void setSalesQtyUnit(String value) {
		salesQtyUnit = value;
	}

	public Boolean isInstConflicting() {
		return isInstConflicting;
	}
	
	public void setIsInstConflicting(Boolean value) {
		isInstConflicting = value;
	}

	public Boolean isInstComplete() {
		return isInstComplete;
	}
	
	public Boolean isInstConsistent() {
		return isInstConsistent;
	}
	
	public String getPosGuid() {
		return posGuid;
	}
	
	public void setIsInstComplete(Boolean value) {
		isInstComplete = value;
	}
	
	public void setIsInstConsistent(Boolean value) {
		isInstConsistent = value;
	}
	
	public void setPosGuid(String value) {
		posGuid = value;
	}
	
	public IMimeObjects[] getInstMimeObjects() {
		return instMimeObjects;
	}
	
	public ITextDescription[] getInstTextDescription() {
		return instTextDescription;
	}
	
	public void setInstMimeObjects(IMimeObjects[] mimeObjects) {
		instMimeObjects = mimeObjects;
	}

	/**
	 * Returns true at once for the same reference; instanceof rejects null and unrelated types,
	 * while subclass instances go on to the field checks.
	 */
	public boolean equals(Object obj){
		
		if(this == obj){
			return true;
		}
		
		if(!(obj instanceof InstanceData)){
			return false;
		}
				
		InstanceData that = (InstanceData)obj;
		
		// The && chain stops at the first pair DataUtil.areEqual reports as different, so later
		// fields are not compared.
		return	(DataUtil.areEqual(classType, that.classType)
				&& DataUtil.areEqual(configId, that.configId)
				&& DataUtil.areEqual(instAuthor, that.instAuthor)
				&& DataUtil.areEqual(isInstComplete, that.isInstComplete)
				&& DataUtil.areEqual(isInstConflicting, that.isInstConflicting)
				&& DataUtil.areEqual(isInstConsistent, that.isInstConsistent)
				&& DataUtil.areEqual(instId, that.instId) 
				&& DataUtil.areEqual(instLname, that.instLname)
				&& DataUtil.areEqual(instMimeObjects, that.instMimeObjects)
				&& DataUtil.areEqual(instTextDescription, that.instTextDescription)
				&& DataUtil.areEqual(instName, that.instName)
				&& DataUtil.areEqual(instPosition, that.instPosition)
				&& DataUtil.areEqual(instPrice, that.instPrice)
				&& DataUtil.areEqual(instQty, that.instQty)
				&& DataUtil.areEqual(isInstUnspecable, that.isInstUnspecable)
				&& DataUtil.areEqual(objKey, that.objKey)
				&& DataUtil.areEqual(objTxt, that.objTxt)
				&& DataUtil.areEqual(objType, that.objType)
				&& DataUtil.areEqual(posGuid, that.posGuid) 
				&& DataUtil.areEqual(salesQty, that.salesQty)
				&& DataUtil.areEqual(salesQtyUnit, that.salesQtyUnit));
	}
	public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}
	/**
	 * Only class type, config id, instance id, name and position appear, each as label, value and
	 * newline, and an unset value prints as null; for example, instance id 3 yields the line
	 * Instance Id:3.
	 */
	public String toString(){
		
		StringBuffer instDataString = new StringBuffer("Class Type:" + getClassType() + "\n");
		instDataString.append("Config Id:" + getConfigId() + "\n");
		instDataString.append("Instance Id:" + getInstId() + "\n");
		instDataString.append("Name:" + getInstName() + "\n");
		instDataString.append("Position:" + getInstPosition() + "\n");

		return instDataString.toString();
	}
	
	public void setInstTextDescription(ITextDescription[] descriptions) {
		instTextDescription = descriptions;
	}

	public Boolean getIsRootInstance() {
		return isRootInstance;
	}

	public void setIsRootInstance(Boolean isRootInstance) {
		this.isRootInstance = isRootInstance;
	}

	public String getInstanceTypeId() {
		return instanceTypeId;
	}

	public void setInstanceTypeId(String instanceTypeId) {
		this.instanceTypeId = instanceTypeId;
	}
	
	public String getSubInstId() {
		return subInstId;
	}

	public void setSubInstId(String subInstId) {
		this.subInstId = subInstId;
	}

	public String getSubConfigId() {
		return subConfigId;
	}

	public void setSubConfigId(String subConfigId) {
		this.subConfigId = subConfigId;
	}
	

	/**
	 * A null field, meaning the setter was never called, reads as false rather than throwing on
	 * unboxing.
	 */
	public boolean isUserCreated() {
		return isUserCreated != null && isUserCreated.booleanValue();
	}

	/**
	 * The primitive argument is autoboxed, so after any call the field is non-null and
	 * isUserCreated reflects it exactly.
	 */
	public void setIsUserCreated(boolean isUserCreated) {
		this.isUserCreated = isUserCreated;
	}
	
	/**
	 * Uses the same test as isUserCreated, so an instance is deletable exactly when it is flagged
	 * as user-created.
	 */
	public boolean isDeletable() {
		return isUserCreated == null ? false : isUserCreated.booleanValue();
	}
	/**
	 * Returns null until setAttribute has run once; afterwards it returns the live map, so changes
	 * made by the caller affect this object.
	 */
	public Map<String,String> getAttributes() {
		return this.instAttribute;
	}
	/**
	 * Creates the map lazily on the first call, and a repeated attribute name replaces its earlier
	 * value.
	 */
	public void setAttribute(String attrName, String attrValue) {
		if (null == this.instAttribute) {
			instAttribute = new HashMap<String, String>();
		}
		instAttribute.put(attrName, attrValue);
	}
}

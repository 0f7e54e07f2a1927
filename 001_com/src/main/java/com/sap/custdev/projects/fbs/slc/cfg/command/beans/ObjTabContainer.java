package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;

import java.io.Serializable;

/**
 * Plain holder for an object table entry; it defines no equals or hashCode, so two instances
 * compare by identity.
 */
public class ObjTabContainer implements Serializable, IObjTabContainer {

	private String objectType;
	private String objectKey;
	private String classType;
	/**
	 * Every field is null until its setter is called.
	 */
	private String text;
	
	/**
	 * @return the classType
	 */
	public String getClassType() {
		return classType;
	}
	
	/**
	 * @return the objectKey
	 */
	public String getObjectKey() {
		return objectKey;
	}
	
	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}
	
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * @param classType the classType to set
	 */
	public void setClassType(String classType) {
		this.classType = classType;
	}
	
	/**
	 * @param objectKey the objectKey to set
	 */
	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}
	
	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	
}

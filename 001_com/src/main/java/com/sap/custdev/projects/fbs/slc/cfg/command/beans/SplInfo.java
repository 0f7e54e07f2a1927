/*
 * Carries one SplInfo record as seven independent string fields (object keys, object type and
 * text, class type, author and its description) behind the ISplInfo interface. Each getter and
 * setter reads or writes one field directly with no checks, so any field may be null. SplInfo
 * keeps Object's identity equality, and toString renders every field as a labelled multi-line
 * block for logging.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;

import java.io.Serializable;

/**
 * Bean to encapsulate the SplInfo parameter.
 */
public class SplInfo implements Serializable, ISplInfo{

	/**
	 * Set and read independently of objKey; nothing here ties the two keys together.
	 */
	private String fromObjKey;
	private String objType;
	private String classType;
	private String objKey;
	private String objTxt;
	private String author;
	private String authorDesc;
	
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getAuthor()
	 */
	public String getAuthor() {
		return author;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getClassType()
	 */
	public String getClassType() {
		return classType;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getObjKey()
	 */
	public String getObjKey() {
		return objKey;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getObjTxt()
	 */
	public String getObjTxt() {
		return objTxt;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getObjType()
	 */
	public String getObjType() {
		return objType;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setAuthor(java.lang.String)
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setClassType(java.lang.String)
	 */
	public void setClassType(String classType) {
		this.classType = classType;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setObjKey(java.lang.String)
	 */
	public void setObjKey(String objKey) {
		this.objKey = objKey;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setObjTxt(java.lang.String)
	 */
	public void setObjTxt(String objTxt) {
		this.objTxt = objTxt;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setObjType(java.lang.String)
	 */
	public void setObjType(String objType) {
		this.objType = objType;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getFromObjKey()
	 */
	public String getFromObjKey() {
		return fromObjKey;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setFromObjKey(java.lang.String)
	 */
	public void setFromObjKey(String fromObjKey) {
		this.fromObjKey = fromObjKey;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#getAuthorDesc()
	 */
	public String getAuthorDesc() {
		return authorDesc;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo#setAuthorDesc(java.lang.String)
	 */
	public void setAuthorDesc(String authorDesc) {
		this.authorDesc = authorDesc;
	}
	
	/**
	 * Builds the block in a StringBuffer: three leading line breaks, a start banner, one line per
	 * field ordered alphabetically by label, a blank line and an end banner. A null field appears
	 * as the text null because string concatenation converts it.
	 */
	@Override
	public String toString() {
		StringBuffer returnString = new StringBuffer();
		returnString.append("\n");
		returnString.append("\n");
		returnString.append("\n*******START PRINTING SPLINFO");
		returnString.append("*******************************");
		// Reads through the getters rather than the fields, so a subclass that overrides a getter
		// changes what is printed. Tab counts differ per label so the values line up after the
		// colons; for example, AUTHOR IS takes two tabs and AUTHORDESC IS takes one.
		returnString.append("\n AUTHOR IS\t\t::" + this.getAuthor());
		returnString.append("\n AUTHORDESC IS\t::" + this.getAuthorDesc());
		returnString.append("\n CLASSTYPE IS\t::" + this.getClassType());
		returnString.append("\n FROMOBJKEY IS\t::" + this.getFromObjKey());
		returnString.append("\n OBJKEY IS\t\t::" + this.getObjKey());
		returnString.append("\n OBJTXT IS\t\t::" + this.getObjTxt());
		returnString.append("\n OBJTYPE IS\t\t::" + this.getObjType());
		returnString.append("\n");
		returnString.append("\n*******END PRINTING SPLINFO "); 
		returnString.append("*******************************");
		returnString.append("\n");
		return returnString.toString();
	}
}

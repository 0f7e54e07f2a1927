/*
 * Holds the descriptive attributes of one object: author and author description, class type,
 * object key, text and type. All are strings, each with its own setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ISplInfo {
	
	
	public String getAuthor();
	public String getClassType();
	public String getObjKey();
	public String getObjTxt();
	public String getObjType();
	
	public void setAuthor(String valAuthor);
	public void setClassType(String valClassType);
	public void setObjKey(String valObjKey);
	public void setObjTxt(String valObjTxt);
	public void setObjType(String valObjType);
		
	
	/**
	 * A second object key, kept apart from getObjKey and settable on its own.
	 */
	public String getFromObjKey();	
	public void setFromObjKey(String valFromObjKey);
	
	public String getAuthorDesc();
	public void setAuthorDesc(String valAuthorDesc);
	
	
	public String toString();

}

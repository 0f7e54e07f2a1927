/*
 * Extends a return parameter with a line id, a parent id and an object id, so each message can
 * name a parent line.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IRetMessage extends IRetParam {
	public int getLineID();
	public int getParentID();
	public String getObjectID();
	public void setLineID(int lineID);
	public void setParentID(int parentID);
	public void setObjectID(String objectID);
	
	
	
}

/*
 * Holds one message record: its text, id, type and number, four parameter strings, and the
 * instance id and characteristic it refers to. The fields are plain strings moved through setters
 * and getters, with no checks and no defaults beyond null. equals compares every field through
 * DataUtil.areEqual, and hashCode and toString are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class ConfigLoadMessages implements Serializable,IConfigLoadMessages {
	private String message;
	private String id;
	private String type;
	private String number;
	private String message_v1;
	private String message_v2;
	private String message_v3;
	private String message_v4;
	private String inst_id;
	private String charc;
	
	public String getCharc() {
		return charc;
	}
	public String getId() {
		return id;
	}
	public String getInst_id() {
		return inst_id;
	}
	public String getMessage() {
		return message;
	}
	public String getMessage_v1() {
		return message_v1;
	}
	public String getMessage_v2() {
		return message_v2;
	}
	public String getMessage_v3() {
		return message_v3;
	}
	public String getMessage_v4() {
		return message_v4;
	}
	public String getNumber() {
		return number;
	}
	public String getType() {
		return type;
	}
	public void setCharc(String charc) {
		this.charc = charc;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInst_id(String inst_id) {
		this.inst_id = inst_id;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessage_v1(String message_v1) {
		this.message_v1 = message_v1;
	}
	public void setMessage_v2(String message_v2) {
		this.message_v2 = message_v2;
	}
	public void setMessage_v3(String message_v3) {
		this.message_v3 = message_v3;
	}
	public void setMessage_v4(String message_v4) {
		this.message_v4 = message_v4;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setType(String type) {
		this.type = type;
	}
	  /**
	   * All ten fields take part. Two messages are equal only when text, id, type, number, each of
	   * the four parameters, instance id and characteristic all match, and DataUtil.areEqual
	   * decides how nulls compare. The && chain stops at the first mismatch.
	   */
	  public boolean equals(Object obj) {
	        if (this == obj) {
	            return true;
	        }
	        if (!(obj instanceof ConfigLoadMessages)) {
	            return false;
	        } else {
	            ConfigLoadMessages that = (ConfigLoadMessages) obj;
	            return DataUtil.areEqual(charc, that.charc) &&
	                   DataUtil.areEqual(id, that.id) &&
	                   DataUtil.areEqual(inst_id, that.inst_id) &&
	                   DataUtil.areEqual(message, that.message) &&
	                   DataUtil.areEqual(message_v1, that.message_v1) &&
	                   DataUtil.areEqual(message_v2, that.message_v2) &&
	                   DataUtil.areEqual(message_v3, that.message_v3) &&
	                   DataUtil.areEqual(message_v4, that.message_v4) &&
	                   DataUtil.areEqual(number, that.number) &&
	                   DataUtil.areEqual(type, that.type);
	        
	        }
	    }
	    
	    /**
	     * Delegated to DataUtil.calculateHashCode with this object; which fields it reads is
	     * decided there.
	     */
	    public int hashCode() {
	        return DataUtil.calculateHashCode(this);
	    }
	    
	    public String toString() {
	        return DataUtil.toStringFor(this);
	    }
	
}

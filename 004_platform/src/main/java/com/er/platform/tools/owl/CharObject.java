/*
 * Plain mutable record with a group name, an object name, a data type, a default value, start and
 * end positions, a sequence id and a salesOrg flag. No method checks or relates these values, so
 * start is not required to come before end. Strings stay null and numbers stay 0 until they are
 * set.
 */
package com.er.platform.tools.owl;

class CharObject {
	private String groupName = null;
	private String charObjName = null;
	private String dataType = null;
	private String defaultValue = null;
	private int charObjStart;
	private int charObjEnd;
	private int sequenceID;
	/**
	 * Defaults to false and is read through getSalesOrg rather than an is-prefixed getter.
	 */
	private boolean salesOrg = false;

	public int getCharObjEnd() {
		return this.charObjEnd;
	}

	public String getCharObjName() {
		return this.charObjName;
	}

	public int getCharObjStart() {
		return this.charObjStart;
	}

	public String getDataType() {
		return this.dataType;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public boolean getSalesOrg() {
		return this.salesOrg;
	}

	public int getSequenceID() {
		return this.sequenceID;
	}

	public void setCharObjEnd(int charObjEnd) {
		this.charObjEnd = charObjEnd;
	}

	public void setCharObjName(String charObjName) {
		this.charObjName = charObjName;
	}

	public void setCharObjStart(int charObjStart) {
		this.charObjStart = charObjStart;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSalesOrg(boolean salesOrg) {
		this.salesOrg = salesOrg;
	}

	public void setSequenceID(int sequenceID) {
		this.sequenceID = sequenceID;
	}

}

/*
 * Holds one return message as plain fields: line and parent ids plus an object id, the message
 * type, class, number and text, two log numbers, four message variables, and a parameter, row,
 * field and system. Each getter returns its field and each setter overwrites it, with no checks.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;

import java.io.Serializable;

public class RetMessage implements Serializable, IRetMessage  {
	
	/**
	 * lineID and parentID are ints that stay 0 when never set, and nothing here checks that
	 * parentID matches another message's lineID.
	 */
	private int lineID;
	private int parentID;
	/**
	 * setObjectID names its parameter object but stores it in objectID.
	 */
	private String objectID;
	
	private String messageType;
	private String messageClass;
	/**
	 * messageNumber, logNo and logMessageNo are longs that default to 0 rather than null, so an
	 * unset number cannot be told apart from an explicit zero.
	 */
	private long messageNumber;
	private String messageText;
	private long logNo;
	private long logMessageNo;
	/**
	 * The four message variables are independent strings, and nothing here substitutes them into
	 * messageText.
	 */
	private String messageV1;
	private String messageV2;
	private String messageV3;
	private String messageV4;
	private String parameter;
	/**
	 * row is an int that defaults to 0, while field and system default to null.
	 */
	private int row;
	private String field;
	private String system;

	@Override
	public int getLineID() {
		return lineID;
	}

	@Override
	public String getObjectID() {
		return objectID;
	}

	@Override
	public int getParentID() {
		return parentID;
	}

	@Override
	public void setLineID(int lineID) {
		this.lineID = lineID;
	}

	@Override
	public void setObjectID(String object) {
		this.objectID = object;
	}

	@Override
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public long getLogMessageNo() {
		return logMessageNo;
	}

	@Override
	public long getLogNo() {
		return logNo;
	}

	@Override
	public String getMessageClass() {
		return messageClass;
	}

	@Override
	public long getMessageNumber() {
		return messageNumber;
	}

	@Override
	public String getMessageText() {
		return messageText;
	}

	@Override
	public String getMessageType() {
		return messageType;
	}

	@Override
	public String getMessageV1() {
		return messageV1;
	}

	@Override
	public String getMessageV2() {
		return messageV2;
	}

	@Override
	public String getMessageV3() {
		return messageV3;
	}

	@Override
	public String getMessageV4() {
		return messageV4;
	}

	@Override
	public String getParameter() {
		return parameter;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public String getSystem() {
		return system;
	}

	@Override
	public void setField(String field) {
		this.field = field;
	}

	@Override
	public void setLogMessageNo(long logMessageNo) {
		this.logMessageNo = logMessageNo;
	}

	@Override
	public void setLogNo(long logNo) {
		this.logNo = logNo;
	}

	@Override
	public void setMessageClass(String messageClass) {
		this.messageClass = messageClass;
	}

	@Override
	public void setMessageNumber(long messageNumber) {
		this.messageNumber = messageNumber;
	}

	@Override
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	@Override
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	@Override
	public void setMessageV1(String messageV1) {
		this.messageV1 = messageV1;
	}

	@Override
	public void setMessageV2(String messageV2) {
		this.messageV2 = messageV2;
	}

	@Override
	public void setMessageV3(String messageV3) {
		this.messageV3 = messageV3;
	}

	@Override
	public void setMessageV4(String messageV4) {
		this.messageV4 = messageV4;
	}

	@Override
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	@Override
	public void setRow(int row) {
		this.row = row;
	}

	@Override
	public void setSystem(String system) {
		this.system = system;
	}

}

/*
 * Carries one message. It has a type, a class and a number, a text, and four extra string
 * variables, V1 to V4. A log number and a log message number go with it, together with parameter,
 * row, field and system values. Every member has a setter, so implementations are filled field by
 * field. The numbers are long, while the row is an int.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IRetParam{
	public String getMessageType();
	public String getMessageClass();
	public long getMessageNumber();
	public String getMessageText() ;
	public long getLogNo();
	public long getLogMessageNo();
	public String getMessageV1();
	public String getMessageV2();
	public String getMessageV3();
	public String getMessageV4() ;
	public String getParameter();
	public int getRow();
	public String getField();
	public String getSystem();
	public void setMessageType(String messageType);
	public void setMessageClass(String messageClass);
	public void setMessageNumber(long messageNumber);
	public void setMessageText(String messageText);
	public void setLogNo(long logNo);
	public void setLogMessageNo(long logMessageNo);
	public void setMessageV1(String messageV1);
	public void setMessageV2(String messageV2);
	public void setMessageV3(String messageV3);
	public void setMessageV4(String messageV4) ;
	public void setParameter(String parameter);
	public void setRow(int row);
	public void setField(String field);
	public void setSystem(String system);
	

	
}

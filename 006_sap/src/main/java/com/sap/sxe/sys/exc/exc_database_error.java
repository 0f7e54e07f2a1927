/*
 * Unchecked database failure that can carry an extra parameter string, readable and replaceable
 * through getParam and setParam.
 */
package com.sap.sxe.sys.exc;

public class exc_database_error extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	String param;
	public exc_database_error(String message) {
		super(message);
	}
	
	/**
	 * Appends the parameter with a dash, so ("no row", "K1") gives "no row-K1"; the other
	 * constructors leave param null.
	 */
	public exc_database_error(String message, String param) {
		super(message + "-" + param);
		this.param=param;
	}

	public exc_database_error(String message, Throwable t) {
		super(message, t);
	}
	
	public exc_database_error(Throwable t) {
		super(t);
	}
	
	public void setParam(String param){
		this.param=param;
	}
	
	public String getParam(){
		return param;
	}
}

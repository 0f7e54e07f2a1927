package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * Holds data for the execution of a user function (sent to the backend for processing).
 */
public class UserFunctionRequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The arguments travel as raw bytes; encoding and decoding them is left to caller and user
	 * function.
	 */
	private String className;
	private byte[] obj;
	
	/**
	 * Constructor for the user function data used as request to the backend.
	 * @param className the name of the class to be executed
	 * @param obj input data to be processed by the user function 
	 */
	public UserFunctionRequestData(String className, byte[] obj) {
		this.className = className;
		// The array is kept as passed, so later changes by the caller show through this object.
		this.obj = obj;
	}

	/**
	 * Get the user function implementation class name.
	 */
	public String getImplementingClassName() {
		return className;
	}

	/**
	 * Get the user function request Object.
	 */
	public byte[] getUserArguments() {
		return obj;
	}

}

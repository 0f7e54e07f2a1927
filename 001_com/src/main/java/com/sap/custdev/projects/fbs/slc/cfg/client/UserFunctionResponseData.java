package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DeltaBean;

import java.io.Serializable;

/**
 * Holds data returned after a user function has been executed.
 */
public class UserFunctionResponseData implements Serializable {

	/**
	 * Fixed version id; changing the fields without updating it can break deserialization of older
	 * streams.
	 */
	private static final long serialVersionUID = 1L;
	
	private DeltaBean deltaBean;
	private byte[] functionResponse;
	
	/**
	 * Constructor for user function response data.
	 * 
	 * @param deltaBean delta between session (backend) content before and after the user function
	 * has been called
	 * @param functionResponse return data provided by the user function back to the caller 
	 */
	public UserFunctionResponseData(DeltaBean deltaBean, byte[] functionResponse) {
		this.deltaBean = deltaBean;
		// Stored by reference; the caller and this object share the same array.
		this.functionResponse = functionResponse;
	}

	/**
	 * Get the delta changes returned by the user function.
	 * 
	 * @return a delta bean
	 */
	public DeltaBean getDeltaBean() {
		return deltaBean;
	}

	/**
	 * Get the user function result object.
	 * 
	 * @return a byte array to be interpreted by the caller
	 */
	public byte[] getFunctionResponse() {
		return functionResponse;
	}

}

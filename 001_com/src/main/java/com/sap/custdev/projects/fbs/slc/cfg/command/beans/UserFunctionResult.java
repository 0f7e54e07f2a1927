/*
 * Serializable holder pairing an IDeltaBean with a separate Serializable result, both set once in
 * the constructor and returned as-is by the getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionResult;

import java.io.Serializable;

public class UserFunctionResult implements IUserFunctionResult<Serializable>,Serializable {
	
	private IDeltaBean deltabean;
	private Serializable obj;
	
	
	/**
	 * Both arguments are stored directly, without copying or null checks.
	 */
	public UserFunctionResult(IDeltaBean deltabean,Serializable Obj){
		this.deltabean=deltabean;
		this.obj= Obj;
	}
	
	public IDeltaBean getDeltaChanges() {
		return deltabean;
	}

	public Serializable getUserResult() {
		return obj;
	}

}

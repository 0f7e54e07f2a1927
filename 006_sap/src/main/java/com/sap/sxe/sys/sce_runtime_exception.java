package com.sap.sxe.sys;

/** An Abstract base class for runtime exceptions*/
public abstract class sce_runtime_exception extends RuntimeException {

	/**
	 * Fixed so serialized instances stay compatible when the class is recompiled; unchecked,
	 * unlike sce_exception.
	 */
	private static final long serialVersionUID = -2790443218054773950L;
	public sce_runtime_exception(String aMessage){super(aMessage);}
	public sce_runtime_exception(String aMessage, Throwable aCause){super(aMessage, aCause);}
	
     
}

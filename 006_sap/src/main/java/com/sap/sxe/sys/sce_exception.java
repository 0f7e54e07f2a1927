package com.sap.sxe.sys;

/** An Abstract base class for checked exceptions*/
public abstract class sce_exception extends Exception {
	/**
	 * Fixed so serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 2289970814974790822L;

	public sce_exception(String aMessage){super(aMessage);}
	public sce_exception(String aMessage, Throwable aCause){super(aMessage, aCause);}
}

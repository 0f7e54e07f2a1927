package com.sap.custdev.projects.fbs.slc.cfg.exception;

/**
 * To be thrown when user enters a invalid salesOrderItem while selecting a MC.
 * 
 */
public class InvalidSalesItem extends Exception
{

	/**
	 * Exception message
	 * 
	 * @param string
	 */
	public InvalidSalesItem(String string)
	{
		// The message passed in is the only detail this exception carries.
		super(string);
	}

}

/*
 * Three fixed statuses, released, in work and blocked, each with a label and an int index from 1
 * to 3.
 */
package com.sap.sce.engine;

import java.io.Serializable;

public class status implements Serializable
{
	private static final int C_RELEASED = 1;
	private static final int C_INWORK = 2;
	private static final int C_BLOCKED = 3; 
	
	public static final status RELEASED = new status("Released", C_RELEASED);
	public static final status INWORK   = new status("In Work", C_INWORK);
	public static final status BLOCKED  = new status("Blocked", C_BLOCKED);
	
	private String label; 
	private int index;
	
	private status(String lab, int ind)
	{
		label = lab; 
		index = ind; 
	}
	
	/**
	 * Maps a raw index to its shared constant, so 2 gives INWORK; any other value, including 0,
	 * throws IllegalArgumentException, and a null Integer fails at intValue with a
	 * NullPointerException.
	 */
	protected static status cfg_get_status_for_index(Integer raw_status)
	{
		switch (raw_status.intValue())
		{
			case C_RELEASED:               
				return(RELEASED);
			case C_INWORK:     
				return(INWORK);
			case C_BLOCKED:     
				return(BLOCKED);
		default:
			throw new java.lang.IllegalArgumentException("Bad index " + raw_status);
		}	
	}
	
	public int index()
	{ 
		return index; 
	}

	public String toString() 
	{ 
		return label; 
	}

	/**
	 * Equality and hashCode use only the index, so a deserialized copy still equals the constant
	 * that has the same index.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{	
			return true;
		}
		if (obj instanceof status)
		{
			return ((status) obj).index == index;
		}
		return false;
	} 

	public int hashCode()
	{
		return index;
	}
}

/*
 * Singly linked node holding one fixed ProtocolLine and a replaceable link to the next node,
 * through which Protocol appends and unlinks lines.
 */
package com.sap.spe.base.logging;

import java.io.Serializable;

public final class ListElement implements Serializable
{
	private ListElement _next = null;
    private final ProtocolLine _line;
    
	/**
	 * @param line
	 */
	public ListElement(ProtocolLine line)
	{
		_line = line;    		
	}
    
	/**
	 * @return ProtocolLine
	 */
	public final ProtocolLine getLine()
	{
		return _line;    	
	}
    
	final ListElement createNext(ProtocolLine line)
	{
		// Replaces any existing successor, so on a node that is not the tail the old rest of the
		// chain is dropped.
		_next = new ListElement(line);
		return _next;
	}

	final void setNext(ListElement next)
	{
		_next = next; 
	}

	/**
	 * @return ListElement
	 */
	public final ListElement getNext()
	{
		return _next;
	}
}

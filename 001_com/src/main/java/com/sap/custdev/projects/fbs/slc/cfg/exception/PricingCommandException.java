/*
 * Checked exception for pricing errors that carries a list of IRetMessage entries. Callers can
 * build it from a throwable, a single message, a ready list, or a text plus type code. addMessage
 * wraps text and type in a RetMessage and appends it. The Throwable constructor leaves the list
 * null, so getMessages can return null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.exception;

import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.RetMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * General Exception class for Pricing within PI
 */
public class PricingCommandException extends Exception
{
	private static final long serialVersionUID = 1L;
	private List<IRetMessage> messages;
	public static final String MESSAGE_TYPE_ERROR = "E";

	/**
	 * 
	 * @param e
	 */
	public PricingCommandException(Throwable e) {
		super(e);
	}
	
	public PricingCommandException(IRetMessage message)
	{
		messages = new ArrayList<IRetMessage>();
		messages.add(message);
	}
	
	public PricingCommandException(List<IRetMessage> message)
	{
		// The caller's list is stored by reference, so a later addMessage appends to that same
		// list.
		messages = message;
	}
	
	public PricingCommandException(String msg, String messageType) {
		if (messages==null)
		{
			messages = new ArrayList<IRetMessage>();
		}
		this.addMessage(msg, messageType);
	}

	public List<IRetMessage> getMessages() {
		return messages;
	}
	
	public void setMessages(List<IRetMessage> messages) {
		this.messages = messages;
	}

	public void addMessage(String msgStr, String messageType) {
		IRetMessage msg = new RetMessage();	
		msg.setMessageText(msgStr);
		msg.setMessageType(messageType);
		// Creating the list on first use covers the Throwable constructor and setMessages(null),
		// both of which leave messages null.
		if (messages==null)
		{
			messages = new ArrayList<IRetMessage>();
		}
		messages.add(msg);
	}
}

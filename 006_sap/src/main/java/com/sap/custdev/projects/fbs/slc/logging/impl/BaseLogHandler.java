/*
 * Keeps a separate stack of log prefixes for each thread, and subclasses put it in front of
 * messages through formatMessage. Callers push a prefix with setLogPrefix and must pair each push
 * with reSetLogPrefix.
 */
package com.sap.custdev.projects.fbs.slc.logging.impl;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;

import java.util.Stack;

public abstract class BaseLogHandler implements ILoggingHandle {

	
	
	
	protected String formatMessage(String message) {
		StringBuilder sb = new StringBuilder();
		try{
			// firstElement returns the bottom of the stack, which is the earliest prefix pushed,
			// so a nested push does not change the output until the stack is unwound. No separator
			// is added, so the prefix must supply its own.
			String invokationStacke = getInvokationStack().firstElement();
			sb.append(invokationStacke);
			
			
			
		}catch (Exception ex){
			// Reached when this thread has pushed no prefix, because firstElement throws on an
			// empty stack.
			sb.append(sscSessionID+ "<Un-known sessionID> ] ");
		}
		sb.append(message);
		return sb.toString();
	}
	
	private final static String sscSessionID = "[ SSC SessionID: ";
	private static ThreadLocal<Stack<String>> sessionID = new ThreadLocal<Stack<String>>();
	
	private Stack<String> getInvokationStack(){
		 Stack<String> obj = sessionID.get();
		 if(obj == null){
			 obj = new Stack<String>();
			 sessionID.set(obj);
		 }
		 
		 return  obj;
	}
	
	public void setLogPrefix(String logPrifix){
		getInvokationStack().push(logPrifix);
	}
	
	public void reSetLogPrefix(){
		// Popping an empty stack throws EmptyStackException, so a reset without a matching push
		// fails.
		getInvokationStack().pop();
		
	}
	
}

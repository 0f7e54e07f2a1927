package com.sap.spe.base.logging;

/**
 * Implementations work on Protocol objects; a context identifies which group of lines is cleared
 * or filtered.
 */
public interface ILogging {
	   /**
	    * This is a compile-time constant, so code testing it is removed when the value is false.
	    */
	   public static final boolean TEST = false;
	   
	   /**
	    * Gets the complete protocol.
	    * 
	    * @return Protocol
	    */
	   public abstract Protocol getProtocol();
	   
	   /**
	    * Convenience method to get a protocol that is already filtered with regards to a message class.
	    * 
	    * @param MessageClass
	    * @param ClearContext
	    * @return Protocol
	    */
	   public abstract Protocol getFilteredProtocol(String MessageClass, String ClearContext);
	   
	   /**
	    * Method to append a message to the protocol.
	    * 
	    * @param MessageClass
	    * @param m
	    * @param context
	    */
	   public abstract void appendMessage(String MessageClass, Message m, String context);
	   
	   /**
	    * Convenience method to append a message with a string as parameter.<br>
	    * Example:<br>
	    * String s = "Message Text for End User<br>";<br>
	    * this.appendMessage(Protocol.INFORMATION_TYPE, s,"TESTING");<br>
	    * 
	    * @param MessageClass
	    * @param s
	    * @param context
	    */    
	   public abstract void appendMessage(String MessageClass, String s, String context);
	   
	   /**
	    * To clear all log entries from the given context.
	    * 
	    * @param ClearContext
	    */
	   public abstract void clearProtocol(String ClearContext);
	   
	   /** 
	    * To clear all log entries from the current context.
	    * 
	    */    
	   public abstract void clearProtocol();
}

package com.sap.spe.base.logging;

import com.sap.spe.base.exception.PRCIllegalArgumentException;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.exception.IBaseException;

import java.io.Serializable;

/** 
 * The class <code>ProtocolLine</code> is used to store the portions of the protocol information.
 * It holds the time, the message type, the message and the context of one line.
 */
public final class ProtocolLine implements Serializable {

	/** The time when this portion was saved */
	private final SAPTimestamp _time;
	
	/** The type of a message */
	private final String _messageType;

	/** The message */	
	private Message _message;

    /** The message string */	
    private String _messageString;

	/** The context */	
	private String _context = null;
	/**
	 * Constructor when class of message and number is provided.
	 * 
	 * @param messageType
	 * @param message
	 * @param context
	 */
	public ProtocolLine(String messageType, Message message, String context){
        // Null contexts are rejected because filter and clearLines call equals on every line's
        // context.
        if (context == null){
            throw new PRCIllegalArgumentException("IPC_BASE", 16, null, null); 
        }

		this._time = SAPTimestamp.now();
		this._messageType = messageType;
		this._message = message;
        // A null message throws here, after the context check has already passed.
        this._messageString = message.getDefaultMessage();
		this._context = context;
	}

    /**
     * Constructor when message is provided as string.
     * 
     * @param messageType
     * @param message
     * @param context
     */
	public ProtocolLine(String messageType, String message, String context){
        if (context == null){
            throw new PRCIllegalArgumentException("IPC_BASE", 16, null, null); 
        }
		this._time = SAPTimestamp.now();
		this._messageType = messageType;
		// String lines keep _message null, so getMessage must be checked for null.
		this._messageString = message;
		this._context = context;
	}

    /**
     * Constructor when a message is provided as exception.
     * 
     * @param exc
     */
	public ProtocolLine(IBaseException exc){
		// Exception lines always get the error type and the fixed context "PRCEXCEPTION", so
		// clearLines("PRCEXCEPTION") removes them.
		this(Protocol.ERROR_TYPE, exc.getLocalizedMessage(), "PRCEXCEPTION");
	}
	

	/**
	 * @return String
	 */
	public final String getMessageType(){
		return _messageType;
	}

	/**
	 * @return Message
	 */
	public final Message getMessage(){
		return _message;
	}

	/**
	 * @return String
	 */
	public final String getMessageString(){
		return _messageString;
	}
    

	/**
	 * @return Timestamp
	 */
	public final SAPTimestamp getTime(){
		return _time;
	}

	/**
	 * @return String
	 */
	public final String getContext(){
		return _context;
	}    
}

package com.sap.spe.base.logging;

import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;

/**
 * The class <code>Protocol</code> is used to protocol any messages. <br>
 * For this they are added by the call to <code>append(.. .)</code> to a linked list
 * of lines.<br>Each line contains a message type, a message text and a context.
 * 
 * @see ProtocolLine 
 */
public final class Protocol implements Serializable {
	// HEADER INFORMATION
	/** The owner of this protocol */
	private final String _owner;
	/** The time when this protocol was started */
	private final SAPTimestamp _startingTime;
	// TYPES
	/** The type of a message informing of an abnormal end. */
	public static final String ABEND_TYPE = "A";
	/** The type of a message informing of an error. */
	public static final String ERROR_TYPE = "E";
	/** The type of a message for interesting information. */
	public static final String INFORMATION_TYPE = "I";
	/** The type of a message informing of a success. */
	public static final String SUCCESS_TYPE = "S";	
	/** The type of a message informing of a warning. */
	public static final String WARNING_TYPE = "W";
	/** The type of a message informing of a debug message. */
	public static final String DEBUG_TYPE = "D";
	/** the first line of this protocol */
	private ListElement _firstLine = null;	
	/** the last line of this protocol */
	private ListElement _lastLine = null;
    /** the number of Lines in the protocol*/
    private int numberOfLines = 0;		
   
	// CONSTRUCTORS
	/**
	 * Default constructor, sets the creation time and owner.
	 */
	public Protocol(){
		// The owner is whatever the JVM reports for user.name, and may be null if that property is
		// not set.
		this._owner = System.getProperty("user.name");
		this._startingTime = SAPTimestamp.now();
	}    


	/**
	 * Constructor when the owner is already known or if the filter method is called
	 * 
	 * @param owner
     */
	public Protocol(String owner){
		this._owner = owner;
		this._startingTime = SAPTimestamp.now();
	}    
    

	/**
	 * Constructor when the owner and creation time is already known or if the filter method is called
	 * 
	 * @param owner
	 * @param startingtime
	 */
	public Protocol(String owner, SAPTimestamp startingtime){
		this._owner = owner;
		this._startingTime = startingtime;
	}
    
   // OWN METHODS

	/**
	 * @return String
	 */
	public final String getOwner(){
		return _owner;
    }   
    

     
	/**
	 * @return Timestamp
	 */
	public final SAPTimestamp getStartingTime(){
		return _startingTime;
	}    

	/**
	 * Method to append new type with message object.
	 * 
	 * @param messageType
	 * @param message
	 * @param context
	 */
	public final void append(String messageType, Message message, String context){
		this.appendLine(new ProtocolLine(messageType, message, context));		
	}

	/**
	 * Method to append new type with message object.
	 * 
	 * @param messageType
	 * @param message
	 */
	public final void append(String messageType, Message message){
		this.append(messageType, message, null);		
	}

    /**
     * Method to append new type with a string as message.
     * 
     * @param messageType
     * @param message
     * @param context
     */
	public final void append(String messageType, String message, String context){
		this.appendLine(new ProtocolLine(messageType, message, context));		
	}

    /**
     * Method to append new type with a string as message.
     * 
     * @param messageType
     * @param message
     */
	public final void append(String messageType, String message){
		this.append(messageType, message, null);		
	}

	/**
	 * Method to append new line object.
	 * 
	 * @param line
	 */
    public void appendLine(ProtocolLine line){
        // The count rises before linking, and clearLines relies on it being exact.
        this.numberOfLines++;
        if (_lastLine != null){
            // Once _lastLine is set, appends never walk the list, so each append costs the same.
            _lastLine = _lastLine.createNext(line);
        }
        else if (_firstLine != null){
            _firstLine.createNext(line);
            _lastLine = _firstLine.getNext();                
        }
        else{
            // no first or last
            _firstLine = new ListElement(line);
        }
    }

	/**
	 * @return ListElement
	 */
	public final ListElement getFirstLine(){
		return this._firstLine;
	}

	/**
	 * Method to get the next line.
	 * 
	 * @param actualLine
	 * @return ListElement next line
	 */
	public final ListElement getNextLine(ListElement actualLine){
		if(actualLine != null){
			return actualLine.getNext();
	 	}
        else{
	 		return null;
	 	}
	}

    /**
     * To get filtered messages.
     * 
     * @param messageType
     * @param context
     * @return Protocol
     */
    public final Protocol filter(String messageType, String context){
    
        // filter and copy if necessary
        Protocol result = new Protocol(_owner, _startingTime); 
        ListElement task = this._firstLine;

        // A null context matches every line; with a context given, a line's context must be equal
        // to it.
        if (context == null){        
            while (task != null){
                ProtocolLine pl = task.getLine();
                if (pl.getMessageType().equals(messageType)){
                    // This re-creates each line, so the result gets new timestamps, and
                    // string-only lines carry a null Message.
                    result.append(messageType, pl.getMessage(), pl.getContext());
                }
                task =  task.getNext();
            }
        }

        else{
            while (task != null){
                ProtocolLine pl = task.getLine();
                if (pl.getMessageType().equals(messageType) &&
                    context.equals(pl.getContext())){
                    result.append(messageType, pl.getMessage(), context);
                }
                task =  task.getNext();
            }        
        }       

        // An empty result is returned as null, not as an empty Protocol, so callers must check for
        // null.
        if (result._firstLine == null){
            result = null;
        }
        
        return result;	
    }

	/**
     * To get filtered messages.
     * 
     * @param messageType
     * @return Protocol
     */
	public final Protocol filter(String messageType){
		return filter(messageType, null);
	}



	  /**
	   * Gets the first line at or after the given time.
	   * 
	   * @param startingtime
	   * @return ListElement
	   */
	  public final ListElement getStartingLine(SAPTimestamp startingtime){
		ListElement task = this._firstLine;	
	    while (task != null){
		  // Lines are in append order, so the first match is the earliest line at or after the
		  // given time.
		  if(task.getLine().getTime().afterEquals(startingtime)){
			return task;
		  }
		  task =  task.getNext();				  
	    }
		return null;
	  }

    /**
     * Clear the complete protocol.
     */
    public void clearAllLines(){
        clearLines(null);
    }
     
    /**
     * Clears all lines with the specified context.
     * @param context
     */
    public final void clearLines(String context){
        // An empty protocol returns at once, before the context check, so no line is read.
        if (numberOfLines==0){
            return;
        }
        else if (context != null){
            // special handling if numberOfLines == 1
            if (numberOfLines == 1){
                // if the line contains the searched context set _firstLine to null
                if(context.equals(_firstLine.getLine().getContext())){
                      this._firstLine = null;
                      this.numberOfLines = 0;
                }
            }
            else{
                ListElement task = this._firstLine;
                ListElement predecessorTask = this._firstLine;
                // boolean isFirstLine is true only if the current line is the first
                // in the list
                boolean isFirstLine = true;
                while (task != null){
                    ProtocolLine pl = task.getLine();
                    if (context.equals(pl.getContext())){
                        numberOfLines--;
                        // Dropping a line after the first just links its predecessor to its
                        // successor.
                        if (!isFirstLine){
                            task = task.getNext();
                            predecessorTask.setNext(task);
                        }
                        else{
                            // A removed head moves the head forward, and isFirstLine stays true so
                            // the new head is tested the same way.
                            task = task.getNext();
                            predecessorTask = task;
                            _firstLine = task;
                       }
                    }
                    else{
                        if (!isFirstLine){
                            predecessorTask = task;
                        }
                        else{
                             isFirstLine = false;
                        }
                        task =  task.getNext();
                    }
                }
                // Below two lines, appendLine rebuilds the tail from _firstLine, so _lastLine must
                // be null.
                if (numberOfLines < 2){
                    _lastLine = null;
                }
                else{
                    // predecessorTask is the last kept line once the loop has run to the end.
                    _lastLine = predecessorTask;
                }
     	        
            }
        }
        else{
            _firstLine = null;
            _lastLine = null;
            this.numberOfLines = 0;
        }
    }
}

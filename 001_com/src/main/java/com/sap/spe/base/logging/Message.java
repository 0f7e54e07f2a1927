package com.sap.spe.base.logging;

import com.sap.spe.base.Constants;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

import java.io.Serializable;

public class Message implements Serializable
{
	private final static Location LOCATION = Location.getLocation(Message.class);
	private final String _area;
	private final int _number;
	/**
	 * This stays null when no variables are given and then no resource lookup is done at all.
	 */
	private String[] _upToFourVariables;
    private String _defaultMessage;    

	/** Creates a new message with the message text from the message resources. If the text
	 * does not exist the default message is used
	 *
	 * @param area the area of the message
	 * @param number the number in the area
	 * @param defaultMessage the message that is used if there is no text in the resources
	 * @param variables the variables of the message, at most four are used
	 *
	 */
	public Message(String area,
	               int number,
	               String defaultMessage, String[] variables){
		_area = area;
		_number = number; 

		// With null variables the resource text is never read, so the default message is used as
		// is.
		if (variables == null){
			_defaultMessage = defaultMessage;
			return;
		}
		int numberOfVariables = variables.length;
		// Entries after the fourth are dropped silently; for six variables, only indexes 0 to 3
		// are copied.
		if ((numberOfVariables) > 4)
			{numberOfVariables = 4;}

		_upToFourVariables = new String[numberOfVariables];
		for (int index = 0; index < numberOfVariables; index++){
			_upToFourVariables[index] = variables[index];
		}
        com.sap.vmc.internationalization.Message message = null;
       	try{
			message = ResourceManagerFactory.createFactory()
			                                .
			                                getMessageResourceManager(_area)
			                                .
			                                getMessage(_number,_upToFourVariables);

        }catch (ResourceException e){
            // A missing resource is logged and then treated like an empty text, so the default is
            // used.
            Constants.CATEGORY.logThrowable(400, LOCATION,
                                            "IPC_BASE",1,
                                            _area +_number,
                                            "Resource " +_area +_number + 
                                            " is not readable", 
                                            e);
        }
        
        // When no message class and / or message number is provided, the 
        // method message.getLocalizedMessage() will return an empty string.
        // In that case, as well as when no message could be retrieved,
        // the passed default text is used.

		if (message != null){
          // getLocalizedMessage is called twice here, so the text is built a second time when it
          // is used.
          if(message.getLocalizedMessage().length() != 0){
              _defaultMessage = message.getLocalizedMessage();
          }
          else{
              _defaultMessage = defaultMessage;
          }
		}else{
		   _defaultMessage = defaultMessage;
		}
	}

	/**
	 * Gives back the area.
	 *
	 * @return String
	 */
	public final String getArea(){
		return _area;
	}

	/**
	 * Gives back the number.
	 *
	 * @return int
	 */
	public final int getNumber(){
		return _number;
	}

    /**
     * Gives back the message text from the resources. If the text does not exist it
     * will give back the default message.
     *
     * @return String the message text
     */
    public final String getDefaultMessage(){
		return _defaultMessage;
	}

    /**
     * Gives back an array of maximal four strings to be used to substitute
     * variables in the message text.
     *
     * @return String[]
     */
    public final String[] getVariables(){
		return _upToFourVariables;
	}
}

package com.sap.spe.conversion.exc;

/**
 * This class is an extension of the <code>ConversionException</code> class.
 */
public final class CurrencyConversionException extends ConversionException
{

    /**
     * Constructor.
     * 
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public CurrencyConversionException(int messageNumber, Object[] arguments, Throwable cause)
    {
        // Uses the default message class of ConversionException.
        super(messageNumber, arguments, cause);
    }

    /**
     * Constructor.
     * 
     * @param msgClass the message class to get the error message from.
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public CurrencyConversionException(String msgClass, int messageNumber, Object[] arguments, Throwable cause)
    {
        // Lets the caller pick another message class, for messages that do not belong to the
        // default conversion class.
        super(msgClass, messageNumber, arguments, cause);
    }
}

package com.sap.spe.conversion.exc;

/**
 * This exception class should be thrown if a parse error occurs.
 */
public final class ConversionParseException extends ConversionException
{
    /**
     * Constructor.
     * 
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public ConversionParseException(int messageNumber, Object[] arguments,
                                        Throwable cause)
    {          
        // Checked; the class is final, so parse failures cannot be specialised further.
        super(messageNumber, arguments, cause);
    }
}

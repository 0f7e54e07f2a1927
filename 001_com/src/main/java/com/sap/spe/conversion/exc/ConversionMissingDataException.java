package com.sap.spe.conversion.exc;

/**
 * This exception class should be thrown if some data is missing which is needed for a conversion.
 */
public class ConversionMissingDataException extends ConversionException
{
    /**
     * Constructor.
     * 
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public ConversionMissingDataException(int messageNumber, Object[] arguments, Throwable cause)
    {
        // Checked, since it extends ConversionException, so callers must handle or declare a
        // missing-data failure.
        super(messageNumber, arguments, cause);
    }
}

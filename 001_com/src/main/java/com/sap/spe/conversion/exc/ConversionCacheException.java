package com.sap.spe.conversion.exc;

/**
 * This exception class should be used if an error in an internal cache occurs.
 */
public class ConversionCacheException extends ConversionRuntimeException
{
    /**
     * Constructor.
     * 
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public ConversionCacheException(int messageNumber, Object[] arguments, Throwable cause)
    {
        // Unchecked, since it extends the conversion runtime exception; callers need not declare
        // it.
        super(messageNumber, arguments, cause);
    }
}

package com.sap.spe.conversion.exc;

/**
 * This exception class should be thrown if an illegal argument is passed to a method.
 */
public class ConversionIllegalArgumentException extends ConversionRuntimeException
{
    /**
     * Constructor.
     * 
     * @param messageNumber the number of this exception.
     * @param arguments the arguments for creating the error message.
     * @param cause the cause of this exception.
     */
    public ConversionIllegalArgumentException(int messageNumber, Object[] arguments, Throwable cause)
    {
        // Unchecked like the other runtime exceptions of the conversion, so invalid arguments
        // propagate without a throws clause.
        super(messageNumber, arguments, cause);
    }    
}

/*
 * Conversion failure for inconsistent data; its constructor keeps the default PRC_CNV message
 * class of ConversionException.
 */
package com.sap.spe.conversion.exc;

public class ConversionInconsistentDataException extends ConversionException
{
    public ConversionInconsistentDataException(int messageNumber, Object[] arguments, Throwable cause)
    {
        super(messageNumber, arguments, cause);
    }
}

/*
 * Arithmetic conversion failure; the three-argument ConversionException constructor gives it the
 * PRC_CNV message class.
 */
package com.sap.spe.conversion.exc;

public class ConversionArithmeticException extends ConversionException
{
    public ConversionArithmeticException(int messageNumber, Object[] arguments, Throwable cause)
    {
        super(messageNumber, arguments, cause);
    }
}

package com.sap.spe.conversion.exc;

import com.sap.vmc.exception.BaseRuntimeException;

/**
 * Base class for the runtime exceptions of the conversion.
 */
public class ConversionRuntimeException extends BaseRuntimeException
{
    public ConversionRuntimeException(int messageNumber, Object[] arguments, Throwable cause)
    {
        // Every runtime exception of the conversion takes its message text from the message class
        // PRC_CNV.
        super("PRC_CNV", messageNumber, arguments, cause);
    }
}

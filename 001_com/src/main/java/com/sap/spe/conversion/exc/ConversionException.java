package com.sap.spe.conversion.exc;

import com.sap.vmc.exception.BaseException;

/**
 * Checked failure of the unit and currency conversion; its messages belong to the message class
 * PRC_CNV unless a subclass names another.
 */
public class ConversionException extends BaseException
{
    public ConversionException(int messageNumber, Object[] arguments, Throwable cause)
    {
        super("PRC_CNV", messageNumber, arguments, cause);
    }

    /**
     * Lets a subclass or caller report under a message class other than PRC_CNV.
     */
    public ConversionException(String msgClass, int messageNumber, Object[] arguments, Throwable cause)
    {
        super(msgClass, messageNumber, arguments, cause);
    }
}

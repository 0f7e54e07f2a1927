/*
 * Wraps a message class, number and arguments with a cause, passing them unchanged to the base
 * exception.
 */
package com.sap.spc.document.exception;

import com.sap.vmc.exception.BaseException;

public class SPCException extends BaseException{
   
    public SPCException(String messageClass,int messageNumber,Object[] messageArguments,Throwable throwable)
    {
        super(messageClass,messageNumber,messageArguments,throwable);
    }
}

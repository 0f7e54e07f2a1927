package com.sap.custdev.projects.fbs.slc.cml.ext.cachereader;

/**
 * Exception which should be thrown in case any error occurs during cache read operations.
 * 
 */
public class CacheReaderException extends Exception
{
    
    private static final long serialVersionUID = 1L;

    public CacheReaderException()
    {

    }

    public CacheReaderException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public CacheReaderException(String detailMessage)
    {
        super(detailMessage);
    }

    public CacheReaderException(Throwable throwable)
    {
        super(throwable);
    }

}

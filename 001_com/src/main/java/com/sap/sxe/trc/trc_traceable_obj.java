package com.sap.sxe.trc;

/**
 * An object which can be traced and occurs in messages.
 */
public interface trc_traceable_obj
{
}

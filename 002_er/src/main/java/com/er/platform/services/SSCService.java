/*
 * Declares two parameterless void operations for SSC documents and line items.
 */
package com.er.platform.services;

public interface SSCService {

    public void getSSCDocument();

    public void getSSCLineItem();
}

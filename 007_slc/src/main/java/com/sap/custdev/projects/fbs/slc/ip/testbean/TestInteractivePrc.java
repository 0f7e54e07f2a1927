/*
 * Remote EJB view exposing the query-key check and generation; each call may throw
 * RemoteException.
 */
package com.sap.custdev.projects.fbs.slc.ip.testbean;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface TestInteractivePrc extends EJBObject {

    public boolean checkQueryKey(java.lang.String key, java.lang.String[] obj)
        throws RemoteException;

    public String generateQueryKey(String pricingType, String[] obj) throws
        java.rmi.RemoteException;
}

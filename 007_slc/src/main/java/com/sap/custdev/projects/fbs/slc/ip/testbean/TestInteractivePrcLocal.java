/*
 * Local EJB view with the same two query-key calls, without RemoteException.
 */
package com.sap.custdev.projects.fbs.slc.ip.testbean;

import javax.ejb.EJBLocalObject;

public interface TestInteractivePrcLocal extends EJBLocalObject {

    public boolean checkQueryKey(String key, String[] obj);
    public String generateQueryKey(String pricingType, String[] obj);
}

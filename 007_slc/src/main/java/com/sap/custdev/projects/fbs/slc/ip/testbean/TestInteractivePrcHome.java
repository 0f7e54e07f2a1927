package com.sap.custdev.projects.fbs.slc.ip.testbean;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * A session bean to test the relevant features of the InteractivePrc.
 * !!!! NOT TO BE USED IN PRODUCTION !!!!
 * This class is intended for testing purposes only, and not for productive usage
 *
 */
public interface TestInteractivePrcHome extends EJBHome {
    
    /**
     * Returns the remote view; callers outside the container must look up this home first.
     */
    public TestInteractivePrc create() throws
        CreateException, java.rmi.RemoteException;
    
}

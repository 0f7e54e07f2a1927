package com.sap.custdev.projects.fbs.slc.ip.testbean;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * A session bean to test the relevant features of the InteractivePrc.
 * !!!! NOT TO BE USED IN PRODUCTION !!!!
 * This class is intended for testing purposes only, and not for productive usage
 *
 */
public interface TestInteractivePrcLocalHome extends EJBLocalHome {
    
    /**
     * Local callers in the same container obtain the bean here; no remote exceptions are declared.
     */
    public TestInteractivePrcLocal create() throws CreateException;
    
}

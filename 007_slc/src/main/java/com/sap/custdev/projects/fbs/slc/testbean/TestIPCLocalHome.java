package com.sap.custdev.projects.fbs.slc.testbean;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for Enterprise Bean: TestIPC
 */
public interface TestIPCLocalHome extends EJBLocalHome
{
 /**
  * Creates an instance of Enterprise Bean: TestIPC
  */
 public TestIPCLocal create()
  throws CreateException;

}

package com.sap.custdev.projects.fbs.slc.testbean;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for Enterprise Bean: TestIPC
 */
public interface TestIPCHome extends EJBHome
{
 /**
  * Creates an instance of Enterprise Bean: TestIPC
  */
 public TestIPC create()
  throws CreateException, RemoteException;


}

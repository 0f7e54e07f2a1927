package com.sap.custdev.projects.fbs.slc.testbean;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Enterprise Bean: TestIPC
 */
public interface TestIPCLocal extends EJBLocalObject
{
}

package com.sap.custdev.projects.fbs.slc.testbean;

import javax.ejb.EJBObject;

/**
 * Remote interface for Enterprise Bean: TestIPC
 */
public interface TestIPC extends EJBObject
{

}

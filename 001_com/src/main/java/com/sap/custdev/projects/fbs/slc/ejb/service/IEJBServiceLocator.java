/*
 * Declares lookup of JNDI naming contexts for server and EJB access, and of string properties by
 * key.
 */
package com.sap.custdev.projects.fbs.slc.ejb.service;

import javax.naming.Context;

public interface IEJBServiceLocator {

	public Context getServerInitialContext();
	
	public Context getEJBInitialContext();
   
	public String getProperty(String key);
}

package com.sap.custdev.projects.fbs.slc.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home for ConfigSessionBean; the two create overloads differ only in whether the zipped
 * flag is passed.
 */
public interface ConfigSessionBeanHome extends EJBHome {
/**
 * Creates the configuration session bean.
 * 
 * @param kbName The name of the knowledge base.
 * @param kbVersion The version of the knowledge base.
 * @param kbProfile The Profile Name of the knowledge base.
 * @param kbLogsys The logical system of the knowldege base.   
 * @param kbId The ID of the knowledge base, i.e. an internal 
               key of the knowledge base.
 * @param isZipped Indicates whether the rule base is delivered zipped. 
 */    
    ConfigSessionBean create(String kbName, String kbVersion,
            String kbProfile, String kbLogsys, 
            String kbId, boolean isZipped, boolean useTrace)
            throws javax.ejb.CreateException, java.rmi.RemoteException;

	/**
	 * Same as the first create but without isZipped; which default the bean applies for the zipped
	 * flag is decided by the bean, not here.
	 */
	public ConfigSessionBean create(String kbName, String kbVersion, String kbProfile, String kbLogsys, String kbId, boolean useTrace)
		throws CreateException, RemoteException;
}

package com.sap.custdev.projects.fbs.slc.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home for IConfigSessionBeanRemote; sessions are created from KB name, version and profile
 * without log system or KB id.
 */
public interface IConfigSessionBeanHome extends EJBHome {
/**
 * Creates the configuration session bean.
 * 
 * @param kbName The name of the knowledge base.
 * @param kbVersion The version of the knowledge base.
 * @param kbProfile The Profile Name of the knowledge base.
 * @param isZipped Indicates whether the rule base is delivered zipped.
 * @param useTrace Indicates whether tracing is used.
 * @param context The context of the session.
 */    
    IConfigSessionBeanRemote create(String kbName, String kbVersion,
            String kbProfile, boolean isZipped, boolean useTrace, String context)
            throws javax.ejb.CreateException, java.rmi.RemoteException;

	/**
	 * Overload without useTrace; the tracing default is decided by the bean.
	 */
	public IConfigSessionBeanRemote create(String kbName, String kbVersion, String kbProfile, boolean isZipped, String context)
		throws CreateException, RemoteException;
}

package com.sap.custdev.projects.fbs.slc.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home; mirrors ConfigSessionBeanHome but returns the local view and throws no
 * RemoteException.
 */
public interface ConfigSessionBeanLocalHome extends EJBLocalHome {
    /**
     * Creates the configuration session bean.
     * 
     * @param kbName The name of the knowledge base.
     * @param kbVersion The version of the knowledge base.
     * @param kbProfile The Profile Name of the knowledge base.
     * @param kbLogsys The logical system of the knowldege base.
     * @param kbId The ID of the knowledge base, i.e. an internal key of the
     *            knowledge base.
     * @param useTrace Indicates whether tracing is used.
     */
    ConfigSessionBeanLocal create(String kbName, String kbVersion,
            String kbProfile, String kbLogsys, String kbId, boolean useTrace)
            throws javax.ejb.CreateException;
	/**
	 * Overload that also takes isZipped; parameter order matches the remote home so both can be
	 * called the same way.
	 */
	public ConfigSessionBeanLocal create(String kbName, String kbVersion, String kbProfile, String kbLogsys, String kbId, boolean isZipped, boolean useTrace) throws CreateException;

}

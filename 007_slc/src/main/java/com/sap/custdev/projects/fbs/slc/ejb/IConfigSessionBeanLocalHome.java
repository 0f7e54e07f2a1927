package com.sap.custdev.projects.fbs.slc.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home matching IConfigSessionBeanHome but returning the local view.
 */
public interface IConfigSessionBeanLocalHome extends EJBLocalHome {
    /**
     * Creates the configuration session bean.
     * 
     * @param kbName The name of the knowledge base.
     * @param kbVersion The version of the knowledge base.
     * @param kbProfile The Profile Name of the knowledge base.
     * @param isZipped Indicates whether the rule base is delivered zipped.
     * @param context The context of the session.
     */
    IConfigSessionBeanLocal create(String kbName, String kbVersion,
            String kbProfile, boolean isZipped, String context)
            throws javax.ejb.CreateException;
	/**
	 * Overload with an explicit useTrace flag.
	 */
	public IConfigSessionBeanLocal create(String kbName, String kbVersion, String kbProfile, boolean isZipped, boolean useTrace, String context) throws CreateException;

}

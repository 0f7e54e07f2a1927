/*
 * Local EJB component view combining the client and extended configuration session interfaces, so
 * in-process calls need no RemoteException.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigSessionClient;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigSessionExt;

import javax.ejb.EJBLocalObject;

public interface ConfigSessionBeanLocal extends EJBLocalObject,
        IConfigSessionClient, IConfigSessionExt {

}

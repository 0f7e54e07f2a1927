/*
 * Local EJB component view joining the client and extended configuration session interfaces for
 * in-process callers; IConfigSessionBeanLocalHome.create returns it.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigSessionClient;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigSessionExt;

import javax.ejb.EJBLocalObject;

public interface IConfigSessionBeanLocal extends EJBLocalObject,
        IConfigSessionClient, IConfigSessionExt {

}

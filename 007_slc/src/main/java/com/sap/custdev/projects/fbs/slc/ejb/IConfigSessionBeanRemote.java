/*
 * Remote EJB view returned by IConfigSessionBeanHome.create, joining both remote session
 * interfaces.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import javax.ejb.EJBObject;

public interface IConfigSessionBeanRemote extends EJBObject,
        IConfigSessionExtRemote, IConfigSessionClientRemote {

}

/*
 * Remote EJB view returned by ConfigSessionBeanHome.create, joining both remote session
 * interfaces.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import javax.ejb.EJBObject;

public interface ConfigSessionBean extends EJBObject,
        IConfigSessionExtRemote, IConfigSessionClientRemote {

}

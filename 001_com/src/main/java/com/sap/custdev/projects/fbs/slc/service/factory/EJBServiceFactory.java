/*
 * Returns a new NWServiceLocator on each call when ServerUtil.isNWAS() is true and null otherwise,
 * so callers must handle a null locator.
 */
package com.sap.custdev.projects.fbs.slc.service.factory;

import com.sap.custdev.projects.fbs.slc.ejb.service.IEJBServiceLocator;
import com.sap.custdev.projects.fbs.slc.ejb.service.impl.NWServiceLocator;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;

public class EJBServiceFactory {

	public static IEJBServiceLocator getEJBServiceLocator(){
		
		if(ServerUtil.isNWAS()){
			return  new NWServiceLocator();
		}else{
			return null;
		}
		

	}
}

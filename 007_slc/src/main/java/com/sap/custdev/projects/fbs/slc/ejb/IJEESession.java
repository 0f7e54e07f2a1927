package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.spc.document.impl.SPCSession;
import com.sap.sxe.sys.language;

/**
 * Interface with JEE specific methods of the configSession
 * 
 */
public interface IJEESession {

	/**
	 * Gives access to the underlying SPC session.
	 */
	SPCSession getSpcSession();
	
	/**
	 * Takes no argument, so the language comes from the session's own environment.
	 */
	void setLanguage();
	
	language getLanguage(); 
}

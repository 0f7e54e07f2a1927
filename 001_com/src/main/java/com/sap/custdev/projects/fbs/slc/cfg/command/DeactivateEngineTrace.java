/*
 * Switches off the knowledge-base trace in every KBO manager held by the session. It walks the
 * session's config-to-manager map and deactivates only the managers whose trace is set. Any
 * throwable raised inside, including from monitoring, reaches the caller as an
 * IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The DeactivateEngineTrace loops through all KB and if the trace is active deactivates it.
 *  
 */

public class DeactivateEngineTrace extends SCECommand {

    // component name
    private static String compDeactivateEngineTrace = DeactivateEngineTrace.class
            .getName();

    // instantiate logging
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(compDeactivateEngineTrace);

    /**
     * Constructor
     * 
     * @param theConfigSessionManager
     */
    public DeactivateEngineTrace(
            ConfigSessionManager theConfigSessionManager) {
        super(theConfigSessionManager);
    }

    /**
     * Execute command
     * 
     * @return Nothing
     * @throws IpcCommandException
     */
    public void executeCommand() throws IpcCommandException {
    	try {

		startMonitoring(compDeactivateEngineTrace);
		try {
	    	String subLocation = compDeactivateEngineTrace + " executeCommand{..}";
	        logging.entering(subLocation);
	    
	        // The map is cast to HashMap, so a map of another type throws ClassCastException,
	        // which the outer catch wraps. A null map means there is nothing to do.
	        Map mapConfigKBO = (HashMap)configSessionManager.getConfigKBO();
	        if ( ( mapConfigKBO != null ) && (mapConfigKBO.keySet() != null)) {
	            Iterator iterator = mapConfigKBO.keySet().iterator();
	            KBOManager kboMgr = null;
	            while(iterator.hasNext()) {
	                // A null value stored under a key would fail at getKbTrace, and that failure
	                // is also wrapped by the outer catch.
	                kboMgr = (KBOManager)mapConfigKBO.get((String)iterator.next());
	                if (kboMgr.getKbTrace()!=null)
	                    kboMgr.deactivateKbTrace();
	            }
	        }
	        logging.exiting(subLocation);
		}
		finally {
		    // endMonitoring runs before the outer catch wraps any throwable, so monitoring closes
		    // on both success and failure.
		    endMonitoring(compDeactivateEngineTrace);
		}
		}
		catch (Throwable th) {
		    throw new IpcCommandException("DeactivateEngineTrace caught an exception", th);
		}      
        return;        

    }
}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Trace;
import com.sap.sxe.sys.language;

/**
 * This class has been implemented to create a 
 * Trace for SCE
 * 
 */

public class ActivateEngineTrace extends SCECommand
{
    private static String compActivateEngineTrace = ActivateEngineTrace.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compActivateEngineTrace);
    
	public ActivateEngineTrace(ConfigSessionManager configManager)
	{
		super(configManager);
	}

	/**
	 * This function is responsible for activating Trace on level of SCE
	 * 
	 * @param traceSettings
     * 		Holds the ITraceSettings array 
     * @param configId 
     * 		This is the handler for KBO manager
     * @param language 
     * @throws IpcCommandException 
     *			  Throws the class ipcCommandException
     */
	public void executeCommand(ITraceSettings traceSettings[], String configId, language language) throws IpcCommandException{

        // Monitoring is started before the try so that the finally block always ends it, including
        // when validation throws.
        startMonitoring(compActivateEngineTrace);
            
            
	    try
	    {
	        String subLocation = compActivateEngineTrace + " executeCommand{..}";
	        logging.entering(subLocation);
	            
	        // Check if ITraceSettings exists in the call
	        if ((traceSettings == null) || (traceSettings.length == 0)) {	            
	            String exc = formMessage("CMD01");
                logErrorAndThrowException(logging, exc);
	        }
	            
	        Trace trace = null;
	        KBOManager kboManager = null;
	        EalSession session = null;
	             
	        // With a config id the trace is applied to the existing session now; without one the
	        // settings are stored for later sessions.
	        if (configId != null) {	          
	            kboManager = getKBOManager(configId);	               
	            // A missing KBO manager leaves the session null, so the trace is still built and
	            // activated but is not kept anywhere.
	            if (!DataUtil.isNullorEmpty(kboManager)) {
	                // Read session from session Id	                
	                session = kboManager.getEALSession();
	            }
	                
	            trace = new Trace(session);
	                
	            int numRows = traceSettings.length;
	            String module = null;
	            int level;
	                
	            // Every module is added to both input and output, but the level is overwritten on
	            // each pass, so the last entry's level wins for the whole trace.
	            for (int i = 0; i < numRows; i++) {
	                    
	                module = traceSettings[i].getModule();
	                level  = traceSettings[i].getLevel();
	                    
	                trace.addInputModule(module);
	                trace.addOutputModule(module);
	                trace.setInputLevel(level);
	                trace.setOutputLevel(level);
	            }
	                
	            // Activte the trace
	            try {
	                // The trace is only handed to the KBO manager after activation succeeds, so a
	                // failed activation never leaves a half-set trace stored.
	                trace.activate();
	                if (!DataUtil.isNullorEmpty(kboManager)) {
	                    // Keep the activated trace in KBO Manager
	                    kboManager.activateTrace(trace);
	                }
	            } 
                catch (Exception e) {
                    logging.throwing(e);  
                    
                    // Any activation failure is logged and rethrown as a command exception
                    // carrying the CMD02 message.
                    String exc = formMessage("CMD02");
                    logDebugAndThrowException(logging, exc);
	            }
	        }
	        else {
	            // No session ID is there. Settings would be applied to the subsequent session
	            // Set the traceSettings as attribute to configSessionManager, so that it will be 
	            // accesible throug out the lifecycle.
	                
	            configSessionManager.setTraceSettings(traceSettings);
	        }
	            
	        logging.exiting(subLocation);
	    }
	    finally{
	        endMonitoring(compActivateEngineTrace);               
	    }           
	}
}

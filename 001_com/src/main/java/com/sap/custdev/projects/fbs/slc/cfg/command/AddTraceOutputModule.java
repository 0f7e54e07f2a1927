package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

/**
 * This class has been implemented to add Trace Output module to an activated Trace
 * 
 */

public class AddTraceOutputModule extends SCECommand
{
    private static String compAddTraceOutputModule = AddTraceOutputModule.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compAddTraceOutputModule);

	public AddTraceOutputModule(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}
	
    /**
     * This function would be responsible for adding Activated Trace Output Module 
     * @param configSessionId
     * 		This is the handler for KBO manager
     * @param module
     * @throws IpcCommandException
     */
	public void executeCommand(String configSessionId, String module) throws IpcCommandException
	{
	    try
	    {
	        String subLocation = compAddTraceOutputModule + " executeCommand{..}";
	        logging.entering(subLocation);
	            
	        // A null or empty KBO manager makes this call a silent no-op rather than an error.
	        KBOManager kboManager = getKBOManager(configSessionId);
	            
	        if (!DataUtil.isNullorEmpty(kboManager)) {
	            // Reset the delta
	            kboManager.resetDelta();
	            kboManager.addTraceOutputModule(module);               
	        }
	            
	    }
	    catch (Throwable throwable) {
	        throw new IpcCommandException("AddTraceOutputModule caught an exception", throwable);
	    }
	}      
}

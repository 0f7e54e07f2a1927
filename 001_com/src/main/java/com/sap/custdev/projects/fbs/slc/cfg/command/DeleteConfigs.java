package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;

import java.util.Iterator;
import java.util.Map;

/**
 * The DeleteConfigs command loops through all loaded config keys and checks
 * whether a KBO manager is loaded for the key. If yes, it resets its delta and
 * closes all its configs. Afterwards it clears the config and KBO maps.
 *  
 */
public class DeleteConfigs extends SCECommand {

	// component name
	private static String compDeleteConfigs = DeleteConfigs.class.getName();

	// instantiate logging
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compDeleteConfigs);

	/**
	 * Constructor
	 * 
	 * @param configSessionManager
	 */
	public DeleteConfigs(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Execute command
	 * 
	 * @return Nothing
	 * @throws IpcCommandException
	 */
	public void executeCommand() throws IpcCommandException {
		startMonitoring(compDeleteConfigs);
		try {
			String subLocation = compDeleteConfigs + " executeCommand{..}";
			logging.entering(subLocation);

			// get configuration for session
			Map configs = configSessionManager.getConfigs();
			// A null or empty config map returns early, but finally still ends monitoring.
			if (DataUtil.isNullorEmpty(configs)) {
				if (logging.beDebug()) {
					logging.debugT("No configuration there to be deleted");
				}
				return;
			}
		    Iterator configIter = configs.keySet().iterator();
		    
			String configId = null;
		    
			Map configKBO = this.configSessionManager.getConfigKBO();
		    Config[] subConfigArray = null;
		    KBOManager kboManager = null;
		    
		    while(configIter.hasNext()) {       
		    	// The manager is reset on each pass so a config with no KBO entry does not reuse
		    	// the previous config's manager.
		    	kboManager = null;
		        configId = (String)configIter.next();
		        
		        if (!(configKBO == null)) {
			    	try {
			    	kboManager = (KBOManager)configKBO.get(configId);
			    	// reset prior changes to configuration
					if (!DataUtil.isNullorEmpty(kboManager))
						kboManager.resetDelta();
					} catch (ClassCastException cce) {
						// A non-KBOManager value in the map aborts the whole delete before any map
						// is cleared.
						throw new IpcCommandException(cce.getMessage());
					}
		        } 
				 
				if (! (kboManager == null)) {
					// Every config held by the manager is closed, subordinate ones included; null
					// entries are skipped.
					subConfigArray =kboManager.getAllConfigs();
	                if (!DataUtil.isNullorEmpty(subConfigArray)) {
	                    int size = subConfigArray.length;
	                    for (int i = 0; i < size; i++) {
						if (subConfigArray[i] != null)
	                            kboManager.closeConfig(subConfigArray[i]);
	                    }
	                }
				}           
		    }
	 
		    // Both maps are cleared only after every manager has been processed, so an exception
		    // during the loop leaves them intact.
		    configs.clear();
		    if (configKBO != null)
		    	configKBO.clear();
			
			if (logging.beDebug())
	        {
	        	logging.debugT("All configurations removed successfully");
			}		
			logging.exiting(subLocation); 
		} finally {
			endMonitoring(compDeleteConfigs);
		}
	}
}

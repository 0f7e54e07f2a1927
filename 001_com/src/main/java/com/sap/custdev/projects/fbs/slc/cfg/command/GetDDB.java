/*
 * Returns the engine DDB object of a configuration reached through the KBO manager. The manager is
 * looked up by session ID, and its delta is reset. The configuration is then fetched by configID,
 * and the DDB is read by casting the engine configuration to cfg_imp. If the manager or the
 * configuration is missing, null is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.front.base.Config;

/**@
 * This command is used to get the DDB of the configuration.
 */
public class GetDDB extends SCECommand{
	
	private static String compGetDDB = GetDDB.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
													.getLoggingHandle(compGetDDB);
	
	public GetDDB(ConfigSessionManager configSessionManager){
		super(configSessionManager);
	}
	
	/**@
	 * 
	 * @param configSessionID        Config Session ID
	 * @param configID               Configuration ID
	 * @return     DDB of the configuration
	 * @throws IpcCommandException
	 */
	public ddbc executeCommand(String configSessionID, String configID)
			throws IpcCommandException {
		
		String subLocation = compGetDDB + " executeCommand{..}";
		logging.entering(subLocation);
		ddbc ddb=null;
		
		// The manager is keyed by the session ID, while the configuration inside it is looked up
		// by configID.
		KBOManager kboManager = getKBOManager(configSessionID);
		Config config = null;
	
		if(!DataUtil.isNullorEmpty(kboManager)){
            kboManager.resetDelta();
            
	        config = kboManager.getConfig(configID);
			
			if(config != null){
                // The cast requires getSceConfig to return a cfg_imp; any other type raises
                // ClassCastException.
                ddb = ((cfg_imp)config.getSceConfig()).cfg_get_ddb();
			
	        }
		}
		logging.exiting(subLocation);
		return ddb ;
	}

}

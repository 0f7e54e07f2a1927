/*
 * Keeps per-user, per-session and per-handler trace levels through SatConfig, and at each request
 * packs the configured local level and an incoming passport level into one trace mask. The low
 * four bits of traceMask hold the local level and the bits above hold the external level, so the
 * be*Traced checks test both levels at once. beginRequest sets the mask and, when low-level
 * tracing applies, records the request identity and creates a request correlator. endRequest
 * clears that identity, and resetData also restores the default mask and processing layer.
 * Trace-data checks and resets go to the file lock manager and the database import manager.
 */
package com.sap.vmc.sat.impl;

import com.sap.engine.lib.cpt.io.file.FileCPTReader;
import com.sap.vmc.krn.session.SapSession;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.SatConfigValue;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.SatException;
import com.sap.vmc.sat.SatManagerFactory;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.cpt.impl.CPTConfiguration;
import com.sap.vmc.sat.db.impl.DbImportException;
import com.sap.vmc.sat.db.impl.DbImportManager;
import com.sap.vmc.sat.file.impl.FileLockManager;
import com.sap.vmc.sat.overview.SatDataOverview;

import java.io.File;
import java.util.HashSet;

public class SatControllerImpl implements SatConstants, SatController {

	private Location LOG = Location.getLocation(SatControllerImpl.class);
	
	/**
	 * Handler names for which beginRequest forces the local level to 0, so requests to these
	 * handlers never pick up a configured local level.
	 */
	private static final HashSet prohibitedHandlerRepository = new HashSet();
    /**
     * Packed trace state: bits 0-3 hold the local level and bits 4 and up hold the external level,
     * so 17 (0x11) means local 1 and external 1.
     */
    private int traceMask = 17;
    private int currentProcessingLayer = SAT_SYS_PROCESSING_LAYER;
    private String user;
    private String handler;
    private String sessionId;
    private String transId;
    private static SatDataOverview overview;
    private static final String USE_GENERIC_CONFIG_MANAGER = "vmc.use.generic_configmanager";
    
    static {
    	// The anonymous subclass's init stores a new instance in the factory's manager field while
    	// this class is still being initialized; prohibitedHandlerRepository is declared above
    	// this block, so it already exists by then.
    	new SatManagerFactory() {
			void init() {
				manager = new SatControllerImpl();
			}
    	}.init();
    	
        prohibitedHandlerRepository.add("SVMCRT_ADMIN_SAT_CONFIG");
        prohibitedHandlerRepository.add("SVMCRT_ADMIN_SAT_MANAGER");
        prohibitedHandlerRepository.add("SVMCRT_ADMIN_SAT_DATA");
 
        // The overview object is created only when the property is unset; otherwise
        // getTracedDataOverview returns null.
        if(System.getProperty(USE_GENERIC_CONFIG_MANAGER) == null) {
        	overview = new SatDataOverviewImpl();
        } else {
        	overview = null;
        }
    }

   
    public int getCurrentSatLevel() {
        return getLocalLevel();
    }

    public void activateSatForUserRequests(SatConfigValue value) {
    	// A level other than the four SAT_LEVEL constants is only logged and leaves the stored
    	// configuration unchanged; the session and handler variants below follow the same rule.
    	if(checkLavelValidity(value.getTraceLevel())) {
    		SatConfig.updateUserConfig(value.getName(), value.getTraceLevel());
    	} else {
    		LOG.warningT("activateSatForUserRequests()", "Invalid trace level has been passed!");
    	}
    }

    public void deactivateSatForUserRequests(String user) {
        SatConfig.removeUserConfig(user);
    }

    public void activateSatForSessionRequests(SatConfigValue value) {
    	if(checkLavelValidity(value.getTraceLevel())) {
    		SatConfig.updateSessionConfig(value.getName(), value.getTraceLevel());
    	} else {
    		LOG.warningT("activateSatForSessionRequests()", "Invalid trace level has been passed!");
    	}
    }

    public void deactivateSatForSessionRequests(String sessionId) {
        SatConfig.removeSessionConfig(sessionId);
    }

    public void activateSatForHandlerRequests(SatConfigValue value) {	
    	if(checkLavelValidity(value.getTraceLevel())) {
            SatConfig.updateHandlerConfig(value.getName(), value.getTraceLevel());
    	} else {
    		LOG.warningT("activateSatForHandlerRequests()", "Invalid trace level has been passed!");
    	}
    }
 
    public void deactivateSatForHandlerRequests(String handler) {
        SatConfig.removeHandlerConfig(handler);
    }

    /**
     * Returns true only for the four SAT_LEVEL constants; any other int reaches the default branch
     * and yields false.
     */
    private boolean checkLavelValidity(int level) {
    	boolean result = false;
    	
    	switch(level) {
    		case SAT_LEVEL_NONE:
    			result = true;
    			break;
    		case SAT_LEVEL_LOW:
    			result = true;
    			break;
    		case SAT_LEVEL_MEDIUM:
    			result = true;
    			break;
    		case SAT_LEVEL_HIGH:
    			result = true;
    			break;
    		default:
    			break;
    	}
    	
    	return result;
    }
    
    public SatConfigValue[] getActivatedUsers() {
        return SatConfig.getUsers();
    }

    public SatConfigValue[] getActivatedSessions() {
        return SatConfig.getSessions();
    }

    public SatConfigValue[] getActivatedHandlers() {
        return SatConfig.getHandlers();
    }

    public void resetSatConfiguration() throws SatException {
        SatConfig.resetConfig();
    }
    
    public boolean isLocalTraceDataAvailable() {
    	boolean result = false;
    	File[] vmstorage = FileLockManager.getAllVmStorages();
    	
    	// A null or empty storage list yields false; otherwise the loop stops at the first storage
    	// whose BC_CPT_RECORD file holds at least one record.
    	if(vmstorage != null && vmstorage.length != 0) {
    		for(int i = 0 ; i < vmstorage.length ; i++) {
    			File test = new File(vmstorage[i], "BC_CPT_RECORD");
    			
    			if(test.exists()) {
    				if(FileCPTReader.readCPTData(test).length > 0) {
    					result = true;
    					break;
    				}
    			}
    		}
    	}
    	
    	return result;
    }

    public void resetLocalTraceData() throws SatException {
        DbImportManager.resetLocalTraceData();
    }

    public void updateDatabase() throws SatException {
        try  {
            DbImportManager.importIntoDb();
        }
        catch (DbImportException e) {
            // Only the message is carried over, and the DbImportException is not attached as a
            // cause; resetDatabase wraps its exception the same way.
            throw new SatException(e.getMessage());
        }        
    }
    
    public void resetDatabase()  throws SatException {
        try {
            DbImportManager.resetDb();
        }
        catch (DbImportException e) {
            throw new SatException(e.getMessage());
        }
    }
    
    public boolean isSatLocalyActivated() {
    	return SatConfig.configDataAvailable();

    }

    /**
     * Prohibited handlers get local level 0 whatever the configuration says, and the external part
     * is then replaced by the passport level. For example, a configured level of 4 and a passport
     * level of 1 give 4 | (1 << 4) = 0x14, so getLocalLevel returns 4 and low-level tracing is on.
     */
    public int beginRequest(String user, String sessionId, String handler, int sapPassportLevel, String transId) {
        // Check if handler is one of the SAT administration handlers
    	if(prohibitedHandlerRepository.contains(handler)) {
    		// Switch off the lower four bits
    		traceMask &= 0xF0;
    	} else {
    		// Set the local part
    		traceMask = (traceMask & 0xF0) | SatConfig.getSatLevel(user, sessionId, handler);
    	}
  	
        // Set the external part
        traceMask = (traceMask & 0x0F) | (sapPassportLevel << 4);
        
        // Create a new request correlator
        if(beLowLevelTraced()) {
        	// The identity fields are written only here, so when low-level tracing is off they
        	// keep any earlier values until endRequest or resetData clears them.
        	CPTConfiguration.createNewRequestCorrelator(user, handler, sessionId, transId);
        	
            this.user = user;
            this.handler = handler;
            this.sessionId = sessionId;
            this.transId = transId;
        }
        
        // Return the new local trace level
        return getLocalLevel();
    }

    public void endRequest() {
        // Clears only the identity; traceMask and the processing layer keep the last request's
        // values.
        transId = null;
        sessionId = null;
        handler = null;
        user = null;
    }
    
    public void resetData() {
    	// Set the default trace values
        traceMask = 17;
        currentProcessingLayer = SAT_SYS_PROCESSING_LAYER;
        
        // Reset all members
        transId = null;
        sessionId = null;
        handler = null;
        user = null;
    }

    public String getUser() {
        return user;
    }

    public String getRfcHandler() {
        return handler;
    }

    public String getSessionId() {
    	if(sessionId == null) {
    		// Without a stored id, the method falls back to the key read from SapSession.
    		return SapSession.readSessionKey();
    	} 

        return sessionId;
    }

    public String getTransId() {
        return transId;
    }

    public int getLocalLevel() {
        return traceMask & 0x0F;
    }

    public int getExternalLevel() {
        // Unlike getLocalLevel, the result is not masked, so every bit above bit 3 counts toward
        // the external level.
        return traceMask >> 4;
    }

    public void setSystemProcessingLayer() {
        currentProcessingLayer = SAT_SYS_PROCESSING_LAYER;
    }

    public void setApplicationProcessingLayer() {
        currentProcessingLayer = SAT_APP_PROCESSING_LAYER;
    }

    public void setDatabaseProcessingLayer() {
        currentProcessingLayer = SAT_DB_PROCESSING_LAYER;
    }

    public int getProcessingLayer() {
        return currentProcessingLayer;
    }

    public boolean beLowLevelTraced() {
        // 0xEE tests bits 1-3 of each four-bit level, so the result is true when the local level
        // or the low four bits of the external level are 2 or more; the default 0x11 gives false.
        return ((traceMask & 0xEE) != 0);
    }

    public boolean beMediumLevelTraced() {
        // 0xCC needs one of those levels to be 4 or more; for 0x14 the result is true because the
        // local level is 4.
        return ((traceMask & 0xCC) != 0);
    }

    public boolean beHighLevelTraced() {
        // 0x88 needs one of those levels to be 8 or more; for 0x14 the result is false.
        return ((traceMask & 0x88) != 0);
    }
    
    public SatDataOverview getTracedDataOverview() {
    	return overview;
    }
}

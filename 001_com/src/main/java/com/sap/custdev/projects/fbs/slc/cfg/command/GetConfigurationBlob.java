/*
 * Serializes a configuration session into a byte array through one ObjectOutputStream. The
 * sections follow in this order: the classical flag; the initial blobs of the root and of each
 * subconfig, with their instance names; the full blobs; the external justification blobs; the
 * orchestrated instance names; the synchronized instance map; and the pricing keys. The write
 * order is the format, so a reader must consume the sections in the same order, and any change
 * here has to be mirrored there. Every exception is rethrown as IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.ConfigReloadException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

public class GetConfigurationBlob extends SCECommand {

	/**
	 * Set at the start of each executeCommand call and used for the rest of that call, including
	 * getPricingFactors.
	 */
	private KBOManager kboMgr;
	private static String compGetConfigurationBlob = GetConfigurationBlob.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigurationBlob);

	public GetConfigurationBlob(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	public byte[] executeCommand(String configId) throws IpcCommandException {
		 /* Save the IPC based instance for the current config id . If orchestrated
		* instances are present, it saves their unique name and the corresponding
		* IPC based instance id.
		*/
		Config rootConfig = null;
		
		// baos only receives bytes after the buffered stream is flushed or closed, so oos.close
		// must come before baos.toByteArray.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
	    BufferedOutputStream bbos = new BufferedOutputStream(baos);    
		
		try{
			ObjectOutputStream oos  = new ObjectOutputStream(bbos);
			
	        this.kboMgr             = configSessionManager.getKBOManager(configId);
	        
			// Match the pricing facts of every configuration before saving
			Config[] allConfigs = kboMgr.getAllConfigs();
	        for (Config config : allConfigs) {
	            ddbc ddb = ((cfg_imp) config.getSceConfig()).cfg_get_ddb();
	            ddb.ddb_get_pmsw().pms_match_facts();
	        }
	        
	        rootConfig = kboMgr.getRootConfig();
	        boolean isClassicalConfig =  rootConfig.isClassical();
	        // The first value in the blob is the classical flag of the root configuration.
	        oos.writeBoolean(isClassicalConfig);
	        EalSession ealSession  = this.kboMgr.getEALSession();
	        // Pushes the flag and the stream header through the buffer before the EAL session
	        // writes its own data into oos.
	        oos.flush();
	        ealSession.saveConfigBlobInitial(oos, rootConfig);
	        
		    List<Config> allSubConfigs = kboMgr.getAllSubConfigs(rootConfig, null);
		    
		    // Only non-null subconfigs are counted, matching the entries written below.
		    int subConfigCount = 0;
		    for (Config subConfig : allSubConfigs) {
		    	if (subConfig != null) {
		    		subConfigCount++;
		    	}
		    }
		    // The count covers only non-null subconfigs, so it matches the pairs written below;
		    // e.g. [A, null, B] writes 2, then two name/blob pairs.
		    oos.writeInt(subConfigCount);
		    if(allSubConfigs != null) {
		    	    String fullName  = null;
		    	    // Each entry is the root instance's fully qualified name, written as an
		    	    // object, followed by that subconfig's initial blob.
		    	    for (Config subConfig   : allSubConfigs) {
		    	    	if(subConfig != null){
			        		Instance inst  = subConfig.getRootInstance();
			        		fullName = kboMgr.getFullyQualifiedInstanceName(inst);
			        		oos.writeObject(fullName);
			        		
			        		ealSession.saveConfigBlobInitial(oos, subConfig);
		    	    	
		    	    	}
		    		
		    	}
		    }
		    
		    // Send the full config with preferences. 
		    ealSession.saveConfigBlobFull(oos, rootConfig);
		    		    
		    // Full blobs carry no names, so a reader can match them only by the subconfig order
		    // set in the initial section.
		    if(allSubConfigs != null) {
		    	    for (Config subConfig   : allSubConfigs) {
		    	    	if(subConfig != null){
		    	    		ealSession.saveConfigBlobFull(oos, subConfig);		    	    		
		    	    	}
		    	    }
		    }

		    // Justification blobs use the same order: root first, then the non-null subconfigs.
		    ealSession.saveExtJustiConfigBlobFull(oos, rootConfig);		    		    
		    if(allSubConfigs != null) {
		    	    for (Config subConfig   : allSubConfigs) {
		    	    	if(subConfig != null){
		    	    		ealSession.saveExtJustiConfigBlobFull(oos, subConfig);		    	    		
		    	    	}
		    	    }
		    }
		    
			
			HashMap<String,OrchestratedInstance> orchestratedInstanceMap = kboMgr.getOrchestratedInstanceManager().getOrchestratedInstances();
			// The count is followed by that many UTF pairs (unique name, full name); a blank key
			// writes two empty strings so the number of pairs still equals the count.
			if(!DataUtil.isNullorEmpty(orchestratedInstanceMap)) {
				oos.writeInt((orchestratedInstanceMap.size()));
				for(String key : orchestratedInstanceMap.keySet()) {
					if(!DataUtil.isNullorEmpty(key)) {
						OrchestratedInstance orchestratedInstance = orchestratedInstanceMap.get(key);
						String value = orchestratedInstance.getFullName(); 
						oos.writeUTF(key); //Save the unique name
						oos.writeUTF(value); //Save the full name
						}
					else {
						oos.writeUTF("");
						oos.writeUTF("");
						}
					}
			}
			else {
					// A null or empty map writes only a zero count and no pairs.
					oos.writeInt(0);
			}
            oos.flush();
            HashMap<String,String> synchMciGroups = kboMgr.getSyncInstsMap();
            // Same layout as the orchestrated section: a count, then key/value UTF pairs, with
            // ("", "") written for a blank key.
            if(DataUtil.isNullorEmpty(synchMciGroups)) {
                oos.writeInt(0);
            }
            else {
                oos.writeInt(synchMciGroups.size());
                for(String key : synchMciGroups.keySet()) {
                	if(!DataUtil.isNullorEmpty(key)) {
        	            String value =  synchMciGroups.get(key); 
        	            oos.writeUTF(key); //Save the unique name
        	            oos.writeUTF(value); //Save the full name
                	}else {
                		oos.writeUTF("");
    					oos.writeUTF("");
                	}
                }
            }  
            
            oos.flush();
            // The pricing section is written last.
            getPricingFactors(oos, kboMgr);
            // Closing flushes the buffered bytes into baos before they are returned.
            oos.close();
        } catch (ConfigReloadException e) {
            String text = "GetConfigurationBlob: Could not do the operation : ";
            logging.debugT(text + e.getMessage());
            logging.throwing(e);
            throw new IpcCommandException(text);
        }
		 catch (Exception e) {
	            String text = "GetConfigurationBlob: Could not do the operation : ";
	            logging.debugT(text + e.getMessage());
	            logging.throwing(e);
	            throw new IpcCommandException(text);
	     }
		
		return baos.toByteArray();
	}

	/*
	 * Writes the price keys of every instance of all configurations.
	 */
    private void getPricingFactors(ObjectOutputStream oos, KBOManager kboMgr) throws IOException {
        
        // transfer version
        oos.writeByte(1);
        
        // After the version byte, one entry follows per ddbc_inst instance: its fully qualified
        // name, then its price keys. No count precedes these entries, so the section simply ends
        // at the end of the stream.
        for (Config config : kboMgr.getAllConfigs()) {
            for (Instance instance : config.getInstances()) {
                ddb_inst ddbInst = instance.getDdbInst();
                // Instances whose DDB instance is of another type write nothing.
                if(ddbInst instanceof ddbc_inst) {
                    oos.writeUTF(kboMgr.getFullyQualifiedInstanceName(instance));
                    ((ddbc_inst)ddbInst).ddbx_add_price_keys_to_blob(oos);
                    }
                }    // EOFOR
        }        // EOFOR
        
        oos.flush();
    }

}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.OrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ExternalConfigConverter;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * This command retrieves the configured components from the SCE.
 * <p>
 * 	رقم المادة وقيمة التهيئة 
 * </p>
 * 
 */
public class GetConfigItemInfo extends SCECommand {

	/* Variable to hold the name of class being used for logging purpose. */
	static private String compGetConfigItemInfo = GetConfigItemInfo.class
			.getName();

	/* Used to create Logging Handler. */
    static private final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigItemInfo);

    /**
     * Constructor to pass the configSessionManager object
     * @param configSessionManager ConfigSessionManager object
     */
    public GetConfigItemInfo(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Command to get instance id to item/material
     * @param strConfigID Configuration Session ID
     * @param instanceId Instance ID (not used)
     * @param configSessionObject ConfigSessionObject object
     * @return IConfigContainer Configuration Instance Data Items object
     * @throws IpcCommandException if SCE runs into trouble
     */
    public IConfigContainer executeCommand(final String strConfigID,
            final String instanceId, IConfigSession configSessionObject) throws IpcCommandException {

        startMonitoring(compGetConfigItemInfo);
        try {
            String subLocation = compGetConfigItemInfo + " executeCommand{..}";

            Config config = getConfig(strConfigID);
            checkIfConfigNull(config, logging);

            // Completeness is read from the item and stamped onto the external form so the
            // converted container reports it.
            boolean complete = config.getItem().isConfigComplete();
            boolean isModelClassical = config.isClassical();

            ext_config_writable writable = (ext_config_writable) config
                    .toExternal();
            writable.set_completeness(complete);
            ext_configuration extConfig = writable;

            // The returned map is discarded; the call only logs the instance-to-item pairs at
            // debug level.
            getInstIdToItemTable(config);
            IConfigContainer configContainer = new ConfigContainer();
            KBOManager kboMgr = getKBOManager(strConfigID);
            // If the session has no KBOManager there is no delta to reset.
            if (kboMgr != null) kboMgr.resetDelta();
            if (isModelClassical) {
                configContainer = new ConfigContainer();
                // Classical models are converted from the external configuration into a fresh
                // container.
                ExternalConfigConverter.getConfig(extConfig, configContainer);
            } else {
                // For non-classical models an order mapper builds the container; if none is
                // registered the empty container from above is returned.
                OrderMapperHandler omHandler = configSessionManager.getOmHandler(strConfigID);
                if (null != omHandler) {
                    configContainer = omHandler.getConfigContainerData(config);
                }
                // The delta is reset again after the order mapper runs, since building its data
                // may record new changes.
                kboMgr = getKBOManager(strConfigID);
                if (kboMgr != null) kboMgr.resetDelta();
            }
            return configContainer;
        } finally {
            endMonitoring(compGetConfigItemInfo);
        }
    }

    /**
     * Command to get instance id to item/material
     * @param config Config object
     * @return Map instance id to item/material
     */
    private Map<String, String> getInstIdToItemTable(Config config) {
        String sublocation = "_getInstIdToItemTable(Config)";
        logging.entering(sublocation);
        Instance[] instances = config.getInstances();
        Map<String, String> result = new HashMap<String, String>();
        if ( logging.beDebug() ) logging.debugT("INST_ID : ITEM_ID");
        // Instances without an item are skipped, so the map can hold fewer entries than there are
        // instances.
        for (int i =0;i<instances.length;i++){
            SCEItem item = instances[i].getItem();
            if ( item != null){            
                String instId = Integer.toString(instances[i].getUid());
                String itemId = item.getItemId();
                // Keys are instance UIDs as text, e.g. UID 5 gives key "5"; a repeated UID keeps
                // the last item ID.
                result.put(instId,itemId);
                if (logging.beDebug()) logging.debugT(instId + " : " + itemId);
            }
        }
        logging.exiting(sublocation);
        return result;
    }

    /**
     * Multi level Extension, command to get instance id to item/material
     * @param kboMgr KBOManager object
     * @return Map object of fully qualified instance name to item/material
     */
    @SuppressWarnings("unused")
    private Map<String, String> getMultiInstIdToItemTable(KBOManager kboMgr) {
        String sublocation = "getMultiInstIdToItemTable(kboMgr)";
        logging.entering(sublocation);
        Config[] configs = kboMgr.getAllConfigs();
        Map<String, String> result = new HashMap<String, String>();
        String instId = "";
        String itemId = ""; 

        for (int k =0;k<configs.length;k++){
           Instance[] instances = configs[k].getInstances();
            for (int i =0;i<instances.length;i++){
                SCEItem item = instances[i].getItem();
                if ( item != null){
                    instId = Integer.toString(instances[i].getUid());
                    itemId = item.getItemId();
                    // Keys here are fully qualified instance names, so instances from different
                    // configurations do not overwrite one another; instId is computed but not used
                    // as a key.
                    result.put(kboMgr.getFullyQualifiedInstanceName(instances[i]),itemId);
                }
            }
        }
        logging.exiting(sublocation);
        return result;
    }
}

/*
 * Returns the non-part instance types of a configuration as an IInstanceTypeData array. The source
 * depends on the model: a classical config, or any config when the session's KBO switch is off, is
 * read directly, while other models are read across every config held by the session's KBO
 * manager. The manager's delta is reset before either read. Both paths fill one list through
 * ContainerUtil.createInstTypeDataList, and an empty or missing result is returned as null.
 * Monitoring is started on entry and ended in the finally block.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the NonParted Instance Types existing for a configuration
 */
public class GetNonPartInstanceTypes extends SCECommand {

    private static String compGetNonPartInstanceTypes = GetNonPartInstanceTypes.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetNonPartInstanceTypes);

    /**
     * Constructor for NonParted Instance Types
     * 
     * @param configSessionManager
     */
    public GetNonPartInstanceTypes(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    public IInstanceTypeData[] executeCommand(String configId) throws IpcCommandException {
        final String METHOD_TERMINATOR = "executeCommand{..}";
        startMonitoring(compGetNonPartInstanceTypes);
        try {
            String subLocation = compGetNonPartInstanceTypes + " " + METHOD_TERMINATOR;
            logging.entering(subLocation);

            Config config = getConfig(configId);

            checkIfConfigNull(config, logging);

            List lstInstanceTypes = null;

            boolean isModelClassical = config.isClassical();

            // When the KBO switch is off, the classical path is forced even if
            // config.isClassical() returned false, so the manager-based read never runs.
            if (configSessionManager.isKboSwitchBoo() == false) {
                isModelClassical = true;
            }

            KBOManager kboMgr = getKBOManager(configId);
            // The delta is reset whenever a manager exists, even when the classical path then
            // ignores the manager.
            if (!DataUtil.isNullorEmpty(kboMgr))
            	kboMgr.resetDelta();

            if (isModelClassical) {
                lstInstanceTypes = getInstanceTypeData(config);

            } else if (kboMgr != null) {
                lstInstanceTypes = getInstanceTypeData(kboMgr);
            }

            logging.exiting(subLocation);

            // Callers get null rather than a zero-length array when no types were found.
            if (lstInstanceTypes == null || lstInstanceTypes.isEmpty()) {
                return null;
            }

            return (IInstanceTypeData[]) lstInstanceTypes.toArray(new IInstanceTypeData[lstInstanceTypes.size()]);

        } finally {
            endMonitoring(compGetNonPartInstanceTypes);
        }
    }

    private List getInstanceTypeData(Config config) {
        InstanceType[] instanceTypes = config.getNonPartInstanceTypes();
        List instanceTypeList = new ArrayList();
        // The classical read passes null for the manager, unlike the KBO overload below.
        ContainerUtil.createInstTypeDataList(instanceTypes, null, config, instanceTypeList);
        return instanceTypeList;
    }

    /**
     * Appends the non-part types of every config of the manager into one list, in config order,
     * passing the manager so the containers can use it.
     */
    private List getInstanceTypeData(KBOManager kboMgr) {
        Config[] configs = kboMgr.getAllConfigs();
        List instanceTypeList = new ArrayList();
        Config config = null;
        InstanceType[] instanceTypes = null;
        for (int k = 0; k < configs.length; k++) {
            config = configs[k];
            instanceTypes = config.getNonPartInstanceTypes();
            ContainerUtil.createInstTypeDataList(instanceTypes, kboMgr, config, instanceTypeList);
        }
        return instanceTypeList;
    }

}

/*
 * Collects instance types from every config held by the session's KBO manager and converts them to
 * instance-type data records. One overload takes all types of each config. The other takes only
 * the types matching a given name, through config.getInstanceTypes(name). Both reset the manager's
 * delta, walk the configs in the order getAllConfigs returns them, and append into one list. Only
 * the first overload wraps failures in IpcCommandException and logs its exit.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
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
 * Command class to fetch all InstanceType of Config.
 *
 */
public class GetInstanceTypes extends SCECommand {

    /**
     * Component name, used as the monitoring key and as the prefix of log locations.
     */
    private static String compGetInstanceTypes = GetInstanceTypes.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceTypes);

    /**
     * Constructor.
     * @param configSessionManager
     */
    public GetInstanceTypes(final ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Fetches the data of all instance types of all configs in the session.
     *
     * @param configSessionID id of the config session
     * @return Array of instance Types
     */
    public IInstanceTypeData[] executeCommand(final String configSessionID) throws IpcCommandException {

        try {
            startMonitoring(compGetInstanceTypes);
            String subLocation = compGetInstanceTypes + " executeCommand{..}";
            logging.entering(subLocation);

            List<InstanceTypeData> instanceDataArrList = new ArrayList<InstanceTypeData>();

            // Unlike the sibling commands, no null check is made here; a missing manager simply
            // leads to an empty result.
            KBOManager kboManager = this.getKBOManager(configSessionID);

            if (!DataUtil.isNullorEmpty(kboManager)) {
                kboManager.resetDelta();

                Config[] allConfigs = kboManager.getAllConfigs();

                // Records are appended config by config, so all the types of configs[0] come
                // before those of configs[1].
                for (int i = 0; i < allConfigs.length; i++) {
                    Config config = allConfigs[i];
                    InstanceType[] instanceTypes = config.getInstanceTypes();
                    ContainerUtil.createInstTypeDataList(instanceTypes, kboManager, config, instanceDataArrList);
                }
            }

            // The exit is logged only on the successful path, because a thrown exception skips
            // this line.
            logging.exiting(subLocation);
            return instanceDataArrList.toArray(new InstanceTypeData[instanceDataArrList.size()]);

        }
        catch (Throwable exc) {
            // Every Throwable, including errors, is wrapped, so callers handle a single checked
            // exception type.
            throw new IpcCommandException("GetInstanceTypes caught an exception", exc);
        }
    }

    /**
     * Filters each config by instanceTypeName; a failure here is not wrapped and reaches the
     * caller unchanged.
     */
    public IInstanceTypeData[] executeCommand(final String configSessionID, final String instanceTypeName) throws IpcCommandException {
        startMonitoring(compGetInstanceTypes);
        String subLocation = compGetInstanceTypes + " executeCommand{..}";
        logging.entering(subLocation);

        List<InstanceTypeData> instanceDataArrList = new ArrayList<InstanceTypeData>();

        KBOManager kboManager = this.getKBOManager(configSessionID);

        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.resetDelta();

            Config[] allConfigs = kboManager.getAllConfigs();

            for (int i = 0; i < allConfigs.length; i++) {
                Config config = allConfigs[i];
                // Each config contributes whatever matches the name, which may be several types or
                // none.
                InstanceType[] instanceTypes = config.getInstanceTypes(instanceTypeName);
                ContainerUtil.createInstTypeDataList(instanceTypes, kboManager, config, instanceDataArrList);
            }
        }
        // An empty list, for example when there is no manager, gives a zero-length array.
        return instanceDataArrList.toArray(new InstanceTypeData[instanceDataArrList.size()]);
    }


}

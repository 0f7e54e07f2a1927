/*
 * Finds the instance type with a given name in every config held by the session's KBO manager and
 * converts each result into instance-type data. The types are collected first, one for each
 * config. They are then converted in the same order, pairing the type at index i with configs[i].
 * The classical flag, read from the session's root config, decides whether the manager is passed
 * to the converter. If the session has no manager, the result is an empty array.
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
 * Command class to fetch all InstanceType of Config.
 *
 */
public class GetInstanceType extends SCECommand {

    /**
     * Component name, used as the prefix of the log location.
     */
    private static String compGetInstancesType = GetInstanceType.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstancesType);

    /**
     * Constructor.
     * @param configSessionManager
     */
    public GetInstanceType(final ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * instanceTypeName is looked up in each config separately, so the same name can yield one
     * record for each config.
     */
    public IInstanceTypeData[] executeCommand(final String configSessionID, final String instanceTypeName) throws IpcCommandException {
        String subLocation = compGetInstancesType + " executeCommand{..}";
        logging.entering(subLocation);

        List instanceTypeArrList = new ArrayList();
        List instanceTypeDataArrList = new ArrayList();

        Config rootConfig = this.getConfig(configSessionID);
        this.checkIfConfigNull(rootConfig, logging);

        // The classical flag is read once from the root config and then applied to the types of
        // every config.
        boolean isModelClassical = rootConfig.isClassical();
        KBOManager kboManager = this.getKBOManager(configSessionID);
        this.checkIfKboManagerNull(kboManager, logging, configSessionID);

        InstanceType[] instanceTypes = null;

        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.resetDelta();
            Config[] configs = kboManager.getAllConfigs();
            Config config = null;

            for (int i = 0; i < configs.length; i++) {
                config = configs[i];
                InstanceType type = config.getInstanceType(instanceTypeName);
                // An entry is added for each config whatever getInstanceType returns, so the list
                // stays index-aligned with configs; three configs give three entries.
                instanceTypeArrList.add(type);
            }

            instanceTypes = new InstanceType[instanceTypeArrList.size()];
            // toArray copies into the pre-sized array, so instanceTypes.length equals
            // configs.length.
            instanceTypes = (InstanceType[])instanceTypeArrList.toArray(instanceTypes);

            // Each type is converted against the config it was looked up in.
            for (int i = 0; i < instanceTypes.length; i++) {
                if (isModelClassical) {
                    // Classical models are converted without a manager (null); all other models
                    // get the session's manager.
                    ContainerUtil.createInstTypeDataList(new InstanceType[] { instanceTypes[i] }, null, configs[i], instanceTypeDataArrList);
                }
                else
                    ContainerUtil.createInstTypeDataList(new InstanceType[] { instanceTypes[i] }, kboManager, configs[i], instanceTypeDataArrList);
            }
        }
        // return array of IInstanceTypeData type
        return (IInstanceTypeData[])instanceTypeDataArrList.toArray(new IInstanceTypeData[instanceTypeDataArrList.size()]);
    }
}

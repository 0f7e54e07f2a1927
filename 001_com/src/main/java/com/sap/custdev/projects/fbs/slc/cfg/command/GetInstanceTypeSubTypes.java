/*
 * Returns the direct sub types of one instance type as instance-type data records. The type id
 * carries its config id before the first "|". That config is fetched from the session's KBO
 * manager and resolved to a type with KbUtils.getInstanceType. The sub types are then converted
 * through ContainerUtil.createInstTypeDataList. A missing config or type is reported through the
 * base-class helpers, and a session without a manager yields an empty array.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * The command class to return the sub types of a given type.
 */
public class GetInstanceTypeSubTypes extends SCECommand {

    /**
     * Component name, used as the monitoring key and as the prefix of the log location.
     */
    private static String compGetInstanceTypeSubTypes = GetInstanceTypeSubTypes.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceTypeSubTypes);

    // Constructor
    public GetInstanceTypeSubTypes(final ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * instanceTypeId must contain "|"; the part before it names the config, and the whole id names
     * the type inside it.
     */
    public IInstanceTypeData[] executeCommand(final String configSessionID, final String instanceTypeId) throws IpcCommandException {
        startMonitoring(compGetInstanceTypeSubTypes);
        String subLocation = compGetInstanceTypeSubTypes + " executeCommand{..}";
        logging.entering(subLocation);

        List<InstanceTypeData> instanceTypeDataArrList = new ArrayList<InstanceTypeData>();

        // Getting config id from instance type id
        String configId = instanceTypeId.substring(0, instanceTypeId.indexOf("|"));

        KBOManager kboManager = this.getKBOManager(configSessionID);

        // With no manager for the session, nothing is collected and the result is a zero-length
        // array.
        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.resetDelta();

            Config config = kboManager.getConfig(configId);
            this.checkIfConfigNull(config, logging);

            InstanceType type = KbUtils.getInstanceType(config, instanceTypeId);
            if (DataUtil.isNullorEmpty(type)) {
                // The CMD23 message is built with the full type id, so the log shows the exact id
                // that failed to resolve.
                String exc = this.formMessage("CMD23", instanceTypeId);
                this.logErrorAndThrowException(logging, exc);
            }

            // Get sub types
            InstanceType[] subInstanceTypes = type.getSubTypes();
            // The manager and the config the type was found in are passed on, so the records are
            // built against that config.
            ContainerUtil.createInstTypeDataList(subInstanceTypes, kboManager, config, instanceTypeDataArrList);
        }
        return instanceTypeDataArrList.toArray(new InstanceTypeData[instanceTypeDataArrList.size()]);
    }
}

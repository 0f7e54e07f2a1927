/*
 * Returns the super types of one instance type as instance-type data records, mirroring the
 * sub-type command except that it reads getSuperTypes. The config id is the text before the first
 * "|" of the type id. It is resolved through the session's KBO manager, and
 * KbUtils.getInstanceType finds the type inside that config. A missing config or type is reported
 * through the base-class helpers, and a session without a manager gives an empty array.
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
 * The command class to return the super types of a given type.
 *
 */

public class GetInstanceTypeSuperTypes extends SCECommand {

    /**
     * Component name, used as the monitoring key and as the prefix of the log location.
     */
    private static String compGetInstanceTypeSuperTypes = GetInstanceTypeSuperTypes.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceTypeSuperTypes);

    /**
     * Constructor.
     * @param configSessionManager
     */
    public GetInstanceTypeSuperTypes(final ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * instanceTypeID must contain "|"; for "C1|T" the config "C1" is searched for the full id
     * "C1|T".
     */
    public IInstanceTypeData[] executeCommand(final String configSessionID, final String instanceTypeID) throws IpcCommandException {
        startMonitoring(compGetInstanceTypeSuperTypes);
        String subLocation = compGetInstanceTypeSuperTypes + " executeCommand{..}";
        logging.entering(subLocation);

        List<InstanceTypeData> instanceDataArrList = new ArrayList<InstanceTypeData>();

        // Getting config id from instance type id
        String configId = instanceTypeID.substring(0, instanceTypeID.indexOf("|"));

        KBOManager kboManager = this.getKBOManager(configSessionID);

        // Without a manager for the session, the list stays empty and a zero-length array is
        // returned.
        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.resetDelta();

            Config config = kboManager.getConfig(configId);
            this.checkIfConfigNull(config, logging);

            InstanceType type = KbUtils.getInstanceType(config, instanceTypeID);
            if (DataUtil.isNullorEmpty(type)) {
                // The CMD23 message carries the requested type id for the log entry and the raised
                // error.
                String exc = this.formMessage("CMD23", instanceTypeID);
                this.logErrorAndThrowException(logging, exc);
            }
            // Get super types
            InstanceType[] instanceTypes = type.getSuperTypes();
            // The super types are converted with the same manager and config that resolved the
            // type.
            ContainerUtil.createInstTypeDataList(instanceTypes, kboManager, config, instanceDataArrList);
        }
        return instanceDataArrList.toArray(new InstanceTypeData[instanceDataArrList.size()]);
    }
}

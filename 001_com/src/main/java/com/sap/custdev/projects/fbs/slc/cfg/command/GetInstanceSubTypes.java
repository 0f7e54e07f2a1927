/*
 * Returns the sub types of one instance in a config session as a list of instance-type data
 * records. The command loads the session's config and KBO manager and resets the manager's delta.
 * It then branches on whether the model is classical. A classical model finds the instance by its
 * numeric id and reads the sub types from the instance itself. Other models find the instance
 * through the KBO manager and read the sub types from its orchestrated instance. Both branches
 * fill one list through ContainerUtil.createInstTypeDataList, and every Throwable is rethrown
 * wrapped in an IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Command class to fetch sub instance types of an instance.
 */
public class GetInstanceSubTypes extends SCECommand {

    /**
     * Component name, used both as the monitoring key and as the prefix of log locations.
     */
    private static String compGetInstanceSubTypes = GetInstanceSubTypes.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceSubTypes);

    // Constructor
    public GetInstanceSubTypes(final ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Returns a zero-length array when the model is not classical and the session has no KBO
     * manager, because neither branch then adds anything.
     */
    public IInstanceTypeData[] executeCommand(final String configSessionId, final String instanceId) throws IpcCommandException {
        try {
            startMonitoring(compGetInstanceSubTypes);

            String subLocation = compGetInstanceSubTypes + " executeCommand{..}";
            logging.entering(subLocation);

            List<InstanceTypeData> instanceTypeDataArrList = new ArrayList<InstanceTypeData>();

            Config config = this.getConfig(configSessionId);
            // The null check must come before config.isClassical(), which is the first call that
            // dereferences the config.
            this.checkIfConfigNull(config, logging);

            boolean isModelClassical = config.isClassical();
            KBOManager kboManager = this.getKBOManager(configSessionId);
            this.checkIfKboManagerNull(kboManager, logging, configSessionId);

            // The delta is reset only when a manager exists, but the classical branch below runs
            // with or without one.
            if (!DataUtil.isNullorEmpty(kboManager))
                kboManager.resetDelta();

            // getting Instance Data
            Instance instance = null;

            if (isModelClassical) {
                // checking if instanceId is number
                this.checkIfInstIsNumber(instanceId);

                // In the classical branch the id must be numeric: "12" resolves instance 12, while
                // a non-numeric id makes parseInt throw NumberFormatException, which the catch
                // below wraps.
                instance = config.getInstance(Integer.parseInt(instanceId));
                this.checkIfInstanceNull(instance, logging, instanceId);

                InstanceType[] subTypes = instance.getSubTypes();
                // The classical branch passes a null manager and takes the config from the
                // instance, not from the session.
                ContainerUtil.createInstTypeDataList(subTypes, null, instance.getConfig(), instanceTypeDataArrList);
            }
            else {
                if (!DataUtil.isNullorEmpty(kboManager)) {
                    // checking if instance is valid
                    instance = kboManager.getInstance(instanceId);
                    this.checkIfInstanceNull(instance, logging, instanceId);

                    // The orchestrated instance is looked up or created for the resolved instance,
                    // and its sub types are read from it rather than from the plain instance.
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);
                    Instance lastInstance = orchInst.getLastSharedInstance();

                    InstanceType[] subTypes = orchInst.getSubTypes();
                    // The conversion uses the config of the last shared instance, so the records
                    // reflect that config and not the session's root config.
                    ContainerUtil.createInstTypeDataList(subTypes, kboManager, lastInstance.getConfig(), instanceTypeDataArrList);
                }
            }

            // A sized target array yields exactly one element for each collected record.
            return instanceTypeDataArrList.toArray(new InstanceTypeData[instanceTypeDataArrList.size()]);
        }

        catch (Throwable exc) {
            // Catching Throwable also covers the failures raised by the check helpers and any
            // runtime errors, so callers only ever see IpcCommandException.
            throw new IpcCommandException("GetInstanceSubTypes caught an exception", exc);
        }
    }
}

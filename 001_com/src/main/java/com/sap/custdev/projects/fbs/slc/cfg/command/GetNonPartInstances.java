/*
 * Collects the non-part instances of every configuration held by the session's KBO manager and
 * returns them as one IInstanceData array, in config order and then instance order. The manager's
 * delta is reset first. Each instance is converted by ContainerUtil.createInstanceCont, with
 * getMimeObjects passed through. With no manager the result is an empty array, not null. Any
 * Throwable raised along the way is rethrown as an IpcCommandException that carries the original
 * as its cause.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the non-part instances of all configurations of a session.
 */
public class GetNonPartInstances extends SCECommand {

    private static String compGetNonPartInstances = GetNonPartInstances.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetNonPartInstances);

    /**
     * Constructor for Class GetNonPartInstances.
     * 
     * @param configSessionManager
     */
    public GetNonPartInstances(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    public IInstanceData[] executeCommand(String configSessionId, boolean getMimeObjects) throws IpcCommandException {

        String subLocation;

        try {

            subLocation = compGetNonPartInstances + " " + "executeCommand{..}";
            logging.entering(subLocation);

            List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();

            KBOManager kboManager = getKBOManager(configSessionId);

            // Without a manager the loops are skipped and the empty list becomes a zero-length
            // array.
            if (!DataUtil.isNullorEmpty(kboManager)) {
                kboManager.resetDelta();

                Config[] configs = kboManager.getAllConfigs();
                Config config = null;

                for (int i = 0; i < configs.length; i++) {
                    config = configs[i];

                    Instance[] nonPartInstances = config.getNonPartInstances();
                    InstanceData instanceData = null;
                    for (int j = 0; j < nonPartInstances.length; j++) {
                        Instance currentInst = nonPartInstances[j];
                        // getMimeObjects is forwarded unchanged to decide whether MIME objects are
                        // added to each container.
                        instanceData = ContainerUtil.createInstanceCont(currentInst, getMimeObjects, kboManager);

                        instanceDataArrList.add(instanceData);
                    }
                }
            }

            // The array is sized exactly to the list, so toArray fills it and returns it without
            // allocating a new one.
            InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
            return instanceDataArrList.toArray(instData);
        } catch (Throwable throwable) {

            // Throwable is caught, so errors as well as checked and runtime exceptions reach the
            // caller in this single exception type.
            throw new IpcCommandException("GetNonPartInstances caught an exception", throwable);
        }

    }

}

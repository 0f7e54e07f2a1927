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
import com.sap.sce.front.base.Instance;
import com.sap.vmc.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>GetSharedInstance</code> command reads all shared instances
 * of an instance.
 */
public class GetSharedInstance extends SCECommand {

    /**
     * Use the fully qualified class name for creating the logger
     */
    private static String compGetSharedInstance = GetSharedInstance.class.getName();

    /**
     * Contains the reference to the ILoggingHandler
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetSharedInstance);

    /**
     * Constructor.
     * 
     * @param configSessionManager
     *            Manager of the configuration session (session scope object)
     */
    public GetSharedInstance(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Executes the command
     * 
     * @param configSessionID
     *            Id of a configuration session
     * @param instId
     *            Instance Id
     * 
     * @return array of shared (weakly composed) instances
     * @throws IpcCommandException
     *             Cannot find object, invalid input, or invalid action
     */
    public IInstanceData[] executeCommand(String configSessionID, String instId) throws IpcCommandException {
        String subLocation = compGetSharedInstance + " executeCommand{..}";
        logging.entering(subLocation);

        InstanceData instanceData = new InstanceData();
        List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();

        // With no KBO manager, the method returns an empty array, not null.
        KBOManager kboManager = getKBOManager(configSessionID);
        try {
            // Get Shared(Weakly Composed Instances).
            if (!DataUtil.isNullorEmpty(kboManager)) {
                // The delta is reset before the shared instances are read.
                kboManager.resetDelta();
                Instance[] instances = kboManager.getSharedInstances(instId);
                if (instances != null) {
                    for (int i = 0; i < instances.length; i++) {
                        // handle the null values
                        if (instances[i] != null) {
                            instanceData = ContainerUtil.createInstanceCont(instances[i], true, kboManager);
                        }
                        instanceDataArrList.add(instanceData);
                    }
                }
            }
        } catch (BaseException kbse) {
            // Only the message of the BaseException is kept. Its cause and stack are dropped.
            throw new IpcCommandException(kbse.getMessage());
        }

        logging.exiting(subLocation);
        InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
        instData = instanceDataArrList.toArray(instData);
        return instData;
    }
}

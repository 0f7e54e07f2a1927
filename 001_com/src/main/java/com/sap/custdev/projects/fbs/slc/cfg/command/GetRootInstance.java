package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

/**
 * The <code>GetRootInstance</code> command returns the root instance of the
 * configuration.
 */
public class GetRootInstance extends SCECommand {

    /**
     * Use the fully qualified class name for creating the logger
     */
    private static String compGetRootInstance = GetRootInstance.class.getName();

    /**
     * Contains the reference to the ILoggingHandler
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetRootInstance);

    /**
     * Constructor.
     * 
     * @param configSessionManager
     *            Manager of the configuration session (session scope object)
     */
    public GetRootInstance(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Executes the command
     * 
     * @param configSessionID
     *            configuration session id
     * @param mimeObj
     *            boolean
     * 
     * @return IInstanceData
     * @throws IpcCommandException
     *             IpcCommandException
     */
    public IInstanceData executeCommand(String configSessionID, boolean mimeObj) throws IpcCommandException {
        try {
            String subLocation = compGetRootInstance + " executeCommand{..}";
            logging.entering(subLocation);
            IInstanceData instanceData = null;
            Instance rootInst = null;

            Config config = getConfig(configSessionID);
            // A missing config leaves rootInst null, so the result is null rather than an error.
            if (!DataUtil.isNullorEmpty(config)) {
                // get root instance
                rootInst = config.getRootInstance();
            }
            KBOManager kboManager = getKBOManager(configSessionID);
            if (!DataUtil.isNullorEmpty(kboManager)) {
                // The KBO delta is reset whenever a manager exists, even when there is no root
                // instance to return.
                kboManager.resetDelta();
                if (!DataUtil.isNullorEmpty(rootInst)) {
                    // create the response object
                    instanceData = ContainerUtil.createInstanceCont(rootInst, mimeObj, kboManager);
                }
            }
            return instanceData;
        } catch (Throwable throwable) {
            throw new IpcCommandException("GetRootInstance caught an Exception", throwable);
        }
    }
}

/*
 * Looks up an instance by id in the session's KBO manager and returns its parent instance as
 * IInstanceData, converted by ContainerUtil with MIME objects requested. The manager's delta is
 * reset before the lookup. If the manager or the instance cannot be found, an empty InstanceData
 * is returned rather than null. Any Throwable is rethrown as an IpcCommandException with the
 * original as its cause.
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
import com.sap.sce.front.base.Instance;

/**
 * Get Parent instance of an instance
 */
public class GetParentInstance extends SCECommand {

    private static String compGetParentInstance = GetParentInstance.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetParentInstance);

    /**
     * Constructor for Class GetParentInstance.
     * 
     * @param configSessionManager
     */
    public GetParentInstance(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    public IInstanceData executeCommand(String configSessionId, String instId, boolean getMimeObject) throws IpcCommandException {
        String subLocation;

        try {
            subLocation = compGetParentInstance + " " + "executeCommand{..}";
            logging.entering(subLocation);

            // This empty container is what the caller receives when the manager or the instance is
            // missing.
            IInstanceData instanceData = new InstanceData();

            KBOManager kboManager = getKBOManager(configSessionId);
            if (!DataUtil.isNullorEmpty(kboManager)) {
                kboManager.resetDelta();

                Instance inst = kboManager.getInstance(instId);
                if (!DataUtil.isNullorEmpty(inst)) {
                	
                    Instance parenInstance = kboManager.getParentInstance(inst);
                    // true is passed for MIME objects here, so the getMimeObject parameter does
                    // not change the result.
                    instanceData = ContainerUtil.createInstanceCont(parenInstance,true,kboManager);

                }
            }

            return instanceData;
        } catch (Throwable throwable) {

            // Catching Throwable means errors and runtime exceptions from the lookup or the
            // conversion also arrive as IpcCommandException.
            throw new IpcCommandException("GetParentInstance caught an exception", throwable);
        }
    }
}

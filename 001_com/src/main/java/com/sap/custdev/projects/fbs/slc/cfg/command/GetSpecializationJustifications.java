package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.exception.BaseException;

/**
 * 
 * The <code>GetSpecializationJustifications</code> command returns information
 * about justifications for instance specialization.
 * 
 */
public class GetSpecializationJustifications extends SCECommand {

    /**
     * Period-separated package name of the current class
     */
    private static String compGetSpecializationJustifications = GetSpecializationJustifications.class.getName();

    /**
     * Contains the reference to the ILoggingHandler
     */
    private static final ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle(compGetSpecializationJustifications);

    /**
     * Constructor.
     * 
     * @param theConfigSessionManager
     *            Manager of the configuration session (session scope object)
     */
    public GetSpecializationJustifications(ConfigSessionManager theConfigSessionManager) {
        super(theConfigSessionManager);
    }

    /**
     * Executes the command
     * 
     * @param configSessionId
     *            Id of a configuration session
     * @param instanceId
     *            id of a configuration instance
     * 
     * @return array of justifications
     * @throws IpcCommandException
     *             Cannot find object, invalid input, or invalid action
     */
    public IJustificationData[] executeCommand(String configSessionId, String instanceId) throws IpcCommandException {
        String subLocation = compGetSpecializationJustifications + " executeCommand{..}";
        logging.entering(subLocation);

        IJustificationData[] justData = null;
        Config config = getConfig(configSessionId);

        // A missing config or KBO manager is reported here, before any instance lookup.
        checkIfConfigNull(config, logging);

        boolean isModelClassical = config.isClassical();

        KBOManager kboManager = getKBOManager(configSessionId);

        checkIfKboManagerNull(kboManager, logging, configSessionId);

        Instance instance = null;
        // Classical models address instances by numeric id, so the id must parse as an int. Other
        // models resolve the string id through the KBO manager.
        if (isModelClassical) {
            checkIfInstIsNumber(instanceId);
            instance = config.getInstance(Integer.parseInt(instanceId));
        } else {
            if (!DataUtil.isNullorEmpty(kboManager)) {
                instance = kboManager.getInstance(instanceId);
            }
        }

        // A missing instance is rejected, so the code below can call methods on the instance
        // without a null check.
        checkIfInstanceNull(instance, logging, instanceId);

        if (!DataUtil.isNullorEmpty(kboManager)) {

            // Justifications are refused for an instance in a type conflict.
            if (instance.isTypeConflicting()) {
                // Cannot perform getSpecializationJustifications for
                // instance
                // with id {0} because this instance is in a type conflict
                String exc = formMessage("CMD36");
                logErrorAndThrowException(logging, exc);
            }
            try {
                justData = kboManager.getSpecializationJustifications(instance);
            } catch (BaseException be) {
                throw new IpcCommandException(be.getMessage());
            }
            logging.exiting(subLocation);
        }
        // This is null only if the KBO manager is empty, which checkIfKboManagerNull should
        // already have ruled out.
        return justData;
    }

}

/*
 * Adds a child instance under a parent instance of the configuration named by configId and returns
 * the delta bean the KBO manager collected for that change. The delta is reset and remote
 * population is switched on before the change and off again before the bean is read. The first
 * overload uses the classical engine path for classical models or when the KBO switch is off.
 * Otherwise it resolves the parent and creates the child in the config owning the last shared
 * orchestrated instance. The second overload always uses the orchestrated path and passes owner,
 * trigger and type through to the KBO manager. Both mark the config changed and update its item.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.tms.imp.tmsc_trigger;

public class CreateInstance extends SCECommand {
    private static final String compCreateInstance = CreateInstance.class.getName();

    // logging:
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compCreateInstance);

    public CreateInstance(ConfigSessionManager configManager) {
        super(configManager);
    }

    /**
     * Creation of an instance, based on the parameter values passed, for the configuration represented by the value of
     * <code>configId</code>.
     *
     * @param configId
     * @param parentInstanceId
     * @param decompPosNr
     * @return deltaBean
     * @throws IpcCommandException
     */
    public IDeltaBean executeCommand(String configId, String parentInstanceId, String decompPosNr)
            throws IpcCommandException {
        startMonitoring(compCreateInstance);
        String subLocation = compCreateInstance + " executeCommand{..}";
        logging.entering(subLocation);

        Config config = getConfig(configId);

        // ---
        // check if config is null
        // --
        checkIfConfigNull(config, logging);

        Instance parent = null;
        Instance child = null;

        KBOManager kboManager = getKBOManager(configId);

        // ---
        // check if null
        // --
        checkIfKboManagerNull(kboManager, logging, configId);

        // Resetting before activation keeps only this call's changes in the delta bean returned at
        // the end.
        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.resetDelta();
            kboManager.activateRemoteDeltaBeanPopulation();
        }

        boolean isModelClassical = config.isClassical();
        // With the KBO switch off, the classical path is forced whatever the model reports.
        if (!configSessionManager.isKboSwitchBoo())
            isModelClassical = true;

        if (isModelClassical) {
            // On the classical path the parent id must be numeric, e.g. "3" selects engine
            // instance 3.
            checkIfInstIsNumber(parentInstanceId);
            int iInstId = Integer.parseInt(parentInstanceId);
            parent = config.getInstance(iInstId);
            checkIfInstanceNull(parent, logging, parentInstanceId);
            child = config.createInstance(parent, decompPosNr);
        } else {
            if (!DataUtil.isNullorEmpty(kboManager)) {
                // Ids without "$" are parsed as engine instance numbers; any id containing "$" is
                // resolved by the KBO manager instead.
                if (parentInstanceId.indexOf("$") == -1) {
                    parent = config.getInstance(Integer.parseInt(parentInstanceId));
                } else {
                    parent = kboManager.getInstance(parentInstanceId);
                }
                final OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager()
                        .findOrCreateOrchestratedInstance(parent);
                // The child is created in the config that owns the last shared instance, which may
                // differ from the config loaded for configId.
                final Instance lastParentInstance = orchInst.getLastSharedInstance();
                final Config lastInstanceConfig = lastParentInstance.getConfig();
                lastInstanceConfig.createInstance(parent, decompPosNr);
            }
        }

        // Runs even when the non-classical branch created nothing because the KBO manager was
        // empty.
        setConfigHasChanged(config);
        updateItem(config);

        logging.exiting(subLocation);
        endMonitoring(compCreateInstance);
        if (!DataUtil.isNullorEmpty(kboManager)) {
            // Remote population is switched off before the delta bean is read, so the returned
            // bean holds only this call's changes.
            kboManager.deactivateRemoteDeltaBeanPopulation();
            return kboManager.getDeltaBean();
        } else {
            return null;
        }
    }

    /**
     * Always uses the orchestrated path and does not check the KBO manager the way the first
     * overload does. The child is created through the manager with the given owner, trigger and
     * type. Monitoring ends in the finally block.
     */
    public IDeltaBean executeCommand(String configId, String parentInstanceId, String decompPosNr, explc_owner owner,
            tmsc_trigger trigger, int jtype) throws IpcCommandException {
        startMonitoring(compCreateInstance);

        try {
            String subLocation = compCreateInstance + " executeCommand{..}";
            logging.entering(subLocation);

            Config config = getConfig(configId);
            checkIfConfigNull(config, logging);

            Instance parent = null;
            Instance child = null;

            KBOManager kboManager = null;
            kboManager = getKBOManager(configId);

            if (!DataUtil.isNullorEmpty(kboManager)) {
                kboManager.resetDelta();
                kboManager.activateRemoteDeltaBeanPopulation();
            }

            if (!DataUtil.isNullorEmpty(kboManager)) {

                if (parentInstanceId.indexOf("$") == -1) {
                    parent = config.getInstance(Integer.parseInt(parentInstanceId));
                } else {
                    parent = kboManager.getInstance(parentInstanceId);
                }
                final OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager()
                        .findOrCreateOrchestratedInstance(parent);
                final Instance lastParentInstance = orchInst.getLastSharedInstance();
                final DecompItem decomp_item = orchInst.getDecompItem();
                // Without a decomposition item no instance is created, but the config is still
                // marked changed and its item updated.
                if (decomp_item != null)
                    kboManager.createInstance(lastParentInstance, decomp_item.getKbDecompItem(), owner, trigger, jtype);

            }
            setConfigHasChanged(config);
            updateItem(config);

            logging.exiting(subLocation);
            if (! DataUtil.isNullorEmpty(kboManager)) {
                kboManager.deactivateRemoteDeltaBeanPopulation();
                return kboManager.getDeltaBean();
            } else {
                return null;
            }
        } finally {
            endMonitoring(compCreateInstance);
        }
    }
}

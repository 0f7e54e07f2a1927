/*
 * Builds a flat list of instance containers for every instance in a configuration and returns it
 * as an array. The recursive helper adds each instance's container and then descends into its part
 * instances. In the classical path, the root instance is walked first, followed by the non-part
 * instances. In the KBO path, each config of the manager is handled in turn: first the root
 * instance or the root's part instances, sorted by uid, and then the config's non-part instances.
 * Monitoring is started before the work and ended in a finally block, so it ends on every exit.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Command class to fetch all instances from the configuration.
 *
 */
public class GetInstances extends SCECommand {

    /**
     * Component name, used as the monitoring key and as the prefix of log locations.
     */
    private static String compGetInstances = GetInstances.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstances);

    // Constructor
    public GetInstances(final ConfigSessionManager configManager) {
        super(configManager);
    }

    /**
     * Fetches all the instances from the configuration.
     *
     * @param configId GUID of the config
     * @return Array of Instances, or null if there are none
     */
    public IInstanceData[] executeCommand(final String configId, final boolean getMimeObjects) throws IpcCommandException {
        startMonitoring(compGetInstances);
        try {

            String subLocation = compGetInstances + " executeCommand{..}";
            logging.entering(subLocation);

            KBOManager kboManager = null;
            String language = "EN";

            Config config = this.getConfig(configId);
            this.checkIfConfigNull(config, logging);

            Instance insts[] = null;
            List instContainerList = new ArrayList();


            boolean isModelClassical = config.isClassical();
            // When the session's KBO switch is off, the classical path is forced even for a
            // non-classical config.
            if (!configSessionManager.isKboSwitchBoo())
                isModelClassical = true;

            kboManager = this.getKBOManager(configId);
            // The delta is reset whenever a manager exists, even when the classical path follows.
            if (!DataUtil.isNullorEmpty(kboManager))
                kboManager.resetDelta();

            if (isModelClassical) {
                String kbName = config.getKnowledgeBase().getKbName();
                config.getItem().getPrices();
                // In the classical path the root instance is walked with the manager, and the
                // non-part instances below are walked with a null manager.
                getInstances(instContainerList, config.getRootInstance(), kbName, getMimeObjects, config, language, kboManager);

                insts = config.getNonPartInstances();
                if (insts == null) {
                    // A null non-part array is reported through CMD18 with the profile name, which
                    // stops the command.
                    String exc = this.formMessage("CMD18", config.getProfileName());
                    this.logErrorAndThrowException(logging, exc);
                }
                for (int i = 0; i < insts.length; i++) {
                    getInstances(instContainerList, insts[i], kbName, getMimeObjects, config, language, null);
                }
            }

            else {
                if (!DataUtil.isNullorEmpty(kboManager)) {
                    Config[] configs = kboManager.getAllConfigs();

                    // Each config of the manager is processed completely, roots first and then
                    // non-part instances, before the next config begins.
                    for (int k = 0; k < configs.length; k++) {
                        // Instance Container list for local config
                        config = configs[k];
                        String kbName = config.getKnowledgeBase().getKbName();

                        // Getting configname of the root config
                        String configName = kboManager.getConfigName(kboManager.getRootConfig());

                        // Get ROOT instances
                        if (configName != null) {
                            // The root config contributes only its root instance; every other
                            // config contributes the part instances of its own root.
                            if (configName.equals(kboManager.getConfigName(config))) {
                                insts = new Instance[1];
                                insts[0] = config.getRootInstance();
                            }
                            else {
                                insts = config.getRootInstance().getPartInstances();
                            }
                        }
                        // Roots are visited in ascending uid order: uids 7, 3 and 5 are walked as
                        // 3, 5, 7.
                        insts = sortInstances(insts);
                        for (int i = 0; i < insts.length; i++) {
                            getInstances(instContainerList, insts[i], kbName, getMimeObjects, config, language, kboManager);
                        }
                        // Get Non PArt Instances
                        insts = config.getNonPartInstances();
                        // As in the classical path, a null non-part array raises CMD18 for that
                        // config's profile.
                        if (insts == null) {
                            String exc = this.formMessage("CMD18", config.getProfileName());
                            this.logErrorAndThrowException(logging, exc);
                        }
                        for (int i = 0; i < insts.length; i++) {
                            getInstances(instContainerList, insts[i], kbName, getMimeObjects, config, language, kboManager);
                        }
                    }
                }
            }
            logging.exiting(subLocation);
            // An empty result gives null, not a zero-length array, so callers must check for null.
            if (instContainerList.isEmpty())
                return null;
            return (IInstanceData[])instContainerList.toArray(new IInstanceData[instContainerList.size()]);
        }
        finally {
            // Runs on normal return and on exceptions alike, pairing the startMonitoring call made
            // before the try.
            endMonitoring(compGetInstances);
        }
    }

    /**
     * Recursively collecting the instance and its part instances into the container list.
     *
     * @param instContainers list receiving the instance containers
     * @param inst Current instance to process
     */
    private void getInstances(final List instContainers, final Instance inst, final String kbName, final boolean getMimeObjects, final Config cfg,
        final String language, final KBOManager kboManager) {
        String sublocation = compGetInstances + "getInstance(...)";
        logging.entering(sublocation);

        instContainers.add(ContainerUtil.createInstanceCont(inst, getMimeObjects, kboManager));

        // Descent happens only when inst reports itself as a part instance; for any other instance
        // only its own container is added.
        if (!inst.isPartInstance()) {
            return;
        }
        // Get subinstances
        Instance[] subInsts = inst.getPartInstances();
        // A null part array ends the descent for this branch.
        if (subInsts == null) {
            return;
        }
        int size = subInsts.length;
        for (int i = 0; i < size; i++) {
            getInstances(instContainers, subInsts[i], kbName, getMimeObjects, cfg, language, kboManager);
        }
        logging.exiting(sublocation);
    }

    /**
     * Method to sort the instances based on the instance uid.
     * @param insts
     * @return Instance []
     */
    private Instance[] sortInstances(final Instance[] insts) {
        // Arrays.asList is backed by insts, so sorting the list also reorders the caller's array
        // in place.
        List instList = Arrays.asList(insts);

        Collections.sort(instList, new Comparator() {

            @Override
            public int compare(final Object o1, final Object o2) {
                // Orders by getUid ascending; equal uids compare as 0 and keep their relative
                // order under Collections.sort.
                Integer i1 = new Integer(((Instance)o1).getUid());
                Integer i2 = new Integer(((Instance)o2).getUid());
                return i1.compareTo(i2);
            }
        });
        return (Instance[])instList.toArray(new Instance[instList.size()]);
    }
}

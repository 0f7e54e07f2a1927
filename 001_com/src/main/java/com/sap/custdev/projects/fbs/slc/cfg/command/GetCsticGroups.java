/*
 * Builds the characteristic-group list for one instance of a configuration, using either the
 * classical engine path or the KBO path. executeCommand resolves the configuration and picks the
 * mode. It resets the KBO manager's delta, finds the instance, and fills a two-row array with
 * group names and descriptions. getCsticsGroupsList turns that array into CsticsGroups beans
 * carrying consistency and required flags. Monitoring opened on entry is closed in the finally
 * block on every exit.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.List;

/**@
 * Use this command is used to get the cstic groups for a particular instance.
 */
public class GetCsticGroups extends SCECommand {

    /**
     * Component name used both as the monitoring key and as the prefix of the logging location.
     */
    private static String compGetCsticGroups = GetCsticGroups.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory
    .getLoggingHandle(compGetCsticGroups);

    public GetCsticGroups(ConfigSessionManager configManager) {
        super(configManager);
    }

    /**
     * @param configId the configuration ID
     * @param instanceId the instance ID
     *
     * @return the cstics groups for the instance
     * @throws IpcCommandException
    **/
    public ICsticsGroups[] executeCommand(String configId, String instanceId) throws IpcCommandException {
        // Paired with endMonitoring in the finally block, so the exception thrown for a missing
        // configuration still closes the measurement.
        startMonitoring(compGetCsticGroups);

        try {
            String sublocation = compGetCsticGroups + " executeCommand(...)";
            logging.entering(sublocation);

            Config config = getConfig(configId);
            List<ICsticsGroups> csticsGroupsList = new ArrayList<ICsticsGroups>();
            KBOManager kboMgr = null;

            // A missing configuration is fatal here: it is logged and thrown as
            // IpcCommandException before config.isClassical() is read.
            if (config == null) {

                String exc = "Configuration not found for CONFIG_ID=" + configId;
                logging.errorT(exc);
                throw new IpcCommandException(exc);
            }

            boolean isModelClassical = config.isClassical();

            // When the session's KBO switch is off, the classical path is forced even for a
            // non-classical model.
            if (!this.configSessionManager.isKboSwitchBoo()) {
                isModelClassical = true;
            }

            Instance instance = null;

            kboMgr = getKBOManager(configId);
            // The delta is reset only when a KBO manager exists for this configuration.
            if(!DataUtil.isNullorEmpty(kboMgr)){
                kboMgr.resetDelta();
            }

            // KBO instances are looked up by string ID; classical ones by integer, so
            // checkIfInstIsNumber runs first to make sure parseInt gets a numeric string.
            if (!isModelClassical) {
                instance = kboMgr.getInstance(instanceId.toString());
            } else {
                checkIfInstIsNumber(instanceId);
                instance = config.getInstance(Integer.parseInt(instanceId));
            }

            if (isModelClassical) {/*Classical*/
                // Row 0 holds group names and row 1 the descriptions from getCsticGroups(true); if
                // the instance is null both rows stay null, no beans are added and the result is
                // an empty array.
                String[][] groups = new String[2][]; //0 - names and 1 - descriptions
                if (instance != null) {
                    groups[0] = instance.getCsticGroups();
                    groups[1] = instance.getCsticGroups(true);
                }
                getCsticsGroupsList(groups, instance, csticsGroupsList, kboMgr);
            } else {/*KBO*/
                OrchestratedInstance orchestratedInstance = kboMgr.getOrchestratedInstanceManager()
                                                                  .findOrCreateOrchestratedInstance(instance);
                String[][] groups = new String[2][]; //0 - names and 1 - descriptions

                // Without an orchestrated instance only row 0 is filled, so row 1 stays null and
                // the guard in getCsticsGroupsList adds no entries.
                if (orchestratedInstance == null) {
                    groups[0] = instance.getCsticGroups();
                    getCsticsGroupsList(groups, instance, csticsGroupsList, kboMgr);
                } else {
                    // Groups come from the orchestrated instance, while the conflict and required
                    // flags are evaluated against its last shared instance.
                    Instance lastInstance = orchestratedInstance.getLastSharedInstance();
                    groups[0] = orchestratedInstance.getCsticGroups();
                    groups[1] = orchestratedInstance.getCsticGroups(true);
                    getCsticsGroupsList(groups, lastInstance, csticsGroupsList, kboMgr);
                }
            }

            logging.exiting(sublocation);

            // Every element is a CsticsGroups, so the typed array accepts them; an empty list
            // yields a zero-length array, never null.
            return csticsGroupsList.toArray(new CsticsGroups[csticsGroupsList.size()]);
        } finally {
            endMonitoring(compGetCsticGroups);
        }
    }

    /**
     * Appends one bean per group name, and only when both the name row and the description row are
     * non-empty. A description is set only where its index exists: with 3 names and 2
     * descriptions, the third bean has no description. Flags come from the instance when kboMgr is
     * null, otherwise from the manager.
     */
    private void getCsticsGroupsList(final String[][] groups, final Instance instance, final List<ICsticsGroups> csticsGroupsList,KBOManager kboMgr) {
        ICsticsGroups csticsGroups = null;
        String[] groupNames = groups[0];
        String[] groupLNames = groups[1];
        boolean groupConsistent = false;
        boolean groupRequired = false;
        if (!DataUtil.isNullorEmpty(groupNames) && !DataUtil.isNullorEmpty(groupLNames)) {
            for (int i = 0; i < groupNames.length; i++) {
                csticsGroups = new CsticsGroups();
                csticsGroups.setGroupName(groupNames[i]);
                if (groupLNames.length > i) {
                    csticsGroups.setGroupDescription(groupLNames[i]);
                }
                // Consistency is the negation of the conflict test; required maps to
                // isGroupIncomplete on the instance and to isGroupRequired on the manager.
                if (null == kboMgr){
                    groupConsistent = !instance.isGroupConflicting(groupNames[i]);
                    groupRequired = instance.isGroupIncomplete(groupNames[i]);
                } else {
                    groupConsistent = !kboMgr.isGroupConflicting(instance, groupNames[i]);
                    groupRequired = kboMgr.isGroupRequired(instance, groupNames[i]);
                }
                // The flags are stored as boxed Booleans because the bean setters are called with
                // Boolean objects.
                csticsGroups.setIsGroupConsistent(new Boolean(groupConsistent));
                csticsGroups.setIsGroupRequired(new Boolean(groupRequired));
                csticsGroupsList.add(csticsGroups);
            }
        }
    }

}

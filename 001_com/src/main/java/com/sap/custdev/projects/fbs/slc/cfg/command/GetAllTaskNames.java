/*
 * Collects, for the configurations of a session, one ConfigTasksData each, holding the
 * configuration name, the knowledge base name and version, and the text of every task of the
 * configuration. Without a configuration id every configuration known to the KBO manager is
 * covered. With an id, the entries for its subordinate configurations come first and the
 * configuration itself is added last. The list is created lazily and passed through the helpers,
 * which return it.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.configuration;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetAllTaskNames extends SCECommand {

    private static String compGetAllTaskNames = GetAllTaskNames.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetAllTaskNames);

    public GetAllTaskNames(ConfigSessionManager configSessionManager) {
        super(configSessionManager);

    }

    public List<IConfigTasksData> executeCommand(String configSessionID, String configID) throws IpcCommandException {

        try {
            String subLocation = compGetAllTaskNames + " executeCommand{..}";
            logging.entering(subLocation);
            // The manager is looked up directly on the session manager and checked before any
            // configuration is read.
            KBOManager kboManager = configSessionManager.getKBOManager(configSessionID);
            checkIfKboManagerNull(kboManager, logging, configSessionID);
            List<IConfigTasksData> taskDataList = null;

            // A null or empty id selects every configuration of the KBO manager; no configurations
            // at all gives a null result.
            if (DataUtil.isNullorEmpty(configID)) {
                Config[] allConfigs = kboManager.getAllConfigs();
                taskDataList = getAllTasksForConfigs(Arrays.asList(allConfigs), kboManager, taskDataList);
            } else {
                Config config = kboManager.getConfig(configID);
                // An unknown id gives no subordinate entries; the later call then skips the null
                // config and an empty list is returned.
                if (config != null) {
                    List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(config, null);
                    taskDataList = getAllTasksForConfigs(listOfSubConfigs, kboManager, taskDataList);

                }
                // Makes sure the configuration itself is appended even when it has no subordinate
                // configurations; with two subordinate configurations the result holds three
                // entries, the given configuration last.
                if (null == taskDataList) {
                    taskDataList = new ArrayList<IConfigTasksData>();
                }
                taskDataList = getAllTasksForConfig(config, kboManager, taskDataList);
            }
            return taskDataList;
        } catch (Throwable throwable) {
            throw new IpcCommandException("GetAllTaskNames caught an exception", throwable);
        }

    }

    private List<IConfigTasksData> getAllTasksForConfigs(List<Config> allConfigs, KBOManager kboMgr,
                                                         List<IConfigTasksData> taskDataList) {
        // Returns null for a null or empty list, whatever list was passed in; both callers pass
        // null here.
        if (DataUtil.isNullorEmpty(allConfigs)) {
            return null;
        }
        for (Config config : allConfigs) {
            taskDataList = getAllTasksForConfig(config, kboMgr, taskDataList);
        }
        return taskDataList;
    }

    private List<IConfigTasksData> getAllTasksForConfig(Config config, KBOManager kboMgr,
                                                        List<IConfigTasksData> taskDataList) {
        if (null != config) {
            configuration cfg = config.getSceConfig();
            KnowledgeBase kbInUse = config.getKnowledgeBase();
            ConfigTasksData taskData =
                new ConfigTasksData(kboMgr.getConfigName(config), kbInUse.getKbName(), kbInUse.getVersion());
            // Task names are the expl_get_text of each task, in the order cfg_get_all_tasks
            // returns them; when it returns null the entry is still added, without task names.
            ArrayList<kbrti_pms_task> allTasks = cfg.cfg_get_all_tasks();
            if (null != allTasks) {
                List<String> allTaskNames = new ArrayList<String>(allTasks.size());
                for (int index = 0; index < allTasks.size(); index++) {
                    allTaskNames.add(allTasks.get(index).expl_get_text());
                }
                taskData.setAllTaskNames(allTaskNames);
            }
            // The first configuration that is not null creates the list, so a list stays null
            // until a configuration is actually added.
            if (null == taskDataList) {
                taskDataList = new ArrayList<IConfigTasksData>();
            }
            taskDataList.add(taskData);
        }
        return taskDataList;
    }
}

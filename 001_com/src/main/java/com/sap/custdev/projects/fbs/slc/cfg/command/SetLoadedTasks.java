/*
 * Sets the loaded task names on the SCE configurations of one session and returns the resulting
 * KBO delta. For a non-empty list, each entry with non-null task names applies those names to the
 * configuration named in that entry; entries with null names are skipped. For a null or empty
 * list, every configuration of the KBO manager gets an empty task list. An InvalidTaskException
 * becomes an IpcCommandException carrying its formatted message key and arguments.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.InvalidTaskException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.configuration;
import com.sap.sce.front.base.Config;

import java.util.List;

/**
 * This command sets the given tasks as loaded tasks for the configuration.
 */
public class SetLoadedTasks extends SCECommand {

	private static String compSetLoadedTasks = SetLoadedTasks.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compSetLoadedTasks);

	/**
	 * @param configSessionManager
	 */
	public SetLoadedTasks(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * @param configSessionID
	 *            The session id of the configuration
	 * @param taskDataList
	 * 			  ITaskName container containing the tasks to be loaded 
	 * @return IDeltaBean Delta
	 * @throws IpcCommandException
	 */
	public IDeltaBean executeCommand(String configSessionID,List<IConfigTasksData> taskDataList) throws IpcCommandException {

		startMonitoring(compSetLoadedTasks);

		try {

			String subLocation = compSetLoadedTasks + " executeCommand{..}";
			logging.entering(subLocation);

			KBOManager kboManager = getKBOManager(configSessionID);

			// The KBO manager is checked before use, because both branches below call it directly.
			checkIfKboManagerNull(kboManager, logging, configSessionID);

			if (!DataUtil.isNullorEmpty(kboManager)) {
				// The delta is reset before population is enabled, so the returned bean covers
				// only these task changes.
				kboManager.resetDelta();
				kboManager
						.activateRemoteDeltaBeanPopulation();
			}
			if (!DataUtil.isNullorEmpty(taskDataList)) {
				for (IConfigTasksData taskData : taskDataList) {
					// An entry with null task names leaves its configuration untouched; an empty
					// list still sets an empty array.
					if(null != taskData.getLoadedTaskNames()) {
						Config config = kboManager.getConfig(taskData.getConfigName());
				        configuration cfg = config.getSceConfig();
				        cfg.cfg_set_loaded_tasks(taskData.getLoadedTaskNames().toArray(new String[0]));
					}
				}
			} else {
				// A null or empty list clears the loaded tasks of every configuration the manager
				// holds.
				Config[] allConfigs = kboManager.getAllConfigs();
				for (Config config : allConfigs) {
			        configuration cfg = config.getSceConfig();
			        cfg.cfg_set_loaded_tasks(new String[0]);
				}
			}
			logging.exiting(subLocation);
			
			if (DataUtil.isNullorEmpty(kboManager)) {
				return null;
			}
			kboManager.deactivateRemoteDeltaBeanPopulation();
			return kboManager.getDeltaBean();
		} catch (InvalidTaskException e) {
			// The exception's message key and arguments are formatted into the message of the
			// IpcCommandException that is thrown.
			String msg = formMessage(e.getMessageKey(), e.getArguments());
			throw new IpcCommandException(msg, e);
		} finally {
			// Monitoring ends here on every exit path, including the translated exception.
			endMonitoring(compSetLoadedTasks);
		}
	}

}

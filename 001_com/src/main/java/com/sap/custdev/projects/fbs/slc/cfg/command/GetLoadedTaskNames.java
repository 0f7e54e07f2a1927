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

/**
 * Command that reports, per configuration, its name, knowledge base name and version, and the
 * names of its loaded tasks.
 */
public class GetLoadedTaskNames extends SCECommand {
	private static String compGetLoadedTaskNames = GetLoadedTaskNames.class.getName();
	
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetLoadedTaskNames);
	
	public GetLoadedTaskNames(ConfigSessionManager configSessionManager) {
		super(configSessionManager);	
	}

	/**
	 * This command takes as input, configSessionID and 
	 * returns configuration loaded task names as 
	 * a list of ConfigTasksData objects.
	 * @param configSessionID 
	 * @param configID
	 * @return
	 * @throws IpcCommandException
	 */
	public List<IConfigTasksData> executeCommand(String configSessionID, String configID) 
	throws IpcCommandException 	{		
		try 
		{
			String subLocation = compGetLoadedTaskNames + " executeCommand{..}";
			logging.entering(subLocation);
			KBOManager kboManager = configSessionManager.getKBOManager(configSessionID);
			checkIfKboManagerNull(kboManager, logging, configSessionID);
			List<IConfigTasksData> taskDataList = null;
			//null check if configID is null or not
			if(DataUtil.isNullorEmpty(configID)){
				//pick up the loaded tasks of all the configurations
				Config[] allConfigs = kboManager.getAllConfigs();
				// When the manager has no configurations this returns null, so the caller receives
				// null rather than an empty list.
				taskDataList = getLoadedTasksForConfigs(Arrays.asList(allConfigs), kboManager, taskDataList);
			}
			else{
				//pick up the loaded tasks of the sub configurations and of the configuration itself
				Config config = kboManager.getConfig(configID);
				if(config != null){
					// Sub-configurations are collected first and the configuration itself is
					// appended last.
					List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(config, null);
					taskDataList = getLoadedTasksForConfigs(listOfSubConfigs, kboManager, taskDataList);
				}
				if(null == taskDataList){
					taskDataList = new ArrayList<IConfigTasksData>();
				}
				// An unknown configID yields an empty list, since a null config adds nothing.
				taskDataList = getLoadedTasksForConfig(config, kboManager, taskDataList);
			}
			// The method has no call to logging.exiting.
			return taskDataList;
		}
		catch (Throwable throwable) 
		{
			throw new IpcCommandException("GetLoadedTaskNames caught an exception",throwable);
		}
	}

	/**
	 * Returns null for a null or empty input even when taskDataList already has entries, so
	 * callers must not pass a list they want to keep.
	 */
	private List<IConfigTasksData> getLoadedTasksForConfigs(List<Config> allConfigs, KBOManager kboMgr,  
			List<IConfigTasksData> taskDataList) 
	{
		if(DataUtil.isNullorEmpty(allConfigs)){
			return null;
		}
		for (Config config : allConfigs) {
			taskDataList = getLoadedTasksForConfig(config,kboMgr, taskDataList);
		}
		return taskDataList;
	}

	private List<IConfigTasksData> getLoadedTasksForConfig(Config config,KBOManager kboMgr, 
			List<IConfigTasksData> taskDataList)
	{
		if(null != config){
			// get loaded task for this config
			configuration cfg = config.getSceConfig();
			//get Kb for config, we need it to extract the version of the KB
			KnowledgeBase kbInUse = config.getKnowledgeBase();
			// Throws when the configuration has no knowledge base; the outer catch wraps that
			// exception.
			ConfigTasksData taskData = new ConfigTasksData(kboMgr.getConfigName(config),kbInUse.getKbName(),kbInUse.getVersion());
			ArrayList<kbrti_pms_task> loadedTasks = cfg.cfg_get_loaded_tasks();
			if(null != loadedTasks){
				List<String> loadedTaskNames = new ArrayList<String>(loadedTasks.size());
				for (int index =0; index < loadedTasks.size();index++) {
					// Task names are the explanation text of each loaded task, kept in load order.
					loadedTaskNames.add(loadedTasks.get(index).expl_get_text());
				}
				taskData.setLoadedTaskNames(loadedTaskNames);
			}
			// The list is created lazily, so it stays null until the first configuration is added.
			if(null == taskDataList){
				taskDataList = new ArrayList<IConfigTasksData>();
			}
			taskDataList.add(taskData);
		}
		return taskDataList;

	}

}

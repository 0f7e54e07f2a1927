package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;

/**
 * This function fetches the corresponding Configuration details.
 * <p>
 * 	 باستخدام اسم التهيئة يعاد الكائن بالكامل
 * </p>
 * 
 */
public class GetConfigInfo extends SCECommand {

	/* Variable to hold the name of class being used for logging purpose. */
	static private String compGetConfigInfo = GetConfigInfo.class.getName();

	/* Used to create Logging Handler. */
    static private final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigInfo);

	/**
	 * Constructor to pass the configSessionManager object
	 * 
	 * @param configSessionManager
	 *             ConfigSessionManager object
	 */
	public GetConfigInfo(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
	}

	/**
	 * This method gets the details of Configuration
	 * 
	 * @param strConfigID
	 *            Configuration ID
	 * @param strContReqd
	 *            whether the context is to be included
	 * @return Root Config Info Data Object
	 * @throws IpcCommandException
	 *             an exception
	 */
	public IConfigInfoData executeCommand(final String strConfigID, boolean strContReqd)
			throws IpcCommandException {
        startMonitoring(compGetConfigInfo);
        try {
            String subLocation = compGetConfigInfo + " executeCommand{..}";
            logging.entering(subLocation);

            Config config = getConfig(strConfigID);
            // Guards the rest of the method, which dereferences config directly in the fallback
            // path.
            checkIfConfigNull(config, logging);
            IConfigInfoData rootConfigInfo = new ConfigInfoData();
            KBOManager kboMgr = getKBOManager(strConfigID);
            if (!DataUtil.isNullorEmpty(kboMgr)) {
                // Resets the delta before building the info so later change tracking starts from
                // this snapshot.
                kboMgr.resetDelta();
                rootConfigInfo = kboMgr.setConfigData(config, strContReqd);
            } else {
                // Without a KBOManager the data is built locally from the Config object alone.
                rootConfigInfo = setConfigData(config, strContReqd);
            }
            // Overwrites whatever ID was set while building, so the result always carries the
            // caller's ID, not config.getName().
            rootConfigInfo.setConfigId(strConfigID);
            logging.exiting(subLocation);
            return rootConfigInfo;
        } finally {
            endMonitoring(compGetConfigInfo);
        }
	}

	/**
	 * Returns the root config info data object
	 * 
	 * @param config
	 *            SCE Config Object
	 * @param isContextReqd
	 *            boolean for context info
	 * @return root config info data object
	 */
	public IConfigInfoData setConfigData(Config config, boolean isContextReqd) {
		IConfigInfoData configInfo = new ConfigInfoData();
		configInfo.setConfigId(config.getName());
		configInfo.setRootInstanceId(Integer.toString(config
				.getRootInstance().getUid()));
		configInfo.setComplete(config.getItem().isConfigComplete());
		configInfo.setConsistent(!config.isConflicting());
		// Classical models get an empty mode string; any other model is marked "1".
		String sceMode = config.isClassical() ? "" : "1";
		configInfo.setSceMode(sceMode);
		configInfo.setSingleLevel(config.isSingleLevel());
		KnowledgeBase kb = config.getKnowledgeBase();
		configInfo.setKbLogSys(kb.getKbLogsys());
		configInfo.setKbName(kb.getKbName());
		configInfo.setKbProfile(config.getProfileName());
		configInfo.setKbVersion(kb.getVersion());
		// Build is converted to text, e.g. build 12 becomes "12".
		configInfo.setKbBuildNumber(String.valueOf(kb.getBuild()));
		// Context is only copied when asked for; otherwise it stays at the bean's default.
		if (isContextReqd) {
			configInfo.setContext(config.getContext());
		}
		return configInfo;
	}
}

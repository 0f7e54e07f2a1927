package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.front.base.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * This returns the DDB Dump from SCE.
 * <p>
  اثناء التطوير او التصحيح يمكن استخدام هذه الحافظة
 * </p>
 * 
 */
public class GetConfigDumpDDB extends SCECommand {

	/* Variable to hold the name of class being used for logging purpose. */
	static private String compGetConfigLoadStatus = GetConfigLoadStatus.class.getName();

	/* Used to create Logging Handler. */
	static private final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigLoadStatus);

	/**
	 * Constructor to pass the ConfigSessionManager object
	 * 
	 * @param configSessionManager
	 *            ConfigSessionManager object
	 */
	public GetConfigDumpDDB(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * This method returns the DDB Dump from SCE.
	 * 
	 * @param configSessionID
	 *            String object
	 * @param subConfig
	 *            String Object
	 * @return DDB dump as bytes, or null if no configuration is found
	 * @throws IpcCommandException
	 *             an exception
	 */
	public byte[] executeCommand(final String configSessionID,
			String subConfig) throws IpcCommandException {
		return dumpConfigDDB(configSessionID, subConfig);
	}

	/**
	 * The first parameter is the session ID passed in as configSessionID; a non-empty subConfig
	 * selects a named configuration from that session's KBOManager, otherwise the session's own
	 * configuration is dumped.
	 */
	private byte[] dumpConfigDDB(String strConfigID, String subConfig) {
		Config config = null;
		if (!DataUtil.isNullorEmpty(subConfig)) {
			KBOManager kboMgr = getKBOManager(strConfigID);
			if (null == kboMgr) {
				// No KBOManager for this session yields null, matching the missing-configuration
				// result rather than throwing.
				return null;
			}
			config = kboMgr.getConfig(subConfig);
		} else {
			config = getConfig(strConfigID);
		}
        if (null == config) {
            return null;
        }
		// The cast assumes the SCE front-end config is backed by cfg_imp; any other implementation
		// fails here with ClassCastException.
		cfg_imp cfgImp = (cfg_imp) config.getSceConfig();
		ddbc ddb = cfgImp.cfg_get_ddb();

		ByteArrayOutputStream bios = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(bios);
		// Writes a leading line break so the dump starts on its own line.
		pw.println();
		ddb.ddb_dump(pw, true);
		// PrintWriter buffers, so without this flush the byte array could be empty or cut short.
		pw.flush();
		return bios.toByteArray();
	}
}

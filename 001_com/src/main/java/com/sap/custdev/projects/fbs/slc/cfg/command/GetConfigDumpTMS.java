package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.front.base.Config;
import com.sap.sxe.tms.imp.tmsc;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * This returns the TMS Dump from SCE.
 * <p>
 * 	اثناء التطوير او التصحيح يمكن استخدام هذه الحافظة
 * </p>
 * 
 */
public class GetConfigDumpTMS extends SCECommand {

	/* Variable to hold the name of class being used for logging purpose. */
	static private String compGetConfigLoadStatus = GetConfigLoadStatus.class.getName();

	/**
	 * Constructor to pass the ConfigSessionManager object
	 * 
	 * @param configSessionManager
	 *            ConfigSessionManager object
	 */
	public GetConfigDumpTMS(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * This method returns the TMS Dump from SCE.
	 * 
	 * @param configSessionID
	 *            String object
	 * @param subConfig
	 *            String Object
	 * @return TMS dump as bytes, or null if no configuration is found
	 * @throws IpcCommandException
	 *             an exception
	 */
	public byte[] executeCommand(final String configSessionID,
			final String subConfig) throws IpcCommandException {
		return dumpConfigTMS(configSessionID, subConfig);
	}

	/**
	 * Getting TMS Dump Related details
	 * 
	 * @param strConfigID
	 *            Configuration ID
	 * @param subConfig
	 *            name of the sub configuration, may be empty
	 * @return TMS Dump Information
	 */
	private byte[] dumpConfigTMS(String strConfigID, final String subConfig) {
		Config config = null;
		if (!DataUtil.isNullorEmpty(subConfig)) {
			KBOManager kboMgr = getKBOManager(strConfigID);
			if (null == kboMgr) {
				// Returns null, not an empty array, when the session has no KBOManager; callers
				// must check for null.
				return null;
			}
			config = kboMgr.getConfig(subConfig);
		} else {
			config = getConfig(strConfigID);
		}
        if (null == config) {
            return null;
        }
		cfg_imp cfgImp = (cfg_imp) config.getSceConfig();
		// The TMS is reached through the configuration's DDB, so this relies on the same cfg_imp
		// cast as the DDB dump.
		tmsc tms = cfgImp.cfg_get_ddb().ddb_get_tms();

		ByteArrayOutputStream bios = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(bios);
		pw.println();
		tms.tms_dump("TMS Dump", pw);
		// Flushes the buffered PrintWriter so every dump line reaches the byte stream before it is
		// copied out.
		pw.flush();
		return bios.toByteArray();
	}
}

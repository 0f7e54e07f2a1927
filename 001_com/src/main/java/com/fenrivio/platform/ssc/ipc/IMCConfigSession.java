package com.fenrivio.platform.ssc.ipc;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

/**
 * Adds a shorter createConfig that fills in defaults for everything but the knowledge base
 * identity.
 */
public interface IMCConfigSession extends IConfigSession {
	
	/**
	 * Create a new configuration.
	 * @param szCfgId a freely defined unique config ID
	 * @param kbName the knowledge base name
	 * @param kbVersion the knowledge base version
	 * @param kbProfileName the knowledge base profile name
	 * @return the configuration ID
	 * @throws IpcCommandException if the configuration could not be created
	 */
	public String createConfig(String szCfgId, String kbName, String kbVersion, String kbProfileName) throws IpcCommandException;

}

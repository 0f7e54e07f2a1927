/*
 * Adds no behaviour of its own; it only passes the session manager to SCECommand.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

public class SetDeltaFilter extends SCECommand {

	/**
	 * @param configSessionManager
	 */
	public SetDeltaFilter(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}
}

package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

/**
 * Determines whether a delta filter has been set.
 *
 */
public class IsDeltaFilterOn extends SCECommand
{

	/** Construct class full qualifiers */
	private static String compIsDeltaFilterOn = IsDeltaFilterOn.class.getName();

	/**
	 *
	 * @param configSessionManager
	 */
	public IsDeltaFilterOn(ConfigSessionManager configSessionManager)
	{
		// The class defines no command method, so it performs no check of its own.
		super(configSessionManager);
	}

}

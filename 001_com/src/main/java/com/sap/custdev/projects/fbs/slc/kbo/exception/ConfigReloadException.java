package com.sap.custdev.projects.fbs.slc.kbo.exception;

import com.sap.vmc.exception.BaseRuntimeException;

/**
 * The exception is raised when reloading a configuration fails.
 */

public class ConfigReloadException extends BaseRuntimeException {

	/**
	 * Uses a fixed default message.
	 */
	public ConfigReloadException() {
		super("Reload failed.");

	}

	public ConfigReloadException(String msg) {
		super(msg);
	}

	/**
	 * Prefixes the given message to the part of the cause's message following its first colon.
	 */
	public ConfigReloadException(String msg, Exception realoadException) {
		// A worked example: msg "Xml document Error:" with cause message "line 3: bad tag" gives
		// "Xml document Error: bad tag". A cause message with no colon is kept whole, and a null
		// cause message throws NullPointerException.
		super(msg + realoadException.getMessage().substring(realoadException.getMessage().indexOf(":") + 1));
	}

	public ConfigReloadException(Exception realoadException) {
		super(realoadException.getMessage());
	}

}

package com.er.platform.internal;

import com.er.platform.core.Command;

/**
 * Exposes core platform commands to callers.
 */
public interface CoreCommands {

	/**
	 * Command that commits the pending changes.
	 */
	public abstract Command<Void> commit();
}

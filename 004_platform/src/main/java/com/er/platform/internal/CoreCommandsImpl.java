/*
 * Holds the commit command, wrapped once by InternalCommands.introspect at construction, and
 * returns that same wrapped instance on every call.
 */
package com.er.platform.internal;

import com.er.platform.core.Command;

public class CoreCommandsImpl implements CoreCommands {

	private final Command<Void> commit;

	public CoreCommandsImpl(Command<Void> commit) {

		this.commit = InternalCommands.introspect(commit);

	}

	/* (non-Javadoc)
	 * @see com.er.platform.internal.CoreCommands#commit()
	 */
	@Override
	public Command<Void> commit() {

		return commit;
	}

}

/*
 * Adapts a connection-level DbCommand into a platform Command. execute fetches the DbState stored
 * in the context under the given key, runs the command through it and logs the elapsed
 * milliseconds with the introspection manager. An SQLException is rethrown wrapped as a
 * PlatformException.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.HeterogeneousMap;
import com.er.platform.context.IntrospectionManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.db.DbCommand;
import com.er.platform.db.DbState;
import com.google.common.base.Stopwatch;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

final class DbCommandAdapter<T> implements Command<T> {

	private final HeterogeneousMap.Key<DbState> key;
	private final DbCommand<T> dbCmd;

	DbCommandAdapter(HeterogeneousMap.Key<DbState> key, DbCommand<T> dbCmd) {

		this.key = key;
		this.dbCmd = dbCmd;
	}

	@Override
	public T execute(PlatformContext ctx) throws PlatformException {

		IntrospectionManager introspectionManager = Utils.getIntrospectionManager(ctx);
		// The key picks which DbState in the context runs the command.
		DbState dbState = ctx.get(key).get();

		try {

			Stopwatch sw = Stopwatch.createStarted();
			T result = dbState.execute(dbCmd);
			// Duration is logged only on success; an SQLException skips the logging and goes
			// straight to the catch.
			introspectionManager.logDuration(dbCmd, sw.stop().elapsed(TimeUnit.MILLISECONDS));

			return result;
		} catch (SQLException e) {

			throw PlatformException.wrap(e);
		}
	}
}

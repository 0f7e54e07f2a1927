package com.er.platform.db;

import com.google.common.base.Supplier;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.Nonnull;

/**
 * {@link DbCommand} where connection is acquired eagerly at beginning of the
 * command.
 */
public abstract class EagerDbCommand<A> implements DbCommand<A> {

	/**
	 * Subclasses receive a connection that has already been acquired.
	 */
	public abstract A execute(@Nonnull Connection connection) throws SQLException;

	@Override
	public final A execute(@Nonnull Supplier<Connection> conn) throws SQLException {
		// The supplier is called immediately, so a connection is opened even if the command never
		// uses it.
		return execute(conn.get());
	}
}

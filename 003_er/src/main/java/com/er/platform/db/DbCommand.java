package com.er.platform.db;

import com.google.common.base.Supplier;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.Nonnull;

/**
 * Unit of work run against a lazily supplied connection; the command decides whether and when to
 * call the supplier.
 */
public interface DbCommand<A> {

	/**
	 * actual command is executed here using connection provide by <code>conn</code>
	 * supplier.
	 * 
	 * @param conn
	 *            connection supplier.
	 * @return command result.
	 * @throws SQLException
	 *             whenever in case of failure.
	 */
	A execute(@Nonnull Supplier<Connection> conn) throws SQLException;

}

/*
 * Adapts commands whose body may throw any Throwable to the DbCommand contract: the final execute
 * rethrows every failure from executeT, even an SQLException, wrapped in a new SQLException.
 */
package com.er.platform.db;

import com.google.common.base.Supplier;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.Nonnull;

public abstract class DbCommandT<A> implements DbCommand<A> {

    @Override
    public final A execute(@Nonnull Supplier<Connection> conn) throws SQLException {
	try {
	    return executeT(conn);
	} catch (Throwable t) {
	    throw new SQLException(t);
	}
    }

    protected abstract A executeT(@Nonnull Supplier<Connection> conn) throws Throwable;

}

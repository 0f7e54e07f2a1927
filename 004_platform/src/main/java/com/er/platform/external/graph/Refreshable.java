package com.er.platform.external.graph;

import com.google.common.base.Supplier;

import java.sql.Connection;

/**
 * Interface definition for graphs which can be refreshed.
 */
public interface Refreshable {
	/**
	 * Refresh the graph.
	 *
	 * @param conn A connection on which the current transaction should be used.
	 * @return Flag indicating if the graph was modified.
	 */
	boolean refresh(Supplier<Connection> conn);
}

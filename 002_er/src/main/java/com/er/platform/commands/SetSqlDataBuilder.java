/*
 * Builder for a command with no result that exposes its SQL query for reading.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.db.SQLQuery;

public interface SetSqlDataBuilder
        extends CommandBuilder<Void> {

    SQLQuery query();

}

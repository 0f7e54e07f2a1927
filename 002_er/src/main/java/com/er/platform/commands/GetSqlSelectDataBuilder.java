/*
 * Builder for a command returning rows as object arrays; its SQL query can be set and read back.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.db.SQLQuery;

import java.util.Collection;

public interface GetSqlSelectDataBuilder
        extends CommandBuilder<Collection<Object[]>> {

    SQLQuery query();

    GetSqlSelectDataBuilder query(SQLQuery query);

}

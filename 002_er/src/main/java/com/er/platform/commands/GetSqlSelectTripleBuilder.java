/*
 * Builder taking a non-null SQL query for a command that returns a collection of string arrays.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.db.SQLQuery;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetSqlSelectTripleBuilder
        extends CommandBuilder<Collection<String[]>> {

    GetSqlSelectTripleBuilder query(@Nonnull SQLQuery query);

}

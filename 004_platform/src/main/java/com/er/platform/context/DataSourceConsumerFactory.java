/*
 * Builds the DbState objects used to read and write. The reader runs a database-specific statement
 * on begin and a matching one on exit, both taken from the Environment, and it rolls back instead
 * of committing.
 */
package com.er.platform.context;

import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.DbCommands;
import com.er.platform.db.DbState;

import java.math.BigInteger;
import java.text.MessageFormat;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.springframework.core.env.Environment;

public final class DataSourceConsumerFactory
{
    public static DbState createDbReader(@Nonnull DataSource dataSource, @Nonnull BigInteger gap, @Nonnull Environment env)
    {
        DatabaseType dataBaseType;
        dataBaseType = DatabaseHelper.getDataBaseType(dataSource);
        if (dataBaseType == null) {
            throw new IllegalArgumentException("database type not supported"); 
        }
        String db = dataBaseType.name().toLowerCase();
        // Property keys come from the lowercased enum name, such as "<type>.setGAP".
        // getRequiredProperty throws if a key is missing. The gap is passed as a String so that
        // MessageFormat does not add locale grouping; for example, 1234567 is inserted as is
        // rather than as "1,234,567".
        String setGAP = MessageFormat.format(env.getRequiredProperty(db + ".setGAP"), String.valueOf(gap));
        String unsetGAP = env.getRequiredProperty(db + ".unsetGAP");

        return DbState.builder()
            .onBegin(DbCommands.DISABLE_AUTOCOMMIT, DbCommands.execute(setGAP))
            .onSuccess(DbCommands.ROLLBACK)
            .onExit(DbCommands.execute(unsetGAP), DbCommands.ENABLE_AUTOCOMMIT)
            .build(dataSource);
    }

    public static DbState createDbWriter(DataSource dataSource)
    {
        return DbState.writer(dataSource);
    }
}

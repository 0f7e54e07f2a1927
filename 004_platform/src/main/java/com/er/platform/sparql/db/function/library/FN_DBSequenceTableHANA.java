/*
 * HANA upsert for the counter table. UPSERT writes the row (key, value), where value is the
 * existing counter plus one. When no row matches the key, the left outer join against the one-row
 * DUMMY select leaves counter null, and ifnull falls back to defaultVal, giving 1.
 */
package com.er.platform.sparql.db.function.library;

import javax.sql.DataSource;

public class FN_DBSequenceTableHANA
        extends FN_DBSequenceTable {
    public FN_DBSequenceTableHANA(DataSource ds) {
        super(ds);
    }
    
    @Override
    protected String getUpsertQuery(String tableOrColumnName) {
        return new StringBuilder().append("UPSERT ")
                .append(tableOrColumnName)
                .append(" VALUES (?, ")
                .append(" (SELECT ifnull(counter,defaultVal) as result FROM ")
                .append("   (SELECT 1 as defaultVal FROM DUMMY) LEFT OUTER JOIN ")
                .append(" (SELECT counter+1 as counter FROM ")
                .append(tableOrColumnName)
                .append(" where ")
                .append(tableOrColumnName)
                .append(" = ?)")
                .append("  ON (defaultVal<>2)) ")
                .append(" ) where ")
                .append(tableOrColumnName).append(" = ?")
                .toString();
    }
}

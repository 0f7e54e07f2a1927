/*
 * Runs the builder's SQL query and turns the result set into a list of Object arrays, one per row,
 * in the order the rows are read.
 */
package com.er.platform.commands;

import com.er.platform.PlatformException;
import com.er.platform.core.ReadCommand;
import com.er.platform.db.SQLQuery;
import com.google.common.collect.Lists;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * This class fetches rows as arrays of column values
 *
 */
class GetSqlSelectDataCommandImpl extends AbstractSqlCommandImpl<Collection<Object[]>> implements ReadCommand<Collection<Object[]>> {
    
    /**
     * Copied from the builder when the command is created, so assigning a different query to the
     * builder afterwards does not affect this command.
     */
    private final SQLQuery query;
    
    public GetSqlSelectDataCommandImpl(GetSqlSelectDataBuilderImpl builder) {
        query = builder.query;
    }

    @Override
    public SQLQuery getQuery() {
        return query;
    }

    @Override
    public Collection<Object[]> toResult(ResultSet results) throws PlatformException {
        // A missing result set gives an empty list instead of null.
        if (results == null) {
            return Lists.newArrayList();
        }
        try {
            List<Object[]> triples = Lists.newArrayList();
            // The array width is read once from the metadata. JDBC numbers columns from 1, so
            // index i holds column i+1; with three columns, column 1 lands at index 0 and column 3
            // at index 2.
            int cols = results.getMetaData().getColumnCount();
            while (results.next()) {
                Object[] array = new Object[cols];
                for (int i=0; i<array.length; i++) {
                    array[i] = results.getObject(i+1);
                }
                triples.add(array);
            }
            return triples;
        } catch (SQLException ex) {
            // SQL failures while reading surface as PlatformException.
            throw PlatformException.wrap(ex);
        }
    }
}

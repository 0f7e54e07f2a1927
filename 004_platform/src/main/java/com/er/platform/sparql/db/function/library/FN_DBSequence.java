/*
 * Base for single-argument SPARQL functions that read a database sequence. A subclass builds the
 * dialect-specific SQL from the argument. exec runs that SQL on a fresh connection from the
 * DataSource and returns the first column of the first row as an integer.
 */
package com.er.platform.sparql.db.function.library;

import com.er.platform.PlatformRuntimeException;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.function.FunctionBase1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sequence function implementation
 *
 */
public abstract class FN_DBSequence
        extends FunctionBase1 {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FN_DBSequence.class);
    
    private final DataSource dataSource;
    
    public FN_DBSequence(DataSource ds) {
        dataSource = ds;
    }
    
    @Override
    public NodeValue exec(NodeValue v) {
        String queryString = getQuery(v);
        NodeValue nv = null;
        try (Connection connection = dataSource.getConnection();
             PreparedStatement pstmt = connection.prepareStatement(queryString);
             ResultSet rs = pstmt.executeQuery();) {
            // An empty result set makes exec return null; SQL errors are logged at debug level and
            // rethrown as PlatformRuntimeException.
            if (rs.next()) {
                nv = NodeValue.makeInteger(rs.getInt(1));
            }
            return nv;
        } catch (SQLException sqe) {
            LOGGER.debug("error during evaluation of db sequence", sqe);
            throw new PlatformRuntimeException(sqe);
        }
    }
    
    /**
     * Must return complete SQL text for the argument, because the statement runs without bound
     * parameters.
     */
    protected abstract String getQuery(NodeValue v);
}

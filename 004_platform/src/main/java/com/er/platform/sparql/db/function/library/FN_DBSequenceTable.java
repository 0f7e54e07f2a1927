/*
 * Two-argument SPARQL function that keeps per-key counters in a database table. The first
 * argument, a string literal, names both the table and its key column; the second must be a URI
 * and serves as the key. exec runs the subclass's upsert, which creates the key's row with counter
 * 1 or increments it. It then reads COUNTER back on the same connection before committing and
 * returns it.
 */
package com.er.platform.sparql.db.function.library;

import com.er.platform.PlatformRuntimeException;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sparql.expr.ExprEvalException;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.expr.nodevalue.NodeFunctions;
import com.hp.hpl.jena.sparql.function.FunctionBase2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FN_DBSequenceTable
        extends FunctionBase2 {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FN_DBSequenceTable.class);
    
    private final DataSource dataSource;
    
    public FN_DBSequenceTable(DataSource ds) {
        dataSource = ds;
    }
    
    @Override
    public NodeValue exec(NodeValue v1, NodeValue v2) {
        Node tableNameNode = NodeFunctions.checkAndGetStringLiteral("dbViewColumnValue", v1);
        
        // A second argument that is not a URI fails evaluation with ExprEvalException before any
        // connection is opened.
        Node indNode = v2.asNode();
        boolean isUriNode = NodeFunctions.isURI(indNode);
        if (!isUriNode) {
            throw new ExprEvalException("Not an URI (arg 2): " + v2);
        }
        
        String tableOrColumnName = tableNameNode.getLiteralLexicalForm();
        String indURI = indNode.getURI();

        // The table and its key column share one name, so the literal "SEQ" gives "select COUNTER
        // from SEQ WHERE SEQ = ?".
        String nextValQuery = "select COUNTER from " + tableOrColumnName + " WHERE " + tableOrColumnName + " = ?";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement pstmt1 = connection.prepareStatement(nextValQuery);
             PreparedStatement pstmt2 = connection.prepareStatement(getUpsertQuery(tableOrColumnName))) {
            NodeValue nv = null;
            // With autocommit off, the increment and the read are committed together, so the first
            // call for a key returns 1 and the next returns 2.
            connection.setAutoCommit(false);
            // All three upsert placeholders take the key URI, matching the parameter layout that
            // getUpsertQuery must provide.
            pstmt2.setString(1, indURI);
            pstmt2.setString(2, indURI);
            pstmt2.setString(3, indURI);
            pstmt2.execute();
            pstmt1.setString(1, indURI);
            pstmt1.execute();
            ResultSet rs = pstmt1.getResultSet();
            if (rs.next()) {
                nv = NodeValue.makeInteger(rs.getInt(1));
            }
            connection.commit();
            return nv;
        } catch (SQLException sqe) {
            LOGGER.debug("error during table access", sqe);
            throw new PlatformRuntimeException(sqe);
        }
    }
    
    // Query that creates or increments the counter row; the key is bound to all three parameters.
    protected abstract String getUpsertQuery(String tableOrColumnName);
}

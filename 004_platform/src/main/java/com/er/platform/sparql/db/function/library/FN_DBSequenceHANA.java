/*
 * HANA dialect of the sequence function: the string literal argument is used as the sequence name,
 * so "SEQ_A" gives "select SEQ_A.nextval from dummy".
 */
package com.er.platform.sparql.db.function.library;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.expr.nodevalue.NodeFunctions;

import javax.sql.DataSource;

public class FN_DBSequenceHANA
        extends FN_DBSequence {
    public FN_DBSequenceHANA(DataSource ds) {
        super(ds);
    }
    
    @Override
    protected String getQuery(NodeValue v) {
        // Jena's checkAndGetStringLiteral rejects a non-string argument before any SQL is built.
        Node sequenceNameStr = NodeFunctions.checkAndGetStringLiteral("dbsequencevalue", v);
        return new StringBuilder().append("select ")
                .append(sequenceNameStr.getLiteralLexicalForm())
                .append(".nextval from dummy")
                .toString();
    }
}

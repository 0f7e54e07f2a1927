/*
 * Turns constant SPARQL nodes in a quad pattern into SQL equality conditions for a triple table
 * whose object is split across several physical columns. The SDB compiler calls constantSlot for
 * each constant position; the node is encoded with the shared IMCEncoderDecoder and the resulting
 * condition is appended to the caller's list. Conditions on the logical OBJECT column are
 * redirected to OBJECT_URI, OBJECT_VALUE and OBJECT_DATATYPE columns of the same table, chosen by
 * the node's kind. start returns null and finish hands back the node it is given unchanged.
 */
package com.er.platform.jena.sdb;

import com.er.platform.jena.sdb.sqlexpr.Cast;
import com.google.common.base.Strings;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.compiler.QuadBlock;
import com.hp.hpl.jena.sdb.compiler.SlotCompiler;
import com.hp.hpl.jena.sdb.core.SDBRequest;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_And;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Equal;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Or;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlConstant;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExprList;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlFunction1;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.layout1.EncoderDecoder;
import com.hp.hpl.jena.sparql.util.FmtUtils;

public final class IMCSlotCompiler extends SlotCompiler {
    /**
     * One encoding serves every column, so the same encoded string is compared against both
     * OBJECT_URI and OBJECT_VALUE.
     */
    private final EncoderDecoder codec = IMCEncoderDecoder.INSTANCE;

    public IMCSlotCompiler(SDBRequest sdbRequest) {
        super(sdbRequest);
    }

    @Override
    public SqlNode start(QuadBlock quadBlock) {
        return null;
    }

    @Override
    protected void constantSlot(SDBRequest request, Node node, SqlColumn thisCol, SqlExprList conditions) {
        // OBJECT itself is never compared; its table is reused to reach the split object columns.
        if ("OBJECT".equals(thisCol.getColumnName())) {
            String val = this.codec.encode(node);
            SqlConstant c = new SqlConstant(val);
            SqlExpr condition;

            // URIs match OBJECT_URI, literals match OBJECT_VALUE, anything else may match either
            SqlExpr objectUriEqConst = objectUriEq(thisCol, c);
            // Both expressions are built up front because the fallback branch combines them.
            SqlExpr objectValueEqConst = objectValueEq(thisCol, node, c);
            if (node.isURI()) {
                condition = objectUriEqConst;
            } else if (node.isLiteral()) {
                condition = objectValueEqConst;
            } else {
                // Reached by nodes that are neither URI nor literal, such as blank nodes, which
                // may be stored in either column.
                condition = new S_Or(objectUriEqConst, objectValueEqConst);
            }
            condition.addNote("Const: " + FmtUtils.stringForNode(node));
            conditions.add(condition);
        } else {
            // Subject, predicate and any other column are compared directly with the encoded
            // value.
            String val = this.codec.encode(node);
            SqlConstant c = new SqlConstant(val);
            SqlExpr condition = new S_Equal(thisCol, c);
            condition.addNote("Const: " + FmtUtils.stringForNode(node));
            conditions.add(condition);
        }
    }

    @Override
    public SqlNode finish(SqlNode sqlNode, QuadBlock quadBlock) {
        return sqlNode;
    }

    private S_Equal objectUriEq(SqlColumn thisCol, SqlConstant c) {
        return new S_Equal(new SqlColumn(thisCol.getTable(), "OBJECT_URI"), c);
    }

    private SqlExpr objectValueEq(SqlColumn thisCol, Node node, SqlConstant c) {
        SqlColumn objectValueCol = new SqlColumn(thisCol.getTable(), "OBJECT_VALUE");
        // OBJECT_VALUE is wrapped in Cast.toNvarchar before the comparison with the encoded string
        // constant.
        SqlFunction1 objectValueExpr = Cast.toNvarchar(objectValueCol);
        S_Equal objectValueEq = new S_Equal(objectValueExpr, c);
        if (node.isLiteral()) {
            String language = Strings.nullToEmpty(node.getLiteralLanguage());
            String datatypeExpr = Strings.nullToEmpty(node.getLiteralDatatypeURI());
            // Language tag and datatype URI are concatenated into a single OBJECT_DATATYPE value;
            // a literal with language tag fr and no datatype URI gives fr.
            String languageAndDatatype = language + datatypeExpr;
            if (languageAndDatatype.isEmpty()) {
                // With neither a language nor a datatype, OBJECT_DATATYPE is left unconstrained
                // and only the value must match.
                return objectValueEq;
            } else {
                S_Equal objectDatatypeEq = new S_Equal(new SqlColumn(thisCol.getTable(), "OBJECT_DATATYPE"),
                        new SqlConstant(languageAndDatatype));
                return new S_And(objectDatatypeEq, objectValueEq);
            }
        } else {
            return objectValueEq;
        }
    }
}

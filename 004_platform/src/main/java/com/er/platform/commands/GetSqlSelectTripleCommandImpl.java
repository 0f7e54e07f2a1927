/*
 * Runs the builder's SQL query and turns each row into a subject, predicate, object triple of
 * strings by building Jena nodes. The result set must have columns labelled subject, predicate,
 * object and datatype. A missing result set gives an empty list.
 */
package com.er.platform.commands;

import com.er.platform.PlatformException;
import com.er.platform.core.ReadCommand;
import com.er.platform.db.SQLQuery;
import com.er.platform.jena.util.JenaUtils;
import com.er.util.NullUtil;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * This class fetches triples
 *
 */
class GetSqlSelectTripleCommandImpl extends AbstractSqlCommandImpl<Collection<String[]>> implements ReadCommand<Collection<String[]>> {

    private final SQLQuery query;

    public GetSqlSelectTripleCommandImpl(GetSqlSelectTripleBuilderImpl builder) {
        // Copied from the builder when the command is created; assigning a different query to the
        // builder later does not affect this command.
        query = builder.query;
    }

    @Override
    public SQLQuery getQuery() {
        return query;
    }

    @Override
    public Collection<String[]> toResult(ResultSet results) throws PlatformException {
        if (results == null) {
            return Lists.newArrayList();
        }
        try {
            List<String[]> triples = Lists.newArrayList();
            while (results.next()) {
                String subject = results.getString("subject");
                String predicate = results.getString("predicate");
                String object = results.getString("object");
                String dataType = results.getString("datatype");

                final Node subjectNode = NodeFactory.createURI(subject);
                final Node predicateNode = NodeFactory.createURI(predicate);

                Node objectNode = null;
                // A non-empty datatype name makes the object a typed literal with no language tag.
                // The type is looked up by name in Jena's TypeMapper and the text is reformatted
                // for it by JenaUtils. A null or empty datatype means the object is a URI.
                if (!NullUtil.isNullorEmpty(dataType)) {
                    RDFDatatype type = TypeMapper.getInstance().getTypeByName(dataType);
                    objectNode = NodeFactory.createLiteral(JenaUtils.reformatLiteralObject(object, type), null, type);
                } else {
                    objectNode = NodeFactory.createURI(object);
                }

                // The stored strings are the nodes' toString forms, not the raw column values.
                triples.add(new String[]{subjectNode.toString(), predicateNode.toString(), objectNode.toString()});
            }
            return triples;
        } catch (SQLException ex) {
            // SQL failures while reading surface as PlatformException.
            throw PlatformException.wrap(ex);
        }
    }
}

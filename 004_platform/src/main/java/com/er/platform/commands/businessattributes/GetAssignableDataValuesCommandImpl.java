/*
 * Collects the values an attribute may take, either directly from the static schema or by reading
 * enumerations out of the root ontology model. run first asks the StaticSchema and returns its
 * answer when the attribute is static. Otherwise it scans the range statements of the attribute's
 * property and follows a oneOf link when one is present. It then hands each list head to
 * formAssignableValuesList, which walks the RDF list recursively and adds each literal to one
 * shared set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Built from GetDataAttrRangeBuilderImpl, which supplies the attribute; the command holds no
 * mutable state between runs.
 */
class GetAssignableDataValuesCommandImpl extends CommandsBase<Collection<Object>> implements ReadCommand<Collection<Object>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetAssignableDataValuesCommandImpl.class);
    private final BusinessDataAttribute businessDataAttribute;

    public GetAssignableDataValuesCommandImpl(GetDataAttrRangeBuilderImpl builder) {
        this.businessDataAttribute = builder.businessDataAttribute;
    }

    /**
     * The object of stmt is one list cell: its first value is added, then the method recurses on
     * the rest cell until rest is nil or missing. Example: for the list ("a" "b") it adds "a",
     * recurses on the second cell, adds "b", then stops at nil. A non-resource object adds
     * nothing. Recursion depth grows with the length of the list.
     */
    private void formAssignableValuesList(Statement stmt, OntModel instanceModel, Collection<Object> assignableValues) {
        if (stmt.getObject().isResource()) {
            StmtIterator listStatements = instanceModel.listStatements(stmt.getObject().asResource(),
                    instanceModel.getProfile().FIRST(), (RDFNode) null);
            if (listStatements.hasNext()) {
                Statement next = listStatements.next();
                // getLiteral expects the list entries to be literals; getValue gives the typed
                // Java value, such as an Integer for an integer literal.
                Object value = next.getLiteral().getValue();
                LOGGER.debug("value : ->" + value);
                assignableValues.add(value);
            }
            StmtIterator listTailStatements = instanceModel.listStatements(stmt.getObject().asResource(),
                    instanceModel.getProfile().REST(), (RDFNode) null);
            if (listTailStatements.hasNext()) {
                final Statement newStatement = listTailStatements.next();
                // Stopping at nil keeps the walk from querying the list terminator itself.
                if (!newStatement.getObject().asResource().equals(instanceModel.getProfile().NIL())) {
                    formAssignableValuesList(newStatement, instanceModel, assignableValues);
                }
            }
        }
    }

    @Override
    protected Collection<Object> run(PlatformContext ctx) throws PlatformException {
        // A hash set drops duplicate values across several range lists and keeps no order.
        Collection<Object> assignableValues = Sets.newHashSet();

        LOGGER.debug("Entering the execute method");

        final OntModel rootModel = Utils.getRootModel(ctx);
        final StaticSchema schema = Utils.getSchema(ctx);
        //asking the StaticSchema first
        if (schema != null && schema.isStatic(businessDataAttribute)) {
            assignableValues = schema.bdaRange(businessDataAttribute);
            return assignableValues;
        }

        //otherwise read the range lists from the model
        final Resource businessAttributeResource = JenaUtils.getProperty(ctx, businessDataAttribute);
        // The model's ontology profile supplies the range, oneOf, first, rest and nil terms, so
        // the lookup follows that profile's vocabulary.
        final Property range = rootModel.getProfile().RANGE();
        final ExtendedIterator<Statement> rangeStmts = rootModel.listStatements(businessAttributeResource, range, (RDFNode) null);
        while (rangeStmts.hasNext()) {
            Statement stmt = rangeStmts.next();
            // Only anonymous range nodes are read; named classes or datatypes and literal objects
            // are skipped.
            if (stmt.getObject().isURIResource() || !stmt.getObject().isResource())
                continue;
            final StmtIterator oneOfStmt = rootModel.listStatements(stmt.getObject().asResource(), rootModel.getProfile().ONE_OF(), (RDFNode) null);
            // With a oneOf statement the list starts at that statement's object; otherwise the
            // blank range node itself is taken as the first cell of the list.
            if (oneOfStmt.hasNext()) {
                stmt = oneOfStmt.next();
            }
            // All ranges feed the same set, so values from several range statements are merged.
            formAssignableValuesList(stmt, rootModel, assignableValues);
        }
        LOGGER.debug("Exiting the execute method");

        return assignableValues;
    }
}

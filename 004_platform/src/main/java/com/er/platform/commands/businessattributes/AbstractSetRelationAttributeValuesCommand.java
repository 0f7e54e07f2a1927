package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.MirrorChanges;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Model;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract parent for commands that need to modify the value of a relationship attribute.
 *
 */
abstract public class AbstractSetRelationAttributeValuesCommand
    extends CommandsBase<Void>
    implements WriteCommand<Void> {

    /**
     * Passed to getExistingValueStatements to ask for schema assertions; null there means the
     * instance values instead.
     */
    protected enum ValueSource {
        SCHEMA;
    }

    private static final Logger LOGGER =
        LoggerFactory.getLogger(AbstractSetRelationAttributeValuesCommand.class);

    protected final BusinessObject businessObject;
    protected final BusinessRelationAttribute businessAttribute;
    protected final Collection<BusinessObject> values;

    public AbstractSetRelationAttributeValuesCommand(
        final BusinessObject businessObject,
        final BusinessRelationAttribute businessAttribute,
        final Collection<BusinessObject> values) {
        this.businessObject = businessObject;
        this.businessAttribute = businessAttribute;
        this.values = values;
    }

    /**
     * @param ctx .
     * @return .
     * @throws PlatformException
     */
    abstract protected Model createValueStatements(PlatformContext ctx) throws PlatformException;

    /**
     * @param ctx .
     * @param source SCHEMA for schema assertions, null for the existing values
     * @return .
     * @throws PlatformException
     */
    abstract protected Model getExistingValueStatements(PlatformContext ctx,
                                                        ValueSource source) throws PlatformException;

    /**
     * Work out whether the current operation would have invalidated any
     * calculation and act appropriately
     *
     * @param ctx .
     * @param delta .
     */
    private void invalidateCalculations(PlatformContext ctx, SimpleDelta delta) {
        // Attributes listed in the taxonomy's has-relations are deprecated with CAN_REUSE on every
        // run, even when nothing changed. Any other relation deprecates with INVALID, and only
        // when the delta is non-empty.
        StaticSchema schema = Utils.getSchema(ctx);
        if (schema.taxonomy().getHasRelations().contains(JenaUtils.makeNode(businessAttribute))) {
            Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.CAN_REUSE);
        }
        else {
            // is there a difference here?
            if (!delta.getAdditions().isEmpty() || !delta.getDeletions().isEmpty()) {
                Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.INVALID);
            }
        }
    }

    @Override
    public Void run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entered the set attribute execution");
        SimpleDelta delta = new SimpleDelta();
        MirrorChanges mc = new MirrorChanges(delta);
        Graph topLevelGraph = Utils.getTopLevelGraph(ctx);
        topLevelGraph.getEventManager().register(mc);
        try {
            GraphSSC graphSSC = Utils.getGraphSSC(ctx); // null if not created

            // need to check that we have a session, but if there is none, or one of the attributes
            // is not in the SSC then we'll go through the 'normal' code path
            boolean bothInSSC = SSCUtil.belongsToSSC(businessObject) && SSCUtil.belongsToSSC(businessAttribute);
            // Both the object and the attribute must belong to the SSC, and a session graph must
            // exist; otherwise the model-difference path is used.
            if (bothInSSC && graphSSC != null) {
                Node bo = JenaUtils.makeNode(businessObject);
                Node bra = JenaUtils.makeNode(businessAttribute);
                // An empty collection clears every value. A non-empty one replaces the existing
                // values, so all of them are deleted first.
                graphSSC.delete(Triple.create(bo, bra, Node.ANY));
                for (BusinessObject val : values) {
                    graphSSC.add(Triple.create(bo, bra, JenaUtils.makeNode(val)));
                }
            } else {
                Model userInstanceModel = Utils.getUserInstanceModel(ctx);

                Model existingValues = getExistingValueStatements(ctx, null);
                Model valuesToSet = createValueStatements(ctx);

                Model existingSchemaValues = getExistingValueStatements(ctx, ValueSource.SCHEMA);

                // handle all the cases here
                Model toRemove = existingValues.difference(valuesToSet);
                Model toAdd = valuesToSet.difference(existingValues);

                // keep schema assertions out of the delta
                if (!existingSchemaValues.isEmpty()) {
                    LOGGER.warn("filtering schema assertions from delta");
                }
                // Triples asserted by the schema are kept out of both removal and addition.
                Model safeToRemove = existingSchemaValues.isEmpty() ? toRemove : toRemove.difference(existingSchemaValues);
                Model safeToAdd = existingSchemaValues.isEmpty() ? toAdd : toAdd.difference(existingSchemaValues);

                // skip this if there are no changes to be made
                if (safeToRemove.isEmpty() && safeToAdd.isEmpty()) {
                    LOGGER.trace("not changing assertions since delta is empty");
                    // Returns before invalidation, so an unchanged relation never deprecates
                    // calculations on this path; the finally block still unregisters the listener.
                    return null;
                }

                if (LOGGER.isTraceEnabled()) {
                    List<Triple> additions = GraphUtil.findAll(safeToAdd.getGraph()).toList();
                    List<Triple> deletions = GraphUtil.findAll(safeToRemove.getGraph()).toList();
                    LOGGER.trace("applying delta for {} of {}\n{}",
                            businessAttribute, businessObject, SimpleDelta.prettyPrint(additions, deletions));
                }

                // Removal and addition act on disjoint sets, so their order does not change the
                // result.
                if (!safeToRemove.isEmpty()) {
                    userInstanceModel.remove(safeToRemove);
                }
                if (!safeToAdd.isEmpty()) {
                    userInstanceModel.add(safeToAdd);
                }
            }

            // invalidate calculations if required
            invalidateCalculations(ctx, delta);
        } finally {
            topLevelGraph.getEventManager().unregister(mc);
        }

        return null; // signals the action is complete.
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("businessObject", businessObject)
            .add("businessAttribute", businessAttribute)
            .add("values", values)
            .toString();
    }

}

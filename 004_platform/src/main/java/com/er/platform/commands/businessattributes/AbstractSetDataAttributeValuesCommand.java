/*
 * Builds and applies the statements that give a business object's data attribute a new set of
 * literal values, and invalidates calculations when the graph actually changed. run registers a
 * MirrorChanges listener on the top-level graph so writes made during the command can be collected
 * into a SimpleDelta, then takes one of two paths. When the object, the attribute and a GraphSSC
 * session are all present, it deletes every existing value triple and adds one typed literal per
 * value directly. Otherwise it diffs subclass-supplied models of desired, existing and schema
 * statements, and writes only the non-schema differences to the user instance model. The datatype
 * comes from attribute info, or is inferred from the values when absent.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.MirrorChanges;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessObject;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.LiteralLabel;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.impl.LiteralImpl;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract parent for commands that need to modify the value of a data attribute.
 *
 */
abstract public class AbstractSetDataAttributeValuesCommand
    extends CommandsBase<Void>
    implements WriteCommand<Void> {

    /**
     * Selects which statements getExistingValueStatements returns: SCHEMA asks for schema
     * assertions, while a null source asks for the attribute's current values.
     */
    protected enum ValueSource {
        SCHEMA;
    }

    private static final Logger LOGGER =
        LoggerFactory.getLogger(AbstractSetDataAttributeValuesCommand.class);

    protected final BusinessObject businessObject;
    protected final BusinessDataAttribute businessAttribute;
    /**
     * An empty collection means clear the attribute; elements may be of any class and are
     * converted according to the attribute's datatype.
     */
    protected final Collection<?> values;

    public AbstractSetDataAttributeValuesCommand(
        final BusinessObject businessObject,
        final BusinessDataAttribute businessAttribute,
        final Collection<?> values) {
        this.businessObject = businessObject;
        this.businessAttribute = businessAttribute;
        this.values = values;
    }

    /**
     * @param ctx .
     *
     * @param type .
     *
     * @return .
     * @throws PlatformException
     */
    abstract protected Model createValueStatements(PlatformContext ctx, Class<?> type) throws PlatformException;

    /**
     * @param ctx .
     * @param source SCHEMA for schema assertions, null for the existing values
     * @return .
     */
    protected abstract Model getExistingValueStatements(PlatformContext ctx,
                                                        ValueSource source);

    /**
     * Runs the data attribute info command for this attribute; run calls it once, before choosing
     * a path, so the datatype is known on both paths.
     */
    private BusinessDataAttributeInfo getBusinessDataAttributeInfo(PlatformContext ctx) throws PlatformException {
        return ctx.commandFactory()
                        .getDataAttrInfo()
                        .businessAttribute(businessAttribute)
                        .execute();
    }

    /**
     * Falls back to inferring the type from the values when the info has none; for an empty
     * collection the inferred type is null, which the SSC path tolerates only because no literal
     * is then built. The cast expects the Type to be a Class.
     */
    private Class<?> getDataType(BusinessDataAttributeInfo info) throws PlatformException {
        Type dataType = info.getDataType();
        if (dataType == null) {
            LOGGER.warn("Datatype not found for bda: {}", businessAttribute.getUriAsString());
            dataType = getType(values);
            LOGGER.warn("Inferred as type: {}", dataType);
        }
        LOGGER.debug("calculating difference and applying delta");
        return (Class<?>) dataType;
    }

    /**
     * @param rootModel model used to create the literal
     * @param clazz the type the value is converted to, e.g. a calendar, an xml literal or an xsd type
     * @param value .
     * @return
     * @throws PlatformException
     */
    protected Literal getLiteral(OntModel rootModel, Class<?> clazz,
                            Object value) throws PlatformException {
        try {
            // Long and String values are read as epoch milliseconds, e.g. "1000" gives a calendar
            // one second after the epoch; Calendar, XMLGregorianCalendar and XSDDateTime values
            // are converted directly, and any other value raises PlatformException.
            if (Calendar.class.equals(clazz)) {
                Calendar calValue;
                if (value instanceof Long) {
                    calValue = Calendar.getInstance();
                    calValue.setTimeInMillis((Long) value);
                } else if (value instanceof String) {
                    // A non-numeric string throws NumberFormatException here, which the catch
                    // below logs and rethrows.
                    Long valueLong = Long.valueOf((String) value);
                    calValue = Calendar.getInstance();
                    calValue.setTimeInMillis(valueLong);
                } else if (value instanceof Calendar) {
                    calValue = (Calendar) value;
                } else if (value instanceof XMLGregorianCalendar) {
                    calValue = ((XMLGregorianCalendar) value).toGregorianCalendar();
                } else if (value instanceof XSDDateTime) {
                    calValue = ((XSDDateTime) value).asCalendar();
                } else {
                    throw new PlatformException("unable to convert value '" + value + "' into a calendar object");
                }
                return rootModel.createTypedLiteral(calValue);
            }
            // Matches only when clazz is the class of the XML literal datatype object itself; the
            // value is then passed through unchanged with that datatype.
            if (clazz == XMLLiteralType.theXMLLiteralType.getClass()) {
                return rootModel.createTypedLiteral(value, XMLLiteralType.theXMLLiteralType);
            }
            // For any other class, the registered Jena datatype is looked up, the value is
            // reformatted to its lexical form, and the length is capped before the literal is
            // created.
            RDFDatatype type = TypeMapper.getInstance().getTypeByClass(clazz);
            String lex = JenaUtils.reformatLiteralObject(value, type);
            String safeLex = JenaUtils.enforceMaxLength(lex);
            return rootModel.createTypedLiteral(safeLex, type);
        } catch (final NumberFormatException nfe) {
            LOGGER.error("Value could not be converted to type. for value: "
                         + value.toString() + " for type: " + clazz.toString());
            throw nfe;
        }
    }

    /**
    * Infers the type from the values, which must all share the same class.
    *
    * @param valuesWithType .
    * @throws PlatformException
    */
   private Type getType(Collection<?> valuesWithType) throws PlatformException {
       // The first element's class becomes the candidate type; an empty collection yields null.
       Class<?> type = !values.isEmpty() ? values.iterator().next().getClass() : null;

       for (Object val : values) {
           // Classes are compared exactly, so a mix such as Integer and Long, or a subclass next
           // to its parent, fails inference.
           if (!val.getClass().equals(type)) {
               throw new PlatformException("Unable to infer type as the values contain multiple types");
           }
       }

       return type;
   }

   /**
    * Work out whether the current operation would have invalidated any
    * calculation and act appropriately
    *
    * @param ctx .
    * @param delta .
    */
   private void invalidateCalculations(PlatformContext ctx, SimpleDelta delta) {
       // Calculations are deprecated as CAN_REUSE only when the delta recorded at least one
       // addition or deletion; a no-op write leaves the calculation graph untouched.
       if (!delta.getAdditions().isEmpty() || !delta.getDeletions().isEmpty()) {
           Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.CAN_REUSE);
       }
   }

    @Override
    public Void run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entered the set attribute execution");

        SimpleDelta delta = new SimpleDelta();

        // The listener must be registered before any write so the delta sees every change, and it
        // is unregistered in the finally block on every exit, including early returns and
        // exceptions.
        MirrorChanges mc = new MirrorChanges(delta);
        Graph topLevelGraph = Utils.getTopLevelGraph(ctx);
        topLevelGraph.getEventManager().register(mc);

        try {
            Model userInstanceModel = Utils.getUserInstanceModel(ctx);
            GraphSSC graphSSC = Utils.getGraphSSC(ctx); // null if not created
            BusinessDataAttributeInfo info = getBusinessDataAttributeInfo(ctx);
            Class<?> type = getDataType(info);

            // Both the object and the attribute must belong to the SSC, and a session graph must
            // exist; if either check fails, the model-diff path below is used.
            boolean bothInSSC = SSCUtil.belongsToSSC(businessObject) && SSCUtil.belongsToSSC(businessAttribute);
            // need to check that we have a session, but if there is none, or one of the attributes
            // is not in the SSC then we'll go through the 'normal' code path
            if (bothInSSC && graphSSC != null) {
                LOGGER.debug("delegating to subgraph");
                Node object = JenaUtils.makeNode(businessObject);
                Node attribute = JenaUtils.makeNode(businessAttribute);
                // An empty collection clears every value of the attribute on the object. A
                // non-empty one replaces the existing values.
                if (values.isEmpty()) {
                    // delete everything
                    graphSSC.delete(Triple.create(object, attribute, Node.ANY));
                } else {
                    // A non-empty collection needs a datatype, because each literal below is built
                    // from it; this check fails before anything is deleted.
                    Preconditions.checkNotNull(type, "Datatype not found for bda: " + businessAttribute.getUriAsString());
                    graphSSC.delete(Triple.create(object, attribute, Node.ANY));
                }
                // For an empty collection this loop does not run, so the earlier delete alone
                // clears the attribute.
                for (Object val : values) {
                    // Values are normalised through their string form, e.g. a Double 1.5 becomes
                    // BigDecimal 1.5, so the literal matches the declared datatype.
                    if (BigDecimal.class.equals(type)) {
                        // convert the value to BigDecimal
                        val = new BigDecimal(val.toString());
                    }
                    // The literal label is built from the value with no language tag and the
                    // datatype registered for the attribute's type.
                    LiteralLabel litLabel = LiteralLabelFactory.create(val, (String)null, TypeMapper.getInstance().getTypeByClass(type));
                    RDFNode value = new LiteralImpl(NodeFactory.createLiteral(litLabel), null); // TODO: no enhanced graph available
                    graphSSC.add(Triple.create(object, attribute, value.asNode()));
                }
                // invalidate calculations if we have a difference
                invalidateCalculations(ctx, delta);
                // This return is inside the try, so the finally block still unregisters the
                // listener.
                return null; // signals the action is complete.
            }

            // The desired, existing and schema models all come from subclass hooks; the set
            // differences below decide which statements to write.
            Model valuesToSet = createValueStatements(ctx, type);
            Model existingValues = getExistingValueStatements(ctx, null);
            Model existingSchemaValues = getExistingValueStatements(ctx, ValueSource.SCHEMA);

            // handle all the cases here
            Model toRemove = existingValues.difference(valuesToSet);
            // Example: existing {a, b} and desired {b, c} give toRemove {a} and toAdd {c}, leaving
            // b untouched.
            Model toAdd = valuesToSet.difference(existingValues);

            // keep schema assertions out of the delta
            if (!existingSchemaValues.isEmpty()) {
                LOGGER.warn("filtering schema assertions from delta");
            }
            // Statements already asserted by the schema are subtracted from both sides, so this
            // command neither removes nor re-adds a schema assertion; when there are none, the
            // plain differences are used.
            Model safeToRemove = existingSchemaValues.isEmpty() ? toRemove : toRemove.difference(existingSchemaValues);
            Model safeToAdd = existingSchemaValues.isEmpty() ? toAdd : toAdd.difference(existingSchemaValues);

            // skip this if there are no changes to be made
            if (safeToRemove.isEmpty() && safeToAdd.isEmpty()) {
                LOGGER.trace("not changing assertions since delta is empty");
                // Returning here skips calculation invalidation, since nothing was written.
                return null;
            }

            // The triple lists are materialised only when trace logging is on, avoiding a full
            // scan of both models otherwise.
            if (LOGGER.isTraceEnabled()) {
                List<Triple> additions = GraphUtil.findAll(safeToAdd.getGraph()).toList();
                List<Triple> deletions = GraphUtil.findAll(safeToRemove.getGraph()).toList();
                LOGGER.trace("applying delta for {} of {}\n{}",
                        businessAttribute, businessObject, SimpleDelta.prettyPrint(additions, deletions));
            }

            // Removals are applied before additions; each step runs only when it has statements to
            // apply.
            if (!safeToRemove.isEmpty()) {
                userInstanceModel.remove(safeToRemove);
            }
            if (!safeToAdd.isEmpty()) {
                userInstanceModel.add(safeToAdd);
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

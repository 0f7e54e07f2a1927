/*
 * Fills the unset attributes of a business object with the default values annotated on those
 * attributes in the root model. run gathers the data and relation attributes, either from the
 * business type for a new object or from the object itself. It drops calculated attributes and,
 * for an existing object, the ones already assigned. setDefaultValue turns each remaining
 * attribute's annotations into at most one statement: a locale-matched typed literal for a data
 * attribute, or the first annotated node for a relation attribute. All statements are added to the
 * user instance model in one step, and only then is the calculation graph deprecated.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.er.util.NullUtil;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set default values command implementation.
 */
public class SetDefaultValuesCommandImpl extends CommandsBase<Void> implements WriteCommand<Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SetDefaultValuesCommandImpl.class);

    /** boolean if the method call is for new businessObject. */
    private final boolean newBo;

    /** The businessObject.  */
    private final BusinessObject businessObject;

    /** the BusinessType. */
    private final BusinessType businessType;

    /**
     * Constructor.
     *
     * @param builder builder impl
     */
    public SetDefaultValuesCommandImpl(final SetDefaultValuesBuilderImpl builder) {
        // Copies the builder's field references once, so later reassignments on the builder do not
        // affect this command.
        this.businessObject = builder.businessObject;
        this.businessType = builder.businessType;
        this.newBo = builder.newBo;
    }

    /**
     * Retrieving the Default values set  for any of the passed business attributes.
     *
     * @param businessAnnotationIterator iterator over the default value annotations of the attribute
     * @return the default value for the attribute passed as input
     */
    private RDFNode processDefaultValues(final ExtendedIterator<RDFNode>
                                                 businessAnnotationIterator) {
        // Takes only the first annotation and ignores the rest; an empty iterator gives null,
        // which adds no statement.
        RDFNode defaultValue = null;

        if (businessAnnotationIterator.hasNext()) {
            defaultValue = businessAnnotationIterator.next().asResource();
        }
        return defaultValue;
    }

    /**
     * Retrieving the Default values set  for any of the passed business attributes.
     *
     * @param businessAnnotationIterator iterator over the default value annotations of the attribute
     * @param type                       to determine the datatype of the attribute
     * @param context                    the platform context, used for the locale
     * @return the default value for the attribute passed as input
     */
    private RDFNode processDefaultValues(final ExtendedIterator<RDFNode>
                                                 businessAnnotationIterator, final Type type, final PlatformContext context) {
        // With locale German and annotations "x" untagged, "y"@en and "z"@de, "x" fills
        // defaultValue, "y" replaces it, and "z" becomes localizedValue and ends the loop, so "z"
        // is returned; without "z" the result would be "y".
        RDFNode defaultValue = null;
        RDFNode localizedValue = null;
        while (businessAnnotationIterator.hasNext()) {
            final Literal defaultLiteral = businessAnnotationIterator.next().asLiteral();
            if (NullUtil.isNullorEmpty(defaultLiteral.getLanguage())) {
                // An untagged literal is used only if nothing has been chosen yet, so it never
                // replaces an English value.
                if (defaultValue == null) {
                    // Re-creates the literal from its lexical text with the datatype Jena maps to
                    // the attribute's Java class, so the stored value carries the attribute's type
                    // rather than the annotation's.
                    defaultValue = ResourceFactory.createTypedLiteral(
                                defaultLiteral.getValue().toString(), TypeMapper.getInstance().getTypeByClass((Class<?>) type));
                }
            } else {
                final String defaultValueLanguage = defaultLiteral.getLanguage();
                // A literal in the context locale's language wins outright and stops the search.
                if (defaultValueLanguage.equals(Utils.getLocale(context).getLanguage())) {
                    localizedValue = ResourceFactory.createTypedLiteral(
                            defaultLiteral.getValue().toString(),
                             TypeMapper.getInstance().getTypeByClass((Class<?>) type));
                    break;
                } else if (defaultValueLanguage.equals(Locale.ENGLISH.getLanguage())) {
                    // An English value replaces an earlier untagged or English one, so the last
                    // English annotation is kept when there is no locale match.
                    defaultValue = ResourceFactory.createTypedLiteral(
                            defaultLiteral.getValue().toString(),
                            TypeMapper.getInstance().getTypeByClass((Class<?>) type));
                }
            }
        }
        return localizedValue != null ? localizedValue : defaultValue;
    }

    @Override
    public Void run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entering the execute method");
        
        final OntModel rootModel = Utils.getRootModel(ctx);
        final Model userInstanceModel = Utils.getUserInstanceModel(ctx);

        final Collection<BusinessAttribute> attributes = Lists.newArrayList();
        // A new object takes the attributes of the given type; an existing one takes those that
        // the attribute commands return for the object.
        if (newBo) {
            attributes.addAll(ctx.commandFactory().getDataAttrs().businessType(businessType).execute());
            attributes.addAll(ctx.commandFactory().getRelAttrs().businessType(businessType).execute());
        } else {
            attributes.addAll(ctx.commandFactory().getDataAttrs().businessObject(businessObject).execute());
            attributes.addAll(ctx.commandFactory().getRelAttrs().businessObject(businessObject).execute());
        }

        final Collection<BusinessAttribute> assignedAttributes = Lists.newArrayList();
        // Assigned attributes are looked up only for an existing object; for a new one this list
        // stays empty.
        if (!newBo) {
            assignedAttributes.addAll(new GetAssignedDataAttributesBuilderImpl(ctx).businessObject(businessObject).execute());
            assignedAttributes.addAll(new GetAssignedRelationAttributesBuilderImpl(ctx).businessObject(businessObject).execute());
        }
        // filtering out the calculated attributes.
        for (final Node calculation : Utils.getSchema(ctx).taxonomy().getCalculationProperties()) {
            // Removes the first entry equal to a data attribute built from each calculation
            // property's URI, so calculated attributes receive no default here.
            attributes.remove(BusinessDataAttribute.create(calculation.getURI()));
        }
       
        // Both are resolved in the root model: the subject for the new statements and the
        // defaultValue annotation property that setDefaultValue lists.
        final Resource toResource = rootModel.getResource(businessObject.getUriAsString());
        final Property businessMetaProperty = rootModel.getProperty(Platform.defaultValue.getUriAsString());
        final List<Statement> defaultValueList = new ArrayList<>();
        for (final BusinessAttribute businessAttribute : attributes) {
            // Fetch the default value property for every attribute and
            // retrieve its default value from list of values.
            if (assignedAttributes != null && !assignedAttributes.contains(businessAttribute)) {
                setDefaultValue(ctx, toResource, businessMetaProperty, defaultValueList, businessAttribute);
            } else if (newBo) {
                setDefaultValue(ctx, toResource, businessMetaProperty, defaultValueList, businessAttribute);
            }

        }
        // When no default applies, nothing is written and the calculation graph is left alone;
        // otherwise the batch is added at once and deprecateAll is called with CAN_REUSE.
        if (defaultValueList.size() > 0) {
            userInstanceModel.add(defaultValueList);
            Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.CAN_REUSE);
        }
        LOGGER.debug("Exiting the execute method");

        return null;
    }

    /**
     * Appends at most one statement to defaultValueList, and leaves the list unchanged when the
     * attribute already has a value or has no usable default.
     */
    private void setDefaultValue(final PlatformContext context, final Resource toResource, final Property businessMetaProperty,
                                 final List<Statement> defaultValueList, final BusinessAttribute businessAttribute)
        throws PlatformException {
        final Property businessAttributeResource = Utils.getRootModel(context).getProperty(businessAttribute.getUriAsString());
        // Any existing statement for this object and attribute counts as a value, whatever its
        // object, and suppresses the default; the check reads the root model.
        final boolean hasValue = Utils.getRootModel(context).contains(toResource, businessAttributeResource);
        if (!hasValue) {
            // Lists the objects of every defaultValue annotation whose subject is the attribute
            // property itself.
            final ExtendedIterator<RDFNode> businessAnnotationIterator =
                Utils.getRootModel(context).listStatements(businessAttributeResource, businessMetaProperty, (RDFNode) null).mapWith(
                                Statement.Util.getObject);
            RDFNode defaultValue = null;
            if (businessAttribute instanceof BusinessDataAttribute) {
                // The attribute's Java type comes from the data attribute type command and decides
                // the datatype of the literal.
                defaultValue = processDefaultValues(businessAnnotationIterator,
                                                    context.commandFactory().getDataAttrType().businessAttribute(
                                                        (BusinessDataAttribute) businessAttribute).execute(),
                                                    context);
            } else if (businessAttribute instanceof BusinessRelationAttribute) {
                defaultValue = processDefaultValues(businessAnnotationIterator);
            }
            if (defaultValue != null) {
                // Statements are built here but not added; run adds the whole list to the user
                // instance model.
                if (defaultValue instanceof Literal || defaultValue instanceof Resource) {
                    defaultValueList.add(
                            Utils.getUserInstanceModel(context).
                        createStatement(toResource, businessAttributeResource, defaultValue));
                } else {
                    LOGGER.warn("Default Value for BA: {} is not applicable", businessAttribute);
                }
            }
        }
    }

}

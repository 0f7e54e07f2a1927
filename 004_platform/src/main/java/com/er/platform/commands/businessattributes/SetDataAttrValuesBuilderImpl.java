/*
 * Gathers a business object, one data attribute and its values, and checks them before a command
 * is built. An attribute that JenaUtils does not report as a datatype property is kept as the
 * dynamic attribute, and doBuild picks the dynamic or static set-values command by which field is
 * filled. Validation runs in a fixed order: required fields, then read-only and multiplicity rules
 * from the attribute info command, then the object's link to a dynamic attribute, then the value
 * type and allowed range unless noRangeCheck was called.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Resource;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

/**
 * Set data attribute value builder. Validates the builder.
 * If dynamic attributes are used, it is
 * validated if the attributes are part of the dynamic attributes
 * of the {@code BusinessObject}.
 * Builds the right command for static or dynamic attribute
 * use.
 */
public final class SetDataAttrValuesBuilderImpl
    extends AbstractCommandBuilder<Void>
    implements SetDataAttrValuesBuilder {

    /**
     * bo.
     */
    protected BusinessObject businessObject;

    /**
     * bda.
     */
    protected BusinessDataAttribute businessAttribute;

    /**
     * values.
     */
    protected Collection<?> values;

    /**
     * dynAttr.
     */
    protected BusinessDataAttribute dynamicAttribute;

    /**
     * deprecated {@code noRangeCheck}.
     */
    @Deprecated
    private boolean noRangeCheck;

    /**
     * Constructor.
     *
     * @param context the context/session in which
     *                to create this {@code Command}
     */
    public SetDataAttrValuesBuilderImpl(final PlatformContext context) {
        super(context);
    }

    /**
     * Sorts the attribute into one of two fields; calling this twice with one attribute of each
     * kind fills both, which validate then rejects.
     */
    @Override
    public final SetDataAttrValuesBuilder businessAttribute(final BusinessDataAttribute bda) {
        if (!JenaUtils.isDatatypeProperty(this.ctx, bda)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        } else {
            this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        }
        return this;
    }

    @Override
    public final SetDataAttrValuesBuilder businessObject(final BusinessObject bo) {
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    protected Command<Void> doBuild() {
        // A filled dynamic attribute decides the command; validate rejects builders in which both
        // fields are set.
        if (this.dynamicAttribute != null) {
            return new SetDynamicDataAttributeValuesCommandImpl(this);
        }
        return new SetDataAttributeValuesCommandImpl(this);
    }
    

    /**
     * Skips only validateRange; the attribute info and dynamic existence checks still run.
     */
    public SetDataAttrValuesBuilder noRangeCheck() {
        this.noRangeCheck = true;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (this.businessObject == null) {
            throw new PlatformRuntimeException("businessObject cannot be null");
        }
        if (this.businessAttribute == null && this.dynamicAttribute == null) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        }
        if ((this.businessAttribute != null) && (this.dynamicAttribute != null)) {
            throw new PlatformRuntimeException("businessAttribute and "
                    + "dynamicAttribute given. Only one of them is supported");
        }
        // An empty collection passes here; only a missing one is rejected.
        if (values == null) {
            throw new PlatformRuntimeException("values cannot be null");
        }
        // Compared only against the static field, so this guard covers attributes that were
        // recognised as datatype properties.
        if (Platform.objectDateOfUpdate.equals(this.businessAttribute)) {
            throw new PlatformRuntimeException("objectDateOfUpdate can not be "
                                               + "set manually");
        }
        validateAttributeInfo();

        validateExistence();

        // The deprecated flag is the only way to bypass both the type and the range checks.
        if (!this.noRangeCheck) {
            validateRange();
        }
    }

    private void validateAttributeInfo() {
        // Whichever of the two fields is filled is checked; validate has already ensured that
        // exactly one is.
        BusinessDataAttribute attribute = this.businessAttribute;
        if (this.dynamicAttribute != null) {
            attribute = this.dynamicAttribute;
        }
        try {
            final BusinessDataAttributeInfo info =
                ctx.commandFactory().getDataAttrInfo().
                businessAttribute(attribute).execute();

            validateInfoValues(info);
        } catch (PlatformException e) {
            // Only the checked failure of the info command ends up here, and it is rethrown
            // unchecked like the other validation errors.
            throw new PlatformRuntimeException(e);
        }
    }

    private void validateExistence() {
        // Static attributes need no link check; a dynamic one must be attached to the object's
        // ontology resource by an includesDynamicAttribute statement.
        if (this.dynamicAttribute != null) {
            final OntResource object = JenaUtils.getOntResource(this.ctx, this.businessObject);
            final Resource attribute = JenaUtils.getResource(this.ctx, this.dynamicAttribute);

            if (!object.hasProperty(com.er.platform.jena.vocabulary.Platform.includesDynamicAttribute, attribute)) {
                throw new PlatformRuntimeException("Object: " + object
                                                    + " does not have dynamic attribute: "
                                                    + attribute);
            }
        }
    }

    private void validateInfoValues(final BusinessDataAttributeInfo info) {
        if (info.isReadOnly()) {
            throw new PlatformRuntimeException("can not assign values "
                                               + "to a readonly attribute: " + info);
        }
        // Uses the size after nulls were filtered out, so values("a", null) counts as one value
        // and passes for a single-valued attribute.
        if (!info.isMultiValued() && values.size() > 1) {
            throw new PlatformRuntimeException("can not assign multiple values "
                                               + "to single valued attribute" + info);
        }
    }
    private void validateRange() throws PlatformException {
        BusinessDataAttribute attribute = this.businessAttribute;
        if (this.dynamicAttribute != null) {
            attribute = this.dynamicAttribute;
        }
        validateRangeType(attribute);
        validateRangeObjects(attribute);
    }
    @SuppressWarnings("unchecked")
    private void validateRangeObjects(final BusinessDataAttribute attribute) throws PlatformException {
        Collection<Object> range = this.ctx.commandFactory()
                                                                .getDataAttrRange()
                                                                .businessDataAttribute(attribute).execute();
        // An empty range places no limit; otherwise every value must be in it, so range {"A","B"}
        // with values ["A","C"] fails on "C".
        if (!range.isEmpty() && !range.containsAll(values)) {
            throw new PlatformRuntimeException("values are not contained "
                                               + "in range of attribute: " + attribute);
        }
    }

    private void validateRangeType(final BusinessDataAttribute attribute) throws PlatformException {
        Type type = ctx
                    .commandFactory()
                    .getDataAttrType()
                    .businessAttribute(attribute)
                    .execute();
        // A type that is not a plain Class, or no type at all, skips the per-value checks
        // entirely.
        if (type != null && type instanceof java.lang.Class) {
            for (final Object value : values) {
                if (!((Class<?>) type).isInstance(value)) {
                    // only a mismatching integer value is reported here
                    if (Integer.class.equals(type)) {
                        throw new PlatformException(new NumberFormatException("Attribute " + attribute.getLocalName()
                                                + " is defined as " + type),
                                                "platform.error.integer.malformed", true);
                    }
                }
                // Every value of a dynamic attribute, whether it matched the type or not, also
                // goes through EvaluationUtils.validateRangeAttributes with the resolved type.
                if (this.dynamicAttribute != null) {
                    EvaluationUtils.validateRangeAttributes(this.ctx, attribute, type, value);
                }
            }
        }
    }

    public final <V> SetDataAttrValuesBuilder values(final Collection<V> vals) {
        // Guava's filter returns a live view that hides null elements, so later changes to the
        // passed collection show through, and size and iteration count only non-null values.
        this.values = Collections2.filter(Preconditions.checkNotNull(vals, "values must not be null"),
                Predicates.notNull());
        return this;
    }

    @Override
    public final <V> SetDataAttrValuesBuilder values(final V... vals) {
        // Wraps the varargs in a list and reuses the collection overload, so nulls are dropped the
        // same way.
        return values(Arrays.asList(vals));
    }
}

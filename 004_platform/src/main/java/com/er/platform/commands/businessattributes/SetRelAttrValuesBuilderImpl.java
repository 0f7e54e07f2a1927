/*
 * Collects a business object, a relation attribute and target objects, then builds one of two
 * commands. businessAttribute sends an attribute that JenaUtils does not report as an object
 * property into dynamicAttribute, and any other attribute into businessAttribute. doBuild then
 * picks the dynamic symbolic command or the plain relation command. validate needs the object,
 * exactly one attribute and the values. It then checks, in order, that the object carries the
 * dynamic attribute, the attribute's read-only and multiplicity info together with its range, and
 * finally that the object does not refer to itself.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Arrays;
import java.util.Collection;

/**
 * Builder implementation for the set relation value command.
 * 
 */
public final class SetRelAttrValuesBuilderImpl extends AbstractCommandBuilder<Void> implements SetRelAttrValuesBuilder {

    protected BusinessObject businessObject;

    protected BusinessRelationAttribute businessAttribute;

    protected Collection<BusinessObject> values;

    /**
     * Set only for attributes that are not object properties. It selects the dynamic command in
     * doBuild.
     */
    protected BusinessRelationAttribute dynamicAttribute;

    /**
     * Creates a new builder for a SET command.
     * 
     * @param ctx
     *            The execution context.
     */
    public SetRelAttrValuesBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    /** {@inheritDoc} */
    @Override
    public final SetRelAttrValuesBuilder businessAttribute(final BusinessRelationAttribute bra) {
        // Calling this twice with attributes of different kinds leaves both fields set, and
        // validate then rejects the builder.
        if (!JenaUtils.isObjectProperty(ctx, bra)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
        } else {
            this.businessAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
        }
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public final SetRelAttrValuesBuilder businessObject(final BusinessObject bo) {
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    /** {@inheritDoc} */
    @Override
    protected Command<Void> doBuild() {
        // The dynamic path takes precedence. validate ensures that at most one of the two fields
        // is set.
        if (dynamicAttribute != null) {
            return new SetDynamicSymbolicAttributeValuesCommandImpl(this);
        }
        return new SetRelationAttributeValueCommandImpl(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (businessObject == null) {
            throw new PlatformRuntimeException("businessObject cannot be null");
        }
        // Exactly one of the two attribute fields must be set. These two checks reject both the
        // none and the both cases.
        if ((businessAttribute == null) && (dynamicAttribute == null)) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        }
        if ((businessAttribute != null) && (dynamicAttribute != null)) {
            throw new PlatformRuntimeException(
                    "businessAttribute and dynamicAttribute given. Only one of them is supported");
        }
        if (values == null) {
            throw new PlatformRuntimeException("values cannot be null");
        }
        String message;
        // Existence is checked on its own, so a missing dynamic attribute is reported before info
        // or range are queried.
        message = validateExistence();
        if (!NullUtil.isNullorEmpty(message)) {
            throw new PlatformRuntimeException(message);
        }
        // The two messages are joined. Both empty gives an empty string and passes. A read-only
        // attribute with out-of-range values reports both messages together.
        message = (validateAttributeInfo() + validateRange());
        if (!NullUtil.isNullorEmpty(message)) {
            throw new PlatformRuntimeException(message);
        }
        // Unlike the checks above, this throws IllegalArgumentException. The %s placeholders are
        // filled with the object, the attribute and the object again.
        Preconditions.checkArgument(!values.contains(businessObject),
                "adding self reference (%s %s %s) is not allowed", businessObject, businessAttribute, businessObject);

    }

    /**
     * Info is looked up for whichever attribute is set, so this check runs for both static and
     * dynamic attributes.
     */
    private String validateAttributeInfo() {
        BusinessRelationAttribute attribute = businessAttribute;
        if (dynamicAttribute != null)
            attribute = dynamicAttribute;
        try {
            // Runs the getRelAttrInfo command immediately, during validation.
            return validateInfoValues(ctx.commandFactory().getRelAttrInfo().businessAttribute(attribute).execute());
        } catch (PlatformException e) {

            // A lookup failure becomes a validation message instead of propagating the
            // PlatformException.
            return "Could not retrieve information about attribute " + attribute.toString();

        }

    }

    private String validateExistence() {
        if (dynamicAttribute != null) {
            Resource object = JenaUtils.getResource(ctx, businessObject);

            // The dynamic attribute must be linked from the object through
            // includesDynamicAttribute. Otherwise the message names both.
            if (!object.hasProperty(Platform.includesDynamicAttribute,
                    JenaUtils.getResource(ctx, dynamicAttribute))) {
                return ("Object: " + businessObject + " does not have dynamic attribute: " + dynamicAttribute);
            }

        }
        return "";
    }

    private String validateInfoValues(final BusinessRelationAttributeInfo info) {

        // Read-only is checked first, so a read-only attribute reports only that message.
        if (info.isReadOnly())
            return ("can not assign values to a readonly attribute: " + info);
        // values has no nulls, so for example two real targets on a single-valued attribute fail
        // here.
        if ((!info.isMultiValued() && (values.size() > 1)))
            return ("can not assign multiple values to single valued attribute" + info);
        return "";
    }

    /**
     * Only dynamic attributes are range-checked. Static ones always return an empty message.
     */
    private String validateRange() {
        if (dynamicAttribute != null)
            try {
                Collection<BusinessObject> range =
                        ctx.commandFactory().getRelAttrRange().businessAttribute(dynamicAttribute).execute();
                // An empty range counts as unrestricted. With range {A, B}, values {A} pass and
                // values {A, C} fail.
                if (range.isEmpty() || range.containsAll(values)) {
                    return "";
                } else {
                    return "values are not contained in range of attribute: " + dynamicAttribute;
                }
            } catch (PlatformException e) {

                return "Could not retrieve range of attribute: " + dynamicAttribute;
            }
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public final SetRelAttrValuesBuilder values(final BusinessObject... vals) {
        return values(Arrays.asList(vals));
    }

    /** {@inheritDoc} */
    @Override
    public final SetRelAttrValuesBuilder values(final Collection<BusinessObject> vals) {
        // Stores a live filtered view without nulls, so values.size() later counts only non-null
        // targets.
        this.values =
                Collections2.filter(Preconditions.checkNotNull(vals, "values must not be null"), Predicates.notNull());
        return this;
    }
}

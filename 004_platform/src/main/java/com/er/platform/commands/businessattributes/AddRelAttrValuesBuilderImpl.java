/*
 * Builds a command that adds relationship values to a business object without dropping the ones it
 * already has. The setters record the object, the attribute and a null-free view of the values.
 * validate rejects missing fields and a value equal to the object itself. doBuild then reads the
 * current values and merges them with the new ones. The result is delegated to the
 * set-relationship-values builder, so the add is carried out as a full replacement with the merged
 * set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation of Builder which adds values to a relationship attribute.
 */
public final class AddRelAttrValuesBuilderImpl extends AbstractCommandBuilder<Void>
    implements AddRelAttrValuesBuilder {

    protected BusinessObject businessObject;
    protected BusinessRelationAttribute businessAttribute;
    /**
     * Holds a live Guava filtered view of the caller's collection; it is copied into an immutable
     * set only in doBuild.
     */
    protected Collection<BusinessObject> values;

    public AddRelAttrValuesBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final AddRelAttrValuesBuilder businessAttribute(BusinessRelationAttribute bra) {
        // Setters reject null at once; validate checks again because a setter may never have been
        // called.
        this.businessAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
        return this;
    }

    @Override
    public final AddRelAttrValuesBuilder businessObject(BusinessObject bo) {
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    protected Command<Void> doBuild() throws PlatformException {
        try {
            // get existing values for this bo
            Set<BusinessObject> existingValues = ImmutableSet.copyOf(
                ctx.commandFactory()
                    .getRelAttrValues()
                    .businessObject(businessObject)
                    .businessAttribute(businessAttribute)
                    .execute());
            // set to be the union of the existing assignments and the ones this builder knows about.
            Set<BusinessObject> intendedToAdd = ImmutableSet.copyOf(this.values);
            // Example: existing {A, B} and values {B, C} give toAdd {C}, and the union below gives
            // {A, B, C}.
            ImmutableSet<BusinessObject> toAdd = ImmutableSet.copyOf(Sets.difference(intendedToAdd, existingValues));
            // Because the set command replaces all values, passing the union is what keeps
            // existing assignments such as A in place.
            Set<BusinessObject> toSet = ImmutableSet.copyOf(
                    Sets.union(existingValues, toAdd));
            // delegate
            return ctx.commandFactory().setRelAttrValues()
                .businessObject(this.businessObject)
                .businessAttribute(this.businessAttribute)
                .values(toSet)
                .build();
        } catch (PlatformException e) {
            // report the failure to the caller
            throw e;
        }
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        Objects.requireNonNull(businessObject, "businessObject cannot be null");
        Objects.requireNonNull(businessAttribute, "businessAttribute cannot be null");
        Objects.requireNonNull(values, "values cannot be null");

        // An object may not point to itself through this attribute; the check runs against the
        // filtered values, so nulls are already gone.
        Preconditions.checkArgument(!values.contains(businessObject), "adding self reference (%s %s %s) is not allowed",
            businessObject, businessAttribute, businessObject);
    }

    @Override
    public final AddRelAttrValuesBuilder values(BusinessObject... vals) {
        // Varargs are wrapped as a list and pass through the same null check and null filtering as
        // the collection overload.
        return values(Arrays.asList(vals));
    }

    @Override
    public final AddRelAttrValuesBuilder values(Collection<BusinessObject> vals) {
        // Null elements are filtered out rather than rejected, while a null collection itself is
        // rejected.
        this.values = Collections2.filter(
                Preconditions.checkNotNull(vals, "values must not be null"),
                Predicates.notNull());
        return this;
    }

}

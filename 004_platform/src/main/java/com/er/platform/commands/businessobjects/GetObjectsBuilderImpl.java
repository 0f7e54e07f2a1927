/*
 * Collects the settings of a business-object query and hands itself to
 * GetBusinessObjectsCommandImpl in doBuild, which reads the protected fields directly. Each setter
 * checks its argument, stores it and returns the builder for chaining. validate then rejects a
 * builder where both a business type and a data attribute filter are set.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;

public final class GetObjectsBuilderImpl extends AbstractCommandBuilder<Collection<BusinessObject>> implements
        GetObjectsBuilder {

    protected BusinessType businessType;
    protected BusinessDataAttribute businessDataAttribute;
    protected Collection<BusinessType> toBeFilteredBusinessTypes;
    protected Object value;
    /**
     * -1 marks limit and offset as unset. The setters never store it, since limit accepts only
     * positive values and offset only values from zero up.
     */
    protected int limit = -1;
    protected int offset = -1;
    protected Collection<Order> sort;
    /**
     * Starts as an empty mutable list so where(Condition) can add to it without a prior
     * where(Collection) call.
     */
    protected Collection<Condition> where = Lists.newArrayList();

    protected BusinessObject attributionBo = null;
    protected boolean byAssertedTypeOnly;
    protected BusinessObject sparqlView;

    public GetObjectsBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    /**
     * A null attribute throws before anything is stored, but a null value throws after the
     * attribute field has already been set.
     */
    public final GetObjectsBuilder businessDataAttributeFilter(BusinessDataAttribute ba, Object val) {
        businessDataAttribute = Preconditions.checkNotNull(ba, "businessDataAttribute must not be null");
        value = Preconditions.checkNotNull(val, "value must not be null");
        return this;
    }

    @Override
    public final GetObjectsBuilder businessType(BusinessType bt) {
        businessType = Preconditions.checkNotNull(bt, "businessType must not be null");
        return this;
    }

    /**
     * Wraps the array as a fixed-size list and delegates, so passing no types throws
     * IllegalArgumentException from the collection overload.
     */
    public final GetObjectsBuilder businessTypesFilter(BusinessType... filteredByTypes) {
        return businessTypesFilter(Arrays.asList(filteredByTypes));
    }

    public final GetObjectsBuilder businessTypesFilter(Collection<BusinessType> filteredByTypes) {
        if (NullUtil.isNullorEmpty(filteredByTypes)) {
            throw new IllegalArgumentException("toBeFilteredBusinessTypes must not be null or empty");
        }
        // The caller's collection is stored by reference, not copied.
        toBeFilteredBusinessTypes = filteredByTypes;
        return this;
    }

    @Override
    public final GetObjectsBuilder byAssertedTypesOnly() {
        byAssertedTypeOnly = true;
        return this;
    }

    @Override
    protected Command<Collection<BusinessObject>> doBuild() {
        return new GetBusinessObjectsCommandImpl(this);
    }

    /**
     * Unlike the other setters this accepts null, which clears a previously set attribution
     * object.
     */
    public final GetObjectsBuilder hasAttribution(BusinessObject attributionBo) {
        this.attributionBo = attributionBo;
        return this;
    }

    public final GetObjectsBuilder limit(int range) {
        if (range <= 0) {
            throw new IllegalArgumentException("Limit must be bigger than zero");
        }
        limit = range;
        return this;
    }

    public final GetObjectsBuilder offset(int start) {
        if (start < 0) {
            throw new IllegalArgumentException("Offset must be bigger than or equal to zero");
        }
        offset = start;
        return this;
    }

    public final GetObjectsBuilder sort(Collection<Order> sortBy) {
        sort = Preconditions.checkNotNull(sortBy, "Sort cannot be null");
        return this;
    }

    public GetObjectsBuilder using(BusinessObject sparqlView) {
        // checkArgument makes a null view throw IllegalArgumentException rather than the
        // NullPointerException that checkNotNull throws in the other setters.
        Preconditions.checkArgument(sparqlView != null, "sparql view must not be null");
        this.sparqlView = sparqlView;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Only the combination is rejected; leaving both unset passes this check.
        if (businessType != null && businessDataAttribute != null) {
            throw new PlatformRuntimeException("Either businessType or businessDataAttribute should be set");
        }
    }

    /**
     * Replaces the whole condition list with the given collection by reference. Later
     * where(Condition) calls then add into the caller's collection and fail if that collection
     * does not support add.
     */
    public final GetObjectsBuilder where(Collection<Condition> conditions) {
        if (conditions == null) {
            throw new IllegalArgumentException("Condition must not be null");
        }
        where = conditions;
        return this;
    }

    /**
     * Appends to the current list, whether that is the initial one or one set by
     * where(Collection).
     */
    public final GetObjectsBuilder where(Condition condition) {
        if (condition == null) {
            throw new IllegalArgumentException("Condition must not be null");
        }
        where.add(condition);
        return this;
    }

}

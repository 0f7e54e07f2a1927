/*
 * Declares a fluent builder for a query command that returns a collection of business objects.
 * Each method returns the builder, so type filters, attribute filters, conditions, paging and sort
 * order can be chained before the command is built.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Get objects
 */
public interface GetObjectsBuilder extends CommandBuilder<Collection<BusinessObject>> {
	/**
	 * Pairs a data attribute with an example value of any type, so one call carries both.
	 */
	public GetObjectsBuilder businessDataAttributeFilter(@Nonnull BusinessDataAttribute attribute,
			@Nonnull Object exampleValue);

	public GetObjectsBuilder businessType(@Nonnull BusinessType type);

	public GetObjectsBuilder businessTypesFilter(BusinessType... typeFilter);

	public GetObjectsBuilder businessTypesFilter(@Nonnull Collection<BusinessType> typesFilter);

	public GetObjectsBuilder byAssertedTypesOnly();

	public GetObjectsBuilder hasAttribution(@Nonnull BusinessObject bo);

	/**
	 * Limit and offset take plain ints, and this interface states no bounds for them.
	 */
	public GetObjectsBuilder limit(int limit);

	/**
	 * @return the given builder instance
	 */
	public GetObjectsBuilder offset(int offset);

	/**
	 * @return the given builder instance
	 */
	public GetObjectsBuilder sort(@Nonnull Collection<Order> sort);

	public GetObjectsBuilder using(@Nonnull BusinessObject bo);

	/**
	 * Conditions can be given as a whole collection here, or as a single condition in the overload
	 * below.
	 */
	public GetObjectsBuilder where(@Nonnull Collection<Condition> where);

	public GetObjectsBuilder where(@Nonnull Condition where);
}

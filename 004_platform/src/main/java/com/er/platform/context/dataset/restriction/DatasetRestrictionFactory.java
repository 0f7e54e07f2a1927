/*
 * Builds every restriction kind in this package through static methods. Several restriction
 * constructors have package access, so outside callers must come here. Single-type methods log
 * their arguments at trace level and wrap them unchanged. Collection overloads loop over types and
 * call the single-type method for each, and some overloads first wrap a lone argument in a set.
 * The class keeps no state beyond its logger and cannot be instantiated.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetLimitRestriction.Limit;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DatasetRestrictionFactory {

	private static Logger LOGGER = LoggerFactory.getLogger(DatasetRestrictionFactory.class);

	public static DatasetRestriction<Condition> createConditionRestriction(final BusinessType type,
			final Collection<Condition> conditions) {
		// SLF4J fills placeholders only when trace is enabled, so the arguments' toString runs
		// only then.
		LOGGER.trace("creating new dataset condition restriction with type {} and conditions {}", type, conditions);
		return new DatasetConditionRestriction(conditions, type);
	}

	public static DatasetRestriction<Condition> createConditionRestriction(final BusinessType type,
			final Condition condition) {
		// Puts the one condition into a new mutable HashSet and reuses the collection overload,
		// which also does the logging.
		return createConditionRestriction(type, Sets.newHashSet(condition));
	}

	public static DatasetRestriction<BusinessAttribute> createDataRestriction(final BusinessType type,
			final Collection<BusinessAttribute> dataRestriction) {
		LOGGER.trace("creating new dataset data restriction with type {} and data restrictions {}", type,
				dataRestriction);
		return new DatasetDataRestriction(type, dataRestriction);
	}

	public static Collection<DatasetRestriction<BusinessAttribute>> createDataRestriction(
			final Collection<BusinessType> types, final Collection<BusinessAttribute> dataRestriction) {
		// The restriction classes do not override equals, so the set keeps one restriction per
		// element of types, in iteration order. An empty types collection yields an empty set.
		final ImmutableSet.Builder<DatasetRestriction<BusinessAttribute>> restrictions = ImmutableSet.builder();
		for (final BusinessType type : types) {
			// Every restriction built here receives the same dataRestriction reference, so a later
			// change to that collection affects all of them.
			restrictions.add(createDataRestriction(type, dataRestriction));
		}
		return restrictions.build();
	}

	public static DatasetRestriction<Limit> createLimitRestriction(final BusinessType type, final int start,
			final int limit, final Collection<Order> order) {
		LOGGER.trace("creating new dataset limit restriction with type {}, start {}, limit {} and order {}", type,
				start, limit, order);
		return new DatasetLimitRestriction(type, start, limit, order);
	}

	public static DatasetRestriction<BusinessObject> createObjectExclusionRestriction(final BusinessType type,
			final Collection<BusinessObject> restrictingObjects) {
		LOGGER.trace("creating new dataset object exclucion restriction with type {} and restricting objects {}", type,
				restrictingObjects);
		// The objects are passed through unchanged; whether they include or exclude depends on how
		// callers read this class.
		return new DatasetObjectExclusionRestriction(type, restrictingObjects);
	}

	public static DatasetRestriction<BusinessObject> createObjectRestriction(final BusinessType type) {
		LOGGER.trace("creating new dataset object restriction with type {}", type);
		// The restriction carries only the type and an empty object set.
		return new DatasetObjectRestriction(type);
	}

	public static DatasetRestriction<BusinessObject> createObjectRestriction(final BusinessType type,
			final Collection<BusinessObject> restrictingObjects) {
		LOGGER.trace("creating new dataset object restriction with type {} and restricting objects {}", type,
				restrictingObjects);
		return new DatasetObjectRestriction(type, restrictingObjects);
	}

	public static Collection<DatasetRestriction<BusinessObject>> createObjectRestriction(
			final Collection<BusinessType> types) {
		// Yields one type-only restriction per type, each with its own empty object set.
		final ImmutableSet.Builder<DatasetRestriction<BusinessObject>> restrictions = ImmutableSet.builder();
		for (final BusinessType type : types) {
			restrictions.add(createObjectRestriction(type));
		}
		return restrictions.build();
	}

	public static Collection<DatasetRestriction<BusinessObject>> createObjectRestriction(
			final Map<BusinessType, Collection<BusinessObject>> restrictionMap) {
		final ImmutableSet.Builder<DatasetRestriction<BusinessObject>> restrictions = ImmutableSet.builder();
		// Each map entry becomes one restriction in the map's iteration order, and the builder
		// preserves that order. The collection values are handed over without copying.
		for (final Entry<BusinessType, Collection<BusinessObject>> entry : restrictionMap.entrySet()) {
			restrictions.add(createObjectRestriction(entry.getKey(), entry.getValue()));
		}
		return restrictions.build();
	}

	public static DatasetRestriction<Entry<BusinessRelationAttribute, List<BusinessAttribute>>> createRelationRestriction(
			final BusinessType type,
			final Map<BusinessRelationAttribute, List<BusinessAttribute>> dataRestriction) {
		LOGGER.trace("creating new dataset relation restriction with type {} and data restriction {}", type,
				dataRestriction);
		return new DatasetRelationRestriction(type, dataRestriction);
	}

	public static DatasetRestriction<BusinessType> createTypeRestriction(final BusinessType type) {
		// The empty immutable set means the restriction names only the type itself.
		return createTypeRestriction(type, ImmutableSet.of());
	}

	public static DatasetRestriction<BusinessType> createTypeRestriction(final BusinessType type,
			final Collection<BusinessType> restrictingTypes) {
		LOGGER.trace("creating new dataset type restriction with type {} and restricting types {}", type,
				restrictingTypes);
		return new DatasetTypeRestriction(type, restrictingTypes);
	}

	public static DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>> createValueRestriction(
			final BusinessType type,
			final Collection<Pair<BusinessDataAttribute, Collection<String>>> restrictingValues) {
		LOGGER.trace("creating new dataset value restriction with type {} and restricting values {}", type,
				restrictingValues);
		return new DatasetValueRestriction(type, restrictingValues);
	}

	@SafeVarargs
	public static DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>> createValueRestriction(
			final BusinessType type, final Pair<BusinessDataAttribute, Collection<String>>... restrictingValues) {
		// Sets.newHashSet copies the varargs into a HashSet, so equal pairs collapse: the same
		// attribute and values passed twice give one element. No arguments give an empty set.
		return createValueRestriction(type, Sets.newHashSet(restrictingValues));
	}

	public static Collection<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>> createValueRestriction(
			final Collection<BusinessType> types, final Pair<BusinessDataAttribute, Collection<String>> valueRestriction) {
		final ImmutableSet.Builder<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>> restrictions = ImmutableSet
				.builder();
		for (final BusinessType type : types) {
			// Resolves to the varargs overload with a single pair. Each type therefore gets its
			// own new set, but all of them share that one pair object.
			restrictions.add(createValueRestriction(type, valueRestriction));
		}
		return restrictions.build();
	}

	public static DatasetRestriction<String> createViewRestriction(final BusinessType type,
			final Collection<String> views) {
		LOGGER.trace("creating new dataset view restriction with type {} and views {}", type, views);
		// The views collection is kept as given, and an empty one is accepted.
		return new DatasetViewRestriction(type, views);
	}

	/**
	 * Blocks instantiation; every member is static.
	 */
	private DatasetRestrictionFactory() {
	}
}

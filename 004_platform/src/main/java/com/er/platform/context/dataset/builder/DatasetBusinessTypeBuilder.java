/*
 * Assembles one business-type dataset per main object restriction, each given a
 * BaseSQLGeneratorInputImpl that holds only the restrictions aimed at that restriction's type. The
 * fluent methods fill per-kind restriction collections. When none were supplied, build first adds
 * default data, relation, enrichment and type restrictions, then filters each collection by the
 * main type and passes the result to DatasetBusinessType. These defaults go into the builder's own
 * collections, so a second build finds them and does not add them again.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.Dataset;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.BaseSQLGeneratorInputImpl;
import com.er.platform.context.dataset.DatasetBusinessType;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.restriction.DatasetLimitRestriction;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public class DatasetBusinessTypeBuilder extends AbstractDatasetBuilder {

	/**
	 * Main restrictions from the constructor; each yields one dataset, and its restricted type
	 * decides which entries of the other collections apply.
	 */
	private final Collection<DatasetRestriction<BusinessObject>> objectRestrictions;
	private final Collection<DatasetRestriction<BusinessObject>> objectExclusionRestrictions;
	private final Collection<DatasetRestriction<BusinessAttribute>> dataRestrictions;
	private final Collection<DatasetRestriction<BusinessType>> typeRestrictions;
	private final Collection<DatasetRestriction<org.apache.commons.lang3.tuple.Pair<BusinessDataAttribute, Collection<String>>>> valueRestrictions;
	private final Collection<DatasetRestriction<Condition>> conditionRestrictions;
	private final Collection<DatasetRestriction<String>> enrichmentViews;
	private final Collection<DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>>> relationRestrictions;
	private final Collection<DatasetRestriction<DatasetLimitRestriction.Limit>> limitRestrictions;

	private final SQLGeneratorFactory generatorFactory;

	/**
	 * Hides the inherited flag of the same name; the notRefreshable override and build both use
	 * this field, so the two stay consistent.
	 */
	boolean refreshable = true;

	public DatasetBusinessTypeBuilder(SQLGeneratorFactory generatorFactory,
			final Collection<DatasetRestriction<BusinessObject>> objectRestrictions) {
		this.generatorFactory = generatorFactory;
		this.objectRestrictions = objectRestrictions;

		this.objectExclusionRestrictions = Sets.<DatasetRestriction<BusinessObject>>newHashSet();
		this.typeRestrictions = Sets.<DatasetRestriction<BusinessType>>newHashSet();
		this.dataRestrictions = Sets.<DatasetRestriction<BusinessAttribute>>newHashSet();
		this.valueRestrictions = Sets.<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>>newHashSet();
		this.conditionRestrictions = Sets.<DatasetRestriction<Condition>>newHashSet();
		this.enrichmentViews = Sets.<DatasetRestriction<String>>newHashSet();
		this.relationRestrictions = Sets.<DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>>>newHashSet();
		this.limitRestrictions = Sets.<DatasetRestriction<DatasetLimitRestriction.Limit>>newHashSet();
	}

	/**
	 * Always merges the resolver's platform attributes with the given ones, so a call with no
	 * attributes still restricts the type to the platform attributes. Any data restriction also
	 * suppresses the default relation and enrichment-view restrictions, because build adds all
	 * three defaults in one branch that runs only while this collection is empty.
	 */
	public DatasetBusinessTypeBuilder attributes(final BusinessType type, final DatasetResolver resolver,
			final BusinessAttribute... attributes) {
		this.dataRestrictions.add(DatasetRestrictionFactory.createDataRestriction(type,
				Sets.union(resolver.getPlatformAttributes(), new HashSet<BusinessAttribute>(Arrays.asList(attributes)))));
		return this;
	}

	/**
	 * Unlike the single-type variant, no platform attributes are merged in, and every restriction
	 * the factory returns is added.
	 */
	public DatasetBusinessTypeBuilder attributes(final Collection<BusinessType> types, final DatasetResolver resolver,
			final BusinessAttribute... attributes) {
		this.dataRestrictions.addAll(DatasetRestrictionFactory.createDataRestriction(types, Arrays.asList(attributes)));
		return this;
	}

	@Override
	public Set<Dataset> build(final DatasetResolver resolver) {

		// Runs only when no data restriction was supplied. Each main type then gets the full set
		// of its relationship attributes, attributes and enriched views from the resolver. For
		// example, two main types yield two restrictions of each kind.
		if (this.dataRestrictions.isEmpty()) {
			for (final DatasetRestriction<BusinessObject> mainRestriction : this.objectRestrictions) {
				// add restrictions to each relevant view-type: relations, attributes and enriched views
				this.relationRestrictions.add(DatasetRestrictionFactory.createRelationRestriction(
						mainRestriction.getRestrictedType(), resolver.getRelationshipAttributes(mainRestriction.getRestrictedType())));
				this.dataRestrictions.add(DatasetRestrictionFactory.createDataRestriction(mainRestriction.getRestrictedType(),
						resolver.getAttributes(mainRestriction.getRestrictedType())));
				this.enrichmentViews.add(DatasetRestrictionFactory.createViewRestriction(mainRestriction.getRestrictedType(),
						resolver.getEnrichedViews(mainRestriction.getRestrictedType())));
			}
		}

		// A plain type restriction is the default only when intersectWith was never called.
		if (this.typeRestrictions.isEmpty()) {
			for (final DatasetRestriction<BusinessObject> mainRestriction : this.objectRestrictions) {
				// default to a plain type restriction for each main type
				this.typeRestrictions.add(DatasetRestrictionFactory.createTypeRestriction(mainRestriction.getRestrictedType()));
			}
		}

		final ImmutableSet.Builder<Dataset> datasets = ImmutableSet.builder();

		// build the main dataset
		for (final DatasetRestriction<BusinessObject> mainRestriction : this.objectRestrictions) {
			final BusinessType typeForCurrentDataset = mainRestriction.getRestrictedType();
			BaseSQLGeneratorInputImpl restrictions = new BaseSQLGeneratorInputImpl();
			// getOnlyElement requires exactly one type restriction per main type: zero throws
			// NoSuchElementException, and several throw IllegalArgumentException. Calling
			// intersectWith twice with different filters leaves two restrictions unless they
			// compare equal. The raw cast drops the generic type for the setter.
			restrictions.mainRestriction(mainRestriction).objectExclusionRestrictions(this.objectExclusionRestrictions)
					.typeRestriction((DatasetRestriction) Iterables
							.getOnlyElement(this.getForType(mainRestriction.getRestrictedType(), this.typeRestrictions)))
					.datasetValueRestrictions(this.getForType(typeForCurrentDataset, this.valueRestrictions))
					.dataRestrictions(this.getForType(typeForCurrentDataset, this.dataRestrictions))
					.conditionRestrictions(this.getForType(typeForCurrentDataset, this.conditionRestrictions))
					.relationRestrictions(this.getForType(typeForCurrentDataset, this.relationRestrictions))
					.enrichmentViews(this.getForType(typeForCurrentDataset, this.enrichmentViews))
					.limitRestrictions(this.getForType(typeForCurrentDataset, this.limitRestrictions));

			datasets.add(new DatasetBusinessType(generatorFactory, resolver, restrictions, this.closable, this.refreshable,
					mainRestriction.getRestrictions(), mainRestriction.getRestrictedType()));
		}
		return datasets.build();
	}

	/**
	 * Exclusions are passed to every dataset without filtering by type, so an exclusion registered
	 * for one type reaches the datasets of all main types.
	 */
	public DatasetBusinessTypeBuilder excludeObjects(final BusinessType type, final Collection<BusinessObject> excludedObjects) {
		this.objectExclusionRestrictions.add(DatasetRestrictionFactory.createObjectExclusionRestriction(type, excludedObjects));
		return this;
	}

	/**
	 * A null or empty condition collection is ignored.
	 */
	public DatasetBusinessTypeBuilder filterByCondition(final BusinessType type, final Collection<Condition> conditions) {
		if (conditions != null && !conditions.isEmpty()) {
			this.conditionRestrictions.add(DatasetRestrictionFactory.createConditionRestriction(type, conditions));
		}
		return this;
	}

	public DatasetBusinessTypeBuilder filterByValue(final BusinessType type,
			final Pair<BusinessDataAttribute, Collection<String>> valueRestriction) {
		this.valueRestrictions.add(DatasetRestrictionFactory.createValueRestriction(type, valueRestriction));
		return this;
	}

	public DatasetBusinessTypeBuilder filterByValue(final Collection<BusinessType> types,
			final Pair<BusinessDataAttribute, Collection<String>> valueRestriction) {
		this.valueRestrictions.addAll(DatasetRestrictionFactory.createValueRestriction(types, valueRestriction));
		return this;
	}

	/**
	 * Linear scan that keeps restrictions whose restricted type equals the given one. It returns a
	 * new set, empty when nothing matches, so later changes to that set do not touch the builder's
	 * collections.
	 */
	private <T> Collection<DatasetRestriction<T>> getForType(final BusinessType type,
			final Collection<DatasetRestriction<T>> restrictions) {
		final Collection<DatasetRestriction<T>> restrictionsForType = Sets.newHashSet();
		for (final DatasetRestriction<T> restriction : restrictions) {
			if (type.equals(restriction.getRestrictedType())) {
				restrictionsForType.add(restriction);
			}
		}
		return restrictionsForType;
	}

	/**
	 * Adds a type restriction narrowed by the given types for every main restriction. A null array
	 * is ignored, but an empty array still adds restrictions. Once anything is here, build skips
	 * its plain default type restrictions.
	 */
	public DatasetBusinessTypeBuilder intersectWith(final BusinessType... filter) {
		if (filter != null) {
			for (final DatasetRestriction<BusinessObject> objectRestriction : this.objectRestrictions) {
				this.typeRestrictions.add(DatasetRestrictionFactory.createTypeRestriction(objectRestriction.getRestrictedType(),
						Arrays.asList(filter)));
			}
		}
		return this;
	}

	/**
	 * The limit is recorded only when an order is given; with a null or empty order, start and
	 * limit are dropped.
	 */
	public DatasetBusinessTypeBuilder limit(final BusinessType type, final int start, final int limit,
			final Collection<Order> order) {
		if (order != null && !order.isEmpty()) {
			this.limitRestrictions.add(DatasetRestrictionFactory.createLimitRestriction(type, start, limit, order));
		}
		return this;
	}

	/**
	 * Sets this class's own refreshable field, the one build reads, and narrows the return type
	 * for chaining.
	 */
	@Override
	public DatasetBusinessTypeBuilder notRefreshable() {
		this.refreshable = false;
		return this;
	}

}

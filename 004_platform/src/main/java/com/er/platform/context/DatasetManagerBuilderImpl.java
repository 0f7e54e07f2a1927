/*
 * Builds DatasetManager instances in two phases. A start method on the outer builder fixes a
 * target and an initial set of datasets. The returned additions builder is an inner class that
 * reads and writes the same fields; it appends more datasets and flags before build() creates the
 * manager. Each dataset chain starts from initialBuilder() and is resolved through the shared
 * resolver. A business type with an entry in transientDomains loads its mapped types intersected
 * with the requested type instead of itself. build() clears the gathered datasets, the target and
 * most flags, so one builder instance serves successive managers.
 */
package com.er.platform.context;

import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.context.dataset.DatasetEmpty;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.builder.InitialDatasetBuilder;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Class designed to build a DatasetManager.
 */
public class DatasetManagerBuilderImpl implements DatasetManagerBuilder {
	/**
	 * Inner class to build upon.
	 */
	public class DatasetAdditionsBuilderImpl implements DatasetManagerAdditionsBuilder {
		/**
		 * Folds the varargs into one Guava ImmutableList, so a null type throws
		 * NullPointerException before any dataset is built.
		 */
		public DatasetManagerAdditionsBuilder addAttribution(BusinessType firstType, BusinessType... moreTypes) {
			return addAttribution(
					ImmutableList.<BusinessType>builder().add(firstType).addAll(Arrays.asList(moreTypes)).build());
		}

		@Override
		public DatasetManagerAdditionsBuilder addAttribution(Collection<BusinessType> types) {
			// With several types the target name uses the collection's hash code, so a list
			// holding the same types in another order can give a different target; with one type
			// it uses that type's local name. An empty collection makes Iterables.getOnlyElement
			// throw NoSuchElementException. Either name is kept only if no target was fixed
			// earlier.
			if (types.size() > 1) {
				target("attribution-" + types.hashCode());
			} else {
				target("attribution-" + Iterables.getOnlyElement(types).getLocalName());
			}
			// Unlike most additions, this load does not check hasDatabase.
			datasets.addAll(initialBuilder().loadAttributionData().forTypes(types).build(resolver));

			return this;
		}

		@Override
		public DatasetManagerAdditionsBuilder addBO(@Nonnull BusinessObject... bos) {
			// Delegates to the Iterable overload, so deleteBO and mainBO, which pass a single
			// object here, end up with identical datasets.
			addBO(Arrays.asList(bos));
			return this;
		}

		/**
		 * Loads the object through its business type with the chosen attributes, rather than
		 * through the object-loading chain the other addBO overloads use.
		 */
		public DatasetManagerAdditionsBuilder addBO(@Nonnull BusinessType type, BusinessObject bo,
				BusinessAttribute... attributes) {
			target(type);
			if (hasDatabase) {
				datasets.addAll(
						initialBuilder().include(bo).loadBT().attributes(type, resolver, attributes).build(resolver));
			}

			return this;
		}

		public DatasetManagerAdditionsBuilder addBO(Iterable<BusinessObject> bos) {
			if (hasDatabase) {
				// Each object gets its own chain marked initial and active, unlike loadAdditional,
				// which puts every object into one runtime-addition chain.
				for (BusinessObject bo : bos) {
					datasets.addAll(initialBuilder().include(bo).loadBO().setInitial().setActiveObject().build(resolver));
				}
			}

			return this;
		}

		public DatasetManagerAdditionsBuilder addBT(@Nonnull BusinessType type, BusinessAttribute... attributes) {
			target(type);
			if (hasDatabase) {
				// A type listed in transientDomains is loaded through its mapped types,
				// intersected with the requested one, and the attributes are resolved against
				// those mapped types.
				if (transientDomains.containsKey(type)) {
					datasets.addAll(
							initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type).attributes(transientDomains.get(type), resolver, attributes).build(resolver));
				} else {
					datasets.addAll(initialBuilder().loadBT().type(type).attributes(type, resolver, attributes).build(resolver));
				}
			}
			return this;
		}

		public DatasetManagerAdditionsBuilder addBT(@Nonnull Collection<BusinessType> types) {
			// The target is set once for the whole collection, from its hash code, before any type
			// is loaded; it is kept only if no target was fixed earlier.
			target("MultiBTLight-" + types.hashCode());
			if (hasDatabase) {
				for(BusinessType type : types) {
					if (transientDomains.containsKey(type)) {
						datasets.addAll(
								initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type).attributes(transientDomains.get(type), resolver).build(resolver));
					} else {
						datasets.addAll(initialBuilder().loadBT().type(type).attributes(type, resolver).build(resolver));
					}
				}
			}
			return this;
		}

		@Override
		public DatasetManagerAdditionsBuilder addBTConditional(@Nonnull BusinessType type,
												   Collection<Condition> conditions, BusinessAttribute... attributes) {
			target(type);
			if (hasDatabase) {
				if (attributes.length == 0) {
					// The transientDomains split works as in addBT; the conditions are applied
					// against the requested type even when the mapped types are loaded.
					if (transientDomains.containsKey(type)) {
						datasets.addAll(initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type)
								.attributes(transientDomains.get(type), resolver, attributes).filterByCondition(type, conditions).build(resolver));
					} else {
						datasets.addAll(initialBuilder().loadBT().type(type).attributes(type, resolver, attributes)
								.filterByCondition(type, conditions).build(resolver));
					}
				} else {
					if (transientDomains.containsKey(type)) {
						datasets.addAll(initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type)
								.attributes(transientDomains.get(type), resolver, attributes)
								.filterByCondition(type, conditions).build(resolver));
					} else {
						datasets.addAll(initialBuilder().loadBT().type(type).attributes(type, resolver, attributes)
								.filterByCondition(type, conditions).build(resolver));
					}
				}
			}
			return this;
		}

		public DatasetManagerAdditionsBuilder addBTFiltered(@Nonnull BusinessType businessType,
															@Nonnull BusinessDataAttribute bda,
															@Nonnull Collection<String> value) {
			target(businessType);
			if (hasDatabase) {
				// The value filter is applied against the mapped types when the type has a
				// transient domain, otherwise against the type itself.
				if (transientDomains.containsKey(businessType)) {
					datasets.addAll(initialBuilder().loadBT().type(transientDomains.get(businessType)).intersectWith(businessType)
							.filterByValue(transientDomains.get(businessType), Pair.of(bda, value)).build(resolver));
				} else {
					datasets.addAll(initialBuilder().loadBT().type(businessType).filterByValue(businessType, Pair.of(bda, value)).build(resolver));
				}
			}
			return this;
		}

		public DatasetManagerAdditionsBuilder addBTFiltered(@Nonnull BusinessType businessType,
															@Nonnull BusinessDataAttribute bda,
															@Nonnull String value) {
			target(businessType);
			// Wraps the single value in a list and reuses the collection overload; the repeated
			// target call there passes the same type and changes nothing.
			addBTFiltered(businessType, bda, Lists.newArrayList(value));
			return this;
		}

		public DatasetManagerAdditionsBuilder addBTFiltered(@Nonnull BusinessType businessType,
															@Nonnull BusinessDataAttribute bda,
															@Nonnull String value,
															BusinessAttribute... attributes) {
			target(businessType);
			if (hasDatabase) {
				if (transientDomains.containsKey(businessType)) {
					// Here the value filter uses the mapped types but the attributes are resolved
					// against the requested type itself.
					datasets.addAll(initialBuilder().loadBT().type(transientDomains.get(businessType)).intersectWith(businessType)
							.filterByValue(transientDomains.get(businessType), Pair.of(bda, Lists.newArrayList(value)))
							.attributes(businessType, resolver, attributes).build(resolver));
				} else {
					datasets.addAll(initialBuilder().loadBT().type(businessType)
							.filterByValue(businessType, Pair.of(bda, Lists.newArrayList(value)))
							.attributes(businessType, resolver, attributes).build(resolver));
				}
			}
			return this;
		}

		@Override
		public DatasetManagerAdditionsBuilder attribution() {
			// Only sets the flag; build passes it to the manager and then clears it.
			attribution = true;
			return this;
		}

		@Override
		public DatasetManager build() {
			// straightWrite sets this target, so such a manager has extension disallowed on every
			// business-object dataset gathered by build time, including ones added after
			// straightWrite. This holds only if no earlier call had fixed a different target.
			if (target != null && target.equals("straight-through-writes")) {
				noExtension();
			}
			// The cache argument is the negation of noApplicationCache, so it is true unless
			// readLight, schemaOnly, an attribution path or noApplicationCache ran since the last
			// build.
			DatasetManager manager = new DatasetManagerImpl(datasets, target, !noApplicationCache, attribution);

			// Reset to default.
			datasets = new HashSet<>();
			// isRuntimeAddition and noBO are not part of this reset and keep their values across
			// builds.
			target = null;
			hasTargetBO = false;
			noApplicationCache = false;
			attribution = false;
			return manager;
		}

		@Override
		public DatasetManagerAdditionsBuilder noApplicationCache() {
			noApplicationCache = true;
			return this;
		}

		public DatasetManagerAdditionsBuilder noExtension() {
			// Disallows extension on every business-object dataset gathered so far; datasets added
			// later are not affected.
			for (Dataset dataset : datasets) {
				if (dataset instanceof DatasetBusinessObject) {
					((DatasetBusinessObject) dataset).disallowExtension();
				}
			}
			return this;
		}

		public DatasetManagerAdditionsBuilder noExtension(BusinessObject... bo) {
			for (BusinessObject boEl : bo) {
				// Compares each given object against every dataset, so the cost grows with both
				// counts, and every matching dataset is changed.
				for (Dataset dataset : datasets) {
					if (dataset instanceof DatasetBusinessObject
							&& ((DatasetBusinessObject) dataset).getBusinessObject().equals(boEl)) {
						((DatasetBusinessObject) dataset).disallowExtension();
					}
				}
			}
			return this;
		}

		@Override
		public DatasetManagerAdditionsBuilder noExtension(Collection<BusinessObject> bo) {
			for (BusinessObject boEl : bo) {
				// Each element goes through the varargs overload one at a time.
				noExtension(boEl);
			}
			return this;
		}
	}

	/**
	 * The generated datasets.
	 */
	private Set<Dataset> datasets;
	/**
	 * The SQL generator factory.
	 */
	private final SQLGeneratorFactory generatorFactory;
	/**
	 * The passed Dataset resolver.
	 */
	private final DatasetResolver resolver;
	/**
	 * Whether a database is available.
	 */
	private final boolean hasDatabase;
	/**
	 * The map of business types intersections.
	 */
	private final Map<BusinessType, Collection<BusinessType>> transientDomains;

	/**
	 * The target for this DatasetManager.
	 */
	@Deprecated
	private String target;
	/**
	 * Whether there is a target business object for this DatasetManager.
	 */
	private boolean hasTargetBO;
	/**
	 * Set by readLight, schemaOnly and the attribution paths, and cleared by build.
	 */
	boolean noApplicationCache = false;
	/**
	 * Set by the attribution paths and cleared by build.
	 */
	boolean attribution = false;
	/**
	 * Set by loadAdditional and staticSchemaInit; build leaves it as is.
	 */
	boolean isRuntimeAddition = false;
	boolean noBO = false;

	/**
	 * One additions builder is reused for every manager; it reads and writes this builder's
	 * fields, so its state is the outer state.
	 */
	DatasetManagerAdditionsBuilder additionsBuilder = new DatasetAdditionsBuilderImpl();

	/**
	 * Public constructor.
	 *
	 * @param generatorFactory
	 *            The database's SQL generator to use.
	 * @param resolver
	 *            The Dataset resolver to use.
	 * @param hasDatabase
	 *            Whether a database is available.
	 * @param transientDomains
	 * 			  The map of business types intersections
	 */
	public DatasetManagerBuilderImpl(SQLGeneratorFactory generatorFactory, DatasetResolver resolver,
			boolean hasDatabase, Map<BusinessType, Collection<BusinessType>> transientDomains) {
		this.generatorFactory = generatorFactory;
		this.resolver = resolver;
		this.hasDatabase = hasDatabase;
		this.transientDomains = transientDomains;
		// Starts mutable so the add methods can append; cacheOnly, schemaOnly and readBOs later
		// swap in an immutable set.
		this.datasets = new HashSet<>();
		this.target = null;
	}

    @Override
	public DatasetManagerAdditionsBuilder attribution() {
		target("attribution");
		// Turns off the application cache and marks the manager as attribution through the shared
		// additions builder.
		additionsBuilder.noApplicationCache();
		
		additionsBuilder.attribution();
		// Replaces rather than extends the datasets, so anything gathered since the last build is
		// dropped and only the empty dataset remains.
		datasets = new HashSet<>();
		datasets.add(DatasetEmpty.INSTANCE);
		return additionsBuilder;
	}

	public DatasetManager attribution(BusinessType type) {
		return attribution(Lists.newArrayList(type));
	}

	/**
	 * Unlike attribution(), this keeps datasets gathered earlier and adds the loaded attribution
	 * data to them, then builds at once.
	 */
	public DatasetManager attribution(Collection<BusinessType> types) {
		// noApplicationCache is reset on this builder by this build.
		return additionsBuilder.addAttribution(types).noApplicationCache().build();
	}

	/**
	 * The cache flag is not set here, so the manager keeps the application cache unless readLight
	 * ran before.
	 */
	public DatasetManager cacheOnly() {
		target("cacheOnly");
		// Replaces the datasets with an immutable set holding only the empty dataset, dropping
		// anything added before.
		datasets = ImmutableSet.of(DatasetEmpty.INSTANCE);
		return additionsBuilder.build();
	}

	/**
	 * Add a dataset for deleting a business object.
	 *
	 * @param bo
	 *            The business object.
	 * @return The additions builder.
	 */
	public DatasetManagerAdditionsBuilder deleteBO(@Nonnull BusinessObject bo) {

		// The target is the object's URI, and hasTargetBO is set only if that URI becomes or
		// already is the target.
		target(bo);

		return additionsBuilder.addBO(bo);
	}

	/**
	 * Returns the initial builder.
	 *
	 * @return A new initial dataset builder.
	 */
	private InitialDatasetBuilder initialBuilder() {
		// Each add and read method starts its dataset chain from this call.
		return AbstractDataset.builder(generatorFactory);
	}

	/**
	 * Add datasets for loading a collection of business objects as runtime additions.
	 *
	 * @param bos The collection of business objects.
	 * @return The additions builder.
	 */
	public DatasetManagerAdditionsBuilder loadAdditional(@Nonnull Collection<BusinessObject> bos) {
		// Sets no target, so the manager keeps whatever target an earlier call fixed, or none.
		isRuntimeAddition = true;
		if (hasDatabase) {
			// All objects go into one chain marked as runtime additions and active.
			datasets.addAll(
					initialBuilder().include(bos).loadBO().setRuntimeAddtion().setActiveObject().build(resolver));
		}

		// Disallows extension on every gathered business-object dataset whose object is one of
		// these, including datasets added before this call.
		return additionsBuilder.noExtension(bos);
	}

	/**
	 * Add a dataset for reading a business object.
	 *
	 * @param bo The business object.
	 * @return The additions builder.
	 */
	public DatasetManagerAdditionsBuilder mainBO(@Nonnull BusinessObject bo) {

		target(bo);
		return additionsBuilder.addBO(bo);
	}

	/**
	 * Replace the datasets with ones for reading multiple business objects.
	 *
	 * @param objects The business objects.
	 * @return The additions builder.
	 */
	public DatasetManagerAdditionsBuilder readBOs(Collection<BusinessObject> objects) {
		// The result is an immutable copy that replaces any datasets gathered so far; this method
		// neither checks hasDatabase nor sets a target.
		datasets = ImmutableSet.copyOf(initialBuilder().include(objects).loadBO().build(resolver));

		return additionsBuilder;
	}

	public DatasetManagerAdditionsBuilder readBT(@Nonnull BusinessType type, Collection<Condition> conditions) {
		target(type);
		if (hasDatabase) {
			// A type with a transientDomains entry loads its mapped types intersected with it,
			// while the conditions apply to the requested type.
			if (transientDomains.containsKey(type)) {
				datasets.addAll(
						initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type).filterByCondition(type, conditions).build(resolver));
			} else {
				datasets.addAll(initialBuilder().loadBT().type(type).filterByCondition(type, conditions).build(resolver));
			}
		}

		return additionsBuilder;
	}

	public DatasetManagerAdditionsBuilder readBT(@Nonnull BusinessType type, Condition... conditions) {
		target(type);
		// The delegate calls target again with the same type, which changes nothing.
		return readBT(type, Arrays.asList(conditions));
	}

	public DatasetManagerAdditionsBuilder readBT(@Nonnull BusinessType type, int start, int limit, Collection<Order> order) {
		target(type);
		if (hasDatabase) {
			if (transientDomains.containsKey(type)) {
				// start, limit and order are handed to the chain unchanged to page and sort the
				// result.
				datasets.addAll(
						initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type).limit(type, start, limit, order).build(resolver));
			} else {
				datasets.addAll(initialBuilder().loadBT().type(type).limit(type, start, limit, order).build(resolver));
			}
		}

		return additionsBuilder;
	}

	public DatasetManagerAdditionsBuilder readBT(@Nonnull BusinessType type, int start, int limit, Collection<Order> order, Collection<Condition> conditions) {
		target(type);
		if (hasDatabase) {
			// Conditions are added before the limit in both branches.
			if (transientDomains.containsKey(type)) {
				datasets.addAll(
						initialBuilder().loadBT().type(transientDomains.get(type)).intersectWith(type)
								.filterByCondition(type, conditions).limit(type, start, limit, order).build(resolver));
			} else {
				datasets.addAll(
						initialBuilder().loadBT().type(type).filterByCondition(type, conditions)
								.limit(type, start, limit, order).build(resolver));
			}
		}

		return additionsBuilder;
	}

	public DatasetManagerAdditionsBuilder readBT(@Nonnull BusinessType type, int start, int limit, Order... order) {
		return readBT(type, start, limit, Arrays.asList(order));
	}

	@Override
	public DatasetManagerAdditionsBuilder readLight() {
		// Only disables the application cache; no target or dataset is added.
		additionsBuilder.noApplicationCache();
		return additionsBuilder;
	}

	/**
	 * If an earlier call already fixed a target, that target is kept instead of schemaOnly.
	 */
	public DatasetManager schemaOnly() {
		target("schemaOnly");
		additionsBuilder.noApplicationCache();
		// Force 'uninitialised' datasets.
		datasets = ImmutableSet.of(DatasetEmpty.INSTANCE);
		// build then clears noApplicationCache and the target, and puts a new mutable set back
		// into datasets.
		return additionsBuilder.build();
	}
	
	public DatasetManager staticSchemaInit() {
		// isRuntimeAddition stays set after this build, since build does not reset it.
		isRuntimeAddition = true;
		// schemaOnly builds once and resets state; the manager it builds is the one returned.
		return schemaOnly();
	}

	public DatasetManagerAdditionsBuilder straightWrite() {
		// Has effect only through build, which checks for this exact target; if another target is
		// already fixed, build does not disallow extension.
		target("straight-through-writes");
		return additionsBuilder;
	}
	

	/**
	 * Set the target of this dataset as a business object.
	 *
	 * @param bo
	 *            The business object.
	 */
	private void target(BusinessObject bo) {
		// hasTargetBO records that the target is this object's URI; a later object with a
		// different URI leaves it unchanged.
		boolean isSetAsTarget = target(bo.getUriAsString());
		if (isSetAsTarget) {
			hasTargetBO = true;
		}
	}

	/**
	 * Set the target of this dataset as a business type.
	 *
	 * @param bt
	 *            The business type.
	 */
	private void target(BusinessType bt) {
		// Uses the type's URI; unlike the object overload, it never sets hasTargetBO.
		target(bt.getUriAsString());
	}

	/**
	 * Set the target of this dataset.
	 * <p>
	 * Only the first time this is set. It cannot be overridden.
	 *
	 * @param target
	 *            The new target.
	 * @return True if this has been set as the target.
	 */
	private boolean target(String target) {
		// After target("a"), target("b") leaves "a" and returns false, while target("a") again
		// returns true. A null argument while no target is set stores null and returns true.
		if (this.target == null) {
			this.target = target;
		}
		return Objects.equals(target, this.target);
	}

	public DatasetManagerAdditionsBuilder withContext(String contextId) {
		// The context id is treated like a business-object target, so hasTargetBO is set when the
		// id becomes or already is the target.
		boolean isSetAsTarget = target(contextId);
		if (isSetAsTarget) {
			hasTargetBO = true;
		}

		return additionsBuilder;
	}
}

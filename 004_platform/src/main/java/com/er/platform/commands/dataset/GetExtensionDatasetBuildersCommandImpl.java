/*
 * Turns each relation key of the extension map into one dataset builder. For each key, run expands
 * the key into filtered sub-relations and inverse sub-relations, tags each one as inverse or not,
 * and keeps, per object, only the relations that fit the object's types. It then runs
 * GetExtensionObjectRestrictionCommand on the graph with the resulting forward and inverse maps.
 * The returned restrictions go into a new dataset builder whose load type is chosen from the key
 * through RELATIONS and withLists.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.BuildableDatasetBuilder;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.Utils;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.builder.FilledDatasetBuilder;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetExtensionDatasetBuildersCommandImpl extends AbstractExtensionCommand<BuildableDatasetBuilder> {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger(GetExtensionDatasetBuildersCommandImpl.class);
	private static enum Relation {
		CONTAINS, LINKS, IS_PRODUCT, CONTAINED_BY, HAS
	}

	/**
	 * Only these five keys have a load type. setLoadType switches on this lookup, and a key
	 * outside the map gives null, which makes the switch throw NullPointerException.
	 */
	private static final Map<BusinessRelationAttribute, Relation> RELATIONS = 
		ImmutableMap.<BusinessRelationAttribute, Relation>builder().
			put(Platform.contains, Relation.CONTAINS).
			put(Platform.links, Relation.LINKS).
			put(Application.isProduct, Relation.IS_PRODUCT).
			put(Platform.containedBy, Relation.CONTAINED_BY).
			put(Platform.has, Relation.HAS).
			build();
	private final boolean withLists;
	private final SQLGeneratorFactory generatorFactory;
	protected Multimap<BusinessObject, BusinessType> objects;

	GetExtensionDatasetBuildersCommandImpl(
			GetExtensionDatasetBuildersCommandBuilderImpl builder) {
		super(builder);
		this.withLists = builder.withLists;
		this.generatorFactory = builder.generatorFactory;
		this.objects = builder.objects;
	}
	
	/**
	 * Splits the tagged relations per object. A relation tagged true goes to the inverse map when
	 * it is in the btsInRangeOfBras result for the object's types, and one tagged false goes to
	 * the forward map when it is in the btsInDomainOfBras result. For example, with {r1=false,
	 * r2=true} and an object whose domain result holds r1 but whose range result lacks r2, the
	 * pair is ({r1=[object]}, {}).
	 */
	private Pair<Multimap<BusinessRelationAttribute, BusinessObject>, Multimap<BusinessRelationAttribute, BusinessObject>> 
			extendMapBySubRelations(PlatformContext ctx, Map<BusinessRelationAttribute, Boolean> relationsMap, 
					Collection<BusinessObject> objects) {
		ImmutableMultimap.Builder<BusinessRelationAttribute, BusinessObject> extendedMap = 
				ImmutableMultimap.builder();
		ImmutableMultimap.Builder<BusinessRelationAttribute, BusinessObject> extendedInverseMap = 
				ImmutableMultimap.builder();
		for (BusinessObject object: objects) {
			Collection<BusinessRelationAttribute> objectIsInDomain = 
					Utils.getSchema(ctx).btsInDomainOfBras(this.objects.get(object));
			Collection<BusinessRelationAttribute> objectIsInRangeOf = 
					Utils.getSchema(ctx).btsInRangeOfBras(this.objects.get(object));
			for (BusinessRelationAttribute relation: relationsMap.keySet()) {
				if (relationsMap.get(relation)) {
					if (objectIsInRangeOf.contains(relation)) {
						LOGGER.trace("Adding {} to be relevant for {} as per range definition.", 
								relation, object);
						extendedInverseMap.put(relation, object);					
					} 
				} else {
					if (objectIsInDomain.contains(relation)) {
						LOGGER.trace("Adding {} to be relevant for {} as per domain definition.", 
								relation, object);
						extendedMap.put(relation, object);					
					}
				}
			}
		}
		return Pair.of(extendedMap.build(), extendedInverseMap.build());
	}
	
	private Collection<BusinessRelationAttribute> inverseSubRelations(PlatformContext ctx, final BusinessRelationAttribute relation) {
		return JenaUtils.node2BRAs(Utils.getSchema(ctx).taxonomy().getInverseSubRelations(JenaUtils.makeNode(relation)));
	}

	/**
	 * When withLists is false, the passed builder is replaced by a fresh one from the generator
	 * factory, so the restrictions included in run are not carried into the returned builder.
	 */
	private BuildableDatasetBuilder loadBT(FilledDatasetBuilder builder) {
		if (withLists) {
			return builder.loadBT();
		} else {
			return AbstractDataset.builder(generatorFactory);
		}
	}
	
	
	@Override
	protected Collection<BuildableDatasetBuilder> run(PlatformContext ctx)
			throws PlatformException {
		ImmutableSet.Builder<BuildableDatasetBuilder> builders = 
				ImmutableSet.builder();
		// The loop reads the field. The local of the same name inside the loop holds the per-key
		// pair, built only from the objects stored under that key.
		for (BusinessRelationAttribute relation : extensionRelations.keySet()) {
			Map<BusinessRelationAttribute, Boolean> relationsMap = subRelationsWithInverseTag(ctx, relation);
			Pair<Multimap<BusinessRelationAttribute, BusinessObject>, Multimap<BusinessRelationAttribute, BusinessObject>> extensionRelations = 
				extendMapBySubRelations(ctx, relationsMap, this.extensionRelations.get(relation));			
			LOGGER.debug("Relations for finding extensions: {}", extensionRelations);
			// Each key runs its own nested restriction command on the same graph, and the
			// restrictions are included before the load type is set.
			Collection<DatasetRestriction<BusinessObject>> extendedObjects = 
					new GetExtensionObjectRestrictionCommandBuilderImpl().
						byRelations(extensionRelations.getLeft(), extensionRelations.getRight()).
						setParameter(graph).
						build().execute(ctx);
			LOGGER.debug("Objects for to be created extension datasets: {}", extensionRelations);
			builders.add(setLoadType(AbstractDataset.builder(generatorFactory).
					includeRestrictions(extendedObjects), relation));
		}
		return builders.build();
	}

	private final BuildableDatasetBuilder setLoadType(FilledDatasetBuilder builder, 
			BusinessRelationAttribute relation) {
		// CONTAINED_BY loads objects and marks the active object, HAS only loads objects, and the
		// other three cases load types through loadBT.
		switch (RELATIONS.get(relation)) {
		case CONTAINED_BY:
			return builder.loadBO().setActiveObject();
		case HAS:
			return builder.loadBO();
		case CONTAINS:
			return loadBT(builder);
		case LINKS:
			return loadBT(builder);
		case IS_PRODUCT:
			return loadBT(builder);
		default:
			return AbstractDataset.builder(generatorFactory);
		}
	}
	
	/**
	 * Relations other than isProduct keep only those taxonomy sub-relations whose nodes appear in
	 * the superBtOfBraRange results for Platform.Primary and Platform.Attribution, merged into one
	 * hash set.
	 */
	private Collection<BusinessRelationAttribute> subRelations(PlatformContext ctx, final BusinessRelationAttribute relation) {
		// isProduct is used as is, without its sub-relations
		if (Application.isProduct.equals(relation)) {
			return ImmutableSet.of(relation);
		}
		return JenaUtils.node2BRAs(
				Collections2.filter(
					Utils.getSchema(ctx).taxonomy().getSubRelations(JenaUtils.makeNode(relation)), 
					Predicates.in(Sets.newHashSet(Iterables.concat(
							JenaUtils.makeNodes(
									Utils.getSchema(ctx).superBtOfBraRange(Platform.Primary)),
							JenaUtils.makeNodes(
									Utils.getSchema(ctx).superBtOfBraRange(Platform.Attribution)))))));
	}
	/**
	 * Maps every sub-relation and inverse sub-relation to true when it is among the inverse ones.
	 * Maps.toMap keeps one entry per distinct relation, so a relation found in both lists is
	 * tagged true. For example, sub-relations [a, b] and inverse sub-relations [b, c] give
	 * {a=false, b=true, c=true}.
	 */
	private Map<BusinessRelationAttribute, Boolean> subRelationsWithInverseTag(final PlatformContext ctx, 
			final BusinessRelationAttribute relation) {
		final Collection<BusinessRelationAttribute> subRelations = subRelations(ctx, relation);
		final Collection<BusinessRelationAttribute> inverseSubRelations = inverseSubRelations(ctx, relation);
		return Maps.toMap(
				Iterables.concat(subRelations, inverseSubRelations), 
				new Function<BusinessRelationAttribute, Boolean>() {
					@Override
					public Boolean apply(BusinessRelationAttribute input) {
						return inverseSubRelations.contains(input);
					}
				});
	}
}

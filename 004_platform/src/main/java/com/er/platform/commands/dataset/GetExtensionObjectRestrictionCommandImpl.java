/*
 * Finds objects linked to given objects through given relations in a Jena graph and returns them
 * as dataset restrictions grouped by type. run merges the forward and inverse relation maps and
 * builds one triple pattern per relation and object. Each matching triple is mapped to a
 * type-object entry through a mapper built from the inverse map. The distinct entries are
 * collected and handed to DatasetRestrictionFactory.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.GetExtensionObjectAsEntryMap1;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.jenaext.PlatformPredicates;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetExtensionObjectRestrictionCommandImpl 
		extends AbstractExtensionCommand<DatasetRestriction<BusinessObject>> {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger(GetExtensionObjectRestrictionCommandImpl.class);

	
	GetExtensionObjectRestrictionCommandImpl(
			GetExtensionObjectRestrictionCommandBuilderImpl builder) {
		super(builder);
	}
	
	/**
	 * run builds this mapper once and reuses it for every pattern. Its predicate comes from the
	 * inverse map only.
	 */
	private GetExtensionObjectAsEntryMap1 createMapper(final PlatformContext ctx, 
			Multimap<BusinessRelationAttribute, BusinessObject> inverseExtensionRelations) {
		Predicate<Triple> extendSubject = PlatformPredicates.extendSubject(inverseExtensionRelations);
		return PlatformMappers.getExtensionObjectAsEntry(ctx, extendSubject);
	}
	
	/**
	 * A pair listed in the inverse map matches triples that end at the object, giving (ANY,
	 * relation, object). Any other pair matches triples that start at the object, giving (object,
	 * relation, ANY). If a pair is in both maps, the inverse pattern is used.
	 */
	private Triple createTriple(BusinessObject object, BusinessRelationAttribute relation) {
		Node individual = JenaUtils.makeNode(object);
		Node predicate = JenaUtils.makeNode(relation);
		if (inverseExtensionRelations.containsEntry(relation, object)) {
			return Triple.create(Node.ANY, predicate, individual); 
		} else {
			return Triple.create(individual, predicate, Node.ANY); 
		}
	}
	
	/**
	 * Drains the iterator fully. With the set multimap builder that run passes in, a repeated
	 * type-object entry is kept only once.
	 */
	private void putInto(ImmutableMultimap.Builder<BusinessType, BusinessObject> builder, 
			ExtendedIterator<Map.Entry<BusinessType, BusinessObject>> iterator) {
		while (iterator.hasNext()) {
			Map.Entry<BusinessType, BusinessObject> entry = iterator.next();
			LOGGER.debug("Adding entry {} to datasets to be resolved", entry);
			builder.put(entry);
		}
	}
	/**
	 * Combines extension relations and inverse extension relations into one multimap.
	 */
	private Multimap<BusinessRelationAttribute, BusinessObject> regroupParameters() {
		ImmutableMultimap.Builder<BusinessRelationAttribute, BusinessObject> builder = 
				ImmutableMultimap.builder();
		builder.putAll(extensionRelations);
		builder.putAll(inverseExtensionRelations);
		return builder.build();
	}
	
	@Override
	protected Collection<DatasetRestriction<BusinessObject>> run(
			PlatformContext ctx) throws PlatformException {

		final GetExtensionObjectAsEntryMap1 extensionObjectAsEntry = 
				createMapper(ctx, inverseExtensionRelations);

		ImmutableSetMultimap.Builder<BusinessType, BusinessObject> builder = 
				ImmutableSetMultimap.builder();

		// The merged map holds a pair twice when it is in both inputs. Both visits produce the
		// same inverse pattern, and their entries collapse in the set builder.
		Multimap<BusinessRelationAttribute, BusinessObject> parameterMap = 
				regroupParameters();
		
		for (BusinessRelationAttribute relation: parameterMap.keySet()) {
			for (BusinessObject object: parameterMap.get(relation)) {
				Triple triple = createTriple(object, relation);
				LOGGER.debug("finding objects to be extended with query {}", triple);
				ExtendedIterator<Map.Entry<BusinessType,BusinessObject>> mappedIterator = 
						graph.find(triple).mapWith(extensionObjectAsEntry);
				putInto(builder, mappedIterator);
			}
		}
		final Map<BusinessType, Collection<BusinessObject>> extensionObjects = 
				Maps.filterKeys(builder.build().asMap(), new Predicate<BusinessType>() {
					@Override
					public boolean apply(BusinessType input) {
						// every type is accepted
						return true;
					}} );
		// With empty relation maps, or when no triple matches, the factory receives an empty map.
		return DatasetRestrictionFactory.createObjectRestriction(extensionObjects);
	}
}

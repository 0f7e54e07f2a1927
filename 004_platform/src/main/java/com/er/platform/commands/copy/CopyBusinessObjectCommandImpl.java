/*
 * Turns the constructed copy model into the final copy and stores it. The builder's discard
 * patterns are deleted first, then the wildcard values are applied, then the explicit triples are
 * added. Unless an exact copy is asked for, each copied object is then renamed to a new URI with a
 * fresh id. After that the copy is merged into the user instance model and the whole calculation
 * graph is marked invalid. The result pairs the copy of the builder's main object with a map from
 * each type to its typed objects.
 */
package com.er.platform.commands.copy;

import com.er.platform.PlatformContext;
import com.er.platform.commands.AbstractSparqlConstructCommandImpl;
import com.er.platform.commands.SparqlCommandBuilder;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.BusinessVocabulary;
import com.er.util.UUIDProvider;
import com.google.common.base.Joiner;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.TreeMultimap;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.ResourceUtils;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyBusinessObjectCommandImpl
		extends
		AbstractSparqlConstructCommandImpl<Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>>>
		implements
		WriteCommand<Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>>> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CopyBusinessObjectCommandImpl.class);

	/**
	 * Sorts entries by the toString of the key, then of the value, and joins them one per line.
	 * For example, entries (b,1) and (a,2) print as "a=2" above "b=1", so trace output keeps a
	 * stable order.
	 */
	private static <L, R> String pairs2sortedMLString(
			Iterable<? extends Map.Entry<L, R>> pairs) {

		final Ordering<Object> leftOrd = Ordering.usingToString();
		final Ordering<Object> rightOrd = Ordering.usingToString();
		Ordering<Map.Entry<L, R>> pairOrd = new Ordering<Map.Entry<L, R>>() {
			@Override
			public int compare(Map.Entry<L, R> left, Map.Entry<L, R> right) {
				int leftRes = leftOrd.compare(left.getKey(), right.getKey());
				if (leftRes != 0) {
					return leftRes;
				}
				return rightOrd.compare(left.getValue(), right.getValue());
			}
		};

		return Joiner.on('\n').join(pairOrd.immutableSortedCopy(pairs));
	}

	public CopyBusinessObjectCommandImpl(SparqlCommandBuilder builder) {
		super(builder);
	}

	@Override
	public Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>> toResult(
			Model model, PlatformContext ctx) {

		final Graph graph = model.getGraph();
		BusinessObject copyResult = null;
		// The builder must be a CopyBusinessObjectCommandBuilderImpl, or this cast throws.
		final CopyBusinessObjectCommandBuilderImpl builderImpl = (CopyBusinessObjectCommandBuilderImpl) builder;
		
        if (LOGGER.isTraceEnabled() && !builderImpl.triplePatternsToDiscard.isEmpty()) {
            LOGGER.trace("removing triple patterns:\n{}",
                    Utils.toSortedMultilineString(builderImpl.triplePatternsToDiscard));
        }
		// The builder's discard set starts with (any, rdf:type, ActiveObject), so by default the
		// copies lose that type.
		for (Triple triplePattern : builderImpl.triplePatternsToDiscard) {
			GraphUtil.delete(graph, graph.find(triplePattern));
		}

        if (LOGGER.isTraceEnabled() && !builderImpl.wildcardAttributesToSet.isEmpty()) {
            LOGGER.trace("setting wildcard attributes:\n{}", pairs2sortedMLString(builderImpl.wildcardAttributesToSet));
        }
		// Each pair replaces the object of every triple that has that predicate, whatever its
		// subject. For example, (p, v) turns (a p x) and (b p y) into (a p v) and (b p v).
		for (Pair<Node, Node> bda : builderImpl.wildcardAttributesToSet) {

			// The matches are copied into a set first, so the graph can be changed while looping
			// over them.
			final Set<Triple> bdasToReplace = graph.find(
					Triple.create(Node.ANY, bda.getLeft(), Node.ANY)).toSet();
			for (Triple triple : bdasToReplace) {
				graph.delete(triple);
				graph.add(Triple.create(triple.getSubject(),
						triple.getPredicate(), bda.getRight()));
			}
		}
        if (LOGGER.isTraceEnabled() && builderImpl.triplePatternToSet != null && !builderImpl.triplePatternToSet.isEmpty()) {
            LOGGER.trace("setting triple patterns:\n{}", Utils.toSortedMultilineString(builderImpl.triplePatternToSet));
        }
		// These triples are added after the discards, so a per-object set first drops (bo, attr,
		// any) and then adds the new value.
		if (builderImpl.triplePatternToSet != null && !builderImpl.triplePatternToSet.isEmpty()) {
			
			GraphUtil.add(graph, builderImpl.triplePatternToSet.toArray(new Triple[builderImpl.triplePatternToSet.size()]));
		}

		// In an exact copy the URIs and ids are kept and copyResult stays null.
		if (!builderImpl.exactCopy) {
			String instanceModelURL = Utils.getNamespace(ctx);
			BusinessVocabulary vocab = BusinessVocabulary.from(URI
					.create(instanceModelURL));
			Map<Resource, Resource> old2copy = new HashMap<>();

			Set<BusinessObject> oldBos = builderImpl.copiedObjects;
			for (BusinessObject oldBo : oldBos) {
				// The same fresh UUID becomes both the new objectId literal and the local part of
				// the new URI.
				String boId = UUIDProvider.getUUID();
				BusinessObject bObj = vocab.businessObject(boId);
				Resource oldRes = model.getResource(oldBo.getUriAsString());
				// Only the builder's main object fills copyResult, and it stays null if that
				// object is not among copiedObjects.
				if(oldBo.equals(builderImpl.bo)){
					copyResult = bObj;
				}
		
				// The old objectId is deleted before the new one is added, so each copy has one
				// id.
				GraphUtil.delete(graph, graph.find(Triple.create(
						oldRes.asNode(), Platform.Nodes.objectId, Node.ANY)));
				graph.add(Triple.create(oldRes.asNode(), Platform.Nodes.objectId,
						ResourceFactory.createPlainLiteral(boId).asNode()));

				// take special care of self references
				Set<Statement> selfReferences = model.listStatements(oldRes,
						null, oldRes).toSet();
				// Statements whose subject and object are both the old resource are taken out
				// before the rename.
				model.removeAll(oldRes, null, oldRes);

				ResourceUtils.renameResource(oldRes, bObj.getUriAsString());

				Resource resource1 = ResourceFactory
						.createResource(bObj.getUriAsString());

				// Each saved self-reference is re-added with the new URI as both subject and
				// object.
				for (Statement oldStmt : selfReferences) {
					model.add(resource1, oldStmt.getPredicate(),
							resource1);
				}

				// A copy left without any rdf:type is removed entirely, with its incoming
				// references too, and old2copy is only logged.
				if (model.listStatements(resource1, RDF.type,
						(Resource) null).hasNext()) {
					old2copy.put(oldRes, resource1);
				} else {
					LOGGER.warn(
							"resource <{}> (copy of <{}>) doesn't have any type assignments - removing it from copy result",
							resource1, oldRes);
					model.removeAll(resource1, null, null);
					model.removeAll(null, null, resource1);
				}
			}
			if (LOGGER.isTraceEnabled() && !old2copy.isEmpty()) {
				LOGGER.trace("renamed resources:\n{}",
						pairs2sortedMLString(old2copy.entrySet()));
			}
		}
		LOGGER.debug("Model retrieved with size {}", model.size());

		// Under trace a toString-ordered TreeMultimap makes the logged result sorted; otherwise a
		// HashMultimap is used.
		final SetMultimap<BusinessType, BusinessObject> copyResultMap = (LOGGER
				.isTraceEnabled() ? TreeMultimap.create(
				Ordering.usingToString(), Ordering.usingToString())
				: HashMultimap.<BusinessType, BusinessObject> create());
		// Every rdf:type statement adds one entry, so an object with two types, such as a business
		// type and NamedIndividual, appears under both.
		for (Iterator<Statement> copiedObjects = model.listStatements(
				(Resource) null, RDF.type, (Resource) null); copiedObjects
				.hasNext();) {
			Statement statement = copiedObjects.next();
			BusinessObject bo = BusinessObject.create(statement.getSubject()
					.getURI());
			BusinessType bt = BusinessType.create(statement.getObject()
					.asResource().getURI());
			copyResultMap.put(bt, bo);
		}

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("all copied bos:\n{}",
					Joiner.on('\n').join(copyResultMap.entries()));
		}

		// The merge happens only after all edits and renames are done.
		Utils.getUserInstanceModel(ctx).add(model);

		// Mark the whole calculation graph as invalid.
		Utils.getCalculationGraph(ctx).deprecateAll(ctx,
				CalculationGraph.State.INVALID);

		if (LOGGER.isTraceEnabled()) {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			model.write(outputStream, "TTL");
			LOGGER.trace("Resulting model to copy bo {} is: \n{}",
					builderImpl.bo, outputStream);
		}

		// Multimaps.asMap gives a Map view whose values are the sets of objects for each type.
		return Pair.of(copyResult, Multimaps.asMap(copyResultMap));
	}

}

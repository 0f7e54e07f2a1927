package com.er.platform.external.graph;

import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.internal.Changeset;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.google.common.base.Joiner;
import com.google.common.base.Predicates;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class representing a dataset as a Jena graph containing triples for the
 * associated objects (and possibly child objects) with the respective type(s),
 * label(s) and value(s). Datasets are indentified by ids, see
 * {@link com.er.platform.context.dataset}.
 */
public class DatasetGraphRefreshable extends DatasetGraph
{

	private static final Logger LOGGER = LoggerFactory.getLogger(DatasetGraph.class);

	public DatasetGraphRefreshable(final String id, final DatasetType datasetType, final SQLGenerator sqlGenerator, final Set<Node> calculations,
			final boolean closable)
	{
		super(id, datasetType, sqlGenerator, calculations, closable);
	}

	@Override
	public boolean invalidate(final Changeset changeset) {
		// if closed simply skip invalidation
		if (this.isClosed()) {
			return false;
		}

		// if objects and this graph's objects intersect -> invalidate, otherwise do not
		final Sets.SetView<Node> objectIntersection = Sets.intersection(this.getIndividuals(OWL2.NamedIndividual), changeset.getChangedObjects());

		// An empty graph is always invalidated, since any change could make objects attach to it.
		boolean affectedByChangeset = !objectIntersection.isEmpty() || this.isEmpty(); // dataset relation will force empty dataset de/attach invalidation
		if (affectedByChangeset) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("invalidating {} due to intersection of {} object(s):\n{}", this.getId(), objectIntersection.size(),
						Joiner.on('\n').join(Ordering.usingToString().immutableSortedCopy(objectIntersection)));
			}
		}
		else {

			// for non-BO datasets: type relations of the dataset's business types changed
			if (!DatasetType.BO.equals(this.datasetType) && // never for BO
					!Collections.disjoint(JenaUtils.makeNodes(this.getBusinessTypes()), Sets.union(changeset.getAddedTypeRelations(), changeset.getDeletedTypeRelations()))) {
				affectedByChangeset = true;
				if (affectedByChangeset) {
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("invalidating {} as it is empty and any change could possibly affect it", this.getId());
					}
				}
			}
			else {
				// for non-BO datasets: check the types contained in this graph against the changed type relations
				if (!DatasetType.BO.equals(this.datasetType)) {
					// Collects rdf:type objects other than NamedIndividual, that is, the concrete
					// types of this graph's individuals.
					final Set<Node> relatedTypes = find(null, RDF.Nodes.type, null).filterDrop(PlatformFilters.tripleObjectIsNamedIndividual)
														 .mapWith(Triple.getObject).toSet();

					// the NamedIndividual type itself is not of interest
					final Set<Node> relatedTypesInChangeset = Sets.filter(Sets.union(changeset.getAddedTypeRelations(), changeset.getDeletedTypeRelations()),
																		Predicates.not(Predicates.equalTo(OWL2.NamedIndividual.asNode())));
					final Sets.SetView<Node> relatedTypesIntersection = Sets.intersection(relatedTypes, relatedTypesInChangeset);
					// With no matching type the graph keeps its valid state and false is returned.
					affectedByChangeset = !relatedTypesIntersection.isEmpty();
					if (affectedByChangeset) {
						if (LOGGER.isTraceEnabled()) {
							LOGGER.trace("invalidating {} due to intersection of {} type relation(s):\n{}", this.getId(), relatedTypesIntersection.size(),
									Joiner.on('\n').join(Ordering.usingToString().immutableSortedCopy(relatedTypesIntersection)));
						}
					}
				}
			}
		}

		if (affectedByChangeset) {
			this.markDirty();
		}
		else {
			LOGGER.trace("not invalidating {} since it is not affected by changeset", this.getId());
		}

		return affectedByChangeset;
	}

	@Override
	public void markDirty() {
		this.valid = false;
	}

}

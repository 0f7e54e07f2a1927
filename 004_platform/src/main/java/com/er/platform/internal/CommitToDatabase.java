/*
 * Commits the pending process delta, together with materialized calculation changes, to the
 * database, grouping every change under the aggregate that owns it. execute classifies individuals
 * into aggregates by their rdf:type sets and builds each aggregate's transitive inclusion closure.
 * It maps every touched individual to an aggregate whose closure contains it and picks a storage
 * type for each node. WriteChangesToDB then reads the access values of the aggregates on the
 * connection. writeChanges collects deletions, assertions, materializations and date-of-update
 * rows into one DBChangeSet, which executeBatch writes with deletions before additions.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.db.ChangeSetWriter;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.DBChangeSet;
import com.er.platform.db.impl.DBChangeSetWriter;
import com.er.platform.db.impl.DBDeleteByPrimaryBatch;
import com.er.platform.db.impl.DBDeleteByStatusBatch;
import com.er.platform.db.impl.DBDeleteByTriplesBatch;
import com.er.platform.db.impl.DBInsertBatch;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformFunctions;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Throwables;
import com.google.common.collect.Collections2;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.impl.LiteralLabel;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apply changes (deltas to base data) to the database.
 *
 */
public enum CommitToDatabase implements Commit {

	/**
	 * Sole instance; the enum keeps no state of its own, so it can be shared across commits.
	 */
	INSTANCE;

	private static final Logger LOGGER = LoggerFactory.getLogger(CommitToDatabase.class);

	/**
	 * Applies the given delta to the database and returns the touched individuals
	 * together with the aggregates they belong to.
	 *
	 * @return unmodifiable map of affected individuals and their (possibly transitive) aggregates.
	 * 		Individuals without added or deleted triples will be omitted from the result. In particular,
	 * 		this means that the returned map <em>can</em> be empty.
	 */
	@Override
	public Map<Node, Node> execute(PlatformContext ctx) throws PlatformException {

		// The schema taxonomy supplies every class set and relation set used in this method.
		final Closure.SchemaData schemaData = Utils.getSchema(ctx).taxonomy();

		Set<Node> transientClasses = schemaData.getTransientClasses();
		// Transient classes are removed from each class set, so a transient type never makes an
		// individual an aggregate and never counts as dependent.
		final Set<Node> attributionClasses = Sets.difference(schemaData.getAttributionClasses(), transientClasses);
		final Set<Node> primaryClasses = Sets.difference(schemaData.getPrimaryClasses(), transientClasses);
		final Set<Node> dependentClasses = Sets.difference(schemaData.getDependentClasses(), transientClasses);

		/*
		 * Predicate to find aggregates: An aggregate either has an
		 * <em>attribution</em> class, or has a <em>primary</em> class but
		 * no <em>dependent</em> class.
		 */
		final Predicate<Set<Node>> isAggregate = new Predicate<Set<Node>>(){

			// Attribution is checked first, so types {A, D} with A an attribution class and D a
			// dependent class give true, {P} with P primary gives true, and {P, D} gives false.
			@Override
			public boolean apply(Set<Node> assignedClasses) {

				// is AttributionClass?
				boolean hasAttributionClass = !Sets.intersection(assignedClasses, attributionClasses).isEmpty();
				if (hasAttributionClass) {

					return true;
				}

				// is primary but not dependent
				boolean hasPrimaryClass = !Sets.intersection(assignedClasses, primaryClasses).isEmpty();
				boolean hasNoSecondaryClass = Sets.intersection(assignedClasses, dependentClasses).isEmpty();

				return hasPrimaryClass && hasNoSecondaryClass;
				}
		};

		// ------------------------------------------------------------------------------------------------------------------------------------------

		Set<Node> includesRelations = schemaData.getIncludesRelations();
		Set<Node> includedByRelations = schemaData.getIncludedByRelations();
		Set<Node> definesRelations = schemaData.getDefinesRelations();

		// The process graph holds asserted changes and the calculation graph holds calculated
		// ones; only materialization properties are taken from the latter.
		DeltaGraph assertionUpdate = Utils.getProcessGraph(ctx);
		DeltaGraph calculationUpdate = Utils.getCalculationGraph(ctx);

		// get materialized triples
		ExtendedIterator<Triple> calculatedAdditions = calculationUpdate.getAdditions().find(Triple.ANY)
			.filterKeep(PlatformFilters.triplePredicateIs(Filters.in(schemaData.getMaterializationProperties())));

		ExtendedIterator<Triple> calculatedDeletions = calculationUpdate.getDeletions().find(Triple.ANY)
			.filterKeep(PlatformFilters.triplePredicateIs(Filters.in(schemaData.getMaterializationProperties())));

		Graph additions = assertionUpdate.getAdditions();
		Graph deletions = assertionUpdate.getDeletions();
		// add materialization triples to additions & deletions
		GraphUtil.add(additions, calculatedAdditions);
		// Merging the calculated triples here makes Delta.calculateData and the type lookups below
		// treat them like asserted additions and deletions.
		GraphUtil.add(deletions, calculatedDeletions);

		// The union view lets one find cover stored base data, pending additions, the dataset
		// blacklist and, when present, the SSC graph; deletions are not part of it and are
		// appended separately where needed.
		MultiUnion baseData = new MultiUnion();
		baseData.addGraph(Utils.getBaseData(ctx));
		baseData.addGraph(additions);
		baseData.addGraph(Utils.getDatasetBlacklist(ctx));

		GraphSSC graphSSC = Utils.getGraphSSC(ctx);
		if (graphSSC != null) {
			baseData.addGraph(graphSSC);
		}

		Graph reasonedGraph = Utils.getRootModel(ctx).getGraph();

		// Delta supplies the touched, added and deleted individual sets and each individual's
		// added, deleted and materialized triples used below.
		Delta delta = Delta.calculateData(ctx, schemaData, reasonedGraph, baseData,
				additions,
				deletions);

		ImmutableListMultimap<Node, Triple> typeAssignments = Multimaps.index(
				baseData.find(null, RDF.Nodes.type, null)
					.andThen(
								// Deleted individuals need info on their (former) types in order to
								// calculate affected aggregates. Therefore fetch their type triples from the deletion delta.
								deletions.find(null, RDF.Nodes.type, null)
									.filterKeep(PlatformFilters.tripleSubjectIs(Filters.in(delta.getDeletedIndividuals()))))
					.filterDrop(PlatformFilters.tripleObjectIsNamedIndividual)

				,

				PlatformFunctions.getTripleSubject);

		// The HashMultimap collapses duplicates, so a type found both in base data and in the
		// deletions counts once in an individual's type set.
		Map<Node, Set<Node>> individual2types = Multimaps.asMap(HashMultimap.create(Multimaps.transformValues(
				typeAssignments, PlatformFunctions.getTripleObject)));

		// Copying freezes the lazily filtered view into a fixed set of aggregate nodes.
		ImmutableSet<Node> aggregates = ImmutableMap.copyOf(Maps.filterValues(individual2types,
				isAggregate)).keySet();

		/*
		 * Types in the SSC namespace are ignored when choosing the type of a non-aggregate.
		 */

		final Predicate<Node> isAttributionOrPrimaryClass = Predicates.or(Predicates.in(attributionClasses), Predicates.in(primaryClasses));

		// Orders URI nodes by URI string so that choosing a non-aggregate's type does not depend
		// on set iteration order.
		final Ordering<Node> uriOrd = new Ordering<Node>(){

			@Override
			public int compare(Node left, Node right) {

				return left.getURI().compareTo(right.getURI());
			}
		};

		// An aggregate's type is picked through getOnlyElement from its attribution and primary
		// classes only.
		final Function<Set<Node>, Node> mapAggregate2type = Functions.compose(PlatformFunctions.<Node>getOnlyElement(), filterSet(isAttributionOrPrimaryClass));
		// For non-aggregates, attribution, primary and SSC-namespace types are dropped, the rest
		// sorted by URI and the first taken; for example {urn:B, urn:A, P} with P primary yields
		// urn:A.
		final Function<Set<Node>, Node> mapNonAggregate2type = Functions.compose(PlatformFunctions.<Node>getFirst(), Functions.compose(sortedCopy(uriOrd), filterSet(Predicates
				.not(Predicates.or(isAttributionOrPrimaryClass, SSCUtil.isInSSCNameSpace)))));

		int noOfAggregates = aggregates.size();

		// An empty aggregate set stops the commit, so the aggregate list used later for the
		// access-value query is never empty.
		switch (noOfAggregates) {

			case 0: {

				LOGGER.error("no aggregates found in base data");
				throw new PlatformRuntimeException("no aggregates found in base data");
			}

			default: {

				/*
				 * First, calculate mappings individual->aggregates for all type
				 * of individuals that are not aggregates themselves.
				 */

				// inclusion/inclusion-by/defines relation: individual -> inclusion(s)
				Map<Node, Set<Node>> allIndividual2inclusions = Multimaps.asMap(
					Closure.individual2inclusions(
						GraphUtil.findAll(baseData)
							.andThen(GraphUtil.findAll(deletions)),
						includesRelations, includedByRelations, definesRelations));

				// key: individual; value: inclusions that are not aggregates themselves
				Map<Node, Set<Node>> individual2inclusions = Maps.transformValues(allIndividual2inclusions,
						filterSet(Predicates.not(Predicates.in(aggregates))));

				// key: aggregate; value: all transitive inclusions: n
				Map<Node, Set<Node>> aggregate2inclusionClosure = new HashMap<>();

				// Aggregates were filtered out of the inclusion values, so the map passed to
				// flattenInclusions never lists another aggregate as an inclusion.
				for (Node aggregate : aggregates) {

					aggregate2inclusionClosure.put(aggregate, Closure.flattenInclusions(aggregate, individual2inclusions));
				}

				// transform inclusionClosure relation to individual->aggregate mapping

				Map<Node, Node> touchedIndividual2aggregate = new HashMap<>();

				// Each touched individual takes the first aggregate whose closure contains it; if
				// several closures contain it, HashMap iteration order decides which one.
				for (Node touchedIndividual : delta.getTouchedIndividuals()) {

					for (Map.Entry<Node, Set<Node>> agg2inc : aggregate2inclusionClosure.entrySet()) {

						if (agg2inc.getValue().contains(touchedIndividual)) {

							touchedIndividual2aggregate.put(touchedIndividual, agg2inc.getKey());
							break;
						}
					}
				}

				// A lazy view: the type function runs on each lookup, and keys are limited to
				// touched individuals plus the aggregates they were mapped to.
				final Map<Node, Node> touchedIndividual2type = Maps.filterKeys(Maps.transformValues(individual2types,

						new Function<Set<Node>, Node>() {

							@Override
							public Node apply(Set<Node> types) {

								return (isAggregate.apply(types) ? mapAggregate2type : mapNonAggregate2type).apply(types);
							}
						}), Predicates.in(Sets.union(delta.getTouchedIndividuals(),
						Sets.newHashSet(touchedIndividual2aggregate.values()))));

				// Functions.forMap without a default throws IllegalArgumentException for keys
				// outside touchedIndividual2type, so every node it is applied to must be a touched
				// individual or a mapped aggregate.
				final Function<Node, Node> node2type = Functions.forMap(touchedIndividual2type);

				// Touched individuals that no aggregate reaches get no mapping, so writeChanges
				// never visits them and their delta is only logged here.
				Set<Node> danglingIndividuals = Sets.difference(delta.getTouchedIndividuals(), touchedIndividual2aggregate.keySet());

				if (LOGGER.isWarnEnabled()) {
					if (!danglingIndividuals.isEmpty()) {

						for (Node individual : danglingIndividuals) {

							// An individual in both the added and deleted sets is reported as
							// added, because that check comes first.
							String operation = delta.getAddedIndividuals().contains(individual)  ? "added"
											 : delta.getDeletedIndividuals().contains(individual) ? "deleted"
											 : "modified";

							LOGGER.warn("the delta for individual {} of type {} which was about to be {} will be ignored because it isn't reachable by any aggregate",
									individual, touchedIndividual2type.get(individual), operation);
						}
					}
				}

				// The write authority serves as the access value for aggregates that the
				// root-table query does not return.
				BigInteger ga = Utils.getWriteAuthority(ctx);

				InternalCommands.writer(
					new WriteChangesToDB(node2type, delta, ga, touchedIndividual2aggregate, schemaData.getFunctionalProperties(), aggregates)).execute(ctx);

				// Individuals whose delta has only materialized triples are left out of the
				// result; the copy detaches it from the HashMap.
				return ImmutableMap.copyOf(Maps.filterKeys(touchedIndividual2aggregate, new Predicate<Node>(){

					@Override
					public boolean apply(Node input) {

						IndividualDelta individualDelta = delta.getIndividual2delta().get(input);
						return !individualDelta.getAddedTriples().isEmpty() || !individualDelta.getDeletedTriples().isEmpty();
					}
				}));
			}
		}
	}

	/**
	 * Carries the mappings computed in execute into the connection-level write, which runs as a
	 * command through InternalCommands.writer.
	 */
	private static final class WriteChangesToDB extends EagerDbCommand<Void>{

		private final Function<Node, Node> node2type;
		private final Delta delta;
		/**
		 * Fallback access value for aggregates absent from the root table.
		 */
		private final BigInteger ga;
		private final Map<Node, Node> touchedIndividual2aggregate;
		private final Set<Node> functionalProperties;
		private final ImmutableSet<Node> aggregates;

		private WriteChangesToDB(Function<Node, Node> node2type, Delta delta, BigInteger ga, Map<Node, Node> touchedIndividual2aggregate,
				Set<Node> functionalProperties, ImmutableSet<Node> aggregates) {

			this.node2type = node2type;
			this.delta = delta;
			this.ga = ga;
			this.touchedIndividual2aggregate = touchedIndividual2aggregate;
			this.functionalProperties = functionalProperties;
			this.aggregates = aggregates;
		}

		@Override
		public Void execute(Connection conn) throws SQLException {

			// One query fetches the stored access value of every aggregate before any change is
			// written.
			Map<Node, BigInteger> aggregate2ga = aggregate2ga(aggregates).execute(conn);
			// Aggregates missing from the query result, for example ones not yet stored, map to ga
			// instead of failing the lookup.
			final Function<Node, BigInteger> mapAggregate2GA = Functions.forMap(aggregate2ga, ga);

			try {

				writeChanges(new DBChangeSetWriter(conn, true, functionalProperties), delta,
						touchedIndividual2aggregate, node2type, mapAggregate2GA);
			} catch (PlatformException e) {

				// execute may only throw SQLException, so the checked PlatformException is
				// rethrown unchecked.
				throw Throwables.propagate(e);
			}

			return null;
		}
	}

	// quotes the URI as an SQL string literal, doubling embedded quotes
	final static Function<Node,String> node2escapedUri = new Function<Node, String>(){

		@Override
		public String apply(Node n) {

			// For example the URI urn:a'b becomes the literal 'urn:a''b'.
			return '\'' + n.getURI().replace("'", "''") + "'";
		}
	};

	/**
	 * Builds a query for distinct primary ids and their access value from the root table, limited
	 * by an IN list of the quoted aggregate URIs; execute guarantees the list is non-empty.
	 */
	private static EagerDbCommand<Map<Node, BigInteger>> aggregate2ga(final Collection<Node> aggregates) {

		return new EagerDbCommand<Map<Node, BigInteger>>(){

			@Override
			public Map<Node, BigInteger> execute(Connection conn) throws SQLException {

				String primaryIds = Joiner.on(',').join(Collections2.transform(aggregates, node2escapedUri));
				SQLQuery sql = new SQLQueryImpl();
				sql = sql.select(sql.distinct(sql.var().primary()), sql.var().access()).from(sql.var().rootTable());

				sql = sql.where().in(sql.var().primary()).bracket(true).append(primaryIds).bracket(false);

				try (PreparedStatement stmt = sql.compile(conn)) {

					ResultSet rs = stmt.executeQuery();

					Map<Node, BigInteger> m = new HashMap<>();
					while (rs.next()) {

						// Column 1 is the primary URI and column 2 the access value read as a
						// long; if a primary appears twice, the later row overwrites the earlier
						// one.
						m.put(NodeFactory.createURI(rs.getString(1)), BigInteger.valueOf(rs.getLong(2)));
					}
					// The result set is closed here, while try-with-resources closes the
					// statement.
					rs.close();

					return m;
				}
			}
		};
	}

	/**
	 * The key of the pair is the touched individual and the value its aggregate; the aggregate
	 * gets its own batch only when it differs, and the set drops equal batches.
	 */
	private static Set<DBDeleteByStatusBatch> deletionsForMaterialisations(Map.Entry<Node, Node> depPrimaryPair) {

		Set<DBDeleteByStatusBatch> deletions = Sets.newHashSet();
		deletions.add(new DBDeleteByStatusBatch(depPrimaryPair.getKey().getURI(), SQLQuery.Var.Status.MATERIALIZED.getSymbol()));

		if (!depPrimaryPair.getKey().equals(depPrimaryPair.getValue())) {

			deletions.add(new DBDeleteByStatusBatch(depPrimaryPair.getValue().getURI(),
					SQLQuery.Var.Status.MATERIALIZED.getSymbol()));
		}
		return deletions;
	}

	/**
	 * Builds the same batches as deletionsForMaterialisations, but each is constructed with the
	 * extra false argument.
	 */
	private static Set<DBDeleteByStatusBatch> deletionsForMaterialisationsWoObjectDateOfUpdate(
			Map.Entry<Node, Node> depPrimaryPair) {

		Set<DBDeleteByStatusBatch> deletions = Sets.newHashSet();
		deletions.add(new DBDeleteByStatusBatch(depPrimaryPair.getKey().getURI(), SQLQuery.Var.Status.MATERIALIZED.getSymbol(),
				false));

		if (!depPrimaryPair.getKey().equals(depPrimaryPair.getValue())) {

			deletions.add(new DBDeleteByStatusBatch(depPrimaryPair.getValue().getURI(),
					SQLQuery.Var.Status.MATERIALIZED.getSymbol(), false));
		}
		return deletions;
	}

	/**
	 * Deletions run before the add, so deleting materialized rows by status cannot remove
	 * materialized rows inserted from this change set.
	 */
	private static void executeBatch(ChangeSetWriter csw, DBChangeSet changeSet) throws PlatformException {

		csw.deleteByPrimary(changeSet.getDeletionsByPrimary());
		csw.deleteByStatus(changeSet.getDeletionsByStatus());
		csw.deleteByTriples(changeSet.getDeletionsByTriples());
		csw.add(changeSet);
	}

	/**
	 * Sets.filter returns a live view of the input set rather than a copy.
	 */
	private static final <A> Function<Set<A>, Set<A>> filterSet(final Predicate<A> p) {

		return new Function<Set<A>, Set<A>>() {

			@Override
			public Set<A> apply(Set<A> set) {

				return Sets.filter(set, p);
			}
		};
	}

	/**
	 * The date-of-update triple has the touched individual as its subject;
	 * getPrimaryObjectDateOfUpdate uses the aggregate instead.
	 */
	private static Triple getObjectDateOfUpdate(Map.Entry<Node, Node> depPrimaryPair, Node objectDataOfUpdateValue) {

		return new Triple(depPrimaryPair.getKey(),
				Platform.Nodes.objectDateOfUpdate,
				objectDataOfUpdateValue);
	}

	private static Triple getPrimaryObjectDateOfUpdate(Map.Entry<Node, Node> depPrimaryPair, Node objectDataOfUpdateValue) {

		return new Triple(depPrimaryPair.getValue(),
				Platform.Nodes.objectDateOfUpdate,
				objectDataOfUpdateValue);
	}

	static final <A> Function<Iterable<A>, List<A>> sortedCopy(final Ordering<A> ord) {

		return new Function<Iterable<A>, List<A>>() {

			@Override
			public List<A> apply(Iterable<A> elements) {

				return ord.sortedCopy(elements);
			}
		};
	}

	@SuppressWarnings("deprecation")
	private static Node timeStamp() {

		// UTC time at the moment of the call, as a typed xsd:dateTime literal.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		XSDDateTime xsdDateTime = new XSDDateTime(calendar);
		LiteralLabel dateLiteral = LiteralLabelFactory.createTypedLiteral(xsdDateTime);
		return NodeFactory.createLiteral(dateLiteral);
	}

	private static void writeChanges(ChangeSetWriter changeSetWriter, Delta delta,
			Map<Node, Node> touchedIndividual2aggregate, Function<Node, Node> node2type,
			Function<Node, BigInteger> mapAggregate2GA) throws PlatformException {

		// Computed once, so every date-of-update triple written in this commit carries the same
		// timestamp.
		Node objectDataOfUpdateValue = timeStamp();

		DBChangeSet dbChangeSet = new DBChangeSet();
		// Keyed by node, so a later put replaces an earlier one and each individual or aggregate
		// gets at most one date-of-update insert, from the last type group processed.
		Map<Node, DBInsertBatch> dateOfUpdateBatches = new HashMap<>();

		for (Map.Entry<Node, Node> touchedInd2agg : touchedIndividual2aggregate.entrySet()) {

			Node touchedIndividual = touchedInd2agg.getKey();
			LOGGER.debug("applying delta of individual {}", touchedIndividual);

			Node aggregate = touchedInd2agg.getValue();

			if (aggregate.equals(touchedIndividual)) {

				LOGGER.debug("individual {} is an aggregate", touchedIndividual);
			} else {

				LOGGER.debug("individual {} belongs to aggregate {}", touchedIndividual, aggregate);
			}

			String aggregateId = aggregate.getURI();

			// Only a deleted aggregate is removed whole by its primary id; a deleted non-aggregate
			// individual goes through the triple-level path below.
			if (delta.getDeletedIndividuals().contains(touchedIndividual)
					&& aggregate.equals(touchedIndividual)) {

				// a deleted aggregate is removed as a whole by its primary id
				dbChangeSet.addDeletionsByPrimary(touchedIndividual, new DBDeleteByPrimaryBatch(aggregateId));

				LOGGER.debug("deleted aggregate {}", touchedIndividual);
				continue;
			}

			// Every individual in touchedIndividual2aggregate is looked up here, so each must have
			// an IndividualDelta entry.
			IndividualDelta individualDelta = delta.getIndividual2delta().get(touchedIndividual);

			// Existing materializations of the modified individual are deleted unconditionally.
			dbChangeSet.addDeletionByStatus(touchedIndividual,
					new DBDeleteByStatusBatch(touchedIndividual.getURI(), SQLQuery.Var.Status.MATERIALIZED.getSymbol()));

			if (!individualDelta.getDeletedTriples().isEmpty()) {

				// Deleted triples are removed within the rows stored under the owning aggregate's
				// id.
				dbChangeSet.addDeletionsByTriples(touchedIndividual, new DBDeleteByTriplesBatch(aggregateId, individualDelta.getDeletedTriples()));
			}

			// The access value depends on the aggregate, not on the touched individual.
			BigInteger ga = mapAggregate2GA.apply(aggregate);

			if (!individualDelta.getAddedTriples().isEmpty()) {

				List<Triple> assertetTriple = individualDelta.getAddedTriples();

				// Assertions are grouped by the type of their subject.

				ImmutableListMultimap<Node, Triple> type2triples =
						Multimaps.index(assertetTriple, Functions.compose(node2type, PlatformFunctions.getTripleSubject));

				// One asserted insert per subject type; for example, added triples about s1 of
				// type T1 and s2 of type T2 give two batches under the same aggregate.
				for (Node depType : type2triples.keySet()) {

					ImmutableList<Triple> triplesForType = type2triples.get(depType);

					dbChangeSet.addAssertion(touchedIndividual, new DBInsertBatch(aggregate.getURI(),
							depType.getURI(), triplesForType, SQLQuery.Var.Status.ASSERTED.getSymbol(), ga));

					// Always assign a date of update
					dateOfUpdateBatches.put(touchedIndividual, new DBInsertBatch(aggregate.getURI(), depType.getURI(),
							SQLQuery.Var.Status.MATERIALIZED.getSymbol(), ga, getObjectDateOfUpdate(touchedInd2agg, objectDataOfUpdateValue)));
					// Requests removal of existing materialized rows for the individual and, if
					// different, its aggregate, so the fresh date-of-update rows replace them.
					dbChangeSet.addDeletionsByStatus(touchedIndividual, deletionsForMaterialisations(touchedInd2agg));

					// When the individual is not itself the aggregate, the aggregate's date of
					// update is refreshed too, stored under the aggregate's own type.
					if (!aggregate.equals(touchedIndividual)) {

						// The aggregate is a key of touchedIndividual2type because that view
						// includes every mapped aggregate.
						Node primaryType = node2type.apply(aggregate);

						dateOfUpdateBatches.put(aggregate, new DBInsertBatch(aggregate.getURI(),
								primaryType.getURI(), SQLQuery.Var.Status.MATERIALIZED.getSymbol(), ga,
								getPrimaryObjectDateOfUpdate(touchedInd2agg, objectDataOfUpdateValue)));
					}
				}
			}

			// Relational materialization
			if (!individualDelta.getMaterializedTriples().isEmpty()) {

				List<Triple> materializedTriple = individualDelta.getMaterializedTriples();
				ImmutableListMultimap<Node, Triple> type2triples =
						Multimaps.index(materializedTriple, Functions.compose(node2type, PlatformFunctions.getTripleSubject));

				// Materialized triples are grouped by subject type in the same way as assertions,
				// but stored with the materialized status.
				for (Node depType : type2triples.keySet()) {

					ImmutableList<Triple> triplesForType = type2triples.get(depType);

					DBInsertBatch insert = new DBInsertBatch(aggregate.getURI(), depType.getURI(),
							triplesForType, SQLQuery.Var.Status.MATERIALIZED.getSymbol(), ga);

					dbChangeSet.addMaterialisation(touchedIndividual, insert);
					dbChangeSet.addDeletionsByStatus(touchedIndividual, deletionsForMaterialisationsWoObjectDateOfUpdate(touchedInd2agg));
				}
			}
		}
		// Date-of-update materialisations are added after all other changes.
		for (Map.Entry<Node, DBInsertBatch> objectDateOfUpdateBatch : dateOfUpdateBatches.entrySet()) {

			// Each remaining date-of-update batch is recorded under the node it was keyed by.
			dbChangeSet.addMaterialisation(objectDateOfUpdateBatch.getKey(), objectDateOfUpdateBatch.getValue());
		}
		// The whole commit is written through one executeBatch call.
		executeBatch(changeSetWriter, dbChangeSet);
	}

	@Override
	public String toString() {

		// No fields are added, so the text is just the class name with empty braces.
		return MoreObjects.toStringHelper(this).toString();
	}
}

/*
 * Loads triples for a batch of dataset graphs with one SQL query that chains each graph's own
 * query with UNION ALL. It then replaces each graph's base and calculation-base contents,
 * recording the deltas. execute takes the connection from the supplier and hands it to
 * populateGraph. That method runs each graph's preparing generators, builds and runs the combined
 * query, and sorts every row into a per-dataset graph by its predicate. It then calls update for
 * each graph, and the result is true if any graph changed.
 */
package com.er.platform.external.graph;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.dataset.sql.PreparingSQLGenerator;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DbCommand;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.jena.util.JenaUtils;
import com.google.common.base.Supplier;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.sparql.graph.GraphFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopulateDatasetGraphCommand implements DbCommand<Boolean> {

	private final static Logger LOGGER = LoggerFactory.getLogger(DatasetGraph.class);

	private final Collection<DatasetGraph> datasetGraphs;

	/**
	 *
	 * @param datasetGraphs The dataset graphs to populate.
	 */
	public PopulateDatasetGraphCommand(final Collection<DatasetGraph> datasetGraphs) {
		this.datasetGraphs = datasetGraphs;
	}

	@Override
	public Boolean execute(final Supplier<Connection> conn) throws SQLException {
		// The supplier is asked for a connection once per execute, and that connection serves both
		// the preparing generators and the combined query.
		return populateGraph(conn.get(), datasetGraphs);
	}

	/**
	 * Populate the given dataset graphs with data.
	 *
	 * @param conn
	 * 		A connection on which the current transaction should be used.
	 * @param datasetGraphs
	 * 		The datasetGraphs to be populated.
	 *
	 * @return false if the database was read successfully and has not changed since last read.
	 */
	public boolean populateGraph(final Connection conn, final Collection<DatasetGraph> datasetGraphs) {
		// An empty collection returns false before any SQL is built, since the combined query
		// would otherwise have no branches inside its brackets.
		if (datasetGraphs.isEmpty()) {
			return false;
		}
		try {
			boolean changed = false;
			// All three maps are keyed by getId. Graphs that share an id therefore share one
			// entry, and the last graph put for that id wins.
			Map<String, DatasetGraph> idToGraph = Maps.newHashMap();
			Map<String, Graph> idToTriples = Maps.newHashMap();
			Map<String, Graph> idToAddtionalTriples = Maps.newHashMap();

			//combines the results from all of the dataset queries into one: [combined results of UNION_ALL]
			boolean intial = true;
			// The outer query is SELECT dataset, subject, predicate, object alias, datatype FROM (
			// ... ) combined. Each branch must supply these columns, with its graph's id in the
			// dataset column, because rows are routed by that value.
			final SQLQuery combinedSql = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
			combinedSql.select(combinedSql.var().dataset(), combinedSql.var().subject(), combinedSql.var().predicate(), combinedSql.var().objectAlias(), combinedSql.var()
					.datatype());
			combinedSql._n().from().bracket(true);

			for (final DatasetGraph datasetGraph : datasetGraphs) {
				idToGraph.put(datasetGraph.getId(), datasetGraph);
				idToTriples.put(datasetGraph.getId(), GraphFactory.createDefaultGraph());
				idToAddtionalTriples.put(datasetGraph.getId(), GraphFactory.createDefaultGraph());

				LOGGER.trace("Running preparation sql for {}...", datasetGraph.getId());
				if (datasetGraph.sqlGenerator.getPrepareSQLGenerators() != null) {
					for (final PreparingSQLGenerator prepare : datasetGraph.sqlGenerator.getPrepareSQLGenerators()) {
						// Triples from the preparing generators go straight into the main triple
						// graph, whatever their predicate, before any query rows are read.
						GraphUtil.add(idToTriples.get(datasetGraph.getId()), prepare.execute(conn, datasetGraph.sqlGenerator));
					}
				}

				// UNION ALL goes only between branches. For three graphs A, B and C the body
				// becomes (A) UNION ALL (B) UNION ALL (C).
				if (!intial) {
					//add union between complete chunks
					combinedSql._n()._t().unionAll();
				}

				combinedSql._n()._n()._t()._t().bracket(true).append(datasetGraph.sqlGenerator.getSQLQuery(DatabaseHelper.getDataBaseType(conn), datasetGraph.getId())).
						bracket(false);

				intial = false;
			}

			combinedSql._n().bracket(false).append(" combined");
			LOGGER.trace("Combined SQL for dataset population {}", combinedSql);
			try (final PreparedStatement stmt = combinedSql.compile(conn);
				 ResultSet results = stmt.executeQuery()) {
				while (results.next()) {
					final String dataset = results.getString(combinedSql.var().dataset());
					final String subject = results.getString(combinedSql.var().subject());
					final String predicate = results.getString(combinedSql.var().predicate());
					final String object = results.getString(combinedSql.var().objectAlias());
					final String dataType = results.getString(combinedSql.var().datatype());
					// A null subject, predicate or object aborts the whole load. A null datatype
					// is passed on to tripleFromString.
					if ((subject == null) || (predicate == null) || (object == null)) {
						throw new PlatformRuntimeException("Tried to load Null Object from Database - s:" + subject + " p:" + predicate + " o:" + object);
					}

					final Triple triple = JenaUtils.tripleFromString(subject, predicate, object, dataType);
					// A triple whose predicate is in the dataset's calculations goes to the
					// calculation graph, and every other triple goes to the main one.
					if (idToGraph.get(dataset).calculations.contains(triple.getPredicate())) {
						idToAddtionalTriples.get(dataset).add(triple);
					} else {
						idToTriples.get(dataset).add(triple);
					}
				}
			}

			for (final DatasetGraph datasetGraph : idToGraph.values()) {
				// isAccessDenied is recomputed only when no main triples were found. It becomes
				// true only if the graph was already valid and its generator reports a row in the
				// root table.
				if (idToTriples.get(datasetGraph.getId()).isEmpty()) {
					datasetGraph.isAccessDenied =
							datasetGraph.valid && datasetGraph.sqlGenerator.existsInRootTable(conn);
				}
				// update is called before the OR so that every graph is updated. Writing changed
				// first would short-circuit and skip the later graphs once one had changed.
				changed = update(Pair.of(idToTriples.get(datasetGraph.getId()), idToAddtionalTriples.get(datasetGraph.getId())), datasetGraph) || changed;
			}

			return changed;
		} catch (final SQLException e) {
			LOGGER.error("Unable to filter by sql query", e);
			throw new PlatformRuntimeException("Unable to filter by sql query", e);
		}
	}

	/**
	 * The left graph of the pair holds the main triples and the right holds the calculation
	 * triples.
	 */
	private boolean update(final Pair<Graph, Graph> triples, final DatasetGraph graph) {
		LOGGER.trace("Found " + triples.getLeft().size() + " triples");
		boolean changed = false;
		// When the base is closed, the deltas are taken against an empty graph, so every new
		// triple counts as an addition. The new graphs replace the base unconditionally.
		if (graph.getBase().isClosed()) {
			graph.baseDelta = SimpleDelta.create(Graph.emptyGraph, triples.getLeft());
			graph.calculationBaseDelta = SimpleDelta.create(Graph.emptyGraph, triples.getRight());
			graph.setBase(triples.getLeft());
			graph.calculationBase = triples.getRight();
			if (!graph.baseDelta.isEmpty() || !graph.calculationBaseDelta.isEmpty()) {
				changed = true;
			}
		} else {
			// When the base is open, the deltas are taken against the current contents. The graphs
			// are swapped only if either delta is non-empty, so unchanged data keeps the existing
			// graph objects.
			graph.baseDelta = SimpleDelta.create(graph.getBase(), triples.getLeft());
			graph.calculationBaseDelta = SimpleDelta.create(graph.calculationBase, triples.getRight());
			if (!graph.baseDelta.isEmpty() || !graph.calculationBaseDelta.isEmpty()) {
				graph.setBase(triples.getLeft());
				graph.calculationBase = triples.getRight();
				graph.valid = true;
				changed = true;
			}
		}
		graph.valid = true;
		return changed;
	}
}

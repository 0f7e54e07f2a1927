package com.er.platform.external.graph;

import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.internal.Changeset;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.sparql.graph.GraphFactory;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;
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
public abstract class DatasetGraph extends FilteredGraph implements Invalidatable
{
	/**
	 * Constants to indicate the kind of dataset a graph represents.
	 */
	public enum DatasetType {
		/**
		 * Only LIGHTBT is flagged as a list dataset; the flag is stored but isListDataset() below
		 * tests the type directly.
		 */
		LIGHTBT(true),
		ATTBT(false),
		BO(false),
		ALL(false);

		private final boolean listDataset;

		DatasetType(boolean listDataset) {
			this.listDataset = listDataset;
		}

		public boolean isListDataset() {
			return listDataset;
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DatasetGraph.class);

	/** if the dataset is valid */
	protected volatile boolean valid;
	/** set of calculation properties */
	protected final Set<Node> calculations;
	/** additional items to include into calculation */
	protected Graph calculationBase;
	/** generator providing the dataset's business objects and types */
	protected final SQLGenerator sqlGenerator;
	/** id of the dataset it represents */
	private final String id;
	/** select a specifc subset */
	protected final DatasetType datasetType;

	/** flag indicating if the attached triples are considered OK or if permissions were denied */
	protected boolean isAccessDenied = false;

	/**
	 * delta representing manipulation of base
	 */
	protected SimpleDelta baseDelta;
	protected SimpleDelta calculationBaseDelta;

	private final boolean closable;

	/**
	 * Creates a new dataset graph for given dataset.
	 *
	 * @param id        id of the dataset
	 * @param sqlGenerator
	 *                  generator providing the dataset's business objects and types
	 * @param calculations
	 *                  set of calculation properties
	 */
	public DatasetGraph(final String id, final DatasetType datasetType, final SQLGenerator sqlGenerator, final Set<Node> calculations,
			final boolean closable)
	{
		// Every dataset graph starts on a fresh in-memory base; setBase can swap it later.
		super(new GraphMem());
		this.id = Preconditions.checkNotNull(id);
		this.datasetType = datasetType;
		this.sqlGenerator = Preconditions.checkNotNull(sqlGenerator);
		this.calculations = calculations;
		this.calculationBase = GraphFactory.createGraphMem();
		// Starts with an empty delta so getDelta can union it before anything has been recorded.
		this.calculationBaseDelta = SimpleDelta.create(Graph.emptyGraph, Graph.emptyGraph);
		this.closable = closable;
		// New graphs start dirty, so a freshly created graph reports isDirty() until a subclass
		// marks it valid.
		this.valid = false;
	}

	@Override
	public void clear() {
		// The calculation base is cleared first, then the filtered base through the superclass.
		this.calculationBase.clear();
		super.clear();
	}

	@Override
	public void close() {
		// only closable graphs are closed; their remaining content is recorded as deletion delta
		if (closable) {
			// The delta is taken before super.close(), while the base is still open, so it records
			// the remaining triples as deletions.
			if (!this.base.isClosed()) {
				this.baseDelta = SimpleDelta.create(this.base, Graph.emptyGraph);
			}
			if (!this.calculationBase.isClosed()) {
				this.calculationBaseDelta = SimpleDelta.create(this.calculationBase, Graph.emptyGraph);
			}
			// Non-closable graphs ignore close entirely and keep both their content and their
			// deltas.
			super.close();
		}
	}

	/**
	 * Retrieves the belonging business objects.
	 *
	 * @return the belonging business objects.
	 */
	public Collection<BusinessObject> getBusinessObjects() {
		return this.sqlGenerator.getBusinessObjects();
	}

	/**
	 * Retrieves the belonging business types.
	 *
	 * @return the belonging business types.
	 */
	public Collection<BusinessType> getBusinessTypes() {
		return this.sqlGenerator.getBusinessTypes();
	}

	/**
	 * Provides acces to the Graph that is used for calculations.
	 * @return the calculation graph.
	 */
	public Graph getCalculationBase() {
		return this.calculationBase;
	}

	public SimpleDelta getCalculationDelta() {
		return this.calculationBaseDelta;
	}

	public DatasetType getDatasetType() {
		return this.datasetType;
	}

	@Override
	public SimpleDelta getDelta() {
		// Combines the base and calculation deltas; baseDelta stays unset until close or a
		// subclass assigns it.
		return SimpleDelta.createUnion(this.baseDelta, this.calculationBaseDelta);
	}

	/**
	 * Retrives the datasets id.
	 *
	 * @return the datasets id.
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Gets the subjects typed with the given class as (non-ordered) set; empty if the graph is closed.
	 * @return
	 *   the individuals of the given class as set.
	 */
	Set<Node> getIndividuals(final Resource clazz) {
		// A closed graph yields an empty set instead of querying its base.
		return this.isClosed() ? Collections.<Node> emptySet()
				: this.find(Triple.create(Node.ANY, RDF.Nodes.type, clazz.asNode()))
				.mapWith(Triple.getSubject).toSet();
	}

	/**
	 * Invalidates the graph given the triples changed/added/deleted as given in the changeset.
	 * @param changeset
	 *   the changeset to consider.
	 * @return
	 *   {@code true} iff the graph was marked {@link #isDirty() dirty}.
	 */
	public abstract boolean invalidate(final Changeset changeset);

	/**
	 * Checks if the dataset graph has access denied errors.
	 * @return if the dataset graph has access denied errors.
	 */
	public boolean isAccessDenied() {
		return isAccessDenied;
	}

	@Override
	public boolean isDirty() {
		// Dirty is simply the inverse of the volatile valid flag, so it is visible across threads
		// without locking.
		return !this.valid;
	}

	/**
	 * Checks if the dataset graph represents a BT only dataset
	 * @return dataset graph is type LIGHTBT
	 */
	public boolean isListDataset() {
		return DatasetType.LIGHTBT.equals(this.datasetType);
	}

	/**
	 * Checks if the dataset graph represents a BO only dataset
	 * @return dataset graph is type BO
	 */
	public boolean isObjectDataset() {
		return DatasetType.BO.equals(this.datasetType);
	}

	/**
	 * Replaces the backing graph without recording a delta for the old one.
	 */
	protected void setBase(final Graph base) {
		this.base = base;
	}

	@Override
	public String toString() {
		return this.id;
	}
}

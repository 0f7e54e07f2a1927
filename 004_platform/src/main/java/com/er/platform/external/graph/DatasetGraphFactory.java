package com.er.platform.external.graph;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.context.dataset.AbstractDataset;
import com.google.common.collect.Sets;

import java.util.Collection;

/**
 * Simple Factory to create {@link DatasetGraph DatasetGraphs} from {@link AbstractDataset}s.
 */
public class DatasetGraphFactory {

	/**
	 * Creates a new refreshable {@link DatasetGraph} for a given {@link AbstractDataset}.
	 *
	 * @param dataset  to create a {@link DatasetGraph} from.
	 * @param ctx  to create dataset graph from.
	 * @return a backing graph for given dataset.
	 */
	public static final DatasetGraph createGraph(final AbstractDataset dataset, final PlatformContext ctx) {
		// Every graph built here is refreshable and gets the schema's calculation properties; the
		// dataset's id, type, generator and closable flag are copied over.
		return new DatasetGraphRefreshable(dataset.getId(), dataset.getType(), dataset.getSqlGenerator(),
				Utils.getSchema(ctx).taxonomy().getCalculationProperties(), dataset.isClosable());
	}

	/**
	 * Creates a collection of refreshable {@link DatasetGraph DatasetGraphs} for given {@link AbstractDataset}s.
	 *
	 * @param datasets  to create a collection of DatasetGraphs from.
	 * @param ctx  to create dataset graphs from.
	 * @return a collection of backing graphs for given datasets.
	 */
	public static final Collection<DatasetGraph> createGraphs(final Collection<AbstractDataset> datasets, final PlatformContext ctx) {
		// A hash set is used, so equal graphs collapse and the result has no defined order.
		final Collection<DatasetGraph> graphs = Sets.newHashSet();
		for (final AbstractDataset dataset : datasets) {
			graphs.add(createGraph(dataset, ctx));
		}

		return graphs;
	}

	/**
	 * Creates a new {@link DatasetGraph} for a given {@link AbstractDataset} that was marked to be not refreshable.
	 *
	 * @param dataset  to create a {@link DatasetGraph} from.
	 * @param ctx  to create dataset graph from.
	 * @return a backing graph for given dataset.
	 */
	public static final DatasetGraph createNotRefreshableGraph(final AbstractDataset dataset, final PlatformContext ctx) {
		// Same arguments as createGraph, but the graph ignores changesets and markDirty.
		return new DatasetGraphNotRefreshable(dataset.getId(), dataset.getType(), dataset.getSqlGenerator(),
				Utils.getSchema(ctx).taxonomy().getCalculationProperties(), dataset.isClosable());
	}

}

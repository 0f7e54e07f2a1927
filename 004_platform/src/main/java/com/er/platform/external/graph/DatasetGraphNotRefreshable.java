package com.er.platform.external.graph;

import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.internal.Changeset;
import com.hp.hpl.jena.graph.Node;

import java.util.Set;

/**
 * Class representing a dataset as a Jena graph containing triples for the
 * associated objects (and possibly child objects) with the respective type(s),
 * label(s) and value(s). Datasets are indentified by ids, see
 * {@link com.er.platform.context.dataset}.
 * This class represents datasets that are not refreshable by changesets. This can be useful to force
 * specific datasets NOT to be refreshed by specific changesets.
 */
public class DatasetGraphNotRefreshable extends DatasetGraph
{

	public DatasetGraphNotRefreshable(final String id, final DatasetType datasetType, final SQLGenerator sqlGenerator, final Set<Node> calculations,
			final boolean closable)
	{
		super(id, datasetType, sqlGenerator, calculations, closable);
	}

	/**
	 * Returning false tells callers this graph was never marked dirty by the changeset.
	 */
	@Override
	public boolean invalidate(Changeset changeset) {
		// always false: do not apply changeset as to keep this graph as stable as possible
		return false;
	}

	/**
	 * Left empty on purpose so the valid flag is never reset by invalidation.
	 */
	@Override
	public void markDirty() {}

}

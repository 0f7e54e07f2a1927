/*
 * Single-instance commit that flushes the pending changeset of the context's process graph, marks
 * the refreshable cache dirty and returns an empty node map.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.DeltaGraph;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;

public enum CommitToBase implements Commit {
	INSTANCE;

	@Override
	public Map<Node, Node> execute(final PlatformContext ctx) throws PlatformException {
		DeltaGraph batchUpdate = Utils.getProcessGraph(ctx);

		batchUpdate.flushChangeset();
		// Runs only after the flush returns; if flushChangeset throws, the cache is left unmarked.
		Utils.getRefreshableCache(ctx).markDirty();

		return ImmutableMap.of();
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).toString();
	}
}

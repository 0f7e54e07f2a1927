package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;

/**
 * {@link Graph} supporting clearing a possibly flushed changeset. A possibly
 * flushed changeset is limited to the modifications that were introduced by
 * the {@link Graph}, e.g. from a definition. Thus, a {@link Graph} identical
 * to the definition would have a changeset containing no triples, other than
 * these reference the calculation base.
 */
public interface DeltaGraph extends Graph
{
	/**
	 * Flushes the changeset, making the backing graph ({@link #getBase()})
	 * include the changes; and clearing this.additions and this.deletions.
	 */
	public void clearChangeset();

	/**
	 * Flushes the changeset, making the backing graph ({@link #getBase()})
	 * include the changes; Does not clear the additions and deletions graph.
	 */
	public void flushChangeset();

	/** returns the additions graph */
	public Graph getAdditions();

	/** returns the backing graph */
	public Graph getBase();

	/** returns the deletions graph */
	public Graph getDeletions();
}

// Stand-in for Pellet's org.mindswap.pellet.jena.SimpleUnion: the Pellet build on the class path was
// compiled against Jena 2.10, whose GraphBase.graphBaseFind took a TripleMatch; on Jena 2.13 that
// class fails with AbstractMethodError. This copy comes first on the class path and serves the same
// union for Jena 2.13.
package org.mindswap.pellet.jena;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.Polyadic;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;

/** Union of graphs without removing duplicates: a triple is in it when it is in any of them. */
public class SimpleUnion extends Polyadic {

	public SimpleUnion(Iterable<Graph> graphs) {
		super(graphs.iterator());
	}

	@Override
	protected ExtendedIterator<Triple> graphBaseFind(Triple m) {
		ExtendedIterator<Triple> result = NullIterator.instance();
		for (Graph g : m_subGraphs) {
			result = result.andThen(g.find(m));
		}
		return result;
	}

	@Override
	protected boolean graphBaseContains(Triple t) {
		for (Graph g : m_subGraphs) {
			if (g.contains(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isEmpty() {
		for (Graph g : m_subGraphs) {
			if (!g.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}

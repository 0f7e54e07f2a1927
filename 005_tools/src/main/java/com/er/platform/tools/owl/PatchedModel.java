/*
 * A plain Jena model over a given graph whose subject listing is sorted by Utils.NODE_ORD, so
 * writers that walk subjects through listSubjects emit them in a fixed order.
 */
package com.er.platform.tools.owl;

import com.er.platform.tools.Utils;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.impl.IteratorFactory;
import com.hp.hpl.jena.rdf.model.impl.ModelCom;

import java.util.TreeSet;

public class PatchedModel extends ModelCom {

	public PatchedModel(Graph base) {
		super(base);
	}

	// subjects are listed in sorted order so that written output is stable
	@Override
	public ResIterator listSubjects() {
		// Collected into a TreeSet, so each subject appears once, in NODE_ORD order.
		TreeSet<Node> nodes = new TreeSet<>(Utils.NODE_ORD);
		nodes.addAll(GraphUtil.listSubjects(graph, null, null).toSet());

		return IteratorFactory.asResIterator(nodes.iterator(), this);
	}
}

package com.er.platform.jenaext;

import com.er.platform.external.graph.UnclosableGraph;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.impl.OntModelImpl;
import com.hp.hpl.jena.rdf.model.Model;

/**
 * JENA extension
 */
public final class PlatformOntModel extends OntModelImpl {

	public PlatformOntModel(OntModelSpec spec) {
		super(spec);
	}
	
	public PlatformOntModel(OntModelSpec spec, Model model){
	  super(spec, model);
	}
	
	/**
	 * Makes read only the OntModel by introducing an
	 * UnclosableGraph as underlying graph.
	 * If {@link #makeReadOnly()} was called previously the call has no effect.
	 */
	public void makeReadOnly() {
	  // Repeated calls are a no-op, so the graph is never wrapped twice.
	  if (!(graph instanceof UnclosableGraph)) {
	    graph = new UnclosableGraph(graph);
	  }
	}

	@Override
	public String toString() {
		// Uses the identity hash rather than the content, so printing never walks the model's
		// statements.
		return PlatformOntModel.class + "[" + System.identityHashCode(this) + "]";
	}

}

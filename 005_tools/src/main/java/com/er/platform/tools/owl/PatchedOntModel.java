/*
 * An ontology model whose base model is a PatchedModel over its base graph, so writing it yields
 * sorted subjects; each getBaseModel call builds a new wrapper.
 */
package com.er.platform.tools.owl;

import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.impl.OntModelImpl;
import com.hp.hpl.jena.rdf.model.Model;

public class PatchedOntModel extends OntModelImpl {

	public PatchedOntModel(OntModelSpec spec, Model model) {
		super(spec, model);
	}

	@Override
    public Model getBaseModel() {
        return new PatchedModel(getBaseGraph());
    }
}

/*
 * Merges the triples of each ontology URI that Utils.getUrisToImport takes from a CMIS folder's
 * location mapping into one sorted graph, and writes it to a single RDF file. The mapping and the
 * documents are read through a CmisResourceLoader rooted at the -cmis folder. The application
 * schema is loaded and registered with the document manager before the other ontologies are read.
 * The merged graph is then cleaned with OntologyDiff.cleanup and written through PatchedModel, so
 * subjects come out in a stable order.
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.JCommander;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.tools.Utils;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.impl.CollectionGraph;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.util.LocationMapper;

import java.io.FileOutputStream;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.core.io.ResourceLoader;

public class CombineOntologies {

	private final CombineOntsOpts opts;

	public static void main(String[] args) throws Exception {
		CombineOntsOpts opts = new CombineOntsOpts();

		// Parsing fills the fields of opts in place from the command-line flags.
		new JCommander(opts, args);

		new CombineOntologies(opts).combine();
	}

	public CombineOntologies(CombineOntsOpts opts) {
		this.opts = opts;
	}

	private void combine() throws Exception {
		ResourceLoader resourceLoader = new CmisResourceLoader(opts.cmis);

		LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader,
				"cmis:/conf/location-mapping.n3");
		OntDocumentManager docManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);

		OntModel schemaModel = ContextModelFactory.createRawModel(docManager,
				"http://www.inmindcomputing.com/application/application-schema.owl");

		// Registered under its URI so that later loads through docManager can reuse this model for
		// that URI.
		docManager.addModel("http://www.inmindcomputing.com/application/application-schema.owl", schemaModel);

		Set<String> implUris = Utils.getUrisToImport(locMapper);

		// A TreeSet ordered by Utils.TRIPLE_ORD keeps one copy of triples the comparator treats as
		// equal and iterates them in that order.
		Graph combined = new CollectionGraph(new TreeSet<>(Utils.TRIPLE_ORD));
		for (String implUri : implUris) {
			OntModel m = ContextModelFactory.createRawModel(docManager, implUri);

			// Only the base graphs are copied, so triples that come in through imports are not
			// merged.
			GraphUtil.addInto(combined, m.getBaseModel().getGraph());
		}

		// Keeps only triples that touch a named individual and drops any triple with a blank
		// subject or object.
		OntologyDiff.cleanup(combined, OntologyDiff.getIndividuals(combined));

		PatchedModel pm = new PatchedModel(combined);

		try (FileOutputStream fos = new FileOutputStream(opts.target)) {
			pm.write(fos);
		}
	}

}

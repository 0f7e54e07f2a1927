/*
 * Computes the triple-level difference between a base and a target set of ontologies and writes it
 * as "add" and "del" files. calcDiff empties and recreates the diff folder. It then loads either
 * each ontology URI common to two CMIS folders or two single files, and passes every base/target
 * pair to createAndWriteDiff. createDiff copies one base graph into a sorted graph and subtracts
 * the other; cleanup then keeps only triples without blank nodes that are linked to a named
 * individual of either side. writeDiff wraps the result in a PatchedOntModel so the file is
 * written with sorted subjects.
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.JCommander;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.tools.Utils;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.impl.CollectionGraph;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.ResourceLoader;

public class OntologyDiff {

	private static final Logger LOGGER = LoggerFactory.getLogger(OntologyDiff.class);

	/**
	 * Blank node labels are assigned per load, so triples with a blank subject or object cannot be
	 * matched by value between two models.
	 */
	private static final Filter<Triple> S_OR_O_IS_BLANK = new Filter<Triple>() {
		@Override
		public boolean accept(Triple t) {
			return t.getSubject().isBlank() || t.getObject().isBlank();
		}
	};

	private static final Function<Individual, Node> INDIVIDUAL_2_NODE = new Function<Individual, Node>() {

		@Override
		public Node apply(Individual individual) {
			return individual.asNode();
		}
	};

	private final OntDiffOpts opts;

	/**
	 * Removes all triples with a blank subject or object and all triples whose
	 * subject and object are both not among the given individuals.
	 */
	public static void cleanup(final Graph g, final Set<Node> individuals) {
		removeMatching(g, S_OR_O_IS_BLANK);

		Filter<Triple> sOrOisNotIndividual = new Filter<Triple>() {
			@Override
			public boolean accept(Triple t) {
				// A triple survives if either end is an individual: (ind1, p, "x") stays, while
				// (ClassA, subClassOf, ClassB) is removed.
				return !individuals.contains(t.getSubject()) && !individuals.contains(t.getObject());
			}
		};

		removeMatching(g, sOrOisNotIndividual);
	}

	/**
	 * Writes the triples only present in the target model as "add" file and
	 * those only present in the base model as "del" file.
	 */
	public static void createAndWriteDiff(File diffFolder, String implUri, OntDocumentManager docManager, OntModel baseModel,
			OntModel targetModel) throws IOException, FileNotFoundException {
		// createDiff(base, target) yields what the target has and the base lacks, that is, the
		// additions.
		Graph onlyInTarget = createDiff(baseModel, targetModel);

		// An empty diff writes no file, so for a given URI the folder may hold only an add file,
		// only a del file, or neither.
		if (!onlyInTarget.isEmpty()) {
			LOGGER.info("{} triples added to target", onlyInTarget.size());
			writeDiff(diffFolder, docManager, onlyInTarget, implUri, "add");

		}

		// The arguments are swapped, giving triples that the base has and the target lacks, that
		// is, the deletions.
		Graph onlyInBase = createDiff(targetModel, baseModel);
		if (!onlyInBase.isEmpty()) {
			LOGGER.info("{} triples removed from target", onlyInBase.size());
			writeDiff(diffFolder, docManager, onlyInBase, implUri, "del");
		}
	}

	private static Graph createDiff(OntModel left, OntModel right) {
		Graph leftGraph = getBaseGraph(left);
		Graph rightGraph = getBaseGraph(right);

		Graph diff = new CollectionGraph(new TreeSet<>(Utils.TRIPLE_ORD));

		// The result is right minus left: start from all right triples, then delete those also in
		// left, so left {a,b} and right {b,c} give {c}.
		GraphUtil.addInto(diff, rightGraph);

		GraphUtil.deleteFrom(diff, leftGraph);

		// Individuals come from both sides, so a triple about an individual that is declared in
		// only one of the two models is still kept.
		ImmutableSet<Node> individuals = FluentIterable.from(Sets.union(getIndividuals(leftGraph), getIndividuals(rightGraph)))
				.toSet();

		cleanup(diff, individuals);

		return diff;
	}

	private static Graph getBaseGraph(OntModel model) {
		return model.getBaseModel().getGraph();
	}

	private static String getFilename(String implUri, String postfix) {
		int lastIndexOfSlash = implUri.lastIndexOf('/');
		int lastIndexOfBackslash = implUri.lastIndexOf('\\');
		// begin is the index of the later separator, so the separator stays in the result:
		// "a/b/impl.owl" with "add" gives "/impl-add.owl". With no separator begin is 0 and the
		// whole string is used.
		int begin = Math.max(0, Math.max(lastIndexOfSlash, lastIndexOfBackslash));

		// Every ".owl" occurrence is replaced, not only a trailing one.
		return implUri.substring(begin).replace(".owl", "-" + postfix + ".owl");
	}

	public static Set<Node> getIndividuals(final Graph g) {
		// Only subjects explicitly typed owl:NamedIndividual in g count; other rdf:type statements
		// do not make a node an individual.
		return g.find(Node.ANY, RDF.Nodes.type, OWL2.NamedIndividual.asNode()).mapWith(Triple.getSubject).toSet();
	}

	public static void main(String[] args) throws Exception {
		OntDiffOpts opts = new OntDiffOpts();

		new JCommander(opts, args);

		new OntologyDiff(opts).calcDiff();
	}

	private static void removeMatching(final Graph g, Filter<Triple> filter) {
		// Matches are copied into a list first, so the graph is not changed while the findAll
		// iterator is still open.
		GraphUtil.delete(g, GraphUtil.findAll(g).filterKeep(filter).toList());
	}

	/**
	 * Writes the diff graph to a file in the diff folder named after the
	 * implementation URI and the given postfix.
	 */
	private static void writeDiff(File diffFolder, OntDocumentManager targetDocManager, Graph diff,
			String implUri, String postfix) throws IOException, FileNotFoundException {
		// Created with a null URI, so no document is loaded into it; its union graph is then made
		// to hold only the diff.
		OntModel m = ContextModelFactory.createRawModel(targetDocManager, null);

		// The cast holds because a Jena ontology model's graph is a MultiUnion.
		MultiUnion mu = (MultiUnion) m.getGraph();

		mu.addGraph(diff);

		// With the diff as the base graph, writing the model emits the diff triples rather than an
		// empty base.
		mu.setBaseGraph(diff);

		// Rewrapped so that getBaseModel returns a PatchedModel, whose sorted subject listing
		// keeps the file order stable between runs.
		PatchedOntModel om = new PatchedOntModel(m.getSpecification(), m);

		File f = new File(diffFolder, getFilename(implUri, postfix));
		// createNewFile returns false rather than failing when the file exists; the stream below
		// truncates it anyway.
		f.createNewFile();
		try (FileOutputStream fos = new FileOutputStream(f)) {
			om.write(fos);
		}
	}

	public OntologyDiff(OntDiffOpts opts) {
		this.opts = opts;
	}

	public void calcDiff() throws Exception {

		File diffFolder = new File(opts.diffFolder);
		LOGGER.info("diff result will be written to {}", diffFolder);
		if (diffFolder.exists()) {
			LOGGER.info("cleaning diff folder");
			// The post-order walk deletes children before their folder and ends with diffFolder
			// itself, which mkdir then creates again, empty.
			for (File f : Files.fileTreeTraverser().postOrderTraversal(diffFolder)) {
				LOGGER.info("deleting {}", f);
				f.delete();
			}
		}
		diffFolder.mkdir();

		// If neither flag pair is complete, the folder is still cleaned, but no diff is written.
		// In CMIS mode each side gets its own loader, mapper and document manager, so the same
		// URIs resolve to files under different roots.
		if (opts.base != null && opts.target != null) {
			LOGGER.info("diff base is {}", opts.base);
			LOGGER.info("diff target is {}", opts.target);

			ResourceLoader baseResourceLoader = new CmisResourceLoader(opts.base);
			ResourceLoader targetResourceLoader = new CmisResourceLoader(opts.target);
			LocationMapper baseLocMapper = ContextModelFactory.createLocationMapper(baseResourceLoader,
					"cmis:/conf/location-mapping.n3");
			OntDocumentManager baseDocManager = ContextModelFactory.createDocumentManager(baseResourceLoader,
					baseLocMapper);

			OntModel baseSchemaModel = ContextModelFactory.createRawModel(baseDocManager,
					"http://www.inmindcomputing.com/application/application-schema.owl");

			baseDocManager.addModel("http://www.inmindcomputing.com/application/application-schema.owl", baseSchemaModel);

			Set<String> baseImplUris = Utils.getUrisToImport(baseLocMapper);

			LocationMapper targetLocMapper = ContextModelFactory.createLocationMapper(targetResourceLoader,
					"cmis:/conf/location-mapping.n3");
			OntDocumentManager targetDocManager = ContextModelFactory.createDocumentManager(targetResourceLoader,
					targetLocMapper);

			OntModel targetSchemaModel = ContextModelFactory.createRawModel(targetDocManager,
					"http://www.inmindcomputing.com/application/application-schema.owl");
			targetDocManager.addModel("http://www.inmindcomputing.com/application/application-schema.owl", targetSchemaModel);

			Set<String> targetImplUris = Utils.getUrisToImport(targetLocMapper);

			// Ontologies found on one side only are logged and not diffed.
			Sets.SetView<String> implsOnlyInBase = Sets.difference(baseImplUris, targetImplUris);
			if (!implsOnlyInBase.isEmpty()) {
				LOGGER.warn("owl files only present in base: {}", implsOnlyInBase);
			}

			Sets.SetView<String> implsOnlyInTarget = Sets.difference(targetImplUris, baseImplUris);
			if (!implsOnlyInTarget.isEmpty()) {
				LOGGER.warn("owl files only present in target: {}", implsOnlyInTarget);
			}

			Sets.SetView<String> implUris = Sets.intersection(baseImplUris, targetImplUris);
			for (String implUri : implUris) {
				LOGGER.info("processing {}", implUri);

				OntModel baseModel = ContextModelFactory.createRawModel(baseDocManager, implUri);

				OntModel targetModel = ContextModelFactory.createRawModel(targetDocManager, implUri);

				// The target's document manager is passed on, so the written files are built from
				// the target configuration.
				createAndWriteDiff(diffFolder, implUri, targetDocManager, baseModel, targetModel);
			}
			LOGGER.info("all done");
		} else if ((opts.baseFile != null) && (opts.targetFile != null)) {
			LOGGER.info("diff base file is {}", opts.baseFile);
			LOGGER.info("diff target file is {}", opts.targetFile);

			// In file mode both files share one document manager whose mapper holds only the
			// entries that addClasspathEntries adds.
			LocationMapper locMapper = new LocationMapper();
			ContextModelFactory.addClasspathEntries(locMapper);
			OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(new FileSystemResourceLoader(), locMapper);

			OntModel schemaModel = ContextModelFactory.createRawModel(documentManager, "http://www.inmindcomputing.com/application/application-schema.owl");

			OntModel baseModel = ContextModelFactory.createRawModel(documentManager, new File(opts.baseFile).toURL().toString());
			// The schema is attached as a submodel; createDiff compares only base graphs, so
			// schema triples never appear in the diff.
			baseModel.addSubModel(schemaModel);

			OntModel targetModel = ContextModelFactory.createRawModel(documentManager, new File(opts.targetFile).toURL().toString());
			targetModel.addSubModel(schemaModel);

			// The target file path is used as implUri, so "/data/t.owl" produces "/t-add.owl" and
			// "/t-del.owl".
			createAndWriteDiff(diffFolder, opts.targetFile, documentManager, baseModel, targetModel);
		}
	}

}

/*
 * Tests three command-line OWL tools by building small folders on disk, running each tool's main
 * with flag arguments, and reading the written RDF back into Jena models. cmisFolder writes a
 * location-mapping N3 file and an RDF/XML ontology with one labelled individual. Each test then
 * checks the output by model isomorphism or by the presence and absence of single triples. The
 * TemporaryFolder rule gives every test fresh folders under one root, so outputs and fixtures
 * never collide between tests.
 */
package com.er.platform.tools.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OwlToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ontology URI named in the location mapping and typed as owl:Ontology; the individual under
	 * test is this URI with "#A" appended.
	 */
	static final String IMPL = "http://test.example/app/test-implementation.owl";

	/** A cmis folder whose location mapping names one implementation ontology with one individual. */
	static File cmisFolder(File root, String label) throws Exception {
		// mkdirs creates conf and conf/ontology together, which both later writes need.
		new File(root, "conf/ontology").mkdirs();
		// Maps the IMPL URI to a cmis: path that ends in the same
		// conf/ontology/test-implementation.owl file this method writes below.
		String lm = "@prefix lm: <http://jena.hpl.hp.com/2004/08/location-mapping#> .\n"
				+ "[] lm:mapping [ lm:name \"" + IMPL + "\" ; lm:altName \"cmis:/conf/ontology/test-implementation.owl\" ] .\n";
		Files.write(new File(root, "conf/location-mapping.n3").toPath(), lm.getBytes(StandardCharsets.UTF_8));
		Model m = ModelFactory.createDefaultModel();
		m.createResource(IMPL, OWL.Ontology);
		// The label is the only value that differs between fixtures, so a diff of folders built
		// with "a" and "b" shows up as label triples.
		m.createResource(IMPL + "#A", OWL2.NamedIndividual).addProperty(RDFS.label, label);
		try (FileOutputStream out = new FileOutputStream(new File(root, "conf/ontology/test-implementation.owl"))) {
			// Model.write with no language writes RDF/XML, which read below parses with Jena's
			// default syntax.
			m.write(out);
		}
		return root;
	}

	/**
	 * Reads with a null base and Jena's default RDF/XML syntax, so each tool output the tests read
	 * must be RDF/XML.
	 */
	static Model read(File f) throws Exception {
		Model m = ModelFactory.createDefaultModel();
		m.read(new FileInputStream(f), null);
		return m;
	}

	@Test
	public void sortRdfWritesTheSameTriples() throws Exception {
		File source = new File(cmisFolder(tmp.newFolder(), "a"), "conf/ontology/test-implementation.owl");
		File target = new File(tmp.getRoot(), "sorted.rdf");
		SortRDF.main(new String[] { "-source", source.getPath(), "-target", target.getPath() });
		// Isomorphism compares the triple sets and ignores their order in the file.
		assertTrue(read(source).isIsomorphicWith(read(target)));
	}

	@Test
	public void combineOntologiesCollectsTheIndividualsOfTheImplementationOntologies() throws Exception {
		File target = new File(tmp.getRoot(), "combined.rdf");
		CombineOntologies.main(new String[] { "-cmis", cmisFolder(tmp.newFolder(), "a").getPath(), "-target", target.getPath() });
		Model combined = read(target);
		Resource a = combined.getResource(IMPL + "#A");
		assertTrue(combined.contains(a, RDF.type, OWL2.NamedIndividual));
		assertEquals("a", a.getProperty(RDFS.label).getString());
		// A null subject matches any subject, so no resource at all may keep the owl:Ontology type
		// in the combined model.
		assertFalse(combined.contains(null, RDF.type, OWL.Ontology));
	}

	@Test
	public void ontologyDiffWritesAddedAndRemovedTriples() throws Exception {
		File base = cmisFolder(tmp.newFolder(), "a");
		// Same ontology as base except the label is "b", so the diff should add the "b" label and
		// remove the "a" label.
		File target = cmisFolder(tmp.newFolder(), "b");
		File diff = new File(tmp.getRoot(), "diff");
		OntologyDiff.main(new String[] { "-base", base.getPath(), "-target", target.getPath(), "-diffFolder", diff.getPath() });
		Resource a = ModelFactory.createDefaultModel().createResource(IMPL + "#A");
		// The diff files are named after the ontology file, with -add and -del appended to its
		// base name.
		Model added = read(new File(diff, "test-implementation-add.owl"));
		assertTrue(added.contains(a, RDFS.label, "b"));
		assertFalse(added.contains(a, RDFS.label, "a"));
		assertTrue(read(new File(diff, "test-implementation-del.owl")).contains(a, RDFS.label, "a"));

		File fileDiff = new File(tmp.getRoot(), "fileDiff");
		// Same comparison with -baseFile and -targetFile pointing straight at the two ontology
		// files; its own output folder keeps the first run's files out of the check.
		OntologyDiff.main(new String[] { "-baseFile", new File(base, "conf/ontology/test-implementation.owl").getPath(), "-targetFile",
				new File(target, "conf/ontology/test-implementation.owl").getPath(), "-diffFolder", fileDiff.getPath() });
		assertTrue(read(new File(fileDiff, "test-implementation-add.owl")).contains(a, RDFS.label, "b"));
	}
}

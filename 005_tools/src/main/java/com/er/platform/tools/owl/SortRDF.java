/*
 * Loads an RDF file, copies its triples into a graph kept sorted by Utils.TRIPLE_ORD, and writes
 * them through PatchedModel. The output order therefore does not depend on the order of the source
 * file. Both paths come from SortRDFOpts flags.
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.JCommander;
import com.er.platform.tools.Utils;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.impl.CollectionGraph;
import com.hp.hpl.jena.rdf.model.Model;

import java.io.FileOutputStream;
import java.util.TreeSet;

import org.apache.jena.riot.RDFDataMgr;

public class SortRDF {

	private final SortRDFOpts opts;

	public static void main(String[] args) throws Exception {
		SortRDFOpts opts = new SortRDFOpts();

		new JCommander(opts, args);

		new SortRDF(opts).sort();
	}

	public SortRDF(SortRDFOpts opts) {
		this.opts = opts;
	}

	private void sort() throws Exception {
		// RDFDataMgr picks the parser from the file's extension.
		Model unsorted = RDFDataMgr.loadModel(opts.source);

		PatchedModel sorted = new PatchedModel(new CollectionGraph(new TreeSet<>(Utils.TRIPLE_ORD)));
		GraphUtil.addInto(sorted.getGraph(), unsorted.getGraph());

		try (FileOutputStream fos = new FileOutputStream(opts.target)) {
			sorted.write(fos);
		}
	}
}

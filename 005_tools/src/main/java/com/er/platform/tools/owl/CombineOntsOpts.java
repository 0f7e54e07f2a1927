/*
 * Command-line flags for CombineOntologies: the CMIS root folder to read and the RDF file to
 * write.
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.Parameter;

public class CombineOntsOpts {
	@Parameter(names = "-cmis", description = "the path to the cmis ontology folder structure")
	String cmis;

	@Parameter(names = "-target", description = "the path to the rdf file where the combined ontologies should be stored")
	String target;
}

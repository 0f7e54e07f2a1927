/*
 * Command-line flags for SortRDF: the RDF file to read (-source) and the file that receives the
 * sorted output (-target).
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.Parameter;

public class SortRDFOpts {
	@Parameter(names = "-source", description = "the path to the rdf file whose content should be sorted")
	String source;

	@Parameter(names = "-target", description = "the path to the rdf file whose content should be sorted")
	String target;

}

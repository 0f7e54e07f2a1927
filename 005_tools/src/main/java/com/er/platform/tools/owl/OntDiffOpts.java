/*
 * Command-line flags for OntologyDiff. A diff runs only when both -base and -target (CMIS folder
 * roots) are set, or else both -baseFile and -targetFile. -diffFolder is read in every run as the
 * output folder.
 */
package com.er.platform.tools.owl;

import com.beust.jcommander.Parameter;

public class OntDiffOpts {
    @Parameter(names = "-base", description = "the path to the base ontology folder structure", required = false)
    String base;

    @Parameter(names = "-target", description = "the path to the target ontology folder structure", required = false)
    String target;

    @Parameter(names = "-diffFolder", description = "the path to the diff folder")
    String diffFolder;

    @Parameter(names = "-baseFile", description = "the path to the base ontology file", required = false)
    String baseFile;

    @Parameter(names = "-targetFile", description = "the path to the target ontology file", required = false)
    String targetFile;
}

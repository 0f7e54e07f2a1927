/*
 * Converts the ontology under -cmisRoot to spreadsheet form through OntToXlsxConverter, passing
 * the root both as a path and wrapped in a CmisResourceLoader.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.er.platform.tools.OntToXlsxConverter;
import com.er.platform.tools.owl.CmisResourceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OntConverterApp {
	private final static Logger LOGGER = LoggerFactory.getLogger(OntConverterApp.class);

    @SuppressWarnings("All")
	public static void main(String[] args) throws Exception {
    	DbInitOptsLocal opts = new DbInitOptsLocal();
        // This constructor parses args at once; a ParameterException is not caught, so it leaves
        // main without printing usage.
        new JCommander(opts, args);

		LOGGER.info("Converting");

		OntToXlsxConverter converter = new OntToXlsxConverter();
		converter.convert(opts.getCmisRoot(), new CmisResourceLoader(opts.getCmisRoot()));
    }

}

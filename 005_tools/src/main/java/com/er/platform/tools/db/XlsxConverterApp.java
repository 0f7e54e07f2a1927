/*
 * Converts spreadsheets under -cmisRoot into ontology files through XlsxToOntConverter. The
 * converter receives a CmisResourceLoader for that root and then the root path itself, the reverse
 * argument order of OntConverterApp.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.er.platform.tools.XlsxToOntConverter;
import com.er.platform.tools.owl.CmisResourceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxConverterApp {
	private final static Logger LOGGER = LoggerFactory.getLogger(XlsxConverterApp.class);

	public static void main(String[] args) throws Exception {
		DbInitOptsLocal opts = new DbInitOptsLocal();
		new JCommander(opts, args);

		LOGGER.info("Converting");

		XlsxToOntConverter xlsxToOntConverter = new XlsxToOntConverter();
		xlsxToOntConverter.convert(new CmisResourceLoader(opts.getCmisRoot()), opts.getCmisRoot());
	}

}

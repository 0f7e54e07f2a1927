/*
 * Runs XlsxToProductsConverterDynamicMerge on the -cmisRoot path, passing -modelConversionJenkins
 * as its flag. Launcher calls this main with its own args when -xlsxToProduct is set, and this
 * main re-parses them into a fresh options object.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.er.platform.tools.owl.XlsxToProductsConverterDynamicMerge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxToProductsAppMerge {
	private final static Logger LOGGER = LoggerFactory.getLogger(XlsxToProductsAppMerge.class);

	public static void main(String[] args) throws Exception {
		DbInitOptsLocal opts = new DbInitOptsLocal();
		new JCommander(opts, args);

		LOGGER.info("Converting");

		XlsxToProductsConverterDynamicMerge xlsxToProductsConverter = new XlsxToProductsConverterDynamicMerge();
		xlsxToProductsConverter.convert(opts.getCmisRoot(), opts.isModelConversionJenkins());
	}

}

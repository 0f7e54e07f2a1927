/*
 * Parses the shared options, then hands only the -cmisRoot path to XlsToKBConverter. No data
 * source is opened, yet -url, -user and -password must still be supplied for parsing to succeed.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.er.platform.tools.owl.XlsToKBConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxToKBApp {
	private final static Logger LOGGER = LoggerFactory.getLogger(XlsxToKBApp.class);

    @SuppressWarnings("All")
	public static void main(String[] args) throws Exception {
    	DbInitOptsLocal opts = new DbInitOptsLocal();
        new JCommander(opts, args);

		LOGGER.info("Converting");

    	XlsToKBConverter xlsxConverter = new XlsToKBConverter();
		xlsxConverter.convert(opts.getCmisRoot());
    }

}

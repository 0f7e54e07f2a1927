/*
 * Runs the legacy quote import against a database. It does the same option parsing, help handling
 * and data source creation as DbInitApp, including any console dialog and TUPLES backup DbAccess
 * performs. It then hands one connection and the cmisRoot path to InterplexLegacyQuoteImporter.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;
import com.er.platform.tools.owl.InterplexLegacyQuoteImporter;

import java.sql.Connection;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterplexLegacyQuoteImporterApp {
	private final static Logger LOGGER = LoggerFactory.getLogger(InterplexLegacyQuoteImporterApp.class);

  public static void main(String[] args) throws Exception {
		DbInitOptsLocal opts = new DbInitOptsLocal();
		JCommander jCommander = new JCommander(opts);
		try {
			jCommander.parse(args);
		}

		catch (ParameterException e) {
			jCommander.usage();
			System.exit(1);
		}

		if (opts.help) {
			jCommander.usage();
			System.exit(0);
		}

		DataSource dataSource = DbAccess.createDataSource(opts);
		// The try-with-resources closes the connection once convert returns or throws.
		try (Connection connection = dataSource.getConnection()) {
      InterplexLegacyQuoteImporter app = new InterplexLegacyQuoteImporter(connection);
      app.convert(opts.cmisRoot);
    }
  }

}

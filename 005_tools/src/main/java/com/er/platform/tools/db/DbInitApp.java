/*
 * Command-line entry point that initializes a database. It parses the options and obtains a data
 * source through DbAccess, which may prompt on the console and change the action flags. It then
 * runs initializeDatabase on one connection. Finally, inside a DbState writer command, it performs
 * ontology upload or role migration and then password replacement.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;
import com.er.platform.db.DbState;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.tools.owl.CmisResourceLoader;
import com.google.common.base.Throwables;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbInitApp {
	private final static Logger LOGGER = LoggerFactory.getLogger(DbInitApp.class);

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

		final DatabaseInitializer databaseInitializer = new DatabaseInitializer(opts);

		try (Connection conn = dataSource.getConnection()) {
			databaseInitializer.initializeDatabase(conn);
		}

		DbState.writer(dataSource).execute(new EagerDbCommand<Void>() {

			@Override
			public Void execute(Connection conn) throws SQLException {
				try {

					// Ontology upload wins over role migration: with cmisRoot set and all or
					// ontology true, roleMigration is ignored. Without cmisRoot neither runs, but
					// password replacement below still can.
					if (opts.getCmisRoot() != null) {
						if ((opts.isAll() || opts.isOntology())) {
							databaseInitializer.uploadOntologyData(conn, new CmisResourceLoader(opts.getCmisRoot()),
									opts.isNoSChema());
						}

						else if (opts.isRoleMigration()) {
							databaseInitializer.roleMigration(conn, new CmisResourceLoader(opts.getCmisRoot()));
						}
					} else {
						LOGGER.warn(
								"skipping upload of ontological data because no cmis root was specified (is -cmisRoot set?)");
					}

					if (opts.isReplacePasswords()) {
						databaseInitializer.replacePasswords(conn);
					}

				} catch (Exception e) {
					// Throwables.propagate rethrows checked exceptions wrapped in a
					// RuntimeException, so the null return is reached only on success.
					Throwables.propagate(e);
				}

				return null;
			}
		});

	}

}

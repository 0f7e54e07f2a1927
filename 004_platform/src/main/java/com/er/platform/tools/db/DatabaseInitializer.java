/*
 * Prepares a database according to DbInitOpts. A JDBC product name is mapped, through
 * /database/mapping.properties, to a script folder under DB_RESOURCES. initializeDatabase then
 * runs flag-gated steps in a fixed order: deletions, backup restore, tables, sequences, views, SSC
 * tables and raw CSV import. Scripts run through one shared DBScriptExecutor, so failing
 * statements are logged rather than thrown. Separate public methods replace passwords, migrate
 * roles and upload ontology data.
 */
package com.er.platform.tools.db;

import com.er.platform.PlatformException;
import com.er.platform.tools.OntologyImporter;
import com.er.platform.tools.roleMigration.RoleMigration;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

public class DatabaseInitializer {

	public static final String DB_RESOURCES = "/database/";

	private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseInitializer.class);

	private final DBScriptExecutor exec;

	private final DbInitOpts options;

	private final ImmutableMap<String, String> dbMapping;

	/**
	 * mapping.properties must be on the classpath. If the stream is null, Properties.load throws a
	 * NullPointerException.
	 */
	public DatabaseInitializer(@Nonnull DbInitOpts options) throws IOException {
		this.options = options;
		exec = new DBScriptExecutor();
		Properties props = new Properties();

		try (InputStream is = getClass().getResourceAsStream(DB_RESOURCES + "mapping.properties")) {
			props.load(is);
		}
		dbMapping = Maps.fromProperties(props);
	}

	private void createSequences(Connection connection, String scriptPath) throws IOException, SQLException {
		LOGGER.info("Creating sequences ...");
		exec.runUpdate(connection, scriptPath + "createSequences.sql");
		LOGGER.info("... sequences created");
	}

	@SuppressWarnings("resource")
	private void createSSCTables(Connection connection, String scriptPath) throws IOException, SQLException {
		LOGGER.info("Creating SSC tables ...");
		try (Statement stmt = connection.createStatement()) {
			try (ResultSet rs = stmt.executeQuery("SELECT DB_NAME FROM COMM_CFGVTABLE;")) {
				List<String> vtables = new LinkedList<>();
				while (rs.next()) {
					vtables.add(rs.getString(1).trim());
				}
				if (!vtables.isEmpty()) {
					LOGGER.info("Dropping vtables {}", vtables);
					// Names "A" and "B" give "DROP TABLE A,B;". Names are trimmed when read.
					String dropVtables = "DROP TABLE " + Joiner.on(',').join(vtables) + ";";
					stmt.executeUpdate(dropVtables);
				}
			}
		} catch (SQLException e) {
			//comm_cfgvtable might not exist
		}
		exec.runUpdate(connection, scriptPath + "createTablesSSC.sql");
		LOGGER.info("... SSC tables created");
	}

	private void createTables(Connection connection, String scriptPath) throws IOException, SQLException {
		LOGGER.info("Create Acme tables ...");
		// Views are dropped before the table script and recreated after it.
		exec.runUpdate(connection, scriptPath + "dropViews.sql");
		exec.runUpdate(connection, scriptPath + "createTables.sql");
		exec.runUpdate(connection, scriptPath + "createViews.sql");
		LOGGER.info("... tables created");
	}

	private void createViews(Connection connection, String scriptPath) throws IOException, SQLException {
		LOGGER.info("Creating Acme views ...");
		exec.runUpdate(connection, scriptPath + "dropViews.sql");
		exec.runUpdate(connection, scriptPath + "createViews.sql");
		LOGGER.info("... views created");
	}

	@SuppressWarnings("resource")
	private void deleteAll(Connection connection) throws SQLException {
		try (Statement stmt = connection.createStatement()) {
			LOGGER.info("Deleting all data");
			int noOfDeletions = stmt.executeUpdate("DELETE FROM TUPLES");
			LOGGER.info("... data deleted ({} triples(s)).", noOfDeletions);
		}
	}

	@SuppressWarnings("resource")
	private void deleteAttribution(Connection connection) throws SQLException {
		try (Statement stmt = connection.createStatement()) {
			LOGGER.info("Deleting all data with GA=1 or GA=2 ...");
			int noOfDeletions = 0;
			// Deletes only rows with GA 1 or 2 whose graph id starts with that prefix. Mapping
			// rows are deleted next and added to the total.
			noOfDeletions += stmt.executeUpdate("DELETE FROM TUPLES WHERE (GA=1 OR GA=2) AND GRAPH_ID LIKE 'http://www.acme.example/%'");
			noOfDeletions += deleteMappingData(stmt);
			LOGGER.info("... master data deleted ({} triples(s)).", noOfDeletions);
		}
	}

	/**
	 * Deletes two groups of rows. The first is rows whose graph matches the PaymentTerms or
	 * SalesDocumentType pattern with predicate objectERPId. The second is rows in
	 * unit-of-measurement graphs with predicate objectERPId or objectExternalId. Returns the sum
	 * of both delete counts.
	 */
	private int deleteMappingData(Statement stmt) throws SQLException {

		int noOfDeletions = 0;
		noOfDeletions += stmt.executeUpdate("DELETE FROM TUPLES WHERE (GRAPH_ID like 'https://%.crm.ondemand.com/" + Application.PaymentTerms.getLocalName() + "#%' OR GRAPH_ID like 'https://%.crm.ondemand.com/" + Application.SalesDocumentType.getLocalName() + "#%') AND PREDICATE = '"
				+ Application.objectERPId.getUriAsString() + "'");
		noOfDeletions += stmt.executeUpdate("DELETE FROM TUPLES WHERE GRAPH_ID like 'http://%/%/" + Application.UnitofMeasurement.getLocalName() + "#%' AND (PREDICATE = '" + Application.objectERPId.getUriAsString() + "' OR PREDICATE = '" + Platform.objectExternalId.getUriAsString() + "')");
		return noOfDeletions;
	}

	public void initializeDatabase(@Nonnull Connection connection) throws Exception {
		String databaseProductName = connection.getMetaData().getDatabaseProductName();

		// An unmapped product name makes checkNotNull throw a NullPointerException whose message
		// names the product.
		String databaseType = Preconditions.checkNotNull(dbMapping.get(databaseProductName), "unsupported database product '%s'", databaseProductName);
		LOGGER.info("Database type is '{}'", databaseType);

		// A mapped type "x" gives the script folder "/database/x/".
		String scriptPath = DB_RESOURCES + databaseType + "/";

		// Deletions run before the restore and schema steps, and only the steps whose flags are
		// set run at all.
		if (options.isDeleteGa2()) {
			deleteAttribution(connection);
		}
		if (options.isDeleteAll()) {
			deleteAll(connection);
		}
		if (options.isRestoreHanaBackup() || options.isRestoreHanaBackupWithExistingSchema()) {
			HanaDumpImporter.runCsvImport(connection, options);
		}
		// isAll covers tables and sequences only. Views, SSC tables and the raw import each need
		// their own flag.
		if (options.isAll() || options.isTables()) {
			createTables(connection, scriptPath);
		}
		if (options.isAll() || options.isSequences()) {
			createSequences(connection, scriptPath);
		}
		if (options.isViews()) {
			createViews(connection, scriptPath);
		}
		if (options.isSscTables()) {
			createSSCTables(connection, scriptPath);
		}
		// The raw import needs a raw folder. Without one, only a warning is logged.
		if (options.isRaw()) {
			if (options.getRawFolder() != null) {
				CsvImporter.importCsvData(connection, options.getRawFolder(), options.isIgnoreColumnMismatch());
			} else {
				LOGGER.warn("skipping upload of raw database contents because no source folder was specified (is -rawFolder set?)");
			}
		}
	}

	/**
	 * Uses the same product-name mapping as initializeDatabase to locate replacePasswords.sql.
	 */
	public void replacePasswords(Connection connection) throws IOException, SQLException {
		String databaseProductName = connection.getMetaData().getDatabaseProductName();

		String databaseType = Preconditions.checkNotNull(dbMapping.get(databaseProductName), "unsupported database product '%s'", databaseProductName);
		String scriptPath = DB_RESOURCES + databaseType + "/";

		LOGGER.info("Replacing the passwords ...");
		exec.runUpdate(connection, scriptPath + "replacePasswords.sql");
		LOGGER.info("... password replaced");
	}

	public void roleMigration(@Nonnull Connection connection, @Nonnull ResourceLoader resourceLoader) {
		LOGGER.info("Running role migration ...");
		RoleMigration roleMigration = new RoleMigration(connection, resourceLoader);
		roleMigration.run();
		LOGGER.info("... Role migration finished");
	}

	/**
	 * noSchema is passed unchanged to OntologyImporter. Its exceptions are propagated.
	 */
	public void uploadOntologyData(@Nonnull Connection connection, @Nonnull ResourceLoader resourceLoader, boolean noSchema) throws PlatformException, SQLException {
		LOGGER.info("Starting upload of pre defined Business Objects in implementation files...");
		OntologyImporter owlImport = new OntologyImporter(connection, resourceLoader, noSchema);

		owlImport.importOwl();
		LOGGER.info("... Data created");
	}
}

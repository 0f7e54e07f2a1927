package com.er.platform.tools.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains all operations which access data.
 */
final class DbAccess {

	private final static Logger LOGGER = LoggerFactory.getLogger(DbAccess.class);

	/**
	 * Keys of the properties map handed to BasicDataSourceFactory; url, username and password are
	 * the names DBCP reads for the JDBC URL and the credentials.
	 */
	static final String DBCP_PASSWORD = "password";
	static final String DBCP_USERNAME = "username";
	static final String DBCP_URL = "url";
	static final String DBCP_IS_DELETE = "tables";

	/**
	 * The ? is a textual placeholder that replaceAll swaps for the table name before execution,
	 * not a JDBC bind parameter, since table names cannot be bound.
	 */
	static final String BACKUP_SQL_HANA = "CREATE COLUMN TABLE ? AS (SELECT * FROM TUPLES)";
	private static final String UNLOAD_BACKUP_SQL_HANA = "UNLOAD ?";

	/**
	 * Creates a back up of the tuples table
	 * 
	 * @param dataSource
	 *            the data source of the database
	 */
	static void createBackUp(DataSource dataSource) throws SQLException {
		// Any SQLException, including one from getConnection, is caught and only logged, so a
		// failed backup never stops the caller and the caller cannot tell that it failed.
		try (Connection connection = dataSource.getConnection()) {
			// Create back up table in HANA
			SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyyMMMddHHmm");
			// GMT keeps the suffix independent of the machine's time zone; the pattern gives year,
			// abbreviated month name, day, hour and minute with no separators.
			dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			String tablename = "TUPLES_" + dateFormatGmt.format(new Date());

			LOGGER.error("Creating back up of tuples table: " + tablename + " - please delete after success.");

			Statement statement = connection.createStatement();
			// The UNLOAD below acts on the table this CREATE makes, so this step must come first.
			statement.executeUpdate(BACKUP_SQL_HANA.replaceAll("\\?", tablename));
			statement.close();

			// Unload back up table in HANA
			Statement unload = connection.createStatement();
			unload.executeUpdate(UNLOAD_BACKUP_SQL_HANA.replaceAll("\\?", tablename));
			unload.close();
			connection.close();

			LOGGER.error("Back up of tuples table: " + tablename + " - please delete after success.");

		} catch (SQLException e) {
			// If back up does not work, move on
			LOGGER.error("Could not create back up table due to " + e.getMessage());
		}
	}

	/**
	 * Creates a data source
	 * 
	 * @param options
	 *            the command line options
	 * @throws IOException
	 *             , Exception
	 * @return the data source
	 */
	static DataSource createDataSource(DbInitOptsLocal options) throws IOException, Exception {
		return remoteCheck(options);
	}

	/**
	 * Returns a DBCP data source built from the options' URL plus credentials chosen by branch; in
	 * the remote branch it also changes the options' action flags, which later callers such as
	 * DbInitApp read to decide what to run.
	 */
	static DataSource remoteCheck(DbInitOptsLocal options) throws Exception {
		DataSource dataSource;
		String url = options.url;
		final Properties properties = new Properties();
		properties.put(DBCP_URL, options.getUrl());

		if (options.isJenkinsJob()) {
			properties.put(DBCP_USERNAME, options.getUser());
			properties.put(DBCP_PASSWORD, options.getPassword());
			dataSource = BasicDataSourceFactory.createDataSource(properties);
			createBackUp(dataSource);
		}

		else if (!url.contains("jdbc:sap://localhost:30") && (url.contains("localhost") || url.contains("127.0.0.1"))) {
			properties.put(DBCP_USERNAME, options.getUser());
			properties.put(DBCP_PASSWORD, options.getPassword());
			dataSource = BasicDataSourceFactory.createDataSource(properties);

		} else {
			// This must run before the warnings below, because it clears and then sets the flags
			// those warnings test.
			setParametersForRemote(options);

			LOGGER.error("Data source is: " + options.cmisRoot);
			if (options.isAll() || options.isTables() || options.isSequences()) {
				LOGGER.error("You are about to delete/ modify data (sequences or tables)!");
			}
			// For example, the menu choice data sets only ontology, so all, tables and sequences
			// are false and this insert warning shows; the choice basic sets tables and sequences,
			// so the delete warning above shows instead.
			if (options.isOntology() && (!options.isAll() && !options.isTables() && !options.isSequences())) {
				LOGGER.error(
						"You are about to insert data. This might lead to duplicated database entries or inconsistent data!");
			}

			LOGGER.error("User:");
			// In this branch the credentials come only from standard input, not from -user or
			// -password; a null line leaves that key unset.
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String user = br.readLine();
			if (user != null) {
				properties.setProperty(DBCP_USERNAME, user);
			}

			LOGGER.error("Password:");
			br = new BufferedReader(new InputStreamReader(System.in));
			String pass = br.readLine();
			if (pass != null) {
				properties.setProperty(DBCP_PASSWORD, pass);
			}

			/*
			 * ask for confirmation if the user name does not occur
			 * somewhere in the cmis root path
			 */
			if (options.cmisRoot.toLowerCase().indexOf(user.toLowerCase()) == -1) {
				// verifyAction ends the process on any answer other than y, so a refused
				// confirmation stops before the data source is built; the match ignores case, so
				// user ABC passes for a root containing abc.
				verifyAction(
						user.toLowerCase() + " does not occur in " + options.cmisRoot + ". Proceed (y/n)?");
			}

			dataSource = BasicDataSourceFactory.createDataSource(properties);

			createBackUp(dataSource);

		}

		return dataSource;
	}

	/**
	 * Clears seven action flags, prints a five-item menu and loops until one choice is confirmed
	 * with y. Each choice sets its own combination of flags, and any confirmation other than y
	 * ends the process with exit status 0.
	 */
	private static void setParametersForRemote(DbInitOptsLocal options) {
		// Reset all action flags before asking the user
		options.all = false;
		options.raw = false;
		options.sequences = false;
		options.tables = false;
		options.views = false;
		options.deleteGA2 = false;
		options.ontology = false;

		LOGGER.error("Please enter the actions you want to do");
		LOGGER.error("\t1) Enter 'basic' to create a basic new system");
		LOGGER.error("\t2) Enter 'database' to set up a new system completely");
		LOGGER.error("\t3) Enter 'master' to update master data");
		LOGGER.error("\t4) Enter 'data' to upload data from ontology");
		LOGGER.error("\t5) Enter 'csv' to upload csv data");

		boolean selected = false;
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		try {

			String response1 = reader.readLine();

			do {
				String response2;
				switch (response1) {
				case "basic":
					LOGGER.error("Are you sure you want to set up a basic new system completely (y/n)?");
					response2 = reader.readLine();
					if (response2.equals("y")) {
						options.tables = true;
						options.views = true;
						options.sequences = true;
						selected = true;
					} else {
						LOGGER.error("User aborted.");
						System.exit(0);
					}
					break;
				case "database":
					LOGGER.error("Are you sure you want to set up a new system completely (y/n)?");
					response2 = reader.readLine();
					if (response2.equals("y")) {
						options.all = true;
						selected = true;
					} else {
						LOGGER.error("User aborted.");
						System.exit(0);
					}
					break;
				case "master":
					LOGGER.error("Are you sure you want to update master data (y/n)?");
					response2 = reader.readLine();
					if (response2.equals("y")) {
						options.deleteGA2 = true;
						options.ontology = true;
						selected = true;
					} else {
						LOGGER.error("User aborted.");
						System.exit(0);
					}
					break;
				case "data":
					LOGGER.error("Are you sure you want to upload data from ontology (y/n)?");
					response2 = reader.readLine();
					if (response2.equals("y")) {
						options.ontology = true;
						selected = true;
					} else {
						LOGGER.error("User aborted.");
						System.exit(0);
					}
					break;
				case "csv":
					LOGGER.error("Are you sure you want to upload csv data (y/n)?");
					response2 = reader.readLine();
					if (response2.equals("y")) {
						options.raw = true;
						selected = true;
					} else {
						LOGGER.error("User aborted.");
						System.exit(0);
					}
					break;
				default:
					LOGGER.error("wrong input, please enter again: ");
					response1 = reader.readLine();
					break;

				}
			} while (!selected);
		} catch (IOException e) {
			LOGGER.error("Input failed", e);
		}
	}

	/**
	 * This method verifies that the user wants to proceed with the action by
	 * providing y or n as an input.
	 * 
	 * @return true or false depending on whether the user's action should be
	 *         proceeded
	 */
	private static boolean verifyAction(String action) {
		// Returns true only for exactly y; every other answer calls System.exit(0), so a false
		// result reaches the caller only when reading throws IOException.
		boolean result = false;

		try {
			LOGGER.error(action);
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String response = br.readLine();

			if (response.equals("y")) {
				result = true;
			} else {
				LOGGER.debug("User aborted.");
				System.exit(0);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

}

/*
 * Imports a HANA export tree (one create.sql DDL file and one CSV data file per table directory)
 * into a HANA or SQL Server connection. runCsvImport finds the root folder, optionally creates the
 * target schema, and then passes the row-table ("export") and column-table ("index") directories
 * to importSubDirectory twice. The first pass, in SCHEMA mode, calls importDDL for each table
 * directory, and the second, in DATA mode, calls importData, so every table is created before any
 * data is loaded. The static blobColumns map is filled at the start of runCsvImport and read by
 * importData. The connection is switched to manual commit and is closed at the end.
 */
package com.er.platform.tools.db;

import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rudimentary import of a HANA export (CSV and DDL files) into HANA or SQL Server.
 *
 */
class HanaDumpImporter {

	/**
	 * Decides whether importSubDirectory runs importDDL or importData for each table directory.
	 */
	public static enum ImportType { SCHEMA, DATA };

	/**
	 * Log output is written under the DatabaseInitializer logger name.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseInitializer.class);

	/**
	 * Number of INSERT statements collected in one JDBC batch before it is executed and committed,
	 * used only by the non-blob path of importData.
	 */
	private static int BATCH_SIZE=1000;

	/**
	 * Subdirectory names under the import root. runCsvImport also checks them to tell a wrapper
	 * folder from the real root.
	 */
	private static String ROW_TABLE_DIRECTORY = "export";
	private static String COLUMN_TABLE_DIRECTORY ="index";

	/**
	 * Charset for reading CSV and DDL files and for turning decoded blob bytes into text and back.
	 */
	private static String ENCODING = "UTF-8";

	/**
	 * Definition of columns that are too big to be imported directly. *
	 */
	private static Map<String,Integer> blobColumns = new HashMap<String,Integer>();

	/* Keys are table names and are matched case-sensitively. */
	private static final void defineBlobColumns() {
		// The value is the number of comma searches importData makes to reach the hex-encoded blob
		// field of that table. Keys must match the table directory name exactly.
		blobColumns.put("IMCBOCONFIGXML", 2 /* column offset */);
	}

	/**
	 * Per-table file names: the DDL script, the row-table data file (checked first) and the
	 * column-table data file.
	 */
	private static String DDL_FILE="create.sql";
	private static String DATA_FILE_ROW_TABLES="data";
	private static String DATA_FILE_COLUMN_TABLES="data.csv";

	/**
	 * Used only to build the path of the DDL file.
	 */
	private static String FILE_SEPARATOR = System.getProperty("file.separator");// used to use the standard separator as defined for windows/unix/macosx

	/**
	 * Returns the number of inserted rows, or 0 when the target already holds data. Statement
	 * errors are logged rather than thrown, so after a failure the count covers only what was
	 * committed before it. Tables listed in blobColumns take a slower path that inserts and
	 * commits one row at a time.
	 */
	static int importData(final File tableDirectory, final String schema, final String tableName, final Connection connection, final DatabaseType databaseType) throws Exception {
		// tableIsEmpty also returns true when its query fails, so a table that could not be read
		// is still imported.
		if (! tableIsEmpty(databaseType, schema, tableName, connection)) {
			LOGGER.info("Ignoring data import to table "+ tableName +" since it is not empty");
			return 0;
		}

		final File dataFile;
		// If both data files exist, "data" wins over "data.csv".
		if (new File(tableDirectory, DATA_FILE_ROW_TABLES).exists()) {
			dataFile= new File(tableDirectory, DATA_FILE_ROW_TABLES);
		} else if (new File(tableDirectory, DATA_FILE_COLUMN_TABLES).exists()) {
			dataFile= new File(tableDirectory, DATA_FILE_COLUMN_TABLES);
		} else {
			throw new UnsupportedOperationException("Cannot find data file in "+ tableDirectory.getAbsolutePath());
		}

		int nbOfRecords=0;
		int nbOfRecordsInCommit=0;
		int nbOfCommits=0;

		// Tables without a blob column are sent as literal INSERT statements in batches.
		if (! blobColumns.containsKey(tableName)) {
			Statement statement = connection.createStatement();
			String sql=null;
			try {
				try (Scanner scanner= new Scanner(dataFile, ENCODING)) {
					while(scanner.hasNextLine()){
						String line = scanner.nextLine();

						// empty fields are written with the null token
						line= line.replaceAll("\\\\\"", "!@#ESCAPED_QUOTE#@!");
						// replaceAll matches without overlap, so ",,," becomes ",null,," after one
						// pass, and the second pass completes it as ",null,null,".
						line= line.replaceAll(",,", ",null,"); // some non empty Strings might have been replaced by null TODO resolve issue
						line= line.replaceAll(",,", ",null,"); // some non empty Strings might have been replaced by null TODO resolve issue
						line= line.replaceAll(",$", ",null");
						line= line.replaceAll("^,", "null,");
						// The order matters: apostrophes are doubled before CSV double quotes
						// become SQL single quotes, so only the delimiters end up as single
						// quotes. Escaped quotes are held in a placeholder and restored as bare
						// double quotes afterwards.
						line= line.replaceAll("'","''"); // necessary for Strings with apostrophe
						line= line.replaceAll("\"", "'"); // Replacing the default string delimiter of CSV (") with the SQL ones (')
						line= line.replaceAll("!@#ESCAPED_QUOTE#@!", "\"");

						// Empty lines and lines of 4000 or more characters are logged and not
						// inserted.
						if (line.equals("")) {
							LOGGER.error("Skipping {}", line);
						} else if (line.length() >= 4000) {
							LOGGER.error("Skipping {}", line);
						} else {
							// The converted line is used directly as the VALUES list. On SQL
							// Server the table name is not schema-qualified.
							if (databaseType.equals(DatabaseType.HDB)) {
								sql = "INSERT INTO \""+ schema +"\".\""+ tableName +"\" VALUES ("+ line +")";
							} else if (databaseType.equals(DatabaseType.SQLSERVER)) {
								sql= "INSERT INTO \""+ tableName + "\" VALUES ("+ rewriteToSQLServerInsert(line) +")";
							}

							statement.addBatch(sql);
							nbOfRecordsInCommit++;
							// Every BATCH_SIZE rows the batch is executed and committed, and a new
							// Statement is opened. nbOfRecords counts only rows in batches that
							// have run.
							if (nbOfRecordsInCommit % BATCH_SIZE == 0) {
								statement.executeBatch();
								statement.close();
								connection.commit();
								statement = connection.createStatement();
								nbOfCommits++;
								nbOfRecords+=nbOfRecordsInCommit;
								nbOfRecordsInCommit=0;
								LOGGER.debug("For table "+ tableName +" commit: "+ nbOfCommits +", records: "+ nbOfRecords);
							}
						}
					}
					// Sends the last, partly filled batch; with 2500 rows that is the remaining
					// 500.
					statement.executeBatch();
					statement.close();
					connection.commit();
					nbOfRecords+=nbOfRecordsInCommit;
				}
			} catch (Exception e) {
				String logStmt=null;
				if (sql != null) {
					logStmt = (sql.length() > 10000)? sql.substring(0, 10000) +".." : sql.toString();
				}
				LOGGER.error("Failed to import into table "+ tableName +" - "+ e.getClass().getName() +":"+ e.getMessage() +"Last statement was (might be a previous statement in batch causing the issue) \n "+logStmt, e);
			} finally {
				if ((statement!=null) && !statement.isClosed()) {
					statement.close();
				}
			}
		} else {
			PreparedStatement prepStatement = null;
			String sql=null;
			try {
				try (Scanner scanner= new Scanner(dataFile, ENCODING)) {
					while(scanner.hasNextLine()){
						// blob fields are bound as parameter of a prepared statement
						String line = scanner.nextLine();

						// empty fields are written with the null token
						line= line.replaceAll("\\\\\"", "!@#ESCAPED_QUOTE#@!");
						line= line.replaceAll(",,", ",null,"); // some non empty Strings might have been replaced by null TODO resolve issue
						line= line.replaceAll(",,", ",null,"); // some non empty Strings might have been replaced by null TODO resolve issue
						line= line.replaceAll(",$", ",null");
						line= line.replaceAll("^,", "null,");
						line= line.replaceAll("'","''"); // necessary for Strings with apostrophe
						line= line.replaceAll("\"", "'"); // Replacing the default string delimiter of CSV (") with the SQL ones (')
						line= line.replaceAll("!@#ESCAPED_QUOTE#@!", "\"");

						int lastPosition=0; // start looking from the beginning
						for (int fieldCounter=0; fieldCounter < blobColumns.get(tableName); fieldCounter++) {
							lastPosition = line.indexOf(",", (lastPosition+2));
						}

						final int startPos = lastPosition+2;
						// With no later comma, indexOf gives -1 and endPos -2, so the closing
						// quote at length-1 is used instead. In the trace, endPos is 12 and the
						// field is 4142 without its quotes.
						int endPos = line.indexOf(",", (lastPosition+2)) -1; // assuming this is the last hexadecimal field
						endPos = (endPos > 0)? endPos : line.length()-1;
						final String fieldContent = line.substring(startPos, endPos);

						// The field is base16-decoded to bytes, which are then read as text in
						// ENCODING.
						final String decodedBlob = new String(BaseEncoding.base16().decode(fieldContent), ENCODING);

						// Replaces the quoted hex field, quotes included, with the JDBC
						// placeholder; the trace gives 10,'a',?.
						line = line.substring(0, startPos-1) +"?"+ line.substring(endPos+1, line.length());

						if (databaseType.equals(DatabaseType.HDB)) {
							sql = "INSERT INTO \""+ schema +"\".\""+ tableName +"\" VALUES ("+ line +")";
						} else if (databaseType.equals(DatabaseType.SQLSERVER)) {
							sql= "INSERT INTO \""+ tableName + "\" VALUES ("+ rewriteToSQLServerInsert(line) +")";
						}

						prepStatement= connection.prepareStatement(sql);
						// HANA receives the decoded text as a byte stream, and SQL Server as a
						// string, matching the VARCHAR(MAX) that rewriteToSQLServerDDL maps BLOB
						// to.
						if (databaseType.equals(DatabaseType.HDB)) {
							prepStatement.setBinaryStream(1, new ByteArrayInputStream( decodedBlob.getBytes(ENCODING) ) );
						} else if (databaseType.equals(DatabaseType.SQLSERVER)) {
							prepStatement.setString(1, decodedBlob);
						}
						// Each blob row is executed and committed on its own, so nbOfCommits
						// equals the row count here.
						prepStatement.executeUpdate();
						prepStatement.close();
						connection.commit();
						nbOfCommits++;
						nbOfRecordsInCommit++;
						nbOfRecords++;
						LOGGER.debug("For table "+ tableName +" commit: "+ nbOfCommits +", records: "+ nbOfRecords);
					}
				}
			} catch (Exception e) {
				String logStmt=null;
				if (sql != null) {
					// In this path the logged SQL is cut to 1000 characters.
					logStmt = (sql.length() > 1000)? sql.substring(0, 1000) +".." : sql.toString();
				}
				LOGGER.error("Failed to import into table "+ tableName +" - "+ e.getClass().getName() +":"+ e.getMessage() +"Last statement was (might be a previous statement in batch causing the issue) \n "+logStmt, e);
			} finally {
				if ((prepStatement!=null) && !prepStatement.isClosed()) {
					prepStatement.close();
				}
			}
		}

		return nbOfRecords;
	}


	/**
	 * Creates one table from the create.sql in its directory unless a table with the directory's
	 * name already exists. Returns 1 when it ran the DDL and 0 when it skipped it or the DDL
	 * failed; only an SQLException from the first commit is thrown. The first quoted old schema
	 * name in the script is replaced by the new one.
	 */
	public static int importDDL(final File tableDirectory, final String oldSchemaName, final String newSchemaName, final Connection connection, final DbInitOpts opts, final DatabaseType databaseType) throws SQLException {
		// Commits any open work before the existence check runs.
		connection.commit();
		if (! tableExists(databaseType, newSchemaName, tableDirectory.getName(), connection)) {

			String ddl = readDDLFile(tableDirectory + FILE_SEPARATOR + DDL_FILE);
			ddl = ddl.replaceFirst("\""+ oldSchemaName + "\"", "\""+newSchemaName+"\"");

			LOGGER.trace("DDL for "+ tableDirectory.getAbsolutePath() +":"+ddl);


			// With this option, both plain and row tables are created as column tables; each
			// replacement affects only the first match.
			if (opts.isRestoreHanaBackupToColumnTables()) {
				ddl = ddl.replaceFirst("CREATE TABLE", "CREATE COLUMN TABLE");
				ddl = ddl.replaceFirst("CREATE ROW TABLE", "CREATE COLUMN TABLE");
			}

			// Runs after the schema rename, so rewriteToSQLServerDDL can strip the new schema name
			// as a qualifier.
			if (databaseType==DatabaseType.SQLSERVER) {
				ddl = rewriteToSQLServerDDL(ddl, newSchemaName);
			}

			try {
				try (final Statement ddlStatements= connection.createStatement()) {
					ddlStatements.execute(ddl);
					ddlStatements.close();
					connection.commit();
				}
				return 1;
			} catch (Exception e) {
				LOGGER.error("Could not import table from {}", tableDirectory, e);
			}
		}

		return 0;
	}

	/**
	 * Expects exactly one schema directory under the given directory; its name is the old schema
	 * name written in the DDL. Tables sit one level further down, under table-group directories.
	 * In SCHEMA mode counter sums importDDL results. In DATA mode it is overwritten for each
	 * table, so the return value is the last table's record count.
	 */
	private static int importSubDirectory(final File directory, final String newSchemaName, final Connection connection, final ImportType importType, final DbInitOpts opts, final DatabaseType databaseType) throws SQLException {
		final String[] databaseDirectoryPath = listDirectories(directory);
		if (databaseDirectoryPath.length>1) {
			throw new UnsupportedOperationException("Import from multiple database schemas should not be imported into one instance.");
		}

		// listDirectories throws when there are no subdirectories, so index 0 always exists here.
		final String oldSchemaName=databaseDirectoryPath[0];

		final File databaseDiretcory= new File(directory, databaseDirectoryPath[0]);
		int counter=0;
		final String[] tableGroups= listDirectories(databaseDiretcory);
		for (String tableGroup: tableGroups) {
			final File tableGroupDirectory=new File(databaseDiretcory, tableGroup);
			final String[] tableDirectories=listDirectories(tableGroupDirectory);
			for (String tableDirectorie: tableDirectories) {
				final File tableDirectory= new File(tableGroupDirectory, tableDirectorie);
				if (importType.equals(ImportType.SCHEMA)) {
					try {
						counter+=importDDL(tableDirectory, oldSchemaName, newSchemaName, connection, opts, databaseType);
					} catch (SQLException e) {
						LOGGER.error("Creation of table "+ tableDirectorie +" failed - "+ e.getClass().getName() +":"+ e.getMessage(), e);
					}
				}
				if (importType.equals(ImportType.DATA)) {
					try {
						counter = importData(tableDirectory, newSchemaName, tableDirectorie, connection, databaseType);
						if (counter >0) {
							LOGGER.info("Imported sucessfully "+ counter +" records into table "+ tableDirectorie);
						}
					} catch (Exception e) {
						LOGGER.error("Import into table "+ tableDirectorie +" failed - "+ e.getClass().getName() +":"+ e.getMessage(), e, e);
					}
				}
			}
		}
		return counter;
	}

	/**
	 * Returns only the names of subdirectories. It throws instead of returning an empty array, and
	 * File.list returns null when the directory cannot be read.
	 */
	public static String[] listDirectories(final File rootDirectory) {
		final String[] directories = rootDirectory.list(
				new FilenameFilter() {
					@Override
					public boolean accept(final File current, final String name) {
						return new File(current, name).isDirectory();
					}
				});

		if ((directories==null) || (directories.length == 0)) {
			throw new UnsupportedOperationException("Could not find sub directories of "+ rootDirectory);
		} else {
			LOGGER.trace("Analyzing sub-directories: "+Arrays.toString(directories));
			return directories;
		}
	}


	/**
	 * Joins the lines with "\n", so the result always ends with a newline. Any read error is
	 * wrapped in an unchecked exception.
	 */
	public static String readDDLFile(final String aFileName) {
		String ddl = "";
		try {
			final Path path = Paths.get(aFileName);
			final List<String> lines = Files.readAllLines(path, Charset.forName(ENCODING));

			for(String line : lines) {
				ddl += line +"\n";
			}

			return ddl;
		} catch (Exception e) {
			throw new UnsupportedOperationException("cannot read DDL file at "+ aFileName, e);
		}
	}


	/**
	 * Turns HANA DDL into SQL Server DDL: it removes the schema qualifier, makes ROW and COLUMN
	 * tables plain tables, removes HANA storage clauses and maps HANA types by text replacement.
	 * The type patterns depend on the space before the type name.
	 */
	private static String rewriteToSQLServerDDL(String ddl, final String schemaName) {
		ddl = ddl.replaceAll("\""+ schemaName +"\"\\.", ""); // removing owner name for SQL Server
		ddl = ddl.replaceFirst("CREATE ROW TABLE", "CREATE TABLE");
		ddl = ddl.replaceFirst("CREATE COLUMN TABLE", "CREATE TABLE");
		ddl = ddl.replaceAll(" CS_[A-Z]+", ""); // removing HANA specific clauses
		ddl = ddl.replaceAll(" MEMORY THRESHOLD [0-9]*", ""); // removing HANA specific clauses
		ddl = ddl.replaceAll(" UNLOAD PRIORITY [0-9]+", ""); // removing HANA specific clauses
		ddl = ddl.replaceAll(" AUTO MERGE", ""); // removing HANA specific clauses
		ddl = ddl.replaceAll(" DAYDATE", "DATETIME"); // TODO potentially unsafe
		ddl = ddl.replaceAll(" BLOB", "VARCHAR(MAX)"); // TODO potentially unsafe
		ddl = ddl.replaceAll(" DOUBLE", "DOUBLE PRECISION"); // TODO potentially unsafe
		ddl = ddl.replaceAll(" SECONDDATE", "DATETIME"); // TODO potentially unsafe
		ddl = ddl.replaceAll(" LONGDATE", " VARCHAR(30)"); // TODO potentially unsafe
		ddl = ddl.replaceAll("TEXT SYNC  PHRASE INDEX RATIO [0-9].[0-9]+ FUZZY SEARCH INDEX [A-Z]+ SEARCH ONLY [A-Z]+ FAST PREPROCESS [A-Z]+ TEXT MINING [A-Z]+ TEXT ANALYSIS [A-Z]+ TOKEN SEPARATORS '.+' NOT NULL ,", "[varchar](MAX) NOT NULL ,"); // TODO potentially unsafe
		ddl = ddl.replaceAll("DEFAULT CURRENT_TIMESTAMP", ""); // TODO potentially unsafe
		return ddl;
	}

	/**
	 * Identity function; HANA value literals are sent to SQL Server unchanged.
	 */
	private static String rewriteToSQLServerInsert(final String sql) {
		// values are passed through unchanged
		return sql;
	}

	/**
	 * Drives the whole import and closes the connection when it finishes, so callers cannot use it
	 * afterwards. Failures in each phase are logged, and the remaining phases still run.
	 */
	public static void runCsvImport(final Connection connection, final DbInitOpts opts) throws SQLException {
		final long startTime = System.currentTimeMillis();
		final DatabaseType dbType= DatabaseHelper.getDataBaseType(connection);

		// Must run before importData, which reads blobColumns.
		defineBlobColumns();

		// Manual commit mode, so the explicit commits in importData and importDDL set the
		// transaction boundaries.
		connection.setAutoCommit(false);
		final String toSchema=opts.getRestoreHanaBackupSchema();
		Path rootDirPath = null;
		if (opts.getRestoreHanaBackupFolder() == null) {
			final String dir = opts.getRestoreHanaBackupPath();
			rootDirPath= Paths.get(dir);
		} else {
			rootDirPath = opts.getRestoreHanaBackupFolder();
			final File[] childs = rootDirPath.toFile().listFiles();
			// A single child that is neither "export" nor "index" is treated as a wrapper folder,
			// and the import root moves into it.
			if ((childs.length == 1) && (!childs[0].getName().equals(ROW_TABLE_DIRECTORY)) && (!childs[0].getName().equals(COLUMN_TABLE_DIRECTORY)) ) {
				rootDirPath = rootDirPath.toFile().listFiles()[0].toPath();
			}
		}

		if ( ! rootDirPath.toFile().exists() ) {
			throw new UnsupportedOperationException("Cannot read root directory for import");
		}

		// A failed CREATE SCHEMA, for example when the schema already exists, is only logged.
		if (! opts.isRestoreHanaBackupWithExistingSchema()) {
			LOGGER.debug("Creating schema "+ opts.getRestoreHanaBackupSchema());
			try (final Statement statement = connection.createStatement()) {
				statement.execute("CREATE SCHEMA "+ toSchema);
				statement.close();
				connection.commit();
				LOGGER.info("Created schema "+ opts.getRestoreHanaBackupSchema());
			} catch (SQLException e) {
				LOGGER.error("Could not create schema", e);
			}
		} else {
			LOGGER.info("Creation of schema skipped, importing into "+ opts.getRestoreHanaBackupSchema());
		}

		LOGGER.debug("\n\nRunning import into " + opts.getRestoreHanaBackupSchema());

		// table creation
		final File rowTableDir = new File(rootDirPath.toFile(), ROW_TABLE_DIRECTORY);
		// A missing row or column directory is logged, and the other directory is still processed.
		if (! rowTableDir.exists()) {
			LOGGER.error("Cannot read row table directory for table creation: "+ rowTableDir);
		} else {
			try {
				LOGGER.debug("Importing row tables from "+ rowTableDir.getAbsolutePath());
				final int importedRowTables=importSubDirectory(rowTableDir, toSchema,  connection, ImportType.SCHEMA, opts, dbType);
				LOGGER.info("Imported "+ importedRowTables +" row tables.");
			} catch (Exception e) {
				LOGGER.error(e.getClass().getName() +":"+ e.getMessage(), e);
			}
		}

		final File columnTableDir = new File(rootDirPath.toFile(), COLUMN_TABLE_DIRECTORY);
		if (! columnTableDir.exists()) {
			LOGGER.error("Cannot read column table directory for table creation: "+ columnTableDir);
		} else {
			try {
				LOGGER.debug("Importing column tables from "+ columnTableDir.getAbsolutePath());
				final int importedColumnTables=importSubDirectory(columnTableDir, toSchema, connection, ImportType.SCHEMA, opts, dbType);
				LOGGER.info("Imported "+ importedColumnTables +" column tables.");
			} catch (Exception e) {
				LOGGER.error(e.getClass().getName() +":"+ e.getMessage(), e);
			}
		}

		// row table data import
		LOGGER.debug("Importing row tables");
		// Data is loaded only after both DDL passes, so tables exist before their inserts.
		if (! rowTableDir.exists()) {
			LOGGER.error("Cannot read row table directory for data import: "+ rowTableDir);
		} else {
			int importedColumnTables=0;
			try {
				importedColumnTables = importSubDirectory(rowTableDir, toSchema, connection, ImportType.DATA, opts, dbType);
			} catch (Exception e) {
				LOGGER.error("Creation of "+ rowTableDir +" failed - "+ e.getClass().getName() +":"+ e.getMessage(), e);
			}
			LOGGER.info("Imported data for "+ importedColumnTables +" row tables.");
		}

		LOGGER.debug("Importing data for column tables");
		if (! columnTableDir.exists()) {
			LOGGER.error("Cannot read row table directory for data import:"+ columnTableDir);
		} else {
			int importedColumnTables=0;
			try {
				importedColumnTables = importSubDirectory(columnTableDir, toSchema, connection, ImportType.DATA, opts, dbType);
			} catch (Exception e) {
				LOGGER.error("Import from "+ columnTableDir +" failed - "+ e.getClass().getName() +":"+ e.getMessage(), e);
			}
			LOGGER.info("Imported data for "+ importedColumnTables +" column tables.");
		}


		connection.close();
		// Integer division gives whole minutes only; 119999 ms logs as 1.
		LOGGER.info("Import of HANA finished after {} min", (System.currentTimeMillis()-startTime)/60000);
	}

	/**
	 * Any SQLException, such as an unknown table, counts as "does not exist". An empty table
	 * counts as existing because no row is needed.
	 */
	private static boolean tableExists(final DatabaseType databaseType, final String schema, final String tableName, final Connection connection) {
		try (final Statement testTableContent= connection.createStatement()) {
			String testSQL=null;
			if (databaseType.equals(DatabaseType.HDB)) {
				testSQL = "SELECT * FROM \""+schema +"\".\""+tableName+"\" LIMIT 1";
			} else if (databaseType.equals(DatabaseType.SQLSERVER)) {
				testSQL= "SELECT TOP 1 * FROM \""+tableName+"\"";
			}
			final ResultSet resultSet = testTableContent.executeQuery(testSQL);
			resultSet.close();
			testTableContent.close();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * A failed query is treated as empty. Once a row is found, the try-with-resources block closes
	 * the statement.
	 */
	private static boolean tableIsEmpty(final DatabaseType databaseType, final String schema, final String tableName, final Connection connection) {
		try (final Statement testTableContent= connection.createStatement()) {
			String testSQL=null;
			if (databaseType.equals(DatabaseType.HDB)) {
				testSQL = "SELECT * FROM \""+schema +"\".\""+tableName+"\" LIMIT 1";
			} else if (databaseType.equals(DatabaseType.SQLSERVER)) {
				testSQL= "SELECT TOP 1 * FROM \""+tableName+"\"";
			}
			final ResultSet resultSet = testTableContent.executeQuery(testSQL);
			if (resultSet.next()) {
				return false;
			} else {
				resultSet.close();
				testTableContent.close();
				return true;
			}
		} catch (SQLException e) {
			return true;
		}
	}
}

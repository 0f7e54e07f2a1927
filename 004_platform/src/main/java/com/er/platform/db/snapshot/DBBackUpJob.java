/*
 * Copies the TUPLES table into a new table named with a GMT timestamp, then drops older copies so
 * that only the newest copiesToKeep remain. createBackUp runs on a cron schedule at 22:00, opens
 * one connection, picks the copy statement by database type (HANA, SQL Server or H2) and passes
 * the same connection to checkTables for pruning. SQL errors are logged rather than thrown, and
 * the number of copies can be changed through JMX.
 */
package com.er.platform.db.snapshot;

import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.scheduling.annotation.Scheduled;

@ManagedResource(description = "database snapshot job")
public class DBBackUpJob {
	private static final int DEFAULT_COPIES_TO_KEEP = 10;
	private static final String BACKUP_TABLE_PREFIX = "_AUTO_BACKUP-";
	private static final String BACKUP_SQL_HANA = "CREATE COLUMN TABLE ? AS (SELECT * FROM TUPLES)";
	private static final String UNLOAD_BACKUP_SQL_HANA = "UNLOAD ?";
	private static final String BACKUP_SQL_SERVER = "SELECT * INTO ? FROM TUPLES";
	private static final String BACKUP_SQL_H2 = "CREATE TABLE ? AS SELECT * FROM TUPLES";
	/**
	 * Used by checkTables for every type other than HANA, H2 included. The descending name order
	 * puts the newest copy first, because the zero-padded timestamp format makes text order match
	 * time order.
	 */
	private static final String SELECT_ALL_TUPLE_TABLES_SQL_SERVER = "SELECT * FROM information_schema.tables WHERE TABLE_NAME LIKE '" + BACKUP_TABLE_PREFIX + "%'" + " ORDER BY TABLE_NAME DESC";
	private static final String SELECT_ALL_TUPLE_TABLES_SQL_HANA = "SELECT * FROM TABLES WHERE TABLE_NAME LIKE '" + BACKUP_TABLE_PREFIX + "%'" + " ORDER BY TABLE_NAME DESC";
	
	private static final String DROP_TABLES = "DROP TABLE ? ";

	private static final Logger LOGGER = LoggerFactory.getLogger(DBBackUpJob.class);

	/**
	 * Read by checkTables on each run, so a change made through JMX takes effect at the next
	 * prune.
	 */
	private int copiesToKeep = DEFAULT_COPIES_TO_KEEP;

	private final DataSource dataSource;

	public DBBackUpJob(final DataSource dataSource) {
		this.dataSource = dataSource;
	}

	private void checkTables(Connection con, DatabaseType dbType) {
		try {

			ResultSet rs;
			int n = 0;
			if (DatabaseType.HDB.equals(dbType)) {
				LOGGER.debug("the query to get all table names is: " + SELECT_ALL_TUPLE_TABLES_SQL_HANA);
				rs = con.createStatement().executeQuery(SELECT_ALL_TUPLE_TABLES_SQL_HANA);

			}

			else {
				LOGGER.debug("the query to get all table names is: " + SELECT_ALL_TUPLE_TABLES_SQL_SERVER);
				rs = con.createStatement().executeQuery(SELECT_ALL_TUPLE_TABLES_SQL_SERVER);
			}

			// n counts every backup table seen, the copy just created included. With copiesToKeep
			// = 10 and 12 tables, rows 11 and 12 (the two oldest) are dropped.
			while (rs.next()) {
				n++;
				// we want the tables ordered descending according to the table name
				// thus leaving the latest tables untouched and deleting all older ones
				String tableNameToDelete = "\"" + rs.getString("TABLE_NAME") + "\"";

				if (n > copiesToKeep) {
					//just delete them
					LOGGER.debug(DROP_TABLES.replaceAll("\\?", tableNameToDelete));
					
						// The raw TABLE_NAME is wrapped in double quotes so its hyphen, colon and
						// exact case are kept.
						con.createStatement().executeUpdate(DROP_TABLES.replaceAll("\\?", tableNameToDelete));
						
				}
			}
		} catch (SQLException e) {
			LOGGER.error("statement query failed", e);
		}

	}

	@Scheduled(cron = "0 0 22 * * *")
	private void createBackUp() throws SQLException {
		try (Connection con = dataSource.getConnection(); Statement statement = con.createStatement();) {

			// Timestamps are in GMT so names do not depend on the server's time zone. The name has
			// only minute resolution.
			final SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
			dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			// The quotes are needed because the name contains '-' and ':', which are not allowed
			// in an unquoted identifier.
			String tablename = "\"" + BACKUP_TABLE_PREFIX + dateFormatGmt.format(new Date()) + "\"";

			LOGGER.debug("the tableName is: {}", tablename);

			DatabaseType dbType = DatabaseHelper.getDataBaseType(con);

			if (DatabaseType.HDB.equals(dbType)) {
				//make a column-based table
				LOGGER.debug(BACKUP_SQL_HANA.replaceAll("\\?", tablename));
				statement.executeUpdate(BACKUP_SQL_HANA.replaceAll("\\?", tablename));

				//unload the backup table
				statement.executeUpdate(UNLOAD_BACKUP_SQL_HANA.replaceAll("\\?", tablename));
			} else

			if (DatabaseType.SQLSERVER.equals(dbType)) {
				LOGGER.debug(BACKUP_SQL_SERVER.replaceAll("\\?", tablename));
				statement.executeUpdate(BACKUP_SQL_SERVER.replaceAll("\\?", tablename));
			} else if (DatabaseType.H2.equals(dbType)) {
				statement.executeUpdate(BACKUP_SQL_H2.replaceAll("\\?", tablename));
			}

			else {
				// This exception is not a SQLException, so it escapes the catch below and pruning
				// is skipped. The connection is still closed by try-with-resources.
				throw new IllegalArgumentException("Bakup not supported for data base type " + dbType);
			}

			// Pruning runs after the copy is made, so the new table counts toward copiesToKeep.
			checkTables(con, dbType);
			LOGGER.debug("Created back up of tuples table: {}", tablename);
		} catch (SQLException e) {
			LOGGER.error("Could not create back up table", e);
		}
	}

	@ManagedAttribute(description = "set the number of copies of table to creation", defaultValue = "10")
	public void setCopiesToKeep(int copies) {
		// Zero or negative values fall back to the default of 10 rather than disabling pruning.
		if (copies <= 0) {
			this.copiesToKeep = DEFAULT_COPIES_TO_KEEP;
		} else {
			this.copiesToKeep = copies;
		}
	}
}

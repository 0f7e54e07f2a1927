/*
 * Rebuilds the TUPLES table from an ontology while keeping a backup. The backup copy is named
 * after the current GMT minute. Rows whose subject type ends in each listed type are then deleted,
 * followed by rows with GA=1, and the OWL data is imported. If a step after the backup throws,
 * rollBack empties TUPLES and copies the backup back before rethrowing.
 */
package com.er.platform.tools;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.WriteCommand;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

public class DBInitCommand implements WriteCommand<Void> {
	
	/**
	 * The '?' in these templates is replaced as text before execution and is not a JDBC parameter.
	 */
	private static final String BACKUP_SQL_HANA = "CREATE COLUMN TABLE ? AS (SELECT * FROM TUPLES)";
	private static final String BACKUP_SQL_SERVER = "SELECT * INTO ? FROM TUPLES;";
	private static final String DELETEDATA = "DELETE FROM TUPLES;";
	private static final String RESTOREDATA = "INSERT INTO TUPLES SELECT * FROM ?";
	/**
	 * With '?' replaced by '#Person', this becomes LIKE '%#Person', which matches any subject type
	 * ending in '#Person'.
	 */
	private static final String DELETETYPE = "DELETE FROM TUPLES WHERE SUBJECT_TYPE LIKE '%?';";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DBInitCommand.class);
	/**
	 * Restores TUPLES from the named backup by first deleting every row and then copying all
	 * backup rows back in, on the caller's connection. Any SQL failure becomes a
	 * PlatformException.
	 */
	private static void rollBack(String tablename, Connection con) throws PlatformException {
		try {
			LOGGER.debug(DELETEDATA);
			con.createStatement().executeUpdate(DELETEDATA);
			LOGGER.debug(RESTOREDATA.replaceAll("\\?", tablename));
			con.createStatement().executeUpdate(RESTOREDATA.replaceAll("\\?", tablename));
			LOGGER.debug("TUPLES restore succeeded");
		} catch (SQLException e) {
			throw new PlatformException(e, "TUPLES restore failed.");
		}

	}
    private final Collection<String> typesToDelete;
    private final ResourceLoader resourceLoader;

    public DBInitCommand(Collection<String> typesToDelete, ResourceLoader resourceLoader) {

        this.typesToDelete = typesToDelete;
        this.resourceLoader = resourceLoader;
    }

    @Override
    public Void execute(PlatformContext context) throws PlatformException {

        Connection con;
        DataSource ds = com.er.platform.context.Utils.getDataSource(context);

        if (ds != null) {
            try {
                con = ds.getConnection();
            } catch (SQLException e1) {
                throw new PlatformException(e1, "Cannot establish connection");
            }

            // The backup SQL depends on the vendor: HANA creates a column table from a select, SQL
            // Server uses SELECT INTO, and any other type throws and is reported as a backup
            // failure.
            final DatabaseType dbType = DatabaseHelper.getDataBaseType(con);

            // create backup column table
            String tablename = null;
            try (final Statement stmt = con.createStatement()) {
                final SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
                dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The double quotes keep the dashes and colon legal in the identifier, giving
                // "TUPLES_yyyy-MM-dd-HH:mm" filled in with the GMT time to the minute.
                tablename = "\"TUPLES_" + dateFormatGmt.format(new Date()) + "\"";

                LOGGER.debug("the tableName is: {}", tablename);

                if (DatabaseType.HDB.equals(dbType)) {
                    LOGGER.debug(BACKUP_SQL_HANA.replaceAll("\\?", tablename));
                    stmt.executeUpdate(BACKUP_SQL_HANA.replaceAll("\\?", tablename));
                } else if (DatabaseType.SQLSERVER.equals(dbType)) {

                    LOGGER.debug(BACKUP_SQL_SERVER.replaceAll("\\?", tablename));
                    stmt.executeUpdate(BACKUP_SQL_SERVER.replaceAll("\\?", tablename));
                } else {
                    throw new IllegalArgumentException("Bakup not supported for data base type " + dbType);
                }
            } catch (Exception e) {
                // A failed backup is rethrown without calling rollBack, since there is no copy to
                // restore from.
                throw new PlatformException(e, "Back-up failed");
            }

            // delete old data
            try (final Statement stmt = con.createStatement()) {
                LOGGER.debug("Deleting all data with SUBJECT_TYPE in the excel file ...");
                for (final String subject : this.typesToDelete) {
                    LOGGER.debug("the type to be deleted is: " + subject);
                    // quotes doubled so the type stays inside the SQL literal
                    stmt.executeUpdate(DELETETYPE.replace("?", "#" + String.valueOf(subject).replace("'", "''")));
                }
            } catch (Exception e) {
                rollBack(tablename, con);
                throw new PlatformException(e, "Back-up failed");
            }
            
            try (Statement stmt = con.createStatement()) {
                // Rows flagged GA=1 are cleared whatever their type, after the type deletion and
                // before the import.
                stmt.executeUpdate("DELETE FROM TUPLES WHERE GA=1");
            } catch (Exception e) {
                rollBack(tablename, con);
                throw new PlatformException(e, "Back-up failed");
            }

            // import owl file
            try {
               // The import writes through the same connection, so a later rollBack also wipes any
               // rows it added before failing.
               OntologyImporter importer = new OntologyImporter(con, resourceLoader, false);
               importer.importOwl();
            } catch (Exception e) {
                rollBack(tablename, con);
                throw new PlatformException(e, "Back-up failed");
            }

        } else {

            throw new PlatformException("Datasource is null, cannot connect to database");
        }

        // The result is Void, so success is signalled only by returning without an exception.
        return null;

    }


}

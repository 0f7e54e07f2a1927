/*
 * Static helpers give engine code the current user's client, name, language and locale formats,
 * and a database handle. get_db chooses the handle from the configured connection mode. It records
 * that choice in the shared connection_type field, which is_local_db later reads. putDestToDb
 * writes two destinations into static fields of db, so every later caller sees them.
 */
package com.sap.sxe;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.db.CustomDatabaseInfo;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.db;
import com.sap.sxe.db.imp.jdbc.h2.conn_jdbc_h2;
import com.sap.sxe.db.imp.jdbc.hdb.conn_jdbc_hdb;
import com.sap.sxe.db.imp.jdbc.mssql7.conn_jdbc_sql7;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.language;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.DatabaseSystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;

public class Environment
{

	private static final ILoggingHandle logging =
		LoggingServiceFactory.getLoggingHandle(Environment.class.getName());

	/**
	 * Set by get_db(Boolean) on each call and read by is_local_dbIMCPatch, so it reflects only the
	 * most recent call.
	 */
	static String connection_type = "";

	public static String get_client()
	{
		return RuntimeInformation.getInstance().getUserInfo().getClient();
	}

	/**
	 * The SHORT date style in the locale of the current user's language.
	 */
	public static DateFormat get_date_format()
	{
		language lang = get_language();
		return DateFormat.getDateInstance(DateFormat.SHORT, lang.get_locale());
	}

	public static db get_db()
	{
		return get_db(Boolean.TRUE);
	}

	/**
	 * The mode "OPENSQL" is matched ignoring case and gets a db wrapped around an OpenSQL JDBC
	 * connection. Any other mode ignores nothing but isRich and gets db.getDb(isRich). An
	 * SQLException while connecting is rethrown unchecked as exc_database_error.
	 */
	public static db get_db(Boolean isRich)
	{
		logging.entering("Environment.get_db");
		String dbconnection = engine_settings.dbConnectionMode();
		if (dbconnection.equalsIgnoreCase("OPENSQL")) {
			connection_type = "OPENSQL";
			try {
				opensqldb odb = opensqldb.getOpensqldb();
				Connection conn = odb.getOpenSqlConnection();
				return db.getDb(conn);
			} catch (SQLException e) {
				throw new exc_database_error(e);
			}
		}
		connection_type = "NONOPENSQL";
		return db.getDb(isRich);
	}

	public static db get_db(String dataSourceName)
	{
		logging.entering("Environment.get_db");
		engine_settings.dbConnectionMode();
		DatabaseSystem databaseInfo = RuntimeInformation.getInstance().getDatabaseInfo();
		// A custom database info selects a db for the named data source; any other kind returns
		// the OpenSQL handle for that name.
		if (databaseInfo instanceof CustomDatabaseInfo) {
			return db.getDb(dataSourceName);
		}
		return opensqldb.getOpensqldb(dataSourceName);
	}

	public static language get_language()
	{
		return language.find_language_for_id(RuntimeInformation.getInstance().getUserInfo()
				.getLocaleSettings().getLanguage());
	}

	public static NumberFormat get_number_format()
	{
		language lang = get_language();
		return NumberFormat.getInstance(lang.get_locale());
	}

	public static NumberFormat get_number_format(language lang)
	{
		return NumberFormat.getInstance(lang.get_locale());
	}

	public static String get_user()
	{
		return RuntimeInformation.getInstance().getUserInfo().getUsername();
	}

	public static boolean is_local_db()
	{
		return is_local_db(Boolean.TRUE);
	}

	public static boolean is_local_db(Boolean isRich)
	{
		return is_local_dbIMCPatch(isRich);
	}

	// local: a database without its own connection, or one reached via SQL Server, HANA, H2 or OpenSQL
	private static boolean is_local_dbIMCPatch(Boolean isRich)
	{
		// This call also sets connection_type, so the OPENSQL test below sees the mode of this
		// very lookup.
		db dataBase = get_db(isRich);

		conn conn = null;

		if (dataBase != null) {
			conn = dataBase.db_get_connection();
		}

		// For example, OPENSQL mode with any non-null connection gives true, while another mode
		// with a connection of some other class gives false. A null db always gives false.
		return (dataBase != null && conn == null)
				|| (dataBase != null
						&& conn != null
						&& (conn instanceof conn_jdbc_sql7
								|| conn instanceof conn_jdbc_hdb
								|| conn instanceof conn_jdbc_h2 || connection_type
									.equalsIgnoreCase("OPENSQL")));
	}

	/**
	 * These are static, so the destinations apply to every later db user until replaced.
	 */
	public static void putDestToDb(String e2eDest, String richDest)
	{
		db.e2eDest = e2eDest;
		db.richDest = richDest;
	}

}

/*
 * Chooses, when the class loads, the sharing domain used for the database store, and builds
 * closure names from a JDBC string, a component name and a bound stamp. Also prepares a statement
 * and bundles it with a version number and its wrapper.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.impl.protocol.vmcdb.URLSpec;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.sharing.misc.NotSharingDomain;
import com.sap.vmc.core.sharing.SharingDomain;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Utility
	extends com.sap.vmc.classload.impl.Utility
{
	public static SharingDomain DOMAIN;

	static {
		// Both branches look up the same full name; which domain type provides it depends only on
		// SystemInfo.isCVM().
		if (SystemInfo.isCVM())
			DOMAIN = SharingDomain.getSharingDomainByFullName ("/vmc/clsmgmt/vmcdb");
		else
			DOMAIN = NotSharingDomain.getSharingDomainByFullName ("/vmc/clsmgmt/vmcdb");
	}

	public static String getClosurePrefix (String jdbc)
	{
		// Null or empty gives an empty prefix, so closure names then start directly with the
		// component. Example: "jdbc:a/b" becomes "jdbc:a!b|".
		if (jdbc == null || jdbc.length () == 0)
			return "";
		return (new StringBuffer ()
			.append (jdbc.replace ('/', '!'))
			.append ('|')
			.toString ());
	}

	public static String getComponentClosureName (String closurePrefix, String component, final int boundStamp)
	{
		// Result is prefix, component with '/' turned into '!', '?', then the stamp as formatted
		// by URLSpec.Query; component must not be null.
		return (new StringBuffer ()
			.append (closurePrefix)
			.append (component.replace ('/', '!'))
			.append ('?')
			.append (URLSpec.Query.toString (boundStamp))
			.toString ());
	}

	/**
	 * Holds the version with the raw statement and the wrapper it came from, so callers can use
	 * either.
	 */
	public static class SelectedStatement
	{
		public final int mVersion;
		public final PreparedStatement mStatement;
		public final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStatementWrapper;

		SelectedStatement (final int version, final PreparedStatement statement, final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement statementWrapper)
		{
			mVersion = version;
			mStatement = statement;
			mStatementWrapper = statementWrapper;
		}
	}

	public static SelectedStatement selectStatement (final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection conn, final String sql, final String sqlPlus)
		throws SQLException
	{
		// The version is always 1, and the statement is always prepared from sql.
		int version = 1;
		com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement stmWrapper = conn.prepare (sql);
		PreparedStatement stm = stmWrapper.get ();
		return new SelectedStatement (version, stm, stmWrapper);
	}
}

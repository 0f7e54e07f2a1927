/*
 * Picks the clob table manager for a database type, returning a new instance on every call.
 */
package com.er.platform.jena.ssc.db;

import com.er.platform.db.DatabaseType;

@Deprecated
class SSCClobTableMgrFactory {

	public static SSCClobTableManager getClobTableManager( final DatabaseType dtType ) {
		if ( DatabaseType.SQLSERVER.equals( dtType ) ) {
			return new SSCClobTableManagerMSSQL() ;
		} else if ( DatabaseType.HDB.equals( dtType ) ) {
			return new SSCClobTableManagerHDB() ;
		} else if ( DatabaseType.H2.equals( dtType ) ) {
			return new SSCClobTableManagerH2() ;
		} else {
			// A null type also ends here, since equals on the enum constant returns false for
			// null.
			throw new IllegalArgumentException( "Unsupported db system " + dtType ) ;
		}
	}
}

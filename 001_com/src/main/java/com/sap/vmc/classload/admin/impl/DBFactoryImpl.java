/*
 * Registers a delegate with DBFactory when this class is initialized, so DBFactory returns these
 * objects once this class has been loaded. The delegate accepts a null or empty URL, which falls
 * back to DEFAULT_DB_URL. It also accepts a URL whose protocol equals "jdbc", and then builds the
 * JDBC-backed admin or view object for it.
 */
package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.classload.admin.DB;
import com.sap.vmc.classload.admin.DBException;
import com.sap.vmc.classload.admin.DBFactory;
import com.sap.vmc.classload.admin.DBView;
import com.sap.vmc.classload.exception.UnsupportedProtocolException;

public class DBFactoryImpl extends DBFactory {
	
	private static final String DEFAULT_DB_URL = "jdbc:opensql:";
	private static final String FAILED_DB = "Failed to create DB administration interface for DB URL {0}.";
	private static final String FAILED_DB_VIEW = "Failed to create DB view interface for DB URL {0}.";
	private static final String UNSUPPORTED_PROTOCOL = "The protocol {0} is not supported.";
	
	static {
        setDelegate(new DelegateImpl());
    }
    
    
    private static class DelegateImpl implements Delegate {
    	
    	public DB getDB(String url) throws UnsupportedProtocolException, DBException {
			// Any exception from parsing the URL or building the object is wrapped in DBException
			// with the URL. A URL with no protocol or another protocol leaves the try and gets
			// UnsupportedProtocolException, which is thrown outside the try and so is not wrapped.
			try {
				if (url == null || url.length() == 0) {
					return new JdbcDBImpl(DEFAULT_DB_URL);
				}
				final String protocol = Utility.getProtocol(url);
				if (protocol != null) {
                    if(protocol.equals("jdbc")) {
						return new JdbcDBImpl(url);
					}
				}
			}
			catch (Exception exc) {
				throw new DBException(exc, Utility.format(FAILED_DB, url));
			}
			throw new UnsupportedProtocolException(Utility.format(UNSUPPORTED_PROTOCOL, url));
    	}

        public DBView getDBView(String url) throws UnsupportedProtocolException, DBException {
			try {
				if (url == null || url.length() == 0) {
					return new JdbcDBViewImpl(DEFAULT_DB_URL);
				}
				final String protocol = Utility.getProtocol(url);
				if (protocol != null) {
					if(protocol.equals("jdbc")) {
						return new JdbcDBViewImpl(url);
					}
				}
			}
			catch (Exception exc) {
				throw new DBException(exc, Utility.format(FAILED_DB_VIEW, url));
			}
			throw new UnsupportedProtocolException(Utility.format(UNSUPPORTED_PROTOCOL, url));
        }
    }
}

/*
 * Static entry point that hands out DB and DBView objects by URL through a single registered
 * Delegate. A subclass registers it with setDelegate, which allows only one registration and
 * throws IllegalStateException on a second. Until a delegate is registered, msDelegate is null.
 */
package com.sap.vmc.classload.admin;

import com.sap.vmc.classload.exception.UnsupportedProtocolException;

public abstract class DBFactory {

    public static DB getDB(String url)
        throws UnsupportedProtocolException, DBException {
        return getDelegate().getDB(url);
    }

    public static DBView getDBView(String url)
        throws UnsupportedProtocolException, DBException {
        return getDelegate().getDBView(url);
    }


    protected static void setDelegate(Delegate delegate) {
        if (msDelegate != null) {
            throw new IllegalStateException();
        }
        msDelegate = delegate;
    }


    protected static interface Delegate {
        public DB getDB(String url) throws UnsupportedProtocolException,
            DBException;
        public DBView getDBView(String url) throws UnsupportedProtocolException,
            DBException;
    }

    private static Delegate getDelegate() {
        return msDelegate;
    }

    private static Delegate msDelegate;
}

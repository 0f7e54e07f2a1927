/*
 * Provides JDBC helpers: a converter from '*'/'?' wildcard masks to SQL LIKE patterns, and lazily
 * opened wrappers around a connection and its prepared statements. A Connection subclass supplies
 * create(), and get() reopens the connection whenever the held one is missing or reports closed.
 * prepare() returns a PreparedStatement bound to that wrapper, which fetches its
 * java.sql.Connection through the wrapper on each get(). Failures while closing are passed to the
 * tracer, not thrown.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

public class SQLUtil
{
    private static final Tracer msTracer = TracerFactory.getTracer( SQLUtil.class );

    /**
     * Maps '*' to '%' and '?' to '_', and escapes literal '%', '_' and the escape character itself
     * with escapeChar. With '^' as the escape, "a_b*" becomes "a^_b%" and "x^?" becomes "x^^_".
     */
    public static String getLikePatternFromRegex( final String mask, final char escapeChar )
    {
        final int len = mask.length();
        final StringBuffer buf = new StringBuffer( len );

        for( int i = 0; i < len; i++ )
        {
            final char c = mask.charAt( i );

            switch( c )
            {
                case '%':
                    buf.append( escapeChar );
                    buf.append( '%' );
                    break;
                case '?':
                    buf.append( '_' );
                    break;
                case '*':
                    buf.append( '%' );
                    break;
                case '_':
                    buf.append( escapeChar );
                    buf.append( '_' );
                    break;
                default:
                    if( c == escapeChar )
                    {
                        buf.append( escapeChar );
                    }
                    buf.append( c );
                    break;
            }
        }

        return buf.toString();
    }

    public static class PreparedStatement
    {
        private final SQLUtil.Connection mConnection;
        private final String mSql;

        private java.sql.Connection mConn;
        private java.sql.PreparedStatement mStm;

        private PreparedStatement( final SQLUtil.Connection connection, final String sql )
        {
            mConnection = connection;
            mSql = sql;
        }

        // Statements are not reused: any open statement is closed here.
        public boolean isClosed()
        {
            if( mStm != null )
            {
                SQLUtil.PreparedStatement.this.close();
            }

            return true;
        }

        public void close()
        {
            if( mStm != null )
            {
                try
                {
                    mStm.close();
                }
                catch( final Exception exc )
                {
                    msTracer.catching( exc );
                }
                mConn = null;
                mStm = null;
            }
        }

        /**
         * isClosed() always closes the held statement and returns true. As a result, every call
         * prepares a new statement on the wrapper's current connection, and any statement returned
         * earlier is closed by the next call.
         */
        public java.sql.PreparedStatement get() throws java.sql.SQLException
        {
            if( !isClosed() )
            {
                return mStm;
            }

            mConn = mConnection.get();

            return mStm = mConn.prepareStatement( mSql );
        }
    }

    public abstract static class Connection
    {
        private java.sql.Connection mConn;

        /**
         * Returns true when no connection is held, when the held one says it is closed, or when
         * asking it fails. In those cases the field is cleared, so get() will call create() again.
         */
        public boolean isClosed()
        {
            if( mConn != null )
            {
                try
                {
                    if( !mConn.isClosed() )
                    {
                        return false;
                    }
                }
                catch( final Exception exc )
                {
                    msTracer.catching( exc );
                }
                mConn = null;
            }

            return true;
        }

        public void close()
        {
            if( mConn != null )
            {
                try
                {
                    mConn.close();
                }
                catch( final Exception exc )
                {
                    msTracer.catching( exc );
                }
                mConn = null;
            }
        }

        public java.sql.Connection get() throws java.sql.SQLException
        {
            if( !isClosed() )
            {
                return mConn;
            }

            return mConn = create();
        }

        public SQLUtil.PreparedStatement prepare( final String sql )
        {
            return new SQLUtil.PreparedStatement( this, sql );
        }

        /**
         * Commit and rollback do nothing when there is no live connection, so neither of them
         * opens one.
         */
        public void commit() throws java.sql.SQLException
        {
            if( !isClosed() )
            {
                mConn.commit();
            }
        }

        public void rollback() throws java.sql.SQLException
        {
            if( !isClosed() )
            {
                mConn.rollback();
            }
        }

        /**
         * Called by get() whenever a new connection is needed. The result is kept until close() is
         * called or until the connection is found closed.
         */
        protected abstract java.sql.Connection create() throws java.sql.SQLException;
    }
}

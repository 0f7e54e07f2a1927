/*
 * Serves a vmcdb resource URL as a URLConnection whose content is resource bytes read from the
 * database. connect() uses the connection supplied by HandlerEx, or opens one for the URL's nested
 * part, then loads the bytes through ResourceRepositoryImpl and caches them. getContentLength and
 * getInputStream both connect first and then read the cached bytes.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.impl.protocol.vmcdb.URLSpec;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.sql.SQLException;

public class ConnectionImpl
extends URLConnection
{
    private static final Tracer msTracer = TracerFactory.getTracer(ConnectionImpl.class);
    
    final URLSpec mSpec;
	com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection mConnection;
    byte[] mBytes;
	//--------------------------------------------------------------------------
	public ConnectionImpl(URLSpec spec)
	{
		// No connection is supplied; connect() opens one for the nested part of the URL.
		this(spec, (com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection)null);
	}
	//--------------------------------------------------------------------------
	// package-private
	ConnectionImpl(URLSpec spec, com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection connection)
	{
		super(spec.mUrl);
		mSpec = spec;
		mConnection = connection;
	}
    //--------------------------------------------------------------------------
	public synchronized void connect() throws IOException
	{
		if (connected)
			return;
		// Failures while opening the connection or reading the bytes are rethrown as IOException
		// with the original cause attached.
		if (mConnection == null)
		{
			try
			{
				mConnection = SQLUtil.getConnection(mSpec.mNested);
			}
			catch(Exception exc)
			{
				IOException ioe = new IOException(exc.getMessage());
				ioe.initCause(exc);
				throw ioe;
			}
		}
		try
		{
			mBytes = ResourceRepositoryImpl.getResourceBytes(
				mConnection.get(), mSpec);
		}
		catch (SQLException exc)
		{
			IOException ioe = new IOException(exc.getMessage());
			ioe.initCause(exc);
			throw ioe;
		}
		// Counts as connected only when bytes were found or the URL has a query, so a missing
		// resource is looked up again on each later call.
		if (mBytes != null || mSpec.mQuery != null)
            connected = true;
    }
    //--------------------------------------------------------------------------
    public synchronized int getContentLength()
    {
        try
        {
            connect();
        }
        catch (IOException ex)
        {
            // Errors are traced and reported as a length of -1.
            msTracer.catching(ex);
        }
        return mBytes != null ? mBytes.length : -1;
    }
	//--------------------------------------------------------------------------
	public synchronized InputStream getInputStream() throws IOException
	{
		connect();
		// A missing resource throws FileNotFoundException carrying the URL.
		if (mBytes == null)
			throw new FileNotFoundException(mSpec.mUrl.toString());
        return new ByteArrayInputStream(mBytes);
    }
}

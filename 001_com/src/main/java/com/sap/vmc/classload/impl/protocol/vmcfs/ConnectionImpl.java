package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.net.URLConnection;
import java.security.Permission;

public class ConnectionImpl
	extends URLConnection
{
	private static final Tracer msTracer = TracerFactory.getTracer (ConnectionImpl.class);
	final URLSpec mSpec;
	Permission mPermission;

	ConnectionImpl (URLSpec spec)
	{
		super (spec.mUrl);
		mSpec = spec;
	}

	public synchronized void connect ()
		throws IOException
	{
		// Opening a stream through this connection is not supported.
		throw new UnsupportedOperationException ();
	}

	public Permission getPermission ()
		throws IOException
	{
		if (mPermission == null)
		{
			// Grants read on all files under the repository path, or under its component directory if one is named;
			// '/' is converted to the platform separator.
			StringBuffer sb = new StringBuffer ();
			sb.append (mSpec.mPath);
			sb.append (File.separatorChar);
			if (mSpec.mComponent != null) {
				sb.append (mSpec.mComponent);
				sb.append (File.separatorChar);
			}
			sb.append ('-');
			String path = sb.toString ();
			if (File.separatorChar != '/')
				path = path.replace ('/', File.separatorChar);
			mPermission = new FilePermission (path, "read");
		}
		return mPermission;
	}
}

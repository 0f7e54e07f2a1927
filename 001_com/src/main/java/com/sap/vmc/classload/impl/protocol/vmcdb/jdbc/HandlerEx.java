/*
 * Opens vmcdb URLs on one database connection fixed at construction. Each URL is parsed into a
 * URLSpec and wrapped in a ConnectionImpl that reuses that connection rather than opening its own.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.impl.protocol.vmcdb.Handler;
import com.sap.vmc.classload.impl.protocol.vmcdb.URLSpec;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HandlerEx
extends Handler
{
    final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection mConnection;
    //-----------------------------------------------------------------------
    public HandlerEx(com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection connection)
    {
        mConnection = connection;
    }
    //-----------------------------------------------------------------------
    protected URLConnection openConnection(URL url)
        throws IOException
    {
        // A fresh ConnectionImpl is made per call; only the database connection is shared.
        URLSpec spec = URLSpec.parse(url);
        return new ConnectionImpl(spec, mConnection);
    }
}

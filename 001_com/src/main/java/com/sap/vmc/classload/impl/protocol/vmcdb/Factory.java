/*
 * Builds the component and resource repositories for vmcdb URLs. Each method parses the URL into a
 * URLSpec. It accepts the URL only when the nested protocol is absent or "jdbc", and then passes
 * the spec to the matching JDBC-backed implementation.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.exception.UnsupportedProtocolException;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ComponentRepositoryImpl;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ResourceRepositoryImpl;
import com.sap.vmc.classload.spi.RepositoryFactory;

public class Factory implements RepositoryFactory
{
    public ComponentRepository createComponentRepository( final java.net.URL url, final int flags ) throws Exception
    {
        final URLSpec spec = URLSpec.parse( url );

        // A missing nested protocol is treated the same as "jdbc". Any other value is rejected
        // with UnsupportedProtocolException, which names it as "vmcdb:" plus the nested protocol.
        // The same test appears in createResourceRepository and in Handler.openConnection, so
        // accepting another protocol means changing all three places.
        if( spec.mNestedProtocol == null || spec.mNestedProtocol.equals( "jdbc" ) )
        {
            return new ComponentRepositoryImpl( spec, flags );
        }
        else
        {
            throw new UnsupportedProtocolException(
                Utility.format( "The protocol {0} is not supported.", "vmcdb:" + spec.mNestedProtocol ) );
        }
    }

    public ResourceRepository createResourceRepository( final java.net.URL url ) throws Exception
    {
        final URLSpec spec = URLSpec.parse( url );

        if( spec.mNestedProtocol == null || spec.mNestedProtocol.equals( "jdbc" ) )
        {
            return new ResourceRepositoryImpl( spec );
        }
        else
        {
            throw new UnsupportedProtocolException(
                Utility.format( "The protocol {0} is not supported.", "vmcdb:" + spec.mNestedProtocol ) );
        }
    }
}

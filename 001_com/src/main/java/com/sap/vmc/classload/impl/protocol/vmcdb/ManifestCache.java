/*
 * Caches parsed JAR manifests per database URL, keyed by module number and stamp. get returns one
 * shared cache per dbUrl, creating it on first request. getManifest serves cached entries;
 * otherwise it fetches raw bytes from the caller's Provider and parses them with
 * Utility.getManifest.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb;

import com.sap.vmc.classload.impl.Utility;

public class ManifestCache
{
    public interface Provider
    {
        public byte[] getManifest( int moduleNumber, int moduleStamp, int manifestNumber )
            throws java.sql.SQLException, java.io.IOException;
    }

    /**
     * Stored when the provider returned null, so an absent manifest is cached too and is not
     * fetched again.
     */
    private static final Object NO_MANIFEST = new Object();
    /**
     * Keys are held weakly, so a dbUrl's cache can be discarded once nothing else strongly
     * references that key string.
     */
    private static final java.util.WeakHashMap msCaches = new java.util.WeakHashMap();

    private final java.util.HashMap mManifests;

    private ManifestCache()
    {
        mManifests = new java.util.HashMap( 64 );
    }

    public static ManifestCache get( final String dbUrl )
    {
        synchronized( msCaches )
        {
            ManifestCache cache = (ManifestCache)msCaches.get( dbUrl );
            if( cache == null )
            {
                cache = new ManifestCache();
                msCaches.put( dbUrl, cache );
            }

            return cache;
        }
    }

    public java.util.jar.Manifest getManifest(
            final int moduleNumber, final int moduleStamp, final Provider provider, final int manifestNumber )
        throws java.sql.SQLException, java.io.IOException
    {
        final Stamp.Number sn = new Stamp.Number( moduleNumber, moduleStamp );

        Object manifest;

        synchronized( mManifests )
        {
            manifest = mManifests.get( sn );

            if( manifest != null )
            {
                return (manifest == NO_MANIFEST) ? null : (java.util.jar.Manifest)manifest;
            }
        }

        java.util.jar.Manifest newManifest;
        // The provider is called outside the lock, so two threads may fetch the same manifest. The
        // second locked block rechecks and keeps whichever entry was stored first. manifestNumber
        // is not part of the key, and a provider that throws leaves nothing cached.
        final byte[] bytes = provider.getManifest( moduleNumber, moduleStamp, manifestNumber );
        if( bytes == null )
        {
            newManifest = null;
        }
        else
        {
            newManifest = Utility.getManifest( bytes );
        }

        synchronized( mManifests )
        {
            manifest = mManifests.get( sn );

            if( manifest != null )
            {
                return (manifest == NO_MANIFEST) ? null : (java.util.jar.Manifest)manifest;
            }

            mManifests.put( sn, (newManifest == null) ? NO_MANIFEST : newManifest );

            return newManifest;
        }
    }
}

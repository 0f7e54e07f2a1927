/*
 * Identifies a shared class loader by its full name, URLs and parents, for use as a table key.
 * Equality depends on array order, while the hash is an order-independent sum, so permuted arrays
 * share a hash without being equal.
 */
package com.sap.vmc.core.impl.generic.sharing;

import java.net.URL;

class SharedClassLoaderKey
{
    ClassLoader[] parents;
    URL[] urls;
    String name;
    private int hashCode;
    
    SharedClassLoaderKey(ClassLoader[] parents, URL[] urls, String name)
    {
        // Keeps the caller's arrays by reference. equals reads them on every call, while the hash
        // is computed only once.
        this.parents = parents;
        this.urls = urls;
        this.name = name;
    }

    public boolean equals(Object obj)
    {
        if ( obj != null && obj instanceof SharedClassLoaderKey)
        {
            SharedClassLoaderKey other = (SharedClassLoaderKey) obj;
            if (!name.equals(other.name))
                return false;
            if (parents.length != other.parents.length || urls.length != other.urls.length)
                return false;
            for (int i = 0; i < urls.length; i++)
                if (!urls[i].equals(other.urls[i]))
                    return false;
            for (int i = 0; i < parents.length; i++)
                if (parents[i] == null && other.parents[i] != null ||
                    parents[i] != null && !parents[i].equals(other.parents[i]))
                    return false;
            
            return true;
        }
        else
            return false;
    }

    public synchronized int hashCode()
    {
        // Zero doubles as "not yet computed", so a key whose sum is 0 recomputes on each call. The
        // int sum wraps on overflow.
        if (hashCode != 0)
            return hashCode;
       
        hashCode = name.hashCode();

        for (int i = 0; i < urls.length; i++)
        {
         if (urls[i] != null)
         hashCode += urls[i].hashCode();
        }
        
        for (int i = 0; i < parents.length; i++)
        {
         if (parents[i] != null)
             hashCode += parents[i].hashCode();
        }

       return hashCode;
    }
}

/*
 * Storage plugin whose entries live in a plain HashMap, with the shared map behaviour coming from
 * AbstractMapStorage.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;

import java.util.HashMap;
import java.util.Map;

public class HashMapStorage
    extends AbstractMapStorage
{
    /**
     * Each call returns a new, empty HashMap that AbstractMapStorage uses as its backing map.
     */
    Map createStorageMap()
    {
        return new HashMap<Object, Object>();
    }

    //
    //  Clones this storage plugin
    //

    public Pluggable getInstance()
        throws PluginException
    {
        // A new, separate instance built with the no-argument constructor; no state of this one is
        // passed on.
        return new HashMapStorage();
    }

    //
    //  Storage plugin name
    //

    private static final String STORAGE_NAME = "HashMapStorage";
    public String getName()
    {
        return STORAGE_NAME;
    }

    //
    //  Storage plugin description
    //

    private static final String STORAGE_DESCRIPTION =
        "Storage plugin based on a HashMap";
    public String getDescription()
    {
        return STORAGE_DESCRIPTION;
    }
}

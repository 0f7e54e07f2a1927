/*
 * Stores cache entries in mappable shared closures on top of SCAbstractStorage, with the object in
 * dataDomain and a MetaData of user and system attributes in metaDomain under the same key.
 * Readers choose copy() or map() by the copy flag. The protected put methods lead into the
 * six-argument _put, which writes the object, then a fresh or merged MetaData, and returns a
 * three-slot size array. NotShareableException from either write is rethrown as WriteException.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.WriteException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;

import java.util.Map;

public class SCMappableStorage extends SCAbstractStorage
{
    /**
     * Leaves appContext and regDomain unset; getInstance uses the two-argument constructor.
     */
    public SCMappableStorage()
    {
    }

    public SCMappableStorage(String appContext, String regDomain)
    {
        this.appContext = appContext;
        this.regDomain = regDomain;
    }
    
    //
    //  Clones this VMC plugin
    //
    public Pluggable getInstance()
    {
        // Only appContext and regDomain are passed to the new instance.
        return new SCMappableStorage(appContext, regDomain);
    }
    
    //
    //  Storage plugin name
    //
    private static final String STORAGE_NAME = "SCMappableStoragePlugin";
    public String getName()
    {
        return STORAGE_NAME;
    }
    
    //
    //  Storage plugin description
    //
    private static final String STORAGE_DESCRIPTION =
        "Storage plugin based on mappable shared closures";
    public String getDescription()
    {
        return STORAGE_DESCRIPTION;
    }
    
    //
    //  Obtains the cached object size
    //

    public int getSize(String key)
    {
        MappableSharedClosure closure = dataDomain.getMappableSharedClosure(key);
        
        // Size of the data closure alone; attributes are measured by getAttributesSize.
        return closure.getSize();
    }
    
    //
    //  Deletes the cached object, the attributes are kept
    //
    public int invalidate(String key)
    {
        MappableSharedClosure closure = dataDomain.getMappableSharedClosure(key);
        
        // Deletes only the object, keeping the MetaData in metaDomain; returns 0 in every case.
        closure.delete();
        
        return 0;
    }
    
    //
    //  Obtains the cached object for the given key.
    //

    public Object get(String key, boolean copy)
    {
        MappableSharedClosure closure = dataDomain.getMappableSharedClosure(key);
        
        // copy true returns closure.copy(), false returns closure.map().
        return (copy) ? closure.copy() : closure.map();
    }
    
    //
    //  Obtains the attributes for the given key.
    //
    
    public Map getAttributes(String key, boolean copy)
    {
        MappableSharedClosure closure = metaDomain.getMappableSharedClosure(key);
        
        // The copy flag picks copy() or map() for the whole MetaData; only the user map is
        // returned, or null when no record comes back.
        MetaData metaData = (copy) ? (MetaData)closure.copy() : (MetaData)closure.map();
        
        Map retValue = null;
        
        if (metaData != null)
            retValue = metaData.attributes;
        
        return retValue;
    }
    
    //
    //  Obtains the size of the attributes of the given key.
    //
    
    public int getAttributesSize(String key)
    {
        MappableSharedClosure closure = metaDomain.getMappableSharedClosure(key);
        
        // Measures the full MetaData closure, user and system maps together.
        return closure.getSize();
    }
    
    //
    //  Obtains the system attributes for the given key.
    //
    
    public Map getSystemAttributes(String key, boolean copy)
    {
        MappableSharedClosure closure = metaDomain.getMappableSharedClosure(key);
        
        // Same copy-or-map choice, returning the system map, or null without a record.
        MetaData metaData = (copy) ? (MetaData)closure.copy() : (MetaData)closure.map();
        
        return (metaData == null) ? null: metaData.sysAttributes;
    }
    
    //
    //  Places a cache object into the storage.
    //
    
    protected int[] _putSystemAttributes(String key, Map sysAttributes) throws CacheException
    {
        // Merge path: stored user attributes stay, only the system map is replaced, and the null
        // attributes argument is never read.
        return _put(key, null, null, sysAttributes, false, true);
    }
    
    protected int[] _putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException
    {
        // Both flags true, so a new MetaData replaces the stored one without reading it.
        return _put(key, null, attributes, sysAttributes, true, true);
    }
    
    //
    //  Remove the object for which the specified key is and the associated attributes
    //
    
    protected void _remove(String key)
    {
        MappableSharedClosure closure = dataDomain.getMappableSharedClosure(key);
        
        // Object first, then metadata, so both halves are deleted, unlike invalidate.
        closure.delete();
        
        closure = metaDomain.getMappableSharedClosure(key);
        
        closure.delete();
    }
    
    //
    //  Placing a cache object into the cache
    //
    
    protected int[] _put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException
    {
    	// Writes the object if non-null, then a new MetaData holding both maps as given.
    	return _put(key, cachedObject, attributes, sysAttributes, true, true);
    }
    
    protected int[] _put(String key, Object cachedObject, Map attributes, boolean system) throws CacheException
    {
        // Exactly one flag is true. Example: system false copies the stored record and replaces
        // only its user map; the same map fills both slots because only one is used.
        boolean insertAttr = !system;
        
        return _put(key, cachedObject, attributes, attributes, insertAttr, system);
    }
    
    //
    //  Putting the object
    //
    
    private int _put(String key, Object cachedObject) throws WriteException
    {
        try
        {
            MappableSharedClosure closure = dataDomain.getMappableSharedClosure(key);
        	closure.create(cachedObject);
        	// This size becomes index 0 of the result.
        	return closure.getSize();           
        }
        catch (NotShareableException ex)
        {
            // Carries region, key and object; the metadata write is skipped.
            throw new WriteException("vmc_cache_010",
                new Object[] {
                    region, key, cachedObject
                }, ex);
        }
    }
    
    //
    //  Putting the attributes
    //
    
    private int _putAttributes(String key, MetaData metaData) throws WriteException
    {
        try
        {
            MappableSharedClosure closure = metaDomain.getMappableSharedClosure(key);
            
            closure.create(metaData);
            
            // This size becomes index 1 of the result.
            return closure.getSize();
        }
        catch (NotShareableException ex)
        {
            // Both maps go into the exception; an object written earlier by _put stays stored.
            throw new WriteException("vmc_cache_011",
                new Object[] {
                    region, key, metaData.attributes, metaData.sysAttributes
                },
                ex);
        }
    }
    
    private int[] _put(String key, Object cachedObject, Map attributes, Map sysAttributes, boolean insertAttr, boolean insertSysAttr)
    throws CacheException
    {
        // Slot 0 takes the data size and slot 1 the metadata size, each left at -1 if its write is
        // skipped; slot 2 is never written and stays 0. Example: an attributes-only call gives
        // {-1, metaSize, 0}.
        int[] retValue = {-1, -1, 0};
        
        // A null object means no data write, so any stored object stays.
        if (cachedObject != null)
        	retValue[0] = _put(key, cachedObject);
        
        // Every caller shown sets at least one flag, so metadata is always written.
        if ((insertAttr) || (insertSysAttr))
        {
            MetaData metaData = null;
            
            if ((insertAttr) && (insertSysAttr))
            {
                metaData = new MetaData();
                metaData.attributes = attributes;
                metaData.sysAttributes = sysAttributes;
            }
            else
            {
                MappableSharedClosure closure = metaDomain.getMappableSharedClosure(key);
                
                // The merge reads with copy() rather than map(), so the record can be changed
                // before create writes it back.
                metaData = (MetaData)closure.copy();
                
                // No stored record yet, so start from a new MetaData; the unset map keeps the
                // value a new MetaData has.
                if (metaData == null)
                    metaData = new MetaData();
                
                // Only one flag is true here, so only one map is overwritten.
                if (insertAttr)
                    metaData.attributes = attributes;
                else
                    metaData.sysAttributes = sysAttributes;
            }
            
            retValue[1] = _putAttributes(key, metaData);
        }
        
        return retValue;
    }
}

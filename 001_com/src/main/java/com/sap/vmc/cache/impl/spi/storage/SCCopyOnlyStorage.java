/*
 * Stores cache entries in copy-only shared closures on top of SCAbstractStorage: the object goes
 * in dataDomain, and one MetaData holding user and system attributes goes in metaDomain under the
 * same key. Reads always use copy(), whatever the copy flag says. Every protected put leads into
 * the six-argument _put, which writes the object first and then either a new MetaData or a merged
 * copy of the stored one, and returns a three-slot array of sizes. NotShareableException from
 * either write becomes WriteException.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.WriteException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;

import java.util.Map;

public class SCCopyOnlyStorage extends SCAbstractStorage
{
    /**
     * Leaves appContext and regDomain unset; getInstance uses the two-argument constructor.
     */
    public SCCopyOnlyStorage()
    {
    }
    
    public SCCopyOnlyStorage(String appContext, String regDomain)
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
        return new SCCopyOnlyStorage(appContext, regDomain);
    }
    
    //
    //  Storage plugin name
    //
    private static final String STORAGE_NAME = "SCCopyOnlyStoragePlugin";
    public String getName()
    {
        return STORAGE_NAME;
    }
    
    //
    //  Storage plugin description
    //
    private static final String STORAGE_DESCRIPTION =
        "Storage plugin based on copy-only shared closures";
    public String getDescription()
    {
        return STORAGE_DESCRIPTION;
    }
    
    //
    //  Obtains the cached object size
    //

    public int getSize(String key)
    {
        // Rejects a null key before any domain lookup.
        if (key == null)
            throw new NullPointerException("The parameter \"key\" is null");
        
        CopyOnlySharedClosure closure = dataDomain.getCopyOnlySharedClosure(key);
        
        // Size of the data closure only; the attribute record is measured by getAttributesSize.
        return closure.getSize();
    }
    
    //
    //  Deletes the cached object, the attributes are kept
    //
    public int invalidate(String key)
    {
        if (key == null)
            throw new NullPointerException("The parameter \"key\" is null");
        
        CopyOnlySharedClosure closure = dataDomain.getCopyOnlySharedClosure(key);
        
        // Removes the object only; the MetaData in metaDomain remains, so attributes outlive
        // invalidation. Returns 0 in every case.
        closure.delete();
        
        return 0;
    }
    
    //
    //  Obtains the cached object for the given key.
    //
    public Object get(String key, boolean copy)
    {
        if (key == null)
            throw new NullPointerException("The parameter \"key\" is null");
        
        CopyOnlySharedClosure closure = dataDomain.getCopyOnlySharedClosure(key);
        
        // The copy flag is ignored here; every call returns closure.copy().
        return closure.copy();
    }
    
    //
    //  Obtains the attributes for the given key.
    //

    public Map getAttributes(String key, boolean copy)
    {
        if (key == null)
            throw new NullPointerException("The parameter \"key\" is null");
        
        CopyOnlySharedClosure closure = metaDomain.getCopyOnlySharedClosure(key);
        
        // The whole MetaData is copied though only the user map is returned; no record yields
        // null.
        MetaData metaData = (MetaData)closure.copy();
        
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
        CopyOnlySharedClosure closure = metaDomain.getCopyOnlySharedClosure(key);
        
        // Covers the full MetaData closure, user and system maps together.
        return closure.getSize();
    }
    
    //
    //  Obtains the system attributes for the given key.
    //
    
    public Map getSystemAttributes(String key, boolean copy)
    {
        if (key == null)
            throw new NullPointerException("The parameter \"key\" is null");
        
        CopyOnlySharedClosure closure = metaDomain.getCopyOnlySharedClosure(key);
        
        MetaData metaData = (MetaData)closure.copy();
        
        // Null when copy() finds no MetaData, otherwise whatever system map it holds.
        return (metaData == null) ? null : metaData.sysAttributes;
    }
    
    //
    //  Places a cache object into the storage.
    //
    protected int[] _put(String key, Object cachedObject, Map attributes, boolean system) throws CacheException
    {
        // insertAttr and the system flag are always opposite, so exactly one map is written and
        // the same argument can fill both slots. Example: system true copies the stored MetaData
        // and replaces only its sysAttributes.
        boolean insertAttr = !system;
        
        return _put(key, cachedObject, attributes, attributes, insertAttr, system);
    }
    
    protected int[] _putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException
    {
        // Both flags true: a new MetaData replaces the stored record without reading it.
        return _put(key, null, attributes, sysAttributes, true, true);
    }
    
    protected int[] _putSystemAttributes(String key, Map sysAttributes) throws CacheException
    {
        // Merge path that keeps the stored user attributes and replaces only the system map; the
        // null attributes argument is never read.
        return _put(key, null, null, sysAttributes, false, true);
    }
    
    //
    //  Remove the object for which the specified key is and the associated attributes
    //

    protected void _remove(String key)
    {
        CopyOnlySharedClosure closure = dataDomain.getCopyOnlySharedClosure(key);
        
        // Object first, then metadata, so the whole entry goes, unlike invalidate.
        closure.delete();
        
        closure = metaDomain.getCopyOnlySharedClosure(key);
        
        closure.delete();
    }
    
    //
    //  Placing a cache object into the cache
    //
    
    protected int[] _put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException
    {
        // Writes the object if non-null, then a new MetaData with both maps as given.
        return _put(key, cachedObject, attributes, sysAttributes, true, true);
    }
    
    //
    //  Putting the object
    //
    
    private int _put(String key, Object cachedObject) throws WriteException
    {
        try
        {
            CopyOnlySharedClosure closure = dataDomain.getCopyOnlySharedClosure(key);
            closure.create(cachedObject);
            // This size becomes index 0 of the result of the six-argument _put.
            return closure.getSize();
        }
        catch (NotShareableException ex)
        {
            // Carries region, key and object; the metadata write in _put is skipped.
            throw new WriteException("vmc_cache_010", region, key, cachedObject, ex);
        }
    }
    
    //
    //  Putting the attributes
    //
    
    private int _putAttributes(String key, MetaData metaData) throws WriteException
    {
        try
        {
            CopyOnlySharedClosure closure = metaDomain.getCopyOnlySharedClosure(key);
            
            closure.create(metaData);
            
            // This size becomes index 1 of the result.
            return closure.getSize();
        }
        catch (NotShareableException ex)
        {
            // Both maps go into the exception; an object written earlier by _put is not removed.
            throw new WriteException("vmc_cache_011",
                new Object[] {
                region,
                    key,
                metaData.attributes,
                metaData.sysAttributes},
                ex);
        }
    }
    
    //
    //  Placing a cache object into the cache
    //
    
    private int[] _put(String key, Object cachedObject, Map attributes, Map sysAttributes, boolean insertAttr, boolean insertSysAttr)
    throws CacheException
    {
        // Three slots: 0 gets the data size and 1 the metadata size, each staying -1 when its
        // write is skipped, while slot 2 is never written and stays 0. Example:
        // _putSystemAttributes yields {-1, metaSize, 0}.
        int[] retValue = {-1, -1, 0};
        
        // A null object skips the data write, so attributes-only calls keep any stored object.
        if (cachedObject != null)
            retValue[0] = _put(key, cachedObject);
        
        // Each caller shown sets at least one flag, so this block always runs.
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
                
                CopyOnlySharedClosure closure = metaDomain.getCopyOnlySharedClosure(key);
                
                // Copy the stored record so that one map can be replaced while the other is kept.
                metaData = (MetaData)closure.copy();
                
                // No stored record yet, so start from a new MetaData; the unset map keeps the
                // value a new MetaData has.
                if (metaData == null)
                    metaData = new MetaData();
                
                // Only one flag is true on this path, so only one map changes.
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

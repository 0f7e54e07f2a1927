package com.sap.vmc.cache.spi.storage;

import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.spi.Pluggable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Storage plugin of a cache region: keeps the elements, their attributes and system attributes,
 * by key or by group and key. The changing methods return the size changes they caused.
 */
public interface StoragePlugin extends Pluggable {

    public byte getScope();

    public int getAdminSize();

    /**
     * Unlike most methods here, the put methods return an int[] instead of a single int.
     */
    public int[] put(String key, Object cachedObject) throws CacheException;

    public int[] put(String key, Object cachedObject, Map attributes, boolean system) throws CacheException;

    public int[] put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException;

    public int[] putAttributes(String key, Map attributes) throws CacheException;

    public int[] putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException;

    public int[] putSystemAttributes(String key, Map sysAttributes) throws CacheException;

    public Object get(String key, boolean copy);

    public Object get(String group, String key, boolean copy);

    public Map getAttributes(String key, boolean copy);

    public Map getAttributes(String group, String key, boolean copy);

    /**
     * System attributes are read by key only; there is no group overload.
     */
    public Map getSystemAttributes(String key, boolean copy);

    /**
     * @return the size of the element, -1 if there is none
     */
    public int getSize(String key);

    /**
     * @return the size of the element's attributes, -1 if there is no element
     */
    public int getAttributesSize(String key);

    /**
     * The overloads without a group address an element by key alone. Those with a group address it
     * inside that group.
     */
    public boolean exists(String key);

    public boolean exists(String group, String key);

    public boolean existsGroup(String group);

    public int insertGroup(String group);

    public boolean isEmpty();

    public boolean isEmpty(String group);

    public int size();

    public int size(String group);

    public int remove();

    public int remove(String key);

    public int remove(String group, String key);

    public int removeGroup(String group);

    public int removeGroup(String group, boolean delete);

    public int evict(String key);

    public int invalidate();

    public int invalidate(String key);

    public int invalidate(String group, String key);

    public int invalidateGroup(String group);

    /**
     * Unlike the other non-put methods, flush can fail with a CacheException.
     */
    public void flush() throws CacheException;

    public Set keySet();

    public Set keySet(String group);

    public Collection values();

    public Collection values(String group);

    public Set entrySet();

    public Set entrySet(String group);

    public Set getGroupSet();

    public Object transport(Object cachedObject);

    public Object recreateTransported(Object transportable);
}

package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheGroup;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a group of a region and, before every call, checks whether the current client still
 * matches the one the wrapped group was obtained for; if not, it fetches that group again through
 * the region proxy. A null client means the region is not client dependent, and the wrapped group
 * is then used unchanged for the proxy's whole life.
 */
public class CacheGroupProxy implements CacheGroup {

    private CacheRegionProxy regionProxy;
    private CacheGroup cacheGroup;
    private String client;
    private String groupName;

    /**
     * The client is the one the region proxy had when this group was obtained, so cacheGroup and
     * client must start out matching each other.
     */
    CacheGroupProxy(CacheRegionProxy regionProxy, String groupName, String client, CacheGroup cacheGroup) {
        this.regionProxy = regionProxy;
        this.groupName = groupName;
        this.client = client;
        this.cacheGroup = cacheGroup;
    }
    
    public ElementConfigurationInfo getElementConfigurationInfo() {
        checkClient();
        return cacheGroup.getElementConfigurationInfo();
    }

    public ElementConfiguration getElementConfiguration() {
        checkClient();
        return cacheGroup.getElementConfiguration();
    }

    /**
     * Every delegating method runs checkClient first, so the call goes to the group of the client
     * current on this thread and not to the one in use when the proxy was made.
     */
    public void put(String key, Object cachedObject) throws CacheException {
        checkClient();
        cacheGroup.put(key, cachedObject);
    }

    public void put(Map keyToObject) throws CacheException {
        checkClient();
        cacheGroup.put(keyToObject);
    }

    public void put(String key, Object cachedObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        checkClient();
        cacheGroup.put(key, cachedObject, synchronous, suppressInvalidation);
    }

    public void put(Map keyToObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        checkClient();
        cacheGroup.put(keyToObject, synchronous, suppressInvalidation);
    }

    public void put(String key, Object cachedObject, Map attributes) throws CacheException {
        checkClient();
        cacheGroup.put(key, cachedObject, attributes);
    }

    public void put(Map keyToObject, Map keyToAttributes) throws CacheException {
        checkClient();
        cacheGroup.put(keyToObject, keyToAttributes);
    }

    public void put(String key, Object cachedObject, Map attributes, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        checkClient();
        cacheGroup.put(key, cachedObject, attributes, synchronous, suppressInvalidation);
    }

    public void put(Map keyToObject, Map keyToAttributes, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        checkClient();
        cacheGroup.put(keyToObject, keyToAttributes, synchronous, suppressInvalidation);
    }

    public void putAttributes(String key, Map attributes) throws CacheException {
        checkClient();
        cacheGroup.putAttributes(key, attributes);
    }

    public void putAttributes(Map keyToAttributes) throws CacheException {
        checkClient();
        cacheGroup.putAttributes(keyToAttributes);
    }

    public Object get(String key) {
        checkClient();
        return cacheGroup.get(key);
    }

    public Object get(String key, Object args) {
        checkClient();
        return cacheGroup.get(key, args);
    }

    public Map get(Set keys) {
        checkClient();
        return cacheGroup.get(keys);
    }

    public Map get(Map keys) {
        checkClient();
        return cacheGroup.get(keys);
    }

    public Object get(String key, boolean copy) {
        checkClient();
        return cacheGroup.get(key, copy);
    }

    public Object get(String key, Object args, boolean copy) {
        checkClient();
        return cacheGroup.get(key, args, copy);
    }

    public Map get(Set keySet, boolean copy) {
        checkClient();
        return cacheGroup.get(keySet, copy);
    }

    public Map get(Map keys, boolean copy) {
        checkClient();
        return cacheGroup.get(keys, copy);
    }

    public Map getAttributes(String key) {
        checkClient();
        return cacheGroup.getAttributes(key);
    }

    public Map getAttributes(String key, Object args) {
        checkClient();
        return cacheGroup.getAttributes(key, args);
    }

    public Map getAttributes(Set keys) {
        checkClient();
        return cacheGroup.getAttributes(keys);
    }

    public Map getAttributes(Map keys) {
        checkClient();
        return cacheGroup.getAttributes(keys);
    }

    public Map getAttributes(String key, boolean copy) {
        checkClient();
        return cacheGroup.getAttributes(key, copy);
    }

    public Map getAttributes(String key, Object args, boolean copy) {
        checkClient();
        return cacheGroup.getAttributes(key, args, copy);
    }

    public Map getAttributes(Set keySet, boolean copy) {
        checkClient();
        return cacheGroup.getAttributes(keySet, copy);
    }

    public Map getAttributes(Map keys, boolean copy) {
        checkClient();
        return cacheGroup.getAttributes(keys, copy);
    }

    public void remove() {
        checkClient();
        cacheGroup.remove();
    }

    public void remove(String key) {
        checkClient();
        cacheGroup.remove(key);
    }

    public void remove(Set keySet) {
        checkClient();
        cacheGroup.remove(keySet);
    }

    public void remove(Map attributes) {
        checkClient();
        cacheGroup.remove(attributes);
    }

    public void remove(boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheGroup.remove(synchronous, suppressInvalidation);
    }

    public void remove(String key, boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheGroup.remove(key, synchronous, suppressInvalidation);
    }

    public void remove(Set keySet, boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheGroup.remove(keySet, synchronous, suppressInvalidation);
    }

    public void remove(Map attributes, boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheGroup.remove(attributes, synchronous, suppressInvalidation);
    }

    public boolean isEmpty() {
        checkClient();
        return cacheGroup.isEmpty();
    }

    public boolean containsKey(String key) {
        checkClient();
        return cacheGroup.containsKey(key);
    }

    public Set keySet() {
        checkClient();
        return cacheGroup.keySet();
    }

    public Collection values() {
        checkClient();
        return cacheGroup.values();
    }

    public void invalidate() {
        checkClient();
        cacheGroup.invalidate();
    }

    public void invalidate(String key) {
        checkClient();
        cacheGroup.invalidate(key);
    }

    public void invalidate(Set keySet) {
        checkClient();
        cacheGroup.invalidate(keySet);
    }

    public void invalidate(Map attributes) {
        checkClient();
        cacheGroup.invalidate(attributes);
    }

    public void invalidate(boolean synchronous) {
        checkClient();
        cacheGroup.invalidate(synchronous);
    }

    public void invalidate(String key, boolean synchronous) {
        checkClient();
        cacheGroup.invalidate(key, synchronous);
    }

    public void invalidate(Set keySet, boolean synchronous) {
        checkClient();
        cacheGroup.invalidate(keySet, synchronous);
    }

    public void invalidate(Map attributes, boolean synchronous) {
        checkClient();
        cacheGroup.invalidate(attributes, synchronous);
    }

    /**
     * Package-private so that other classes in this package can force the same client switch
     * before they touch the wrapped group.
     */
    void checkClient() {
        if (client == null) {
            return;
        }
        String currentClient = CacheService.getClient();
        // CacheService.getClient() must not return null here, or equals throws
        // NullPointerException; the stored client is known to be non-null because of the check
        // above.
        if (!currentClient.equals(client)) {
            // The group is fetched again by name through the region proxy, which switches its own
            // region to the current client first, so group and region stay on the same client.
            // This field is not synchronized, so a proxy shared between threads with different
            // clients can switch back and forth.
            cacheGroup = regionProxy.getCacheGroupInternal(groupName);
            // The client is updated only after the new group has been obtained, so if the lookup
            // throws, the old group and client still belong together.
            client = currentClient;
        }
    }
}

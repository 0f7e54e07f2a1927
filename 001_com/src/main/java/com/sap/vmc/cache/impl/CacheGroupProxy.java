/*
 * Wraps a cache group so that calls from threads of different clients reach that client's group.
 * Every public method first calls checkClient, then forwards its arguments unchanged to the group
 * it returns, and returns that group's result. checkClient keeps the group fixed when no client
 * was given. Otherwise it compares the thread's current client with the stored one and, on a
 * change, fetches the group again by name through the owning region proxy. The region proxy, the
 * group name and the stored client are the shared state that this switch depends on.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheGroup;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CacheGroupProxy implements CacheGroup {

    /**
     * Used only to fetch the group again after a client change, so the group is always obtained
     * from the same region proxy that created this object.
     */
    private CacheRegionProxy regionProxy;
    /**
     * The group that calls are forwarded to; checkClient replaces it when the client changes and
     * reads and writes it only under the instance lock.
     */
    private CacheGroup cacheGroup;
    /**
     * Null when the owning region is not client dependent, because CacheRegionProxy never sets its
     * own client in that case and passes it here; a null value turns off all switching in
     * checkClient.
     */
    private String client;
    /**
     * Kept so the same group can be looked up again for another client.
     */
    private String groupName;

    /**
     * Package-private; CacheRegionProxy.getCacheGroup calls it with its client as just checked and
     * with the group its current region returned for that name.
     */
    CacheGroupProxy(CacheRegionProxy regionProxy, String groupName, String client, CacheGroup cacheGroup) {
        this.regionProxy = regionProxy;
        this.groupName = groupName;
        this.client = client;
        this.cacheGroup = cacheGroup;
    }
    
    public ElementConfigurationInfo getElementConfigurationInfo() {
        // Every forwarding method reads the group from the value checkClient returns, not from the
        // field, so a change by another thread between the check and the call cannot redirect it.
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getElementConfigurationInfo();
    }

    public ElementConfiguration getElementConfiguration() {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getElementConfiguration();
    }

    /**
     * The put overloads differ only in whether they take one key or a key-to-object map, attribute
     * maps, and the synchronous and suppressInvalidation flags; all of them forward those values
     * as given.
     */
    public void put(String key, Object cachedObject) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(key, cachedObject);
    }

    public void put(Map keyToObject) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(keyToObject);
    }

    public void put(String key, Object cachedObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(key, cachedObject, synchronous, suppressInvalidation);
    }

    public void put(Map keyToObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(keyToObject, synchronous, suppressInvalidation);
    }

    public void put(String key, Object cachedObject, Map attributes) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(key, cachedObject, attributes);
    }

    public void put(Map keyToObject, Map keyToAttributes) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(keyToObject, keyToAttributes);
    }

    public void put(String key, Object cachedObject, Map attributes, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(key, cachedObject, attributes, synchronous, suppressInvalidation);
    }

    public void put(Map keyToObject, Map keyToAttributes, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.put(keyToObject, keyToAttributes, synchronous, suppressInvalidation);
    }

    public void putAttributes(String key, Map attributes) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.putAttributes(key, attributes);
    }

    public void putAttributes(Map keyToAttributes) throws CacheException {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.putAttributes(keyToAttributes);
    }

    /**
     * The get and getAttributes overloads take a single key, a key set or a key map, with optional
     * args and copy flag, and all of them return what the current client's group returns.
     */
    public Object get(String key) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(key);
    }

    public Object get(String key, Object args) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(key, args);
    }

    public Map get(Set keys) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(keys);
    }

    public Map get(Map keys) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(keys);
    }

    public Object get(String key, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(key, copy);
    }

    public Object get(String key, Object args, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(key, args, copy);
    }

    public Map get(Set keySet, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(keySet, copy);
    }

    public Map get(Map keys, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.get(keys, copy);
    }

    public Map getAttributes(String key) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(key);
    }

    public Map getAttributes(String key, Object args) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(key, args);
    }

    public Map getAttributes(Set keys) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(keys);
    }

    public Map getAttributes(Map keys) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(keys);
    }

    public Map getAttributes(String key, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(key, copy);
    }

    public Map getAttributes(String key, Object args, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(key, args, copy);
    }

    public Map getAttributes(Set keySet, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(keySet, copy);
    }

    public Map getAttributes(Map keys, boolean copy) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.getAttributes(keys, copy);
    }

    /**
     * The remove and invalidate overloads work on the whole group, a key, a key set or an
     * attribute map, and all of them forward the optional flags unchanged.
     */
    public void remove() {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove();
    }

    public void remove(String key) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(key);
    }

    public void remove(Set keySet) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(keySet);
    }

    public void remove(Map attributes) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(attributes);
    }

    public void remove(boolean synchronous, boolean suppressInvalidation) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(synchronous, suppressInvalidation);
    }

    public void remove(String key, boolean synchronous, boolean suppressInvalidation) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(key, synchronous, suppressInvalidation);
    }

    public void remove(Set keySet, boolean synchronous, boolean suppressInvalidation) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(keySet, synchronous, suppressInvalidation);
    }

    public void remove(Map attributes, boolean synchronous, boolean suppressInvalidation) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.remove(attributes, synchronous, suppressInvalidation);
    }

    public boolean isEmpty() {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.isEmpty();
    }

    public boolean containsKey(String key) {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.containsKey(key);
    }

    /**
     * The returned set comes from the group chosen at this call, so a later client switch does not
     * change a set the caller already holds.
     */
    public Set keySet() {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.keySet();
    }

    /**
     * As with keySet, the collection belongs to the group of the client that was current at this
     * call.
     */
    public Collection values() {
        CacheGroup cacheGroup = checkClient();
        return cacheGroup.values();
    }

    public void invalidate() {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate();
    }

    public void invalidate(String key) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(key);
    }

    public void invalidate(Set keySet) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(keySet);
    }

    public void invalidate(Map attributes) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(attributes);
    }

    public void invalidate(boolean synchronous) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(synchronous);
    }

    public void invalidate(String key, boolean synchronous) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(key, synchronous);
    }

    public void invalidate(Set keySet, boolean synchronous) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(keySet, synchronous);
    }

    public void invalidate(Map attributes, boolean synchronous) {
        CacheGroup cacheGroup = checkClient();
        cacheGroup.invalidate(attributes, synchronous);
    }

    /**
     * Synchronized on this proxy, so the comparison, the fetch and the update of both fields
     * happen together. If a proxy created for client A is used by a thread whose client is B, the
     * group for B is fetched and client becomes B. A later call from an A thread fetches again, so
     * alternating clients on one proxy fetch on every switch. When client is set,
     * CacheService.getClient() must return a non-null value here, because equals is called on it.
     */
    synchronized CacheGroup checkClient() {
        // No client means the region is not client dependent, so the group given at construction
        // is used for the proxy's whole life.
        if (client == null) {
            return cacheGroup;
        }
        String currentClient = CacheService.getClient();
        if (!currentClient.equals(client)) {
            // The group is fetched again by name through the region proxy, which switches its own
            // region to the current client first, so group and region stay on the same client.
            cacheGroup = regionProxy.getCacheGroupInternal(groupName);
            client = currentClient;
        }
        // The group is handed back under the lock, so each call works on the group of its own
        // thread's client even when other threads switch the fields afterwards.
        return cacheGroup;
    }
}

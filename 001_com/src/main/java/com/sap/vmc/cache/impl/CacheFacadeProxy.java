/*
 * Presents the CacheFacade of a region proxy while letting the underlying facade follow the client
 * of the calling thread. Every interface method calls facade() and forwards its arguments
 * unchanged, so methods that name a group rely on the target's group lookup, and those that do not
 * act on whatever the target's default is. Only the choice of target facade is added here; return
 * values and CacheExceptions pass through as the target produces them. The facade and the client
 * it was fetched for are the proxy's only changing state and are replaced together.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheFacade;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The cache facade handed out by a CacheRegionProxy. Like CacheGroupProxy it follows the client:
 * when the client of the thread is another than the facade was got for, the facade of the
 * current client's region is fetched again before the call.
 */
public class CacheFacadeProxy implements CacheFacade {

    /**
     * Source of fresh facades when the client changes.
     */
    private CacheRegionProxy regionProxy;
    /**
     * Client the held facade was fetched for; null means the proxy never switches.
     */
    private String client;
    /**
     * Target of all forwarded calls; replaced only inside facade().
     */
    private CacheFacade cacheFacade;

    /**
     * Package-private, so only code in this package, such as the region proxy, creates these with
     * an initial facade and its client.
     */
    CacheFacadeProxy(CacheRegionProxy regionProxy, String client, CacheFacade cacheFacade) {
        this.regionProxy = regionProxy;
        this.client = client;
        this.cacheFacade = cacheFacade;
    }

    /**
     * Rebinds lazily: when the thread's client differs from the stored one, a new facade is
     * obtained from the region proxy and the client is recorded, so a run of calls from one client
     * costs one lookup. For example, a proxy made for client A and then used by a thread of client
     * B fetches B's facade on B's first call, and fetches A's again when A calls next. A null
     * client at construction disables this and pins the first facade. Synchronized so two threads
     * cannot leave facade and client out of step.
     */
    private synchronized CacheFacade facade() {
        if (client != null) {
            String currentClient = CacheService.getClient();
            if (!currentClient.equals(client)) {
                cacheFacade = regionProxy.getCacheFacadeInternal();
                client = currentClient;
            }
        }
        return cacheFacade;
    }

    /**
     * Returns the configuration of the facade chosen for this call, so a caller keeping the result
     * still holds the old client's object after a switch.
     */
    public ElementConfiguration getElementConfiguration() {
        return facade().getElementConfiguration();
    }

    /**
     * Group-named puts rely on the target facade to find the group; this proxy adds no lookup of
     * its own.
     */
    public void put(String key, Object value, String groupName) throws CacheException {
        facade().put(key, value, groupName);
    }

    public void put(Map attributes, String groupName) throws CacheException {
        facade().put(attributes, groupName);
    }

    public void put(String key, Object value, String groupName, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(key, value, groupName, removable, overflowToDisk);
    }

    public void put(Map attributes, String groupName, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(attributes, groupName, removable, overflowToDisk);
    }

    public void put(String key, Object value, Map attributes, String groupName) throws CacheException {
        facade().put(key, value, attributes, groupName);
    }

    public void put(Map keyValues, Map attributes, String groupName) throws CacheException {
        facade().put(keyValues, attributes, groupName);
    }

    public void put(String key, Object value, Map attributes, String groupName, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(key, value, attributes, groupName, removable, overflowToDisk);
    }

    public void put(Map keyValues, Map attributes, String groupName, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(keyValues, attributes, groupName, removable, overflowToDisk);
    }

    /**
     * Group removal and the group-named removes act on the region behind the facade chosen for
     * this call's client.
     */
    public void removeGroup(String groupName) {
        facade().removeGroup(groupName);
    }

    public void removeGroup(String groupName, boolean sync, boolean waitFlush) {
        facade().removeGroup(groupName, sync, waitFlush);
    }

    public void remove(Map keys, String groupName) {
        facade().remove(keys, groupName);
    }

    public void remove(Map keys, String groupName, boolean sync, boolean waitFlush) {
        facade().remove(keys, groupName, sync, waitFlush);
    }

    public void invalidateGroup(String groupName) {
        facade().invalidateGroup(groupName);
    }

    public void invalidateGroup(String groupName, boolean removable) {
        facade().invalidateGroup(groupName, removable);
    }

    public void invalidate(Map attributes, String groupName) {
        facade().invalidate(attributes, groupName);
    }

    public void invalidate(Map attributes, String groupName, boolean removable) {
        facade().invalidate(attributes, groupName, removable);
    }

    public ElementConfigurationInfo getElementConfigurationInfo() {
        return facade().getElementConfigurationInfo();
    }

    /**
     * Each overload resolves the facade anew, so a series of puts during which the thread's client
     * changes lands in two facades.
     */
    public void put(String key, Object value) throws CacheException {
        facade().put(key, value);
    }

    public void put(Map attributes) throws CacheException {
        facade().put(attributes);
    }

    public void put(String key, Object value, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(key, value, removable, overflowToDisk);
    }

    public void put(Map attributes, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(attributes, removable, overflowToDisk);
    }

    public void put(String key, Object value, Map attributes) throws CacheException {
        facade().put(key, value, attributes);
    }

    public void put(Map keyValues, Map attributes) throws CacheException {
        facade().put(keyValues, attributes);
    }

    public void put(String key, Object value, Map attributes, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(key, value, attributes, removable, overflowToDisk);
    }

    public void put(Map keyValues, Map attributes, boolean removable, boolean overflowToDisk) throws CacheException {
        facade().put(keyValues, attributes, removable, overflowToDisk);
    }

    /**
     * Attribute updates go to the same facade that a get from this thread would read.
     */
    public void putAttributes(String key, Map attributes) throws CacheException {
        facade().putAttributes(key, attributes);
    }

    public void putAttributes(Map attributes) throws CacheException {
        facade().putAttributes(attributes);
    }

    /**
     * Reads go to the facade of the current client, so the same key can yield different values for
     * different clients.
     */
    public Object get(String key) {
        return facade().get(key);
    }

    /**
     * The handling of the default object belongs to the target; it is passed through untouched.
     */
    public Object get(String key, Object defaultObject) {
        return facade().get(key, defaultObject);
    }

    /**
     * The Set and Map key forms map to the matching target overloads, and the result map comes
     * from the target.
     */
    public Map get(Set keys) {
        return facade().get(keys);
    }

    public Map get(Map keys) {
        return facade().get(keys);
    }

    /**
     * The accessible flag is not read here, only forwarded.
     */
    public Object get(String key, boolean accessible) {
        return facade().get(key, accessible);
    }

    public Object get(String key, Object defaultObject, boolean accessible) {
        return facade().get(key, defaultObject, accessible);
    }

    public Map get(Set keys, boolean accessible) {
        return facade().get(keys, accessible);
    }

    public Map get(Map keys, boolean accessible) {
        return facade().get(keys, accessible);
    }

    /**
     * Attribute reads follow the same client switch as value reads.
     */
    public Map getAttributes(String key) {
        return facade().getAttributes(key);
    }

    public Map getAttributes(String key, Object defaultObject) {
        return facade().getAttributes(key, defaultObject);
    }

    public Map getAttributes(Set keys) {
        return facade().getAttributes(keys);
    }

    public Map getAttributes(Map keys) {
        return facade().getAttributes(keys);
    }

    public Map getAttributes(String key, boolean accessible) {
        return facade().getAttributes(key, accessible);
    }

    public Map getAttributes(String key, Object defaultObject, boolean accessible) {
        return facade().getAttributes(key, defaultObject, accessible);
    }

    public Map getAttributes(Set keys, boolean accessible) {
        return facade().getAttributes(keys, accessible);
    }

    public Map getAttributes(Map keys, boolean accessible) {
        return facade().getAttributes(keys, accessible);
    }

    /**
     * Removals are forwarded to one facade only, the one chosen for the calling thread's client.
     */
    public void remove() {
        facade().remove();
    }

    public void remove(String key) {
        facade().remove(key);
    }

    public void remove(Set keys) {
        facade().remove(keys);
    }

    public void remove(Map keys) {
        facade().remove(keys);
    }

    /**
     * The removable and overflowToDisk flags are passed on as given.
     */
    public void remove(boolean removable, boolean overflowToDisk) {
        facade().remove(removable, overflowToDisk);
    }

    public void remove(String key, boolean removable, boolean overflowToDisk) {
        facade().remove(key, removable, overflowToDisk);
    }

    public void remove(Set keys, boolean removable, boolean overflowToDisk) {
        facade().remove(keys, removable, overflowToDisk);
    }

    public void remove(Map keys, boolean removable, boolean overflowToDisk) {
        facade().remove(keys, removable, overflowToDisk);
    }

    /**
     * isEmpty, containsKey, keySet and values report on the current client's facade, so their
     * answers may change between calls when the client changes, even without writes.
     */
    public boolean isEmpty() {
        return facade().isEmpty();
    }

    public boolean containsKey(String key) {
        return facade().containsKey(key);
    }

    public Set keySet() {
        return facade().keySet();
    }

    public Collection values() {
        return facade().values();
    }

    /**
     * Invalidations likewise reach only the facade chosen for this call.
     */
    public void invalidate() {
        facade().invalidate();
    }

    public void invalidate(String key) {
        facade().invalidate(key);
    }

    public void invalidate(Set keys) {
        facade().invalidate(keys);
    }

    public void invalidate(Map keys) {
        facade().invalidate(keys);
    }

    public void invalidate(boolean removable) {
        facade().invalidate(removable);
    }

    public void invalidate(String key, boolean removable) {
        facade().invalidate(key, removable);
    }

    public void invalidate(Set keys, boolean removable) {
        facade().invalidate(keys, removable);
    }

    public void invalidate(Map keys, boolean removable) {
        facade().invalidate(keys, removable);
    }
}

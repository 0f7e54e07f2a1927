/*
 * Wraps another CacheFacade and passes each call made here on to it unchanged, with the same
 * arguments, the same return value and any CacheException it throws. This lets a subclass override
 * only the calls it wants to change. The wrapped facade is the only state, and it is set once in
 * the constructor. The read-through subclass overrides both get methods, the two-argument getOrPut
 * and getCacheRegion. Its loader stores fetched values and read-miss markers through the inherited
 * put forwarders below, which write straight into the wrapped facade.
 */
package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ElementConfiguration;
import com.sap.util.cache.ElementConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * This class is a delegate for non cache region specific cache operations.
 *
 */
public abstract class CacheFacadeDelegate implements CacheFacade {
    /** Holds the delegate object. */
    private CacheFacade delegate;

    /**
     * Constructor.
     * 
     * @param delegate The delegate object to operate on.
     */
    protected CacheFacadeDelegate(CacheFacade delegate) {
        // Stored as given, with no null check, so a null facade only shows up as a
        // NullPointerException on the first forwarded call.
        this.delegate = delegate;
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void addChild(String parentGroupName, String childGroupName) throws CacheException {
        // Group-hierarchy changes go straight to the wrapped facade, and a CacheException it
        // throws reaches the caller unchanged.
        delegate.addChild(parentGroupName, childGroupName);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void addChild(String childGroupName) throws CacheException {
        delegate.addChild(childGroupName);
    }

    public void clear() {
        // Clears the wrapped facade itself, so read-miss markers stored by the read-through
        // subclass go too, and later gets read through the CacheReader again.
        delegate.clear();
    }

    public boolean containsKey(String key) {
        // Answers from the wrapped facade only, without read-through: a key holding a stored
        // read-miss marker counts as present, while a key never read yet counts as absent.
        return delegate.containsKey(key);
    }

    public Object get(String key, boolean copy) {
        // The read-through subclass reaches this through super.get and treats a null result as a
        // miss that starts loading; the copy flag is passed on untouched.
        return delegate.get(key, copy);
    }

    public Object get(String key) {
        // Same as the copy variant, minus the flag; a null result here is what makes the subclass
        // call its loader.
        return delegate.get(key);
    }

    public Map getAttributes(String key, boolean copy) {
        // Attributes come straight from the wrapped facade, including those stored by the
        // read-through loader from a CacheObject; no loading is started for a key without an
        // entry.
        return delegate.getAttributes(key, copy);
    }

    public Map getAttributes(String key) {
        return delegate.getAttributes(key);
    }

    public Map getBundle(Set keys, boolean copy) {
        // Bundle reads go to the wrapped facade in one call; the subclass read-through covers only
        // the single-key get, so keys missing here are not loaded.
        return delegate.getBundle(keys, copy);
    }

    public Map getBundle(Set keys) {
        return delegate.getBundle(keys);
    }

    public CacheRegion getCacheRegion() {
        // Returns the wrapped facade's region. The read-through subclass overrides this to return
        // the wrapping region, which its loader then tests for being a CacheRegionExtended.
        return delegate.getCacheRegion();
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Set getChildren() throws CacheException {
        // Group-hierarchy reads are forwarded unchanged along with their CacheException.
        return delegate.getChildren();
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Set getChildren(String groupName) throws CacheException {
        return delegate.getChildren(groupName);
    }

    public ElementConfiguration getElementConfiguration() {
        return delegate.getElementConfiguration();
    }

    public ElementConfigurationInfo getElementConfigurationInfo() {
        return delegate.getElementConfigurationInfo();
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        // Each getOrPut overload with a boolean suppressInvalidation has a twin taking a byte
        // invalidationScope. Both map one to one onto the wrapped facade's matching overload, with
        // no conversion between the two forms.
        return delegate.getOrPut(key, cachedObject, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPut(key, cachedObject, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(
        String key,
        Object cachedObject,
        Map attributes,
        boolean synchronous,
        boolean suppressInvalidation) throws CacheException {
        // Adds an attribute map to the store-if-absent call; the map reference is handed over as
        // received.
        return delegate.getOrPut(key, cachedObject, attributes, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, Map attributes, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPut(key, cachedObject, attributes, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(
        String key,
        Object cachedObject,
        Map attributes,
        String group,
        boolean synchronous,
        boolean suppressInvalidation) throws CacheException {
        // This is the fullest getOrPut form: key, value, attributes, group, the synchronous flag
        // and the invalidation flag all pass through unchanged.
        return delegate.getOrPut(key, cachedObject, attributes, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, Map attributes, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPut(key, cachedObject, attributes, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, Map attributes, String group) throws CacheException {
        // Shorter getOrPut forms leave the omitted settings to the wrapped facade's own overloads
        // instead of filling in values here.
        return delegate.getOrPut(key, cachedObject, attributes, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, Map attributes) throws CacheException {
        return delegate.getOrPut(key, cachedObject, attributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        return delegate.getOrPut(key, cachedObject, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPut(key, cachedObject, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject, String group) throws CacheException {
        return delegate.getOrPut(key, cachedObject, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Object getOrPut(String key, Object cachedObject) throws CacheException {
        // The read-through subclass overrides this overload and calls it via super.getOrPut. If
        // the wrapped facade hands back the read-miss marker, the subclass puts the new value over
        // it and returns that value instead.
        return delegate.getOrPut(key, cachedObject);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutAttributes(String key, Map attributes) throws CacheException {
        // Store-if-absent for an attribute map alone, forwarded with its CacheException.
        return delegate.getOrPutAttributes(key, attributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutAttributesBundle(Map keyToAttributes) throws CacheException {
        // The bundle form of the attribute call takes a map from key to attribute map and forwards
        // it whole.
        return delegate.getOrPutAttributesBundle(keyToAttributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        // Bundle getOrPut forms forward the whole key-to-value map in one call; no per-key logic,
        // including the read-miss handling, runs here.
        return delegate.getOrPutBundle(keyToObject, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, boolean synchronous, byte invalidationScope) throws CacheException {
        return delegate.getOrPutBundle(keyToObject, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        return delegate.getOrPutBundle(keyToObject, keyToAttributes, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPutBundle(keyToObject, keyToAttributes, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        // This bundle variant also names a group, and it forwards all six arguments in order.
        return delegate.getOrPutBundle(keyToObject, keyToAttributes, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPutBundle(keyToObject, keyToAttributes, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes, String group) throws CacheException {
        return delegate.getOrPutBundle(keyToObject, keyToAttributes, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, Map keyToAttributes) throws CacheException {
        return delegate.getOrPutBundle(keyToObject, keyToAttributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        return delegate.getOrPutBundle(keyToObject, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        return delegate.getOrPutBundle(keyToObject, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject, String group) throws CacheException {
        return delegate.getOrPutBundle(keyToObject, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public Map getOrPutBundle(Map keyToObject) throws CacheException {
        // With only the map given, every other setting is left to the wrapped facade.
        return delegate.getOrPutBundle(keyToObject);

    }

    public boolean isEmpty() {
        // Reports on the wrapped facade, so a stored read-miss marker alone is enough to make it
        // non-empty.
        return delegate.isEmpty();
    }

    public Set keySet() {
        // The key view comes from the wrapped facade, so it includes keys whose entry is a
        // read-miss marker.
        return delegate.keySet();
    }

    public void put(String key, Object cachedObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        // Plain store into the wrapped facade. None of the put overloads are overridden in the
        // shown subclass, so each of them writes the value exactly as given.
        delegate.put(key, cachedObject, synchronous, suppressInvalidation);
    }

    public void put(String key, Object cachedObject, boolean synchronous, byte invalidationScope) throws CacheException {
        // The byte invalidationScope twin of the call above, forwarded without conversion.
        delegate.put(key, cachedObject, synchronous, invalidationScope);
    }

    public void put(String key, Object cachedObject, Map attributes, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        delegate.put(key, cachedObject, attributes, synchronous, suppressInvalidation);
    }

    public void put(String key, Object cachedObject, Map attributes, boolean synchronous, byte invalidationScope)
        throws CacheException {
        delegate.put(key, cachedObject, attributes, synchronous, invalidationScope);
    }

    public void put(String key, Object cachedObject, Map attributes, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        // The fullest put form, passing attributes, group, synchronous and invalidation settings
        // through in order.
        delegate.put(key, cachedObject, attributes, group, synchronous, suppressInvalidation);
    }

    public void put(String key, Object cachedObject, Map attributes, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        delegate.put(key, cachedObject, attributes, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject, Map attributes, String group) throws CacheException {
        delegate.put(key, cachedObject, attributes, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject, Map attributes) throws CacheException {
        // The read-through loader uses this three-argument put when the reader's CacheObject
        // carries attributes other than CacheObject.NO_ATTRIBUTE_UPDATE.
        delegate.put(key, cachedObject, attributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        delegate.put(key, cachedObject, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        delegate.put(key, cachedObject, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject, String group) throws CacheException {
        delegate.put(key, cachedObject, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void put(String key, Object cachedObject) throws CacheException {
        // The read-through loader and its miss-marker helper both store through this put. The
        // value they pass is never null, because a miss is stored as the marker object; their
        // CacheException is caught and logged there.
        delegate.put(key, cachedObject);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putAttributes(String key, Map attributes) throws CacheException {
        // Attribute writes for one key are forwarded unchanged.
        delegate.putAttributes(key, attributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putAttributesBundle(Map keyToAttributes) throws CacheException {
        // The bundle form of putAttributes takes a map from key to attribute map.
        delegate.putAttributesBundle(keyToAttributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        // Bundle puts store a whole key-to-value map in one forwarded call; each overload below
        // differs only in which settings it passes along.
        delegate.putBundle(keyToObject, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, boolean synchronous, byte invalidationScope) throws CacheException {
        delegate.putBundle(keyToObject, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes, boolean synchronous, byte invalidationScope) throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes, String group, boolean synchronous, boolean suppressInvalidation)
        throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes, String group, boolean synchronous, byte invalidationScope)
        throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes, String group) throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, Map keyToAttributes) throws CacheException {
        delegate.putBundle(keyToObject, keyToAttributes);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, String group, boolean synchronous, boolean suppressInvalidation) throws CacheException {
        delegate.putBundle(keyToObject, group, synchronous, suppressInvalidation);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, String group, boolean synchronous, byte invalidationScope) throws CacheException {
        delegate.putBundle(keyToObject, group, synchronous, invalidationScope);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject, String group) throws CacheException {
        delegate.putBundle(keyToObject, group);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void putBundle(Map keyToObject) throws CacheException {
        delegate.putBundle(keyToObject);
    }

    public void remove(Map attributes, boolean synchronous, boolean suppressInvalidation) {
        // Removal by attribute map is forwarded. None of the remove methods declare
        // CacheException, so any failure handling is up to the wrapped facade.
        delegate.remove(attributes, synchronous, suppressInvalidation);
    }

    public void remove(Map attributes, boolean synchronous, byte invalidationScope) {
        delegate.remove(attributes, synchronous, invalidationScope);
    }

    public void remove(Map attributes, String group, boolean synchronous, boolean suppressInvalidation) {
        delegate.remove(attributes, group, synchronous, suppressInvalidation);
    }

    public void remove(Map attributes, String group, boolean synchronous, byte invalidationScope) {
        delegate.remove(attributes, group, synchronous, invalidationScope);
    }

    public void remove(Map attributes, String group) {
        delegate.remove(attributes, group);
    }

    public void remove(Map attributes) {
        delegate.remove(attributes);
    }

    public void remove(String key, boolean synchronous, boolean suppressInvalidation) {
        // Removing a key also drops a stored read-miss marker, so the next get through the
        // read-through subclass finds null and asks the CacheReader again.
        delegate.remove(key, synchronous, suppressInvalidation);
    }

    public void remove(String key, boolean synchronous, byte invalidationScope) {
        delegate.remove(key, synchronous, invalidationScope);
    }

    public void remove(String key) {
        // The single-key form passes only the key, leaving the synchronous and invalidation
        // settings to the wrapped facade.
        delegate.remove(key);
    }

    public void removeBundle(Set keySet, boolean synchronous, boolean suppressInvalidation) {
        // Set-based removal is forwarded unchanged, with the same three variants as single-key
        // removal.
        delegate.removeBundle(keySet, synchronous, suppressInvalidation);
    }

    public void removeBundle(Set keySet, boolean synchronous, byte invalidationScope) {
        delegate.removeBundle(keySet, synchronous, invalidationScope);
    }

    public void removeBundle(Set keySet) {
        delegate.removeBundle(keySet);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void removeChild(String parentGroupName, String childGroupName) throws CacheException {
        // Group-hierarchy removal is forwarded, and a CacheException passes through unchanged.
        delegate.removeChild(parentGroupName, childGroupName);
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void removeChild(String childGroupName) throws CacheException {
        delegate.removeChild(childGroupName);
    }

    public Collection values() {
        // Values come straight from the wrapped facade, so they may include the marker object that
        // the read-through subclass stores for keys it could not load.
        return delegate.values();
    }

}

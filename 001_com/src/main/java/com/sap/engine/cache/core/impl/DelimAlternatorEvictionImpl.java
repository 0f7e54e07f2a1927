/*
 * Wraps another eviction policy and rewrites cache keys between the '/' form callers use and a
 * stored form in which '/' is swapped for a configured character. Keys passed in go through
 * replace before they reach the wrapped policy, and the key the wrapped policy picks in choose
 * goes back through place. Every other call, including lifecycle and identity methods, is passed
 * straight on.
 */
package com.sap.engine.cache.core.impl;

import com.sap.util.cache.exception.PluginException;
import com.sap.util.cache.spi.Pluggable;
import com.sap.util.cache.spi.PluginContext;
import com.sap.util.cache.spi.policy.ElementAttributes;
import com.sap.util.cache.spi.policy.EvictionPolicy;

import java.util.Properties;

/**
 * Keeps no key state of its own: both fields are set once in the constructor, and the wrapped
 * policy receives every call.
 */
public class DelimAlternatorEvictionImpl implements EvictionPolicy {
    
    /**
     * Character stored in place of '/'; with '#', the key "a/b" reaches the wrapped policy as
     * "a#b".
     */
    private char alternateDelimiter;
    
    private EvictionPolicy eviction;
    
    /**
     * The base policy is not checked for null, so a null base fails with NullPointerException on
     * the first delegated call.
     */
    public DelimAlternatorEvictionImpl(EvictionPolicy baseEviction, char alternateDelimiter) {
        this.alternateDelimiter = alternateDelimiter;
        this.eviction = baseEviction;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Compares the wrapped policy, not this wrapper, with obj, so equals and hashCode both
        // follow the wrapped policy.
        return eviction.equals(obj);
    }
    
    /**
     * Turns a caller key into stored form, for example "x/y/z" into "x#y#z" with '#'; null becomes
     * the empty string, so the wrapped policy never gets a null key from these methods.
     */
    private String replace(String what) {
        if(what == null) what = "";
        return what.replace('/', alternateDelimiter);
    }
    
    /**
     * Inverse of replace: every alternate character becomes '/', so a key that already held that
     * character before replace also reads back with '/' there.
     */
    private String place(String what) {
        if(what == null) what = "";
        return what.replace(alternateDelimiter, '/');
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#choose()
     */
    public String choose() {
        // The wrapped policy's choice is in stored form and is turned back into '/' form; a null
        // choice comes back as the empty string.
        return place(eviction.choose());
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#exists(java.lang.String)
     */
    public boolean exists(String key) {
        return eviction.exists(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#getCount()
     */
    public int getCount() {
        return eviction.getCount();
    }

    public String getDescription() {
        return eviction.getDescription();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#getElementAttributes(java.lang.String)
     */
    public ElementAttributes getElementAttributes(String key) {
        return eviction.getElementAttributes(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#getInstance()
     */
    public Pluggable getInstance() throws PluginException {
        return eviction.getInstance();
    }

    public String getName() {
        return eviction.getName();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#getSize()
     */
    public int getSize() {
        return eviction.getSize();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return eviction.hashCode();
    }

    public void init(String name, Properties properties) throws PluginException {
        eviction.init(name,properties);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#onAccess(java.lang.String)
     */
    public void onAccess(String key) {
        // Each key-taking notification translates its key first, so onAccess, onPut, onInvalidate
        // and onRemove record the same stored-form key that exists and getElementAttributes look
        // up.
        eviction.onAccess(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#onInvalidate(java.lang.String)
     */
    public void onInvalidate(String key) {
        eviction.onInvalidate(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#onPut(java.lang.String, com.sap.util.cache.spi.policy.ElementAttributes)
     */
    public void onPut(String key, ElementAttributes attributes) {
        eviction.onPut(replace(key),attributes);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.policy.EvictionPolicy#onRemove(java.lang.String)
     */
    public void onRemove(String key) {
        eviction.onRemove(replace(key));
    }

    public void setPluginContext(PluginContext context) {
        eviction.setPluginContext(context);
    }

    public void shutdown() {
        eviction.shutdown();
    }

    public void start() throws PluginException {
        eviction.start();
    }

    public void stop() {
        eviction.stop();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return eviction.toString();
    }

}

/*
 * Declares readable and writable per-element size, attribute size, creation time and last-access
 * time on top of an element's configuration, as returned by EvictionPolicy.getElementAttributes.
 */
package com.sap.util.cache.spi.policy;

import com.sap.util.cache.ElementConfiguration;

/**
 * An interface for element attributes.
 */
public interface ElementAttributes extends ElementConfiguration {

    public int getSize();

    public int getAttributesSize();

    public long getCreationTime();

    public long getLastAccessTime();

    public void setSize(int size);

    public void setAttributesSize(int size);

    public void setCreationTime(long time);

    public void setLastAccessTime(long time);
}

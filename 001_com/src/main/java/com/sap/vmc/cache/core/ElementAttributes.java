package com.sap.vmc.cache.core;

/**
 * What the eviction policy keeps of an element: its sizes, its creation and last access time and
 * its expiry.
 */
public interface ElementAttributes extends ElementConfigurationInfo {

    public int getSize();

    public int getAttributesSize();

    public long getCreationTime();

    public long getLastAccessTime();

    public void setSize(int size);

    public void setAttributesSize(int size);

    public void setCreationTime(long time);

    public void setLastAccessTime(long time);
}

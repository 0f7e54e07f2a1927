package com.er.platform.jmx;

/**
 * This is our interface for the SSC cache monitoring.
 */
public interface SSCCacheMBean {

    /**
     * As a standard MBean this interface must be named after the implementing class plus "MBean".
     * Each getter becomes a read-only attribute named without the "get" prefix.
     */
    public int getAttributesSize();

    public int getCount();

    public int getEvictions();

    public int getGets();

    public int getHitRate();

    public int getHits();

    public int getModifications();

    public String getName();

    public int getNameSize();

    public int getRemovals();

    public int getSize();

    public int getUtilisiation();

}

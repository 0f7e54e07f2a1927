package com.sap.custdev.projects.fbs.slc.commons.cache.refresh;

/**
 * One key-value pair to be replaced in a cache region by the {@link CacheRefresher}.
 */
public class CacheRefreshItem {

    private final String key;

    private final Object value;

    /**
     * Neither key nor value is checked for null; both are kept as given.
     */
    public CacheRefreshItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}

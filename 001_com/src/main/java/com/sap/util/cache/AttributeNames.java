package com.sap.util.cache;

/**
 * Attribute keys for cache entries; the leading underscore marks names kept apart from user
 * attributes.
 */
public interface AttributeNames {
    /* reserved for internal use */
    static public final String TTL = "_ttl";
    static public final String AET = "_aet";
    static public final String OBJECT_WEIGHT = "_oweight";
    //reserved for internal use
    static public final String NON_PERSISTENT = "_npersist";
    static public final String _GROUP_NAME = "_groupName";
}

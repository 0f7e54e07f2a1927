/*
 * Shared string constants for the user scope, the default JNDI data source name and a placeholder
 * for null values.
 */
package com.er.platform;

public interface PlatformConstants {

    String SCOPE_USER = "user";
    String DATA_SOURCE_LOOKUP = "java:comp/env/jdbc/DefaultDB";
    String NULL_VALUE = "-";
}

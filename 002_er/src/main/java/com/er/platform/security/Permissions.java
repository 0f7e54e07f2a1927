package com.er.platform.security;

/**
 * Set of access rights used by platform.
 */
public enum Permissions {

    /**
     * Create base right.
     */
    CREATE,

    /**
     * Read base right.
     */
    READ,

    /**
     * Update base right.
     */
    UPDATE,

    /**
     * Delete base right.
     */
    DELETE,

    /**
     * Admin access
     */
    ADMIN,

    /**
     * SPARQL read-only access
     */
    SPARQL,
}

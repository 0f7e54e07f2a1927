package com.er.platform.security;

/**
 * Constant names are lower-case and must stay so if matched by name.
 */
public enum AuthProvider {

    /**
     * SAP HCP provider
     */
    hcp,

    /**
     * Local - in memory users
     */
    local
}

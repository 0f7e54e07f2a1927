package com.sap.vmc.service.core;

/**
 * The version of a service: major, minor and micro number.
 */
public class VersionInfo {

    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    /**
     * Dotted form; for example, VersionInfo(1, 0, 0) gives "1.0.0". equals is not overridden.
     */
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}

package com.sap.vmc.config;

/**
 * Provides information about a <code>Configuration</code> available
 * from a <code>ConfigManager</code> that can be used to retrieve that
 * <code>Configuration</code>.
 *
 * @see Configuration
 * @see ConfigManager
 */
public
class ConfigInfo {

    /**
     * Version of the configuration
     */
    protected int version = 0;

    /**
     * Name of the application which contains the specified
     * configuration
     */
    protected String appName = null;

    /**
     * The logical name of the configuration
     */
    protected String logicalName = null;

    /**
     * Constructor creating a <code>ConfigInfo</code>.
     * @param appName the name of the application
     * @param logicalName the logical name of the configuration
     * @param version the version of this <code>Configuration</code>.
     * @see ConfigManager
     */
    public ConfigInfo(String appName, String logicalName, int version) {
        // Both names are required because hashCode and equals dereference them without null
        // checks.
        if (appName == null) {
            throw new NullPointerException("appName");
        }
        if (logicalName == null) {
            throw new NullPointerException("logicalName");
        }
        // Zero is allowed; only negative versions are rejected.
        if (version < 0) {
            throw new IllegalArgumentException("version < 0");
        }
        this.appName = appName;
        this.logicalName = logicalName;
        this.version = version;
    }

    /**
     * Returns the application name.
     * @return the application name.
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * Returns the logical name of the configuration.
     * @return the logical name of the configuration
     */
    public String getLogicalName() {
        return this.logicalName;
    }

    /**
     * Returns the version of this <code>Configuration</code>.
     * @return the version
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Returns a hash code for the current <code>ConfigInfo</code>.
     * @return the hash code
     */
    public int hashCode() {
        // XOR of the three parts, so instances with the same fields always hash alike, as equals
        // requires. Swapping appName and logicalName gives the same hash, which is allowed.
        return appName.hashCode() ^ logicalName.hashCode() ^ version;
    }

    /**
     * Compares two instances of <code>ConfigInfo</code> for equality.
     *
     * @param o the object with which to compare
     * @return <code>true</code> if this object is the same as the given object;
     *         otherwise <code>false</code>
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        // A subclass instance with equal fields also compares equal.
        if (o instanceof ConfigInfo) {
            ConfigInfo c = (ConfigInfo)o;
            return appName.equals(c.appName)
                && logicalName.equals(c.logicalName)
                && version == c.version;
        }
        return false;
    }

    /**
     * Protected so that subclasses can reuse the field listing in their own toString, for example
     * "appName=<a>, logicalName=<b>, version=<1>".
     */
    protected String fieldsToString() {
        return "appName=<"
            + appName
            + ">, logicalName=<"
            + logicalName
            + ">, version=<"
            + version
            + ">";
    }

    public String toString() {
        return "ConfigInfo [" + fieldsToString() + "]";
    }

}

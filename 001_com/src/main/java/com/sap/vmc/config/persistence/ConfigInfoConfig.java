package com.sap.vmc.config.persistence;

import com.sap.vmc.config.ConfigInfo;

import java.net.URI;

/**
 * A stored configuration: application, logical name, version and where it is stored.
 */
public class ConfigInfoConfig extends ConfigInfo {

    private final URI location;

    public ConfigInfoConfig(String appName, String logicalName, int version, URI location) {
        super(appName, logicalName, version);
        this.location = location;
    }

    public URI getLocation() {
        return location;
    }

    /**
     * Adds the location to the inherited fields in the toString output.
     */
    protected String fieldsToString() {
        return super.fieldsToString() + ", location=<" + location + ">";
    }
}

package com.sap.vmc.service.impl;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.WrongConfigException;

/**
 * How one service is started: its name, its implementation class, the services it depends on
 * (started before it) and further services it may use once they run. A service node of the
 * framework configuration holds these as child nodes "name", "class", "depends-on" and
 * "uses".
 */
public class ServiceConfiguration {

    private final String serviceName;
    private final String className;
    private boolean coreService;
    /**
     * Empty by default, and the node constructor keeps them empty when the child node is missing,
     * so loops need no null check.
     */
    private String[] dependingServiceNames = new String[0];
    private String[] extraServiceNamesForFull = new String[0];

    public ServiceConfiguration(String serviceName, String className) {
        this.serviceName = serviceName;
        this.className = className;
    }

    /**
     * name and class are required; a missing depends-on or uses keeps the empty default.
     */
    public ServiceConfiguration(ConfigNode node) throws WrongConfigException {
        serviceName = getString(node, "name");
        className = getString(node, "class");
        if (serviceName == null || className == null) {
            throw new WrongConfigException("A service needs the attributes <name> and <class>");
        }
        String[] names = getStringArray(node, "depends-on");
        if (names != null) {
            dependingServiceNames = names;
        }
        names = getStringArray(node, "uses");
        if (names != null) {
            extraServiceNamesForFull = names;
        }
    }

    private static String getString(ConfigNode node, String name) {
        ConfigNode child = node.getChildNode(name);
        // A missing child gives null, which callers treat as absent.
        return child == null ? null : child.getString();
    }

    private static String[] getStringArray(ConfigNode node, String name) {
        ConfigNode child = node.getChildNode(name);
        return child == null ? null : child.getStringArray();
    }

    public String getServiceName() {
        return serviceName;
    }

    String getClassName() {
        return className;
    }

    /**
     * A core service that fails to start fails its layer.
     */
    public void setCoreService(boolean coreService) {
        // Defaults to false, and only this setter makes a service core.
        this.coreService = coreService;
    }

    boolean isCoreService() {
        return coreService;
    }

    /**
     * These services start before this one, either in the same layer or found in a parent layer.
     */
    public void setDependingServiceNames(String[] names) {
        this.dependingServiceNames = names;
    }

    String[] getDependingServiceNames() {
        return dependingServiceNames;
    }

    /**
     * These services become visible to the service once it runs, but they do not affect the start
     * order.
     */
    public void setExtraServiceNamesForFull(String[] names) {
        this.extraServiceNamesForFull = names;
    }

    String[] getExtraServiceNamesForFull() {
        return extraServiceNamesForFull;
    }
}

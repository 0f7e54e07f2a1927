/*
 * Finds one cache reader plugin by name in a configuration tree and returns its class name and
 * init properties. getCacheConfiguration walks the root's children and hands each plugin element
 * to getPluginConfiguration. That method returns null for a plugin with another name or a
 * non-reader type, and builds a CacheReaderData only for a matching reader. The first match ends
 * the scan. Malformed elements, missing attributes and finding no match all raise CacheException.
 */
package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import com.sap.tc.logging.Location;
import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.config.ConfigNode;

import java.util.Properties;

/**
 * Reads the cache reader plugin configuration from a configuration node tree.
 */
public class CacheRegionExtendedImplHelper {

    /**
     * Log entries from this helper go under CacheRegionExtendedImpl's location.
     */
    private static Location location = Location.getLocation(CacheRegionExtendedImpl.class);

    public CacheReaderData getCacheConfiguration(ConfigNode rootNode, String cacheReaderName,
            String appName, String logicalName) throws CacheException {
        ConfigNode[] nodes = rootNode.getChildNodes();
        CacheReaderData data = null;

        // Only "plugin" and "region" children are accepted: region elements are skipped and any
        // other name throws. Elements after the first match are never examined.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getName().equals("plugin")) {
                data = getPluginConfiguration(cacheReaderName, appName, logicalName, nodes[i]);
                if (data != null) {
                    break;
                }
            } else if (!nodes[i].getName().equals("region")) {
                // unknown config element
                CacheException e = new CacheException("Unexpected config element - " + appName
                        + ", " + logicalName + ", " + nodes[i].getName() + ", " + nodes[i].getName());
                location.throwing(e);
                throw e;
            }
        }

        // For example, children region, plugin name=R type=storage and plugin name=R type=reader
        // yield nothing, null, then data for the third. If there is no reader named R, data stays
        // null and this throws.
        if (data == null) {
            // no valid cache region configuration available, throw Exception
            CacheException e = new CacheException("No cache region configuration found.");
            location.throwing(e);
            throw e;
        }

        return data;
    }

    private static final String[] PLUGIN_TYPES = { "storage", "eviction", "reader" };

    private CacheReaderData getPluginConfiguration(String cacheReaderName, String appName,
            String logicalName, ConfigNode node) throws CacheException {
        int type;
        String name;

        // check for name
        name = getAttrValueWithCheck(appName, logicalName, node, "name");

        // return if not the searched name - this is not an error
        if (!name.equals(cacheReaderName)) {
            return null;
        }

        // The type is checked only after the name matches. A plugin with another name is therefore
        // skipped even if its type is invalid, while a matching one with an unknown type throws.
        type = getAttrIndexWithCheck(appName, logicalName, node, "type", PLUGIN_TYPES);

        String clazz = null;
        Properties props = null;

        // A repeated class element overwrites the earlier one. Without any class element, clazz
        // stays null and is passed on as null.
        ConfigNode[] childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.length; i++) {
            if (childNodes[i].getName().equals("class")) {
                clazz = childNodes[i].getString();
            } else if (childNodes[i].getName().equals("init_parameters")) {
                ConfigNode[] propsNodes = childNodes[i].getChildNodes();
                for (int j = 0; j < propsNodes.length; j++) {
                    if (!propsNodes[j].getName().equals("property")) {
                        // unknown config element
                        throw new CacheException("Unexpected config element - " + appName + ", "
                                + logicalName + ", " + childNodes[i].getName() + ", "
                                + propsNodes[j].getName());
                    }
                    String key = getAttrValueWithCheck(appName, logicalName, propsNodes[j], "name");
                    String value = getAttrValueWithCheck(appName, logicalName, propsNodes[j],
                            "value");
                    // props is created only on the first property, so a reader without properties
                    // gets null. A repeated property name keeps the last value.
                    if (props == null) {
                        props = new Properties();
                    }
                    props.put(key, value);
                }
            } else {
                // unknown config element
                throw new CacheException("Unexpected config element - " + appName + ", "
                        + logicalName + ", " + node.getName() + ", " + childNodes[i].getName());
            }
        }
        PluginType pluginType = null;
        // Index 0 (storage) and index 1 (eviction) leave pluginType null, so only index 2, reader,
        // yields a result.
        switch (type) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            pluginType = PluginType.CACHE_READER_PLUGIN;
            break;
        }
        if (pluginType == null) {
            // no CACHE_READER_PLUGIN, do not consider..
            return null;
        }
        return new CacheReaderData(name, clazz, props, appName, logicalName);
    }

    private static String getAttrValueWithCheck(String appName, String logicalName,
            ConfigNode node, String attrName) throws CacheException {
        String attr;
        attr = node.getProperty(attrName);
        // An absent attribute throws instead of returning null, so callers can call equals on the
        // result directly.
        if (attr == null) {
            throw new CacheException("Missing Attribute - " + appName + ", " + logicalName + ", "
                    + node.getName() + ", " + attrName);
        }
        return attr;
    }

    private static int getAttrIndexWithCheck(String appName, String logicalName, ConfigNode node,
            String attrName, String[] values) throws CacheException {
        String attr = getAttrValueWithCheck(appName, logicalName, node, attrName);
        // check for index in values
        for (int i = 0; i < values.length; i++) {
            // Matching is exact and case-sensitive: "reader" returns 2, while "Reader" falls
            // through to the exception below.
            if (attr.equals(values[i])) {
                return i;
            }
        }

        throw new CacheException("No valid attribute value - " + appName + ", " + logicalName + ", "
                + attrName + ", " + attr);

    }
}

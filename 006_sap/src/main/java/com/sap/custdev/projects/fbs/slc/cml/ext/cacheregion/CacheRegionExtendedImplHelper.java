/*
 * Reads the cache reader definition out of a configuration node tree. getCacheConfiguration walks
 * the root's children: "plugin" nodes are inspected, "region" nodes are skipped and any other
 * child throws a CacheException. For each plugin, getPluginConfiguration checks the name attribute
 * against the wanted reader name, maps the type attribute to an index in PLUGIN_TYPES, gathers the
 * "class" text and "init_parameters/property" name-value pairs, and returns CacheReaderData only
 * for type "reader". The first matching plugin ends the walk; finding none throws a
 * CacheException.
 */
package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.exception.CacheException;
import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.config.ConfigNode;

import java.util.Properties;

public class CacheRegionExtendedImplHelper
{

    /**
     * Registered under CacheRegionExtendedImpl's class, so this helper's log entries appear under
     * that class.
     */
    private static final ILoggingHandle location = LoggingServiceFactory
            .getLoggingHandle(CacheRegionExtendedImpl.class);

    public CacheReaderData getCacheConfiguration(ConfigNode rootNode, String cacheReaderName,
            String appName, String logicalName) throws CacheException
    {
        ConfigNode[] nodes = rootNode.getChildNodes();

        CacheReaderData data = null;

        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i].getName().equals("plugin"))
            {
                data = getPluginConfiguration(cacheReaderName, appName, logicalName, nodes[i]);
                // The loop stops at the first match, so child nodes after it are not checked for
                // unexpected element names.
                if (data != null)
                {
                    break;
                }
            }
            else if (nodes[i].getName().equals("region"))
            {
                // skip - not interested in region nodes
            }
            else
            {
                CacheException e = new CacheException("Unexpected config element - " + appName
                        + ", " + logicalName + ", " + nodes[i].getName() + ", "
                        + nodes[i].getName());
                location.throwing(e);
                throw e;
            }

        }

        // Reached when no plugin matched both the name and type "reader", including when the root
        // has no children.
        if (data == null)
        {
            CacheException e = new CacheException("No cache region configuration found.");
            location.throwing(e);
            throw e;
        }

        return data;
    }

    /**
     * getPluginConfiguration relies on this order: index 2, "reader", is the only one mapped to a
     * reader plugin, so reordering the array changes which type is accepted.
     */
    private static final String[] PLUGIN_TYPES = { "storage", "eviction", "reader" };

    private CacheReaderData getPluginConfiguration(String cacheReaderName, String appName,
            String logicalName, ConfigNode node) throws CacheException
    {
        // Every plugin needs a name attribute, because a missing one throws here even for plugins
        // with other names.
        String name = getAttrValueWithCheck(appName, logicalName, node, "name");

        // A plugin with a different name returns before its type and children are validated.
        if (!name.equals(cacheReaderName))
        {
            return null;
        }

        // Example: "eviction" gives 1 and "reader" gives 2, while a value outside the array, such
        // as "cache", throws.
        int type = getAttrIndexWithCheck(appName, logicalName, node, "type", PLUGIN_TYPES);

        String clazz = null;
        Properties props = null;

        ConfigNode childNodes[] = node.getChildNodes();
        for (int i = 0; i < childNodes.length; i++)
        {
            // If several "class" children exist, the last one read wins; with none, clazz stays
            // null.
            if (childNodes[i].getName().equals("class"))
            {
                clazz = childNodes[i].getString();
            }
            else if (childNodes[i].getName().equals("init_parameters"))
            {
                ConfigNode propsNodes[] = childNodes[i].getChildNodes();
                for (int j = 0; j < propsNodes.length; j++)
                {
                    if (propsNodes[j].getName().equals("property"))
                    {
                        String key = getAttrValueWithCheck(appName, logicalName, propsNodes[j],
                            "name");
                        String value = getAttrValueWithCheck(appName, logicalName, propsNodes[j],
                            "value");

                        // Created lazily, so props stays null when no property element is present.
                        if (props == null)
                        {
                            props = new Properties();
                        }
                        // A repeated property name overwrites the earlier value.
                        props.put(key, value);
                    }
                    else
                    {
                        throw new CacheException("Unexpected config element - " + appName + ", "
                                + logicalName + ", " + childNodes[i].getName() + ", "
                                + propsNodes[j].getName());
                    }
                }
            }
            else
            {
                throw new CacheException("Unexpected config element - " + appName + ", "
                        + logicalName + ", " + node.getName() + ", " +  childNodes[i].getName());
            }
        }

        PluginType pluginType = null;
        // Example: a matching name with type "storage" gives 0, so pluginType stays null, null is
        // returned and the caller moves on to the next plugin.
        switch (type)
        {
            case 2:
                pluginType = PluginType.CACHE_READER_PLUGIN;
                break;
            // only the reader plugin type is of interest here
            default:
                break;
        }

        if (pluginType == null)
        {
            // current plugin type does not match
            return null;
        }

        return new CacheReaderData(name, clazz, props, appName, logicalName);
    }

    /**
     * Turns a missing attribute into a CacheException naming the application, logical name, node
     * and attribute.
     */
    private static String getAttrValueWithCheck(String appName, String logicalName, ConfigNode node,
            String attrName) throws CacheException
    {
        String attr = node.getProperty(attrName);
        if (attr == null)
        {
            throw new CacheException("Missing Attribute - " + appName + ", " + logicalName + ", "
                    + node.getName() + ", " + attrName);
        }
        return attr;
    }

    /**
     * Returns the position of the attribute value in values; a missing attribute throws through
     * getAttrValueWithCheck, and an unknown value throws below.
     */
    private static int getAttrIndexWithCheck(String appName, String logicalName, ConfigNode node,
            String attrName, String[] values) throws CacheException
    {
        String attr = getAttrValueWithCheck(appName, logicalName, node, attrName);

        for (int i = 0; i < values.length; i++)
        {
            if (attr.equals(values[i]))
            {
                return i;
            }
        }

        throw new CacheException("No valid attribute value - " + appName + ", " + logicalName
                + ", " + attrName + ", " + attr);
    }
}

package com.sap.vmc.config;

import java.io.Serializable;

/**
 * ConfigNodes are the building blocks out of which a <code>Configuration</code>
 * is build.
 * <p>
 * ConfigNodes form a hierarchy of nodes that represent a sort of a file-system
 * holding information about the underlying configuration.
 * As a leaf, a ConfigNode can contain different types of content (String,
 * String array, bytes, int, int array, long, long array, boolean, Properties),
 * that means actually the information imported from the configuration.
 * <b>Note</b>: It is possible that a ConfigNode is both: container
 * to other ConfigNodes as well as a data node itself.
 * <pre>
 *
 *     // how to get a reference of the ConfigNode
 *     Configuration config = configservice.retrieveConfig(appname, configname);
 *     ConfigNode root = config.getConfigNode();
 *
 *     // how to get a reference of a subnode of the ConfigNode
 *     ConfigNode child = root.getChildNode("childname");
 * </pre>
 *
 * @see Configuration
 */
public interface ConfigNode extends ConfigNodeReadAccess,
                                    ConfigNodeNavigation,
                                    ConfigNodeChanging,
                                    ConfigNodeWriteAccess,
                                    Serializable {
    /**
     * This method returns a handler to a ConfigNode instance, accepted by the
     * ConfigManager as a valid source of configuration's information.
     * The ConfigManager is allowed to check the state flag on the
     * writable configuration node that it returns and to reject it (e.g.
     * empty state flag). The cheking is strongly dependent on the
     * implementation.
     * @return a writable ConfigNode instance which is valid also for the
     * ConfigManager implementation at hand
     */
    public ConfigNodeWriteAccess getWritableConfiguration ();
}

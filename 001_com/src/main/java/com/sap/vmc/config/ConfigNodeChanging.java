package com.sap.vmc.config;

/**
 * Combines reading, writing and navigation with the structural operations that add, merge and
 * subtract nodes. Merge and subtract perform no consistency checks, so the caller must keep the
 * tree coherent.
 */
public interface ConfigNodeChanging extends ConfigNodeReadAccess,
					    ConfigNodeWriteAccess,
					    ConfigNodeNavigation {

    // ----- modifying (adding) ------------------------------------------------

    /**
     * creates a new child ConfigNode
     * @return the newly created child
     **/
    public ConfigNodeChanging createNode();

    /**
     * adds the ConfigNode to this tree with the given name
     * @param name the name of the ConfigNode
     * @param node the ConfigNode to add
     * @return success
     **/
    public boolean addConfig(String name, ConfigNode node);

    /**
     * adds a ConfigNode to this tree.
     * A ConfigNode can be a container
     * @param node the ConfigNode to add
     * @return success
     **/
    public boolean addConfig(ConfigNode node);


    // ----- simple merging ----------------------------------------------------

    /**
     * Merges a ConfigNode into this tree.
     * This is a recursive and uncontrolled merge operation. There is no
     * check for duplicate entries and already existing nodes on the same
     * position inside the tree will be simple overwritten.
     * You should not use this method in production.
     * The uncontrolled merging may lead to a total messup the Configuration.
     * @param conf the ConfigNode to merge into this one
     **/
    public void mergeConfig(ConfigNode conf);


    // ----- simple subtraction ------------------------------------------------

    /**
     * Subtract a ConfigNode from this tree.
     * This is a recursive and uncontrolled subtraction operation. There is no
     * check for subtraction of a complete sub tree and leaf will be simple
     * removed.
     * The uncontrolled subtraction may lead to a total messup
     * of Configuration.
     * @param conf the ConfigNode to subtract from this one
     **/
    public void subtractConfig(ConfigNode conf);
}

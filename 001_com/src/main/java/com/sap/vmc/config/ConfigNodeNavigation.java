package com.sap.vmc.config;

/**
 * Tree navigation over ConfigNodes. Child names need not be unique, so single-name lookups may
 * return any one of the matches. The find methods walk upward from this node to the root.
 */
public interface ConfigNodeNavigation extends ConfigNodeReadAccess {

    /**
     * getParentNode returns the parent ConfigNode
     * @return the parent or null if this ConfigNode is root
     **/
    public ConfigNode getParentNode();
    /**
     * getConfigNodes returns an array with child nodes,
     * or null if this node is a leaf
     * @return the array of child ConfigNodes
     **/
    public ConfigNode[] getChildNodes();

    /**
     * gets the ConfigNode hanging underneath this node with a certain name
     * as the only one. Id there are more than on ConfigNode hanging underneath
     * this node with the same name, this method will return one of these nodes.
     * This may be an undetermined one.
     * @param name the name to look for
     * @return the first ConfigNode with that name, or null
     **/
    public ConfigNode getChildNode(String name);

    /**
     * gets all the ConfigNodes hanging underneath this node with a certain name
     * as the only one. If there are more than one ConfigNode hanging underneath
     * this node with the same name, this method will return all of these nodes.
     * @param name the name to look for
     * @return the ConfigNodes with that name, or null
     **/
    public ConfigNode[] getChildNodes(String name);

    /**
     * tries to get the ConfigNode hanging underneath this node with a certain
     * name. If this fails, it checks the parent and so on ...
     * Until it reaches the root node.
     * @param name the name to look for
     * @return the first ConfigNode with that name, or null
     **/
    public ConfigNode findConfiguration(String name);

    /**
     * tries to get the ConfigNodes hanging underneath this node with a certain
     * name. If this fails, it checks the parent and so on ...
     * Until it reaches the root node.
     * @param name the name to look for
     * @return the ConfigNodes with that name, or null
     **/
    public ConfigNode[] findConfigurations(String name);

    /**
     * checks whether this is a leaf
     * @return true if leaf
     **/
    public boolean isLeaf();

    /**
     * checks whether this is a root
     * @return true if root
     **/
    public boolean isRoot();

    /**
     * returns the number of child nodes
     * @return the number of children
     **/
    public int getNumChildren();

    /**
     * returns the Nth node
     * @param n the index starting with 0 for the first node
     * @return the Nth ConfigNode
     **/
    public ConfigNode getChildNode(int n);

    /**
     * findChangedNodes returns the list of changed keys.
     * @param reference is the list of keys to compare against
     * @return an Array with all the keys of ConfigNodes that
     *         were changed compared to this reference
     **/
    public String[] findChangedNodes(ConfigNode reference);

    /**
     * findDeletedNodes returns the list of removed keys.
     * @param reference is the list of keys to compare against
     * @return an Array with all the keys of ConfigNodes that
     *         were removed compared to this reference
     **/
    public String[] findDeletedNodes(ConfigNode reference);

    /**
     * findAddedNodes returns the list of new keys.
     * @param reference is the list of keys to compare against
     * @return an Array with all the keys of ConfigNodes that
     *         were added compared to this reference
     **/
    public String[] findAddedNodes(ConfigNode reference);

    /**
     * findUnchangedNodes returns the list of unchanged keys.
     * @param reference is the list of keys to compare against
     * @return an Array with all the keys of ConfigNodes that
     *         were not changed compared to this reference
     **/
    public String[] findUnchangedNodes(ConfigNode reference);
}

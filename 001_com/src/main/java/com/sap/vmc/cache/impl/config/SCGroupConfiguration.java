package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.core.ElementConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * This class contains a mapping between groups and their configurations of this regions.
 *
 */
public class SCGroupConfiguration implements Serializable{
	
	/**
	 * Maps each group name to its ElementConfiguration.
	 */
	HashMap groupConf = new HashMap();

	/**
	 * Check for a configuration for the group <code>group</code>.
	 * 
	 * <pre>
	 * post: exists configuration for group
	 * </pre>
	 * 
	 * @param group the name of the group to check for
	 * @return True if a configuration for the group exist otherwise false.
	 */
	public boolean existsGroup (String group) {
		// This checks only for the key; a group inserted with a null configuration still counts as
		// existing.
		return this.groupConf.containsKey(group);
	}

	/**
	 * Get the configuration for a group.
	 * 
	 * <pre>
	 * pre: exists ElementConfiguration
	 * post: retVal = configuration(group)
	 * </pre>
	 * 
	 * @param group group for the configuration
	 * @return The configuration for the group.
	 */
	public ElementConfiguration getElementConfiguration (String group) {
		// A group that is not known yields null.
		return (ElementConfiguration) this.groupConf.get (group);
	}
	
    
    
    /**
     * Insert a new group and its configuration.
     * 
     * <pre>
     * pre: !exists ElementConfiguration
     * post: exists ElementConfiguration
     * </pre>
     * 
     * @param group group for the configuration
     * @param elmConf the configuration for the group.
     */
	public void insertGroup (String group, ElementConfiguration elmConf) {
        // Inserting a group that already exists replaces its configuration.
        this.groupConf.put (group, elmConf);
    }
	
    
    /**
     * Get the group name list.
     * 
     * <pre>
     * pre: exists group
     * post: groupList
     * </pre>
     *
     * @return A list of the groups.
     */
    public Set getGroupSet () {
        // This returns the map's live key view, so removing a key through the set also removes the
        // group from this configuration.
        return this.groupConf.keySet();
    }

    /**
     * Remove a group and its configuration. Takes no effect if no group and configuration is known to this
     * object.
     * 
     * @param group the group to remove
     */
    public void deleteGroup (String group) {
        // Removing an unknown group has no effect.
        this.groupConf.remove (group);
    }
}

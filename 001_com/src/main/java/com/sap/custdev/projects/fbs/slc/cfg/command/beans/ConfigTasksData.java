/*
 * Serializable container for the tasks of one configuration, identified by configuration id,
 * knowledge base name and version. Identity rests only on those three strings: equals and hashCode
 * use them and ignore both task-name lists. The constructor fixes the identity and starts
 * allTaskNames as an empty list. loadedTaskNames stays null until setLoadedTaskNames is called.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.util.HashCodeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the IConfigTasksData Interface.
 * 
 * <p>
 * This class is the data container class to have the tasks associated with a Config.
 * </p>
 */
public class ConfigTasksData implements Serializable, IConfigTasksData
{

	private static final long serialVersionUID = -5653110012151994959L;

	/**
	 * Exposed through getConfigName and setConfigName rather than an id-named accessor.
	 */
	private String configId;

	private String kbName;

	private String kbVersion;

	private List<String> allTaskNames;

	private List<String> loadedTaskNames;

	/** ctor. */
	public ConfigTasksData(String configId, String kbName, String kbVersion)
	{
		this.configId = configId;
		this.kbName = kbName;
		this.kbVersion = kbVersion;
		// Only allTaskNames gets an initial empty list; loadedTaskNames is not initialised here.
		this.allTaskNames = new ArrayList<String>();
	}

	public String getKbName()
	{
		return kbName;
	}

	public void setKbName(String kbName)
	{
		this.kbName = kbName;
	}

	public String getKbVersion()
	{
		return kbVersion;
	}

	public void setKbVersion(String kbVersion)
	{
		this.kbVersion = kbVersion;
	}

	public String getConfigName()
	{
		return configId;
	}

	public void setConfigName(String configName)
	{
		this.configId = configName;
	}

	public List<String> getAllTaskNames()
	{
		return allTaskNames;
	}

	public void setAllTaskNames(List<String> taskNames)
	{
		// Replaces the list reference rather than copying entries, so a later change to the
		// caller's list is visible here.
		this.allTaskNames = taskNames;
	}

	public List<String> getLoadedTaskNames()
	{
		return loadedTaskNames;
	}

	public void setLoadedTaskNames(List<String> loadedTaskNames)
	{
		this.loadedTaskNames = loadedTaskNames;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ConfigTasksData)
		{
			final ConfigTasksData input = (ConfigTasksData) obj;
			// Each of the three fields on this side must be non-null and equal to the other's; a
			// null in any of them makes the result false. Example: ("C1","KB","1") equals
			// ("C1","KB","1") whatever their task lists hold.
			if (null != this.configId && this.configId.equals(input.configId) && null != this.kbName
					&& this.kbName.equals(input.kbName) && null != this.kbVersion
					&& this.kbVersion.equals(input.kbVersion))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;
		// Folds the same three fields as equals, in a fixed order starting from 0, so objects that
		// equal each other get the same hash.
		hashCode = HashCodeUtil.hash(hashCode, this.configId);
		hashCode = HashCodeUtil.hash(hashCode, this.kbName);
		hashCode = HashCodeUtil.hash(hashCode, this.kbVersion);

		return hashCode;
	}

	@Override
	public String toString()
	{
		// Example: configId "C1", kbName "KB", kbVersion "1" gives config name: [C1] kb name: [KB]
		// kb version: [1].
		return "config name: [" + this.configId + "] kb name: [" + this.kbName + "] kb version: ["
				+ this.kbVersion + "]";
	}
}

/*
 * Serializable holder for profiling data of one configuration: knowledge base id, name and
 * version, the configuration name, and a list of DependencyProfiling entries that grows through
 * addToDependencyProfilingList.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class implements the IConfigProfiling interface.
 */
public class ConfigProfiling implements Serializable, IConfigProfiling
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes in this package can read and write these fields directly without
	 * going through the setters.
	 */
	String kbID;
	String kbName;
	String kbVersion;
	String configName;

	/**
	 * Created with the object, so adding never meets a null list; entries keep insertion order and
	 * duplicates are kept.
	 */
	ArrayList<DependencyProfiling> dependencyProfilingList = new ArrayList<DependencyProfiling>();

	/** ctor. */
	public ConfigProfiling()
	{

	}

	@Override
	public String getKbID()
	{
		return this.kbID;
	}

	@Override
	public void setKbID(String kbID)
	{
		this.kbID = kbID;
	}

	@Override
	public String getKbName()
	{
		return this.kbName;
	}

	@Override
	public void setKbName(String kbName)
	{
		this.kbName = kbName;
	}

	@Override
	public String getKbVersion()
	{
		return this.kbVersion;
	}

	@Override
	public void setKbVersion(String kbVersion)
	{
		this.kbVersion = kbVersion;
	}

	/**
	 * Returns the internal list itself, so a caller's changes to it show up in this object.
	 */
	@Override
	public ArrayList<DependencyProfiling> getDependencyProfilingList()
	{
		return this.dependencyProfilingList;
	}

	@Override
	public void addToDependencyProfilingList(DependencyProfiling dependencyProfiling)
	{
		dependencyProfilingList.add(dependencyProfiling);
	}

	@Override
	public String getConfigName()
	{
		return this.configName;
	}

	@Override
	public void setConfigName(String configName)
	{
		this.configName = configName;
	}

}

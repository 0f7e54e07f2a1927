/*
 * Declares a profiling record for a configuration: its kb id, name and version, a config name, and
 * a list of DependencyProfiling entries that addToDependencyProfilingList extends one entry at a
 * time.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DependencyProfiling;

import java.util.ArrayList;

public interface IConfigProfiling {
	
	public String getKbID();

	public void setKbID(String pKbID);

	public String getKbName();

	public void setKbName(String pKbName);

	public String getKbVersion();

	public void setKbVersion(String pKbVersion);

	public ArrayList<DependencyProfiling> getDependencyProfilingList();

	public void addToDependencyProfilingList(DependencyProfiling dependencyProfiling) ;

	public String getConfigName();

	public void setConfigName(String configName);

}

/*
 * Holds a kb name, version and config name, together with two string lists: all task names and
 * loaded task names.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConfigTasksData {

	String getKbName();

	void setKbName(String kbName);

	String getKbVersion();

	void setKbVersion(String kbVersion);

	String getConfigName();

	void setConfigName(String configName);

	java.util.List<String> getAllTaskNames();

	void setAllTaskNames(java.util.List<String> allTaskNames);

	java.util.List<String> getLoadedTaskNames();

	void setLoadedTaskNames(java.util.List<String> loadedTaskNames);

	/**
	 * Redeclaring equals and toString forces no implementation, because Object already supplies
	 * both.
	 */
	boolean equals(Object obj);

	String toString();

}

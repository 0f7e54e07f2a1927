package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Communication structure for configuration headers containing general
 * configuration information like configuration id, kb id, kb name, kb version
 * etc.
 */

public interface IConfigHeader {

	/**
	 * Header values such as ids and knowledge base version are plain strings; completeness and
	 * consistency are booleans.
	 */
	public String getCfgInfo();

	public String getConfigId();

	public String getKbLanguage();

	public String getKbName();

	public String getKbProfile();

	public String getKbVersion();

	public String getRootId();

	public String getSce();

	public void setCfgInfo(String pCfgInfo);

	public void setConfigId(String pConfigId);

	public void setKbLanguage(String pKbLanguage);

	public void setKbName(String pKbName);

	public void setKbProfile(String pKbProfile);

	public void setKbVersion(String pKbVersion);

	public void setRootId(String pRootId);

	public void setSce(String pSce);

	public String getKbBuild();

	public void setKbBuild(String pKbBuild);

	/**
	 * Setting complete or consistent only stores the flag; nothing here derives it from other
	 * fields.
	 */
	public void setComplete(boolean complete);

	public void setConsistent(boolean consistent);

	/**
	 * Engine version is held apart from the knowledge base version and build.
	 */
	public String getSceVersion();

	public void setSceVersion(String string);

	public boolean isComplete();

	public boolean isConsistent();
	
	/**
	 * @return knowledge base logical system
	 */
	public String getKbLogsys();

	/**
	 * Equals method
	 * 
	 * @return true if the passed object is an instance of this class and the
	 *         corresponding attribute values are equal, otherwise false
	 */
	public abstract boolean equals(Object obj);

	/**
	 * Hashcode method
	 * 
	 * @return Hashcode of this object
	 */
	public int hashCode();

	/**
	 * to string method
	 * 
	 * @return String representing the object
	 */
	public java.lang.String toString();

}

package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * IConfigLoadStatus
 * Passes the 'status' of the load configuration call.
 */

public interface IConfigLoadStatus {

	/**
	 * @return true if a kbversion change took place during load 
	 */
	public abstract boolean isKb_version_changed();

	/**
	 * @return true if configuration was loaded from external representation
	 */
	public abstract boolean isLoadedFromExt();

	/**
	 * @return Message level
	 */
	public abstract String getMsg_lvl();

	/**
	 * @param pKb_version_changed
	 *            pKb_version_changed to set
	 */
	public abstract void setKb_version_changed(boolean pKb_version_changed);

	/**
	 * @param pLoadedFromExt
	 *            pLoadedFromExt to set
	 */
	public abstract void setLoadedFromExt(boolean pLoadedFromExt);

	/**
	 * @param pMsg_lvl
	 *            pMsg_lvl to set
	 */
	public abstract void setMsg_lvl(String pMsg_lvl);

	/**
	 * Equals method
	 * 
	 * @return <code>true</code> if the passed object is an instance of this class and the
	 *         corresponding attribute values are equal, otherwise <code>false</code>
	 */
	public abstract boolean equals(Object obj);

	/**
	 * Hashcode method
	 * 
	 * @return Hashcode of this object
	 */
	public abstract int hashCode();

	/**
	 * to string method
	 * 
	 * @return String representing the object
	 */
	public abstract String toString();
}

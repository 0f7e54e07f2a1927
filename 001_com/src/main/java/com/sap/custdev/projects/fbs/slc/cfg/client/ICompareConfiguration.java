package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Holds a configuration delta; equals and hashCode are declared here so implementations must
 * define value equality.
 */
public interface ICompareConfiguration {
	/**
	 * Sets the delta between the configurations
	 * 
	 * @param newConfigDelta
	 *            the configuration delta
	 */

	public void setConfigDelta(ICfgConfigDelta newConfigDelta);

	/**
	 * Returns the configuration delta for the given configuration name
	 * 
	 * @return the configuration delta
	 */
	public ICfgConfigDelta getConfigDelta(String configName);

	/**
	 * Equals method
	 * 
	 * @return true if the passed object is an instance of this class and the
	 *         corresponding attribute values are equal, otherwise false
	 */
	public boolean equals(Object obj);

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
	public String toString();

}

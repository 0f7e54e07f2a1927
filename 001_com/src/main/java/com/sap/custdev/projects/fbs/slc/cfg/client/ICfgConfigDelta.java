package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Comparison between two configurations Contains the difference between two
 * configurations in instance and header level
 */
public interface ICfgConfigDelta {

	/**
	 * @return Returns an Array containing all header deltas
	 */
	public IConfigurationDelta[] getHeaderDeltas();

	/**
	 * @param headerDeltas
	 *            headerDeltas to set
	 */
	public void setHeaderDeltas(IConfigurationDelta[] headerDeltas);

	/**
	 * The getter is named getInstDeltas while the setter is setInstanceDeltas, so the two do not
	 * form one bean property.
	 */
	public IConfigurationInstanceDelta[] getInstDeltas();

	/**
	 * @param instanceDeltas
	 *            instanceDeltas to set
	 */
	public void setInstanceDeltas(IConfigurationInstanceDelta[] instanceDeltas);

}

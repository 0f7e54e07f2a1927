package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * ICnvtProfile
 * Represents the current state as well es a cnvt message of the runtime memory.
 */
public interface ICnvtProfile {

	/**
	 * Set the current runtime.
	 */
	void setRuntimeMemory(int newRuntimeMemory);

	/**
	 * Set the total amount of memory before the conversion process started.
	 */
	void setTotalMemoryBefore(int newTotalMemoryBefore);

	/**
	 * Set the total amount of memory after the conversion process finished.
	 */
	void setTotalMemoryAfter(int newTotalMemoryAfter);

	/**
	 * Set the free amount of memory before the conversion process started.
	 */
	void setFreeMemoryBefore(int newFreeMemoryBefore);

	/**
	 * Set the free amount of memory after the conversion process finished.
	 */
	void setFreeMemoryAfter(int newFreeMemoryAfter);

	/**
	 * Set the cnvt message of the runtime memory.
	 */
	void setCnvtConversioMessage(ICnvtConversionMessage newCnvtConversioMessage);

	/**
	 * Return the cnvt message of the runtime memory.
	 */
	ICnvtConversionMessage getCnvtConversioMessage();

	/**
	 * Return the current runtime.
	 */
	int getRuntimeMemory();

	/**
	 * Return the total amount of memory before the conversion process started.
	 */
	int getTotalMemoryBefore();

	/**
	 * Return the total amount of memory after the conversion process finished.
	 */
	int getTotalMemoryAfter();

	/**
	 * Return the free amount of memory before the conversion process started.
	 */
	int getFreeMemoryBefore();

	/**
	 * Return the free amount of memory after the conversion process finished.
	 */
	int getFreeMemoryAfter();

}

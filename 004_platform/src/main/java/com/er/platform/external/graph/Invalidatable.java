package com.er.platform.external.graph;

/**
 * Object that can be marked as modified.
 * To determine whether a refresh is necessary, {@link #isDirty()} is usually called.
 *
 */
public interface Invalidatable {
	/**
	 * Returns the pending or last computed delta for this object.
	 */
	SimpleDelta getDelta();

	/**
	 * Marks the object so a later isDirty check reports that a refresh is due.
	 */
	void markDirty();
	
	/**
	 * Determines, whether this object has pending refresh tasks.
	 * 
	 */
	boolean isDirty();
}

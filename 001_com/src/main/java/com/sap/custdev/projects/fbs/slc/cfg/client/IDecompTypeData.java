package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Instance type data.
 */
public interface IDecompTypeData {
	
	/**
	 * @return Instance type data
	 */
	public abstract IInstanceTypeData getInstanceType();
	
	/**
	 * @return position
	 */
	public abstract String getPosition();
	
	/**
	 * Sets instance type data
	 * @param instanceType
	 */
	public abstract void setInstanceType(IInstanceTypeData instanceType);
	
	/**
	 * Sets position
	 * @param position
	 */
	public abstract void setPosition(String position);
		
	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();

	/**
	 * The parameter name says max for all three setters, but each one sets its own field: minimum,
	 * maximum or count.
	 */
	public abstract void setInstanceMin(int decompMaxNumber);

	public abstract void setInstanceMax(int decompMaxNumber);

	public abstract void setInstanceCount(int decompMaxNumber);

	/**
	 * A plain int, so it can never be null; the default depends on the implementation.
	 */
	public abstract int getInstanceCount();

	public abstract int getInstanceMax();

	public abstract int getInstanceMin();
}

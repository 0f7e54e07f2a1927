package com.sap.vmc.background;

/**
 * Creates the background jobs of one connection to the ABAP system.
 */
public abstract class JobFactory {

	/**
	 * The type picks the kind of job; getEventJob and getTimeJob give the two kinds directly.
	 */
	public abstract Job get(JobType jobType, String name);

	public abstract EventJob getEventJob(String name);

	public abstract TimeJob getTimeJob(String name);
}

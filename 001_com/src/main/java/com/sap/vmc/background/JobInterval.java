/*
 * A closed set of constants: the private constructor limits instances to the four public ones, so
 * identity comparison works, and toString gives the lowercase name.
 */
package com.sap.vmc.background;

/**
 * The predefined periods of repeated time jobs.
 */
public final class JobInterval {

	public static final JobInterval MONTHLY = new JobInterval("monthly");
	public static final JobInterval WEEKLY = new JobInterval("weekly");
	public static final JobInterval DAILY = new JobInterval("daily");
	public static final JobInterval HOURLY = new JobInterval("hourly");

	private final String name;

	private JobInterval(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}

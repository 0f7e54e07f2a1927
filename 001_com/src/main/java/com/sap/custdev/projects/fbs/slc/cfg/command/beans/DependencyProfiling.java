/*
 * Holds profiling figures for one dependency: its name, time and number of calls, all kept as
 * plain strings and read and written through the IDependencyProfiling accessors. No value is
 * parsed or checked, so the time and call count keep whatever text the caller supplies, and an
 * unset field reads as null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDependencyProfiling;

import java.io.Serializable;

/**
 * This Class is an implementation of IDependencyProfiling
 *
 */

public class DependencyProfiling implements Serializable  , IDependencyProfiling {

	/**
	 * @serialField private String dependencyName, dependencyTime,
	 *              dependencyNumberOfCalls;
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * without going through the accessors.
	 */
	String dependencyName;
	String dependencyTime;
	String dependencyNumberOfCalls;

	/** {@inheritDoc} */
	@Override
    public String getDependencyName() {
		return dependencyName;
	}

	/** {@inheritDoc} */
	@Override
    public void setDependencyName(String dependencyName) {
		this.dependencyName = dependencyName;
	}


	/** {@inheritDoc} */
	@Override
    public String getDependencyTime() {
		return dependencyTime;
	}

	/** {@inheritDoc} */
	@Override
    public void setDependencyTime(String dependencyTime) {
		this.dependencyTime = dependencyTime;
	}

	/** {@inheritDoc} */
	@Override
    public String getDependencyNumberOfCalls() {
		return dependencyNumberOfCalls;
	}

	/** {@inheritDoc} */
	@Override
    public void setDependencyNumberOfCalls(String dependencyNumberOfCalls) {
		this.dependencyNumberOfCalls = dependencyNumberOfCalls;
	}

}

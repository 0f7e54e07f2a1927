package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Class for dependency profiling.
 */
public interface IDependencyProfiling {
	
	/**
	 * @return The name of a dependency
	 */
	public abstract String getDependencyName();
	
	/**
	 * @param dependencyName
	 * 
	 * Sets a dependency name
	 */
	public abstract void setDependencyName(String dependencyName);
	
	/**
	 * @return The time of a dependency
	 */
	public abstract String getDependencyTime();
	
	/**
	 * @param dependencyTime
	 * 
	 * Sets a dependency time
	 */
	public abstract void setDependencyTime(String dependencyTime);
	
	/**
	 * @return The number of times the dependency was invoked
	 */
	public abstract String getDependencyNumberOfCalls();
	
	/**
	 * @param dependencyNumberOfCalls
	 * 
	 * Sets the number of times the dependency was invoked
	 */
	public abstract void setDependencyNumberOfCalls(String dependencyNumberOfCalls);
	
}

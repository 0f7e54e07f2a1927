package com.sap.sxe.configuration;

/**
 * Reads configuration values from the application configuration; callers check useAppCfg before
 * using the getters.
 */
public interface IAppConfigPropertyLoader {

	/**
	 *  Whether properties are read from the application configuration.
	 */
	public abstract boolean useAppCfg();

	/**
	 *  Get integer property <code>propName</code> from the application 
	 *  configuration. 
	 */
	public abstract int getIntPropFromAppCfg(String propName);

	/**
	 *  Get string property <code>propName</code> from the application 
	 *  configuration.
	 */
	public abstract String getStringPropFromAppCfg(String propName);

	/**
	 *  Get boolean property <code>propName</code> from the application 
	 *  configuration.
	 */
	public abstract boolean getBoolPropFromAppCfg(String propName);

	/**
	 *  Get double property <code>propName</code> from the application
	 *  configuration.
	 */
	public abstract double getDoublePropFromAppCfg(String propName);

}

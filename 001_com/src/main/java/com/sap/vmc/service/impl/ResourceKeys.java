/*
 * Shared constants for the service implementation classes: the resource bundle name, the message
 * class name that LoggingWrapper passes with each Category call, and integer message codes from 0
 * to 28 that callers pass as msgCode. Each code has a distinct value.
 */
package com.sap.vmc.service.impl;

/*
 * interface with constants, used in several service implementation classes
 * 
 */

public interface ResourceKeys {

	// Resource bundle name
	public static final String RESOURCE_BUNDLE_NAME = "com.sap.vmc.service.impl.ResourceBundle";

	// message class name
	public static final String MESSAGE_CLASS_NAME = "SVMCRT_SERVICE_FRM";

	// message code values
	public static final int MC_NO_LAYER_START_ORDER = 0;

	/**
	 * Bootstrap logs this code both for the core layer and for configured layers, with the names
	 * of the services in the cycle as the argument.
	 */
	public static final int MC_CYCLIC_DEPENDENCIES = 1;

	public static final int MC_MISSING_SERVICE_CONFIG = 2;

	public static final int MC_MISSING_LAYER_CONFIG = 3;

	public static final int MC_MISSING_CONF_ATTR = 4;

	public static final int MC_MISSING_CONF_NODE = 5;

	public static final int MC_NO_LAYER_CONFIG = 6;

	/**
	 * Bootstrap logs this code as the second, general error after each more specific
	 * missing-configuration error.
	 */
	public static final int MC_ERR_GETTING_FW_CONFIG = 7;

	public static final int MC_NO_CORE_LAYER = 8;

	public static final int MC_SERVICE_LOOKUP_FAILED = 9;

	public static final int MC_WRONG_SERVICE_INTERFACE = 10;

	public static final int MC_EXC_GETTING_CONFIG = 11;

	public static final int MC_CONFIG_MAN_UNAVAILABLE = 12;

	public static final int MC_NO_SERVICE_DEFINED = 13;

	public static final int MC_WRONG_SERVICE_CONFIG = 14;

	public static final int MC_STARTING_SERVICE = 15;

	public static final int MC_SERVICE_STARTED = 16;

	public static final int MC_ERR_CREATING_SERVICE_INSTANCE = 17;

	public static final int MC_WILL_START_OD = 18;

	public static final int MC_STARTING_SERVICE_FULL = 19;

	public static final int MC_ALREADY_STARTED = 20;

	public static final int MC_PROBLEMS_STARTING_SERVICE = 21;

	public static final int MC_PROBLEMS_CONFIGURING_SERVICE = 22;

	public static final int MC_ERR_GETTING_SERVICE_CONFIG = 23;

	public static final int MC_WRONG_SERVICE_CONFIG_IN_SOURCES = 24;

	/**
	 * Carries the layer name as its single argument.
	 */
	public static final int MC_PROBLEMS_SETTING_UP_LAYER = 25;

	public static final int MC_SERVICE_ACCESS_DENIED = 26;

	public static final int MC_REQUIRED_SERVICE_UNAVAILABLE = 27;

	public static final int MC_CORE_SERVICE_FAILED = 28;

}

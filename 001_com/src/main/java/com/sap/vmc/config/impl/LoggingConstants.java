package com.sap.vmc.config.impl;

/**
 * Logging constants of the configuration management.
 */
public interface LoggingConstants {
}

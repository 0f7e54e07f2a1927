package com.sap.vmc.session.impl;

/**
 * Logging constants of the session management.
 */
public interface LoggingConstants {
}

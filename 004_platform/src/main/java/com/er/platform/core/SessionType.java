/*
 * The two session kinds chosen by PlatformSession's systemSession and userSession factories.
 */
package com.er.platform.core;

public enum SessionType {
    SYSTEM,
    USER
}

/*
 * Constants giving a message class name and two message numbers within it.
 */
package com.sap.vmc.dataexchange.impl;

public interface ResourceKeys {
    static final String MSG_CLASS_NAME = "SVMCRT_SESSION_MGM";

    static final int RK_DATA_CONTAINER_MISSING = 26;
    static final int RK_ADMIN_INFO_NOT_FOUND = 25;
}

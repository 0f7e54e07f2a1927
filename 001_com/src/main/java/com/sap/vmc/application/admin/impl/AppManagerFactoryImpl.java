/*
 * Creates one AppManagerImpl when the class loads, registers it through setInstance and keeps it
 * in msInstance.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.application.admin.AppManagerFactory;

/**
 * SPI.
 */
public class AppManagerFactoryImpl extends AppManagerFactory
{
    static final AppManagerImpl msInstance;

    static
    {
        setInstance(msInstance = new AppManagerImpl());
    }
}

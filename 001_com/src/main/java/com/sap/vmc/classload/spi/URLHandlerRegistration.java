/*
 * Adds the protocol handler package prefix to the '|'-separated handler package list in the system
 * property, unless it is already there as a whole entry. registerPrivileged runs the same update
 * as a privileged action.
 */
package com.sap.vmc.classload.spi;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * This class registers the VMC URL protocol handlers via system properties.
 */
public class URLHandlerRegistration {
     
    public static final String PROPERTY_NAME = "java.protocol.handler.pkgs";

    public static final String PACKAGE_PREFIX
         = "com.sap.vmc.classload.impl.protocol";

    /**
     * Registers com.sap.vmc.classload.impl.protocol in the system property
     * java.protocol.handler.pkgs.
     */
    public static void register() {
        String pkgPrefixes
            = System.getProperty(PROPERTY_NAME, "");
        if (pkgPrefixes.length() > 0) {
            int prefixIndex = pkgPrefixes.indexOf(PACKAGE_PREFIX);
            // Only a match at the start or right after '|' counts, so a longer package name ending
            // in this prefix is not taken as present.
            if (prefixIndex == 0
                || (prefixIndex > 0)
                    && (pkgPrefixes.charAt(prefixIndex - 1) == '|')
               ) {
                prefixIndex += PACKAGE_PREFIX.length();
                // The match must also end the string or be followed by '|'; for example,
                // 'a|com.sap.vmc.classload.impl.protocol' returns here, while '...protocolX' falls
                // through and appends.
                if ((prefixIndex >= pkgPrefixes.length())
                    || (pkgPrefixes.charAt(prefixIndex) == '|')
                   ) {
                    return;
                }
            }
            // A non-empty list gets a separator first; an unset or empty property becomes just the
            // prefix.
            pkgPrefixes = pkgPrefixes + '|';
        }
        pkgPrefixes = pkgPrefixes + PACKAGE_PREFIX;
        System.setProperty(PROPERTY_NAME, pkgPrefixes);
    }

    public static void registerPrivileged() {
        AccessController.doPrivileged
            (new PrivilegedAction() {
                public Object run(){
                    register();
                    return null;
                }
            });
    }
}

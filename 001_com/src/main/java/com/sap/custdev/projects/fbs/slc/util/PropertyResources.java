package com.sap.custdev.projects.fbs.slc.util;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The class PropertyResources is a special purpose resource bundle facility.
 * Property resource bundles are loaded on first access and kept in a registry
 * keyed by their bundle name, from which single properties can be read.
 */

public class PropertyResources implements IPropertyResourcesConstants {

    /**
     * Slc defines a static location object for tracing and logging.
     */
    private static Location location = Location
            .getLocation(PropertyResources.class);

    /**
     * The registry of property resource files.
     */
    private static Hashtable registry = null;

    static {
        // Bundles are cached for the life of the class, keyed by bundle name, until they are
        // deregistered.
        registry = registry = new Hashtable();
    }

    /**
     * Hidden constructor. We have no public constructors in utility classes.
     */
    protected PropertyResources() {
    }

    /**
     * This method returns a single property.
     * 
     * @param bundleKey
     *            the key of the property resource bundle.
     * @param propertyKey
     *            the key of the property.
     * @return the property value or an empty string.
     */
    public static String getProperty(String bundleKey, String propertyKey) {
        // A null or empty property key returns "" without loading the bundle.
        if (DataUtil.isNullorEmpty(propertyKey)) {
            return "";
        }

        else {
            try {
                // The bundle is loaded lazily on first use. The cast needs a properties-file
                // bundle, not a class-based one.
                if (!registry.containsKey(bundleKey)) {
                    registerResourceBundle(bundleKey);
                }
                return ((PropertyResourceBundle) registry
                        .get(bundleKey)).getString(propertyKey);
            }

            catch (MissingResourceException mre) {
                // A missing bundle or a missing key both end up here, and the caller gets "".
                location.traceThrowableT(Severity.ERROR,
                        "Resource bundle for configuration factory is missing : " +bundleKey, mre);
                return "";
            }
        }
    }

    /**
     * This method removes a property resource bundle from the registry (with a
     * check).
     * 
     * @param bundleKey
     *            the key of the property resource bundle.
     */
    public static void deRegisterResourceBundle(String bundleKey) {
        // Removing a bundle forces a reload on the next getProperty call.
        if (registry.containsKey(bundleKey)) {
            registry.remove(bundleKey);
        }
    }

    /**
     * This method loads a property resource bundle and adds it to the
     * registry.
     * 
     * @param bundlekey
     *            the key of the property resource bundle.
     */
    private static void registerResourceBundle(String bundlekey)
            throws MissingResourceException {
        // Throws MissingResourceException if the bundle cannot be found. An entry that is already
        // registered is never replaced.
        PropertyResourceBundle resourcebundle = (PropertyResourceBundle) ResourceBundle
                .getBundle(bundlekey);
        if (resourcebundle != null && !registry.containsKey(bundlekey)) {
            registry.put(bundlekey, resourcebundle);
        }

    }
}

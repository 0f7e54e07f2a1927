/*
 * Finds resources by name, as a URL, an enumeration or a Resource, optionally with a deep search.
 * It also exposes a class path, and manageClassPath receives a Container that looks up or adds
 * repositories by URL.
 */
package com.sap.vmc.classload;

import java.net.URL;
import java.util.Enumeration;

public interface ResourceRepository {

    public abstract URL getURL();

    public abstract URL findResource(String name, boolean deepSearch);

    public abstract Enumeration findResources(String name, boolean deepSearch);

    public abstract Resource getResource(String name, boolean deepSearch);

    public abstract URL[] getClassPath();

    public abstract boolean manageClassPath(Container manager);

    public interface Container {
        public abstract ResourceRepository getRepository(URL url);

        public abstract ResourceRepository addRepository(ResourceRepository repository);
    }
}

package com.sap.vmc.application.admin;

import com.sap.vmc.classload.TypedName;
import com.sap.vmc.core.internal.Reclaimable;

/**
 * The resources held for an activation, by class and name; they are reclaimed with it.
 */
public interface Resources {

    /**
     * @return the resource or null if there is none
     */
    public Reclaimable getResource(String cls, String name);

    /**
     * Resources are keyed by class and name together, so one name under two classes gives two
     * resources.
     */
    public void addResource(String cls, String name, Reclaimable resource);

    /**
     * A resource with its name.
     */
    public interface Entry {

        public TypedName getKey();

        public Reclaimable getResource();
    }
}

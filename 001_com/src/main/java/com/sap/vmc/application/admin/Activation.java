package com.sap.vmc.application.admin;

import com.sap.vmc.classload.Component;
import com.sap.vmc.core.internal.VmLocal;

import java.net.URL;

/**
 * An activation of an application component: its class loader and the resources held for it;
 * its state is shared between the VMs.
 */
public interface Activation extends com.sap.vmc.application.Activation, VmLocal {

    public Resources getResources();

    /**
     * Gives up one reference to the activation.
     *
     * @return whether this was the last reference
     */
    public boolean release();

    /**
     * How a component is activated: whether its class loader is privileged (its parent is the
     * loader of the framework) and the URLs it loads from.
     */
    public static class Descriptor {

        public final boolean privileged;

        /**
         * The array is stored as given, not copied. Changing it later changes this descriptor.
         */
        public final URL[] urls;

        /**
         * Both fields are final, so a descriptor keeps the choice it was created with.
         */
        public Descriptor(boolean privileged, URL[] urls) {
            this.privileged = privileged;
            this.urls = urls;
        }

        /**
         * Decides the descriptor of a component.
         */
        public interface Factory {

            public Descriptor getDescriptor(Component component);
        }
    }
}

/*
 * Resolves a class loader to a numeric address through a native call, implementing the delegate
 * interface of the base ClassLoaderIdentifier class.
 */
package com.sap.vmc.core.impl.cvm.monitor;

import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;

public class ClassLoaderIdentifier extends com.sap.vmc.core.monitor.ClassLoaderIdentifier {
    public static final class ClassLoaderIdentifierDelegateImpl implements ClassLoaderIdentifierDelegate {
        @Override
        public long getAddress(ClassLoader cl) {
            return VmNatives.getClassLoaderAddress(cl);
        }
    }
}

/*
 * Offers a factory delegate that lists a single fresh VmImpl.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.Vm;

public final class VmFactory extends com.sap.vmc.core.monitor.vm.VmFactory {

    public final static class VmFactoryDelegateImpl
        implements
        com.sap.vmc.core.monitor.vm.VmFactory.VmFactoryDelegate {
        public Vm decode(String encodedValue) {
            // VmImpl.encode returns the empty string, so decoding inverts it. Only that string
            // yields a new VmImpl, any other yields null, and null input throws
            // NullPointerException.
            return encodedValue.equals("") ? getAllVms()[0] : null;
        }

        /**
         * {@inheritDoc}
         */
        public Vm[] getAllVms() {
            return new Vm[]{new VmImpl()};
        }
    }
}

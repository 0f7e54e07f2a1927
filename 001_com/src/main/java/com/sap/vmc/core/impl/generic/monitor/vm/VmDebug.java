/*
 * Supplies a debug delegate in which every attach, detach and restricted-thread call returns false
 * without acting, for any port, port range, system number or package list. Only setting the
 * default debug port range has an effect. It writes the static field in VmImpl that both VmImpl
 * and VmInfo read when they build VmDebugInfoImpl, so the value is shared by every VmImpl
 * instance.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.PortRange;

import java.util.List;

public final class VmDebug extends com.sap.vmc.core.monitor.vm.VmDebug {

    public final static class VmDebugDelegateImpl
        implements
        com.sap.vmc.core.monitor.vm.VmDebug.VmDebugDelegate {
        /**
         * {@inheritDoc}
         */
        public boolean addRestrictedDebugThread() {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachDebugger(int sysNr_) {
            // The system number, like every argument of these overloads, is never read.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachDebugger(int port, int sysNr_) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachDebugger(PortRange range, int sysNr_) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachRestrictedDebugger(int sysNr_, List packageNames) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachRestrictedDebugger(int port, int sysNr_,
                List packageNames) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean attachRestrictedDebugger(PortRange range, int sysNr_,
                List packageNames) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean detachDebugger() {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean removeRestrictedDebugThread() {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public void setDefaultDebugPortRange(PortRange default_) {
            // There is no null check: a null range is stored, and debug info built afterwards
            // returns null as its default range.
            VmImpl.defaultPortRange = default_;
        }
    }
}

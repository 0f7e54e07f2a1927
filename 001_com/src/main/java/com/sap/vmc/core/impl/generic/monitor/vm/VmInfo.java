package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ExtendedVmSnapshot;
import com.sap.vmc.core.monitor.vm.MonitorInfo;
import com.sap.vmc.core.monitor.vm.ThreadAppInfo;
import com.sap.vmc.core.monitor.vm.ThreadIOInfo;
import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;
import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Generic VM information. Lookups by numeric thread id return null or empty, while lookups by
 * Thread object return placeholder objects.
 */
public final class VmInfo extends com.sap.vmc.core.monitor.vm.VmInfo {

    /**
     * Application data set through the setters below is kept per thread in a static map and read
     * back by getThreadAppInfo.
     */
    public static class VmInfoDelegateImpl
        implements
        com.sap.vmc.core.monitor.vm.VmInfo.VmInfoDelegate {

        /**
         * {@inheritDoc}
         */
        public String encode() {
            // The empty string is the value VmFactoryDelegateImpl.decode maps back to the single
            // VM.
            return "";
        }

        /**
         * {@inheritDoc}
         */
        public int[] getAllThreadIds() {
            // No thread ids are available, so the array is empty.
            return new int[]{};
        }

        /**
         * {@inheritDoc}
         */
        public ThreadSnapshot[] getAllThreadSnapshot() {
            return new ThreadSnapshot[]{};
        }

        /**
         * {@inheritDoc}
         */
        public VmDebugInfo getDebugInfo() {
            // Takes the shared static range at call time.
            return new VmDebugInfoImpl(VmImpl.defaultPortRange);
        }

        /**
         * {@inheritDoc}
         */
        public VmMemoryInfo getMemoryInfo() {
            return new VmMemoryInfoImpl();
        }

        /**
         * {@inheritDoc}
         */
        public MonitorInfo[] getMonitorInfo() {
            return new MonitorInfo[]{};
        }

        /**
         * {@inheritDoc}
         */
        public ExtendedVmSnapshot getSnapshot() {
            // Wraps a fresh VmImpl snapshot, so memory, time, state and debug values are read now.
            return new ExtendedVmSnapshotImpl(new VmImpl().getVmSnapshot());
        }

        /**
         * {@inheritDoc}
         */
        public VmStateInfo getStateInfo() {
            // Reads the static trace flags last set by VmImpl.setTraceFlags.
            return new VmStateInfoImpl(VmImpl.doesMethodTrace, VmImpl.doesInstructionsTrace);
        }

        /**
         * {@inheritDoc}
         */
        public ThreadIOInfo getThreadIOInfo(int threadId) {
            // Numeric thread ids cannot be resolved, so every int-based lookup returns null, while
            // the Thread overloads return objects.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadIOInfo getThreadIOInfo(Thread th) {
            return new ThreadIOInfoImpl();
        }

        /**
         * {@inheritDoc}
         */
        public ThreadMemoryInfo getThreadMemoryInfo(int threadId) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadMemoryInfo getThreadMemoryInfo(Thread th) {
            return new ThreadMemoryInfoImpl();
        }

        /**
         * {@inheritDoc}
         */
        public ThreadSnapshot getThreadSnapshot(int threadId) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadSnapshot getThreadSnapshot(Thread th) {
            // The state and the application info are both read when the call is made; a null
            // thread fails with NullPointerException in getThreadStateInfo.
            return new ThreadSnapshotImpl(getThreadStateInfo(th),
                                          getThreadAppInfo(th));
        }

        /**
         * {@inheritDoc}
         */
        public ThreadStateInfo getThreadStateInfo(int threadId) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadStateInfo getThreadStateInfo(Thread th) {
            // Only the name is kept, taken when the call is made; a later rename is not reflected.
            return new ThreadStateInfoImpl(th.getName());
        }

        /**
         * {@inheritDoc}
         */
        public ThreadTimeInfo getThreadTimeInfo(int threadId) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadTimeInfo getThreadTimeInfo(Thread th) {
            return new ThreadTimeInfoImpl();
        }

        /**
         * {@inheritDoc}
         */
        public ThreadAppInfo getThreadAppInfo(int threadId) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ThreadAppInfo getThreadAppInfo(Thread th) {
            // A null thread is rejected with an explicit message instead of being used as a map
            // key.
            if(th == null) {
                throw new NullPointerException("The parameter \"thread\" is null");
            }

            // The synchronized map locks itself for this read, as writes do. A thread
            // with nothing set gets null here, which turns into all-empty fields.
            Map map = (Map)threadAppInfo.get(th);
            return new ThreadAppInfoImpl(map);
        }

        /**
         * {@inheritDoc}
         */
        public VmTimeInfo getTimeInfo() {
            return new VmTimeInfoImpl();
        }

        /**
         * {@inheritDoc}
         */
        public void setProgramName(String programName) {
            // do nothing
        }

        /**
         * {@inheritDoc}
         */
        public void setClient(String client) {
            // Each setter stores its value for the calling thread only, under the key that
            // ThreadAppInfoImpl reads.
            setApplicationInfo("client", client);
        }

        /**
         * {@inheritDoc}
         */
        public void setUser(String user) {
            setApplicationInfo("user", user);
        }

        /**
         * {@inheritDoc}
         */
        public void setSessionId(String sessionId) {
            setApplicationInfo("sessionId", sessionId);
        }

        /**
         * {@inheritDoc}
         */
        public void setRequestId(String requestId) {
            setApplicationInfo("requestId", requestId);
        }

        /**
         * {@inheritDoc}
         */
        public void setApplicationName(String applicationName) {
            setApplicationInfo("appName", applicationName);
        }

        /**
         * {@inheritDoc}
         */
        public void setComponentName(String componentName) {
            setApplicationInfo("compName", componentName);
        }

        /**
         * Sets the given value for the given key in a thread specific
         * Map.
         * If the thread doesn't have a map, a new one is created.
         * If the given String is <code>null</code> an empty string is set.
         * @param key The key value, not <code>null</code>.
         * @param value The value.
         */
        private void setApplicationInfo(String key, String value) {
            // Locks the shared map because several threads may register entries at the same time.
            synchronized(threadAppInfo) {
                Thread th = Thread.currentThread();
                // Threads are held weakly, so an entry goes once its thread is no longer
                // reachable elsewhere.
                Map map = (Map)threadAppInfo.get(th);
                if(map == null) {
                    // For this Thread there is currently no Map
                    // Create a new one and register it in
                    // the global threadAppInfo.
                    map = new HashMap();
                    threadAppInfo.put(th, map);
                }
                // Null is stored as the empty string, so a later read never sees null for a key
                // that was set.
                if(value != null) {
                    map.put(key, value);
                }
                else {
                    map.put(key, "");
                }
            }
        }

        /**
         * Weak map: threads are matched by reference, as Thread does not override equals.
         */
        private final static Map threadAppInfo =
            Collections.synchronizedMap(new WeakHashMap());
    }
}

/*
 * Gives the extended stack trace handler a delegate that keeps no state and answers with fixed
 * values. The raw stack trace is the same empty ExtendedStackTrace node, encoded through
 * DiagBufWriter, whatever throwable or limits are passed. Configs are never stored: adding or
 * removing one reports false, lookup by name yields null, and the list is empty.
 */
package com.sap.vmc.core.impl.generic.monitor.stacktrace;

import com.sap.vmc.core.impl.common.monitor.stacktrace.ExtendedStackTraceHandlerBase;
import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceConfig;
import com.sap.vmc.util.diag.DiagBufWriter;

/**
 * Default implementation in case the VM doesn't support the extended stack trace feature.
 */
public final class ExtendedStackTraceHandlerImpl extends ExtendedStackTraceHandlerBase {

    /**
     * Default implementation of ExtendedStackTraceHandlerDelegate.
     * 
     * @see ExtendedStackTraceHandlerDelegate
     */
    public final static class ExtendedStackTraceHandlerDelegateImpl
        extends
            ExtendedStackTraceHandlerBase.ExtendedStackTraceHandlerBaseDelegateImpl {
        /**
         * {@inheritDoc}
         */
        protected byte[] getRawStackTrace(Throwable war, int maxDepth,
                int maxStoredComponents, int maxObjects) {
            // The throwable and all three limits go unread, so every call yields the same bytes.
            DiagBufWriter bw = new DiagBufWriter();
            // Start and end share one name, which gives an empty but balanced node.
            bw.writeNodeStart("ExtendedStackTrace");
            bw.writeNodeEnd("ExtendedStackTrace");
            return bw.close();
        }

        /**
         * {@inheritDoc}
         */
        public boolean addExtendedStackTraceConfig(
                ExtendedStackTraceConfig config) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public void clearExtendedStackTraceConfigs() {
        }

        /**
         * {@inheritDoc}
         */
        public ExtendedStackTraceConfig getExtendedStackTraceConfig(
                String writableClassName) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public ExtendedStackTraceConfig[] getExtendedStackTraceConfigs() {
            // The result is an empty array rather than null, so callers can loop over it without a
            // check.
            return new ExtendedStackTraceConfig[]{};
        }

        /**
         * {@inheritDoc}
         */
        public boolean removeExtendedStackTraceConfig(String writableClassName) {
            return false;
        }
    }
}

package com.sap.vmc.core.impl.cvm.trace;

import com.sap.vmc.core.Tracer;

import sun.misc.CVM;

/**
 * The implementation of the <code>TracerFactoryDelegate</code> interface for
 * the kernel VM.
 */
public class TracerFactory extends com.sap.vmc.core.TracerFactory {
    /**
     * The implementation of the <code>TracerFactoryDelegate</code> interface
     * for the kernel VM.
     */
    public static final class TracerFactoryDelegateImpl implements TracerFactoryDelegate {
        /**
         * {@inheritDoc}
         */
        @Override
        public Tracer getTracer(final String component) {
            // Rejecting null here means every TracerImpl holds a non-null component name.
            if (component == null) {
                throw new NullPointerException("The parameter \"component\" "
                    + "is null");
            }

            // A new tracer is created on every call; tracers for the same component are not
            // shared.
            return new TracerImpl(component);
        }
    }

    /**
     * The implementation of the <code>Tracer</code> interface for the kernel
     * VM.
     */
    private static final class TracerImpl extends AbstractTracer {
        /** The default trace level. **/
        private static final int TRACE_LEVEL = 1;

        /**
         * The constructor instantiates the tracer.
         *
         * @param newComponent
         *            The component name.
         */
        public TracerImpl(final String newComponent) {
            component = newComponent;
        }

        /**
         * Returns the current trace level of the kernel VM.
         *
         * @return The trace level.
         */
        @Override
        protected int getTraceLevel() {
            // The property is read on every call, so changing JKERNEL_TRACE_LEVEL at runtime takes
            // effect on the next check without recreating the tracer.
            final String traceLevelStr = System.getProperty(
                    "JKERNEL_TRACE_LEVEL");
            int traceLevel = TRACE_LEVEL;

            if (traceLevelStr != null) {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException out of
                // this method; no fallback to the default is attempted.
                traceLevel = Integer.parseInt(traceLevelStr);
            }

            return traceLevel;
        }

        /**
         * Prints the string <code>buffer</code>.
         *
         * @param buffer The string to be printed.
         */
        @Override
        protected void print(final String buffer) {
            // Output goes to the kernel VM console rather than System.out.
            CVM.consolePrintf(buffer);
        }
    }
}

package com.sap.vmc.core.impl.generic.trace;

import com.sap.vmc.core.Tracer;

/**
 * The implementation of the <code>TracerFactoryDelegate</code> interface for
 * a generic VM.
 */
public class TracerFactory extends com.sap.vmc.core.TracerFactory {
    /**
     * The implementation of the <code>TracerFactoryDelegate</code> interface
     * for a generic VM.
     */
    public static final class TracerFactoryDelegateImpl implements TracerFactoryDelegate {
        public Tracer getTracer(final String component) {
            // A null component is rejected here with an explicit message.
            if (component == null) {
                throw new NullPointerException("The parameter \"component\" "
                    + "is null");
            }
            return new TracerImpl(component);
        }
    }

    /**
     * The implementation of the <code>Tracer</code> interface for a generic
     * VM: the level is read from the system property JKERNEL_TRACE_LEVEL and
     * the traces go to System.err.
     */
    private static final class TracerImpl extends AbstractTracer {
        /** The default trace level. **/
        private static final int TRACE_LEVEL = Tracer.LEVEL_ERROR;

        TracerImpl(final String newComponent) {
            component = newComponent;
        }

        protected int getTraceLevel() {
            // Read on every call, so a change of the property applies to the next trace. A
            // non-numeric value throws NumberFormatException.
            final String traceLevelStr = System.getProperty(TRACE_LEVEL_PROPERTY);
            return (traceLevelStr != null) ? Integer.parseInt(traceLevelStr.trim()) : TRACE_LEVEL;
        }

        protected void print(final String buffer) {
            System.err.println(buffer);
        }
    }
}

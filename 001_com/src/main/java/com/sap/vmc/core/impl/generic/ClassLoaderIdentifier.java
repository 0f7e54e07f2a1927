package com.sap.vmc.core.impl.generic;

/**
 * The generic implementation of the <code>ClassLoaderIdentifier</code>
 * factory.
 */
public final class ClassLoaderIdentifier extends
        com.sap.vmc.core.monitor.ClassLoaderIdentifier {
    /**
     * The generic implementation of the
     * <code>ClassLoaderIdentifierDelegate</code> interface.
     */
    public static final class ClassLoaderIdentifierDelegateImpl
        implements ClassLoaderIdentifierDelegate {
        /**
         * Computes the identifier for a class loader. This implementation
         * cannot identify class loaders and always returns <code>-1</code>.
         *
         * @param loader
         *            The class loader to be identified.
         *
         * @return <code>-1</code>.
         */
        @Override
        public long getAddress(final ClassLoader loader) {
            // No class loader identifier is available, so -1 is returned
            return -1;
        }
    }
}

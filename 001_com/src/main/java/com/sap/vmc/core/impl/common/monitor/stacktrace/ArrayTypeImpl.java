package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ArrayType;

/**
 * The only generic implementation of <code>ArrayType</code>.
 */
public final class ArrayTypeImpl extends TypeImpl implements ArrayType {

    /**
     * The signature character of the component type.
     */
    private final char componentType;

    /**
     * The only constructor for an <code>ArrayTypeImpl</code>.
     * 
     * @param typeId
     *            id of type
     * @param classLoaderId
     *            natively created id describing the classLoader used to load the
     *            type
     * @param name
     *            class name
     * @param mayBeCollected
     *            whether the type may be collected by the GC
     * @param componentType
     *            a char describing the component type
     * @throws IllegalArgumentException
     *             if <code>componentType</code> is not valid according to
     *             {@link TypeImpl#isValidTypeChar(char)}
     */
    public ArrayTypeImpl(final long typeId, final long classLoaderId,
                         final String name, final boolean mayBeCollected,
                         final char componentType) {
        // The superclass checks its own arguments first, so a bad component type is only reported
        // once those pass.
        super(typeId, classLoaderId, name, mayBeCollected);
        // Only a signature character accepted by isValidTypeChar can be stored, so componentType
        // always returns a valid one.
        if (!isValidTypeChar(componentType)) {
            throw new IllegalArgumentException("Illegal componentType '"
                    + componentType + "'");
        }
        this.componentType = componentType;
    }

    /**
     * {@inheritDoc}
     */
    public char componentType() {
        return this.componentType;
    }
}

package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.Reference;
import com.sap.vmc.core.monitor.stacktrace.Type;

/**
 * A reference consists of an address which points in the memory to the data objects value and
 * of a link to the type object.
 *
 */
public abstract class ReferenceImpl implements Reference {
    /***************************************************************************
     * Attributes
     **************************************************************************/

    /** The address where this object is located in the heap. */
    private final long address;

    /** The type which this value refers to. */
    private final Type type;

    /** Indicates whether the object is located in a read only location. */
    private final boolean isReadOnly;

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * Returns the type of the value, that means the type object which is
     * bound to this value.
     *
     * @return the type object of this value
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Returns the address of this object. The address denotes a location on the
     * heap memory.
     *
     * @return the address of this object
     */
    public long getAddress() {
        return this.address;
    }

    /**
     * Returns an indicator whether the object (or array) is read only. Meaning
     * that no object from the thrown or rethrown path is referenced.
     *
     * @return the indicator
     */
    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * Returns the string representation of this reference, whis is the
     * concatenation of the fully qualified class name and the address in hex.
     *
     * @return the string representation of this reference
     */
    public String toString() {
        // Prints as type name, then "@", then hex address, for example "java.lang.Object@1f00".
        StringBuffer result = new StringBuffer();
        result.append(this.type.getName());
        result.append("@");
        result.append(Long.toHexString(this.address));
        return result.toString();
    }

    /**
     * Constructor. This constructor is used to create an instance and set
     * the corresponding values.
     *
     * @param address the address that points to the memory location of the
     *      objects data
     * @param type type object, that makes it possible to obtain a handle
     *      to the unstructured object
     * @param isReadOnly Indicates whether the object is read only. Meaning
     *      that no object from the thrown or rethrown path is referenced.
     */
    protected ReferenceImpl(long address, Type type, boolean isReadOnly) {
        // Address 0 is the null tag in the stream, so no real reference may use it.
        if (address == 0) {
            throw new IllegalArgumentException("address is 0");
        }
        if (type == null) {
            throw new NullPointerException("type is null");
        }
        // All fields are final; a reference never changes its address or type after construction.
        this.address = address;
        this.type = type;
        this.isReadOnly = isReadOnly;
    }

}

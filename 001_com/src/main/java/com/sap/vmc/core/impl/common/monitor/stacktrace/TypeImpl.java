package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ObjectReference;
import com.sap.vmc.core.monitor.stacktrace.Type;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * An abstract base class representing a new type. A type is either an <code>ObjectType</code>
 * or an <code>ArrayType</code>.
 *
 */
public abstract class TypeImpl implements Type,Resolvable {

    /***************************************************************************
     * Attributes
     **************************************************************************/

    /** The virtual machine's unique address of the type. */
    private final long address;

    /** The name of the datatype. */
    private final String name;

    /**
     * A data type always has a class loader bound.
     * It is an address in the beginning, but will be changed to
     * be an Object reference later on.
     */
    private Value classLoader;

    /** Indicates whether this type is shared. This only makes sense in a read only VM */
    private final boolean isShared;

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * Returns the address of this type. The address denotes a memory
     * location where the character strings of this type are stored.
     * It is used as the type id, that means it is a unique id with
     * the same attributes as the type name (character string). In a
     * per system unique region the type name has the same address.
     * Even if there exist types with the same name in different
     * protected environments. Due to the combination of type name and
     * ClassLoader all types are unique within a running system.
     *
     * @return the address of the data type
     */
    public long getAddress() {
        return this.address;
    }

    /**
     * Returns the name of the data type.
     *
     * @return the name of the data type
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the data objects class loader. It is possible to retrive
     * the bound classLoader that belongs to each data type via this method.
     * Primitive data types do not have a class loader.
     *
     * @return the class loader object, or null if the type was created by
     * the bootstrap class loader
     */
    public ObjectReference getClassLoader() {
        // The cast assumes the loader address resolved to an object. While it is still an
        // AddressValueImpl, before resolve or when the address was never sampled, this throws
        // ClassCastException.
        return (ObjectReference)this.classLoader;
    }

    /**
     * Returns the statement whether this type is shared or not. This is only used
     * in a read only VM.
     *
     * @return the status of the shared attribute
     */
    public boolean isShared() {
        return this.isShared;
    }

    /**
     * Resolves the classLoader reference
     * by replacing its AddressValueImpl by the value found in the map.
     *
     * @param resolverMap The map to be used for resolving.
     */
    public void resolve(Map resolverMap) {
        // A null loader (bootstrap) or one already resolved is left alone. An address that is not
        // found stays an address.
        if (classLoader instanceof AddressValueImpl) {
            Long key = new Long(((AddressValueImpl)classLoader).getAddress());
            Object resolved = resolverMap.get(key);
            if (resolved instanceof Value) classLoader = (Value)resolved;
        }
    }

    /**
     * Returns the string representation of this type.
     *
     * @return the string representation of this type
     */
    public String toString() {
        return name+"@"+Long.toHexString(address);
    }

    /**
     * Constructor. This constructor is used to create an instance and set
     * the corresponding values.
     *
     * @param address the address of this type (currently this is the address
     * of the standard class block).
     * @param classLoaderAddress The address of the class loader,
     * or zero (null) if the type was created by the bootstrap class loader.
     * @param name the name of the type (character string)
     * @param isShared Indicates whether this type is shared. This only
     * makes sense in a read only VM
     */
    protected TypeImpl(long address, long classLoaderAddress, String name, boolean isShared) {
        // Zero is rejected because addresses are the keys in the resolver map.
        if (address == 0)
            throw new IllegalArgumentException("address is 0");
        this.address = address;
        if (name == null)
            throw new NullPointerException("name is null");
        // Loader address 0 stands for the bootstrap loader and maps to null rather than a
        // placeholder.
        if (classLoaderAddress == 0) {
            classLoader = null;
        } else {
            classLoader = new AddressValueImpl(classLoaderAddress);
        }
        this.name = name;
        this.isShared = isShared;
    }

    /**
     * Returns true if type is a valid type character
     * and false otherwise.
     */
    static final protected boolean isValidTypeChar(char type) {
        // The same type characters that readValue accepts.
        switch (type) {
            case 'B':
            case 'C':
            case 'D':
            case 'F':
            case 'I':
            case 'J':
            case 'L':
            case 'S':
            case 'Z':
                return true;
        }
        return false;
    }
}

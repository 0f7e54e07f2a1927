package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ObjectType;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * This class represents an object type. Such an object type is either a class, an
 * interface, or an array type.
 *
 *
 */
public final class ObjectTypeImpl extends TypeImpl implements ObjectType {

    // The following constants exist to reduce memory usage.
    private static final String[] noNames = new String[0];
    /**
     * Shared empty arrays, so types without fields need no arrays of their own.
     */
    private static final char[] noTypes = new char[0];
    private static final Value[] noValues = new Value[0];

    /** The names of the instance fields of this type. */
    private final String[] names;
    /**
     * The types of the instance fields of this type. Only type[0..names.length-1]
     * must be valid type denoting characters.
     */
    private final char[] types;
    /** The names of the static fields of this type. */
    private final String[] staticNames;
    /** The values of the static fields of this type. */
    private final Value[] staticValues;


    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * Constructor. This constructor is the only way to create an object type.
     * Field names and field types of the object which belong to this type
     * have to be known in advance, that means when the object type is
     * created.
     *
     * @param address the address of this type (currently this is the address
     * of the standard class block)
     * @param classLoaderAddress the address of the class loader,
     * or zero (null) if the type was created by the bootstrap class loader
     * @param name the name of this type
     * @param isShared Indicates whether this type is shared. See getAddress() doc.
     * @param names the names of the instance fields of this type
     * @param types the types of the instance fields of this type
     * @param staticNames the names of the static fields of this type
     * @param staticValues the values of the static fields of this type
     * @throws java.lang.IllegalArgumentException thrown if one of the arrays do not
     * have the same length
     * @throws java.lang.NullPointerException thrown if a null pointer is passed
     * instead of a string instance
     */
    public ObjectTypeImpl(long address, long classLoaderAddress, String name, boolean isShared,
                          String[] names, char[] types, String[] staticNames, Value[] staticValues) {

        // create basic type
        super(address, classLoaderAddress, name, isShared);

        // Null arrays are rejected up front, so the length checks below cannot fail with a
        // NullPointerException.
        if (names == null) {
            throw new IllegalArgumentException("names is null");
        }
        if (types == null) {
            throw new IllegalArgumentException("types is null");
        }

        // check the given arguments
        if (name == null || names.length == 0) {
            this.names = noNames;
        } else {
            // copy the given argument names
            this.names = names.clone();
        }

        if (types == null || types.length == 0) {
            this.types = noTypes;
        } else {
            // copy the given argument types
            this.types = types.clone();
        }

        // The lengths of the arguments are compared, not the stored copies, so a mismatch throws
        // even after the copies were made.
        if (names.length != types.length) {
            throw new IllegalArgumentException("names and types are not of the same length");
        }

        if (staticNames == null || staticNames.length == 0) {
            this.staticNames = noNames;
        } else {
            // copy the given argument static names
            this.staticNames = staticNames.clone();
        }

        if (staticValues == null || staticValues.length == 0) {
            this.staticValues = noValues;
        } else {
            // copy the given argument static values
            this.staticValues = staticValues.clone();
        }

        // The stored copies are compared, so a null staticNames or staticValues counts as
        // empty here.
        if (this.staticNames.length != this.staticValues.length) {
            throw new IllegalArgumentException("staticNames and staticValues are not of the same length");
        }
    }

    /**
     * Returns the number of instance fields this object type has. That means that
     * the list of fields returned may differ in its size, compared with the list
     * obtained by the {@link getNrOfStaticFields} method.
     *
     * @return the number of instance fields this object type has
     * @see getNrOfStaticFields
     */
    public int getNrOfFields() {
        return this.names.length;
    }

    /**
     * Returns the name of the field with the given index. In object types
     * the index denotes the location at which the field is defined in the
     * class file of the corresponding class. The index name mapping could
     * change due to a hot deployment! That is why there is no method for
     * obtaining a field by its name only.
     *
     * @param index the index of the field
     * @return the name
     * @see getNrOfFields
     */
    public String getName(int index) {
        return this.names[index];
    }

    /**
     * Returns the number of static fields this object type has. That means that
     * the list of fields returned may differ in its size, compared with the list
     * obtained by the {@link getNrOfFields} method.
     *
     * @return the number of static fields this object type has
     * @see getNrOfFields
     */
    public int getNrOfStaticFields() {
        return this.staticNames.length;
    }

    /**
     * Returns the name of the static field with the given index. In object types
     * the index denotes the location at which the field is defined in the
     * class file of the corresponding class. The index name mapping could
     * change due to a hot deployment! That is why there is no method for
     * obtaining a field by its name only.
     *
     * @param index the index of the static field
     * @return the name
     * @see getNrOfStaticFields
     */
    public String getStaticName(int index) {
        return this.staticNames[index];
    }

    /**
     * Returns the value of the static field with the given index. In object types
     * the index denotes the location at which the field is defined in the
     * class file of the corresponding class. The index name mapping could
     * change due to a hot deployment! That is why there is no method for
     * obtaining a field by its name only.
     *
     * @param index the index of the static field whose value is required
     * @return the value of the static field located at the given index
     * @see getNrOfFields
     */
    public Value getStaticValue(int index) {
        return this.staticValues[index];
    }

    /**
     * Resolves the class loader reference and the references of the static fields
     * by replacing AddressValues by the values found in the map.
     *
     * @param resolverMap The map to be used for resolving.
     */
    public void resolve(Map resolverMap) {
        // Resolves the class loader first, then the static field values.
        super.resolve(resolverMap);
        ResolveHelper.resolve(resolverMap, staticValues);
    }

    public char getType(int i) {
        // Holds the character read from the stream for field i, as readValue expects it.
        return this.types[i];
    }
}

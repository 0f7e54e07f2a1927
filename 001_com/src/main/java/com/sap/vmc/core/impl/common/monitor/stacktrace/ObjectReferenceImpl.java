package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ObjectReference;
import com.sap.vmc.core.monitor.stacktrace.ObjectType;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * An object reference denotes an object of unknown type. The only thing known is that the object is
 * derived from the java.lang.Object class.
 *
 */
public final class ObjectReferenceImpl extends ReferenceImpl implements ObjectReference,Resolvable {

    /**
     * One shared empty array stands in for every object without fields, so none gets its own.
     */
    private static final Value[] emptyFields = new Value[0];

    /** The values of the instance fields of this object */
    private Value[] values;

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * Constructor. This constructor is used to create an instance and set
     * the corresponding values.
     *
     * @param address the address that points to the memory location of the
     *      objects data
     * @param type type object, that makes it possible to obtain a handle
     *      to the unstructured object
     * @param isReadOnly Indicates whether the object is read only. Meaning that
     * no object from the thrown and rethrown path is referenced.
     * @param values the values of the instance fields of this object
     */
    public ObjectReferenceImpl(long address, ObjectTypeImpl type, boolean isReadOnly, Value[] values) {
        super(address, type, isReadOnly);

        // A null or empty values array is replaced by the shared empty array, so getNrOfFields
        // returns 0 and never throws.
        if (values == null || values.length == 0) {
            this.values = emptyFields;
        } else {
            // copy the given argument values
            this.values = values.clone();

        }
    }

    /**
     * Returns the number of values of this data type. That means the
     * number of attributes of the unstructured data object.
     *
     * @return the number of values of this data type
     */
    public int getNrOfFields() {
        return this.values.length;
    }

    /**
     * Returns the name of the value with the given index. In object types
     * the index denotes the location at which the field is defined in the
     * class file of the corresponding class. The index name mapping could
     * change due to a hot deployment! Thats why there is no method to obtain
     * a field by its name only.
     *
     * @param index the index of the value
     * @return the name
     */
    public String getName(int index) {
        // The constructor only accepts an ObjectTypeImpl, so this cast always holds.
        return ((ObjectType)this.getType()).getName(index);
    }

    /**
     * Returns the value denoted by the given index. In object types
     * the index denotes the location at which the field is defined in the
     * class file of the corresponding class. The index name mapping could
     * change due to a hot deployment! Thats why there is no method to obtain
     * a field by its name only.
     *
     * @param index the index of the value
     * @return the value of the field denoted by the given index
     */
    public Value getValue(int index) {
        return this.values[index];
    }

    /**
     * Resolves the references of the instance fields
     * by replacing AddressValues by the values found in the map.
     *
     * @param resolverMap The map to be used for resolving.
     */
    public void resolve(Map resolverMap) {
        // Replaces the address entries in place; addresses with no matching Value in the map stay
        // as they are.
        ResolveHelper.resolve(resolverMap, values);
    }

}

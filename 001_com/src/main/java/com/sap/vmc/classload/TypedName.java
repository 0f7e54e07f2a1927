/*
 * Two-part name, a type and a name, used as a key for bindings. Equality, hashing and ordering all
 * use both parts, and fromString splits the "type/name" text that toString produces.
 */
package com.sap.vmc.classload;

import java.io.Serializable;

/* see Binding, Component
 */
public class TypedName implements Serializable, Comparable {

    public final String type;
    public final String name;
    
    public TypedName(String type, String name) {
        
        this.type = type; this.name = name;
    }
    
    /**
     * Summing both hashes keeps equal names equal in hash; both fields must be non-null here and
     * in equals and compareTo.
     */
    public int hashCode() {
        return type.hashCode() + name.hashCode();
    }
    
    public boolean equals(Object o) {
        
        if (o instanceof TypedName) {
            TypedName other = (TypedName)o;
            return type.equals(other.type) && name.equals(other.name);
        }
        return false;
    }
    
    public String toString() {
        return new StringBuffer().append(type).append("/").append(name).toString();
    }
    
    /**
     * Orders by type first, then by name; an argument that is not a TypedName raises
     * ClassCastException.
     */
    public int compareTo(Object o) {
        TypedName tn = (TypedName)o;
        int r = type.compareTo(tn.type);
        if (r != 0) {
            return r;
        }
        return name.compareTo(tn.name);
    }
    
    /**
     * Parses "type/name"; without '/' the type is empty.
     */
    public static TypedName fromString(String typeAndName) {
        // Splits at the first slash: "lib/foo" gives type "lib" and name "foo", "a/b/c" gives type
        // "a" and name "b/c", and "foo" gives type "" and name "foo".
        int p = typeAndName.indexOf((int)'/');
        if (p < 0) {
            return new TypedName("",typeAndName);
        } else {
            return new TypedName(typeAndName.substring(0, p).intern(),
                                    typeAndName.substring(p+1));
        }
        
    }
}

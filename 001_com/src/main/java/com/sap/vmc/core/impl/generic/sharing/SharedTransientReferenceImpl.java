package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.SharedTransientReference;

/**
 * Main implementation just holds the references to the objects on a heap, where it 
 * may be handled by the garbage collector.
 */
public class SharedTransientReferenceImpl extends SharedTransientReference {
    /**
     * Transient: the referent is not written when this reference is serialized, and after
     * deserialization get() returns null.
     */
    private transient Object referent;
    
    public SharedTransientReferenceImpl(Object referent) {
        this.referent = referent;
    }
    
    public Object get() {
        return referent;
    }
}

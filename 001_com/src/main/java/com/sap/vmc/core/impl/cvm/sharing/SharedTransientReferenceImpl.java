/*
 * Wraps an object in a native shared transient reference created at construction and hands the
 * referent back through get. The class keeps no state of its own: creating the reference and
 * reading it back are both done by NativeSharedTransientReferenceImpl.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.SharedTransientReference;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>SharedTransientReference</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.SharedTransientReference
 */
public class SharedTransientReferenceImpl extends SharedTransientReference {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    private NativeSharedTransientReferenceImpl nativeImpl;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    /**
     * Constructs a new instance of this class which refers to the given object.
     */
    public SharedTransientReferenceImpl(
        Object obj
    ) {
        // One native reference is made per instance. There is no water mark check or GC retry
        // here, unlike the closure and lock classes.
        nativeImpl = new NativeSharedTransientReferenceImpl(obj);
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public Object get() {
        // Returns whatever the native reference yields on each call, without caching.
        return nativeImpl.get();
    }

} // SharedTransientReferenceImpl

////////////////////////////////////////////////////////////////////////////////

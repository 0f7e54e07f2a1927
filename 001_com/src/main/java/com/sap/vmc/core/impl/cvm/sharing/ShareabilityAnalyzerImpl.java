/*
 * Answers shareability queries for a class by passing the class to the native closure
 * implementation and returning its flags unchanged.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.ShareabilityAnalyzer;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>ShareabilityAnalyzer</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.ShareabilityAnalyzer
 */
public class ShareabilityAnalyzerImpl extends ShareabilityAnalyzer {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// PROTECTED METHODS
//=============================================================================

    protected int getShareabilityFlags(Class clazz) {
        // The meaning of the flag bits is set by the native side. This method adds no
        // interpretation or caching, so every call goes to NativeSharedClosureImpl.
        return NativeSharedClosureImpl.getShareabilityFlags(clazz);
    }

} // ShareabilityAnalyzerImpl

////////////////////////////////////////////////////////////////////////////////

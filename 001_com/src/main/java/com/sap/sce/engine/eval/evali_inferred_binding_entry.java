/*
 * Declares no members; types implement it only so they can be identified by this type.
 */
package com.sap.sce.engine.eval;

public interface evali_inferred_binding_entry
{

}

//
// eof
//

package com.sap.sce.engine.eval;

/**
 * Marks a local variable term that refers to an instance.
 */
public interface evali_lvar_inst_term
    extends evali_lvar_non_dom2_term
{
    // Marker interface
}

//
// eof
//

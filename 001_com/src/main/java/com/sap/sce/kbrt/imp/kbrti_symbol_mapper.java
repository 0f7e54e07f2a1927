package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.bdt_value;

/**
 * Mapper for symbols, for example object_types or units which have a UID assigned
 * like in SAP, while the external projection has symbols like "PC". This Mapper
 * is used for implemeting BDT and its subtypes.
 */
public interface kbrti_symbol_mapper {

    /**
     * Returns the symbol registered under uid; the numeric domain loader casts the result to
     * numeric_value.
     */
    bdt_value kbrtx_get_symbol(Integer uid);
    void kbrtx_add_symbol_by_uid(Integer uid, bdt_value sym);
}

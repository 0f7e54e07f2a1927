/*
 * Pairs a cstic with one symbol value under a uid. Construction registers the value's external
 * string against the cstic's name with the cstic's kb. Equality and hashing use the cstic and the
 * value but not the uid. Long texts and docrefs come from the cstic's value-level accessors, and
 * documents from its kb.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.symbol_value;

/**
 * Simple version of a cstic value.
 */
public class kb_cstic_value_imp implements kb_cstic_value {
    private Integer m_uid = null;
    private symbol_value m_value = null;
    private kb_cstic m_cstic = null;

    public kb_cstic_value_imp(Integer uid, kb_cstic cstic, symbol_value value) {
        m_uid = uid;
        m_cstic = cstic;
        m_value = value;

        // The cstic must already be assigned, because the kb is reached through it.
        putToHashMap();
    }

    public void putToHashMap()
    {
      // adds the cstic value name and cstic name to a mapping
      // so that a quick lookup is possible.
      kb kb = m_cstic.get_kb();
      
      kb.putCsticValueAndCsticNameInHashMap(m_value.to_ext_string(), m_cstic.kb_get_cstic_ext_form());
    }

    public Integer get_uid() {
        return m_uid;
    }

    /**
     * The uid is not part of equals or hashCode, so changing it keeps the value's place in hashed
     * tables.
     */
    public void set_uid(Integer uid) {
        m_uid = uid;
    }

    public int get_type() {
        return 7;
    }

    public int hashCode() {
        // The XOR of both parts agrees with equals, which compares the same two fields.
        return m_cstic.hashCode() ^ m_value.hashCode();
    }

    public boolean equals(Object rhs) {
        return (rhs instanceof kb_cstic_value_imp)
                && equals((kb_cstic_value_imp) rhs);
    }

    public bdt_value get_value() {
        return m_value;
    }

    public kb_cstic get_cstic() {
        return m_cstic;
    }

    public boolean equals(kb_cstic_value rhs) {
        // Casts rhs, so it expects a kb_cstic_value_imp; equals(Object) checks the class before
        // calling this.
        return m_cstic.equals(((kb_cstic_value_imp) rhs).m_cstic) &&
               m_value.equals(((kb_cstic_value_imp) rhs).m_value);
    }

    public String toString() {
        return "[kb_cstic_value: " + m_uid + " " + m_cstic + " " + m_value + "]";
    }

    public kb_longtxt_seq kb_get_longtxt(language lang) {
        // The cstic raises exc_access_error here when its type info is not string type info.
        return m_cstic.kb_get_val_longtxt(m_value, lang);
    }

    public kb_docref_seq kb_get_docrefs() {
        return m_cstic.kb_get_val_docrefs(m_value);
    }

    public kb_document kb_get_document(kb_docref document_reference) {
        // Expects the cstic to be a kb_cstic_imp, since its kb is reached through that class.
        return ((kb_cstic_imp)m_cstic).kbrtx_get_kb().kbrt_get_document(document_reference);
    }
}

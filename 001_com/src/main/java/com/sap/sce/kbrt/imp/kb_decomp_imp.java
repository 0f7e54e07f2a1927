/*
 * Holds one decomposition: a uid, a non-modelled flag and its items. The item sequence exists only
 * after kbrtx_set_loaded_p, so a null sequence means the decomposition is not loaded. Items are
 * added through kbrtx_add_item after loading. Lookups scan the items in order by position id,
 * position number, type, or number and type together. The number lookups stop at the first larger
 * number, so they expect items in ascending position-number order.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_decomp_item_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.exc.exc_unimplemented;

import java.util.Enumeration;

/**
 * Implementation of interface kb_decomp.
 * 
 */
public class kb_decomp_imp implements kb_decomp, kbrti_entity {
    
    private String m_uid;
    private boolean m_non_modelled_p;
    
    /**
     * Null until kbrtx_set_loaded_p runs; the lookups, the count and toString all need it set.
     */
    private kb_decomp_item_seq_imp m_items;
    private kbrti_internal m_kb;
    
    kb_decomp_imp(
            String uid,
            boolean non_modelled_p,
            kbrti_internal kb) {
        m_uid = uid;
        m_non_modelled_p = non_modelled_p;
        m_kb = kb;
    }

    @Override
    public kb_decomp_item_seq kb_get_decomp_items() {
        return m_items;
    }

    @Override
    public kb_decomp_item kb_find_decomp_item(final int pos_id) {
        // Returns the first item with this id, or null; ids are not checked for uniqueness.
        final Enumeration<kb_decomp_item> iter = m_items.elements();
        while (iter.hasMoreElements()) {
            final kb_decomp_item item = iter.nextElement();
            if (item.kb_get_pos_id().intValue() == pos_id) {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public int kb_get_decomp_item_count() {
        return m_items.length();
    }

    @Override
    public kb_decomp_item kb_find_decomp_item(final String pos_number) throws exc_access_error {
        final Enumeration<kb_decomp_item> iter = m_items.elements();
        while (iter.hasMoreElements()) {
            final kb_decomp_item item = iter.nextElement();
            // Example: with items 0010, 0020, 0020, a search for 0020 skips 0010, matches the
            // first 0020, then peeks and throws. A search for 0015 stops at 0020 and returns null.
            final int compare = item.kb_get_pos_number().compareTo(pos_number);
            if (compare > 0) return null;
            if (compare == 0) {
                if (iter.hasMoreElements() == false) {
                    return item;
                } else {
                    // peek at next one
                    if (iter.nextElement().kb_get_pos_number().equals(pos_number)) {
                        throw new exc_access_error("Multiple items with pos_number " + pos_number);
                    } else {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public kb_decomp_item kb_find_decomp_item(final oo_class item_type) throws exc_access_error {
        kb_decomp_item found_item = null;
        final Enumeration<kb_decomp_item> iter = m_items.elements();
        while (iter.hasMoreElements()) {
            final kb_decomp_item item = iter.nextElement();
            // Types are compared by identity, and every item is scanned so that a second match can
            // raise the error; no match gives null.
            if (item.kb_get_type() == item_type) {
                if (found_item == null) {
                    found_item = item;
                } else {
                    throw new exc_access_error("Multiple items with type " + item_type);
                }
            }
        }
        return found_item;
    }

    @Override
    public kb_decomp_item kb_find_decomp_item(final String pos_number, final oo_class item_type) {
        final Enumeration<kb_decomp_item> iter = m_items.elements();
        while (iter.hasMoreElements()) {
            final kb_decomp_item item = iter.nextElement();
            // Uses the same early stop as the number lookup. Items that share the number are tried
            // until one has the same type, and duplicates are not an error here.
            final int compare = item.kb_get_pos_number().compareTo(pos_number);
            if (compare > 0) return null;
            if (compare == 0 && item.kb_get_type() == item_type) {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        return "#[kb_decomp: "
            + m_uid
            + (m_non_modelled_p ? " (non_modelled) " : " ")
            + m_items.length()
            + " items]";
    }

    //
    // internal
    //
    
    @Override
    public String kbrtx_get_uid() {
        // The uid also serves as the external form returned by kb_get_decomp_ext_form.
        return m_uid;
    }

    @Override
    public boolean kbrtx_loaded_p() {
        return m_items != null;
    }

    @Override
    public void kbrtx_set_loaded_p() {
        // A second call throws exc_not_reached, so loading happens once.
        if (m_items != null) throw new exc_not_reached();
        m_items = new kb_decomp_item_seq_imp();
        // A non-modelled decomposition starts with the shared placeholder item, before any item
        // from kbrtx_add_item.
        if (m_non_modelled_p) {
            kbrtx_add_item(kb_decomp_item_imp.C_NON_MODELLED_ITEM);
        }
    }

    @Override
    public void kbrtx_add_item(final kb_decomp_item item) {
        m_items.push(item);
    }

    @Override
    public kbrti_internal kbrtx_get_kb() {
        return m_kb;
    }

    @Override
    public String kb_get_decomp_ext_form() {
        return m_uid;
    }

    @Override
    public boolean kb_has_non_modelled_p() {
        throw new exc_unimplemented("Unimplemented in kb_decomp_item!");
    }

}

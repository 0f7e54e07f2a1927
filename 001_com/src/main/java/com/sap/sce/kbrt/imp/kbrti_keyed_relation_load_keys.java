package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_seq;

import java.util.List;

/**
 * For keyed relations with a key longer than 1 attribute. The key is shown within the cstic of the
 * keyed relation. In this object we sort the keys and create the class structure.
 */
public interface kbrti_keyed_relation_load_keys {

    /**
     * The keys are sorted and stored in the datamapper.
     * 
     * @param keys
     */
    void kbrtx_load_keys(List keys);

    /**
     * The class structure for a sequence of keys is created as a single inheritance hierarchy. For
     * example the keys (1 1 1) (1 1 2) (1 2 1) (1 2 2) result in the structure (1) (2) = (1 1 *) (1
     * 2 *) = (1 1 1) (1 1 2) (1 2 1) (1 2 2)
     * 
     * @param cstics
     */
    void kbrtx_load_cstics(kb_cstic_seq cstics);
}

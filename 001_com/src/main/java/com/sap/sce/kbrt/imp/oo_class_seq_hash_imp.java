/*
 * A hashtable with a given starting capacity that can be used wherever an oo_class_seq is
 * expected.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.seq.hashtable;

public class oo_class_seq_hash_imp extends hashtable implements oo_class_seq {
    public oo_class_seq_hash_imp(int capacity) {
        super(capacity);
    }
}

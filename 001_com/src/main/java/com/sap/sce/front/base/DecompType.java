/*
 * Builds one DecompItemType per item of a kb_decomp when it is constructed, resolving each item's
 * kb_type to an InstanceType through the given InstanceTypeManager. Lookups are then answered from
 * that fixed array.
 */
package com.sap.sce.front.base;

import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_decomp_item_seq;
import com.sap.sce.kbrt.kb_type;

import java.io.Serializable;
import java.util.Enumeration;

class DecompType implements Serializable {
    private kb_decomp _kbDecomp;
    private DecompItemType[] _diTypes;
    
    DecompType(kb_decomp decomp, InstanceTypeManager typeManager) {
        _kbDecomp = decomp;
        _diTypes = _getDecompItemTypes(decomp, typeManager);
    }
    
    private DecompItemType[] _getDecompItemTypes(kb_decomp decomp, 
            InstanceTypeManager typeManager) {
        kb_decomp_item_seq seq = decomp.kb_get_decomp_items();
        Enumeration elts = seq.elements();
        // The array follows the enumeration order, so index i holds the i-th item of the sequence.
        DecompItemType[] items = new DecompItemType[seq.length()];
        for (int i=0; elts.hasMoreElements(); i++) {
            kb_decomp_item kbItem = (kb_decomp_item)elts.nextElement();
            kb_type kbType = kbItem.kb_get_type();
            items[i] = new DecompItemType(kbItem, typeManager.getType(kbType)); 
        }
        return items;
    }
    
    DecompItemType[] getDecompItemTypes() {
        return _diTypes;
    }
    
    DecompItemType getDecompItemType(kb_decomp_item item) {
        for (int i=0; i<_diTypes.length; i++) {
            // Matches by reference identity, not equals, so an item object not held in this array
            // yields null.
            if (_diTypes[i].getKbDecompItem() == item) {
                return _diTypes[i];
            }
        }    
        return null;
    }
    
    kb_decomp getKbDecomp() {
        return _kbDecomp;
    }
}

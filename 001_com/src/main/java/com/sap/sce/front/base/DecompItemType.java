/*
 * Wraps one kb_decomp_item together with the InstanceType of its items and the position number,
 * which is read once at construction. Sales relevance is asked of the wrapped item on each call.
 */
package com.sap.sce.front.base;

import com.sap.sce.kbrt.kb_decomp_item;

public class DecompItemType implements SceConstants {
    private kb_decomp_item _kbDecompItem;
    
    private InstanceType _type;
    private String _position;
    
    DecompItemType(kb_decomp_item item, InstanceType type) {
        try {
            _kbDecompItem = item;
            _type = type;
            _position = item.kb_get_pos_number();
        } catch (Exception e) {
            EalSession.error(DecompItemType.class, 
                    "ErrorCantGetDecompType", 
                    null, e);
            // Rethrowing means a caller never receives an object whose position was not read.
            throw new RuntimeException("Error creating DecompItemType");
        }
    }
   
    kb_decomp_item getKbDecompItem() {
        return _kbDecompItem;
    }
    
    public InstanceType getType() {
        return _type;
    }

    public String getPosition() {
        return _position;
    }

    public boolean isSalesRelevant() {
        return _kbDecompItem.kb_sales_relevant_p();    
    }

    /**
     * Joins position and type with a comma. For example, position 10 gives "10," followed by the
     * type's own text.
     */
    public String toString() {
        return _position + "," + _type;
    }
}

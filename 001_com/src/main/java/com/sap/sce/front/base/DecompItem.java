/*
 * Tracks one decomposition item under a parent Instance by pairing a DecompItemType with that
 * parent and keeping a local list of the child instances that package code adds and removes.
 * Counts and bounds are not stored here; each call reads them again from the parent's ddb_inst for
 * the item's kb_decomp_item. The local list is used only to warn when its size differs from that
 * count. Any failure while reading is logged through EalSession and gives 0.
 */
package com.sap.sce.front.base;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.util.Vector;

/**
 * Represents an instantiated kb decomp item.
 */
public class DecompItem implements SceConstants {
    private DecompItemType _diType;

    private Instance _parentInst;
    /**
     * Local mirror of the child instances; _getCount compares its size with the quantity held by
     * ddb_inst.
     */
    private Vector _insts = new Vector();
    /**
     * Changed only through setConflicting; nothing in this class works it out.
     */
    private boolean _conflicting;

    DecompItem(DecompItemType diType, Instance parentInst) {
        _diType = diType;
        _parentInst = parentInst;
    }
    
    public kb_decomp_item getKbDecompItem() {
        return _diType.getKbDecompItem();
    }

    public DecompItemType getDecompItemType() {
        return _diType;
    }

    public InstanceType getType() {
        return _diType.getType();
    }

    public String getPosition() {
        return _diType.getPosition(); 
    }

    void addInstance(Instance inst) {
        _insts.addElement(inst);        
    }

    void removeInstance(Instance inst) {
        _insts.removeElement(inst);
    }

    public int getInstanceCount() {
        return _getCount();
    }

    /**
     * Room left under the upper bound. For example, a max of 5 with 2 instances gives 3, and both
     * values are read again on each call.
     */
    public int getAvailableInstanceCount() {
        return getInstanceMax() - getInstanceCount();
    }
    
    public int getInstanceMin() {
        return _getMinOrMax(true);    
    }
    
    public int getInstanceMax() {
        return _getMinOrMax(false);    
    }
    
    private int _getCount() {
        int count = 0;
        try {
            ddb_inst ddbInst = _parentInst.getDdbInst();
            kb_decomp_item kbItem = _diType.getKbDecompItem();
            // If this throws, count stays 0, and that 0 is still compared with the local list and
            // returned.
            count = ddbInst.ddb_get_decomp_item_qty(kbItem).get_value();
        } catch (Exception e) {
            EalSession.error(DecompItem.class, 
                    "ErrorCantGetDecompItemCount", 
                    null, e);
        }
        // A mismatch is only reported; the ddb_inst quantity, not the list size, is what gets
        // returned.
        if (count != _insts.size()) {
            EalSession.warning(DecompItem.class, 
                    "WarningDecompItemSyncProblem", 
                    new Object[]{String.valueOf(_insts.size()),
                                  String.valueOf(count)}, null);
        }
        return count;
    }
    
    private int _getMinOrMax(boolean getMin) {
        try {
            ddb_inst ddbInst = _parentInst.getDdbInst();
            kb_decomp_item kbItem = _diType.getKbDecompItem();
            domain dom = ddbInst.ddb_get_decomp_item_dom(kbItem);
            // A domain of any other kind, an exception, or a bound that is not an int_value (whose
            // cast fails inside this try) all end in 0.
            if (dom instanceof xnumeric_interval) {
                return _getIntervalMinMax((xnumeric_interval)dom, getMin);
            } else {
                EalSession.error(DecompItem.class, 
                        "ErrorNonIntervalDomain", 
                        new Object[]{dom}, null);
            }
        } catch (Exception e) {
            EalSession.error(DecompItem.class, 
                    "ErrorCantGetMinMax", 
                    null, e);
        }
        return 0;
    }
    
    private int _getIntervalMinMax(xnumeric_interval interval, boolean getMin) {
        int val = 0;
        
        if (getMin) {
            xnumeric_bound lowerBound = interval.get_lower_bound();
            numeric_value lowerVal = lowerBound.get_bound_value();
            val = ((int_value)lowerVal).get_value();
        } else {
            xnumeric_bound upperBound = interval.get_upper_bound();
            numeric_value upperVal = upperBound.get_bound_value();
            val = ((int_value)upperVal).get_value();
        }
        return val;
    }
    
    public boolean isRequired() {
        // True when there are fewer instances than the lower bound. For example, a count of 0 with
        // a min of 1 gives -1 < 0.
        return (getInstanceCount()-getInstanceMin()) < 0; 
    }
    
    public boolean isConflicting() {
        return _conflicting;
    }

    void setConflicting(boolean conflicting) {
        _conflicting = conflicting;
    }

    /**
     * Clears both references, so methods that go through _diType or _parentInst have nothing to
     * work with afterwards.
     */
    void reset() {
        _diType = null;
        _parentInst = null;
        _insts.removeAllElements();
    }
    
    public String toString() {
        return _diType.toString();
    }
}

package com.sap.sxe.util.clap;

import com.sap.sxe.sys.exc.exc_inconsistent_inheritance;
import com.sap.sxe.sys.seq.cons_cell;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @see clapc_class_precedence_algorithm
 */
public class clapc_simple_class_precedence_algorithm {

    /**
     * @param leafClass the leaf class in question
     * @return a cons_cell list of the class precedence list, built
     * breadth first from leafClass
     * @throws exc_inconsistent_inheritance not thrown by this implementation
     * @see com.sap.sxe.util.clap.clapc_class_precedence_algorithm
     */
    static public cons_cell clap_calculate_class_precedence_list (clapi_oo_class leafClass) 
        throws exc_inconsistent_inheritance {

        List list = new ArrayList (10);
        HashSet set = new HashSet (10);

        // The leaf is not added to set, so a superclass cycle back to the leaf would add it to the
        // list a second time.
        list.add (leafClass);
        // This call collects the leaf's parents; the loop below calls it again for list index 0,
        // the leaf, and set keeps that repeat from adding duplicates.
        clapc_simple_class_precedence_algorithm.clapx_collect_parents (leafClass, 
                                                     list, 
                                                     set);

        // list grows while it is being walked, so this breadth-first walk continues until no class
        // adds a new parent.
        for (int count = 0; count < list.size(); count++) {
            clapc_simple_class_precedence_algorithm.clapx_collect_parents (
                (clapi_oo_class) list.get (count), 
                list, 
                set);
        }

        cons_cell ret_val = cons_cell.C_NIL;
        cons_cell current = null;

        for (int count = 0; count < list.size(); count++) {
            if (count == 0) {
                current = ret_val = new cons_cell (list.get(count));
            }
            else {
                // set_rest is used for its return value, which the code expects to be the newly
                // appended cell, so current always tracks the tail.
                current = current.set_rest (new cons_cell (list.get(count)));
            }
        }

        return ret_val;
    }
    
    /**
     * @param leaf the class in question
     * @param list the supporting list to add new parents to
     * @param set the supporting set to determine whether a class is a parent
     */
    static private void clapx_collect_parents (clapi_oo_class leaf, 
                                                List list, 
                                                Set set) {
        Enumeration classes = leaf.clap_get_direct_superclasses();
        Object obj = null;
        
        while (classes.hasMoreElements()) {
            if (!set.contains (obj = classes.nextElement())) {
                set.add (obj);
                list.add (obj);
            }
        }
    }
}

package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.permutation.permutation_imp;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poc_data_node_seq;
import com.sap.sxe.util.imp.po.poi_data;

import java.util.Enumeration;

/**
 * Implementation of a kb_type. It holds the characteristics attached to the class
 * and the cached super- and subclasses.
 */
public class kb_type_imp extends kb_abstract_type_imp {
    
    private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kb_type_imp.class.getName());        

    /**
     * Load level 2 marks a fully loaded class; kbrtx_inherit_data sets it as the last step of
     * loading, and kbrtx_load_kb_type reloads whenever the level is anything else.
     */
    private int m_load_level = oo_class_load_level.C_RAW;
    /**
     * Head of the singly linked list of this class's characteristics in sorted order, rebuilt by
     * kbrtx_sort_characteristics; null until a class with characteristics has been sorted.
     */
    private kbrti_class_cstic_internal m_first_characteristic ;
    /** direct and indirect superclasses */
    private oo_class_seq m_cached_supers ;
    /** direct and indirect subclasses */
    private oo_class_seq m_cached_subs;
    
    protected kb_type_imp(boolean data_node_flag) {
        super(data_node_flag);
    }

    /**
     * Loads this class unless it is already fully loaded. A fully loaded class has
     * inherited all of its slots.
     */
    @Override
    protected void kbrtx_load_kb_type() {
        // Any level other than 2, including the initial 0, triggers a full reload.
        if (m_load_level != oo_class_load_level.C_FULL)
            kbrtx_really_load();
    } 

    /**
     * returns the current load level of this class
     */
    @Override
    public int get_load_level() {
        return m_load_level;
    }
    
    /**
     * Sets the current load level to the given value.
     * @param load_level one of the different levels specified previously
     */
    @Override
    public void set_load_level(int load_level) {
        logging.debugT("set_load_level " + oo_class_load_level.toString(load_level) + "for class " + toString());
        m_load_level = load_level;
    }
    
    /**
     * Walks over the parents of this class; no documents are inherited yet.
     */
    @Override
    public void kbrtx_inherit_documents() {
        // The parents are only enumerated; nothing is taken from them.
        Enumeration parents = clap_get_direct_superclasses();
        while (parents.hasMoreElements()) {
            parents.nextElement();
        }
    }

    /**
     * Inherits all attachments to this class' parents. Parent characteristics missing in this
     * class are inherited as new class characteristics, existing ones get the parent's flags combined.
     */
    @Override
    public void kbrtx_inherit_attachments() {
        Enumeration parents = clap_get_direct_superclasses();
        while (parents.hasMoreElements()) {
            final kb_type_imp parent = (kb_type_imp) parents.nextElement();
            // Parents without characteristics are skipped so their table is never touched.
            if (parent.get_cstic_count() > 0) {
                Enumeration cstic_elements = parent.kbrtx_get_cstics().elements();
                while (cstic_elements.hasMoreElements()) {
                    // inherit the parent attachment
                    final class_characteristic parent_char = (class_characteristic) cstic_elements.nextElement();
                    // look, whether the child class has a characteristic with the name
                    class_characteristic child_char = (class_characteristic) kbrtx_get_cstic(parent_char.kbrtx_get_cstic(), null);
                    // Matching is by the underlying characteristic, so a characteristic reached
                    // through several parents is added once and later parents only combine flags
                    // into it.
                    if (child_char == null) {
                        // if no characteristic with the same name exists, inherit the data of the parent's
                        // class characteristic to a new class characteristic for the child
                        child_char = parent_char.inherit_new();
                        kbrtx_add_class_cstic(child_char);
                    }
                    else {
                        // combine the flags of the child's class characteristic with the parent's
                        // class characteristic
                        child_char.kbrtx_combine_flags(parent_char);
                    }
                }
            }
        }
    }

    /**
     * Sorts all slots attached to this class. Here is where the local position 
     * provided with the slot comes into play.
     * Furthermore, it inherits the positions of the slots provided by the superclass.
     */
    @Override
    public void kbrtx_sort_characteristics() {
        // With no characteristics m_first_characteristic keeps its previous value, and
        // cstics.first() would otherwise be taken from an empty list.
        if (get_cstic_count() > 0) {
            cons_cell cstics = kbrtx_inherit_positions();
            // Local positions are renumbered 1..n in the inherited order; three characteristics
            // get 1, 2 and 3.
            int local_position = 1;
            kbrti_class_cstic_internal cstic = null;
            kbrti_class_cstic_internal predeccessor_cstic = null;
            cstic = kbrtx_get_cstic((kb_cstic) cstics.first(), null);
            cstic.kbrtx_set_local_position(local_position);
            m_first_characteristic = cstic;
            // Clearing next drops any link left over from an earlier sort.
            m_first_characteristic.set_next(null);
            predeccessor_cstic = cstic;
            cstics = cstics.rest();
            // check for other characteristic in this class
            while (!cstics.nilp()) {
                cstic  = kbrtx_get_cstic((kb_cstic) cstics.first(), null);
                local_position++;
                cstic.kbrtx_set_local_position(local_position);
                predeccessor_cstic.set_next(cstic);
                cstic.set_next(null);
                predeccessor_cstic = cstic;
                cstics = cstics.rest();
            }
        }
    }

    /**
     * Determines the inherited order of the characteristics: the local order is taken first,
     * then rearranged according to the order of a singleton parent, or otherwise combined
     * consecutively with the orders of all direct parents.
     * 
     * @return the order for the characteristics
     */
    private cons_cell kbrtx_inherit_positions() {
        // get the current order
        vector cstics = vector.copy(kbrtx_get_cstics());
        // sort them in ascending order, using the local position to get the spot
        cstics.sort(cstic_order.C_LOCAL_ORDER);
        // After sorting, each class characteristic is replaced in place by its underlying
        // characteristic, because the permutation and kbrtx_get_cstic work on those.
        for (int i = 0; i < cstics.length(); i++)
        {
            cstics.set_nth_element(((kbrti_class_cstic_internal)cstics.elementAt(i)).kbrtx_get_cstic(),i);
        }
        
        // check, whether singleton parent has to be reordered
        if (singleton_parent_p())
        {
            // A singleton parent alone decides the order; the loop over all parents below is not
            // reached.
            oo_class_generic parent = (oo_class_generic)kbrtx_get_first_parent();
            return permutation_imp.perform_permutation(cons_cell.copy(cstics),
            parent.kbrtx_get_first_cstic() == null ? cons_cell.C_NIL : cons_cell.copy(parent.kbrtx_get_first_cstic()));            
        }
                        
        // now retain parent order, process all parents one after each other;
        Enumeration parents = clap_get_direct_superclasses();
        // Each parent's order is applied on top of the result of the previous one, so parents
        // later in the enumeration have the final say on conflicting positions.
        cons_cell cc_cstics = cons_cell.copy(cstics);
        while (parents.hasMoreElements())
        {
            // for each parent perform the permutation
            oo_class_generic parent = (oo_class_generic)parents.nextElement();
            cc_cstics = permutation_imp.perform_permutation(cc_cstics,
            parent.kbrtx_get_first_cstic() == null ? cons_cell.C_NIL : cons_cell.copy(parent.kbrtx_get_first_cstic()));            
        }
        
        // now return the characteristic sequence
        return cc_cstics;  
    }
    
    /**
     * Determines the first slot of this class.
     */
    @Override
    protected kbrti_class_cstic_internal kbrtx_get_first_cstic() {
        return m_first_characteristic;
    }
    
    /**
     * Really load the class
     */
    void kbrtx_really_load() {
        // The superclasses must be loaded before their characteristics can be inherited.
        kbrtx_get_kb().kb_get_working_set().kbrtx_load_class_set(po_get_min_data_uppers());            
        // The order matters: the table is reset, parent characteristics are inherited, the list is
        // sorted, and only then is data inherited by walking the sorted list.
        kbrtx_init_cstic_table();
        zero_cstic_count();
        kbrtx_inherit_attachments();
        kbrtx_sort_characteristics();
        kbrtx_inherit_data();
    }
    
    /**
     * inherit or fill all data of this slot bordered by the parents of this node.
     */    
    @Override
    public void kbrtx_inherit_data() {
        logging.debugT("kbrtx_inherit_data");
        logging.debugT("class: " + toString());
        // A class with no characteristics still reaches load level 2 below.
        if (get_cstic_count() > 0) {
            kbrtx_set_builtin_cstic_values();
            // get the first slot 
            kbrti_class_cstic_internal cstic = m_first_characteristic;
            // inherit data from the parents to this node (all values of the characteristic)
            
            poc_data_node_seq parents = po_get_min_data_uppers();
            // Walks the list built by kbrtx_sort_characteristics, so data is inherited in local
            // position order.
            while (cstic != null)
            {
              cstic.kbrtx_inherit_characteristic_data(this, parents);
              cstic = cstic.get_next();
            }
        }
        // Marks the class as fully loaded so kbrtx_load_kb_type does not load it again.
        set_load_level(oo_class_load_level.C_FULL);
    }
    
    /**
     * Meant to set the appropriate values in the builtin characteristics; does nothing yet.
     */
    void kbrtx_set_builtin_cstic_values() {
    }

    @Override
    public kbrti_internal kbrtx_get_kb() {
        // The kb is found through the first parent, so a class needs at least one parent here.
        return kbrtx_get_first_parent().kbrtx_get_kb();
    }

    @Override
    public void kbrtx_attach_cstic_to_object(kbrti_cstic_internal cstic, boolean required_for_config_p, boolean relevant_for_classification_p) {
        // Characteristics with a bdt type descriptor get the bdt variant of the class
        // characteristic.
        class_characteristic class_char = (cstic.kb_has_bdt_type_descriptor_p()) ? new bdt_class_characteristic(cstic, required_for_config_p, relevant_for_classification_p) : new class_characteristic(cstic, required_for_config_p, relevant_for_classification_p);
        kbrtx_add_class_cstic(class_char);
    }

    // overwriting dummy in oo_class_generic. This is right, since a root object has no singleton parent anyway.
    @Override
    public void kbrtx_set_singleton_parent() {
        throw new exc_unimplemented("kbrtx_set_singleton_parent() is in oo_class_generic!");
    }

    // overwriting the method in generic po; intersection is not allowed for a kb_type.
    @Override
    public po_binding intersection(po_binding po) throws exc_illegal_type_arg {
        throw new exc_internal_error("intersection for kb_types not allowed");
    }

    // A kb_type is less or equal to the kb's "any" class, to itself, and to its
    // direct superclasses and everything they are less or equal to.
    @Override
    public boolean le(poi_data po) throws exc_illegal_type_arg {    
        boolean le = false;
        // Every kb_type is less or equal to the kb's any class.
        if (po.equals(kbrtx_get_kb().kb_get_any()))
            le = true;
        if (po == this)
            le = true;
        if (!le) {
            // A direct superclass matches at once; otherwise each superclass is searched
            // recursively, and the loop keeps going after a match.
            if (m_clap_direct_superclasses.find(po) >= 0) {
                le = true;
            } else {
                for (int i = 0; i < m_clap_direct_superclasses.length(); i++) {
                    if (((kb_type_imp)m_clap_direct_superclasses.elementAt(i)).le(po)) {
                        le = true;
                    }
                }
            }
        }
        return le;
    }

    @Override
    public oo_class_seq kb_get_superclasses() {
        // The cache is refreshed on each call, not read from.
        m_cached_supers = (oo_class_seq_imp) po_get_min_data_uppers();
        return m_cached_supers;
    }

    @Override
    protected oo_class_seq_imp kbrtx_get_subclasses() {
        m_cached_subs = (oo_class_seq_imp) po_get_max_data_lowers();
        return (oo_class_seq_imp) m_cached_subs;
    }
    
    /**
     * Drops both cached sequences; the getters fill them again on their next call.
     */
    public void resetCachedSuperAndSubclasses() {
        m_cached_subs = null;
        m_cached_supers = null;
    }
}

/*
 * Keeps a part instance's two links in a configuration database: the part variable of its parent
 * that holds it, and a map from each decomposition item of its type to the part variable holding
 * its children. The map is built either at run time by ddbx_init_type_decomp, whose items get
 * quantity and position-domain properties under the decomposition's existence fact, or after
 * stream loading by ddbx_init_type_decomp_load and ddbx_load_existence_facts. ddbx_make_part_inst
 * creates a child: it adds a value fact to the parent's part variable, specializes the child's
 * type, and justifies that value fact by the child's type existence fact. Queries, deletion,
 * export to and loading from an external configuration all walk the same map.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl.evcl_kb;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_seq_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_decomp_item_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.comparator_constants;
import com.sap.sxe.sys.seq.ordered_map;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.numeric_type;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.IOException;
import java.util.Enumeration;

/**
 * The parent link (m_hp_var) is null for an instance that is not part of another one, and most
 * queries below treat that as the root case; m_p_vars stays null until the type's decomposition
 * has been set up, and every reader checks for that.
 */
public final class ddbc_p_inst extends ddbc_inst {

    // The part variable of which the instance is part.
    private ddbc_p_variable m_hp_var;

    // This ordered map associates the items of the decomposition
    // with variables. There is a variable for each item of the
    // decomposition.
    private ordered_map m_p_vars = null;

    // The fact which justifies the existence of the decomposition.
    // This is the fact which associates the decomposition with the
    // type.
    private ddbi_fact m_decomp_ex_fact;

    /**
     * The uid may be null, as when ddb_make_part_inst creates a new part; extid is null whenever
     * ddbx_get_extid finds no evcl service.
     */
    protected ddbc_p_inst(ddbc ddb, Integer uid, String extid) {
        super(ddb, uid, extid);
    }

    /**
     * Clears the same three part fields that clean() clears, after the base class has reset its
     * own state.
     */
    protected void ddbx_init_inst() {
        super.ddbx_init_inst();
        m_hp_var = null;
        m_p_vars = null;
        m_decomp_ex_fact = null;
    }

    protected ddbi_fact ddbx_get_decomp_ex_fact() {
        return m_decomp_ex_fact;
    }

    protected void ddbx_set_hp_variable(ddbc_p_variable var) {
        m_hp_var = var;
    }

    protected void ddbx_init_type_decomp(kb_decomp decomp,
            ddbi_fact ex_fact) {
        // A second call for the same instance would mean two facts justify the decomposition, so
        // it is reported as an inconsistent knowledge base through ddbx_signal_error.
        if (m_decomp_ex_fact != null)
            ddbx_signal_error("ddbx_init_type_decomp",
                    toString(),
                    "inconsistent kb: multiple sources of decomposition");
        m_decomp_ex_fact = ex_fact;
        // Any earlier map is replaced, so this must run before parts are added or looked up
        // through ddbx_find_or_create_p_var.
        m_p_vars = new ordered_map(
                comparator_constants.C_SYS_COMPARABLE_COMPARATOR);
        // One trigger is taken from the existence fact and handed to every item, so the properties
        // added for all items are recorded under that fact's trigger.
        tmsc_trigger trigger =
                ex_fact.tms_get_singleton_trigger(ddb_get_ddb().ddb_get_tms());
        kb_decomp_item_seq decomp_items = decomp.kb_get_decomp_items();
        Enumeration e = decomp_items.elements();
        while (e.hasMoreElements()) {
            kb_decomp_item decomp_item = (kb_decomp_item) e.nextElement();
            ddbx_init_type_decomp_item(decomp_item, trigger);
        }
    }
    protected void ddbx_init_type_decomp_item(kb_decomp_item decomp_item,
            tmsc_trigger trigger) {
        // The quantity property starts at integer zero under the aggregation owner, while the
        // position domain comes from the knowledge base and is added under the BOM owner.
        ddbc_p_variable p_var = ddbx_find_or_create_p_var(decomp_item, trigger);

        // Create the quantity property of the variable.
        p_var.ddb_add_property(ddbc_facet.C_QTY,
                ddbc.C_INT_ZERO, m_ddb.ddbx_get_agg_owner(), trigger,
                16);

        // Create the position domain property.
        domain dom = decomp_item.kb_get_pos_domain();
        // A decomposition item without a position domain is reported as an error instead of adding
        // a null domain property.
        if (dom == null)
            ddbx_signal_error("ddbx_init_type_decomp", "kb_get_pos_domain",
                    decomp_item);
        p_var.ddb_add_property(ddbc_facet.C_QTY_DOM,
                dom, m_ddb.ddbx_get_bom_owner(), trigger,
                16);
    }

    /**
     * Give the part variable which corresponds to <code>decomp_item</code>.
     * The part variable is created if it does not exist yet.
     */
    protected ddbc_p_variable ddbx_find_or_create_p_var(
            kb_decomp_item decomp_item, tmsc_trigger trigger) {
        // Relies on m_p_vars having been created by ddbx_init_type_decomp or
        // ddbx_init_type_decomp_load; repeated calls for one item return the variable created
        // first, so each item maps to exactly one variable.
        ddbc_p_variable p_var =
                (ddbc_p_variable)m_p_vars.get(decomp_item);
        if (p_var != null) return p_var;
        p_var = new ddbc_p_variable(this, decomp_item, trigger);
        m_p_vars.push(decomp_item, p_var);
        return p_var;
    }

    /**
     * Add the part <code>inst</code> to the variable <code>hp_var</code>.
     * Note: the instance is associated with the variable. It is NOT
     * associated with the decomposition of this instance.
     */
    protected ddbi_fact ddbx_add_part(ddbc_p_variable hp_var,
            ddbc_p_inst inst, explc_owner owner, 
                                      tmsc_trigger trigger, int jtype) {
        // The child's parent link is set before the value fact is added, so ddb_get_parent and
        // ddb_part_of_p already see the new parent; the fact returned by the property call is what
        // ddbx_make_part_inst later justifies.
        inst.m_hp_var = hp_var;
        return
                (ddbi_fact)hp_var.ddb_add_property(ddbc_facet.C_VAL,
                inst, owner, trigger, jtype);
    }

    /**
     * Give the part variable which corresponds to <code>decomp_item</code>.
     * The method requires that the part variable exists.
     * If the variable is NOT in p, an exc_not_found is thrown.
     *
     */
    ddbc_p_variable ddb_get_in_p_variable(kb_decomp_item decomp_item)
            throws exc_not_found {
        ddbc_p_variable p_var = ddb_get_p_variable(decomp_item);
        // A variable that exists but is not in the database is treated like a missing one, so
        // parts can only be added under positions that are currently valid.
        if (p_var == null || !p_var.ddb_variable_in_p())
            throw new exc_not_found(decomp_item.toString());

        return p_var;
    }

    /**
     * Give the part variable which corresponds to <code>decomp_item</code>,
     * or null if there is none.
     */
    ddbc_p_variable ddb_get_p_variable(kb_decomp_item decomp_item) {
        // Null before any decomposition exists, rather than failing on the missing map.
        if (m_p_vars == null) return null;
        return (ddbc_p_variable)m_p_vars.get(decomp_item);
    }

    // Inherited from ddb_inst.
    public void clean() {
        // After clean() the instance has neither a parent link nor part variables, so later part
        // queries see it as a root without a decomposition.
        super.clean();

        m_hp_var = null;
        m_p_vars = null;
        m_decomp_ex_fact = null;
    }

    // Inherited from ddb_inst.
    public ddb_inst ddb_make_part_inst(kb_decomp_item decomp_item, 
                                       explc_owner owner,
                                       tmsc_trigger trigger,
                                       int jtype) {
        // A null uid also makes the last argument of ddbx_specialize_type true, which
        // distinguishes creation from loading, where ddbx_load_parts passes the external instance
        // id.
        return ddbx_make_part_inst(null, decomp_item, owner, trigger, jtype);
    }

    protected ddbc_inst ddbx_make_part_inst(Integer uid, 
            kb_decomp_item decomp_item, 
                                            explc_owner owner,
                                            tmsc_trigger trigger,int jtype) {
        // Throws exc_not_found from ddb_get_in_p_variable before anything is created if the
        // position is absent or not in the database.
        ddbx_verify_inst_in();
        ddbc_p_variable hp_var = ddb_get_in_p_variable(decomp_item);
        String extid = ddbx_get_extid(decomp_item);
        
        // The interrupt with code 20 is matched by pms_continue(20) on both branches at the end,
        // so the creation steps run between one interrupt and its continue.
        m_ddb.pms_interrupt(20);
        
        ddbc_p_inst inst = new ddbc_p_inst(m_ddb, uid, extid);
        oo_class oo_class = decomp_item.kb_get_type();
        inst.ddbx_trc_msg_new(this, decomp_item, oo_class);
        m_ddb.ddb_get_stat().stat_add_obs_pr_msg(inst,
                kb_type_observable.C_TYPE,
                ddbc_facet.C_SPEC, 
                                                 null,
                statc_pr_chgtype.C_NEW);
        // The value fact ties the new instance to the parent's part variable and is justified
        // further down once the child's type exists.
        ddbi_fact hp_fact = ddbx_add_part(hp_var, inst, owner, trigger, 
                                          jtype);
        
        // Specialize the instance by the itype (using the BOM owner).
        tmsc_trigger trigger_1 = hp_fact.tms_get_singleton_trigger(
                ddb_get_ddb().ddb_get_tms());
        // The child's type variable and its specialization to the item's class both use the BOM
        // owner and the trigger of the value fact just added, so the child's type depends on its
        // membership in the parent.
        ddbc_t_variable t_var =
                inst.ddbx_init_t_variable(m_ddb.ddbx_get_bom_owner(),
                trigger_1, 16);
        t_var.ddbx_specialize_type(oo_class, m_ddb.ddbx_get_bom_owner(), 
                                   trigger_1, 
                                   16, uid == null);
        // Specialization must have produced an existence fact; its trigger is the one used to
        // justify the value fact below.
        ddbi_fact any_fact = t_var.ddbx_get_exist_fact();
        if (any_fact == null)
            ddbx_signal_error("ddb_make_part_inst", "any fact missing");
        
        tmsc_trigger trigger_2 = any_fact.tms_get_singleton_trigger(
                ddb_get_ddb().ddb_get_tms());
        
        // Justify the added part by the respective specialization fact.
        hp_fact.ddbx_justify(m_ddb, m_ddb.ddbx_get_part_owner(),
                         trigger_2, 16);
        
        m_ddb.ddbx_do_fix_part_agenda();
        
        // If there is a SCE KBO manager, add an agenda entry for 
        // that manager instructing it to create a sub-configuration.
        KBOManager kb_mgr = ddb_get_ddb().getKBOManagerRef();
        // When the KBO manager needs a sub-configuration for this class, an agenda entry of kind 1
        // carrying the class and the new instance is queued, and pms_continue(20) runs while the
        // KBO manager is interrupted, before kboContinue(1); otherwise only pms_continue(20) runs.
        if ((kb_mgr != null) && kb_mgr.isSubConfigCreationRequired(oo_class)) {
            KboAgendaEntry kboAgEntry = new KboAgendaEntry(
                    1,
                    new Object[] {oo_class,inst}, kb_mgr);
            kb_mgr.addToKboAgenda(kboAgEntry);
            kb_mgr.kboInterrupt(1);
            m_ddb.pms_continue(20);
            kb_mgr.kboContinue(1);
        }
        else {
            m_ddb.pms_continue(20);
        }
        return inst;
    }

    /**
     * Determine the external id for an instance to be created in a
     * decomposition. 
     */
    protected String ddbx_get_extid(kb_decomp_item decomp_item) {
        // Without an evcl service no external id is built; with one, position id "0020" and a
        // parent external id "5" give "0020_5".
        return (m_ddb.ddb_get_evcl_service() != null)
            ? decomp_item.kb_get_pos_id() + "_" + m_extid
            : null;
    }
    
    // Inherited from ddb_inst.
    public ddb_inst ddb_find_or_create_part_inst(kb_decomp_item decomp_item, 
            read_only_sequence cstic_value_pairs, 
            explc_owner owner,
            tmsc_trigger trigger,
                                                 int jtype) {
        // Delegates with confirmationOnly false, so a part is created when no existing one unifies
        // with the given values.
        return ddb_find_or_create_part_inst(
                decomp_item, cstic_value_pairs, owner, trigger, jtype, false);
    }

    // Inherited from ddb_inst.
    public ddb_inst ddb_find_or_create_part_inst(kb_decomp_item decomp_item, 
            read_only_sequence cstic_value_pairs, 
            explc_owner owner, 
            tmsc_trigger trigger,
            int jtype, 
                                                 boolean confirmationOnly) {
        // Both checks come before pms_interrupt(36), so a null argument throws without leaving an
        // unmatched interrupt.
        if (decomp_item == null)
            throw new java.lang.NullPointerException(
                "decomp_item not specified");

        if (owner == null)
            throw new java.lang.NullPointerException(
                "owner not specified");
        m_ddb.pms_interrupt(36);
        // The search uses unification, not exact matching; the first unifying part in the order of
        // ddb_get_parts wins.
        ddbc_inst p_inst = ddb_find_part_inst_unif(decomp_item,
                                                   cstic_value_pairs);

        if (p_inst != null) {
            // The part was found through this item's variable, so the variable exists here; adding
            // the value property again records the given owner's support for the existing part
            // before its values are set.
            ddbc_p_variable p_var = ddb_get_p_variable(decomp_item);
            p_var.ddb_add_property(
                ddbc_facet.C_VAL, p_inst, owner, trigger, jtype);
            p_inst.ddb_set_values(
                cstic_value_pairs, owner, trigger, jtype);
        }
        else if (!confirmationOnly) {
            // When confirmationOnly is true and nothing unifies, no part is created and null is
            // returned after the continue.
            p_inst = (ddbc_inst) ddb_make_part_inst(
                    decomp_item, owner, trigger, jtype);
            p_inst.ddb_set_values(cstic_value_pairs, owner, trigger, jtype);
        }
        
        m_ddb.pms_continue(36);
        return p_inst;            
    }

    // Inherited from ddb_inst.
    public ddbc_inst ddb_find_part_inst(kb_decomp_item decomp_item, 
                                        read_only_sequence cstic_value_pairs) {
        // Exact-match variant: returns the first part whose characteristic values match the given
        // pairs, or null; a null decomp_item throws from ddb_get_parts.
        ddb_inst_seq parts = ddb_get_parts(decomp_item);
        Enumeration e = parts.elements();
        while (e.hasMoreElements()) {
            ddbc_inst part = (ddbc_inst)e.nextElement();
            if (part.ddbx_has_cstic_value_pairs_p(cstic_value_pairs))
                 {
                return part;
            }
        }
        return null;
    }

    // Inherited from ddb_inst.
    public ddbc_inst ddb_find_part_inst_unif(kb_decomp_item decomp_item,
            read_only_sequence cstic_value_pairs) {
            // Same scan as ddb_find_part_inst, but with the unifying test
            // ddbx_has_cstic_value_pairs_unif_p.
            ddb_inst_seq parts = ddb_get_parts(decomp_item);
            Enumeration e = parts.elements();
            while (e.hasMoreElements()) {
                ddbc_inst part = (ddbc_inst) e.nextElement();
                if (part.ddbx_has_cstic_value_pairs_unif_p(cstic_value_pairs)) {
                    return part;
                }
            }
            return null;
        }

    // Inherited from ddb_inst.
    public boolean ddb_del_inst(expl_owner owner) {
        if (owner == null)
            throw new java.lang.NullPointerException(
                "expl_owner not specified");
        ddbx_verify_inst_in();
        // An instance without a parent link is not deleted and false is returned.
        if (m_hp_var == null) return false;

        explc_owner i_owner = (explc_owner)owner;
        // First tries to withdraw this owner's value fact that places the instance in its parent's
        // part variable.
        boolean result =
            m_hp_var.ddb_del_property(ddbc_facet.C_VAL,
         this, i_owner);

        // If the part property could not be deleted, request the deletion
        // of the specialization facts instead.
        if (!result) {
            // If that fails, a copy of the type variable's specialization facts is handed to
            // ddbx_request_facts_del instead of the live container; the result of that request
            // becomes the return value.
            ddbi_fact_container facts = 
                m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
            ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());
            result = m_ddb.ddbx_request_facts_del(del_facts, i_owner);                      
        }
        return result;
    }

    // Inherited from ddb_inst.
    protected void ddbx_del_inst() {
        // The trace message goes first and m_ddb is cleared last, because both the trace and
        // ddbx_del_inst_by_uid go through m_ddb; parts are removed before the instance's own
        // specializations and characteristics.
        ddbx_trc_msg_deleted();

        ddbx_del_parts();
        ddbx_del_specializations();
        ddbx_del_cstics();

        m_t_var = null;
        m_curr_type = null;
        m_ddb.ddbx_del_inst_by_uid(this);
        m_ddb = null;
    }

    /**
     * Delete all parts of the instance.
     */
    protected void ddbx_del_parts() {
        // For each part variable, every child held in it loses its existence fact unconditionally,
        // then the variable's own facts are deleted; clearing the map and the decomposition fact
        // afterwards makes part queries return empty results.
        if (m_p_vars == null) return;
        Enumeration e = m_p_vars.elements();
        while (e.hasMoreElements()) {
            ddbc_p_variable p_var = (ddbc_p_variable)e.nextElement();
            ddbi_fact_container facts = 
                p_var.ddbx_get_facet_facts(ddbc_facet.C_VAL);
            if (facts != null) {
                Enumeration ee = facts.elements();
                while (ee.hasMoreElements()) {
                    ddbi_fact fact = (ddbi_fact)ee.nextElement();
                    ddbc_inst inst = (ddbc_inst)fact.ddb_get_binding();
                    ddbi_fact ex_fact = inst.ddbx_get_exist_fact();
                    ex_fact.ddbx_del_fact_uncond(m_ddb);
                }
            }
            p_var.ddbx_del_variable_facts();
        }
        m_p_vars = null;
        m_decomp_ex_fact = null;
    }

    // Inherited from ddbc_inst.
    protected void ddbx_unspecialize_inst(ddbi_fact fact,
            ddbc ddb) {

        // Add an agenda entry for this instance to the KBO manager.
            KBOManager kboManager = ddb.getKBOManagerRef();
            // When a KBO manager exists, an agenda entry of kind 9 for this instance is queued
            // between kboInterrupt(9) and kboContinue(9).
            if (kboManager != null) {
                kboManager.kboInterrupt(9);
            
                KboAgendaEntry kboAgEntry = new KboAgendaEntry(
                        9,
                        new Object[] {this}, kboManager);
                kboManager.addToKboAgenda(kboAgEntry);
                kboManager.kboContinue(9);
            }
            
        // Delete all cstics.
        ddbx_unspecialize_cstics(fact);
        
        // Parts are removed only when the withdrawn fact is the one that justified the
        // decomposition; withdrawing other specialization facts leaves them.
        if (m_decomp_ex_fact == fact) {
            ddbx_del_parts();
        }
    }

    // Inherited from ddb_inst.
    public boolean ddb_part_of_p(kb_decomp_item decomp_item, ddb_inst parent)
            throws exc_unknown_inst {
        // A null decomp_item asks only whether parent is the direct parent; otherwise the position
        // item must also be the same object, compared by reference.
        ddbx_verify_inst_in();

        if (m_hp_var == null) return false;

        if (m_hp_var.ddb_get_inst() == parent) {
            if (decomp_item == null)
                return true;
            else
                return
                (kb_decomp_item)m_hp_var.ddb_get_observable() ==
                decomp_item;
        } else {
            return false;
        }
    }

    // Inherited from ddb_inst.
    public boolean ddb_subpart_of_p(ddb_inst ancestor)
            throws exc_unknown_inst {
        // Walks up one parent per call until the ancestor is met or a root is reached; for a
        // grandchild, the parent differs from the ancestor, the parent's parent equals it, and
        // true results.
        ddbx_verify_inst_in();

        if (m_hp_var == null) return false;

        ddb_inst parent = m_hp_var.ddb_get_inst();
        if (parent == ancestor)
            return true;
        else
            return parent.ddb_subpart_of_p(ancestor);
    }

    // Inherited from ddb_inst.
    public kb_decomp ddb_get_decomp() throws exc_unknown_inst {
        ddbx_verify_inst_in();
        // Returns the type's decomposition, or null when the type has none.
        return ddb_get_inst_type().kb_has_decomp_p();
    }

    // Inherited from ddb_inst.
    public ddb_inst_seq ddb_get_parts() throws exc_unknown_inst {
        // Returns the shared C_EMPTY when there is no decomposition; otherwise a new sequence with
        // the direct parts of all positions, out parts excluded.
        ddbx_verify_inst_in();
        if (m_p_vars == null) 
            return ddbc_inst_seq.C_EMPTY;
        ddbc_inst_seq parts = new ddbc_inst_seq();
        Enumeration e = m_p_vars.elements();
        while(e.hasMoreElements()) {
            ((ddbc_p_variable)e.nextElement()).ddbx_get_item_parts(parts, 
                    false, null);
        }
        return parts;
    }

    // Inherited from ddb_inst.
    public ddb_inst_seq ddb_get_parts(kb_decomp_item decomp_item) 
                                                   throws exc_unknown_inst {
        if (decomp_item == null)
            throw new java.lang.NullPointerException(
                "decomp item not specified"); 
        ddbx_verify_inst_in();
        // An empty map or an item unknown to this instance both give C_EMPTY rather than an
        // exception.
        if (m_p_vars == null || m_p_vars.length() == 0)
            return ddbc_inst_seq.C_EMPTY;
        ddbc_p_variable p_var = ddb_get_p_variable(decomp_item);
        if (p_var == null) 
            return ddbc_inst_seq.C_EMPTY;
        ddbc_inst_seq parts = new ddbc_inst_seq();
        p_var.ddbx_get_item_parts(parts, false, null);
        return parts;
    }

    // Inherited from ddb_inst.
    public ddb_inst_seq ddb_get_parts(oo_class itype) throws exc_unknown_inst {
        // Filtering by class, which includes its specializations, is done per position by
        // ddbx_get_parts.
        if (itype == null)
            throw new java.lang.NullPointerException(
                "class not specified");
        ddbx_verify_inst_in();
        if (m_p_vars == null) 
            return ddbc_inst_seq.C_EMPTY;
        ddbc_inst_seq parts = new ddbc_inst_seq();
        ddbx_get_parts(parts, false, itype);
        return parts;
    }

    /**
     * Get the parts of the instance. Add the parts to the sequence of 
     * instances <code>parts</code>. If <code>incl_out</code> is true, 
     * the out parts are included as well. If <code>itype</code> is not null,
     * only instances of that class (or of specializations of that class)
     * are added.
     */
    protected void ddbx_get_parts(ddbc_inst_seq parts, boolean incl_out,
            oo_class itype) {
        // Adds to the caller's sequence instead of creating one, so several calls can collect into
        // one result.
        if (m_p_vars == null) 
            return;
        Enumeration e = m_p_vars.elements();
        while(e.hasMoreElements()) {
            ((ddbc_p_variable)e.nextElement()).ddbx_get_item_parts(parts, 
                    incl_out, itype);
        }
    }

    // Inherited from ddb_inst.
    public ddb_inst_seq ddb_get_subparts() throws exc_unknown_inst {
        // Collects all descendants depth first without out parts; the nesting is flattened into
        // one sequence.
        ddbx_verify_inst_in();
        if (m_p_vars == null) return ddbc_inst_seq.C_EMPTY;

        ddbc_inst_seq result = new ddbc_inst_seq();
        ddbx_get_subparts(result, false, null);
        return result;
    }

    /**
     * Return the subparts of the instance. Add the subparts
     * to <code>subparts</code>.  If <code>incl_out</code> is true,
     * the out parts are included as well. If <code>itype</code> is not null,
     * only instances of that class (or of specializations of that class)
     * are added.
     */
    protected void ddbx_get_subparts(ddbc_inst_seq subparts, 
                                     boolean incl_out,
                                     oo_class itype) {
        // Each part is added before its own subparts, so the result is in pre-order; a part that
        // fails the class filter is skipped but its subtree is still searched.
        Enumeration e = ddb_get_parts_enum(incl_out);
        while (e.hasMoreElements()) {
            ddbc_p_inst part = (ddbc_p_inst)e.nextElement();
            if (itype == null ||
                part.ddb_inst_type_p(itype))
                subparts.pushz(part);

            part.ddbx_get_subparts(subparts, incl_out, itype);
        }
    }

    /**
     * Class-filtered variant of ddb_get_subparts; matching descendants below non-matching parts
     * are still included.
     */
    public ddb_inst_seq ddb_get_subparts(oo_class itype) throws exc_unknown_inst {
        ddbx_verify_inst_in();
        if (m_p_vars == null) return ddbc_inst_seq.C_EMPTY;

        ddbc_inst_seq result = new ddbc_inst_seq();
        ddbx_get_subparts(result, false, itype);
        return result;
    }

    // Inherited from ddb_inst.
    public Enumeration ddb_get_parts_enum(boolean incl_out) 
                                          throws exc_unknown_inst {
        ddbx_verify_inst_in();
        // Each call returns a new enumeration over this instance's parts.
        return new ddbc_parts_enum(this, incl_out);
    }

    // Inherited from ddb_inst.
    public ddb_inst ddb_get_parent() throws exc_unknown_inst {
        ddbx_verify_inst_in();
        if (m_hp_var == null) return null;
        return m_hp_var.ddb_get_inst();
    }

    // Inherited from ddb_inst.
    public kb_decomp_item ddb_get_decomp_item() throws exc_unknown_inst {
        ddbx_verify_inst_in();
        if (m_hp_var == null) return null;
        return (kb_decomp_item)m_hp_var.ddb_get_observable();
    }

    // Inherited from ddb_inst.
    protected read_only_sequence ddb_get_p_variables() {
        // Gives out the internal map itself, which is null while no decomposition exists.
        return m_p_vars;
    }

    /**
     * Ensure that the ancestors of the instance are entered.
     * The ancestors are: the parent instance and the instances for the
     * position variables of the parent.
     */
    protected void ddbx_ensure_ancestors(explc_owner ensure_owner) {
        // Recursion stops at the root; every level adds a justification of its place in the parent
        // under ensure_owner with the always-true trigger.
        if (m_hp_var == null) return;

        ddbi_fact ex_fact = m_hp_var.ddbx_get_exist_fact();
        ex_fact.ddbx_justify(m_ddb, ensure_owner,
                         m_ddb.ddb_get_tms().tms_get_true_trigger(),
                         32);
        
        ddbc_p_inst parent =
            (ddbc_p_inst)m_hp_var.ddb_get_inst();
        parent.ddbx_ensure_ancestors(ensure_owner);
    }

    // Inherited from ddb_inst.
    protected float_value ddbx_get_inst_qty_mdata() {
        // Roots and databases without an evcl service get quantity one; otherwise the quantity is
        // the upper bound of the position domain, so a domain from 0 to 3 gives 3.0.
        if (m_hp_var == null) return C_QTY_ONE;

        if (ddb_get_ddb().ddb_get_evcl_service() == null) return C_QTY_ONE;

        domain dom =
            ((kb_decomp_item)m_hp_var.ddb_get_observable()).kb_get_pos_domain();
        // The position domain must be an interval whose upper bound has bound type 2, else
        // exc_inconsistent_database is thrown; its bound value is then read as an integer.
        if (!(dom instanceof xnumeric_interval) )
            throw new exc_inconsistent_database(
                "pos_domain not an interval for " + this);
        xnumeric_interval intv = (xnumeric_interval)dom;

        xnumeric_bound upper_bnd = intv.get_upper_bound();
        if (upper_bnd.get_bound_type() != 2)
            throw new exc_inconsistent_database(
                "pos_domain not a closed interval for " + this);
        return
            util_api.util_get_float_value(
            ((int_value)upper_bnd.get_bound_value()).get_value());                      
    }

    // Inherited from ddb_inst.
    public double ddb_sum_parts(oo_class itype, kb_cstic cstic) 
                                            throws exc_access_error {
        // Without a characteristic the result is the sum of part quantities, e.g. quantities 2 and
        // 1 give 3.0; with one, parts of a null itype are all direct parts.
        double sum = 0;
        ddb_inst_seq parts = null;
        if (itype == null)
            parts = ddb_get_parts();
        else 
            parts = ddb_get_parts(itype);
        if (cstic != null) {
              cstic_type_descriptor descr =
                    cstic.kb_get_type_descriptor();
              // A non-numeric characteristic throws exc_access_error before any part is read.
              if (!(descr instanceof numeric_type))
                  throw new exc_access_error("cstic not numeric: " + cstic);
            Enumeration e = parts.elements();
            while (e.hasMoreElements()) {
                ddbc_inst part = (ddbc_inst)e.nextElement();
                    // Parts whose type lacks the characteristic add nothing; for the others each
                    // value is weighted by the part quantity, so quantity 2 with value 5 plus
                    // quantity 1 with value 4 gives 14.
                    if (part.ddb_get_inst_type().kb_has_cstic_p(cstic)) {
                    read_only_sequence values = part.ddb_get_values(cstic);
                    Enumeration ee = values.elements();
                    while (ee.hasMoreElements()) {
                        numeric_value value =
                              (numeric_value)ee.nextElement();
                        double inst_qty = 
                            part.ddb_get_inst_qty().get_value();
                        sum += inst_qty * 
                            value.util_get_value_as_float();
                    }
                }
            }
        }
        else {
            Enumeration e = parts.elements();
            while (e.hasMoreElements()) {
                ddbc_inst part = (ddbc_inst)e.nextElement();
                sum += part.ddb_get_inst_qty().get_value();
            }
        }
        return sum;
    }

    // Trace messages.

    protected void ddbx_trc_msg_new(ddbc_inst parent,
            kb_decomp_item decomp_item,
            oo_class oo_class) {
        // Returns early when no tracer is set or the message is not needed; the arguments are
        // "$uid(class)" of the new part, the position number and "$uid" of the parent.
        trcc trc = m_ddb.ddb_get_trc();
        if (trc == null) return;

        if (!trc.trc_msg_is_needed_p(1, "DDB", this))
            return;

        String arg0 = "$" + this.ddb_get_inst_uid() +
        "(" + ddbc_trc.ddbx_get_trc_string(oo_class) + ")";
        String arg1 = decomp_item.kb_get_pos_number().toString();
        String arg2 = "$" + parent.ddb_get_inst_uid();
        ddbc_trc.ddbxx_trc_msg(trc, 1,
                    220,
                             this, arg0, arg1, arg2);                
    }


    /**
     * Same early returns as the variant above, but the message carries only the new instance and
     * its class.
     */
    protected void ddbx_trc_msg_new(oo_class oo_class) {
        trcc trc = m_ddb.ddb_get_trc();
        if (trc == null) return;

        if (!trc.trc_msg_is_needed_p(1, "DDB", this))
            return;

        String arg0 = "$" + this.ddb_get_inst_uid() +
        "(" + ddbc_trc.ddbx_get_trc_string(oo_class) + ")";
        ddbc_trc.ddbxx_trc_msg(trc, 1,
                219, this, arg0);             
    }

    /**
     * Reads m_ddb for the tracer, so it must run while m_ddb is still set, as ddbx_del_inst does.
     */
    protected void ddbx_trc_msg_deleted() {
        trcc trc = m_ddb.ddb_get_trc();
        if (trc == null) return;

        if (!trc.trc_msg_is_needed_p(1, "DDB", this))
            return;

        String arg0 = toString();
        ddbc_trc.ddbxx_trc_msg(trc, 1, 
                    222,
                    this, arg0);                
    }

    /**
     * Exports each direct part, out parts excluded, as a relationship record and then as a part
     * configuration of its own, so the whole subtree is written recursively.
     */
    public void ddbx_add_parts_to_cfg_ext(c_ext_cfg_imp cfg_ext, 
                                          language lang) {
        
        Enumeration e = ddb_get_parts_enum(false);
        while (e.hasMoreElements()) {
            ddbc_inst part = (ddbc_inst)e.nextElement();
            
            // If optional class nodes are enabled, skip class parts
            // at optional positions.
            if (ddb_get_ddb().ddb_get_stat().is_optional_class_node_enabled()) {
                kb_type inst_type = part.ddb_get_inst_type();
                if ((inst_type instanceof oo_class) && 
                    (((oo_class)inst_type).kb_get_external_form().
                     kb_get_object_type().isClass())) { 
                    // A part without a position keeps lower bound 1 and is never skipped;
                    // otherwise the position domain is read as an interval.
                    double lb = 1;
                    kb_decomp_item decomp_item = part.ddb_get_decomp_item();
                    if (decomp_item != null) {
                        lb = ((xnumeric_interval)decomp_item.kb_get_pos_domain()).
                            util_get_lower_bound();
                    }
                    // A lower bound of 0 or less, as in a domain from 0 to 1, skips the part and
                    // its whole subtree in the export.
                    if (lb <= 0) {
                        // Conditional BOM position
                        continue;
                    }
                }
            }
            ddbx_add_part_of_to_cfg_ext(part, cfg_ext);
            part.ddb_add_to_cfg_ext(cfg_ext, lang);
        }
    }

    /**
     * Add the relationship between this part and its parent to the external 
     * configuration object
     *
     * @param cfg_ext
     */
    private void ddbx_add_part_of_to_cfg_ext(ddbc_inst part, c_ext_cfg_imp cfg_ext) {

        // The relationship record holds the parent and child uids, the position number, the object
        // type's table name, class type and class name of the position's type, the knowledge type
        // of the value fact as a database value, and sales relevance.
        oo_class_key type_key = part.ddb_get_decomp_item().
                kb_get_type().kb_get_external_form();
        cfg_ext.add_part(m_uid, part.ddb_get_inst_uid(), 
                part.ddb_get_decomp_item().kb_get_pos_number(),
                type_key.kb_get_object_type().kbrtx_get_table_name(),
                type_key.kb_get_class_type(),
                type_key.kb_get_class_name(),
                ddb_get_eff_knowledge_type(
                part.ddb_get_decomp_item(), ddbc_facet.C_VAL, part).
                ddb_get_db_value(),
                part.ddb_get_decomp_item().kb_sales_relevant_p());

    }

    void ddbx_load_parts(Integer inst_id, ext_configuration cfg_ext, 
                         c_ext_cfg_cstic_val_seq_imp adt_vals,
                         cfg_ext_load_error_handler errh) {
        // Nothing is loaded when the external configuration lists no parts for this instance or
        // the current type has no decomposition.
        cfg_ext_part_seq parts = cfg_ext.get_parts(inst_id);
        if (parts.length() == 0) return;

        kb_decomp decomp = m_curr_type.kb_has_decomp_p();
        if (decomp == null) return;

        Enumeration e = parts.elements();
        while (e.hasMoreElements()) {
            cfg_ext_part ext_p = (cfg_ext_part)e.nextElement();
            cfg_ext_inst ext_inst = cfg_ext.get_inst(ext_p.get_inst_id());
          
            // The class key is built from the part's object type and key together with the class
            // type stored on the external instance.
            oo_class_key key = 
                m_ddb.ddb_get_kb().
                kb_make_class_key(
                    object_type.kbrtx_get_object_type(ext_p.get_obj_type()),
                    ext_inst.get_class_type(),
                    ext_p.get_obj_key());

            oo_class item_type = key.kb_find_oo_class();
            kb_decomp_item decomp_item = null;

            /*
             * Check whether there is a decomposition item for the BOM position
             * type as specified in the external configuration.
             */
            String pos_number = ext_p.get_pos_nr();
            // Lookup by position number alone if no class was found, by class alone if no position
            // number is given, and by both otherwise.
            if (item_type == null && pos_number != null) {
                decomp_item = decomp.kb_find_decomp_item(ext_p.get_pos_nr());
            }
            else if (item_type != null && pos_number == null) {
                decomp_item = decomp.kb_find_decomp_item(item_type);
            }
            else {
                decomp_item = decomp.kb_find_decomp_item(
                    ext_p.get_pos_nr(), item_type);
            }

            // An unmatched part goes to the error handler, which may supply an item; if it returns
            // null the part is skipped.
            if (decomp_item == null) {
                decomp_item = errh.cfg_ext_handle_unknown_decomp_item(decomp, 
                            item_type, ext_p);
            }
            
            if (decomp_item == null) continue;

            String author = ext_p.get_author();
            // With an evcl service, a user-authored part is loaded as authored by selection
            // condition if this position has selection conditions, else as knowledge base.
            if ((ddb_get_ddb().ddb_get_evcl_service() != null) &&
                (ddbc_kntype.ddb_get_kntype(author).equals(
                    ddbc_kntype.C_USER))) {
                Enumeration selconds = evcl_kb.evcl_get_selection_conditions(
                        (oo_class) m_curr_type, decomp, decomp_item);
                if (selconds.hasMoreElements()) {
                    author = ddbc_kntype.C_SELECTION_CONDITION.
                    ddb_get_db_value();
                }
                else {
                    author = ddbc_kntype.C_KB.ddb_get_db_value();
                }
            }
            // The external instance id is passed as uid, so the type is specialized in loading
            // mode; the owner comes from the possibly rewritten author and the trigger is always
            // true.
            ddbc_inst part = ddbx_make_part_inst(
                ext_p.get_inst_id(),
                decomp_item, 
                (explc_owner)ddbx_load_owner(author),
                m_ddb.ddb_get_tms().tms_get_true_trigger(),
                32);
            // Loads the new part from its own external entry, which in turn loads that part's
            // children.
            part.ddb_load_from_cfg_ext(ext_p.get_inst_id(), cfg_ext, 
                    ddbx_force_load_p(author), adt_vals, errh);
        }
    }

    // Inherited from ddbc_inst.
    protected void ddbx_load(cfg_object_input_stream in) throws
            IOException, ClassNotFoundException {
        // After the base class has read its state, the part map is rebuilt from the current type's
        // decomposition.
        super.ddbx_load(in);
        kb_decomp decomp = m_curr_type.kb_has_decomp_p();
        if (decomp != null)
            ddbx_init_type_decomp_load(decomp);
    }

    /**
     * Unlike ddbx_init_type_decomp, variables are made without a trigger and get no quantity or
     * position-domain properties, and the decomposition fact is left for
     * ddbx_load_existence_facts.
     */
    protected void ddbx_init_type_decomp_load(kb_decomp decomp) {
        m_p_vars = new ordered_map(
                comparator_constants.C_SYS_COMPARABLE_COMPARATOR);
        kb_decomp_item_seq decomp_items = decomp.kb_get_decomp_items();
        Enumeration e = decomp_items.elements();
        while (e.hasMoreElements()) {
            kb_decomp_item decomp_item = (kb_decomp_item)e.nextElement();
            ddbc_p_variable p_var =
                new ddbc_p_variable(this, decomp_item, null);
            m_p_vars.push(decomp_item, p_var);
        }
    }

    /**
     * The decomposition fact is taken from the type variable's specialization property, so that
     * ddbx_unspecialize_inst can compare against it after loading.
     */
    protected void ddbx_load_existence_facts() {
        super.ddbx_load_existence_facts();
        if (ddb_get_inst_type().kb_has_decomp_p() != null) {
            ddbc_to_fact ex_fact = 
                (ddbc_to_fact)ddb_get_t_variable().ddbx_get_property(
                        ddbc_facet.C_SPEC);
            m_decomp_ex_fact = ex_fact;
        }
    }
}

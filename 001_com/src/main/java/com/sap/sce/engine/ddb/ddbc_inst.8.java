package com.sap.sce.engine.ddb;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.stat_inst_conflict;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.sequence_domain_element;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Abstract base for a configuration instance: holds its owning ddbc, external id, current type,
 * the type variable and the per-cstic c-variables keyed in m_c_vars.
 */
public abstract class ddbc_inst implements ddb_inst, cleanable, trc_traceable_obj, comparable, sequence_domain_element, Serializable {

    protected ddbc m_ddb;
    protected String m_extid;
    protected kb_type m_curr_type;
    protected ddbc_t_variable m_t_var;
    protected hashtable m_c_vars;

    public void ddb_del_context_val(kb_cstic cstic, String value_str) throws exc_access_error, exc_unknown_inst, exc_not_found {

        cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
        if (!(descr instanceof bdt_type))
            throw new exc_access_error("cstic not of basic datatype: " + cstic);

        bdt_value value = ((bdt_type)descr).bdt_value_from_string(value_str);

        expl_owner owner = ddbx_get_context_val_owner(cstic);

        ddb_del_val(cstic, value, owner);

    }


    @Override
    public double ddb_sum_parts(oo_class itype, kb_cstic cstic) throws exc_access_error {
        return 0.0;
    }


    @Override
    public boolean ddb_cstic_has_preconditions_p(kb_cstic cstic) {

         evcl_service evs = m_ddb.ddb_get_evcl_service();
         if (evs == null) return false;

         return evs.evcl_cstic_has_preconditions_p(this, cstic);

    }

    @Override
    public boolean ddb_cstic_has_selection_conditions_p(kb_cstic cstic) {

         evcl_service evs = m_ddb.ddb_get_evcl_service();
         if (evs == null) return false;
         return evs.evcl_cstic_has_selection_conditions_p(this, cstic);

    }

    @Override
    public boolean ddb_cstic_has_value_preconditions_p(kb_cstic cstic) {

         // Without an evaluation service no preconditions can be evaluated, so false is returned.
         evcl_service evs = m_ddb.ddb_get_evcl_service();
         if (evs == null) return false;

         int kind = cstic.kb_get_kind();
         // Value preconditions are only checked for cstic kinds 1 and 2; the call casts
         // m_curr_type to oo_class.
         if (kind != 1 && 
              kind != 2) return false;
         return evs.evcl_cstic_has_value_preconditions_p((oo_class)m_curr_type, cstic);

    }

    /**
     * Restores the current type, a fresh type variable bound back to this instance and an empty
     * cstic table, then creates one c-variable per cstic of the type. Existence facts are attached
     * later in ddbx_finish_load.
     */
    protected void ddbx_load(cfg_object_input_stream in)
    throws IOException, ClassNotFoundException,exc_access_error,
           exc_illegal_type_arg, exc_unknown_inst,exc_not_found {

        m_curr_type = (kb_type)in.load_binding();

        m_t_var = new ddbc_t_variable();
        m_t_var.m_inst = this;

        m_c_vars = new hashtable(100);

        ddbx_init_type_cstics_load(m_curr_type);

    }

    protected void ddbx_init_type_cstics_load(kb_type itype)
    throws exc_access_error,exc_illegal_type_arg,
           exc_unknown_inst,exc_not_found {

        // A type without cstics leaves m_c_vars empty.
        if (itype.kb_get_cstic_count() == 0) {
            return;
        }

        //Create c-variables with null as founding fact; the existence facts
        //are set in ddbx_finish_load
        kb_cstic_seq cstics = itype.kb_get_cstics();

        Enumeration e = cstics.elements();
        while (e.hasMoreElements()) {

            kb_cstic cstic = (kb_cstic)e.nextElement();
            ddbx_create_c_var(cstic, null);

        }

    }

    /**
     * Must run after the facts of the type variable are loaded, since both steps read the C_SPEC
     * facts.
     */
    protected void ddbx_finish_load(){

        //load the founding facts from the type facts
        ddbx_load_existence_facts();

        //load the types into the instance index
        ddbx_load_type_index();

    }

    protected void ddbx_load_existence_facts(){

        ddbi_fact_container to_facts = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);

        // The instance's own existence fact is the spec fact bound to the generic any-type of the
        // ddb.
        ddbc_to_fact ex_fact = (ddbc_to_fact)to_facts.ddbx_find_by_binding(m_ddb.ddbx_get_sap_any_type());
        m_t_var.ddbx_set_exist_fact(ex_fact);

        Enumeration e = m_c_vars.elements();
        while (e.hasMoreElements()) {

            ddbc_c_variable c_var = (ddbc_c_variable)e.nextElement();
            kb_cstic cstic = (kb_cstic)c_var.ddb_get_observable();

            ex_fact = ddbx_get_exist_fact(to_facts, cstic);

            // Every c-variable needs an existence fact; a missing one aborts the load with an
            // internal error.
            if (ex_fact == null) {

                //should never happen
                throw new exc_internal_error("missing founding type fact for "+cstic);

            }

            c_var.ddbx_set_exist_fact(ex_fact);

        }

    }

    /**
     * Prefers the spec fact of the cstic's founding type; otherwise the first spec fact, in
     * enumeration order, whose type has the cstic. Returns null if none does.
     */
    private ddbc_to_fact ddbx_get_exist_fact(ddbi_fact_container to_facts, kb_cstic cstic){

         ddbc_to_fact result = null;

         //first try is founding type
         kb_type ftype = cstic.kb_get_founding_type();

         if (ftype != null) {

             result = (ddbc_to_fact)to_facts.ddbx_find_by_binding(ftype);

         }

         if (result != null) {
             return result;
         }

         /**
          * second try: if no fact for the founding type was found, any
          * of the remaining types that has the cstic is taken as founding type
          */
         Enumeration e = to_facts.elements();
         while (e.hasMoreElements()) {

             ddbc_to_fact to_fact = (ddbc_to_fact)e.nextElement();
             kb_type itype = (kb_type)to_fact.ddb_get_binding();

             if (itype.kb_has_cstic_p(cstic)) {
                 return to_fact;
             }

         }

         //should never happen
         return null;

    }

    /**
     * Registers this instance under every type it holds a C_SPEC fact for, so type lookups in the
     * ddb find it.
     */
    private void ddbx_load_type_index(){

            ddbi_fact_container fs = m_t_var.ddbx_find_or_create_facet_facts(ddbc_facet.C_SPEC);

            Enumeration e = fs.elements();
            while (e.hasMoreElements()) {

                ddbc_to_fact tf = (ddbc_to_fact)e.nextElement();
                kb_type itype = (kb_type)tf.ddb_get_binding();

                m_ddb.ddbx_add_type_index_entry(itype, this);

            }

    }


    /**
     * The root instance, instances without a decomposition item, and items typed with a product
     * are never auto-specialized.
     */
    public boolean ddb_auto_specializable_p() {

        if (this == m_ddb.ddb_get_root_inst()) {
            return false;
        }

        kb_decomp_item decomp_item = ddb_get_decomp_item();
        if (decomp_item == null)
            return false;

        oo_class item_type = decomp_item.kb_get_type();

        if (item_type instanceof kb_product)
            //don't specialize from product type
            return false;

        return true;

    }


    /**
     * Specialization is invalid only if a value, static domain, restricted domain or nil value
     * conflict involves a cstic that is relevant for classification in the instance type; other
     * conflict kinds and non-cstic observables are ignored.
     */
    public boolean ddb_specialization_invalid_p() {

        if (m_ddb.ddb_get_stat().stat_inst_conflicts_empty_p(this)) {
            return false;
        }

        read_only_sequence conflicts =  m_ddb.ddb_get_stat().stat_get_inst_conflicts(this);

        Enumeration e = conflicts.elements();
        while (e.hasMoreElements()) {

            stat_inst_conflict conflict = (stat_inst_conflict)e.nextElement();
            stat_inst_conflict_type ct = conflict.get_conflict_type();

            if (ct.equals(stat_inst_conflict_type.C_VALUE_CONFLICT)              ||
                ct.equals(stat_inst_conflict_type.C_STATIC_DOMAIN_CONFLICT)      ||
                ct.equals(stat_inst_conflict_type.C_RESTR_DOMAIN_CONFLICT)       ||
                ct.equals(stat_inst_conflict_type.C_NIL_VALUE_CONFLICT)) {

                Enumeration ee = conflict.get_observables().elements();

                while (ee.hasMoreElements()) {

                    kb_observable obs = (kb_observable)ee.nextElement();
                    if (obs instanceof kb_cstic) {

                       if (ddb_get_inst_type().kb_get_relevant_for_classification_p((kb_cstic)obs)) {
                            return true; //one of the conflicts invalidates auto specialization
                       }

                    }

                }

            }

        }

        return false;

    }


    //unspecialize to the type of the decomposition item
    public void ddb_auto_unspecialize_inst() throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {

        kb_decomp_item decomp_item = ddb_get_decomp_item();
        oo_class item_type = decomp_item.kb_get_type();

        ddb_unspecialize_inst(item_type,m_ddb.ddbx_get_proc_spec_owner());

    }

    //specialize starting from the type of the decomposition item
    public void ddb_auto_specialize_inst() throws exc_access_error,exc_unknown_inst,
                exc_not_found{

        kb_decomp_item decomp_item = ddb_get_decomp_item();

        if (decomp_item == null)
          return;
        oo_class item_type = decomp_item.kb_get_type();

        //specialize repeatedly while there is only one valid subclass
        oo_class_seq subclasses = ddb_get_valid_subclasses(item_type);

        // Specialization stops as soon as zero or several valid subclasses remain, so an ambiguous
        // choice is never made automatically.
        while(subclasses.length() == 1) {

            oo_class itype = (oo_class)subclasses.first();

            ddb_specialize_inst(itype, m_ddb.ddbx_get_proc_spec_owner());

            subclasses = ddb_get_valid_subclasses(itype);

        }

    }


    public String ddb_get_extid() {
        return m_extid;
    }
    
    /**
     * Null when the instance has no type variable.
     */
    public ddbi_fact getExistenceFact() {
        ddbi_fact  fact = null;
        
        ddbc_t_variable t_var = ddb_get_t_variable();
        if(t_var != null)
            fact = t_var.ddbx_get_exist_fact();
        
        return fact;
    }
    
    /**
     * Null when there is no type variable or no C_SPEC fact bound to the current instance type.
     */
    public ddbi_fact getTypeFact() {
        ddbi_fact_container facts = null;
        ddbi_fact  fact = null;
        
        ddbc_t_variable t_var = ddb_get_t_variable();
        if(t_var != null)
            facts = t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
        
        kb_type instType = ddb_get_inst_type();
        
        if(facts != null)
            fact = facts.ddbx_find_by_binding(instType);

        return fact;
    }

    public void ddb_set_cstic_default(kb_cstic cstic, cstic_value value)
        throws exc_unknown_inst, exc_not_found,exc_access_error,exc_illegal_type_arg{

        // Uses the always-true trigger and justification type 32.
        ddb_set_cstic_default(cstic, value,
            m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);
    }

    public void ddb_set_cstic_default(kb_cstic cstic, cstic_value value, tmsc_trigger trigger,
                                      int jtype)
    throws exc_unknown_inst, exc_not_found, exc_access_error, exc_illegal_type_arg {

        //precondition
        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        //make sure instance is still in
        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);

        if (!(c_var instanceof ddbc_norm_c_variable )) {
            throw new exc_access_error(cstic + " has illegal kind");
        }

        if (!value.type_p(cstic.kb_get_type_descriptor())) {
            throw new exc_illegal_type_arg("value "+value + " for "+cstic);
        }

        Object externalFacts = cons_cell.C_NIL;
        // externalFacts is still the empty list here, so the external-justification branch further
        // down only runs if validateTriggerForConfig changes it; the call may also replace the
        // trigger used for all later steps.
        trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
        // Every return path after this interrupt must call pms_continue(32), otherwise the
        // interrupt for this kind stays open; the early returns below and each KBO branch all do
        // so.
        m_ddb.pms_interrupt(32);

        ddbi_fact fact;
        boolean single_val = (c_var instanceof ddbc_s_c_variable);

        ddbi_fact old_fact = null;
        read_only_sequence old_facts = null;
        if (single_val)
            old_fact = c_var.ddbx_get_property(ddbc_facet.C_DEFAULT);
        else
            old_facts = c_var.ddb_get_properties(ddbc_facet.C_DEFAULT);
        // Old defaults are captured before the add so the checks below can tell a newly created
        // fact from one that already existed.
        fact = (ddbi_fact)c_var.ddb_add_property(
            ddbc_facet.C_DEFAULT,
            value,
            m_ddb.ddbx_get_generic_default_owner(),
            trigger, jtype);

        if (single_val) {
            // Stop without KBO sync or promotion when nothing was added, when the add returned the
            // existing fact, or when the stored default is not this value afterwards.
            if (fact == null
                || fact == old_fact
                || fact.ddb_get_variable().ddb_get_property(ddbc_facet.C_DEFAULT) !=
                   value) {
                m_ddb.pms_continue(32);
                return;
            }
        } else {
            // Multi-valued form of the same test: the fact must be new and the value must now
            // appear among the defaults.
            if (    fact == null
                 || old_facts.memberp(fact)
                 || !c_var.ddb_get_properties(ddbc_facet.C_DEFAULT).memberp(value)) {
                 m_ddb.pms_continue(32);
                return;
            }
        }

        // inform the KBOManager whether synchronization is required
        KBOManager kboManager = m_ddb.getKBOManagerRef();
        if (kboManager != null) {

            kboManager.kboInterrupt(11);
            // The agenda entry is only queued when the KBOManager asks for synchronization of this
            // instance; kboContinue(11) is called on both branches to balance the kboInterrupt
            // above.
            if (kboManager.requiresSynchronization(this, null)) {


                // add agenda entry with parameters instance, cstic and value
                KboAgendaEntry kboAgEntry = new KboAgendaEntry(11, new Object[]{this, cstic, value}, kboManager);
                kboManager.addToKboAgenda(kboAgEntry);

                m_ddb.pms_continue(32);
                kboManager.kboContinue(11);

                // inform the KBOManager on the external justification
                if (externalFacts != null && !cons_cell_ImprovementUtil.nilp(externalFacts)) {

                    ExternalJustification extJust =
                        new ExternalJustification(fact,
                                                  m_ddb.ddbx_get_generic_default_owner(),
                                                  externalFacts, jtype);
                    kboManager.setExternalReferences(extJust, fact, m_ddb);
                }

            } else {

                m_ddb.pms_continue(32);
                kboManager.kboContinue(11);

            }
        } else {

            m_ddb.pms_continue(32);

        }
        // The new default fact is promoted into a value binding only after the interrupts are
        // released.
        if (fact != null) {
            ((ddbc_cstic_value_facet)ddbc_facet.C_VAL)
                .ddbx_add_binding_by_promoting_default_value(
                         c_var, (ddbc_s_fact)fact, trigger, jtype);
        }
    }


    public boolean ddb_cstic_del_default(kb_cstic cstic, cstic_value value)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        explc_owner owner = m_ddb.ddbx_get_generic_default_owner();
        ddbx_verify_inst_in();
        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
        binding default_binding;

        // A missing c-variable means no default was ever set; that is only allowed when the cstic
        // belongs to the instance type.
        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                return false;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_incr_all_offers");
            }
        }

        if (!(c_var instanceof ddbc_norm_c_variable )) {
            throw new exc_access_error(cstic + " has illegal kind");
        }

        if (!value.type_p(cstic.kb_get_type_descriptor())) {
            throw new exc_illegal_type_arg("value "+value + " for "+cstic);
        }

        default_binding = c_var.ddb_get_property(ddbc_facet.C_DEFAULT);

        if (default_binding == null) {
            return false;
        }

        // Removes the single default binding under the generic default owner; the value argument
        // is only used for the type check.
        return c_var.ddb_del_property(ddbc_facet.C_DEFAULT, default_binding, owner);

    }


    public binding ddb_cstic_get_default(kb_cstic cstic)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException(this + ": cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        // A cstic of the type without a c-variable has no default yet.
        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                return null;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_cstic_get_default");
            }
        }
        if (c_var instanceof ddbc_norm_c_variable) {
            return ((ddbc_norm_c_variable)c_var).ddb_get_property(ddbc_facet.C_DEFAULT);
        } else {
            return null;
        }

    }


    public read_only_sequence ddb_cstic_get_defaults(kb_cstic cstic)
        throws exc_unknown_inst, exc_not_found, exc_access_error {

        if (cstic == null) {
            throw new NullPointerException(this + ": cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                // Returns an empty list when the variable was not created yet, but null for
                // non-normal variables.
                return ddbc.C_EMPTY_LIST;
            } else {
                throw new exc_access_error(cstic + " not found in method ddb_cstic_get_defaults");
            }
        }
        if (c_var instanceof ddbc_norm_c_variable) {
            return ((ddbc_norm_c_variable)c_var).ddb_get_properties(ddbc_facet.C_DEFAULT);
        } else {
            return null;
        }

    }


    public boolean isAggCsticValInitial(kb_cstic cstic) {

        if (cstic == null) {
            throw new NullPointerException("cstic not specified");
        }

        ddbx_verify_inst_in();

        ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);

        if (c_var == null) {
            //variable not yet created, this is ok as long as cstic really
            //exists in instance's type
            if (find_cstic(cstic)) {
                // Kind 6 counts as non-aggregating and is rejected even before a variable exists.
                if (cstic.kb_get_kind() == 6) {
                    throw new exc_access_error("cstic is not aggregating type");
                } else {
                    return true;
                }
            } else {
                throw new exc_access_error(cstic + " not found in method isAggCsticValInitial");
            }

        }
        // An aggregating cstic is initial while it has no C_VAL fact.
        if (c_var instanceof ddbc_sagg_c_variable) {
            ddbi_fact fact = c_var.ddbx_get_property(ddbc_facet.C_VAL);
            if (fact == null) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new exc_access_error("cstic is not aggregating type");
        }


    }

    /**
     * For getting the knowledge type for the screened fact
     * 
     * @return knowledge type, class name, table name and English text of the
     *         class, or an empty list
     */
    public ArrayList<String> getSpecScreenedFactData() {
        // Starts as a new fact for the current type, used when no current spec fact is found.
        ddbc_to_fact last_spec_fact = new ddbc_to_fact(m_ddb, m_curr_type);
        String exist_kn_type = null;

        ArrayList<ddbc_to_fact> screened_facts = new ArrayList<ddbc_to_fact>();
        ArrayList<String> spec_details = new ArrayList<String>(4);

        String current_kn_type = "";
        Enumeration e =
            m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();

        while (e.hasMoreElements()) {
            // ddbc_to_fact could be a screened fact or active spec
            ddbc_to_fact currentFact = (ddbc_to_fact)e.nextElement();
            // The existence fact is also held in the C_SPEC facts, so it is skipped here and only
            // screened and current specialization facts are looked at.
            if (!m_t_var.ddbx_get_exist_fact().equals(currentFact)) {
                // Find the screened fact and type specialisation facts
                if (currentFact.ddbx_get_status().equals(ddbc_status.C_SCREENED)) {
                    screened_facts.add(currentFact);
                }
                // current facts is a specialization fact
                if (currentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT)) {
                    // Set the last spec fact found to get the current knowledge type
                    last_spec_fact = currentFact;
                    current_kn_type = ddbc.ddb_get_eff_knowledge_type(
                        last_spec_fact).ddb_get_db_value();
                }
            }
        }
        // Screened facts are only reported when the current specialization is user or default
        // knowledge; for any other kind, or when no current fact was found (empty string), the
        // result stays empty.
        if (current_kn_type.equals(ddbc_kntype.C_USER.ddb_get_db_value())
            || current_kn_type.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value())) {

            if (screened_facts.size() > 0) {

                for (int i = 0; i < screened_facts.size(); i++) {
                    ddbc_to_fact curr_screen_fact = screened_facts.get(i);
                    Object justs = curr_screen_fact.tms_get_fact_justifications();

                    Enumeration j = cons_cell_ImprovementUtil.elements(justs);

                    while (j.hasMoreElements()) {

                        tmsc_justification jst =
                            (tmsc_justification)j.nextElement();
                        /*
                         * Get the knowledge type that screened by the last
                         * active spec_type fact
                         */
                        String screened_kn_type =
                            ((ddbc_kntype)jst.tms_get_jst_owner().tms_get_knowledge_type()).ddb_get_db_value();
                        // Only the first justification with constraint, user or default knowledge
                        // is reported for a screened fact; break leaves just the inner loop, so a
                        // later screened fact inserts at positions 0..3 ahead of the earlier
                        // entries.
                        if (screened_kn_type.equals(ddbc_kntype.C_CSTR.ddb_get_db_value())
                            || screened_kn_type.equals(ddbc_kntype.C_USER.ddb_get_db_value())
                            || screened_kn_type.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value())) {
                            spec_details.add(0, screened_kn_type);
                            oo_class instCls =
                                (oo_class)curr_screen_fact.m_binding;
                            spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
                            spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
                            spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
                            break;
                        }
                    }
                }
            }

            // Check if there is preexisting spec fact from previous level then
            // return that
            if (DataUtil.isNullorEmpty(spec_details) &&
                cons_cell_ImprovementUtil.length(last_spec_fact.tms_get_fact_justifications()) > 1) {
                Object m_justifications = m_t_var.ddbx_get_exist_fact().tms_get_fact_justifications();
                if (m_justifications != null) {
                    Enumeration j = cons_cell_ImprovementUtil.elements(m_justifications);
                    while (j.hasMoreElements()) {
                        tmsc_justification jst = (tmsc_justification)j.nextElement();
                        String jstOwner = ((ddbc_kntype)jst.tms_get_jst_owner().tms_get_knowledge_type()).ddb_get_db_value();
                        // The first justification of the existence fact whose owner is not KB
                        // knowledge gives the knowledge type of the earlier level.
                        if (!jstOwner.equals(ddbc_kntype.C_KB.ddb_get_db_value())) {
                            exist_kn_type = jstOwner;
                            break;
                        }
                    }
                }
                // Reported only when that earlier knowledge type differs from the current one; the
                // class data is taken from last_spec_fact.
                if (exist_kn_type != null &&
                    !exist_kn_type.equals(current_kn_type)) {
                    spec_details.add(0, exist_kn_type);
                    oo_class instCls =
                        (oo_class)last_spec_fact.m_binding;
                    spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
                    spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
                    spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
                }

            }
        }
        return spec_details;
    }

}

package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

/**
 * <code>ddbc_c_variable</code> is the base class for runtime variables for concrete (sap)
 * variables.
 * <p>
 * Additionally there is an
 * existential fact, whose singleton trigger is used as precondition trigger.
 *
 * 
 */
public abstract class ddbc_c_variable extends ddbc_variable {

    //=== The given kb_cstic for this variable
    protected kb_cstic m_cstic;

    // Known existing fact
    private ddbi_fact     m_ex_fact;

    /**
     * Construct a new concrete variable.
     */
    protected ddbc_c_variable(ddbc_inst             inst,
                              kb_cstic           cstic,
                              ddbi_fact             ex_fact) {
        // Creating the variable also posts a C_NEW observable change for this instance and cstic.
        super(inst);
        m_cstic = cstic;
        m_ex_fact = ex_fact;

        // send observable change msg
        m_inst.ddb_get_ddb().ddb_get_stat().stat_add_obs_pr_msg(
            m_inst, 
            m_cstic,
            null,
            null,
            statc_pr_chgtype.C_NEW);
        }


    protected static ddbc_c_variable ddbx_c_var_factory(ddbc_inst          inst,
                                                           kb_cstic     cstic,
                                                           ddbi_fact        ex_fact) {
        // The kind values run from 1 to 6. Any other kind throws exc_not_reached.
        int kind = cstic.kb_get_kind();
        switch (kind) {
            // depending on kind and BDT-Value-Assignment, create the corresponding 
            // single or multi variable class.
            case 1:
                // For kinds 1 and 2, a BDT type descriptor selects the value-based class;
                // otherwise the ADT (instance-valued) class is used.
                return cstic.kb_has_bdt_type_descriptor_p() 
                    ? (ddbc_c_variable)new ddbc_sv_c_variable   (inst, cstic, ex_fact) 
                    : (ddbc_c_variable)new ddbc_sv_adt_variable (inst, cstic, ex_fact); 
            case 2:
                // The pricing check comes first, so a pricing cstic of kind 2 never becomes an mv
                // variable.
                if(cstic.kb_is_pricing_cstic_p()) return new ddbc_pricing_c_variable (inst, cstic, ex_fact);   
                if (cstic.kb_has_bdt_type_descriptor_p())
                    return (ddbc_c_variable)new ddbc_mv_c_variable(inst, cstic, ex_fact);
                else
                    return (ddbc_c_variable)new ddbc_mv_adt_variable(inst, cstic, ex_fact);
            case 3:
                return (ddbc_c_variable)new ddbc_sr_c_variable(inst, cstic, ex_fact);
            case 4:
                return (ddbc_c_variable)new ddbc_mr_c_variable(inst, cstic, ex_fact);
            case 5:
                // Kind 5 creates the balance aggregator and kind 6 the domain aggregator.
                return (ddbc_c_variable)new ddbc_bal_c_variable(inst, cstic, ex_fact);
            case 6:
                return (ddbc_c_variable)new ddbc_sagg_c_variable(inst, cstic, ex_fact);
            default:
                throw new exc_not_reached();
            }
        }

    public kb_observable ddb_get_observable() { return m_cstic; }

    public abstract domain ddb_get_dom();

    protected abstract void ddbx_restrict_dom(
        domain      dom, 
        explc_owner    owner,
        tmsc_trigger    trigger,
        int             jtype);
                                             
    protected abstract ddbi_fact ddbx_restrict_dom(domain dom, 
                                          explc_owner    owner,
                                          tmsc_trigger    trigger,
                                          int             jtype, boolean b);
    /**
     * Export known existing fact.
     */
    protected ddbi_fact ddbx_get_exist_fact() { return m_ex_fact; }


    // mutators
    protected void ddbx_set_exist_fact(ddbc_to_fact fact) {
       m_ex_fact = (ddbi_fact)fact;
    }

    
    /**
     * Tell whether the variable is multi-valued in the meaning of supporting more than one value
     * (but not implying here the possible multiquantity of the values).
     */
    protected abstract boolean ddb_multi_valued_p();

    /**
     * Tell whether c_variable is restrictable. If the returning value is false, the
     * c_variable cannot be restricted by some restricting domain.
     */
    protected abstract boolean ddb_restrictable_p();

    /**
     * Tell whether c_variable is aggregating on facet ALL_OFFERS/ALL_REQUIRES. Aggregating cstics 
     * are not to be restricted - for that reason
     * functions like ddbx_restrict_dom and ddbx_enter_po_facts are not supported.
     */
    protected abstract boolean ddb_aggregating_p();

    //========================================================================
    //=== Facts 

    /**
     * Calculate and get precondition trigger for the variable - the singleton
     * trigger of the known existing fact.
     * 
     * @see ddbc_s_fact
     * @see ddbc_mr_fact
     */
    protected tmsc_trigger ddbx_get_precond_trigger(binding binding) {
        // The binding argument is not used; every binding gets the singleton trigger of the
        // existing fact. m_ex_fact must be set before this is called.
        return m_ex_fact.tms_get_singleton_trigger(this.ddb_get_ddb().ddb_get_tms());
        }

    //========================================================================
    //=== class query

    /**
     * This function returns the fact of the SPEC facet of the instance's type
     * variable that matches the adt class of the cstic.
     * 
     * @see  ddbx_get_facet_facts of <code>ddbc_variable</code>.
     */
    protected ddbi_fact ddbxx_get_adt_precond_fact(ddbc_inst inst) {
       cstic_type_descriptor descr = m_cstic.kb_get_type_descriptor();
       // A non-ADT type descriptor is signalled here; if the signal returns, the cast below throws
       // ClassCastException.
       if (!(descr instanceof oo_class)) 
           ddbx_signal_error("ddbxx_get_adt_precond_fact", "not adt type", m_cstic);
       
       oo_class cl = (oo_class)descr;
       oo_class_key cfgClassKey = cl.kb_get_external_form(); //getting the class key from kbrt format
       
       // The class key is rebuilt in the instance's own knowledge base, so the lookup below
       // matches that instance's SPEC facts.
       oo_class_key typeKey = inst.ddb_get_cfg().cfg_get_kb()
               .kb_make_class_key(cfgClassKey.kb_get_object_type(), cfgClassKey.kb_get_class_type(), cfgClassKey.kb_get_class_name());
       oo_class cfgOoClass = typeKey.kb_find_oo_class();
       
       ddbc_t_variable t_var = inst.ddb_get_t_variable();
       ddbi_fact fact = t_var.ddbx_find_fact(ddbc_facet.C_SPEC, cfgOoClass);
       // A null fact is returned if the error signal comes back.
       if (fact == null)
           ddbx_signal_error("ddbxx_get_adt_precond_fact", "instance of wrong type", inst);
       
       return fact;
       }

    
    /**
     * Add items for a c_variable counter to the given <code>kb_class_query</code>.
     */
    protected abstract kb_class_query_seq
                    ddbx_add_class_query_items(kb_class_query_seq cdr);

    /**
     * Add value items to the given C extension config object.
     */
    protected abstract void ddbx_add_cstic_vals_to_cfg_ext(
                                Integer in_iid,
                                c_ext_cfg_imp cfg_ext,
                                language          lang);

    /**
     * Add the value to the given C extension config object.
     * Values of ADT cstics are given as configuration name plus instance name.
     */
    protected void ddbx_add_cstic_val_to_cfg_ext(
                                Integer in_iid,
                                ddb_fact         m_cfact,
                                c_ext_cfg_imp     cfg_ext, 
                                language          lang) {
        String        val_str  = null; 
        String        val_txt  = null;
        String        charc_txt  = null;
        binding           value = m_cfact.ddb_get_binding();
            if (m_cstic.kb_has_bdt_type_descriptor_p()) {
            val_str = ((bdt_value)value).to_ext_string(); }
        else {
                // A non-BDT value is taken to be an instance; anything else fails the cast.
                ddb_inst inst = (ddb_inst)value;
		
		// find the original configuration name and append to the inst-name
		String instName = inst.toString();
                // The value string becomes the configuration name followed by the instance name
                // with "product: " removed.
                if(instName.contains("product: "))
                    instName = instName.replace("product: ", "");
		String configName =  ""+inst.ddb_get_cfg().getEALConfig().getName();
		
		val_str = configName + instName; //Appends original config name to instance
        }
        
        if (lang != null) {
            charc_txt =  m_cstic.expl_get_text(lang);
            if (value instanceof symbol_value) {
                // A missing value text is not an error: any Throwable is swallowed and val_txt
                // stays null.
                try {
                    val_txt = m_cstic.kb_get_val_text((symbol_value) value, lang);
                } catch (Throwable t) {
                    // nop
                }
            }
        }

	// A value counts as invisible only if the variable has an INV_P property that equals TRUE.
	boolean invisible = (this.ddb_has_property_p(ddbc_facet.C_INV_P, ddbc.C_TRUE) != null);
        cfg_ext.add_cstic_value(in_iid,
                                m_cstic.kb_get_cstic_ext_form(),
                                charc_txt,
                                val_str,
                                val_txt,
                                ddbc.ddb_get_eff_knowledge_type(m_cfact).ddb_get_db_value(),
				invisible);
    }
}

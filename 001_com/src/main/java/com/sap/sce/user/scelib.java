/*
 * Offers static helpers that read and change the cstic values, defaults and domains of a ddb_inst,
 * walk its parts and type, and run lookups against kb tables. Every instance accessor first
 * resolves a cstic name through get_cstic, converts strings or numbers with the bdt_* helpers, and
 * then calls the instance; write calls without an explicit owner take one from _get_owner. Table
 * queries arrive as rows of {operator, column, value}, which the EQ helpers build;
 * _get_internal_query turns them into kb queries, and _get_columns picks the result columns. The
 * static c_trace is shared by all callers: set_trace changes the trace that every later
 * vt_select_single call passes on.
 */
package com.sap.sce.user;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.imp.kb_table_access_imp;
import com.sap.sce.kbrt.imp.kb_table_imp;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_kind;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_query_table_result;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.db.db;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.symbol_type;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_interval;

import java.util.Enumeration;
import java.util.Vector;


public class scelib {

    /**
     * Logger used only by vt_select_buffered to record entry, exit and row counts.
     */
    private static final ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle(scelib.class.getName());
    /**
     * Operator codes for the first element of a query row; _get_internal_query passes the operator
     * string through to kb_class_query, and only vt_select_single requires C_COMP_OP_EQ.
     */
    public static final String C_COMP_OP_EQ = "EQ";
    public static final String C_COMP_OP_LE = "LE";
    public static final String C_COMP_OP_LT = "LT";
    public static final String C_COMP_OP_GE = "GE";
    public static final String C_COMP_OP_GT = "GT";
    public static final String C_COMP_OP_NE = "NE";

    /**
     * Passing this as the fields argument makes _get_columns return every column of the table.
     */
    public static final String[] C_EMPTY_COLUMNS = {};
    
    /**
     * Passing this as a query adds no conditions, because _get_internal_query loops zero times and
     * returns kb_class_query_seq.C_EMPTY.
     */
    public static final String[][] C_EMPTY_QUERY = {};


    /**
     * Trace handed to kb_query_internal by vt_select_single; it stays null until set_trace is
     * called and is shared across all callers of the class.
     */
    private static trace c_trace = null;

	/**
	 * get_cstic throws exc_not_found for an unknown name, so this returns null only when the cstic
	 * exists but currently has no value.
	 */
	public static bdt_value get_internal_value(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
		return (bdt_value)inst.ddb_get_val(get_cstic(inst, cstic_name));
	}

    /**
     * Returns the value in its external string form, or null when the cstic exists but has no
     * value.
     */
    public static String get_value(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
		bdt_value ival = get_internal_value(inst, cstic_name);
        if (ival == null) {
            return null;
        }
        else {
            return ival.to_ext_string();
        }
    }

    /**
     * Returns 0 when no value is set, so an unset cstic cannot be told apart from a stored 0; the
     * conversion rules are those of bdt_to_int.
     */
    public static int get_int_value(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
		bdt_value ival = get_internal_value(inst, cstic_name);
        if (ival == null) {
            return 0;
        }
        else {
            return bdt_to_int(ival);
        }
    }

    /**
     * Returns 0.0 when no value is set; otherwise the value is converted by bdt_to_double.
     */
    public static double get_double_value(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
		bdt_value ival = get_internal_value(inst, cstic_name);
        if (ival == null) {
            return 0.0;
        }
        else {
            return bdt_to_double(ival);
        }
    }


	/**
	 * Converts every value of a multi-valued cstic to its external string, keeping the sequence's
	 * enumeration order; the result is empty when there are no values.
	 */
	public static String[] get_values(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        read_only_sequence internal_values = inst.ddb_get_values(get_cstic(inst, cstic_name));
        String[] result = new String[internal_values.length()];
        int i = 0;
        for (Enumeration e = internal_values.elements() ; e.hasMoreElements() ;) {
            bdt_value val = (bdt_value)e.nextElement();
            result[i] = val.to_ext_string();
            i++;
        }
        return result;
    }

    /**
     * Returns a copy made by utilx_copy_domain, so the caller gets its own domain object rather
     * than the one held by the instance.
     */
    public static domain get_domain(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        return inst.ddb_get_dom(get_cstic(inst, cstic_name)).utilx_copy_domain();
    }

    /**
     * Builds one row per cstic of the instance type, each holding {expl_get_text name, String[]
     * from get_values, domain from get_domain}. Both lookups resolve the cstic again by that text
     * through get_cstic. For a type with two cstics the result is a 2x3 array.
     */
    public static Object[][] get_all_values_and_domains(ddb_inst inst) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_type type = inst.ddb_get_inst_type();
        kb_cstic_seq cstics = type.kb_get_cstics();

        int cstic_count = cstics.length();
        Enumeration cstic_enum = cstics.elements();
        kb_cstic cstic = null;
        String cstic_name = "";
        Object [][] ret_val = new Object[cstic_count][3];

        int counter = 0;
        while (cstic_enum.hasMoreElements()) {
            cstic = (kb_cstic) cstic_enum.nextElement();
            cstic_name = cstic.expl_get_text();
            ret_val[counter][0] = cstic_name;
            ret_val[counter][1] = get_values(inst, cstic_name);
            ret_val[counter][2] = get_domain(inst, cstic_name);
            counter++;
        }

        return ret_val;
    }

    /**
     * Parses the string with the cstic's bdt type, then sets or replaces the value under the owner
     * chosen by _get_owner.
     */
    public static void set_value(ddb_inst inst, String cstic_name, String svalue) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value value = bdt_from_string(cstic, svalue);
        expl_owner owner = _get_owner(inst);
        inst.ddb_set_or_replace_val(cstic, value, owner);
    }

    /**
     * Chooses the owner recorded for writes that come without an explicit owner. When the ddb has
     * no evcl service, this is the configuration's external system owner; otherwise it is the
     * service's procedure-event owner. The cast to ddbc_inst requires that implementation.
     */
    private static expl_owner _get_owner(ddb_inst inst) {
        evcl_service evs = ((ddbc_inst)inst).ddb_get_ddb().ddb_get_evcl_service();
        if (evs == null) {
            return inst.ddb_get_cfg().tms_get_external_system_owner();
        }
        else {
            return evs.getM_proc_event_owner();
        }
    }

    /**
     * Goes through the string path, so 5 is stored as bdt_from_string(cstic, "5").
     */
    public static void set_value(ddb_inst inst, String cstic_name, int ivalue) {
        set_value(inst, cstic_name, String.valueOf(ivalue));
    }

    /**
     * The double is converted by bdt_from_double, which accepts only symbol and float cstics and
     * throws IllegalArgumentException for any other type.
     */
    public static void set_value(ddb_inst inst, String cstic_name, double nvalue) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value value = bdt_from_double(cstic, nvalue);
        inst.ddb_set_or_replace_val(cstic, value, _get_owner(inst));
    }

    /**
     * Stores an already-built value as it is, with no conversion, under the default owner.
     */
    public static void set_value(ddb_inst inst, String cstic_name, bdt_value value) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        inst.ddb_set_or_replace_val(cstic, value, _get_owner(inst));
    }

    /**
     * Unlike the other set_value overloads, the caller supplies the owner, and a null owner is
     * rejected before the cstic is resolved.
     */
    public static void set_value(ddb_inst inst, String cstic_name, String svalue,
                                 expl_owner owner) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        if (owner == null) {
            throw new NullPointerException("Owner not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value value = bdt_from_string(cstic, svalue);
        inst.ddb_set_or_replace_val(cstic, value, owner);
    }

    /**
     * Deletes the current value under the default owner. If the engine throws exc_not_found, this
     * returns true, the same result as a delete that happened.
     */
    public static boolean del_value(ddb_inst inst, String cstic_name) throws exc_access_error {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        try {
            return inst.ddb_del_current_val(cstic, _get_owner(inst));
        }
        catch (exc_not_found ex) {
            return true;
        }

    }

    /**
     * Deletes one specific value, parsed with the cstic's type; exc_not_found is again reported as
     * true rather than thrown.
     */
    public static boolean del_value(ddb_inst inst, String cstic_name,
                                    String value) throws exc_access_error {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value ivalue = bdt_from_string(cstic, value);
        try {
            return inst.ddb_del_val(cstic, ivalue, _get_owner(inst));
        }
        catch (exc_not_found ex) {
            return true;
        }

    }

    /**
     * Parses the string and sets it as the cstic's default; no owner is involved, unlike
     * set_value.
     */
    public static void set_default(ddb_inst inst, String cstic_name, String svalue) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value value = bdt_from_string(cstic, svalue);
        inst.ddb_set_default(cstic, value);
    }

    /**
     * Removes a default value; exc_not_found is reported as true.
     */
    public static boolean del_default(ddb_inst inst, String cstic_name, String svalue) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        bdt_value value = bdt_from_string(cstic, svalue);
        try {
            return inst.ddb_del_default(cstic, value);
        }
        catch (exc_not_found ex) {
            return true;
        }
    }

    /**
     * Builds a domain from the given strings with bdt_dom_from_strings and restricts the cstic to
     * it under the given owner; an empty array gives an empty domain.
     */
    public static void restrict_dom(ddb_inst inst, String cstic_name,
                                    String[] values, expl_owner owner) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        if (owner == null) {
            throw new NullPointerException("Owner not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        domain dom = bdt_dom_from_strings(cstic, values);
        inst.ddb_restrict_dom(cstic, dom, owner);
    }

    /**
     * Rebuilds the same kind of domain from the strings and asks the instance to delete that
     * restriction for the owner, returning the engine's result.
     */
    public static boolean unrestrict_dom(ddb_inst inst, String cstic_name,
                                         String[] values, expl_owner owner) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        if (owner == null) {
            throw new NullPointerException("Owner not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        domain dom = bdt_dom_from_strings(cstic, values);
        return inst.ddb_del_dom(cstic, dom, owner);
    }

    /**
     * Lists the domain restrictions on a cstic as string arrays, one per C_DOM fact. With a
     * non-null owner, only facts justified by that owner are kept; with null, all are kept. Each
     * domain is converted by bdt_dom_to_strings, so an unconstrained domain shows up as
     * {"$UNCONSTRAINED"}.
     */
    public static String[][] get_domains(ddb_inst inst, String cstic_name,
                                         expl_owner owner) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_cstic cstic = get_cstic(inst, cstic_name);
        // A cstic whose kind is not restrictable has no domain facts to report, so the request is
        // rejected.
        if (!kb_cstic_kind.kb_restrictable_p(cstic.kb_get_kind())) {
            throw new exc_access_error("Cstic not restrictable: " + cstic);
        }
        vector domains = new vector();
        for (Enumeration dom_facts = ((ddbc_inst)inst).ddb_find_facts(cstic, ddbc_facet.C_DOM);
             dom_facts.hasMoreElements();) {
            ddb_fact fact = (ddb_fact)dom_facts.nextElement();
            if (owner != null && !ddbc.ddb_has_justification_of_owner(fact, owner, false)) {
                continue;
            }
            domain dom = (domain)fact.ddb_get_binding();
            domains.pushz(bdt_dom_to_strings(dom));
        }
        // Copies the collected rows into a correctly sized array; with no matching facts the
        // result has length zero.
        String[][] result = new String[domains.length()][];
        domains.copy_into(result);
        return result;
    }

    /**
     * Sets a pricing factor keyed by a condition symbol; the owner comes from _get_pf_owner, not
     * _get_owner.
     */
    public static void set_pricing_factor(ddb_inst inst, String condition, double factor) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        if (condition == null) {
            throw new NullPointerException("Condition key not specified");
        }
        symbol_value icond = util_api.util_get_symbol_value(condition);
        float_value ifactor = util_api.util_get_float_value(factor);
        ((ddbc_inst)inst).ddb_set_pricing_factor(icond, ifactor, _get_pf_owner(inst));
    }

    /**
     * Without an evcl service, finds or creates a C_PROCEDURE owner for the C_ENTER event through
     * the ddb's tms. With a service, it asks the service for its generic procedure owner for
     * C_ENTER.
     */
    private static expl_owner _get_pf_owner(ddb_inst inst) {
        ddbc ddb = ((ddbc_inst)inst).ddb_get_ddb();
        evcl_service evs = ddb.ddb_get_evcl_service();
        if (evs == null) {
            return (expl_owner)ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_PROCEDURE,
                                                                          evcl_event.C_ENTER,
                                                                          null,
                                                                          explc_owner.C_FACTORY);
        }
        else {
            return evs.evclx_get_generic_proc_owner(evcl_event.C_ENTER);
        }
    }

    /**
     * Resolves the instance type to its external class key; this works only when kb_expand_type
     * yields exactly one class, and a compound type raises exc_access_error.
     */
    public static oo_class_key get_type(ddb_inst inst) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_type itype = inst.ddb_get_inst_type();
        oo_class_seq oo_classes = itype.kb_expand_type();
        if (oo_classes.length() != 1) {
            throw new exc_access_error("get_type: called for instance with compound type " +
                                       inst);
        }
        oo_class cl = (oo_class)oo_classes.first();
        return cl.kb_get_external_form();
    }

    public static ddb_inst get_parent(ddb_inst inst) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        return inst.ddb_get_parent();
    }

    public static ddb_inst_seq get_parts(ddb_inst inst) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        return inst.ddb_get_parts();
    }

    /**
     * Restricts the parts to those of the decomposition item found for pos in the instance type's
     * decomposition.
     */
    public static ddb_inst_seq get_parts(ddb_inst inst, String pos) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_decomp_item decomp_item = get_decomp_item(inst, pos);
        return inst.ddb_get_parts(decomp_item);
    }

    public static ddb_inst_seq get_subparts(ddb_inst inst) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        return inst.ddb_get_subparts();
    }

    /**
     * Unlike get_cstic, an unknown name returns false here instead of throwing.
     */
    public static boolean has_cstic(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        return inst.ddb_get_inst_type().kb_has_cstic_p(cstic_name) != null;
    }

    /**
     * Resolves the class from obj_type, class_type and class_name through _get_type, then finds
     * the decomposition item that matches both pos and that class. The resolved type must expand
     * to exactly one class.
     */
    public static ddb_inst_seq get_parts(ddb_inst inst, String pos, String obj_type,
                                         String class_type, String class_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }

        kb _kb = inst.ddb_get_cfg().cfg_get_kb();
        kb_type type = _get_type(_kb, obj_type, class_type, class_name);
        oo_class_seq seq = type.kb_expand_type();

        if (seq.length() == 1) {

            oo_class oclass = (oo_class)type.kb_expand_type().first();
            kb_decomp_item item = _get_decomp_item(inst, pos, oclass);
            return inst.ddb_get_parts(item);
        }
        else {
            throw new exc_access_error("get_type: called for instance with compound type " +
                                       inst);
        }
    }

    /**
     * Same class resolution as above, but filters the direct parts by class without looking at a
     * decomposition position.
     */
    public static ddb_inst_seq get_parts(ddb_inst inst, String obj_type, String class_type,
                                         String class_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }

        kb _kb = inst.ddb_get_cfg().cfg_get_kb();
        kb_type type = _get_type(_kb, obj_type, class_type, class_name);
        oo_class_seq seq = type.kb_expand_type();

        if (seq.length() == 1) {

            oo_class oclass = (oo_class)type.kb_expand_type().first();
            return inst.ddb_get_parts(oclass);
        }
        else {
            throw new exc_access_error("get_type: called for instance with compound type " +
                                       inst);
        }
    }

    /**
     * Returns the subparts filtered by the class resolved through _get_type; the resolved type
     * must expand to exactly one class.
     */
    public static ddb_inst_seq get_subparts(ddb_inst inst, String obj_type,
                                            String class_type, String class_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb _kb = inst.ddb_get_cfg().cfg_get_kb();
        kb_type type = _get_type(_kb, obj_type, class_type, class_name);
        oo_class_seq seq = type.kb_expand_type();

        if (seq.length() == 1) {
            oo_class oclass = (oo_class)type.kb_expand_type().first();

            return inst.ddb_get_subparts(oclass);
        }
        else {
            throw new exc_access_error("get_type: called for instance with compound type " +
                                       inst);
        }
    }

    /**
     * Resolves the named class and returns whether the instance type is le that class; a compound
     * type raises exc_access_error.
     */
    public static boolean check_type_p(ddb_inst inst, String obj_type, String class_type,
                                       String class_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }

        kb _kb = inst.ddb_get_cfg().cfg_get_kb();
        kb_type type = _get_type(_kb, obj_type, class_type, class_name);
        oo_class_seq seq = type.kb_expand_type();

        if (seq.length() == 1) {
            oo_class oclass = (oo_class)type.kb_expand_type().first();

            return inst.ddb_get_inst_type().le(oclass);
        }
        else {
            throw new exc_access_error("get_type: called for instance with compound type " +
                                       inst);
        }
    }

    /**
     * Accepts either a configuration or a kb as the source of the kb. An obj_type of "KLAH" or
     * "ABCL" looks up an object_type.C_CLASS key, "MARA" looks up a C_MATERIAL key, and any other
     * value throws exc_not_found. An unknown class also throws exc_not_found, so the caller never
     * receives null. A null obj_type fails on equals.
     */
    private static kb_type _get_type(Object obj, String obj_type, String class_type,
                                     String type_name) {
        kb _kb = null;
        if (obj instanceof configuration) {
            _kb = ((configuration)obj).cfg_get_kb();
        } else if (obj instanceof kb) {
            _kb = (kb)obj;
        } else {
            throw new exc_illegal_type_arg("Unvalid type of object " + obj);
        }
        oo_class itype;
		oo_class_key class_key;

        if (obj_type.equals("KLAH") || obj_type.equals("ABCL")) {
            class_key = _kb.kb_make_class_key(object_type.C_CLASS, class_type, type_name);
            itype = class_key.kb_find_oo_class();
            if (itype == null)
                throw new exc_not_found("Unknown class " + class_type + " " + type_name);
        } else if (obj_type.equals("MARA")) {
            class_key = _kb.kb_make_class_key(object_type.C_MATERIAL, class_type, type_name);
            itype = class_key.kb_find_oo_class();
            if (itype == null)
                throw new exc_not_found("Unknown material " + class_type + " " + type_name);
        } else {
            throw new exc_not_found("Unkown object type " + obj_type);
        }

        return itype;
    }


    /**
     * Like get_decomp_item, but also matches the item by class; it throws when the instance type
     * has no decomposition.
     */
    private static kb_decomp_item _get_decomp_item(ddb_inst inst, String pos,
                                                   oo_class type) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_type itype = inst.ddb_get_inst_type();
        kb_decomp decomp = itype.kb_has_decomp_p();
        if (decomp == null)
            throw new exc_not_found("Decomposition is not known with " + inst);
        return decomp.kb_find_decomp_item(pos, type);
    }


    /**
     * Shared lookup behind nearly every instance accessor here, so any unknown cstic name surfaces
     * as exc_not_found naming the cstic and the instance.
     */
    public static kb_cstic get_cstic(ddb_inst inst, String cstic_name) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_type itype = inst.ddb_get_inst_type();
        kb_cstic cstic = itype.kb_has_cstic_p(cstic_name);
        if (cstic == null)
            throw new exc_not_found("Cstic " + cstic_name + " is not known with " + inst);
        return cstic;
    }

    /**
     * Throws exc_not_found when the instance type has no decomposition; otherwise it returns
     * whatever kb_find_decomp_item gives for pos.
     */
    public static kb_decomp_item get_decomp_item(ddb_inst inst, String pos) {
        if (inst == null) {
            throw new NullPointerException("Instance not specified");
        }
        kb_type itype = inst.ddb_get_inst_type();
        kb_decomp decomp = itype.kb_has_decomp_p();
        if (decomp == null)
            throw new exc_not_found("Decomposition is not known with " + inst);
        return decomp.kb_find_decomp_item(pos);
    }

    /**
     * Adds 0.5 after scaling and truncates with an int cast. For example, round(3.14159, 2) gives
     * 314.159 + 0.5 = 314.659, which truncates to 314 and then divides back to 3.14. The scaled
     * value must fit in an int.
     */
    public static double round(double in, int decimals) {
        double fak = Math.pow(10.0, decimals);
        return (double)(int)(in * fak + 0.5) / fak;
    }

    /**
     * Looks up at most one row. Only EQ conditions are accepted, and the current c_trace is passed
     * along with a count argument of 1. The result is null for no row, the row's external strings
     * for one row, and exc_inconsistent_database for more than one.
     */
    public static String[] vt_select_single(kb kb_obj, String[] fields, String tabname,
                                            String[][] query) throws exc_not_found {
        kb_table tab = kb_obj.kb_get_table(tabname);
        if (tab == null) {
            throw new exc_not_found("vt_select_single: unknown table " + tabname);
        }
        kb_cstic_seq columns = _get_columns(tab, fields);
        kb_class_query_seq internal_query = _get_internal_query(tab, query, true);
        kb_table_imp imptab = (kb_table_imp)tab;
        kb_table_access_imp table_access = kb_table_access_imp.kb_get_table_access(imptab);
        kb_query_table_result res =
            table_access.kb_query_internal(internal_query, columns, 1,
                                           c_trace);

        switch (res.kb_get_row_count()) {
        case 0:
            return null;

        case 1: {
            int cols = res.kb_get_column_count();
            String[] result = new String[cols];
            for (int i = 0; i < cols; ++i) {
                result[i] = res.kb_elt(0, i).to_ext_string();
            }
            return result;
        }
        default:
            throw new exc_inconsistent_database("Multiple rows found in table call (single) for " +
                                                tabname);
        }
    }

    /**
     * A null or empty field list selects all table columns. Otherwise each named column must
     * exist, and the first unknown name throws exc_not_found. Columns keep the order of the fields
     * array.
     */
    private static kb_cstic_seq _get_columns(kb_table tab, String[] fields) {
        if (fields == null || fields.length == 0) {
            return tab.kb_get_cstics();
        }
        col_seq result = new col_seq();
        for (int i = 0; i < fields.length; ++i) {
            kb_cstic col = tab.kb_has_cstic_p(fields[i]);
            if (col == null) {
                throw new exc_not_found("get_columns: column " + fields[i] +
                                        " not defined in table " + tab.expl_get_text());
            }
            result.push(col);
        }
        return result;
    }

    /**
     * Converts rows of {operator, column, value} into a kb_class_query_seq. The value is parsed
     * with the column's type. Each new query is put in front of the previous ones, so the sequence
     * ends up in reverse row order. When only_EQ_allowed is set, any operator other than "EQ",
     * including null, throws exc_internal_error. A null query yields C_EMPTY.
     */
    private static kb_class_query_seq _get_internal_query(kb_table tab, String[][] query,
                                           boolean only_EQ_allowed) {
        kb_class_query_seq result = kb_class_query_seq.C_EMPTY;
        for (int i = 0; query != null && i < query.length; ++i) {
            if (!(scelib.C_COMP_OP_EQ.equals(query[i][0])) && only_EQ_allowed) {
                throw new exc_internal_error("Unsupported comparison operator " +
                                             query[i][0]);
            }
            kb_cstic col = tab.kb_has_cstic_p(query[i][1]);
            if (col == null) {
                throw new exc_not_found("get_internal_query: column " + query[i][1] +
                                        " not defined in table " + tab.expl_get_text());

            }
            binding bndg = bdt_from_string(col, query[i][2]);

            // A null operator is possible only when EQ is not enforced, and it uses the
            // two-argument kb_class_query constructor.
            if ( query[i][0] != null ) {
            	result = new kb_class_query_seq(new kb_class_query(col, bndg, query[i][0]), result);
            } else {
                result = new kb_class_query_seq(new kb_class_query(col, bndg), result);
            }
        }
        return result;
    }

    /**
     * Convenience form for a single condition triple; it is copied into a 1x3 query, and any
     * length other than 3 is rejected.
     */
    public static String[] vt_select_single(kb kb, String[] fields, String tabname,
                                            String[] condition) throws exc_not_found {

        if (condition.length != 3) {
            throw new exc_internal_error("vt_select_single: invalid query item");
        }

        String[][] query = new String[1][3];
        for (int i = 0; i < 3; ++i) {
            query[0][i] = condition[i];
        }

        return vt_select_single(kb, fields, tabname, query);
    }

    /**
     * Two condition triples become the two rows of a 2x3 query; both must have length 3.
     */
    public static String[] vt_select_single(kb kb, String[] fields, String tabname,
                                            String[] condition_1,
                                            String[] condition_2) throws exc_not_found {
        if (condition_1.length != 3 || condition_2.length != 3) {
            throw new exc_internal_error("vt_select_single: invalid query item");
        }

        String[][] query = new String[2][3];
        for (int i = 0; i < 3; ++i) {
            query[0][i] = condition_1[i];
        }
        for (int i = 0; i < 3; ++i) {
            query[1][i] = condition_2[i];
        }

        return vt_select_single(kb, fields, tabname, query);
    }

    /**
     * Three condition triples become the three rows of a 3x3 query; all three must have length 3.
     */
    public static String[] vt_select_single(kb kb, String[] fields, String tabname,
                                            String[] condition_1,
                                            String[] condition_2,
                                            String[] condition_3) throws exc_not_found {
        if (condition_1.length != 3 || condition_2.length != 3 || condition_3.length != 3) {
            throw new exc_internal_error("vt_select_single: invalid query item");
        }

        String[][] query = new String[3][3];
        for (int i = 0; i < 3; ++i) {
            query[0][i] = condition_1[i];
        }
        for (int i = 0; i < 3; ++i) {
            query[1][i] = condition_2[i];
        }
        for (int i = 0; i < 3; ++i) {
            query[2][i] = condition_3[i];
        }

        return vt_select_single(kb, fields, tabname, query);
    }

    /**
     * Delegates straight to vt_select_bypass_buffer, so the unbuffered query path is used.
     */
    public static Vector vt_select(kb kb, String[] fields, String tabname,
                                   String[][] query, String[] orderby) {
        return vt_select_bypass_buffer(kb, fields, tabname, query, orderby);
    }

    /**
     * Runs the query directly on the table, with the ordering applied by kb_query_bypass_buffer
     * when orderby is non-empty. Each row becomes a String[] of external values, with null cells
     * kept as null. Any operator is passed through, because EQ is not enforced here.
     */
    public static Vector vt_select_bypass_buffer(kb kb_obj, String[] fields, String tabname,
                                                 String[][] query, String[] orderby) {
        if (kb_obj == null) {
            throw new NullPointerException("KB not specified");
        }
        kb_table tab = kb_obj.kb_get_table(tabname);
        kb_cstic_seq columns = _get_columns(tab, fields);
        kb_cstic_seq order = null;
        if (orderby != null && orderby.length > 0) {
            order = _get_columns(tab, orderby);
        }
        kb_class_query_seq internal_query = _get_internal_query(tab, query, false);
        kb_query_table_result_bypass_buffer res =
            tab.kb_query_bypass_buffer(internal_query, columns, order);
        Vector result = new Vector();
        while (res.hasMoreElements()) {
            bdt_value[] row = res.nextElement();
            String[] str_row = new String[row.length];
            for (int i = 0; i < str_row.length; i++) {
                if (row[i] != null) {
                    str_row[i] = row[i].to_ext_string();
                } else {
                    str_row[i] = null;
                }
            }
            result.add(str_row);
        }
        return result;

    }

	/**
	 * Queries through the buffered table access object, then sorts the result afterwards when
	 * orderby is non-empty. It returns the same row layout as vt_select_bypass_buffer.
	 */
	public static Vector vt_select_buffered(kb kb_obj, String[] fields, String tabname,
                                            String[][] query, String[] orderby) {

        logging.entering("vt_select_buffered()");
		if (kb_obj == null) {
            throw new NullPointerException("KB not specified");
        }
        kb_table tab = kb_obj.kb_get_table(tabname);

        kb_table_imp imptab = (kb_table_imp)tab;
        kb_table_access_imp tab_access = kb_table_access_imp.kb_get_table_access(imptab);
		if(tab_access != null) {
		    logging.debugT( "Table access object retrieved");
		}

		kb_cstic_seq columns = _get_columns(tab, fields);
        kb_cstic_seq order = null;
        if (orderby != null && orderby.length > 0) {
            order = _get_columns(tab, orderby);
        }
        kb_class_query_seq internal_query = _get_internal_query(tab, query, false);
        kb_query_table_result res = tab_access.kb_query(internal_query, columns);

		if(order != null) {
		    res = res.kb_sort(order);
		}
		Vector result = new Vector();
        int nrows = res.kb_get_row_count();
        int ncols = res.kb_get_column_count();
        logging.debugT("Number of rows = " + nrows
                       + " Number of columns = " + ncols);
        for( int i = 0; i < nrows; i++ ) {
            String [] str_row = new String[ncols];
            for( int k = 0; k < ncols; k++ ) {
                bdt_value val = res.kb_elt(i,k);
                str_row[k] = (val == null ) ? null : val.to_ext_string();
            }
            result.add( str_row );
        }
        logging.exiting("vt_select_buffered()");
		return result;
    }

    /**
     * Builds a {"EQ", column, value} triple in the row layout that _get_internal_query and the
     * vt_select_single overloads expect.
     */
    public static String[] EQ(String colname, String sval) {
        String[] result = new String[3];
        result[0] = "EQ";
        result[1] = colname;
        result[2] = sval;
        return result;
    }

    /**
     * The int is stored as its decimal string, so EQ("X", 7) gives {"EQ", "X", "7"}.
     */
    public static String[] EQ(String colname, int val) {
        String[] result = new String[3];
        result[0] = "EQ";
        result[1] = colname;
        result[2] = String.valueOf(val);
        return result;
    }

    /**
     * The double goes through String.valueOf, so 2 becomes "2.0"; the column type then parses that
     * text.
     */
    public static String[] EQ(String colname, double dval) {
        String[] result = new String[3];
        result[0] = "EQ";
        result[1] = colname;
        result[2] = String.valueOf(dval);
        return result;
    }

    /**
     * Extracts one column from the String[] rows returned by the vt_select methods; every row must
     * have that index.
     */
    public static String[] column_to_array(Vector resultset, int column) {
        String[] resarray = new String[resultset.size()];
        for (int i = 0; i < resultset.size(); ++i) {
            String[] row = (String[])resultset.elementAt(i);
            resarray[i] = row[column];
        }
        return resarray;
    }

    /**
     * Replaces the shared trace used by all later vt_select_single calls; pass null to stop
     * tracing.
     */
    public static void set_trace(trace t) {
        c_trace = t;
    }

    public static trace get_trace() {
        return c_trace;
    }


    /**
     * Accepts a kb as it is, a configuration, or a ddb_inst via its configuration; null or any
     * other type throws exc_internal_error.
     */
    public static kb get_kb(Object obj) {
        if (obj == null) {

            throw new exc_internal_error("get_kb", "unable to determine kb");
        }
        if (obj instanceof kb) {
            return (kb)obj;
        } else if (obj instanceof configuration) {
            return ((configuration)obj).cfg_get_kb();
        } else if (obj instanceof ddb_inst) {
            return ((ddb_inst)obj).ddb_get_cfg().cfg_get_kb();
        } else {
            throw new exc_internal_error("get_kb", "unable to determine kb from " + obj);
        }
    }

    /**
     * The argument is ignored, and the database returned by db.getDb() is used in every case.
     */
    public static db get_database(Object obj) {
        return db.getDb();
    }

    /**
     * A kb has no trace of its own, so it yields null. A configuration or ddb_inst yields the
     * configuration's trace, and anything else throws.
     */
    public static trace get_trace(Object obj) {
        if (obj == null) {
            throw new exc_internal_error("get_trace", "input object not specified");
        }
        if (obj instanceof kb) {
            return null;
        } else if (obj instanceof configuration) {
            return ((configuration)obj).cfg_get_trace();
        } else if (obj instanceof ddb_inst) {
            return ((ddb_inst)obj).ddb_get_cfg().cfg_get_trace();
        } else {
            throw new exc_internal_error("get_kb", "unable to determine trace from " +
                                         obj);
        }
    }


    public static String get_name(kb_cstic cstic) {

        if (cstic == null) {
            throw new NullPointerException("get_name: cstic not specified");
        }
        return cstic.kb_get_cstic_ext_form();
    }

    /**
     * An int_value is returned directly. Another numeric_value is read as a floating value and
     * truncated toward zero, so 2.9 becomes 2. Any other value has its external string parsed,
     * which throws NumberFormatException for text like "2.5".
     */
    public static int bdt_to_int(bdt_value ival) throws NumberFormatException {
        if (ival instanceof int_value) {
            return ((int_value)ival).get_value();
        } else if (ival instanceof numeric_value) {
            Double dbl =
                new Double(((numeric_value)ival).util_get_value_as_float());
            return dbl.intValue();
        } else {
            return Integer.parseInt(ival.to_ext_string());
        }
    }

    /**
     * Numeric values are read directly; other values have their external string parsed, which
     * throws NumberFormatException when that text is not a number.
     */
    public static double bdt_to_double(bdt_value ival) throws NumberFormatException {
        if (ival instanceof numeric_value) {
            return ((numeric_value)ival).util_get_value_as_float();
        } else {
            return Double.valueOf(ival.to_ext_string()).doubleValue();
        }
    }

    /**
     * Works only for cstics whose type descriptor is a bdt_type; any other descriptor throws an
     * IllegalArgumentException with no message.
     */
    public static bdt_value bdt_from_string(kb_cstic cstic, String svalue) {
        cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
        if (descr instanceof bdt_type) {
            return ((bdt_type)descr).bdt_value_from_string(svalue);
        }
        throw new IllegalArgumentException();
    }

    /**
     * A symbol cstic receives the double's string form, so 3.0 becomes the symbol "3.0". A float
     * cstic gets a float value, and other types throw.
     */
    public static bdt_value bdt_from_double(kb_cstic cstic, double nvalue) {
        cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
        if (descr instanceof symbol_type) {
            return util_api.util_get_symbol_value(String.valueOf(nvalue));
        } else if (descr instanceof float_type) {
            return util_api.util_get_float_value(nvalue);
        } else {
            throw new IllegalArgumentException("bdt_from_double for " + cstic);
        }
    }

    /**
     * Starts from the descriptor's empty domain and adds one parsed value per string, in array
     * order; an empty array therefore gives an empty domain. Cstics without a bdt type descriptor
     * are rejected.
     */
    public static domain bdt_dom_from_strings(kb_cstic cstic, String[] svalues) {
        if (!cstic.kb_has_bdt_type_descriptor_p()) {
            throw new IllegalArgumentException("bdt_dom_from_strings: not supported for ADT cstic " +
                                               cstic);
        }
        bdt_type_imp descr = (bdt_type_imp)cstic.kb_get_type_descriptor();
        domain result = descr.make_empty_domain();
        for (int i = 0; i < svalues.length; ++i) {
            result.util_push(descr.bdt_value_from_string(svalues[i]));
        }
        return result;
    }

    /**
     * An unconstrained domain becomes the single marker "$UNCONSTRAINED". A numeric interval
     * becomes one toString entry, and a sequence domain gives one entry per element. Any other
     * domain kind returns null.
     */
    public static String[] bdt_dom_to_strings(domain dom) {
        String[] result = null;
        if (dom instanceof unconstrained_domain) {
            result =
                new String[] { "$UNCONSTRAINED" };
        } else if (dom instanceof xnumeric_interval) {
            result = new String[1];
            result[0] = dom.toString();
        } else if (dom instanceof sequence_domain) {
            sequence_domain sd = (sequence_domain)dom;
            result = new String[sd.length()];
            int i = 0;
            for (Enumeration e = sd.elements(); e.hasMoreElements();) {
                result[i++] = e.nextElement().toString();
            }
        }
        return result;
    }

}

package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unit;
import com.sap.sxe.util.util_api;

import java.util.Enumeration;

/**
 * A product class that holds its decomposition, its configuration profile and an optional unit of
 * measure.
 */
public class kb_product_imp
        extends oo_class_generic
        implements kbrti_product {

    // decomposition access
    // (type access is provided by super interface object_with_kb_cached_types,
    // the attribute management interface is also implemented)
    private kb_decomp m_decomp;

    private kb_conf_profile m_conf_profile = null;

    private unit m_unit = null;
    /**
     * Creation of a product. Usually done by factory.
     */
    kb_product_imp(
            oo_class_key_imp key,
            Integer uid)
    {
        super(key, uid);
    }

    kb_product_imp(
            oo_class_key_imp key,
            Integer uid,
            unit unit_of_m)
    {
        // Only this constructor sets the unit; the other one leaves it null.
        this(key, uid);
        m_unit = unit_of_m;
    }

    //
    //  implementation of embedded generic_product -> oo_class
    //
    @Override
	public String toString() {

        oo_class_key_imp key = (oo_class_key_imp) kb_get_external_form();
        return "#[product: "
                + key.kb_get_class_name()
                + "(" + key.kb_get_class_type() + ")"
                + " Uid("
                + get_uid()
                + ")]";
    }

    // hook: set builtin cstic values
    @Override
	void kbrtx_set_builtin_cstic_values() {
        // Sets the product id cstic's local default to this product's text, with source "SCEMAT".
        // This is skipped when the kb has no product id cstic or this class has none.
        kb_cstic_imp product_id_cstic = (kb_cstic_imp)
                kbrtx_get_kb().kb_get_product_id_cstic();

        if (product_id_cstic != null) {
            kbrti_bdt_class_cstic_internal pid_cstic = (kbrti_bdt_class_cstic_internal)
            kbrtx_get_cstic(product_id_cstic, null);

            if (pid_cstic != null) {
                // set the product id as local default
                String productid = expl_get_text();

                symbol_value value =
                    util_api.util_get_symbol_value(productid);

                pid_cstic.kbrtx_add_local_default(value, false, "SCEMAT");

            } // product_id_cstic made
        } // global product_id_cstic != null
    }

    @Override
	public kb_decomp kb_has_decomp_p() {
        // Loads the kb type first so that m_decomp is populated. The no_load variants below return
        // whatever is already set.
        kbrtx_load_kb_type();
        return m_decomp;
    }

    // *** implementation of embedded kbrti_generic_product ***
    // no additional interfaces

    // generic_product -> oo_class
    // method from object_with_uid
    @Override
	public int get_type() {
        // The type code for products.
        return 2;
    }

    // *** implementation of embedded kb_type_with_cstic  ***

    // kbrti_generic_product -> oo_class
    @Override
	public boolean kb_has_decomp_no_load_p() {
        // no loading is allowed here
        return m_decomp != null;
    }

    // kbrti_generic_product -> oo_class
    @Override
	public kb_decomp kbrtx_has_decomp_no_load_p() {
        // no loading is allowed here
        return m_decomp;
    }

    // generic_product -> oo_class
    @Override
	public void kbrtx_clear_mark() {
        // has no use in this implementation
    }

    // generic_product -> oo_class
    @Override
	public void kbrtx_set_mark() {
        // has no use in this implementation
    }

    // generic_product -> oo_class
    @Override
	public boolean kbrtx_markedp() {
        // has no use in this implementation
        return false;
    }

    // generic_product -> oo_class
    @Override
	public void kbrtx_set_decomp
            (kb_decomp decomp) {
        m_decomp = decomp;
    }

    private kb_conf_profile kb_get_conf_profile()
    {
        return m_conf_profile;
    }

    @Override
	public kb_design kb_get_design()
    {
        // Without a configuration profile there is no design.
        if (kb_get_conf_profile() != null)
        {
            return m_conf_profile.get_design();
        }
        return null;
    }

    /**
     * returns design groups to which the product is assigned
     *
     * @return                Design group sequence to which the product is assigned
     *
     */
    @Override
	public kb_design_group_seq kb_get_design_groups()
    {
        kb_design_imp design = (kb_design_imp) kb_get_design();
        // Without a design an empty group sequence is returned instead of null.
        return (design != null) ? design.get_groups() : kb_design_group_seq_imp.C_EMPTY;
    }

    @Override
	public kb_longtxt_seq kb_get_longtxt(language lang) {

        kb_longtxt_seq seq = kbrtx_get_kb().kbrtx_get_longtxt(
                this, lang);

        // Falls back to the superclasses in order and takes the first non-empty text. If none has
        // any, the last superclass's empty result is returned.
        if (seq.length() == 0)
        {
            // if nothing found: inheritance

            Enumeration e = kb_get_superclasses().elements();

            while(e.hasMoreElements())
            {
                oo_class_generic cl = (oo_class_generic) e.nextElement();

                // inheritance: call generic_product and implict anonymous
                // generic_product
                seq = cl.kbrtx_get_kb().kbrtx_get_longtxt(
                        cl, lang);

                if(seq.length() > 0)
                { break; }
            }

        }

        return seq;
    }

    @Override
	public kb_document kb_get_document
            (kb_docref document_reference) {

        return kbrtx_get_kb().kbrt_get_document(document_reference);
    }

    @Override
	public kb_docref_seq kb_get_docrefs () {
        kb_docref_seq seq = kbrtx_get_kb().kbrtx_get_docrefs(
                this);

        // Same inheritance rule as for long texts: the first superclass with document references
        // wins.
        if (seq.length() == 0)
        {
            // if nothing found: inheritance

            Enumeration e = kb_get_superclasses().elements();

            while(e.hasMoreElements())
            {
                oo_class_generic cl = (oo_class_generic) e.nextElement();

                // inheritance: call generic_product. and implicit anonymous
                // generic_product
                seq = cl.kbrtx_get_kb().kbrtx_get_docrefs(
                        cl);

                if(seq.length() > 0)
                { break; }
            }

        }

        return seq;
    }

    @Override
	public kb_varcond kb_get_varcond (kb_cstic characteristic,
                                      cstic_value value) {

        // Numeric values never have a variant condition.
        if (value instanceof numeric_value)  {
            // no varcond for numeric values
            return null;
        }

        kb_varcond result = null;
        kbrti_internal kb = kbrtx_get_kb();

        // A direct lookup needs a kb that has variant conditions, plus a non-null characteristic
        // and value.
        if (kb != null && kb.kbrtx_has_varconds()
                && characteristic != null && value != null) {

            kb_varcond_key vkey =
                    new kb_varcond_key( this, characteristic, value);
            result = kb.kbrtx_varcond_from_key(vkey);

            // Retries with the first superclass in this class's kb.
            if(result == null)
            {
                // use the varcond of the first superclass
                oo_class cl = (oo_class)
                        kb_get_superclasses().first();
                vkey =
                        new kb_varcond_key( cl, characteristic, value);
                result = kb.kbrtx_varcond_from_key(vkey);
            }
        }

        // Then walks all superclasses, each using its own kb. This also runs when the direct
        // lookup was skipped.
        if(result == null)
        {
            // this can still be one (or more) superclasses without varcond

            Enumeration e = kb_get_superclasses().elements();

            while(e.hasMoreElements())
            {
                oo_class_generic cl = (oo_class_generic) e.nextElement();

                kb_varcond_key vkey =
                        new kb_varcond_key( cl, characteristic, value);

                // inheritance: call generic_product. and implicit anonymous
                // generic_product
                result = cl.kbrtx_get_kb().kbrtx_varcond_from_key(vkey);

                if(result != null)
                { break; }
            }

        }

        return result;
    }

    @Override
	public unit kb_get_unit() {
        return m_unit;
    }

    @Override
    public void kbrtx_set_conf_profile(kb_conf_profile conf_prof)
    {
        m_conf_profile = conf_prof;
    }


} // class kb_product_imp

package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_product;

/**
 * Product as seen by the loader, with setters for the decomposition and the configuration profile.
 */
public interface kbrti_product
        extends kb_product,
                kbrti_gen_oo_class {
    void kbrtx_set_decomp(kb_decomp p_decomp);

    /** only returns the decomp if it has one, else returns null */
    @Override
    kb_decomp kbrtx_has_decomp_no_load_p();

    /**
     * Called during loading; the profile can also be late-bound through the working set.
     */
    void kbrtx_set_conf_profile(kb_conf_profile p_conf_profile);
}

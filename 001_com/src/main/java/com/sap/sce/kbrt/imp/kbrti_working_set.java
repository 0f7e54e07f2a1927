package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_view;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.imp.po.poc_ppo_435_t;
import com.sap.sxe.util.symbol_value;

import java.util.Enumeration;

/**
 * Private Extension of the KnowledgeBase interface.
 */
public interface kbrti_working_set extends kb {

    /**
     * Creates and returns a new case for a knowledge base.
     * @return a new, empty case
     */
    kb_view create_kb_view(char kb_view_flags);

    /**
     * create a document entity
     * @return document
     */
    kb_document create_document(kb_docref ref,
                                            int raw_format,
                                            byte[] data);

    /**
     * Root KB is the first KB that supplied data to this view.
     */
    void kbrtx_set_root_kb(final kbrti_internal root);

    /**
     * get the first KB that supplied data directly into this KB view.
     */
    kbrti_internal kb_get_root_kb();

    /**
     * For simple KBs the leaf equals the root; for meta KBs it is the KB that delivers the event
     * log.
     */
    void kbrtx_set_leaf_kb(final kbrti_internal leaf);

    /**
     * For simple KBs this is equal to kb_get_root_kb, for meta KBs
     * the leaf_kb tells you which KB delivers the event log.
     *
     * @return kbrti_internal
     */
    kbrti_internal kb_get_leaf_kb();

    /**
     * Registers a sub KB of a meta KB; kbrtx_load_binary also opens a reader for each sub KB.
     */
    void kbrtx_add_subkb (final kbrti_internal subkb);

    /**
     * Get an enumeration of all characteristic as sadds_object (usually
     * kbrti_cstic_internal). This includes all known characteristics,
     * e.g. from inherited classes ...
     *
     * @return Enumeration Enumeration of sadds_object
     */
    Enumeration kbrtx_cstic_enumeration();
    /**
     * Sequences returned here are read-only views.
     */
    read_only_sequence kbrtx_get_tasks();
    kbrti_cstic_internal kbrtx_cstic_from_key(final symbol_value key);

    /**
     * Accessors used by the loader for tasks, events, status by uid and inheritance across several
     * KBs.
     */
    poc_ppo_435_t kb_get_ppo();
    read_only_sequence kbrtx_get_events();
    kb_status kbrtx_get_status(final Integer uid);
    void kbrtx_inherit_data(final read_only_sequence kbs);
    /**
     * Filters inp and writes the KBs to load, in sorted order, into sorted_kbs.
     */
    void kbrtx_filter_and_sort_load_set(final read_only_sequence inp, vector sorted_kbs);

    void kb_set_user_extension(final cleanable data);

    /**
     * Open the binary reader for each kb contained in meta and all subkbs.
     */
    void kbrtx_load_binary();
    /**
     * Ids of fiber KBs that were not loaded; read back through kb_get_unloaded_fiber_kbids.
     */
    void kbrtx_set_unloaded_fiber_kbids(final int[] unloaded_kbs);

    /**
     * Records the name of a table whose contents are being loaded.
     */
    void kbrtx_notice_table_loading(final String table_name);

    /**
     * Init for loading table and function contents on KB load/preload ...
     */
    void kbrtx_init_for_load();

    /**
     * Used for late binding: fully load the dependencies when KB loading happened without pre-loading of dependencies!
     *  Conditions: kb is frozen;
     */
    void kbrtx_fully_load_dependencies();
    /**
     * Loads texts; the overload takes an external loader instead of the default one.
     */
    void kbrtx_load_text();
    void kbrtx_load_text(final kb_loader loader);

    /**
     * Set kb_text_support() of next frozen KB! (needed so that rule parser has nationalization context -> valid for load_kb only ...)
     */
    void kbrtx_set_supported_languages(final read_only_sequence sup_langs);
    /**
     * Loads the contents of tables and functions after kbrtx_init_for_load.
     */
    void kbrtx_load_table_and_function_set();

    /**
     * Return the kb with the given id.
     * @param c_uid
     * @return kbrti_internal
     */
    kbrti_internal kb_find_kb(final Integer c_uid);
    /**
     * Lookup by key instead of uid; kb_remove_key has the same two forms.
     */
    kbrti_internal kb_find_kb(final kb_key key);

    void kb_remove_key(final Integer uid);
    void kb_remove_key(final kb_key key);
    read_only_sequence kb_get_all_kbs();
    /**
     * Loads a set of classes, optionally through an external loader.
     */
    void kbrtx_load_class_set(final read_only_sequence cset);
    void kbrtx_load_class_set(final read_only_sequence cset,
                                                                   final kb_loader loader);
    int[] kb_get_unloaded_fiber_kbids();
    /**
     * Associates the table names in p_tab_refs with the given cstic.
     */
    void kbrtx_add_table_refs(final kbrti_cstic_internal p_cstic,
                                    final String[] p_tab_refs);

    /**
     * set pricing cstic and add the instance to the instance-hashtable of kb
     * @param p_cstic
     */
    void kbrtx_set_pricing_cstic(final kbrti_cstic_internal p_cstic);

    /**
     * set instance quantity cstic and add the instance to the instance-hashtable of kb
     * @param p_cstic
     */
    void kbrtx_set_inst_qty_cstic(final kbrti_cstic_internal p_cstic);

    /**
     * set instanc-productId cstic and add the instance to the instance-hashtable of kb
     * @param p_cstic
     */
    void kbrtx_set_product_id_cstic(final kbrti_cstic_internal p_cstic);

    /**
     * Enter given configuration profile into local hashtable.
     * Profile may late-bound only.
     * Profile key is usally the corresponding product a profile is set for!
     * @param profile_key  the object that profile belongs to.
     * @param conf_profile
     */
    void kbrtx_add_conf_profile(final Object profile_key,
                                                     final kb_conf_profile conf_profile);

    /**
     * Return the conf_profile from the local map for given object.
     * The result may be null, e.g. if no such product or conf_profile exists.
     * Called from product to search for its conf_profile but hidden under kbrt interface.
     * @param p_object normally the target product!
     * @param lang
     * @return conf_profile or null (if none exists for key)
     */
    kb_conf_profile kbrtx_conf_profile_from_object(final Object p_object,
                                                                            final String lang);

    /**
     * Return all conf profiles.
     * The result must not be changed.
     * @return the conf profiles
     */
    kb_conf_profile_seq_imp kbrtx_get_conf_profiles();

    /**
     * Add a non-fatal problem to the kb.
     * @param p_warning
     */
    void kbrtx_add_warning (final String p_warning);

    /**
     * Warnings added by kbrtx_add_warning, which are non-fatal problems.
     */
    vector kbrtx_get_warnings();

    String kb_get_external_reference();

    /**
     * Stores long texts per language for a documentable object.
     */
    void kbrtx_set_longtxt(final kb_documentable p_des,
                                                      final language p_lang,
                                                      final kb_longtxt_seq p_lt);
    void kbrtx_add_docref(final kb_documentable p_doc_holder,
                                     final kb_docref p_ref);

    /**
     * Preloads the docrefs.
     */
    void kbrtx_load_docrefs();
    /**
     * Preloads docrefs through an external loader.
     */
    void kbrtx_load_docrefs(final kb_loader loader);

    /**
     * Flag for whether the KB has been fully loaded, for example after late loading of
     * dependencies.
     */
    boolean kbrtx_get_fully_loaded();
    void kbrtx_set_fully_loaded(final boolean fully_loaded);

    /**
     * For error messages only.
     */
    public static final int C_UNATTACHED_CSTIC_POS_START = 10000;
}

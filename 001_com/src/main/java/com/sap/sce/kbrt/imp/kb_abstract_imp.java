/*
 * Holds the shared runtime state of a knowledge base and exposes it through accessors: its uid, a
 * key built from logical system, name, version, usage and org id, header data such as build,
 * dates, creator and status, the pricing, instance-quantity and product-id characteristics, root
 * and leaf knowledge bases, configuration profiles keyed by object, and a cache of view objects
 * indexed by character code. Static helpers turn sequences of classes or table functions into uid
 * arrays or sets of internal ids. kbrtx_save_unique_id and kbrtx_load_by_saved_id work as a pair:
 * the writer emits client, logsys, name, version and build, and the reader consumes them in that
 * same order, resolves the knowledge base through the finder and cache, and rejects a build
 * mismatch. The protected header fields are read here but never assigned.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_model_view;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_view;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.vector;

import java.util.Enumeration;

public abstract class kb_abstract_imp implements kbrti_working_set {

    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kb_abstract_imp.class.getName());
    protected final static int c_initial_cfg_client_hash_size = 2;
    protected final static int c_initial_cstic_hash_size = 128;
    protected final static int c_initial_symbol_hash_size = 1024;
    /**
     * Sizes the view cache, so only character codes 0 to 127 have a slot; create_kb_view indexes
     * the array directly by the code, and a larger code raises ArrayIndexOutOfBoundsException.
     */
    protected final static int c_kb_view_array_size = 128;
    protected final static int c_intitial_conf_profile_hash_size = 16;
    protected int m_build;
    protected SAPDate m_from_date;
    protected SAPDate m_create_date;
    protected SAPDate m_to_date;
    protected SAPDate m_modified_date;
    protected String m_creator;
    protected String m_modifier;
    protected kb_status m_status;
    protected int m_type;
    protected language m_language_downloaded;
    protected read_only_sequence m_supported_languages;
    protected String m_product_inheritance_class_type;
    protected boolean m_actions_downloaded_p;
    protected boolean m_has_classical_dep_p;
    private Integer m_uid;
    private kbrti_internal m_root_kb;
    protected kbrti_cstic_internal m_inst_qty_cstic;
    protected kbrti_cstic_internal m_pricing_cstic;
    protected kbrti_cstic_internal m_product_id_cstic;
    private Object m_evcl_info;
    /**
     * Starts as true and changes only through kbrtx_set_fully_loaded.
     */
    private boolean m_fully_loaded = true;
    // cache "view objects" instead of creating them on the fly
    private final kb_view[] m_views = new kb_view[c_kb_view_array_size];
    protected kb_key m_kb_key;
    private kbrti_internal m_leaf_kb;
    private String m_external_guid;
    /**
     * Created with an initial capacity of 16; kbrtx_add_conf_profile fills it and
     * kbrtx_conf_profile_from_object looks entries up by key.
     */
    private final kb_conf_profile_seq_imp m_conf_profiles_by_object = new kb_conf_profile_seq_imp(c_intitial_conf_profile_hash_size);

    protected kb_abstract_imp(Integer uid,
            String kb_logsys,
            String kb_name,
            String version,
            Integer kb_usage,
            String orgid,
            String external_guid) {
        // The uid is stored through the final setter, so a subclass cannot override how it is
        // recorded during construction.
        kbrtx_set_uid(uid);
        m_external_guid = external_guid;
        // kb_create_kb_key replaces a null usage or org id with defaults, so the stored key never
        // holds those nulls.
        m_kb_key = kb_create_kb_key(kb_logsys, kb_name, version, kb_usage, orgid);
    }

    /** Collects the uids of all not yet loaded decompositions of the given products
	 * and marks those decompositions as loaded.
	 * @return the uids, or null if there are none
	 */
    protected static String[] kbrtx_create_decomp_id_seq(read_only_sequence classes) {
        // count first
        int decomp_count = 0;
        // The first pass only counts unloaded decompositions so the result array can be sized
        // exactly; it changes no loaded flags.
        for (Enumeration elements = classes.elements();
                elements.hasMoreElements();) {
            kbrti_gen_oo_class obj = (kbrti_gen_oo_class) elements.nextElement();
            // attribute decomposition and action decomposition potentially exist for products only
            if (obj instanceof kbrti_product) {
                // The no-load variant is used so that merely checking for a decomposition does not
                // trigger loading it.
                kb_decomp decomp = ((kbrti_product) obj).kbrtx_has_decomp_no_load_p();
                if (decomp != null) {
                    if (!decomp.kbrtx_loaded_p())
                        decomp_count++;
                }
            }
        }
        if (decomp_count != 0) {
            String[] uid_array = new String[decomp_count];
            int i = 0;
            // The second pass repeats the same tests as the first, so it fills exactly the slots
            // counted; for example, three products of which two have unloaded decompositions give
            // an array of length 2.
            for (Enumeration elements = classes.elements();
                    elements.hasMoreElements();) {
                kbrti_gen_oo_class obj = (kbrti_gen_oo_class) elements.nextElement();
                // attribute decomposition and action decomposition potentially exist for products only
                if (obj instanceof kbrti_product) {
                    kb_decomp decomp = ((kbrti_product) obj).kbrtx_has_decomp_no_load_p();
                    if (decomp != null) {
                        if (!decomp.kbrtx_loaded_p()) {
                            uid_array[i++] = decomp.kbrtx_get_uid();
                            // Marking the decomposition loaded right after taking its uid means a
                            // later call over the same classes will not return that uid again.
                            decomp.kbrtx_set_loaded_p();
                        }
                    }
                }
            }
            return uid_array;
        }
        // Null, not an empty array, is returned when nothing is pending, so callers must test for
        // null.
        return null;
    }

    /**
     * Each element must be a kbrti_gen_oo_class; each id pairs the uid of that class's own
     * knowledge base with the class uid, and the set's capacity is taken from the sequence length.
     */
    public static hash_set kbrtx_create_class_id_set(read_only_sequence classes) {
        hash_set oo_class_ids = new hash_set(classes.length());
        for (Enumeration elements = classes.elements();
                elements.hasMoreElements();) {
            kbrti_gen_oo_class oo_class = (kbrti_gen_oo_class) elements.nextElement();
            kbrtc_internal_id oo_class_id = new kbrtc_internal_id(oo_class.kbrtx_get_kb().get_uid(),
                    oo_class.get_uid());
            oo_class_ids.push(oo_class_id);
        }
        return oo_class_ids;
    }

    public static hash_set kbrtx_create_tabfun_id_set(vector tabfuns) {
        hash_set tabfun_ids = new hash_set(tabfuns.length());
        for (Enumeration elements = tabfuns.elements();
                elements.hasMoreElements();) {
            kbrti_entity tabfun = (kbrti_entity) elements.nextElement();
            // The table function must also implement object_with_uid, because its uid is read
            // through that cast; otherwise a ClassCastException is thrown.
            kbrtc_internal_id tabfun_id = new kbrtc_internal_id(tabfun.kbrtx_get_kb().get_uid(),
                    ((object_with_uid) tabfun).get_uid());
            tabfun_ids.push(tabfun_id);
        }
        return tabfun_ids;
    }

    /**
     * The array is sized from length() and filled by that many nextElement calls, so length must
     * match the enumeration, and every element must implement object_with_uid.
     */
    public static int[] kbrtx_create_uid_seq(read_only_sequence classes) {
        int size = classes.length();
        int[] uid_array = new int[size];
        Enumeration elements = classes.elements();
        for (int i = 0;i < size;i++) {
            uid_array[i] = ((object_with_uid) elements.nextElement()).get_uid();
        }
        return uid_array;
    }

    @Override
    public Integer get_uid() {
        return m_uid;
    }

    @Override
    public kb_key kb_get_key() {
        return m_kb_key;
    }

    @Override
    public String kb_logsys() {
        return m_kb_key.kb_get_logsys();
    }

    @Override
    public String kb_name() {
        return m_kb_key.kb_get_name();
    }

    @Override
    public String kb_version() {
        return m_kb_key.kb_get_version();
    }

    /** @return always 0
     **/
    @Override
    public int kb_storage() {
        return 0;
    }

    @Override
    public String kb_orgid() {
        return m_kb_key.kb_get_model_view().kb_get_orgid();
    }

    @Override
    public Integer kb_usage() {
        return m_kb_key.kb_get_model_view().kb_get_usage();
    }

    @Override
    public String kb_orgtype() {
        return "";
    }

    @Override
    public kb_cstic kb_get_pricing_cstic() {
        return m_pricing_cstic;
    }

    @Override
    public void kbrtx_set_pricing_cstic(kbrti_cstic_internal cstic) {
        m_pricing_cstic = cstic;
    }

    @Override
    public kb_cstic kb_get_inst_qty_cstic() {
        return m_inst_qty_cstic;
    }

    @Override
    public void kbrtx_set_inst_qty_cstic(kbrti_cstic_internal cstic) {
        m_inst_qty_cstic = cstic;
    }

    @Override
    public kb_cstic kb_get_product_id_cstic() {
        return m_product_id_cstic;
    }

    @Override
    public void kbrtx_set_product_id_cstic(kbrti_cstic_internal cstic) {
        m_product_id_cstic = cstic;
    }

    /**
     * Throws NullPointerException for a null cstic; a non-null one must be a kb_cstic_imp because
     * of the cast that follows.
     */
    public boolean kbrtx_is_pricing_cstic_p(kb_cstic cstic) {
        if (cstic == null) {
            throw new NullPointerException("kbrtx_is_pricing_cstic: cstic not specified");
        }
        else {
            String[] refs = ((kb_cstic_imp) cstic).kb_get_table_ref();
            // A characteristic with no table reference is never the pricing characteristic.
            if (refs == null) {
                return false;
            }
            // Only the first two entries of the reference are compared with the pricing constant,
            // so a non-null reference must hold at least two entries.
            return (refs[0].equals(kb_db_constants.C_PRICING_REF[0]) &&
                    refs[1].equals(kb_db_constants.C_PRICING_REF[1]));
        }
    }

    public Object kbrtx_get_evcl_info() {
        return m_evcl_info;
    }

    public void kbrtx_set_evcl_info(Object info) {
        m_evcl_info = info;
    }

    /** this method saves all the relevant details to identify the KB
	 */
    public void kbrtx_save_unique_id(java.io.ObjectOutputStream out) throws java.io.IOException {
        // The write order here (client, logsys, name, version, build) must stay in step with the
        // reads in kbrtx_load_by_saved_id, since the stream carries no field names.
        out.writeUTF(Environment.get_client());
        out.writeUTF(kb_logsys());
        out.writeUTF(kb_name());
        out.writeUTF(kb_version());
        out.writeInt(kb_build());
    }

    @Override
    public void kbrtx_init_for_load() {
    }

    @Override
    public void kbrtx_add_conf_profile(Object key, kb_conf_profile profile) {
        // Profiles are registered under an arbitrary object key, which is the same key later
        // passed to kbrtx_conf_profile_from_object.
        m_conf_profiles_by_object.push(key, profile);
    }

    @Override
    public kb_conf_profile kbrtx_conf_profile_from_object(Object key, String src)
            throws exc_inconsistent_database {
        kb_conf_profile result = null;
        // A null key yields null without a lookup, and an unknown key yields whatever find returns
        // for a missing entry; the src argument is not used.
        if (key != null) {
            result = (kb_conf_profile) m_conf_profiles_by_object.find(key);
        }
        return result;
    }

    @Override
    public kb_conf_profile_seq_imp kbrtx_get_conf_profiles() {
        return m_conf_profiles_by_object;
    }

    @Override
    public kb_view create_kb_view(char code) {
        // Views are created lazily and cached per code, so repeated calls with the same code
        // return the same instance.
        kb_view view = m_views[code];
        if (null == view) {
            view = new kb_view_imp(code);
            m_views[code] = view;
        }
        return view;
    }

    /** releases the references to the special cstics
	 */
    protected void clean() {
        // Only the three special characteristic references are dropped; the other state is left
        // untouched.
        m_inst_qty_cstic = null;
        m_pricing_cstic = null;
        m_product_id_cstic = null;
    }

    protected final void kbrtx_set_uid(Integer uid) {
        m_uid = uid;
    }

    @Override
    public void kbrtx_inherit_data(read_only_sequence classes_to_load) {
        // Each element must be a kbrti_type_internal; every one is asked to inherit its data, in
        // the sequence's own order, between the entry and exit log calls.
        logging.entering("kbrtx_inherit_data()");
        for (Enumeration objects = classes_to_load.elements();
                objects.hasMoreElements();) {
            ((kbrti_type_internal) objects.nextElement()).kbrtx_inherit_data();
        }
        logging.exiting("kbrtx_inherit_data()");
    }

    public void kbrtx_set_uid_to_load(Integer uid) {
    }

    public static kb_key kb_create_kb_key(String logsys,
            String kb_name,
            String version,
            Integer ikb_usage,
            String iorgid) {
        // check for null values
        Integer kb_usage = ikb_usage;
        String orgid = iorgid;
        if (null == orgid) {
            orgid = "";
        }
        if (null == kb_usage) {
            kb_usage = kb_model_view.C_USAGE_BASE;
        }
        kb_model_view_imp model_view = new kb_model_view_imp(kb_usage, orgid);
        return new kb_key_imp(logsys, kb_name, version, model_view);
    }

    /** internal KBRT: sets root KB
	 * @param root_kb
	 **/
    @Override
    public void kbrtx_set_root_kb(kbrti_internal root_kb) {
        m_root_kb = root_kb;
    }

    @Override
    public kbrti_internal kb_get_root_kb() {
        return m_root_kb;
    }

    /** @return the build of the kb
	 */
    @Override
    public int kb_build() {
        return m_build;
    }

    /** @return the date from which the KB is valid
	 */
    @Override
    public SAPDate kb_from_date() {
        return m_from_date;
    }

    /** @return the status of the KB
	 */
    @Override
    public kb_status kb_status() {
        return m_status;
    }

    /** @return The original creator of the kb
	 */
    @Override
    public java.lang.String kb_creator() {
        return m_creator;
    }

    @Override
    public SAPDate kb_create_date() {
        return m_create_date;
    }

    @Override
    public SAPDate kb_to_date() {
        return m_to_date;
    }

    @Override
    public int kb_type() {
        return m_type;
    }

    @Override
    public String kb_modified_by() {
        return m_modifier;
    }

    @Override
    public SAPDate kb_modified_date() {
        return m_modified_date;
    }

    @Override
    public language kb_language_downloaded() {
        return m_language_downloaded;
    }

    @Override
    public String kb_product_inheritance_class_type()
    {
        return m_product_inheritance_class_type;
    }

    @Override
    public boolean kb_actions_downloaded_p()
    {
        return m_actions_downloaded_p;
    }

    @Override
    public boolean kb_has_classical_dep_p()
    {
        return m_has_classical_dep_p;
    }

    @Override
    public void kbrtx_set_leaf_kb(kbrti_internal leaf_kb) {
        m_leaf_kb = leaf_kb;
    }

    @Override
    public kbrti_internal kb_get_leaf_kb() {
        return m_leaf_kb;
    }

    @Override
    public String kb_get_external_reference() {
        return m_external_guid;
    }

    @Override
    public boolean kbrtx_get_fully_loaded() {
        return m_fully_loaded;
    }

    @Override
    public void kbrtx_set_fully_loaded(boolean fully_loaded) {
        m_fully_loaded = fully_loaded;
    }

    @Override
    public void putCsticValueAndCsticNameInHashMap(String value, String name) {
    }

    @Override
    public String[] getCsticNameFromHashMap(String key) {
        return null;
    }

    @Override
    public String[] getQuantityCsticNameFromHashMap(String key) {
        return null;
    }

    @Override
    public void putQuantityCsticInHashMap(String key, String value) {
    }

    public static kbrti_internal kbrtx_load_by_saved_id(java.io.ObjectInputStream in) throws java.io.IOException {
        String client = in.readUTF();
        // The client is checked before anything else is read, so a stream written under another
        // client fails with exc_internal_error and the rest of the stream is left unread.
        if (!Environment.get_client().equals(client)) {
            throw new exc_internal_error("client of KB does not match with current client: " + client +
                    "<>" + Environment.get_client());
        }
        String logsys = in.readUTF();
        String name = in.readUTF();
        String version = in.readUTF();
        int build = in.readInt();
        // Only logsys, name and version locate the knowledge base; the finder supplies a loadable
        // descriptor and the cache returns the knowledge base for it.
        kb_descriptor desc = kb_finder.kb_get_loadable_kb(logsys, name, version);
        kbrti_internal result = kb_cache.kb_get_kb(desc);
        // The build is checked only after the knowledge base has been fetched, and a difference
        // raises an IOException that names both build numbers.
        if (result.kb_build() != build)
            throw new java.io.IOException("Mismatch of KB build numbers for " + name + " / " + version + ": blob uses " + build + "  but kb has " + result.kb_build());
        return result;
    }
}

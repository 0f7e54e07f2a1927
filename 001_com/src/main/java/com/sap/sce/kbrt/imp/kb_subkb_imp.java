package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.evcl.evcl_dependency;
import com.sap.sce.kbrt.imp.pms.CustomKbrtcTask;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_event;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_net_dependency;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_event;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_dependency_net;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_function_seq;
import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_profile_seq;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.kb_table_seq;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.imp.po.poc_pnode_t;
import com.sap.sxe.util.imp.po.poc_ppo_435_t;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unit;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base class for all sub kb objects.
 * Most queries are delegated to the working set.
 */
public class kb_subkb_imp extends poc_pnode_t
    implements kbrti_internal, kbrti_local_id_object_mapper {

    private kbrti_working_set m_working_set;         // the root of the hierachy
    private vector            m_superkbs = new vector();
    private vector            m_subkbs   = new vector();

    // identification
    protected kb_key    m_kb_key;
    protected Integer      m_uid;
    private   String      m_creator;
    private   String      m_modifier;

    // flags
    protected int         m_build;
    protected String      m_org_type;
    protected int         m_type;
    protected int         m_storage;
    protected SAPDate         m_from_date;
    protected SAPDate         m_to_date;
    private   SAPDate         m_create_date;
    private   SAPDate         m_modified_date;
    private   kb_status   m_status;
    private   boolean m_active = true;
    private static final int C_INITIAL_OBJECT_HASH_SIZE = 128;
    private static final int C_INITIAL_DECOMP_HASH_SIZE = 32;
    private static final int C_INITIAL_DESIGN_HASH_SIZE = 16;
    private static final int C_INITIAL_DEP_HASH_SIZE = 12;
    private static final int C_INITIAL_CSTIC_HASH_SIZE = 32;
    private static final int C_INITIAL_SYMBOL_HASH_SIZE = 1024;
   private HashMap<kbrti_pms_task, kbrti_pms_task>mergedTasksMap;


    // classes, cstics, value ids and so on of this kb
    // object classes and products
    protected final oo_class_seq_hash_imp m_objects_by_uid = new oo_class_seq_hash_imp( C_INITIAL_OBJECT_HASH_SIZE);    // oo_class_imp
    protected final kb_design_seq_imp    m_designs_by_uid = new kb_design_seq_imp( C_INITIAL_DESIGN_HASH_SIZE);  //  kb_design_imp
    protected final hashtable    m_decompositions_by_uid = new hashtable( C_INITIAL_DECOMP_HASH_SIZE);   //  kb_decomp_imp
    private final hashtable    m_dep_nets_by_uid = new hashtable( C_INITIAL_DEP_HASH_SIZE);    // kb_dependency_net
    private final hashtable    m_deps_by_uid = new hashtable( C_INITIAL_DEP_HASH_SIZE);    // net object depnendencies
    // cstic values / characteristics
    protected final hashtable    m_cstics_by_uid = new hashtable( C_INITIAL_CSTIC_HASH_SIZE);            // kbrti_cstic_internal imp
    // symbols: integer id to value mapping

    protected hashtable         m_symbols_by_uid = new hashtable(C_INITIAL_SYMBOL_HASH_SIZE);         /* bdt_value imp */
    protected hashtable         m_cstic_values_by_uid = new hashtable(C_INITIAL_SYMBOL_HASH_SIZE);         /* kb_cstic_value */

    protected HashMap <String, ArrayList<String>> hmCsticValuetoCsticName = new HashMap<String, ArrayList<String>>();
    protected HashMap <String, ArrayList<String>> hmQuantityCsticValuetoCsticName = new HashMap<String, ArrayList<String>>();


    // used for logical consistency of many-kb structure
    private boolean       m_loaded_p;
    /**
     * Creates an instance without keys or working set. kbrtx_init must be called before any
     * accessor that reads m_kb_key or m_working_set.
     */
    public kb_subkb_imp()
    {
        super( true);
    }

    kb_subkb_imp(String kb_logsys, String kb_name, String version,
                        Integer kbid,
                        kbrti_working_set working_set, vector superkbs,
                        int build, SAPDate from_date, String creator, SAPDate create_date,
                        String modifier, SAPDate modified_date, SAPDate to_date,
                        String org_type, String orgid, Integer kb_usage,
                        int kb_type, int storage, String plant, String bom_usage, boolean active)
    {
        super( true);
        kbrtx_init(kbid, kb_logsys, kb_name, version, orgid, kb_usage,
                   kb_type, storage, working_set, superkbs, build,
                   from_date, creator, create_date, modifier, modified_date, to_date, active);

    }

    // clears only the tables owned by this subkb
    public void clean()
    {
        m_cstics_by_uid.clear();
        m_dep_nets_by_uid.clear();
        m_decompositions_by_uid.clear();
        m_symbols_by_uid.clear();
    }

    /**
     * Create an internal pms task.
     * @param uid       object id of task
     * @param name      default name of task
     * @param seq_no    sequence number of task for UK sequencing
     * @param status    status of the data
     * @return          the task
     */

    public kbrti_pms_task create_pms_task( Integer uid, String name, int seq_no, kb_status status)
    {
       return kbrtx_create_pms_task( uid, name, seq_no, status, this);
    }


    /**
     * The task is also queued in the working set at position seq_no, so task order follows seq_no,
     * not creation order.
     */
    protected kbrti_pms_task kbrtx_create_pms_task( Integer uid, String name, int seq_no, 
                                                        kb_status status, kbrti_internal kb_proxy)
    {
        kbrtc_pms_task task = new kbrtc_pms_task(uid, name, seq_no, kb_proxy);
        ((kb_imp)kb_get_working_set()).kbrtx_add_task( task, seq_no);
        return task;
    }


    /**
     * Create an internal pms event object
     * @param uid       object id 
     * @param name      default name of event
     * @param status    status of the data
     */

    public kbrti_pms_event create_pms_event( Integer uid, String name, kb_status status)
    {
        return kbrtx_create_pms_event( uid, name, status, this);
    }

    protected kbrti_pms_event kbrtx_create_pms_event( Integer uid, String name, 
                                                          kb_status status, kbrti_internal kb_proxy)
    {
        kbrti_pms_event event = new kbrtc_pms_event( uid, name, kb_proxy);
        ((kb_imp)kb_get_working_set()).kbrtx_add_event( name, event);
        return event;
    }

    /**
     * Create an Knowledge Base object used to calculate the instance bom
     * @param decomp_id       id of the  internal kb decomposition   
     * @param non_modelled_p  true if the decomposition is not modelled
     * @param status          status of the data
     */
    public kb_decomp create_kb_decomp( String decomp_id, boolean non_modelled_p, kb_status status)
    {
        return kbrtx_create_kb_decomp( decomp_id, non_modelled_p, status, this);
    }


    protected kb_decomp kbrtx_create_kb_decomp( String decomp_id, boolean non_modelled_p,
                                                    kb_status status, kbrti_internal kb_proxy)
    {
        kb_decomp_imp decomp = new kb_decomp_imp( decomp_id, non_modelled_p, kb_proxy);
        kbrtx_add_decomposition( decomp_id, decomp);
        return decomp;
    }


    /**
     * Create Knowledge base profile object
     * @param  object          object to which profile is attached
     * @param  name            name of profile
     * @param  ui_name      profile description
     */

    public kb_profile create_kb_profile( oo_class   object,   String    name,    String ui_name)
    {
        kb_profile_imp prof = new kb_profile_imp( object, name, ui_name);
        ((kb_imp)kb_get_working_set()).
            kbrtx_add_profile(symbol_value_imp.get_symbol_value(name), prof);
        return prof;
    }

    /**
     * Create Knowledge base object configuration profile
     * @param  object          object to which profile is attached
     * @param  name            name of profile
     * @param  scenario        scenario in whicj profile is relevant
     * @param  decomp_man      flag decomposition manipulation goal
     * @param  value_man       flag value manipulation goal
     * @param  design          design profile is relevant for
     * @param  bom_appl        for which types of boms is this profile relevant
     */

    public kb_conf_profile create_kb_conf_profile
                              (oo_class   object,      String    name,    String bom_appl, 
                               Integer   scenario,   Boolean   decomp_man, Boolean value_man,
                               kb_design  design)
    {
        kb_conf_profile_imp conf_profile = new kb_conf_profile_imp
            (object, name, bom_appl, scenario, decomp_man, value_man, design);
        ((kb_imp)kb_get_working_set()).
             kbrtx_add_conf_profile(object, conf_profile);
        return conf_profile;
    }

    /**
     * Create Knowledge base table object
     * @param  uid        id of Table
     * @param  name       Name of Table
     * @param  status     KB Status
     */
    public kb_table create_kb_table( Integer uid, String name, kb_status status)
    {
        return kbrtx_create_kb_table( uid, name, status, this);
    }

    /**
    * Create Key of KB Object class
    * @param  obj_type     type of object
    * @param  class_type   class type of object
    * @param  class_name   name of class
    */
    public oo_class_key kb_make_class_key( object_type obj_type,
                                                String class_type,
                                                String class_name)
    {
        return kbrtx_make_class_key( obj_type, class_type, class_name);
    }

    protected oo_class_key kbrtx_make_class_key( object_type obj_type, String class_type,
                                                           String class_name)
    {
        return new oo_class_key_imp( this, obj_type, class_type, class_name);
    }



    protected kb_table kbrtx_create_kb_table( Integer uid, String name, kb_status status,
                                                  kbrti_internal kb_proxy)
    {
        kb_table_imp table = new kb_table_imp(symbol_value_imp.get_symbol_value(name), uid, kb_proxy);
        // The table goes into the shared uid map used for classes and functions.
        // kbrtx_object_from_id rejects table ids for this reason.
        m_objects_by_uid.push( uid, table);
        ((kb_imp)kb_get_working_set()).kb_push_table( symbol_value_imp.get_symbol_value(name), table);
        return table;
        }

    /**
     * Create new Knowlwdge Base Function
     * @param uid              id of function
     * @param lang_neut_name   name of function
     * @param status           function status
     */
    public kbrti_function_internal create_function(Integer uid, String lang_neut_name, kb_status status)
    {
        return kbrtx_create_function( uid, lang_neut_name, status, this);
    }

    protected kbrti_function_internal kbrtx_create_function( Integer uid, 
        String lang_neut_name, kb_status status, kbrti_internal kb_proxy)
    {
        function fn = new function( symbol_value_imp.get_symbol_value(lang_neut_name),
                                    uid, kb_proxy);
        m_objects_by_uid.push( uid, fn);
        return fn;
    }

    /**
     * Create new KB OO Class
     * @param uid      id of class
     * @param key      key of class
     * @param status   status of class
     */
    public kbrti_gen_oo_class create_oo_class( Integer uid, oo_class_key key, kb_status status)
    {
        return new oo_class_imp( (oo_class_key_imp)key, uid);
    }

    /**
     * Create Knowledge base product
     * @param uid          id of product
     * @param key          Key of Product to be created
     * @param unit_of_m    Unit of Measure
     * @param status       status of product
     * @param ext_guid     external guid of product
     */

    public kbrti_gen_oo_class create_kb_product(Integer uid, oo_class_key key,
                                                    unit unit_of_m, kb_status status,
                                                    String ext_guid)
    {
        return new kb_product_imp( (oo_class_key_imp)key, uid, unit_of_m);
    }


    /**
     * Create new KB Cstic
     * @param uid                  Id of Cstic to bve created
     * @param cstic_name           Name of Cstic
     * @param kind                 PMS kind of cstic
     * @param type_info            Cstic type info to be attached to Cstic
     * @param position             Postion for display
     * @param additional_values_p  Are Additional Values Allowed
     * @param display_mode         Display mode for BDT
     * @param status               Status of Cstic
     */
    public kbrti_cstic_internal create_kb_cstic(Integer uid, String cstic_name, int kind,
                                                    kb_cstic_type_info type_info,
                                                    int position,
                                                    boolean additional_values_p,
                                                    char display_mode,
                                                    kb_status status)
    {
        return kbrtx_create_kb_cstic(uid, cstic_name, kind, type_info,
            position, additional_values_p, display_mode, status, this);
    }

    /**
     * Create new KB Cstic
     * @param uid                  Id of Cstic to bve created
     * @param cstic_name           Name of Cstic
     * @param kind                 PMS kind of cstic
     * @param type_info            Cstic type info to be attached to Cstic
     * @param position             Postion for display
     * @param additional_values_p  Are Additional Values Allowed
     * @param display_mode         Display mode for BDT
     * @param status               Status of Cstic
     * @param kb_proxy             kb the cstic is registered with by uid
     */
    protected kbrti_cstic_internal kbrtx_create_kb_cstic(Integer uid, String cstic_name, int kind,
                                                    kb_cstic_type_info type_info,
                                                    int position,
                                                    boolean additional_values_p,
                                                    char display_mode,
                                                    kb_status status,  kbrti_internal kb_proxy  )
    {
        // The cstic is registered in two places: the working set keyed by name and kb_proxy keyed
        // by uid. Lookups by key and by uid can therefore each find it.
        kb_cstic_key key = new kb_cstic_key(cstic_name, kb_proxy);
        kb_cstic_imp cstic = new kb_cstic_imp(uid, key, type_info, kind,
                                                  additional_values_p, display_mode,
                                                  (oo_class_imp)kb_get_any());
        ((kb_imp) kb_get_working_set()).kbrtx_add_cstic_by_key( key, cstic);
        // Registration by uid goes to kb_proxy, not necessarily to this kb. That lets a subclass
        // register the cstic with a different kb.
        kb_proxy.kbrtx_add_cstic_by_uid(uid, cstic);
        return cstic;
    }


    // decomposition
    /**
     * Create new kb decomposition item
     * @param pos_id          Position Id
     * @param part_type       Type of part of decomposition
     * @param pos_min         Minimum no. of decomposition part
     * @param pos_max         Maximum no. of decomposition part
     * @param pos_number      Position Number
     * @param sales_relevant  Sales relevance flag
     * @param decomp          Decomposition which contains this
     * @param status          Status of item
     */

    public kb_decomp_item create_kb_decomp_item( Integer pos_id, oo_class part_type,
                                                     Integer pos_min, Integer pos_max,
                                                     String pos_number,
                                                     boolean sales_relevant,
                                                     kb_decomp decomp,
                                                     kb_status status)
    {
        kb_decomp_imp decomp_imp = (kb_decomp_imp) decomp;
        kb_decomp_item_imp item =
            new kb_decomp_item_imp( pos_id, part_type, pos_min, pos_max, pos_number,
                                        sales_relevant, decomp_imp);
        decomp_imp.kbrtx_add_item( item);
        return item;
    }

    /**
     * Create unit; not supported here, always returns null
     * @param uid             id of this unit object
     * @param lang_neut_name  name of unit
     * @param base_unit       base unit
     * @param factor          conversion factor
     */
    public unit create_kb_unit(
        Integer uid, String lang_neut_name, unit base_unit, double factor)
    {
        return null;
    }

    /**
     * Create new design and push it to kb_design_sequence
     * @param uid          id of this  design object
     * @param design_name  name of design
     */

    public kb_design create_design(Integer uid, String design_name )
    {
        return kbrtx_create_design(uid, design_name, this);
    }

    protected kb_design kbrtx_create_design(Integer uid, String design_name, kbrti_internal kb_proxy )
    {
        kb_design_imp design = new kb_design_imp(uid, design_name, kb_proxy);
        m_designs_by_uid.push( uid, design);
        return  design;
    }

    /**
     * Create new kb designgroup and add it to its design
     * @param design_id    id of design object 
     * @param uid          id of design group
     * @param name         name of design group
     * @param counter      group sequence counter
     * @param  comp        flag: default group
     * @param  s_sales     flag: sold
     * @param  s_engineering flag engineered
     * @param  s_p_sales     plan sold
     * @param  s_p_purchase  plan purchased
     * @param  s_p_engineer  plan engineered
     */

    public kb_design_group create_design_group(
        Integer design_id, Integer uid, String name, Integer counter, Boolean comp, 
        Boolean s_sales, Boolean s_engineering, Boolean s_p_sales,
        Boolean s_p_purchase, Boolean s_p_engineer)
    {
        kb_design_group design_group =
            kbrtx_create_design_group( design_id, uid, name, counter, comp,
                                        s_sales, s_engineering, s_p_sales,
                                        s_p_purchase, s_p_engineer);

        // The group is created and attached to the design with this id. If no such design exists,
        // or design_id is null, kbrtx_design_from_id returns null and this line throws
        // NullPointerException.
        kbrtx_design_from_id( design_id, "COMM_CFGCUSD").add_group(design_group);
        // Callers always receive null here. The created group is reachable only through its
        // design.
        return null;

    }  
                                                       
    protected kb_design_group kbrtx_create_design_group(
        Integer design_id, Integer uid, String name, Integer counter, Boolean comp, 
        Boolean s_sales, Boolean s_engineering, Boolean s_p_sales,
        Boolean s_p_purchase, Boolean s_p_engineer)                                                  
    {
        return new kb_design_group_imp(design_id, uid, name, counter, comp,
                                        s_sales, s_engineering, s_p_sales,
                                        s_p_purchase, s_p_engineer, this);
    }



    /**
     * Create new kb varcond
     * @param varcond_key Variable condition key
     * @param varcond     Variable condition
     */
    public kb_varcond create_varcond( kb_varcond_key varcond_key, String varcond)
    {
        kb_varcond vc = new kb_varcond_imp( varcond_key, varcond);
        ((kb_imp)kb_get_working_set()).kbrtx_add_varcond( varcond_key, vc);
        return vc;
    }



    // dependencies
    /**
     * Create kb product dependency; not supported here, always returns null
     * @param uid             id of dependency
     * @param lang_neut_name  name of dependency
     * @param target_class    target class
     * @param table_uid       table id
     * @param status          object status
     * @param dep_type        dependency type
     */

    public kbrti_dependency_internal create_prod_dependency( Integer uid, String lang_neut_name,
        oo_class target_class, Integer table_uid, kb_status status, int dep_type)
    {
        return null;
    }



    /**
     * Create kb dependency within a dependency net
     * @param uid             id of dependency
     * @param lang_neut_name  name of dependency
     * @param net_uid         id of the net to which dependency is attached
     * @param status          object status
     * @param dep_type        dependency type
     */
    public kbrti_dependency_internal create_dependency_in_net( Integer uid, String lang_neut_name,
        Integer net_uid, kb_status status, int dep_type)
    {
        // The net may be missing or not a segment. In that case dep stays null and null is still
        // stored under uid and returned.
        kb_dependency_net   net = (kb_dependency_net) m_dep_nets_by_uid.find( net_uid);
        kbrtc_pms_net_dependency   dep = null;
        if (net instanceof kbrtc_pms_segment)
        {
            kbrtc_pms_segment  segment = (kbrtc_pms_segment) net;
            dep = new kbrtc_pms_net_dependency( uid, segment, lang_neut_name, dep_type);
            segment.kbrtx_add_dependency( dep);
        }
        // Stores the dependency even when it is null, so a later lookup by this uid returns null
        // instead of falling through to another source.
        m_deps_by_uid.push( uid, dep);
        return dep;
    }


    /**
     * Create kb dependency net, or return the existing one with this id
     * @param uid             id of dependency net
     * @param lang_neut_name  name of dependency net
     * @param status          object status
     * @param type            dependency type
     */
    public kb_dependency_net create_dependency_net(Integer uid, String lang_neut_name,
                                                        kb_status status, int type)
    {
        // Idempotent per uid: a second call with the same uid returns the first segment and
        // ignores the new name and type. The cast requires any stored net to be a
        // kbrtc_pms_segment.
        kbrtc_pms_segment segment = (kbrtc_pms_segment)m_dep_nets_by_uid.find(uid);
        if ( segment == null)
        {
            segment = new kbrtc_pms_segment(null, uid, lang_neut_name, type, this);
            m_dep_nets_by_uid.put(uid, segment);
        }
        return segment;
    }

    /**
     * Returns the vector of the superkbs of the kb
     * @return         superkbs
     */
    public vector kb_get_superkbs()
    {
        return m_superkbs;
    }

    // packaging
    protected static class kb_bundle_functor implements kb_bundle_functor_i {
        protected vector m_bundle_kbs;

        protected kb_bundle_functor(){ m_bundle_kbs = new vector(); }

        void init(){ m_bundle_kbs.clear(); }

        public void execute(kbrti_internal kb_proxy)
        {
            m_bundle_kbs.push( kb_proxy);
        }

        vector get_bundle_kbs(){ return m_bundle_kbs; }

    }

    interface kb_bundle_functor_i {
        public void execute( kbrti_internal kb_proxy);
    }

    /**
     * Depth-first, pre-order: each child is visited before its own descendants. A kb reached
     * through two parents is visited twice.
     */
    protected void kb_for_all_children( kb_bundle_functor_i function)
    {
        Enumeration e = kb_get_subkbs().elements();
        while( e.hasMoreElements())
        {
            kb_subkb_imp subkb = (kb_subkb_imp) e.nextElement();
            function.execute( subkb);
            subkb.kb_for_all_children( function);
        }
    }

    /**
     * Walks upward the same way as kb_for_all_children, so shared ancestors appear once per path.
     */
    protected void kb_for_all_parents( kb_bundle_functor_i function)
    {
        Enumeration e = kb_get_superkbs().elements();
        while( e.hasMoreElements())
        {
            kb_subkb_imp subkb = (kb_subkb_imp) e.nextElement();
            function.execute( subkb);
            subkb.kb_for_all_parents( function);
        }
    }

    // collects all descendants recursively, optionally including this kb
    public vector kb_get_sheafkbs( boolean self_p)
    {
        kb_bundle_functor functor = new kb_bundle_functor();
        if ( self_p)
            functor.execute( this);
        kb_for_all_children( functor);
        return functor.get_bundle_kbs();
    }

    // collects all ancestors recursively, optionally including this kb
    public vector kb_get_fiberkbs( boolean self_p)
    {
        kb_bundle_functor functor = new kb_bundle_functor();
        if ( self_p)
            functor.execute( this);
        kb_for_all_parents( functor);
        return functor.get_bundle_kbs();
    }


    // hierarchy and parent mgt
    public void kb_add_subkb( kbrti_internal kb_proxy)
    {
        m_subkbs.push( kb_proxy);
    }
    public void kb_remove_subkb( kbrti_internal kb_proxy)
    {
        m_subkbs.delete( kb_proxy);
    }
    public vector kb_get_subkbs()
    {
        return m_subkbs;
    }


    // kb interface
    /**
     * Returns the KB key
     * @return KB Key
     */
    public kb_key  kb_get_key()
    {
        return m_kb_key;
    }
    /**
     * Returns the logical system name of the KB
     * @return Logical system
     */
    public String kb_logsys()
    {
        return m_kb_key.kb_get_logsys();
    }
    /**
     * Returns the KB name
     * @return   KB name
     */
    public String kb_name()
    {
        return m_kb_key.kb_get_name();
    }
    /**
     * Returns the KB hierarchy name
     * @return  KB hierarchy name
     */
    public String       kb_hierarchy_name()
    {
        return kb_get_working_set().kb_name();
    }
    /**
     * Returns the version of the KB
     * @return KB version
     */
    public String kb_version()
    {
        return m_kb_key.kb_get_version();
    }
    /**
     * Returns the KB build of the KB
     * @return KB build
     */
    public int kb_build()
    {
        return m_build;
    }
    /**
     * Returns the from date of the KB
     * @return  The from date of the KB
     */
    public SAPDate       kb_from_date()
    {
        return m_from_date;
    }
    /**
     * Returns the to date of the KB
     * @return   The to date of the KB
     */
    public SAPDate       kb_to_date()
    {
        return m_to_date;
    }
    /**
     * Returns the creator of the KB
     * @return   The creator of the KB
     */
    public String       kb_creator()
    {
        return m_creator;
    }

    /**
     * Returns the status the KB
     * @return   The status of the KB
     */
    public kb_status kb_status()
    {
        return m_status;
    }

    public boolean kb_active()
    {
        return m_active;
    }

    public String       kb_orgid()
    {
        return m_kb_key.kb_get_model_view().kb_get_orgid();
    }
    /** Returns the Usage */
    public Integer kb_usage()
    {
        return m_kb_key.kb_get_model_view().kb_get_usage();
    }
    /** Returns the type */
    public int kb_type()
    {
        return m_type;
    }
    /** Returns the storage */
    public int kb_storage()
    {
        return m_storage;
    }
    /** Returns the org type */
    public String       kb_orgtype()
    {
        return m_org_type;
    }
    /**
     * Returns the creation date
     * @return   The date on which the KB was created
     */
    public SAPDate kb_create_date()
    {
        return m_create_date;
    }
    /**
     * Returns the name of the modifier
     * @return  Modifier name
     */
    public String kb_modified_by()
    {
        return m_modifier;
    }

    /**
     * Returns the date of modification
     * @return Date of modification
     */
    public SAPDate kb_modified_date()
    {
        return m_modified_date;
    }

    /**
     * Returns the hierarchy of the KB
     * @return Hierarchy of KB
     */

    public kbrti_working_set kb_get_working_set()
    {
        return m_working_set;
    }



    protected void kbrtx_add_superkb( kbrti_internal proxy)
    {
        m_superkbs.push( proxy);
    }
    protected void kbrtx_remove_superkb( kbrti_internal proxy)
    {
        m_superkbs.delete( proxy);
    }
    protected void kbrtx_remove_subkbs()
    {
        m_subkbs.clear();
    }


    // exploration
    public String toString()
    {
        return "#[" + "kb_subkb_imp" + ": " + m_build + " " + "Uid(" + get_uid() + ")" + "]";
    }

    // logical consistency flag
    public void set_loaded_p( boolean loaded_p)
    {
        m_loaded_p = loaded_p;
    }

    public boolean is_loaded_p()
    {
        return m_loaded_p;
    }


    // not supported in a subkb
    public void kbrtx_set_uid_to_load( Integer uid)
    {
        throw new exc_unimplemented( getClass().getName() + ".set_kbid_to_load");
    }
    public void kbrtx_add_symbol_by_uid(  Integer uid, bdt_value value)
    {
        m_symbols_by_uid.push( uid, value);
    }

    public void kbrtx_add_cstic_value_by_uid(  Integer uid, kb_cstic_value value)
    {
        m_cstic_values_by_uid.push( uid, value);
    }

   
    // documentation structure

    /**
     * Creation of docrefs; not supported in a subkb
     * @param docid     internal kb id of doctype/document/part/version
     * @param document  document 
     * @param doctype   doctype of document
     * @param docpart   part of document
     * @param docvers   version of document
     * @param key       key of class/characteristic/value the docref is bound to
     * @return          always null
     */
    public kb_docref create_docref(Integer docid, String document, String doctype,
                                                      String docpart, String docvers, Object key)
    {
        return null;
    }

    public kb_document create_document( kb_docref document_reference, int length, byte[] data)
    {
        return null;
    }

    public void kbrtx_add_cstic_by_uid(  Integer uid, kbrti_cstic_internal cstic)
    {
        m_cstics_by_uid.push( uid, cstic);
    }

   

    // export

    /** writes the unique id of the knowledge base */
    public void kbrtx_save_unique_id( ObjectOutputStream out) throws IOException
    {
        out.writeUTF( Environment.get_client());
        out.writeUTF(kb_logsys());
        out.writeUTF(kb_name());
        out.writeUTF(kb_version());
        out.writeInt(kb_build());
    }

    //  hierarchy wrappers
    /** returns the tasks in this KB */
    public read_only_sequence kbrtx_get_tasks()
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_tasks(); 
    }
     /**
     * Returns the tasks as a vector
     * @return The tasks
     */
    public Vector<kbrti_pms_task> kb_get_tasks()
    {
        // Copies into a new Vector, so changes to the result do not alter the working set's task
        // sequence.
        read_only_sequence tasks_seq = ((kb_imp) kb_get_working_set()).kbrtx_get_tasks();
        Vector<kbrti_pms_task> tasks = new Vector<kbrti_pms_task>(tasks_seq.length());
        Enumeration<kbrti_pms_task> tasks_enum = tasks_seq.elements();
        while (tasks_enum.hasMoreElements())
            tasks.add(tasks_enum.nextElement());
        return tasks;
    }

    /** returns the events in this KB */
    public read_only_sequence kbrtx_get_events()
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_events();
    }

    /** returns the ppo */
    public poc_ppo_435_t kb_get_ppo()
    {
        return (kb_get_working_set()).kb_get_ppo();
    }


    public void kbrtx_load_class_set( read_only_sequence oo_classes)
    {
        ((kb_imp) kb_get_working_set()).kbrtx_load_class_set( oo_classes);
    }

    public kbrti_pms_task kbrtx_get_next_task(kbrti_pms_task task) {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_next_task(task);
    }

    public kbrti_pms_control kbrt_find_control( Integer control_id)
    {
        return ((kb_imp) kb_get_working_set()).kbrt_find_control( control_id);
    }

    /** returns the first task */
    public kbrti_pms_task kbrtx_get_first_task()
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_first_task();
    }

    public oo_class kbrtx_find_oo_class(oo_class_key key) {
        return ((kb_imp) kb_get_working_set()).kbrtx_find_oo_class( key);
    }

    public kbrti_oo_class_internal kb_get_any() {
        return ((kb_imp) kb_get_working_set()).kb_get_any();
    }

    /** returns internal cstic from a key  */
    public kbrti_cstic_internal kbrtx_cstic_from_key( symbol_value key)
    {
        return kb_get_working_set().kbrtx_cstic_from_key( key);
    }



    public boolean kbrtx_has_varconds()
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_has_varconds();
    }

    public String[] kbrt_get_table_ref( kb_cstic cstic)
    {
        return ((kb_imp) kb_get_working_set()).kbrt_get_table_ref(cstic);
    }

    public kb_cstic kbrt_get_cstic_by_table_ref(String table_ref)
    {
        return ((kb_imp) kb_get_working_set()).kbrt_get_cstic_by_table_ref(table_ref);
    }

    public kb_cstic_seq kbrt_get_cstics_by_table_ref( String table_ref)
    {
        return ((kb_imp) kb_get_working_set()).kbrt_get_cstics_by_table_ref( table_ref);
    }

    public boolean kbrtx_is_pricing_cstic_p( kb_cstic cstic)
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_is_pricing_cstic_p( cstic);
    }

    /** returns the symbols of this kb */
    public Enumeration kbrtx_get_symbols()
    {
         return m_symbols_by_uid.elements();
    }

    /**
    * Returns symbol_value for given Id
    * @param sym_id  string/number id in problem (see dependency or term)
    * @return symbol_value object
    */
    public bdt_value kbrtx_get_symbol(Integer sym_id)
    {
        // Returns null for an unknown id.
        return (bdt_value)(m_symbols_by_uid.get(sym_id));
    }

    /**
     * Find the symbol id for a given value
     * @param value value object
     * @return Integer id
     */
    public  Integer kbrtx_get_symbol_id(bdt_value value)
    {
        // Linear scan over all symbols, so the cost grows with the size of the symbol table. If
        // several ids map to equal values, whichever key the enumeration yields first is returned.
        // Null is returned when nothing matches.
        Integer  key = null;
        bdt_value    value_tmp = null;
        Enumeration m_key_enum = m_symbols_by_uid.keys();

        while (m_key_enum.hasMoreElements()) {
            key = (Integer)m_key_enum.nextElement();
            value_tmp = (bdt_value) m_symbols_by_uid.get(key);
            // equals is called on the stored value, so a null argument compares as unequal rather
            // than throwing. A null value stored in the table would throw here.
            if (value_tmp.equals(value))
                return key;
        }
        return null;
    }
  
    /**
     * Returns the long text for the object and language
     * @param obj     internal documentable object
     * @param lang    language to be read for the long text
     * @return        the long text object
     */

    public kb_longtxt_seq kbrtx_get_longtxt(kb_documentable obj, language lang)
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_longtxt(obj, lang, this);
    }
    /**
     * Get docrefs of kbrti object
     * @param obj       internal object that provides a key 
     * @return docref       document reference
     */
    public kb_docref_seq kbrtx_get_docrefs(kb_obj_with_key obj)
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_docrefs(obj);
    }

    /**
     * Returns the document
     * @param document_reference   internal document reference
     * @return   the document object
     */
    public kb_document kbrt_get_document( kb_docref document_reference)
    {
        return ((kb_imp) kb_get_working_set()).kbrt_get_document( document_reference);
    }
   
    /**
     * Finds a Variable condition
     * @param  key  The variable condition key to be searched
     * @return The variable condition
     */
    public kb_varcond kbrtx_varcond_from_key( kb_varcond_key key)
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_varcond_from_key( key);
    }

    public Object kbrtx_get_evcl_info()
    {
        return ((kb_imp) kb_get_working_set()).kbrtx_get_evcl_info();
    }

    public void kbrtx_set_evcl_info(Object info)
    {
        ((kb_imp) kb_get_working_set()).kbrtx_set_evcl_info( info);
    }

    public poc_ppo_435_t kbrtx_get_ppo()
    {
        return (kb_get_working_set()).kb_get_ppo();
    }

    // access to internal objects given id

     /** runtime normalizer: gets class from class id
     * @param uid id of class to be found
     * @return class for given id
     */
    public kbrti_gen_oo_class kbrtx_object_from_id(Integer uid)
        throws exc_inconsistent_database
    {
        Object result;

        // Tables and functions share this map with classes. A table id is rejected below, but a
        // function id passes and fails later in the cast.
        result = m_objects_by_uid.find(uid);
        /* add test to see that we didn't get a key from by_table_uid */
        if (result instanceof kb_table) {
            throw new exc_inconsistent_database(
                "Found table id but expecting oo_class id " + uid +
                " in m_objects_by_uid buffer");
        }
        // A non-null result that is not a kbrti_gen_oo_class, such as a function, throws
        // ClassCastException here. A missing id gives null.
        return (kbrti_gen_oo_class )result;
    }

     /** runtime normalizer: gets dependency from id
     * @param uid dependency id
     * @return dependency for given id (or null)
     */
    public kbrti_dependency_internal kbrtx_dependency_from_id( Integer uid)
    {
        return (kbrti_dependency_internal)m_deps_by_uid.get(uid);
    }

    /**
     * Get decomposition
     */
    public kb_decomp kbrtx_decomposition_from_uid( String decomp_uid)
    {
        return (kb_decomp)m_decompositions_by_uid.find(decomp_uid);
    }

    public void kbrtx_add_decomposition( String uid, kb_decomp decomp)
    {
        m_decompositions_by_uid.push( uid, decomp);
    }

    /** the result has to be casted to it's static type by the client */
    public Object kbrtx_generic_from_id( Integer uid)
    {
        return m_objects_by_uid.find(uid);
    }

     /** dependency net from id
     * @param uid dependency net id
     * @return dependency net for given id (or null)
     */
    public Object kbrtx_generic_dep_from_id( Integer uid)
    {
        kb_dependency_net	net = (kb_dependency_net)m_dep_nets_by_uid.find( uid);

        return net;
    }

     /** runtime normalizer: gets cstic value from id
     * @param uid cstic-value id
     * @return cstic-value for given id (or null)
     */
    public kb_cstic_value kbrtx_cstic_val_from_uid( Integer uid)
    {
        return (kb_cstic_value) m_cstic_values_by_uid.get( uid);
    }

    public kbrti_unit_internal kbrtx_unit_from_id( Integer units_of_m_id)
    {
        return null;
    }

    /** runtime normalizer: gets a cstic from cstic id
     * @param uid  cstic id
     * @return cstic for given id (or null)
     */
    public kbrti_cstic_internal kbrtx_cstic_from_uid( Integer uid)
    {
        return (kbrti_cstic_internal)m_cstics_by_uid.find( uid);
    }


    /**
     * Indexed both locally by uid and in the working set by key. The cast requires the working
     * set's class sequence to be an oo_class_seq_hash_imp.
     */
    public void kbrtx_add_oo_class( oo_class object, Integer uid, oo_class_key key)
    {
        m_objects_by_uid.push( uid, object);
        kb_imp ws = ((kb_imp)kb_get_working_set());
         ((oo_class_seq_hash_imp)(ws.kb_get_oo_classes())).push( key, object);
    }

    public kbrti_eval_loader kb_get_eval_loader()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_eval_loader();
    }

    public read_only_sequence kb_get_supported_languages()
    {
        throw new exc_unimplemented( "kb_imp.kb_get_supported_languages");
    }

    
    public cleanable kb_get_user_extension()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_user_extension();
    }

    public language kb_language_downloaded()
    {
        return ((kb_imp)kb_get_working_set()).kb_language_downloaded();
    }


    public String kb_product_inheritance_class_type()
    {
        return ((kb_imp)kb_get_working_set()).kb_product_inheritance_class_type();
    }
 
    public boolean kb_actions_downloaded_p()
    {
        return ((kb_imp)kb_get_working_set()).kb_actions_downloaded_p();
    }




    public oo_class_seq kb_get_oo_classes()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_oo_classes();
    }

    /**
     * Returns a sequnece of csitcs from kb
     */
    public kb_cstic_seq kb_get_cstics()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_cstics();
    }

    /**
     * Get profiles refering to KB classes
     */
    public kb_profile_seq kb_get_profiles()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_profiles();
    }

    /**
     * Get profiles for KB object
     * @param  obj_type   object type
     * @param class_name     class name
     * @return  profile sequence
     */
    public kb_profile_seq kb_get_profiles( object_type  obj_type, String class_name)
    {
        return ((kb_imp)kb_get_working_set()).kb_get_profiles(obj_type, class_name);
    }

    /**
     * Get profile by name
     * @param profile_name name of profile
     */
    public kb_profile kb_get_profile( String profile_name)
    {
        return ((kb_imp)kb_get_working_set()).kb_get_profile( profile_name);
    }

    /**
     * Get table by name
     * @param  table_name name of table
     * @return table with the given name
     */

    public kb_table kb_get_table( String table_name)
    {
        return ((kb_imp)kb_get_working_set()).kb_get_table( table_name);
    }

    /**
     * Get function by name
     * @param  function_ name of function
     * @return function with the name
     */
    public kbrti_function_internal kb_get_function( String function_  )
    {
        return ((kb_imp)kb_get_working_set()).kb_get_function( function_);
    }

    /**
     * Get all functions
     * @return   all functions of the KB
     */
    public kb_function_seq kb_get_functions()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_functions();
    }

    /**
     * Get tables  of this KB
     * @return   tables of the KB
     */
    public kb_table_seq kb_get_tables()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_tables();
    }

    /**
     * Check hierarchy for Classical dependencies
     */
    public boolean kb_has_classical_dep_p()
    {
        return ((kb_imp)kb_get_working_set()).kb_has_classical_dep_p();
    }

    /**
     * Returns instance quantity cstic
     */
    public  kb_cstic kb_get_inst_qty_cstic()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_inst_qty_cstic();
    }

    /**
     * Returns pricing cstic
     */
    public  kb_cstic kb_get_pricing_cstic()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_pricing_cstic();
    }

    /**
     * Returns Product ID cstic
     */

    public kb_cstic kb_get_product_id_cstic()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_product_id_cstic();
    }

    /**
     * Returns table_references
     * @return    the read_only_sequence of table references
    */
    public read_only_sequence kb_get_table_refs()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_table_refs();
    }

    public  int[] kb_get_unloaded_fiber_kbids()
    {
        return ((kb_imp)kb_get_working_set()).kb_get_unloaded_fiber_kbids();
    }

    /** return internal configuration profile by object  */
    public kb_conf_profile kbrtx_conf_profile_from_object(Object key, String src)
    {
        return ((kb_abstract_imp)(kb_get_working_set())).kbrtx_conf_profile_from_object( key, src);
    }

    // normalizing wrappers
    public Integer get_uid()
    {
       return m_uid;
    }
  
    /** disregards lang */
    public String expl_get_text(language lang)
    {
        return "dummy";
    }
    public String expl_get_text()
    {
        return kb_get_working_set().kb_name();
    }



    // initialize
    protected void kbrtx_init( Integer uid, String logsys, String lang_neut_name, String version,
                                    String orgid, Integer kb_usage, int kb_type, int storage,
                                    kbrti_working_set working_set, 
                                    vector superkbs, int build,
                                    SAPDate from_date, String creator, SAPDate create_date,
                                    String modifier, SAPDate modified_date, SAPDate to_date)
    {
        // Overload without the active flag. It treats the kb as active.
        kbrtx_init(uid, logsys, lang_neut_name, version, orgid, kb_usage, kb_type, 
                   storage, working_set, superkbs, build, from_date, 
                   creator, create_date, modifier, modified_date, to_date, true );
    }

    // initialize
    protected void kbrtx_init( Integer uid, String logsys, String lang_neut_name, String version,
                                    String orgid, Integer kb_usage, int kb_type, int storage,
                                    kbrti_working_set working_set, 
                                    vector superkbs, int build,
                                    SAPDate from_date, String creator, SAPDate create_date,
                                    String modifier, SAPDate modified_date, SAPDate to_date, boolean active)
    {
        String l_orgid = orgid;
        // A null orgid is replaced by an empty string before the model view is built, so kb_orgid
        // never returns null because of this argument.
        if( null == orgid) {
            l_orgid = ""; }
        kb_model_view_imp model_view = new kb_model_view_imp( kb_usage, l_orgid);
        m_kb_key = new kb_key_imp( logsys, lang_neut_name, version, model_view);
        m_working_set = working_set;
        m_superkbs    = superkbs;
        m_uid         = uid;

        m_build       = build;
        m_type        = kb_type;
        m_storage     = storage;
        m_from_date   = from_date;

        m_creator           = creator;
        m_create_date       = create_date;
        m_modifier          = modifier;
        m_modified_date     = modified_date;
        m_to_date           = to_date;
        m_active     = active;

        // register this kb as subkb of each superkb
        final Enumeration e = kb_get_superkbs().elements();
        while( e.hasMoreElements())
        {
            kbrti_internal super_kb = (kbrti_internal) e.nextElement();
            super_kb.kb_add_subkb( this);
        }
    }

    // get the design given the design id
    public kb_design kbrtx_design_from_id(Integer dsint, String table)
        throws exc_inconsistent_database
    {
       // A null id gives null without a lookup. The table argument is not used.
       if (dsint != null) {
           final kb_design_imp result = (kb_design_imp)(m_designs_by_uid.find(dsint));

           return result;
        }
        else return null;
    }

    public void kbrtx_add_xref( kbrti_gen_oo_class cl, kbrti_cstic_internal cstic, bdt_value value, kbrti_dependency_internal obj_dep)
    {
        // xrefs are not stored in subkbs
    }

    /** Get object stored in hash table by KBRTI id and its type.
     * @param local_object_id   KBRTI object id
     * @param type              type of object: oo_class, product, table, function, cstic
     * @return  object          the object of that type that was found
     */
    public Object kbrtx_get_object_from_local_id( Integer local_object_id, Integer type)
    {
        // An unknown type yields null. Types C_OCLASS and C_PRODUCT go through the class lookup,
        // which throws if the id belongs to a table.
        Object object = null;
        if (type.equals(C_OCLASS)) {
            object = kbrtx_object_from_id( local_object_id);
        } else if (type.equals(C_PRODUCT)) {
            object = kbrtx_object_from_id( local_object_id);
        } else if (type.equals(C_TABLE)) {
            object = kbrtx_generic_from_id( local_object_id);
        } else if (type.equals(C_FUNCTION)) {
            object = kbrtx_generic_from_id( local_object_id);
        } else if (type.equals(C_CSTIC)) {
            object = kbrtx_cstic_from_uid( local_object_id);
        }
        return object;
    }

    public void kbrtx_load_local_object( Integer local_object_id, Integer type, Object object)
    {
        // nothing to load in a subkb
    }

  
     
    /* Registers an evcl dependency with this subkb by its uid. */
    public void kbrtx_add_evcl_dep_to_kb( evcl_dependency dep)
    {
        if (null != dep)
            m_deps_by_uid.push( dep.get_uid(), dep);
    }
    /**
     * Appends faName to the list kept for this key. Duplicates are kept, and the put in both
     * branches stores the same list object.
     */
    public  void putCsticValueAndCsticNameInHashMap(String csticAndValue, String faName) {
   
        ArrayList <String> csticNameArrayList = new ArrayList<String>();
        csticNameArrayList = hmCsticValuetoCsticName.get(csticAndValue);
        if(csticNameArrayList == null){
            csticNameArrayList = new ArrayList<String>();
            csticNameArrayList.add( faName);
            hmCsticValuetoCsticName.put( csticAndValue, csticNameArrayList);
        }else{
            csticNameArrayList.add( faName);
            hmCsticValuetoCsticName.put( csticAndValue, csticNameArrayList);
        }
       
    }
    
    /**
     * Returns the names in insertion order. It returns null, not an empty array, when the key is
     * absent or its list is empty.
     */
    public String[]  getCsticNameFromHashMap(String csticAndValue) {
        ArrayList <String> csticNameArrayList = new ArrayList<String>();
        String[] csticName = null;
        csticNameArrayList = hmCsticValuetoCsticName.get(csticAndValue);
        if (csticNameArrayList != null && csticNameArrayList.size() > 0)
        {
            int csticNameArrayLen = csticNameArrayList.size();           
             csticName = new String[csticNameArrayLen];
            
            if(csticNameArrayList != null){
                for(int i = 0; i < csticNameArrayList.size(); i++) {
                    csticName[i] = csticNameArrayList.get(i);
                }
            }else{
                csticName[0] = null;
            }
        }
        return csticName;
    }


    private String dataSourceName;
    
    @Override
    public String getKbSource()
    {
    	return this.dataSourceName;
    }
    
    @Override
    public void setKbSource(String dataSourceName)
    {
    	this.dataSourceName = dataSourceName;
    }

    
    /**
     * Returns one wrapper per task, created on first request and cached, so repeated calls with
     * the same task give the same CustomKbrtcTask object. A null task gives null and creates
     * nothing. The method is synchronized, so two threads asking for the same task cannot each
     * build their own wrapper.
     */
    @Override
    public synchronized kbrti_pms_task getMergedTask(kbrti_pms_task kbTask) {
        if (null == kbTask)
            return null;
        kbrti_pms_task mergedTask = null;
        // The map is created lazily here. It is also recreated while it is still empty, which does
        // no harm because an empty map holds no wrappers to lose.
        if (!DataUtil.isNullorEmpty(mergedTasksMap))
            mergedTask = mergedTasksMap.get(kbTask);
        else
            mergedTasksMap = new HashMap<kbrti_pms_task, kbrti_pms_task>();
        if (null == mergedTask) {
            // The cast requires the task to be a kbrtc_pms_task. Any other kbrti_pms_task
            // implementation throws ClassCastException.
            mergedTask = new CustomKbrtcTask((kbrtc_pms_task) kbTask);
            mergedTasksMap.put(kbTask, mergedTask);
        }
        return mergedTask;
    }
    
    /**
     * Appends to the quantity map. Duplicates are kept.
     */
    public  void putQuantityCsticInHashMap(String quanityvalue, String cstic) {
        
        ArrayList <String> csticNameArrayList = new ArrayList<String>();
        csticNameArrayList = hmQuantityCsticValuetoCsticName.get(quanityvalue);
        if(csticNameArrayList == null){
            csticNameArrayList = new ArrayList<String>();
            csticNameArrayList.add( cstic);
            hmQuantityCsticValuetoCsticName.put( quanityvalue, csticNameArrayList);
        }else{
            csticNameArrayList.add( cstic);
            hmQuantityCsticValuetoCsticName.put( quanityvalue, csticNameArrayList);
        }
       
    }
    
    /**
     * Same behaviour as getCsticNameFromHashMap, but reads from the quantity map.
     */
    public String[]  getQuantityCsticNameFromHashMap(String quanityvalue) {
        ArrayList <String> csticNameArrayList = new ArrayList<String>();
        String[] csticName = null;
        csticNameArrayList = hmQuantityCsticValuetoCsticName.get(quanityvalue);
        if (csticNameArrayList != null && csticNameArrayList.size() > 0)
        {
            int csticNameArrayLen = csticNameArrayList.size();           
             csticName = new String[csticNameArrayLen];
            
            if(csticNameArrayList != null){
                for(int i = 0; i < csticNameArrayList.size(); i++) {
                    csticName[i] = csticNameArrayList.get(i);
                }
            }else{
                csticName[0] = null;
            }
        }
        return csticName;
    }

    /*
     * Searches the cstics of the working set for the first one whose text equals the given name.
     */
    public kb_cstic kb_get_cstic(String csticName) 
    {
        kb_cstic retCstic = null;
        kb_cstic_seq globalCsticSeq = kb_get_cstics();
        if (null != globalCsticSeq) {
            Enumeration kbCsticEnum = globalCsticSeq.elements();
            while (kbCsticEnum.hasMoreElements()) {
                kb_cstic enumData = (kb_cstic) kbCsticEnum.nextElement();
                if ((null != enumData) && (null != enumData.expl_get_text())
                    && (enumData.expl_get_text().equals(csticName))) {
                    retCstic = enumData;
                    break;
                }
            }
        }
        return retCstic;
    }



}

/*
 * Reads the knowledge-base tables through a kb_loader and registers each row as an entity on a kb
 * proxy from the working set: classes, products, tables, functions, characteristics, dependencies,
 * designs, profiles, symbols and more. Most public methods follow one pattern: they build a KBID
 * query, read one table with a fixed projection and sometimes a sort order, walk the cursor with
 * do/while on db_next_row_p, resolve each row's KBID through kb_find_kb, call a create or set
 * method on that proxy, and finish the cursor with db_finish. Many methods look up entities by id
 * that other methods create, such as objects, dependencies, characteristics, symbols and designs,
 * so callers must run the creating methods first. Sorted reads let several loops reuse the proxy
 * or object across consecutive rows. They also let the two private helpers walk shared cursors
 * forward across successive calls without rewinding.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kbrti_db_constants;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.unit_imp;
import com.sap.sxe.util.util_api;

/**
 * Holds only static methods. It implements kbrti_db_constants so that constants such as
 * C_INST_QTY_REF, C_CLASS_KEY and C_DEPENDENCY_KEY can be used without qualification.
 */
public class kbrtc_load_notice_kb_entities
    implements kbrti_db_constants
{
    /**
     * This class should never be instantiated as an object.
     */
    private kbrtc_load_notice_kb_entities()
    {
    }

    /**
     * make all classes and products known to the kb.
     */
    public static void kbrtx_notice_classes_and_products(kb_loader loader, kbrti_working_set kb)
    {
        // notify user
        kb.kbrtx_notice_table_loading("COMM_CFGOCLASS");
        // fetch classes and product from COMM_CFGOCLASS
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        // The order of this array fixes the indexes passed to the db_get_row_element calls below:
        // 0 KBID, 1 OBJID, 2 OBJGUID, 3 OBJTYPE, 4 OBJNAME, 5 CLASSTYPE, 6 BASEUNIT, 7 STATUSID.
        // The loop reads them out of order, for example index 7 before index 4.
        String[] projection = {
            "KBID",
            "OBJID",
            "OBJGUID",
            "OBJTYPE",
            "OBJNAME",
            "CLASSTYPE",
            "BASEUNIT",
            "STATUSID"
        };
        res result =
            loader.kbrtx_read_table("COMM_CFGOCLASS", query, projection);
        // On an empty result nothing is created and db_finish is not called, because the
        // try/finally only wraps the non-empty case.
        if (!res.db_empty_results_p(result))
        {
            try
            {
                do
                {
                    Integer kbid = result.db_get_row_element_int(0);
                    Integer uid = result.db_get_row_element_int(1);
                    String ext_guid = result.db_get_row_element_string(2);
                    Integer raw_obj_type = result.db_get_row_element_int(3);
                    Integer status_id = result.db_get_row_element_int(7);
                    String obj_name = result.db_get_row_element_string(4);
                    String class_type = result.db_get_row_element_string(5);
                    String unit_name = result.db_get_row_element_string(6);

                    // A null BASEUNIT becomes an empty string, so the unit_imp built for a product
                    // always receives a non-null name.
                    if (unit_name == null) {
                        unit_name = "";
                    }

                    // The object type selects the branch below. Tables and functions are created
                    // from the raw OBJNAME. Any other type gets a class key built first, and only
                    // class and product types then create something, so a row of any other type
                    // creates nothing.
                    object_type obj_type = object_type.kbrtx_get_object_type(raw_obj_type);

                    // Each row may belong to a different kb in the working set, so the proxy is
                    // looked up per row rather than once.
                    kbrti_internal kb_proxy = kb.kb_find_kb(kbid);

                    kb_status status = kb.kbrtx_get_status(status_id);

                    if ( obj_type.isTable() )
                    {
                        kb_proxy.create_kb_table(uid, obj_name, status);
                    }
                    else if ( obj_type.isFunction() )
                    {
                        kb_proxy.create_function(uid, obj_name, status);
                    }
                    else
                    {
                        // Only classes and products get their name rewritten by
                        // kbrtx_build_class_name with the row's KBID. That rewritten name goes
                        // into the class key.
                        obj_name = loader.kbrtx_build_class_name(obj_name, kbid);
                        oo_class_key key =
                            kb_proxy.kb_make_class_key(obj_type,
                                class_type, obj_name);

                        if ( obj_type.isClass() )
                        {
                            kb_proxy.create_oo_class(uid, key, status);
                        }
                        else if ( obj_type.isProduct() )
                        {
                            // Products, unlike classes, also receive the base unit and the OBJGUID
                            // string read from column 2.
                            kb_proxy.create_kb_product(uid, key,
                                                      new unit_imp(unit_name), status,
                                                      ext_guid);
                        }
                    }

                }
                while (result.db_next_row_p());
            }
            finally
            {
                // The finally block finishes the cursor even when a create call throws, and the
                // exception still propagates to the caller.
                result.db_finish();
            }
        }
    }

    /*
     * Create and fill configuration profiles.
     */
    public static void kbrtx_notice_conf_profiles(kb_loader loader, kbrti_working_set kb)
    {
       /* Get profiles from data base */

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

       // Column indexes used below follow this array: DSINT, the design reference, is index 7, and
       // the two flags are indexes 5 and 6.
       String[] projection = new String[8];
       projection[0] = "KBID";
       projection[1] = "OBJID";
       projection[2] = "CONFPRNAME";
       projection[3] = "BOM_APPL";
       projection[4] = "SCENARIO";
       projection[5] = "DECOMP_MAN";
       projection[6] = "VALUE_MAN";
       projection[7] = "DSINT";

       res result = loader.kbrtx_read_table("COMM_CFGCONFPR", query, projection);

       if (!res.db_empty_results_p(result)) {

         try {

           do {

             Integer kbid = result.db_get_row_element_int(0);
             Integer obj_id = result.db_get_row_element_int(1);
             String prof_name = result.db_get_row_element_string(2);
             String bom_appl = result.db_get_row_element_string(3);
             Integer scenario = result.db_get_row_element_int(4);
             Boolean decomp_man = result.db_get_row_element_bool(5);
             Boolean value_man = result.db_get_row_element_bool(6);
             Integer dsint = result.db_get_row_element_int(7);

             kbrti_internal kb_proxy = kb.kb_find_kb(kbid);

             // The class or product must already be registered, so
             // kbrtx_notice_classes_and_products has to run before this method.
             oo_class object = kb_proxy.kbrtx_object_from_id(obj_id);

             kb_design design = null;

             // A DSINT that is null or 0 means the profile has no design, and it is created with a
             // null design. Any other value must name a design that kbrtx_notice_designs has
             // already created.
             if (dsint != null && dsint.intValue() != 0) {

                design = kb_proxy.kbrtx_design_from_id(dsint, "COMM_CFGCUHD");

             }

             // BOM_APPL, SCENARIO and the two boolean flags are passed through as read. The flags
             // are Boolean objects and may be null.
             kb_proxy.create_kb_conf_profile(object, prof_name, bom_appl, scenario,
                                             decomp_man, value_man, design);
          }
          while (result.db_next_row_p());

        }
        finally
        {
            result.db_finish();
        }
     }
   }
    /**
     * build control dependence nets.
     */
    public static void kbrtx_notice_cnt_dep(kb_loader loader, kbrti_working_set ws)
    {
       // Both references are reassigned on every row; they are declared outside the loop only so
       // the loop body can set them.
       kbrti_pms_segment segment = null;

       kbrti_pms_control control = null;
       ws.kbrtx_notice_table_loading("COMM_CFGCNTDEP");

       sys_query_pair[] query = loader.kbrtx_create_kbid_query( ws );

       String[] projection = {
            "KBID",
            "CONTID",
            "NETID",
        };
        // Sorting by NETID makes a control that appears in several rows receive its nets in
        // ascending NETID order.
        String[] sort_by = {
            "NETID",
        };
        res result = loader.kbrtx_read_table("COMM_CFGCNTDEP", query, projection, sort_by);
        if (!res.db_empty_results_p(result))
        {
            // The cursor is finished in the finally block, on success or on error.
            try
            {
            do
            {
                Integer kbid = result.db_get_row_element_int( 0 );

                kbrti_internal kb_proxy = ws.kb_find_kb( kbid );

                // CONTID must name a control already known to the proxy, which is why tasks and
                // events are noticed before this method.
                control = kb_proxy.kbrt_find_control(result.db_get_row_element_int( 1 ));

               // The dependency found for NETID is cast to kbrti_pms_segment. A dependency of
               // another class raises ClassCastException, and the finally below still finishes the
               // cursor.
               segment = (kbrti_pms_segment)
               kb_proxy.kbrtx_generic_dep_from_id( result.db_get_row_element_int( 2 ) );

               // Each row adds exactly one net to its control, so three rows with the same CONTID
               // attach three nets.
               control.kbrt_add_dependency_net( segment );
           }

           while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }

    }

    /**
     * notice all decompositions.
     */
    public static void kbrtx_notice_decompositions(kb_loader loader, kbrti_working_set kb)
    {
        // Unlike the other methods, this one uses the two-argument form of
        // kbrtx_create_kbid_query.
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb, 1);
        String[] sort_by = new String[2];
        String[] projection = new String[12];

        // The KBID, OBJID sort groups all part rows of one product together. The change detection
        // in the loop depends on that grouping.
        sort_by[0] = "KBID";
        projection[0] = "KBID";

        sort_by[1] = "OBJID";
        projection[1] = "OBJID";

        // Only KBID and OBJID are read in this method. The remaining projected part columns are
        // not used here.
        projection[2] = "POSID";
        projection[3] = "PRTOBJID";
        projection[4] = "PRTOBJKBID";
        projection[5] = "POSMIN";
        projection[6] = "POSMAX";
        projection[7] = "ALTGROUPID";
        projection[8] = "CONGROUPID";
        projection[9] = "POSNR";
        projection[10] = "SALESRELEV";
        projection[11] = "STATUSID";

        res result =
            loader.kbrtx_read_table("COMM_CFGCLPART", query, projection, sort_by);
        kb.kbrtx_notice_table_loading("COMM_CFGCLPART");
        kb_decomp decomp = null;
        kbrti_internal kb_proxy = null;
        if (!res.db_empty_results_p(result))
        {
            try
            {
                // The illegal class id serves as a sentinel so that the first row always counts as
                // a new kb and a new object, provided no stored id equals it.
                Integer last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
                Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;

                do
                {
                    Integer kbid = result.db_get_row_element_int(0);
                    Integer obj_id = result.db_get_row_element_int(1);

                    // When KBID changes, the proxy is fetched again and last_id is reset. An OBJID
                    // repeated in a new kb is therefore still treated as a new object. For rows
                    // (1,10), (1,10), (2,10), two decompositions are created and the second row is
                    // skipped.
                    if (! kbid.equals(last_kbid))
                    {
                        last_kbid = kbid;
                        kb_proxy = kb.kb_find_kb(kbid);
                        last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
                    }

                    if (! obj_id.equals(last_id))
                    {
                        last_id = obj_id;
                        oo_class raw_obj =
                            (oo_class)kb_proxy.kbrtx_generic_from_id(obj_id);

                        // The decomposition is keyed by the decimal string of the object id; for
                        // example, 4711 becomes "4711".
                        String s_uid = obj_id.toString();

                        // the decomposition gets status 0
                        kb_status status = kb.kbrtx_get_status(new Integer(0));
                        decomp = kb_proxy.create_kb_decomp(s_uid, false, status);

                        // When the object is not a kbrti_product, exc_inconsistent_database is
                        // thrown. The finally then finishes the cursor, and the exception leaves
                        // the method.
                        if (! (raw_obj instanceof kbrti_product))
                        {
                            throw new exc_inconsistent_database
                                ("oo_class id " + obj_id +
                                " in " + "COMM_CFGCLPART" + " is not a kb_product");
                        }
                        kbrti_product obj = (kbrti_product)raw_obj;
                        // Each product gets one decomposition, created on its first part row;
                        // later rows for the same product only pass through the loop.
                        obj.kbrtx_set_decomp(decomp);
                    }
                }
                while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
    }

    /**
     * notice all (mapped) dependencies.
     */
    public static void kbrtx_notice_mapped_dependencies(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGOBJDEP");

        // All three tables are sorted by KBID and then by dependency id. The private helpers rely
        // on this to walk the COMM_CFGDEPDEP and COMM_CFGXREF cursors forward in step with the
        // outer loop.
        String[] obj_dep_sort_by = {
            "KBID",
            "DEPID",
        };

        // fetch raw dependencies from COMM_CFGDEPDEP
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] obj_dep_projection = {
            "KBID",
            "OBJID",
            "DEPID",
        };
        String[] dep_dep_sort_by = {
            "KBID",
            "DEPID_A",
        };

        String[] dep_dep_projection = {
            "DEPID_A",
            "DEPID_B",
            "KBID",
        };

        String[] xref_sort_by = {
            "KBID",
            "DEPID",
        };

        String[] xref_projection = {
            "OBJID",
            "CHARID",
	        "SYMBOLID",
            "KBID",
            "DEPID",
        };
       res obj_dep_result = loader.kbrtx_read_table("COMM_CFGOBJDEP", query,
                                                 obj_dep_projection,
                                                 obj_dep_sort_by);

        // The two other tables are only read when COMM_CFGOBJDEP has rows. Otherwise nothing is
        // opened or finished.
        if (!res.db_empty_results_p(obj_dep_result))
        {


            // dep_dep_result and xref_result are opened once and passed to the helpers on every
            // outer row. The helpers never rewind, so each call resumes where the previous one
            // stopped.
            res dep_dep_result = loader.kbrtx_read_table("COMM_CFGDEPDEP", query,
                                                 dep_dep_projection,
                                                 dep_dep_sort_by);

            res xref_result = loader.kbrtx_read_table("COMM_CFGXREF", query,
                                                      xref_projection,
                                                      xref_sort_by);

            try
            {
            do
            {
                Integer kb_id = obj_dep_result.db_get_row_element_int( 0 );
                Integer obj_id = obj_dep_result.db_get_row_element_int( 1 );
                Integer obj_dep_id = obj_dep_result.db_get_row_element_int( 2 );

                kbrti_internal kb_proxy = kb.kb_find_kb(kb_id);

                // The owning object is resolved in the same kb as the dependency row.
                oo_class obj = kb_proxy.kbrtx_object_from_id(obj_id);

                // The cast requires that DEPID names an object dependency. A null result passes
                // the cast and is handled by the check below.
                kbrti_obj_dependency_internal obj_dep =
                (kbrti_obj_dependency_internal)kb_proxy.kbrtx_dependency_from_id(obj_dep_id);

                // An unknown dependency id only produces a warning. The helpers are not called for
                // that row, so the shared cursors are not advanced.
                if ( null == obj_dep)
                {
                    loader.kbrtx_warning(kb, "dep ID " + obj_dep_id + "in table "
					    + "COMM_CFGOBJDEP" + "does not exist in kb " +  kb_proxy);
                } else {
                    // The owning object is attached before the raw dependencies are mapped onto
                    // the dependency.
                    obj_dep.kbrtx_set_generic_object(obj);

                    // Maps every COMM_CFGDEPDEP row whose KBID and DEPID_A match this dependency.
                    // Each match adds the raw dependency named in DEPID_B.
                    kbrtx_map_object_deps(kb_proxy, obj_dep, obj_dep_id, dep_dep_result);

                    // The type code decides whether a table or function reference must also be
                    // attached from COMM_CFGXREF.
                    int dep_type = ((kbrti_dependency_internal)obj_dep).kbrtx_get_dep_type();

                    // Only these four type codes search the xref cursor; every other type leaves
                    // it where it is.
                    if (dep_type == 13 ||

                        dep_type == 14 ||

                        dep_type == 20 ||

                        dep_type == 21 )

                       kbrtx_map_object_to_dep(kb_proxy, obj_dep, obj_dep_id, xref_result);

                }
            }
            while (obj_dep_result.db_next_row_p());
            }
            finally
            {
            // All three cursors are finished here, whether or not the loop completes.
            if (!res.db_empty_results_p(dep_dep_result))
                dep_dep_result.db_finish();
            // Only cursors that returned rows are finished. obj_dep_result needs no check because
            // this block is only reached when it was non-empty.
            if (!res.db_empty_results_p(xref_result))
                xref_result.db_finish();
            obj_dep_result.db_finish();
            }
        }
    }

    /**
     * notice all tasks and all events.
     */
    public static void kbrtx_notice_tasks_and_events(kb_loader loader, kbrti_working_set kb)
    {
        // Tasks and events share COMM_CFGCNT and differ only in CONTTYPE.
        kb.kbrtx_notice_table_loading("COMM_CFGCNT");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = {
            "KBID",
            "CONTID",
            "CONTNAME",
            "CONTTYPE",
            "STATUSID"
        };
        res result = loader.kbrtx_read_table("COMM_CFGCNT", query, projection);
        if (!res.db_empty_results_p(result))
        {
            try
            {
                // task_seq_no counts tasks only, starting at 0, in the order the unsorted rows
                // arrive. For rows task, event, task, the two tasks get 0 and 1, and the event
                // gets no number.
                int task_seq_no = 0;
                do
                {

                    Integer kbid = result.db_get_row_element_int(0);
                    Integer cont_id = result.db_get_row_element_int(1);
                    String cont_name = result.db_get_row_element_string(2);
                    Integer xcont_type = result.db_get_row_element_int(3);
                    Integer status_id = result.db_get_row_element_int(4);

                    // Auto-unboxing here throws NullPointerException if CONTTYPE is null.
                    int cont_type = xcont_type;
                    kbrti_internal proxy_kb = kb.kb_find_kb(kbid);

                    kb_status status = kb.kbrtx_get_status(status_id);

                    // 1 = task, 2 = event
                    if ( cont_type == 1 )
                    {
                        // The post-increment passes the current number and then raises the counter
                        // for the next task.
                        proxy_kb.create_pms_task(cont_id, cont_name,
                                                task_seq_no++, status);
                    }
                    else
                        if ( cont_type == 2 )
                        {
                            // A CONTTYPE other than 1 or 2 creates nothing and produces no
                            // warning.
                            proxy_kb.create_pms_event(cont_id,
                                                      cont_name, status);
                        }

                }
                while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
        else
        {
            // warning - SCECNT table contains no rows for this knowledge base
            loader.kbrtx_warning(kb, "No SCECNT rows for " + kb);
        }
    }

    /**
     * notice all table references.
     */
    public static void kbrtx_notice_cstics_table_references(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGCHAREF");

        // query COMM_CFGCHAREF table
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = {
            "KBID",
            "CHARID",
            "TABLENAME",
            "FIELDNAME",
        };
        res result = loader.kbrtx_read_table("COMM_CFGCHAREF", query, projection);

        if (!res.db_empty_results_p(result))
        {
            try
            {
                do
                {
                    kbrti_cstic_internal cstic;
                    Integer kb_id = result.db_get_row_element_int(0);
                    Integer cstic_id = result.db_get_row_element_int(1);
                    String table_name = result.db_get_row_element_string(2);
                    String field_name = result.db_get_row_element_string(3);

                    kbrti_internal kb_proxy = kb.kb_find_kb( kb_id );

                    // The characteristic must already exist, which requires
                    // kbrtx_notice_global_characteristics to have run before this method.
                    cstic = kb_proxy.kbrtx_cstic_from_uid(cstic_id);

                    // The pair is stored with kbrtx_add_table_refs and then compared with three
                    // fixed table/field pairs from kbrti_db_constants.
                    String[] refs = new String[2];

                    refs[0] = table_name;
                    refs[1] = field_name;
                    kb.kbrtx_add_table_refs(cstic, refs);

                    // The else-if chain gives a row at most one of the three special roles. The
                    // first matching pair wins, and a row matching none is only recorded as a
                    // table reference.
                    if (refs[0].equals(C_INST_QTY_REF[0]) &&
                        refs[1].equals(C_INST_QTY_REF[1]))
                    {
                        kb.kbrtx_set_inst_qty_cstic(cstic);
                    }
                    else
                    if (refs[0].equals(C_PRICING_REF[0]) &&
                        refs[1].equals(C_PRICING_REF[1]))
                    {
                        kb.kbrtx_set_pricing_cstic(cstic);
                    }
                    else
                    if (refs[0].equals(C_PRODUCT_ID_REF[0]) &&
                        refs[1].equals(C_PRODUCT_ID_REF[1]))
                    {
                        kb.kbrtx_set_product_id_cstic(cstic);
                    }
                }
                while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
    }

    /**
     * notice all founding classes in characteristic table.
     */
    public static void kbrtx_notice_founding_classes(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGHASCHA");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = {
            "KBID",
	        "OBJID",
            "CHARID",
	        "CHARKBID",
        };
        // The KBID, OBJID sort lets the loop fetch the proxy and the object only when they change
        // between consecutive rows.
        String[] sort_by = {
            "KBID",
            "OBJID",
        };

        res result =
            loader.kbrtx_read_table("COMM_CFGHASCHA", query, projection, sort_by);

        if (!res.db_empty_results_p(result))
        {
            try
            {
                Integer last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
                Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
                // object keeps the object of the previous row, so rows for the same OBJID reuse it
                // without another lookup.
                Object object = null;
                kbrti_internal kb_proxy = null;

                do
                {
                    Integer kbid = result.db_get_row_element_int(0);
                    Integer obj_id = result.db_get_row_element_int(1);
                    Integer cstic_id = result.db_get_row_element_int(2);
		            Integer cstic_kb_id = result.db_get_row_element_int(3);

                    if (! kbid.equals(last_kbid))
                    {
                        last_kbid = kbid;
                        kb_proxy = kb.kb_find_kb(kbid);
                        last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
                    }

                    if (! obj_id.equals(last_id))
                    {
                        last_id = obj_id;
                        object = kb_proxy.kbrtx_generic_from_id(obj_id);
                    }

                    // A characteristic may come from a different kb than the object, named by
                    // CHARKBID. This proxy is looked up per row and not cached.
                    kbrti_internal kb_cstic_proxy = kb.kb_find_kb(cstic_kb_id);

                    kbrti_cstic_internal cstic =
                       kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_id);

                    // The kind of object decides the link. A table gets the characteristic added
                    // and marked as tied to a non-class object. A function only gets the mark. A
                    // class may become the characteristic's founding type. Any other object, or
                    // null, changes nothing.
                    if (object instanceof kbrti_table_internal)
                    {
                        ((kbrti_table_internal)object).kbrtx_add_cstic(cstic);
                        cstic.kbrtx_associated_with_non_ooclass();
                    }
                    else if (object instanceof function)
                    {
                        cstic.kbrtx_associated_with_non_ooclass();
                    }
                    else if (object instanceof kbrti_oo_class_internal)
                    {
		                 cstic.kbrtx_maybe_set_founding_type((kbrti_oo_class_internal)object);
                    }

                }
                while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
    }

    /**
     * notice all characteristics referenced by design groups.
     */

    public static void kbrtx_notice_design_group_refs(kb_loader loader, kbrti_working_set kb)
    {
       // Returns without reading when m_loading_mode is 2, the same test used by
       // kbrtx_notice_designs and kbrtx_notice_design_groups.
       if (loader.m_loading_mode == 2) {

          return;
       }

       kb_design design = null;

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

       String[] projection = new String[6];
       projection[0] = "KBID";
       projection[1] = "DSINT";
       projection[2] = "GRINT";
       projection[3] = "CHARID";
       projection[4] = "CHARKBID";
       projection[5] = "COUNTER";

       // The DSINT, GRINT, COUNTER sort adds the characteristics of each group in ascending
       // COUNTER order.
       String[] sort = new String[3];
       sort[0] = "DSINT";
       sort[1] = "GRINT";
       sort[2] = "COUNTER";

       res result = loader.kbrtx_read_table("COMM_CFGCUCO", query, projection, sort);

       if (!res.db_empty_results_p(result))
         {try
            {
              do
                 {
                   Integer kb_id = result.db_get_row_element_int(0);
                   Integer design_id = result.db_get_row_element_int(1);
                   Integer group_id = result.db_get_row_element_int(2);
                   Integer cstic_id = result.db_get_row_element_int(3);
		           Integer cstic_kbid = result.db_get_row_element_int(4);

                   // The design is resolved in the row's kb, while the characteristic may come
                   // from the kb named by CHARKBID.
                   kbrti_internal kb_proxy = kb.kb_find_kb(kb_id);

		           kbrti_internal kb_cstic_proxy = kb.kb_find_kb(cstic_kbid);

                   // The design must exist already, so kbrtx_notice_designs must run first. Its
                   // result is then cast to kb_design_imp to reach get_group.
                   design = kb_proxy.kbrtx_design_from_id(design_id,
                                                           "COMM_CFGCUCO");

                   kb_design_group_imp design_group = ((kb_design_imp)design).
                       get_group(group_id);
                   // A group id the design does not know only produces a warning, and the row is
                   // skipped.
                   if (design_group == null)
                   {
                       loader.kbrtx_warning(kb, "Invalid value found for group_id in COMM_CFGCUCO");
                   }
                   else
                   {
		             kbrti_cstic_internal cstic = kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_id);

	 	             // A missing characteristic only produces a warning, and the group is left
	 	             // unchanged for that row.
	 	             if (cstic == null) {

		                loader.kbrtx_warning(kb, "Cstic ID " + cstic_id +"in table " +
                            "COMM_CFGCUCO"+ "does not exist in kb " +  kb_cstic_proxy);
                     } else {

                        design_group.add_cstic(cstic);
                     }

                   }
                }

           while (result.db_next_row_p());

           }

           finally
           {
              result.db_finish();
           }
        }
    }

    /**
     * notice all variant conditions.
     */
    public static void kbrtx_notice_varconds(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGVACOND");

        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

        String[] projection = {
            "KBID",
            "OBJID",
            "CHARID",
	        "CHARKBID",
            "SYMBOLID",
            "VARCOND",
        };

        // No sort order is given; each row is handled on its own, without caching.
        res result = loader.kbrtx_read_table("COMM_CFGVACOND", query, projection);
        if (!res.db_empty_results_p(result))
        {
            try
            {
                do
                {
                    Integer kb_id = result.db_get_row_element_int(0);
                    Integer obj_id = result.db_get_row_element_int(1);
                    Integer cstic_id = result.db_get_row_element_int(2);
	            Integer cstic_kb_id = result.db_get_row_element_int(3);
                    Integer symbol_id = result.db_get_row_element_int(4);
                    String raw_varcond = result.db_get_row_element_string(5);

                    kbrti_internal kb_proxy = kb.kb_find_kb(kb_id);

                    oo_class obj = kb_proxy.kbrtx_object_from_id(obj_id);
                    // Each missing piece gives its own warning and skips the row: first the
                    // object, then the characteristic, then the symbol, and last the condition
                    // text.
                    if ( null == obj )
                    {
		                loader.kbrtx_warning
                        (kb, "class ID " + obj_id + "in table " +
						"COMM_CFGVACOND" + "does not exist in kb " +  kb_proxy );
		   }else {

                       kbrti_internal kb_cstic_proxy = null;

                       // A CHARKBID of 0 means the characteristic lives in the same kb as the
                       // object. For example, KBID 3 with CHARKBID 0 resolves the characteristic
                       // in kb 3, while CHARKBID 5 resolves it in kb 5.
                       if (cstic_kb_id.intValue() != 0) {

                          kb_cstic_proxy = kb.kb_find_kb(cstic_kb_id);

                       } else {

                          kb_cstic_proxy = kb_proxy;

                       }

                    kbrti_cstic_internal cstic = kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_id);
	   	        if ( null == cstic )
		        {
			       loader.kbrtx_warning
                   (kb, "cstic ID " + cstic_id + "in table " +
						"COMM_CFGVACOND" + "does not exist in kb " +  kb_cstic_proxy );
		        }
                   else {
                    // The symbol is looked up on the object itself, cast to kbrti_symbol_mapper.
                    // Symbols are attached to objects by kbrtx_notice_symbol_table, so that method
                    // must run first.
                    cstic_value symbol =
                        ((kbrti_symbol_mapper)obj).kbrtx_get_symbol(symbol_id);

                    if ( null == symbol )
                    {
			            loader.kbrtx_warning
                        (kb, "symbol ID " + symbol_id + "in table " +
						"COMM_CFGVACOND" + "does not exist in object " +  obj );
                    }
                    else if ( raw_varcond == null )
                    {
						loader.kbrtx_warning
                        (kb, "Variant condition not found in database table COMM_CFGVACOND for:\n" +
							"class " + obj_id + "\n" +
							"characteristic " + cstic_id  + "\n" +
							"value " + symbol_id + "\n" +
							"in kb_db_loader.kbrtx_notice_varconds()");
				    }
                    else
                    {
                        // The variant condition is keyed by object, characteristic and symbol, and
                        // it is created in the object's kb even when the characteristic comes from
                        // another kb.
                        kb_varcond_key varcond_key =
                            new kb_varcond_key(obj, cstic, symbol);

                        kb_proxy.create_varcond(varcond_key, raw_varcond);
                    }


                   }
                }
	       }
           while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
    }

    /**
     * notice all dependency source code.
     */
    public static void kbrtx_notice_dep_source(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGDEPSRC");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] source_projection = {
            "KBID",
            "DEPID",
            "SECTIONNO",
            "LINEID",
            "LINE",
        };
        // The four-column sort delivers lines grouped by dependency, then by section, in LINEID
        // order. The loop assembles sections and hands each dependency all its sections at once,
        // so it depends on that order.
        String[] src_sort_by = {
            "KBID",
            "DEPID",
            "SECTIONNO",
            "LINEID",
        };

        res src_result = null;
        src_result = loader.kbrtx_read_table("COMM_CFGDEPSRC", query,
                                              source_projection, src_sort_by);
        if (!res.db_empty_results_p(src_result))
        {
            // A value of -1 means no dependency or section is currently being collected.
            int last_section_id = -1;
            int last_dep_id = -1;
            Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
            read_only_sequence[] sections = null;
            vector lines_of_section = null;
            kbrti_dependency_internal dep = null;
            kbrti_internal kb_proxy = null;
            do
            {
                Integer kbid = src_result.db_get_row_element_int(0);
                // This compares Integer references, not values, so whenever the references differ
                // the proxy is simply looked up again.
                if (kbid != last_kbid)
                {
                    last_kbid = kbid;
                    kb_proxy = kb.kb_find_kb( kbid );
                }

                // Auto-unboxing to int lets the change test compare values directly.
                int dep_id = src_result.db_get_row_element_int(1);
                if (dep_id != last_dep_id)
                {
                    // When a new dependency starts, the section being filled is stored and the
                    // previous dependency receives its sections. The state is then reset to -1
                    // before the new dependency is looked up.
                    if (last_dep_id != -1)
                    {
                        if (last_section_id != -1)
                        {
                            sections[last_section_id] = lines_of_section;
                        }
                        dep.kbrtx_set_src_lines(sections);
                        dep = null;
                        last_section_id = -1;
                        last_dep_id = -1;
                    }

                    dep = 
                        kb_proxy.kbrtx_dependency_from_id(new Integer(dep_id));

                    // The continue in a do/while jumps to db_next_row_p, so the row is dropped.
                    // last_dep_id stays -1, so every further row of the same unknown dependency
                    // repeats the lookup and warns again.
                    if ( null == dep)
                    {
                        loader.kbrtx_warning(kb, "dep ID " + dep_id + "in table "
            					+ "COMM_CFGDEPSRC" + "does not exist in kb " +  kb_proxy);
                        continue;
					}
                    else
					{
                        // The dependency supplies its own empty section array. SECTIONNO is used
                        // directly as an index into it and must lie within its length.
                        sections = dep.kbrtx_get_empty_src_lines();
                        last_dep_id = dep_id;
                    }
                }

                int section_id = src_result.db_get_row_element_int(2);
                // A new section stores the finished vector of the previous section at its index
                // and starts a fresh vector.
                if (last_section_id != section_id)
                {
                    if (last_section_id != -1)
                    {
                        sections[last_section_id] = lines_of_section;
                    }
                    last_section_id = section_id;
                    lines_of_section = new vector();
                }

                String src_line = src_result.db_get_row_element_string(4);
                // A null LINE is kept as an empty string, so the line still takes its place in the
                // section.
                if (src_line == null)
                    src_line = "";
                lines_of_section.pushz(src_line);

            }
            while (src_result.db_next_row_p());
            // The last dependency is not flushed inside the loop. For rows (dep 5, sec 0), (5, 0),
            // (5, 1), (7, 0), section 0 of dep 5 is stored when sec 1 starts, dep 5 is completed
            // when dep 7 arrives, and dep 7 is completed here.
            if ((last_dep_id != -1) && (last_section_id != -1))
            {
                sections[last_section_id] = lines_of_section;
                dep.kbrtx_set_src_lines(sections);
            }
        }

        if (!res.db_empty_results_p(src_result))
            src_result.db_finish();
    }

    /**
     * notice all dependencies.
     */
    public static void kbrtx_notice_dependencies(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGDEP");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = {
            "KBID",
            "DEPID",
            "DEPNAME",
            "DEPTYPE",
            "NETID",
            "STATUSID"
        };

        // Sorting by DEPTYPE and then DEPID creates all dependencies of one type code together, in
        // ascending type and id order. For example, every type 1 row comes before every type 2
        // row.
        String[] sort_by = {
            "DEPTYPE",
            "DEPID",
        };

        res result = loader.kbrtx_read_table("COMM_CFGDEP", query, projection, sort_by);
        if (!res.db_empty_results_p(result))
        {

            int max_dep_uid =0;
            do
            {
                Integer kb_id = result.db_get_row_element_int(0);
                Integer uid = result.db_get_row_element_int(1);
                Integer raw_dep_type = result.db_get_row_element_int(3);
                Integer net_uid = result.db_get_row_element_int(4);
                Integer status_id = result.db_get_row_element_int(5);

                kb_status status = kb.kbrtx_get_status(status_id);

                String dep_name = result.db_get_row_element_string(2);
                // Auto-unboxing feeds the int switch; a null DEPTYPE throws NullPointerException
                // here.
                int dep_type = raw_dep_type;
                int uid_int = uid.intValue();
                if (uid_int > max_dep_uid)
                    max_dep_uid = uid_int;

                // Each row resolves its own kb proxy, since rows are sorted by type and not by
                // KBID.
                kbrti_internal kb_proxy = kb.kb_find_kb(kb_id);

                switch (dep_type)
                {
                // These four type codes create a dependency net with the row's id, name, status
                // and type.
                case 1:
                case 3:
                case 5:
                case 7:
                    kb_proxy.create_dependency_net(
                          uid,
                          dep_name,
                          status,
                          dep_type
                          );

                    break;
                // These codes create a dependency placed in the net named by the row's NETID.
                case 2:
                case 4:
                case 8:
                      kb_proxy.create_dependency_in_net(
                          uid,
                          dep_name,
                          net_uid,
                          status,
                          dep_type
                          );
                      break;
                // Rows with these type codes are read but create nothing and produce no warning.
                case 6:
                case 9:
                case 10:
                case 11:
                case 12:
                     break;
                // All codes from 13 to 24 create a product dependency with a null third argument
                // and a table id of 0. Tables and functions are attached later from COMM_CFGXREF
                // by kbrtx_map_object_to_dep for codes 13, 14, 20 and 21.
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                   {
                      int table_id = 0;
                      kb_proxy.create_prod_dependency
                      (
                           uid,
                           dep_name,
                           null,
                           new Integer(table_id),
                           status,
                           dep_type
                      );
                      break;
                   }

                // Any other code only produces a warning, and loading continues with the next row.
                default:
                    // unknown dependency type
                    loader.kbrtx_warning(kb,
                        "Unknown dependency type " + dep_type + " in " +
                        "COMM_CFGDEP");
                }
            }
            while (result.db_next_row_p());

            // The cursor is finished only after the loop completes, not in a finally block.
            result.db_finish();
        }
    }

    /**
     * notice all cross references.
     */
    public static void kbrtx_notice_xrefs(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGXREF");

        // fetch cross references from COMM_CFGXREF
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] xref_projection = {
            "KBID",
	        "DEPID",
	        "OBJID",
	        "OBJKBID",
            "CHARID",
	        "CHARKBID",
            "SYMBOLID",
        };
        // Rows come in DEPID, OBJID, CHARID order. Each row is handled on its own, so the order
        // only affects the sequence in which xrefs are added.
        String[] xref_sort_by = {
            "DEPID",
            "OBJID",
            "CHARID",
        };

        res xref_result = loader.kbrtx_read_table("COMM_CFGXREF", query,
                                                   xref_projection,
                                                   xref_sort_by);

        // The db_eof_p test also skips a result that reports no current row.
        if (!res.db_empty_results_p(xref_result) && !xref_result.db_eof_p())
        {
            do
            {
                Integer kb_id = xref_result.db_get_row_element_int( 0 );

                kbrti_internal kb_proxy = kb.kb_find_kb( kb_id );

                Integer dep_uid = xref_result.db_get_row_element_int( 1 );
                Integer obj_uid = xref_result.db_get_row_element_int( 2 );
		        Integer obj_kb_id = xref_result.db_get_row_element_int( 3 );

                // The referenced object may live in another kb, named by OBJKBID. The dependency
                // itself is resolved in the row's KBID.
                kbrti_internal kb_obj_proxy = kb.kb_find_kb(obj_kb_id);

                Integer cstic_uid = xref_result.db_get_row_element_int( 4 );
		        Integer cstic_kb_id = xref_result.db_get_row_element_int( 5 );
                Integer symbol_uid = xref_result.db_get_row_element_int( 6 );

                // A null object passes both instanceof tests below, because null is never an
                // instance, so it reaches the missing-object warning.
                Object xref_obj = kb_obj_proxy.kbrtx_generic_from_id(obj_uid);

                // table and function objects are skipped
                if (! (xref_obj instanceof kbrti_table_internal) &&
                    ! (xref_obj instanceof kbrti_function_internal))
                {
                    if ( null == xref_obj)
                    {
                        loader.kbrtx_warning(kb, "Object ID " + obj_uid +"in table " +
                            "COMM_CFGXREF"+ "does not exist in kb " +  kb_obj_proxy);
                    }
                    else
                    {
                        kbrti_dependency_internal dep =
                            kb_proxy.kbrtx_dependency_from_id(dep_uid);
                        if (null == dep)
                        {
                            loader.kbrtx_warning(kb, "dep ID " + dep_uid + "in table "
        						+ "COMM_CFGXREF" + "does not exist in kb " +  kb_proxy);
                        }
                        else
                        {
                            kbrti_cstic_internal cstic = null;
                            // A CHARID of 0 or less means the reference has no characteristic, and
                            // the xref is added with a null characteristic.
                            if ( cstic_uid.intValue() > 0 )
                            {
			                  kbrti_internal kb_cstic_proxy = kb.kb_find_kb(cstic_kb_id);

                              cstic = kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_uid);
                              if ( null == cstic)
                              {
                                 loader.kbrtx_warning(kb, "cstic ID " +
                                  cstic_uid + "in table " + "COMM_CFGXREF" +
                                  "does not exist in kb " + kb_cstic_proxy);
                                 // The continue inside the do/while moves on to db_next_row_p, so
                                 // the whole row is skipped without adding an xref.
                                 continue;
                              }
                            }
                            bdt_value symbol = null;
                            // A SYMBOLID of 0 or less means no value is referenced. A positive id
                            // is looked up on the referenced object, which must implement
                            // kbrti_symbol_mapper.
                            if ( symbol_uid.intValue() > 0 )
                            {
                                symbol = ((kbrti_symbol_mapper)xref_obj).
                                    kbrtx_get_symbol(symbol_uid);
                                if ( symbol == null )
                                {
                                    loader.kbrtx_warning(kb, "symbol ID " +
                                        symbol_uid + "in table " +
                                        "COMM_CFGXREF" +
                                        "does not exist in object " +
                                        xref_obj);
                                    continue;
                                }
                            }

                            // The referenced object is cast to kbrti_gen_oo_class. At this point
                            // it is neither a table nor a function nor null.
                            dep.
                            kbrtx_add_xref(
                                               (kbrti_gen_oo_class)xref_obj,
                                               cstic,
                                               symbol
                                               );
                        }
                    }

			}
	    	}
		while (xref_result.db_next_row_p());
        }
        if (!res.db_empty_results_p(xref_result))
            xref_result.db_finish();
    }

    /**
     * notice all designs.
     */
    public static void kbrtx_notice_designs(kb_loader loader, kbrti_working_set kb)
    {
       // Returns without reading when m_loading_mode is 2. Design groups, group references and
       // configuration profiles look up designs by id, so they depend on this method when it runs.
       if (loader.m_loading_mode == 2) {

          return;
       }

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
       String[] projection = new String[3];
       projection[0] = "KBID";
       projection[1] = "DESIGN";
       projection[2] = "DSINT";
       res result = loader.kbrtx_read_table("COMM_CFGCUHD", query, projection);

       if (!res.db_empty_results_p(result))
       {
          try
          {
            do
            {

                Integer kbid = result.db_get_row_element_int(0);
                String design_name = result.db_get_row_element_string(1);
                Integer uid = result.db_get_row_element_int(2);

                kbrti_internal kb_proxy = kb.kb_find_kb(kbid);

                // Each row creates one design, keyed by DSINT and named by DESIGN.
                kb_proxy.create_design(uid, design_name);

            }
            while (result.db_next_row_p());
          }
          finally
          {
             result.db_finish();
          }
       }
    }


    /**
     * notice all configuration profiles.
     */
    public static void kbrtx_notice_profiles(kb_loader loader, kbrti_working_set kb)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGPROF");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = {
            "KBID",
            "OBJID",
            "PROFNAME",
            "UINAME"
        };
        res result = loader.kbrtx_read_table("COMM_CFGPROF", query, projection);

        // Unlike the sorted readers, this table has no sort order. The cached proxy and object are
        // only reused when consecutive rows happen to share ids; otherwise they are looked up
        // again.
        Integer last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
        oo_class object = null;
        kbrti_internal kb_proxy = null;
	    // The leaf kb is fetched once before the loop and used only for the mode-0 filter below.
	    kbrti_internal kb_leaf_proxy = kb.kb_get_leaf_kb();

        if (!res.db_empty_results_p(result))
        {
            try
            {
                do
                {
                    Integer kbid = result.db_get_row_element_int(0);
                    Integer obj_id = result.db_get_row_element_int(1);
                    String prof_name = result.db_get_row_element_string(2);
                    String ui_name = result.db_get_row_element_string(3);

		// in loading mode 0, skip profiles not belonging to the leaf kb
		    if (kb_leaf_proxy!=null && !kbid.equals(kb_leaf_proxy.get_uid())
			&& (loader.m_loading_mode == 0))
		        continue;

                    // A profile row without OBJID only produces a warning and creates no profile.
                    if ( obj_id == null )
		    {
		        loader.kbrtx_warning(kb, "no product or class for profile " +
					prof_name + " specified !");
		    }
		    else
		    {

                    // A change of KBID resets last_id, so the same OBJID in another kb triggers a
                    // fresh object lookup.
                    if (! kbid.equals(last_kbid))
                    {
                        last_kbid = kbid;
                        kb_proxy = kb.kb_find_kb(kbid);
                        last_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
                    }

                    if (! obj_id.equals(last_id))
                    {
                        last_id = obj_id;
                        object = kb_proxy.kbrtx_object_from_id(obj_id);
                    }

                    // Each accepted row creates one profile, so an object with several rows gets
                    // several profiles.
                    kb_proxy.create_kb_profile(object, prof_name, ui_name);

		    }
                }
                while (result.db_next_row_p());

            }
            finally
            {
                result.db_finish();
            }
        }
    }

    /**
     * notice all design groups.
     */
    public static void kbrtx_notice_design_groups(kb_loader loader, kbrti_working_set kb)
    {
        // Returns without reading when m_loading_mode is 2, which also skips the usage pass at the
        // end.
        if (loader.m_loading_mode == 2) {

          return;
       }

       boolean design_groups_exist = false;

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

       String[] projection = new String[6];
       projection[0] = "KBID";
       projection[1] = "DSINT";
       projection[2] = "GRINT";
       projection[3] = "NAME";
       projection[4] = "COUNTER";
       projection[5] = "COMP";

       String[] sort = new String[1];
       // Rows are sorted only by GRINT, so groups are created in ascending group id across
       // designs.
       sort[0] = "GRINT";

       res result = loader.kbrtx_read_table("COMM_CFGCUSD", query, projection, sort);

       if (!res.db_empty_results_p(result))
       {
          design_groups_exist = true;

          try
          {
             do
             {

                  Integer kb_id = result.db_get_row_element_int(0);
                  Integer design_id = result.db_get_row_element_int(1);
                  Integer uid = result.db_get_row_element_int(2);
                  String name = result.db_get_row_element_string(3);
                  Integer counter = result.db_get_row_element_int(4);
                  Boolean comp = result.db_get_row_element_bool(5);
                  // All five flags are created as FALSE. kbrtx_notice_design_group_usages may
                  // later set the value behind set_s_p_sales from the PR column.
                  Boolean s_sales = Boolean.FALSE;
                  Boolean s_engineering = Boolean.FALSE;
                  Boolean s_p_sales = Boolean.FALSE;
                  Boolean s_p_purchase = Boolean.FALSE;
                  Boolean s_p_engineer = Boolean.FALSE;

                  kbrti_internal kb_proxy = kb.kb_find_kb(kb_id);

                  // The design must already exist in the row's kb, created by
                  // kbrtx_notice_designs.
                  kb_proxy.create_design_group(design_id, uid, name,
					       counter, comp, s_sales,
					       s_engineering, s_p_sales,
					       s_p_purchase,  s_p_engineer);

             }
             while (result.db_next_row_p());
          }
          finally
          {
             result.db_finish();
          }
       }

       // Usages are only read when at least one design group row was found.
       if (design_groups_exist)
       {
          kbrtx_notice_design_group_usages(loader, kb);
       }
    }


    /**
     * notice design group usages.
     */
    public static void kbrtx_notice_design_group_usages(kb_loader loader, kbrti_working_set kb)
    {
       // This method returns when m_loading_mode is 1, not 2. Together with the caller's mode-2
       // check, usages are only read in modes other than 1 and 2.
       if (loader.m_loading_mode == 1) {

          return;
       }

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

       String[] projection = new String[6];
       projection[0] = "KBID";
       projection[1] = "DSINT";
       projection[2] = "GRINT";
       projection[3] = "KB_USAGE";
       projection[4] = "UI";
       projection[5] = "PR";

       String[] sort = new String[1];
       sort[0] = "GRINT";

       res result = loader.kbrtx_read_table("COMM_CFGCUSDU", query, projection, sort);

       if (!res.db_empty_results_p(result))
       {
          try
          {
             do
             {

                 Integer kb_id = result.db_get_row_element_int(0);
                 Integer design_id = result.db_get_row_element_int(1);
                 Integer group_id = result.db_get_row_element_int(2);
                 // The UI column is read and its value discarded; only PR is used below.
                 result.db_get_row_element_bool(4);
                 Boolean pr = result.db_get_row_element_bool(5);

                 kbrti_internal kb_proxy = kb.kb_find_kb( kb_id );

                 // The design is cast to kb_design_imp so the group can be fetched by its GRINT
                 // id.
                 kb_design design = kb_proxy.
                 kbrtx_design_from_id(design_id, "COMM_CFGCUSDU");

                 kb_design_group_imp design_group =

                 ((kb_design_imp)design).get_group(group_id);

                 // An unknown group id only produces a warning that names the id.
                 if (design_group == null)
                 {
                    loader.kbrtx_warning(kb, "Invalid value " +
					 group_id + " found for group_id in " +
					 "COMM_CFGCUSDU");
                 }
                 else
                 {
                   // PR replaces the FALSE value the group received when it was created.
                   design_group.set_s_p_sales(pr);

                 }

             }
             while (result.db_next_row_p());
          }
          finally
          {
             result.db_finish();
          }
       }
    }


    /**
     * Creates one characteristic per COMM_CFGCHARAC row and then gives it type information. The
     * type comes from the number, string and domain tables through the loader's type-info helpers,
     * or from an ADT class for codes outside 1 to 8. When addCol is true, DISPMODE is read as an
     * eleventh column and becomes the display mode; otherwise the display mode is a blank. Classes
     * must already be loaded for the ADT case.
     */
    public static void kbrtx_notice_global_characteristics(kb_loader loader,
						    kbrti_working_set kb,
						    boolean addCol)
    {
        kb.kbrtx_notice_table_loading("COMM_CFGCHARAC");
        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);
        String[] projection = null;

        if (addCol) {

	   projection = new String[11];
           projection[0] = "KBID";
           projection[1] = "CHARID";
           projection[2] = "CHARNAME";
           projection[3] = "DATATYPE";
           projection[4] = "CLASSID";
           projection[5] = "CLASSKBID";
           projection[6] = "CHARKIND";
           projection[7] = "ADDITVALUE";
           projection[8] = "STATUSID";
           projection[9] = "POSNR";
	   projection[10] = "DISPMODE";

	} else {

           projection = new String[10];
           projection[0] = "KBID";
           projection[1] = "CHARID";
           projection[2] = "CHARNAME";
           projection[3] = "DATATYPE";
           projection[4] = "CLASSID";
           projection[5] = "CLASSKBID";
           projection[6] = "CHARKIND";
           projection[7] = "ADDITVALUE";
           projection[8] = "STATUSID";
           projection[9] = "POSNR";
	}

        // The main table and the COMM_CFGNUM, COMM_CFGNUMDOM and COMM_CFGSTRING cursors share this
        // KBID, CHARID order. String domains also sort by POSNR, so their values arrive in
        // position order within each characteristic.
        String[] sort_by = {
            "KBID",
            "CHARID",
        };

        String[] dom_sort_by = {
            "KBID",
            "CHARID",
            "POSNR",
        };

        res result =
            loader.kbrtx_read_table("COMM_CFGCHARAC", query, projection, sort_by);

        // The four type tables are only opened when the main table has rows.
        if (!res.db_empty_results_p(result))
        {
            try
            {
                String[] number_projection = {
                    "KBID",
                    "CHARID",
                    "UNIT",
                    "LENGTH",
                    "SCALE",
                    "TEMPLATE",
                };

                String[] num_domain_projection = {
                    "KBID",
                    "CHARID",
                    "SYMBOLFROM",
                    "VALUECODE",
                    "SYMBOLTO",
		    "CVNUMID",
		};

                String[] string_projection = {
                    "KBID",
                    "CHARID",
                    "LENGTH",
                    "TEMPLATE",
                    "CASEFLAG",
                };
                String[] string_domain_projection = {
                    "KBID",
                    "CHARID",
                    "SYMBOLID",
                    "CVSYMID",
		            "POSNR",
                };

                res num_result = null;
                res num_domain_result = null;
                res string_result = null;
                res string_domain_result = null;

                // The inner try finishes the four type cursors and the outer try finishes the main
                // cursor, so every opened cursor is closed even if a helper throws.
                try
                {

                    // The same query is used for every table, so all cursors cover the same kbs.
                    num_result =
                        loader.kbrtx_read_table("COMM_CFGNUM", query,
                                                  number_projection,
                                                  sort_by);
                    num_domain_result =
                        loader.kbrtx_read_table("COMM_CFGNUMDOM", query,
                                                  num_domain_projection,
                                                  sort_by);
                    string_result =
                        loader.kbrtx_read_table("COMM_CFGSTRING",
                                                  query, string_projection,
                                                  sort_by);
                    string_domain_result =
                        loader.kbrtx_read_table("COMM_CFGSTRDOM",
                                                 query, string_domain_projection,
                                                 dom_sort_by);
                    do
                    {
                        Integer kbid = result.db_get_row_element_int(0);
                        Integer uid = result.db_get_row_element_int(1);
                        String char_name = result.db_get_row_element_string(2);
                        Integer raw_data_type = result.db_get_row_element_int(3);
                        Integer raw_kind = result.db_get_row_element_int(6);

                        int kind = raw_kind.intValue();

                        // Auto-unboxing to boolean throws NullPointerException if ADDITVALUE is
                        // null.
                        boolean additional_values =
                            result.db_get_row_element_bool(7);

                        Integer status_id = result.db_get_row_element_int(8);

                        Integer position_obj =
                            result.db_get_row_element_int(9);

                        int position;
                        // A null POSNR becomes position 0.
                        if (position_obj == null)
                            position = 0;
                        else
                            position = position_obj.intValue();


		        // With addCol display_mode is the DISPMODE value; without it, display_mode is a
		        // blank.
		        char display_mode = '\0';

		        if (addCol)
                          display_mode = result.db_get_row_element_char(10);
                        else
                          display_mode = ' ';

                        kbrti_internal kb_proxy = kb.kb_find_kb( kbid );

                	kb_status status = kb.kbrtx_get_status(status_id);

                        // The characteristic is created without a unit and with no type. The type
                        // is attached after the switch, once the data type code has been resolved.
                        kbrti_cstic_internal cstic =
                        kb_proxy.create_kb_cstic
                            (
                             uid,
                             char_name,
                             kind,
                             null,    // no unit
                             position,
                             additional_values,
                             display_mode,
                             status
                            );

                        kb_cstic_type_info type_info;

                        // DATATYPE codes 1 to 8 select a loader helper, and each helper receives
                        // only the cursors it needs. Codes 1 and 8 use the string tables, 2 and 6
                        // use the number and number-domain tables, and 3, 4, 5 and 7 use only the
                        // number table.
                        switch (raw_data_type)
                        {
                        case 1:
                            type_info = loader.string_type_info(kb_proxy, uid,
                                                                 string_result,
                                                                 string_domain_result);
                            break;
                        case 2:
                            type_info = loader.float_type_info(kb_proxy, uid,
                                                                num_result,
                                                                num_domain_result);
                            break;
                        case 3:
                            type_info = loader.integer_type_info(kb_proxy, uid,
                                                                  num_result);
                            break;
                        case 4:
                            type_info = loader.fixed_point_type_info(kb_proxy, uid,
                                                                      num_result);
                            break;
                        case 5:
                            type_info = loader.currency_type_info(kb_proxy, uid,
                                                                   num_result);
                            break;
                        case 6:
                            type_info = loader.date_type_info(kb_proxy, uid,
                                                               num_result,
                                                               num_domain_result);
                            break;
                        case 7:
                            type_info = loader.time_type_info(kb_proxy, uid,
                                                               num_result);
                            break;
                        case 8:
                            type_info = loader.boolean_type_info(kb_proxy, uid,
                                                                  string_result,
                                                                  string_domain_result);
                            break;
                        // Any other code means the characteristic is typed by a class, found by
                        // CLASSID in the kb named by CLASSKBID. That class must already have been
                        // noticed.
                        default:    // ADT class
                            Integer adt_class_id = result.db_get_row_element_int(4);
                            Integer adt_class_kbid = result.db_get_row_element_int(5);

                            kbrti_internal kb_adt_proxy = kb.kb_find_kb(adt_class_kbid);

                            type_info = (kbrti_oo_class_internal)kb_adt_proxy.kbrtx_object_from_id(adt_class_id);
                            break;
                        }
                        // Every characteristic gets the type info chosen above, even when a helper
                        // or lookup returned null.
                        cstic.kbrtx_set_type_info(type_info);
                    }
                    while (result.db_next_row_p());
                }
                finally
                {
                    // Finishes all four cursors.
                    if (!res.db_empty_results_p(num_result))
                        num_result.db_finish();
                    if (!res.db_empty_results_p(num_domain_result))
                        num_domain_result.db_finish();
                    if (!res.db_empty_results_p(string_result))
                        string_result.db_finish();
                    if (!res.db_empty_results_p(string_domain_result))
                        string_domain_result.db_finish();
                }
            }
            finally
            {
                // The empty check repeats the outer condition, so the main cursor is finished
                // exactly when it was opened with rows.
                if (!res.db_empty_results_p(result))
                    result.db_finish();
            }
        }
    }

    /*
     * Fill in the arry of languages supported by the KB.
     */
    public static void kbrtx_notice_supported_languages(kb_loader loader, kbrti_working_set kb)
    {
       /* Get KB languages from data base */

       kb.kbrtx_notice_table_loading( "COMM_CFGKBLANG" );

       sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

       String[] projection = new String[1];
       projection[0] = "LANGUAGEID";

       language lang;

       res result = loader.kbrtx_read_table("COMM_CFGKBLANG", query, projection);

       if (!res.db_empty_results_p(result)) {

         // The vector starts with capacity 5 and grows as languages are pushed.
         vector kb_languages = new vector(5);

         do {

           String language_id = result.db_get_row_element_string(0);

           // Each LANGUAGEID is mapped to a language object and pushed as returned, in row order.
           lang = language.find_language_for_id(language_id);

           kb_languages.push(lang);

         } while (result.db_next_row_p());

         // The cursor is finished after reading the languages.
         result.db_finish();
         // The list is set only when the table had rows. With no rows the kb's supported languages
         // are left as they were.
         kb.kbrtx_set_supported_languages(kb_languages);

     }
   }

    /**
     * notice all status definitions.
     */
    public static void kbrtx_notice_status_defs(kb_loader loader, kbrti_working_set kb)
    {
        //not implemented yet
    }

    /**
     * notice all unit definitions.
     */
    public static void kbrtx_notice_unit_defs(kb_loader loader, kbrti_working_set kb)
    {
        // not implemented yet
    }


     //----------------------------------------------------------------------
    //
    // private methods
    //
    //----------------------------------------------------------------------
    /**
     * set list of raw dependencies of mapped dependency.
     */
    private static void kbrtx_map_object_deps(
        kbrti_internal kb,
        kbrti_obj_dependency_internal obj_dep,
        int uid_int,
        res result)
    {
        // Nothing is read when the cursor is empty or db_eof_p reports it at its end. The do/while
        // then starts on the row where the previous call stopped.
        if (!res.db_empty_results_p(result) && !result.db_eof_p())
        {
            do
            {
		        Integer obj_dep_id = result.db_get_row_element_int(0);

                Integer raw_dep_id = result.db_get_row_element_int(1);

                // Column 2 is KBID in the caller's projection. It is compared with the proxy's uid
                // so that rows of other kbs are never mapped.
                int current_kbid = result.db_get_row_element_int(2).intValue();
                int kbid = kb.get_uid();
                int current = obj_dep_id.intValue ();
                // Every matching row maps one raw dependency, so a dependency with three
                // COMM_CFGDEPDEP rows gets three raw dependencies in DEPID_A order. Rows with
                // smaller keys are skipped. For example, for dependency 5 in kb 1 and rows (1,3),
                // (1,5), (1,5), (1,7), the first row is passed over, two raw dependencies are
                // mapped, and the loop stops on (1,7).
                if (current_kbid == kbid && current == uid_int)
                {
                    kbrti_dependency_internal raw_dep =
                        kb.kbrtx_dependency_from_id(raw_dep_id);
                    obj_dep.kbrtx_map_raw_dependency(raw_dep);
		}
                else if (current_kbid > kbid || (current_kbid == kbid && current > uid_int))
                {
                    // Rows are sorted by KBID, DEPID_A, so a later kb or larger id means no more
                    // rows for this dependency; stopping here leaves the cursor on that row for
                    // the next call.
                    break;
		}
            }
            while (result.db_next_row_p());
	    }
    }

    /* Find object referencing the dependency and add this pointer to
     * the dependency.
     */
    private static void kbrtx_map_object_to_dep(
            kbrti_internal kb,
            kbrti_obj_dependency_internal obj_dep,
            int uid,
            res xref_result)
    {
        // Holds the most recent match. Only function and table objects are attached; other objects
        // found for the dependency are ignored.
        Object ref_object = null;

        // The kb uid is compared with the KBID column at index 3 of the xref projection, and the
        // dependency id is at index 4.
        int kbid =  kb.get_uid();

        // Like kbrtx_map_object_deps, this reads nothing from an empty or finished cursor and
        // resumes on the row left by the previous call.
        if (!res.db_empty_results_p(xref_result) && !xref_result.db_eof_p())
	{
             do
             {
		  Integer obj_dep_kbid = xref_result.db_get_row_element_int( 3 );
                  Integer obj_dep_uid = xref_result.db_get_row_element_int( 4 );

                  int current_kbid = obj_dep_kbid.intValue();
                  int current_uid = obj_dep_uid.intValue();

		  // A match resolves OBJID, column 0, in this same kb. If several rows match, a later
		  // function or table replaces the one set before.
		  if (current_kbid == kbid && current_uid == uid)
		  {
		  	Integer obj_uid = xref_result.db_get_row_element_int( 0 );

			ref_object = kb.kbrtx_generic_from_id(obj_uid);

            ((kbrti_dependency_internal)obj_dep).kbrtx_get_dep_type();

            if (ref_object instanceof kbrti_function_internal)
				obj_dep.kbrtx_set_function((kbrti_function_internal)ref_object);
            else if (ref_object instanceof kbrti_table_internal)
                   obj_dep.kbrtx_set_table((kbrti_table_internal)ref_object);

		  }
		  else
		  {
		        // Rows with a later kb or a larger dependency id end the search and stay current
		        // for the next dependency. Smaller keys are passed over, because the cursor is
		        // sorted by KBID, DEPID.
		        if (current_kbid > kbid || (current_kbid == kbid && current_uid > uid))
		           break;
 		  }
	     }
	     while (xref_result.db_next_row_p());
	}
    }
    /* Read the rows of a value<=>symbol table and
     * add the symbols to the objects specified in these rows.
   */
    public static void kbrtx_notice_symbol_table(kb_loader loader, kbrti_working_set kb)
    {
        // Symbols read here are later looked up by id in kbrtx_notice_varconds and
        // kbrtx_notice_xrefs, so this table must be loaded before them.
        kb.kbrtx_notice_table_loading("COMM_CFGVALSYM");

        sys_query_pair[] query = loader.kbrtx_create_kbid_query(kb);

        String[] projection = {
            "KBID",
            "OBJECTID",
            "OBJECTTYPE",
            "SYMBOLID",
            "DATATYPE",
            "CHARVALUE",
        };

        res result = loader.kbrtx_read_table("COMM_CFGVALSYM", query, projection);

        if (!res.db_empty_results_p(result))
        {
            try
            {
                do
                {
                    Integer kbid = result.db_get_row_element_int(0);
                    Integer objid = result.db_get_row_element_int(1);
                    Integer obj_type = result.db_get_row_element_int(2);
                    Integer sym_id = result.db_get_row_element_int(3);
                    Integer raw_data_type = result.db_get_row_element_int(4);
                    // CHARVALUE is read with the no-nulls variant of the string getter.
                    String raw_value = result.db_get_row_element_string_no_nulls(5);

                    // The DATATYPE code is negated before being handed to
                    // bdt_value_from_ext_string; for example, a stored 3 is passed as -3.
                    int data_type_code = raw_data_type.intValue();

		            bdt_value value =
                        util_api.
			    bdt_value_from_ext_string(-data_type_code, raw_value);

                    kbrti_symbol_mapper sym_mapper = null;
                    kbrti_internal kb_proxy = kb.kb_find_kb(kbid);

                    // An OBJECTID of 0 attaches the symbol to the kb proxy itself, which must
                    // implement kbrti_symbol_mapper. OBJECTTYPE is then ignored.
                    if ( 0 == objid.intValue())
                    {
                        // mapper is kb_proxy
                        sym_mapper = (kbrti_symbol_mapper)kb_proxy;
                    }
                    else
                    {
                        // Class and material keys resolve the owner as an object, and the
                        // dependency key resolves it as a generic dependency. Any other object
                        // type aborts loading with exc_inconsistent_database, after the finally
                        // finishes the cursor.
                        switch (obj_type.intValue())
                        {
                        case C_CLASS_KEY:
                        case C_MATERIAL_KEY:
			    sym_mapper =
			        (kbrti_symbol_mapper)kb_proxy.kbrtx_object_from_id(objid);
			    break;
                        case C_DEPENDENCY_KEY:
			    sym_mapper = (kbrti_symbol_mapper)
                                kb_proxy.kbrtx_generic_dep_from_id(objid);
                            break;
                        default:
			    throw new exc_inconsistent_database
                            ("COMM_CFGVALSYM" +
                             ": invalid object type " + obj_type +
                             "for symbol " + sym_id);
                        }
                    }

                    // check id validity
                    if (null == sym_mapper)
                    {
			// An object id that resolves to nothing also aborts loading instead of only warning,
			// unlike most lookups in this class.
			throw new exc_inconsistent_database("COMM_CFGVALSYM" +
				": invalid object id " + objid + "for symbol " + sym_id);
                    }
                    // The symbol is stored under its SYMBOLID, which is the id the later
                    // kbrtx_get_symbol calls use.
                    sym_mapper.kbrtx_add_symbol_by_uid(sym_id, value);
                }
                while (result.db_next_row_p());
            }
            finally
            {
                result.db_finish();
            }
        }
    }
}

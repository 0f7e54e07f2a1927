/*
 * Reads the dependency data of a knowledge base from its database tables through a kb_loader and
 * turns it into in-memory structures. Each evclx_ method reads one table limited to the kb by a
 * sub-KB query. It copies chosen integer or string columns of each row into an Object[], pushes
 * that onto a vector and returns the vector, which is empty when no rows match.
 * pms_fully_read_segment_to_control fills the dependency network of one segment. It first asks the
 * loader for a stored blob, and only when none exists it reads, in order, object mappings, SPNs,
 * eval code, DNNs, variables and patterns into the segment control and then builds the
 * discrimination net. kbrt_load_net_blob loads a segment from a stored COMPILATE stream when a row
 * for the segment exists.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.eval.eval_load_factory_trans_table;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kbrti_db_constants;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Has only static members. It implements kbrti_db_constants, so constants such as C_DEP_TYPES can
 * be used without qualification.
 */
public class kbrtc_load_compilate implements kbrti_db_constants {

  /** For logging and tracing. */
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kbrtc_load_compilate.class.getName());

  /**
   * Width of each DEPID window read per query in evclx_load_decomps. With 250 the first query
   * covers 0 < DEPID <= 250, the next 250 < DEPID <= 500, and so on. The field is not final, so
   * code in the package can change the window size.
   */
  static int C_NUMBER_OF_DEPS_LOADED_TOGETHER = 250;
  
  /**
   * Private so the class is never instantiated; all work is done through the static methods.
   */
  private kbrtc_load_compilate() {}

  /**
   * Load all transient dependencies within a kb. Only select those that are in set C_DEP_TYPES.
   * @param loader
   * @param kb
   * @return results
   */
  public static vector evclx_load_dependencies(kb_loader loader, kbrti_internal kb) {
    vector buffer = new vector();

    // select transient dependencies:
    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 2);
    query[1] = new sys_query_pair("DEPTYPE", C_DEP_TYPES);
    String[] projection = { "DEPID", "DEPNAME", "DEPTYPE"};

    // Each result row becomes {DEPID as Integer, DEPNAME as String, DEPTYPE as Integer}.
    res result = loader.kbrtx_read_table("COMM_CFGDEP", query, projection);
    // Rows are copied only for a non-empty result, and db_finish is called once after the last
    // row. With no rows the empty vector is returned.
    if(!res.db_empty_results_p(result)) {
      // The first row is already current after the read, so a do-while handles it before
      // db_next_row_p moves the cursor on.
      do {
        Object[] row = new Object[projection.length];
        row[0] = result.db_get_row_element_int(0);
        row[1] = result.db_get_row_element_string(1);
        row[2] = result.db_get_row_element_int(2);
        buffer.push(row);
      } while(result.db_next_row_p());
      result.db_finish();
    }
    return buffer;
  }

  /**
   * Load all mat difpendencies within KB. Sorted by OBJID, then POSNR, then DEPPOS.
   * @param loader
   * @param kb
   * @return buffer
   */
  public static vector evclx_load_mat_deps(kb_loader loader, kbrti_internal kb) {

    vector buffer = new vector();

    // A single-slot query carries only the KB restriction, so every row of the KB is read.
    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 1);

    String[] projection = { "OBJID", "DEPID", "PROC_EVENT", "POSNR", "DEPPOS"};
    // Sorting puts the rows of one object next to each other, in POSNR and then DEPPOS order.
    String[] sort_by = { "OBJID", "POSNR", "DEPPOS" };

    res result = loader.kbrtx_read_table("COMM_CFGKMTDEP", query, projection,
        sort_by);
    if(!res.db_empty_results_p(result)) {
      do {
        // The array has five slots, matching the projection, but only OBJID, DEPID and PROC_EVENT
        // are filled; POSNR and DEPPOS stay null.
        Object[] row = new Object[projection.length];
        row[0] = result.db_get_row_element_int(0);
        row[1] = result.db_get_row_element_int(1);
        row[2] = result.db_get_row_element_int(2);
        buffer.push(row);
      } while(result.db_next_row_p());
      result.db_finish();
    }
    return buffer;
  }

  /**
   * Load all item dependencies within a kb and compilate.
   *
   * @param   loader
   * @param   kb
   * @param   decomp
   * @return  result set sorted by POSID, POSNR, DEPID
   */
  public static vector evclx_load_item_deps(kb_loader loader, kbrti_internal kb,
      kb_decomp decomp) {
    vector buffer = new vector();

    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 2);
    query[1] = new sys_query_pair("OBJID", Integer.parseInt(decomp.kbrtx_get_uid()));
    String[] projection = { "POSID", "DEPID", "POSNR"};
    String[] sort_by = { "POSID", "POSNR", "DEPID" };

    res result = loader.kbrtx_read_table("COMM_CFGPRTDEP", query, projection, sort_by);

    if(!res.db_empty_results_p(result)) {
      do {
        // Only POSID and DEPID are stored, at indexes 0 and 1. POSNR is read only to take part in
        // the sort order.
        Object[] row = new Object[projection.length];
        row[0] = result.db_get_row_element_int(0);
        row[1] = result.db_get_row_element_int(1);
        buffer.push(row);
      } while(result.db_next_row_p());
      result.db_finish();
    }
    return buffer;
  }

  /**
   * Load all cstic dependencies within KB. Sort by OBJID and CHARID.
   * @param loader
   * @param kb
   * @return buffer
   */
  public static vector evclx_load_cstic_deps(kb_loader loader, kbrti_internal kb) {
    vector buffer = new vector();

    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 1);

    String[] projection = { "OBJID", "CHARID", "DEPID"};
    // Sorting by OBJID and then CHARID keeps all dependencies of one characteristic together.
    String[] sort_by = { "OBJID", "CHARID"};

    res result = loader.kbrtx_read_table("COMM_CFGCHADEP", query, projection,
        sort_by);
    if(!res.db_empty_results_p(result)) {
      do {
        Object[] row = new Object[projection.length];
        row[0] = result.db_get_row_element_int(0);
        row[1] = result.db_get_row_element_int(1);
        row[2] = result.db_get_row_element_int(2);
        buffer.push(row);
      } while(result.db_next_row_p());
      result.db_finish();
    }
    return buffer;
  }

  /**
   * Load all difpendencies that are triggeres by value specifications within KB. Sorted by OBJID and CHARID.
   * @param loader
   * @param kb
   * @return  all value specific dependencies
   */
  public static vector evclx_load_value_deps(kb_loader loader, kbrti_internal kb) {
    vector buffer = new vector();

    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 1);

    // Each row holds OBJID, CHARID, DEPID and SYMBOLID as Integers, in projection order.
    String[] projection = { "OBJID", "CHARID", "DEPID", "SYMBOLID"};
    String[] sort_by = { "OBJID", "CHARID"};

    res result = loader.kbrtx_read_table("COMM_CFGVALDEP", query, projection,
        sort_by);
    if(!res.db_empty_results_p(result)) {
      do {
        Object[] row = new Object[projection.length];
        row[0] = result.db_get_row_element_int(0);
        row[1] = result.db_get_row_element_int(1);
        row[2] = result.db_get_row_element_int(2);
        row[3] = result.db_get_row_element_int(3);
        buffer.push(row);
      } while(result.db_next_row_p());
      result.db_finish();
    }
    return buffer;
  }

  /**
   * Load all raw decompilate data within KB.
   * @param loader
   * @param kb
   * @return buffer
   */
  public static vector evclx_load_decomps(kb_loader loader, kbrti_internal kb) {
    vector buffer = new vector();

    sys_query_pair[] query = null;


    query = loader.kbrtx_create_subkb_query(kb, 1);
    String[] projection = { "DEPID",     //  0
                            "TERMID",    //  1
                            "TYPE",      //  2
                            "OPERATOR",  //  3
                            "ARG1",      //  4
                            "ARG2"};     //  5
    // Sorting by DEPID and then TERMID keeps the terms of one dependency together and in order
    // within each window.
    String[] sort_by = { "DEPID", "TERMID" };

    // Total row count of COMM_CFGCLACOM for the KB. The loop below keeps reading windows until the
    // buffer holds that many rows.
    int count = loader.kb_db().db_row_count("COMM_CFGCLACOM", query);
    
    // The query is rebuilt with three slots, because slots 1 and 2 carry the lower and upper DEPID
    // bounds of each window.
    query = loader.kbrtx_create_subkb_query(kb, 3);
    int lower_dep_id = 0;
    int upper_dep_id = C_NUMBER_OF_DEPS_LOADED_TOGETHER;
    int incrCounter = 0; 
    
    // read DEPID ranges chunk by chunk until all rows are loaded
    while(buffer.length() < count)
    {
        // The window is lower < DEPID <= upper, with both bounds joined by AND, so no DEPID is
        // read twice. Example: the first pass reads 0 < DEPID <= 250 and the second reads 250 <
        // DEPID <= 500.
        query[1] = new sys_query_pair("DEPID", lower_dep_id, ">");
        query[2] = new sys_query_pair("DEPID", upper_dep_id, "<=");
        query[2].sys_setCondition("AND");
         
        
        res result = loader.kbrtx_read_table("COMM_CFGCLACOM", query,
                                             projection, sort_by, true);
        // An empty window still moves the bounds forward, so gaps in the DEPID numbering are
        // stepped over.
        if (!res.db_empty_results_p(result))
        {
           do
           {
              incrCounter += 1;
              // All six columns are stored as Integers, in the order of the indexes shown in the
              // projection.
              Object[] row = new Object[projection.length];
              row[0] = result.db_get_row_element_int(0);
              row[1] = result.db_get_row_element_int(1);
              row[2] = result.db_get_row_element_int(2);
              row[3] = result.db_get_row_element_int(3);
              row[4] = result.db_get_row_element_int(4);
              row[5] = result.db_get_row_element_int(5);
              buffer.push(row);
          } while (result.db_next_row_p());
           result.db_finish();
        }
        // The new lower bound is the old upper bound, which matches the exclusive ">" test on the
        // lower end.
        lower_dep_id = upper_dep_id;
        upper_dep_id += C_NUMBER_OF_DEPS_LOADED_TOGETHER;
    }
    return buffer;
  }




  // -------------------------------------------------------------------------
  //  Temp. Dependency network
  // -------------------------------------------------------------------------

  /**
   * Loads the dependency net of a segment. Loading is done in the following sequence:
   * <ol>
   *   <li>load blob (stream data); if available return.</li>
   *   <li>load net recognized object mappings.</li>
   *   <li>load spn statements.</li>
   *   <li>load eval code statements.</li>
   *   <li>load dnn statements.</li>
   *   <li>load pattern variables statements.</li>
   *   <li>load patterns statements.</li>
   * </ol>
   *
   * @param loader     loader.
   * @param kb         knowledge base.
   * @param control    segment control.
   * @param segment    segment.
   */
  public static void pms_fully_read_segment_to_control(kb_loader loader,
                                                       kbrti_internal kb, kbrti_pms_control control,
                                                       kbrti_pms_segment segment) {

  	// Method name placed in the error log message when loading the object mappings fails.
  	String pms_fully_read_segment_to_control = "pms_fully_read_segment_to_control";

    // Only exc_inconsistent_database is caught at this level, and it blocks the dependency net of
    // the segment. Other runtime exceptions outside the mapping block propagate to the caller.
    try {

      // This call commits stream data into the segment.
      boolean blob_exist_p = loader.kbrt_load_net_blob(kb, control, segment);

      // The working set turns KB ids from the tables into kb objects through kb_find_kb.
      kbrti_working_set ws = kb.kb_get_working_set();
      // The table-based load runs only when no blob was found. Otherwise the segment is left as
      // the blob load produced it.
      if(!blob_exist_p) { // stream not available

                  // Get net recognized object mappings.
                  kbrti_internal kb_proxy = null;
                  // Reused by the SPN and variable readers below and reset before each use.
                  kbrti_internal kb_proxy2 = null;
         // Any exception in the mapping block is logged and swallowed. The network statements are
         // still read, and the net is not blocked.
         try {
                  sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb,
                          2);
                  query[1] = new sys_query_pair("NETID", segment.get_uid()
                          .intValue());
                  String[] projection = new String[] { "KBID", "OBJID",
                          "OBJKBID", "OBJTYPE", "LOCALOBJID" };
                  res result = loader.kbrtx_read_table("COMM_CFGNETOBJ",
                          query, projection);

                  if (!res.db_empty_results_p(result)) {
                      do { // each tuple
                          Integer objid = result.db_get_row_element_int(1);
                          Integer kbobjid = result.db_get_row_element_int(2);
                          Integer objtype = result.db_get_row_element_int(3);
                          Integer localobjid = result.db_get_row_element_int(4);
                          // Resolves the KB that owns the mapped object from its OBJKBID column.
                          kb_proxy = ws.kb_find_kb(kbobjid);
                          Object obj;

                          // Cstic rows are looked up by uid and every other object type by generic
                          // id. A missing object is reported as a warning and its row is skipped.
                          if (objtype.equals(kbrti_local_id_object_mapper.C_CSTIC)) {
                              obj = kb_proxy.kbrtx_cstic_from_uid(objid);
                              if (obj == null) {
                                  loader.kbrtx_warning(kb.kb_get_working_set(),
                                          "cstic ID " + objid + "in table "
                                                  + "COMM_CFGNETOBJ"
                                                  + "does not exist in kb "
                            + kb_proxy);
                              // Inside a do-while, continue jumps to the loop condition, so
                              // db_next_row_p still moves on to the next row.
                              continue;
                      }
                  } else {
                                              obj = kb_proxy.kbrtx_generic_from_id(objid);
                                              if (obj == null) {
                                                  loader.kbrtx_warning(kb.kb_get_working_set(),
                              "class ID " + objid + "in table "
                                                  + "COMM_CFGNETOBJ"
                                                  + "does not exist in kb "
                              + kb_proxy);
                          continue;
                          }
                      }
                          // Registers the resolved object under its local id and type, so the
                          // statements read below can refer to it by that local id.
                          segment.kbrtx_load_local_object(localobjid, objtype, obj);
                      } while (result.db_next_row_p());
                  }
         } catch ( Exception e ) {
            // Only the exception class name is logged; the stack trace is printed only when debug
            // logging is enabled.
            logging.errorT(e.getClass().getName() + " occured in " + pms_fully_read_segment_to_control + " in " + logging.getClass().getName());
            if(logging.beDebug()) e.printStackTrace();
         }

                // fetch nodes network.

          sys_query_pair[] query;

            // spn
          query = loader.kbrtx_create_subkb_query(kb, 2);
          query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());

          String[] projection = null;
          res result = null;

          // CLASS1KBID (index 2) is always resolved. SPKBID (index 5) is resolved only when it is
          // nonzero. CLASS2ID (index 3) is read but not used, and 0 is passed in its place.
          projection = new String[]{"SPNID","CLASS1ID","CLASS1KBID","CLASS2ID","SP","SPKBID","SPTYPE"};
          result = loader.kbrtx_read_table("COMM_CFGDEPSPN", query, projection);

          if(!res.db_empty_results_p(result))
          {
             do{
             	Integer sp_kb_id = result.db_get_row_element_int(5);
                // Any exception on an SPN row is rethrown as exc_inconsistent_database. The outer
                // catch then blocks the net and skips every later statement type.
                try{
                        // A zero SPKBID means no KB is given. In that case kb_proxy2 is null.
                        kb_proxy2 = null;
                        if(sp_kb_id.intValue() != 0)
                            kb_proxy2 = ws.kb_find_kb(sp_kb_id);
                        control.kbrtx_load_spn(segment,
                                               result.db_get_row_element_int(0),
                                               result.db_get_row_element_int(1),
                                               ws.kb_find_kb(result.db_get_row_element_int(2)),
                                               0,
                                               result.db_get_row_element_int(4),
                                               kb_proxy2,
                                               result.db_get_row_element_int(6));

                }catch (Exception e){throw new exc_inconsistent_database("During loading spn with id: " + result.db_get_row_element_int(0).intValue() + " an exception occured /n" + e.getMessage());}

             } while (result.db_next_row_p());
          }

          // eval_code
          query = loader.kbrtx_create_subkb_query(kb, 2);
          query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());

          projection = new String[]{"CODEIDX","TERMID","TYPE","OPERATOR","ARG1","ARG2"};

          // Sorting by CODEIDX and then TERMID makes the terms of one code contiguous, and the
          // grouping below depends on that.
          String[] sort = new String [2];
          sort[0] = "CODEIDX";
          sort[1] = "TERMID";
          result = loader.kbrtx_read_table("COMM_CFGDEPCOM", query, projection, sort);

          if(!res.db_empty_results_p(result))
          {
            // A shared table instance is used. It is cleared before the first group and after each
            // flush, so terms from earlier loads or groups never mix in.
            eval_load_factory_trans_table elftt = eval_load_factory_trans_table.C_EVAL_LOAD_FACTORY_TRANS_TABLE;
            elftt.clear();

            // -1 means no group has been started yet, so the first row does not trigger a flush.
            int old_code_id = -1;
            int code_id = 0;
            kbrti_pms_code code_handle = null;

            // load eval_code_handle.
            do{
               try
               {
                  code_id = result.db_get_row_element_int(0);
                  // A change of CODEIDX flushes the previous group: its action code is stored
                  // under +id and its undo code under -id. Example: for rows with CODEIDX 3, 3, 5,
                  // code 3 is built from two terms when the 5 arrives and is stored as 3 and -3.
                  if(old_code_id != code_id && old_code_id != -1)
                  {
                        elftt.eval_set_code_id(old_code_id);
                        elftt.eval_set_net_id(segment.get_uid());

                        code_handle = elftt.kb_get_action_code(segment,kb);
                        if(code_handle != null)
                        control.kbrtx_load_eval_code(segment, old_code_id, code_handle);

                        code_handle = elftt.kb_get_undo_code(segment,kb);
                        if(code_handle != null)
                        control.kbrtx_load_eval_code(segment, -old_code_id, code_handle);

                        elftt.clear();
                  }
                  old_code_id = code_id;

                  // Appends the TYPE, OPERATOR, ARG1 and ARG2 of this row to the group being
                  // collected.
                  elftt.eval_add_raw_term_data(result.db_get_row_element_int(2),
                               result.db_get_row_element_int(3),
                               result.db_get_row_element_int(4),
                               result.db_get_row_element_int(5));

               }
               catch (Exception e)
               {
                  throw new exc_inconsistent_database("During loading eval_code_handle with id: " + code_id + " an exception occured " + "\n" + e.getMessage());
               }

            } while (result.db_next_row_p());

            // The last group never sees a change of CODEIDX, so it is flushed here after the loop.
            if(code_id != -1)
            {
               elftt.eval_set_code_id(code_id);
               try
               {
                  code_handle = elftt.kb_get_action_code(segment,kb);
               }
               catch (Exception e)
               {
                  throw new exc_inconsistent_database("During loading eval_code_handle with id: " + code_id + " an exception occured /n" + e.getMessage());
               }
               if(code_handle != null)
               control.kbrtx_load_eval_code(segment, code_id, code_handle);

               try
               {
                  code_handle = elftt.kb_get_undo_code(segment,kb);
               }
               catch (Exception e)
               {
                  throw new exc_inconsistent_database("During loading eval_code_handle with id: " + code_id + " an exception occured /n" + e.getMessage());
               }
               if(code_handle != null)
               control.kbrtx_load_eval_code(segment, -code_id, code_handle);

               // Leaves the shared translation table empty for its next user.
               elftt.clear();

            }

                  }

            // dnn
          query = loader.kbrtx_create_subkb_query(kb, 2);
          query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());
          // DNN rows are passed on unchanged: id, type, left and right predecessor, and code
          // index.
          projection = new String[]{"DNNID","DNNTYPE","L_PREDN","R_PREDN","CODEIDX"};

          result = loader.kbrtx_read_table("COMM_CFGDEPDNN", query, projection);

          if(!res.db_empty_results_p(result))
          {
             do{
                  control.kbrtx_load_dnn(segment,
                                        result.db_get_row_element_int(0),
                                        result.db_get_row_element_int(1),
                                        result.db_get_row_element_int(2),
                                        result.db_get_row_element_int(3),
                                        result.db_get_row_element_int(4));

             } while (result.db_next_row_p());
          }

            // cstic_variables
          query = loader.kbrtx_create_subkb_query(kb, 2);
          query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());

          projection = new String[]{"DEPID","SYMBOLID","OBJID","OBJKBID","CHARID","CHARKBID","SPTYPE","IOFLAG"};
          result = loader.kbrtx_read_table("COMM_CFGDEPVAR", query, projection);

          if(!res.db_empty_results_p(result))
          {
             do{

            	// Both proxies are reset on each row, and a zero KB id leaves its proxy null, so a
            	// KB from an earlier row is never carried over.
            	Integer class_kb_id = result.db_get_row_element_int(3);
            	Integer char_kb_id = result.db_get_row_element_int(5);
                kb_proxy2 = null;
                kb_proxy = null;
            	if(class_kb_id.intValue() != 0)
            	kb_proxy = ws.kb_find_kb(class_kb_id);

            	if(char_kb_id.intValue() != 0)
                kb_proxy2 = ws.kb_find_kb(char_kb_id);

                // IOFLAG (index 7) is the only column read as a string; the others are passed as
                // Integers.
                control.kbrtx_load_variable(segment,
                                           result.db_get_row_element_int(0),
                                           result.db_get_row_element_int(1),
                                           result.db_get_row_element_int(2),
                                           kb_proxy,
                                           result.db_get_row_element_int(4),
                                           kb_proxy2,
                                           result.db_get_row_element_int(6),
                                           result.db_get_row_element_string(7));

             } while (result.db_next_row_p());
          }

            // patterns
          query = loader.kbrtx_create_subkb_query(kb, 2);
          query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());

          // Pattern rows carry the dependency id, variable count, DNN id, code index and priority.
          projection = new String[]{"DEPID","PT_VARICNT","DNNID","CODEIDX","PRIO"};
          result = loader.kbrtx_read_table("COMM_CFGDEPPAT", query, projection);

          if(!res.db_empty_results_p(result))
          {
             do{
                  control.kbrtx_load_pattern(segment,
                                             result.db_get_row_element_int(0),
                                        result.db_get_row_element_int(1),
                                        result.db_get_row_element_int(2),
                                        result.db_get_row_element_int(3),
                                        result.db_get_row_element_int(4));

             } while (result.db_next_row_p());
          }

                // Builds the discrimination net from all loaded statements. It is never reached
                // when an exc_inconsistent_database was thrown above.
                control.kbrtx_load_create_discrimination_net(segment);
      }
    } catch ( exc_inconsistent_database e )
    {
       // A blocked net marks the segment as unusable instead of leaving it partly loaded.
       control.kbrtx_block_dep_net(segment);
    }
  }



  /**
   * This method tries to load a blob from the database. If one exists for the passed
   * segment (uid), the segment is loaded from its stream.
   *
   * @param loader    loader.
   * @param kb        knowledge base.
   * @param control   segment control.
   * @param segment   segment.
   *
   * @return  true if a blob was found, otherwise false.
   */
  public static boolean kbrt_load_net_blob(kb_loader loader,
                                           kbrti_internal kb, kbrti_pms_control control,
                                           kbrti_pms_segment segment) {

    sys_query_pair[] query = loader.kbrtx_create_subkb_query(kb, 2);
    query[1] = new sys_query_pair("NETID", segment.get_uid().intValue());
    String[] projection = new String[] {"COMPILATE"};

    // Only the first row is used; its single COMPILATE column holds the serialized net.
    res result = loader.kbrtx_read_table("COMM_CFGNETBLOB", query,
            projection);

    try {
        if(!res.db_empty_results_p(result)) {

            // load the compilate from the stream
            DataInputStream in = new DataInputStream(
                                    result.db_get_row_element_stream(0));

            // The segment is filled from the stream, and then its discrimination net is built, as
            // in the table-based path.
            control.kbrtx_load_from_stream(segment, in);
            control.kbrtx_load_create_discrimination_net(segment);
            return true;
        } else {
            // mark segment to be loaded
            return false;
        }
    } catch ( IOException ioe ) {
        // This marks the net as blocked,
        // so processing will not proceed.

        control.kbrtx_block_dep_net( segment );
        // Reports true even when reading the stream fails. The segment is blocked rather than
        // reported as having no blob.
        return true;
    }
  }

}

/*
 * Answers class queries against one knowledge-base table and writes the matches back into the
 * queries as bindings. The kb_eval_* entry points collect the result cstics of a query sequence.
 * kb_query_internal then picks a loading mode from the table size and call type, and the query is
 * either sent to the loader on disk or matched in memory against one merged condition per column.
 * In-memory matching runs over rows from the call-info buffer, a partial disk load, the index base
 * or m_rows, and the matching rows are wrapped in a kb_query_table_result. m_rows,
 * m_fully_loaded_p, m_index_base and the lazily read row count persist across calls, so the
 * per-configuration accessor kept by the cfg overload of kb_get_table_access reuses a table once
 * it is loaded.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_query_table_result;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kb_table;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.imp.symbol_value_imp;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>This class allows efficient query access to a KB table.</p> 
 */
public class kb_table_access_imp implements kbrti_table_access_internal, trc_traceable_obj {
	private static final ILoggingHandle logging = LoggingServiceFactory
	.getLoggingHandle(kb_table_access_imp.class.getName());
    
    
    ////////////////////////////////////////////////////////////////////
    //static fields for kb_query_table call
    private static final int C_DEFAULT_CSTIC_COUNT = 10;

    /**
     * Shared statistics singleton, fetched lazily by the first in-memory or on-disk query instead
     * of at class initialization.
     */
    private static kbrtc_tab_call_statistic m_statistic = null;
    
    /**
     * Row limit for single calls: a larger table is queried on disk instead of being loaded. It is
     * parsed once during class initialization, so a non-numeric property value makes
     * Integer.parseInt throw and the class fail to initialize.
     */
    private static int m_max_rows_memory = Integer.parseInt(kbrtc_tab_settings.getVarTableProperty("singleCallMaxRowsMemory"));

    //loading modes
    private static final int C_FULL_LOAD = 0;
    /**
     * With this mode the full table load is skipped, and only the rows matching a simplified query
     * are fetched from disk.
     */
    private static final int C_PARTIAL_LOAD = 1;
    /**
     * kb_query_internal routes this mode to kbrtx_on_disk_query, so the in-memory matcher is never
     * used for it.
     */
    private static final int C_NO_LOAD = 2;
    /**
     * In kbrtx_in_mem_query this mode asks m_index_base for the rows of a simplified query instead
     * of scanning m_rows.
     */
    private static final int C_FULL_INDEX_LOAD = 3;

    
    
    //static methods for kb_query_table call
    public static kb_table_access_imp kb_get_table_access (kb_table_imp table)
    {
        // Creates a fresh accessor on every call, so nothing loaded by an earlier accessor for the
        // same table is reused.
        return new kb_table_access_imp(table);
    }

    public static kb_table_access_imp kb_get_table_access (cfg_imp cfg,
                                                            kb_table_imp table)
    {
        // The two KBs are compared by reference, and an accessor for a table of another KB is
        // refused.
        if (cfg.cfg_get_kb() != table.get_kb())
        {
            throw new exc_internal_error ("Configuration and table do not " +
                                           "have the same KB");
        }

        // Accessors are cached per configuration, so loaded rows and the cached row count carry
        // over between table calls of the same configuration.
        kb_table_access_imp table_access = cfg.cfgx_get_table_access (table);

        if (table_access == null)
        {
            table_access = new kb_table_access_imp(table);
            // Registering the new accessor makes the next lookup for this table return it instead
            // of building another one.
            cfg.cfgx_add_table_access(table_access);
        }

        return table_access;
    }

   /**
    * Takes over the table's state. m_rows comes from vector.copy of the table rows and stays null
    * when the table has none. The column map and cstic sequence are taken from the table. Cstics
    * are also indexed by the symbol value of their text, so kb_has_cstic_p can find them by name.
    */
   private kb_table_access_imp (kb_table_imp table)
    {
        m_table = table;
        m_name = table.expl_get_text();
        vector rows = table.kb_get_rows();
        if (rows != null)
            m_rows = vector.copy(rows);
        m_columns_by_cstic = table.kb_get_columns();
        m_cstics_by_uid = (kb_cstic_seq_imp)table.kb_get_cstics();
        m_fully_loaded_p = table.kbrtx_is_loaded_p();
        Enumeration cstics = m_cstics_by_uid.elements();
        while (cstics.hasMoreElements())
        {
            kb_cstic cstic = (kb_cstic) cstics.nextElement();
            m_cstics_by_name.push (symbol_value_imp.get_symbol_value(cstic.expl_get_text()), cstic);
        }

        
    }
    
    
    /**
     * Binds each result query of a single call to its value in the one matching row. Result
     * queries are numbered in sequence order and other queries are skipped, which is the order
     * kb_eval_call used for the result columns. For [bound X, result Y, result Z], Y gets
     * kb_elt(0,0) and Z gets kb_elt(0,1). Zero rows fails the call, and more than one row cannot
     * be inferred uniquely, so it raises exc_inconsistent_database.
     */
    private static boolean kbrtx_single_results(cons_cell iquery_seq, kb_query_table_result result)
    {
  
      cons_cell query_seq = iquery_seq;
       
       switch (result.kb_get_row_count())
       {
          case 0:
             return false;
          case 1:
          {  
             int column_count = 0;
             while (! query_seq.nilp())
             {
                Object o = query_seq.first();
                if (o instanceof kb_query_result)
                {
                   kb_query_result query = (kb_query_result) o;
                   query.kb_set_binding(result.kb_elt(0, column_count));
                   column_count++;
                }
                query_seq = query_seq.rest();
             }
             return true;
          }
          default:
          {
              throw new exc_inconsistent_database ("Multiple rows found in table call (single) for " +
                                                   result.kb_get_table_access());
          }
       }
    }
    
    /**
     * Binds each result query of a multi call to a domain holding its column's value from every
     * matching row, pushed in row order. With three matching rows, the domain for a result column
     * receives three pushes. Returns false without binding anything when no row matched.
     */
    private static boolean kbrtx_multi_results(cons_cell iquery_seq, kb_query_table_result result)
    {   
        cons_cell query_seq = iquery_seq;
       
       
       int row_count = result.kb_get_row_count();
       
       if (row_count == 0)
          return false;
       
       int column_count = 0;
       while (! query_seq.nilp())
       {
          Object o = query_seq.first();
          if (o instanceof kb_query_result)
          {
             kb_query_result query = (kb_query_result) o;
             
             kb_cstic cstic = query.kb_get_cstic();
             bdt_type_imp type = (bdt_type_imp) cstic.kb_get_type_descriptor();
             domain d = type.make_empty_domain();
             
             for (int i = 0; i < row_count; i++)
             {
                bdt_value value = result.kb_elt(i, column_count);
                d.util_push(value);        
             }
             query.kb_set_binding(d);
             column_count++;
          }
          
       
          query_seq = query_seq.rest();
       }
       
       return true;
    }
    
 
    
    
    /**
     * Used for single calls that have no result column: the call only tests whether some row
     * satisfies the bound conditions.
     */
    public static boolean kbrtx_check_results(kb_query_table_result result)
    {
        return (result.kb_get_row_count() > 0);
    }
    
    //end of static part
/////////////////////////////////////////////////////////////////////////////////////////
    
    // associated KB table
    private kb_table_imp m_table;
    // name of table
    private String m_name; 
    
    
    //count of complete set of relevance rows
    private int m_full_row_count = -1;
    //the cstic sequence
    private kb_cstic_seq_imp m_cstics_by_uid = new kb_cstic_seq_imp(C_DEFAULT_CSTIC_COUNT);
    
    //the hash table to find a cstic by name
    private hashtable m_cstics_by_name = new hashtable();
    
    // the column index of a cstic
    private hashtable m_columns_by_cstic;
    // all rows of table (used for complete table load and search)
    private vector m_rows = null;
    //indicates, if table is fully loaded into memory
    private boolean m_fully_loaded_p = false;
    //indicates, if meta data (cstics and columns) are already loaded into memory
    private boolean m_meta_data_loaded_p = false;
    
    //index base 
    private kbrtc_tab_index_base m_index_base = null;
    


    public kb get_kb()
    {
        return m_table.get_kb();
    }
    
    public kbrti_internal kbrtx_get_kb()
    {
        return m_table.kbrtx_get_kb();
    }
    
    /**
     * Looks the cstic up by the same symbol-value key that the constructor uses when it fills
     * m_cstics_by_name.
     */
    public kb_cstic kb_has_cstic_p (String cstic_name)
    {
        return (kb_cstic) m_cstics_by_name.get(symbol_value_imp.get_symbol_value(cstic_name));
    }
    
     public kb_cstic_seq kb_get_cstics()
    {
        return m_cstics_by_uid;
    }
    
    public hashtable kb_get_columns()
    {
        return m_columns_by_cstic;
    }

    // call type 1: single call, call type 2: multi call
    public boolean kb_eval_single_call (kb_class_query_seq query_seq)
    {
    
       // Single call without a trace and without call info, so no buffered rows are reused.
       return kb_eval_call(query_seq, 1, null);
    }
    
    public boolean kb_eval_multi_call (kb_class_query_seq query_seq)
    {
       return kb_eval_multi_call(query_seq, null);
    
    }
    
     public boolean kb_eval_multi_call (kb_class_query_seq query_seq, trace m_trace)
    {   
       return kb_eval_call(query_seq, 2, m_trace);
    }
    
    
    /**
     * inference_p is not forwarded. kb_eval_call decides inference itself from whether the
     * sequence has result queries.
     */
    public boolean kb_eval_multi_call(kb_class_query_seq query_seq,
                                      kbrtc_tab_call_info info,
                                      boolean inference_p,
                                      trace trc)
    {
      return kb_eval_call(query_seq, info, 2, trc);
    }

    private boolean kb_eval_call(kb_class_query_seq query_seq, int call_type, trace m_trace)
    {
        return kb_eval_call(query_seq, null, call_type, m_trace);
    }
    
    /**
     * Turns a query sequence into a table call. The cstics of all kb_query_result entries form the
     * result columns in sequence order, the query runs through kb_query_internal, and the result
     * rows are bound back into those entries. Every result entry must carry the call's type, so
     * one call cannot mix single and multi results.
     */
    private boolean kb_eval_call(kb_class_query_seq query_seq,
                                 kbrtc_tab_call_info info,
                                 int call_type,
                                 trace m_trace)
    {
       
       boolean hasInference_p = false;
       
       kb_cstic_seq_cons_imp tail;
       
       // Builds the result columns as a linked cons chain, appending at tail to keep sequence
       // order. kbrtx_single_results and kbrtx_multi_results rely on that order when they number
       // columns.
       kb_cstic_seq_cons_imp result_seq = tail = kb_cstic_seq_cons_imp.C_EMPTY;
       
       Enumeration e = query_seq.elements();
       
       while (e.hasMoreElements())
       {
          Object o = e.nextElement();
          if (o instanceof kb_query_result)
          {     
             kb_query_result query = (kb_query_result) o;
             
             
             if (call_type != query.kb_get_result_type())
             {
                throw new exc_inconsistent_database("both rcols and ocols found in table call for " + m_name);
             }
                 
             kb_cstic_seq_cons_imp cons = new kb_cstic_seq_cons_imp(query.kb_get_cstic());
             
             // The first cons replaces the empty marker and becomes the head; each later cons is
             // linked after the current tail.
             if (tail.nilp())
             {
                tail = cons;
                result_seq = cons;
 
             }
             else
             {
                tail.set_rest (cons);
                tail = cons;
             }
             
          }
       }
       
       //columns to be inferred exist if the result sequence is not empty
       hasInference_p = (result_seq.length() > 0);
     
       
       kb_query_table_result result = null;
       
       // result_seq also serves as the output columns, so column i of the result belongs to the
       // i-th result query.
       result = kb_query_internal (query_seq, result_seq, info, call_type, hasInference_p, m_trace);

       switch(call_type)
       {
           // Without result columns the single call is only an existence check; with them, exactly
           // one row must match.
           case 1:
           {    if (hasInference_p)
               return kbrtx_single_results(query_seq, result);
               else
               return kbrtx_check_results(result);              
           }
           
           case 2:
           {
               // For a multi call with no result query this still returns true whenever at least
               // one row matched.
               return kbrtx_multi_results(query_seq, result);
           }
           default:
           {
               return false;
           }
       }
    }
    
    public kb_query_table_result
    kb_query (kb_class_query_seq query_seq, kb_cstic_seq columns)
       throws exc_not_found
    {
         // Generic queries use call type 0. kbrtx_get_loading_mode answers that with C_FULL_LOAD
         // in every case, and inference is on.
         return kb_query_internal (query_seq, columns, 0, true, null);
    }
    
    public kb_query_table_result_bypass_buffer
    kb_query_bypass_buffer (kb_class_query_seq query, 
                            kb_cstic_seq columns, 
                            kb_cstic_seq order) 
                throws exc_not_found
    {
        // Skips the in-memory rows and the call buffers. The loader runs the query with the given
        // result columns and ordering and returns its own result type.
        return kbrtx_execute_on_disk_query_bypass_buffer(query, columns, order);
    }
    

    public kb_query_table_result kb_query_internal(kb_class_query_seq query_seq,
                                                   kb_cstic_seq columns,
                                                   int call_type)
    throws exc_not_found
    { 
       return kb_query_internal(query_seq, columns, call_type, true, null);
       
    }
    
    public kb_query_table_result kb_query_internal(kb_class_query_seq query_seq,
                                                   kb_cstic_seq columns,
                                                   int call_type,
                                                   trace m_trace)
    throws exc_not_found
    {
       return kb_query_internal(query_seq, columns, call_type, true, m_trace);
    }
    
    
    public kb_query_table_result kb_query_internal(kb_class_query_seq query_seq,
                                                   kb_cstic_seq columns,
                                                   int call_type, boolean inference_p,
                                                   trace m_trace)
    throws exc_not_found
    {
 
	   // Passes no call info, so no buffered rows are reused and no call history is updated.
	   return kb_query_internal(query_seq, columns, null, call_type, inference_p, m_trace);
    }

       
    public kb_query_table_result kb_query_internal(kb_class_query_seq query_seq,
                                                   kb_cstic_seq columns,
                                                   kbrtc_tab_call_info info,
                                                   int call_type,
                                                   boolean inference_p,
                                                   trace m_trace)
    throws exc_not_found
    {	
       // C_NO_LOAD is the one mode served without the in-memory matcher. Every other mode goes
       // through kbrtx_in_mem_query, which loads or partially loads rows as the mode requires.
       int loading_mode = kbrtx_get_loading_mode(query_seq, columns, call_type);
        
        if (loading_mode == C_NO_LOAD)
        {
            return kbrtx_on_disk_query(query_seq, columns);
        }
        
        return kbrtx_in_mem_query (query_seq, columns, info, call_type, inference_p, loading_mode);
    }
       
    /**
     * Chooses how much of the table to bring into memory. A table that is already loaded is
     * matched in memory. Single calls load fully unless the table has more rows than
     * singleCallMaxRowsMemory: with a limit of 5000, a 6000-row table goes to disk. Multi calls
     * load tables below kbrt_get_min_rows fully and larger ones partially when the query allows
     * it. All other cases load fully.
     */
    private int kbrtx_get_loading_mode(kb_class_query_seq query_seq, kb_cstic_seq columns,  int call_type)
    {
         //already loaded => load table into memory
         if (kbrtx_is_loaded_p())
            return C_FULL_LOAD;

        // -1 marks the row count as not yet read. The count is fetched once from the table and
        // then cached in this accessor.
        if (m_full_row_count == -1)
            m_full_row_count = kbrtx_get_full_row_count();
        

        if (call_type == 1)
        {
            if ((m_full_row_count > m_max_rows_memory) && (!kbrtx_is_loaded_p()))
            {
               return C_NO_LOAD;
            }
   
            return C_FULL_LOAD;
        }
        
        if (call_type == 2)
        {
            //load table directly into memory
            if ( m_full_row_count < kbrtc_tab_partial_load.kbrt_get_min_rows() )
            {
                return C_FULL_LOAD;
            }
                
            if (kbrtx_partially_load_table_p(query_seq, columns, call_type))
            {
                return C_PARTIAL_LOAD;
            }
        }
        
        return C_FULL_LOAD;
    }
    
    private boolean kbrtx_partially_load_table_p(kb_class_query_seq query_seq, kb_cstic_seq columns, int call_type)
    {
        //only for multiple row calls
        if (call_type != 2)
            return false;
        
        
        // kbrtc_tab_partial_load decides from the query's shape whether fetching a subset of rows
        // is allowed.
        return kbrtc_tab_partial_load.kbrt_query_allows_partially_loading(query_seq);
    }

    private int kbrtx_get_full_row_count()
    {
        return m_table.kb_get_row_count();
    }
 
    /**
     * Matches the query against rows in memory. It times the table load and merges all bindings on
     * a cstic into one column query. It then sorts the column queries, picks the row source,
     * filters the rows, updates the call info and wraps the matches with the requested result
     * columns.
     */
    private kb_query_table_result kbrtx_in_mem_query (kb_class_query_seq query_seq,
                                                        kb_cstic_seq columns,
                                                        kbrtc_tab_call_info info,
                                                        int call_type,
                                                        boolean inference_p,
                                                        int loading_mode)
   throws exc_not_found
    {
        // The statistics singleton is fetched on first use and shared by all accessors.
        if (m_statistic == null)
            m_statistic = kbrtc_tab_call_statistic.getInstance();

        kbrtc_tab_call_statistic_rec statistic_rec = null;
        
        // A statistics record exists only while statistics are active, and every timing step below
        // checks it for null.
        if (kbrtc_tab_call_statistic.is_active_p())
        {
           statistic_rec = new kbrtc_tab_call_statistic_rec(expl_get_text(), loading_mode);
        }

        
        //start accessing the database
        if (statistic_rec != null)
           statistic_rec.kbrt_start_db();
        
        // A partial load fetches its rows later from a simplified query, so the full load is
        // skipped here. For a table that is already loaded, kbrtx_load_table returns at once.
        if (loading_mode != C_PARTIAL_LOAD)
        {
            kbrtx_load_table();
        }
        
        if (statistic_rec != null)
           statistic_rec.kbrt_end_db();

        // map each bound cstic of query_seq to a column number
        hashtable hash = kbrtx_map_bound_cstics(query_seq);
        // number of columns of interest
        int column_count = hash.length();
        // build consolidated column query for each needed column
        kbrtc_tab_column_query [] col_queries =
        new kbrtc_tab_column_query [column_count];
        // Several queries on the same cstic collapse into one column query whose binding holds the
        // values of all of them.
        Enumeration e = query_seq.elements();
        while (e.hasMoreElements())
        {
            kb_class_query query = (kb_class_query) e.nextElement();
            binding b = query.kb_get_binding();
            if (b != null)
            {
                kb_cstic cstic = query.kb_get_cstic();
                Object hash_result = hash.find(cstic);
                // The lookup finds a value because kbrtx_map_bound_cstics added every bound cstic
                // using the same binding test as this loop.
                int column_index = (Integer) hash_result;
                // Throws exc_not_found when a bound cstic is not a column of this table.
                int cstic_index = kbrtx_cstic_index (cstic);
                // determine column information
                kbrtc_tab_column_info column_info = null;
                // When m_rows is null, as after an on-disk query, the column query is built
                // without column info.
                if (m_rows != null)
                	column_info = new kbrtc_tab_column_info(m_rows, column_index);
                
                binding column_binding = null;
                // The first binding seen for a column is stored unchanged.
                if (col_queries[column_index] == null)
                {
                   column_binding = b;
                }
                else
                {
                   column_binding = col_queries[column_index].kbrtx_get_binding();
                   domain d = null;
                   // A single value that is already stored is wrapped in an empty domain of the
                   // cstic's type so it can be widened. Binding 5 followed by domain {7,8} on one
                   // cstic gives the union of {5} and {7,8}.
                   if (column_binding instanceof domain)
                   {
                      d = (domain) column_binding;
                   }
                   else
                   {
                      bdt_type_imp cstic_type = (bdt_type_imp) cstic.kb_get_type_descriptor();
                      d = cstic_type.make_empty_domain();
                      d.util_push((bdt_value) column_binding);
                   }
                   
                   if (b instanceof domain)
                   {
                      column_binding = d.util_union((domain) b);
                   }
                   else
                   {
                      column_binding = d.util_push((bdt_value) b);
                   }
                }
                // Each query on a column stores the current, possibly merged, binding in the
                // column query.
                {  
                   col_queries[column_index] =
                       new kbrtc_tab_column_query(column_binding, cstic_index, column_info, cstic);
                }
            }
        }
        
        //hash all column queries            
        for (int i = 0; i < col_queries.length; i++)
        {
            // No slot is null: the array has one entry per distinct bound cstic, and the loop
            // above filled each of them.
            col_queries[i].kbrtx_hash();
        }
        
        //sort the array
        kbrtc_tab_column_query.sortArray(col_queries);
        
        //load additional data from database, but only if needed and possible
        
        //old results from the table access buffer
        vector relevant_rows = null;
        
        // The call-info buffer may already hold the rows relevant for these column queries from an
        // earlier call. A null answer means they must be obtained here.
        if (info != null)
        {
            relevant_rows = info.kbrt_get_relevant_rows(col_queries);
        }
        
        //additional data necessary
        if (relevant_rows == null)
        {
            //partial load
            if ((loading_mode == C_PARTIAL_LOAD) && (!kbrtx_is_loaded_p()))
            {
               //build query for additional data
               kb_class_query_seq load_query_seq = kbrtc_tab_query_simplifier.kbrt_build_simplified_query(query_seq);
               
                //init rows vector
                m_rows = new vector();
                //determine column cstics und indices
                kb_cstic_imp [] column_cstics = new kb_cstic_imp [m_columns_by_cstic.length()];
                Iterator e1 = m_columns_by_cstic.entrySet().iterator();
                while (e1.hasNext())
                {
                    Map.Entry entry = (Map.Entry) e1.next();
                    // Rows are loaded with every table column at its table column index, so
                    // matching and the result can use the table column indices.
                    column_cstics[((Integer) entry.getValue()).intValue()] = (kb_cstic_imp) entry.getKey();
                }
                
                if (statistic_rec != null)
                   statistic_rec.kbrt_start_db();
                
                //execute on disk optimized query
                kbrtx_execute_on_disk_query(load_query_seq, column_cstics);

                if (statistic_rec != null)
                   statistic_rec.kbrt_end_db();
                
                // The loader has appended the fetched rows to m_rows, and they become this call's
                // row source. m_rows is then cleared so later calls never take the partial rows
                // for the full table.
                relevant_rows = m_rows;
                m_rows = null;
                //update cached data for partial load
                if (info != null)
                    info.kbrt_update_partial_load(load_query_seq, relevant_rows); 
             //only index base is loaded till now
            } else if (loading_mode == C_FULL_INDEX_LOAD) {  
                // An index-base lookup needs an existing index base and a non-null simplified
                // query; otherwise the code falls back to m_rows below.
                if (m_index_base != null)
                {
                    //build query for additional data
                    kb_class_query_seq load_query_seq = kbrtc_tab_query_simplifier.kbrt_build_simplified_query(query_seq);
                    
                    if (load_query_seq != null)
                        relevant_rows = m_index_base.kbrt_get_rows_generic(load_query_seq);
                }
            }
            
            // Fallback for full loads and for buffer misses: match against the rows held in
            // memory.
            if (relevant_rows == null)
            {
                relevant_rows = m_rows;
            }
        }
        
        // collect all rows that match the consolidated column queries
        int row_count = relevant_rows.length();
        vector matching_rows = new vector();
        for (int i = 0; i < row_count; i++)
        {
            vector row = (vector) relevant_rows.elementAt(i);
            // A row matches only when every column query accepts the value in its column.
            if (kbrtx_query_match(row, col_queries))
            {
                matching_rows.pushz(row); 
                //single calls stop as soon as the result is decided
                if (call_type == 1)
                {
                   // With result columns, a second match already shows the row is not unique, and
                   // kbrtx_single_results will then throw. Without them, one match settles the
                   // existence check. Multi calls scan all rows.
                   if (inference_p ? (matching_rows.length() > 1)
                      : (matching_rows.length() > 0))
                   {
                      break;   
                   }
                }
               
            }
        }

        //update info 
        if (info != null)
        {
           // History is recorded only for queries that kbrtc_tab_call_info accepts. Outside
           // partial loads the size of m_rows is passed as the total row count, because a partial
           // load has no full row set to count.
           if (kbrtc_tab_call_info.kbrt_use_history_p(query_seq))
           {
               if (loading_mode != C_PARTIAL_LOAD)
                   info.update(col_queries, matching_rows, m_rows.length());
               else 
                   info.update(col_queries, matching_rows);
           }
            
        }
        
        //determine column cstics und indices
        column_count = columns.length();
        // Result columns are addressed by table column index because matching_rows hold whole
        // table rows.
        int [] column_indices = new int[column_count];
        kb_cstic_imp [] column_cstics = new kb_cstic_imp [column_count];
        // Throws exc_not_found if a requested result column is not in the table.
        kbrtx_fill_column_info(columns, column_indices, column_cstics);
        
        //init result table
        kb_query_table_result result =
        new kb_query_table_result_imp(this, column_indices, column_cstics, matching_rows);
        
        if (statistic_rec != null)
        {
           statistic_rec.kbrt_finish();
           
           kbrtc_tab_call_statistic.kbrt_log_call(statistic_rec);
        }
        
        return result;
 
    }
    
    /**
     * Loads the table content through the shared cache, keyed by the sub-KB identity and the table
     * name. The cache returns an index base whose primary-index rows become m_rows, and the
     * accessor then counts as loaded. For a KB that is not a kb_subkb_imp, m_rows is left as an
     * empty vector and the loaded flag stays false. The return value is true only when the table
     * was already loaded.
     */
    private boolean kbrtx_load_table()
    {
    	String key = "";
    	String delimiter =":"; 
    	logging.entering("kbrtx_load_table()");
        //table was fully loaded in the last query => no need to load it again
        if (kbrtx_is_loaded_p())
        	{
        	logging.exiting("kbrtx_load_table()");
            return true;
        	}
        
        //now: init rows vector
        m_rows = new vector();
        
        kbrti_internal curr_kb = kbrtx_get_kb();
        if (curr_kb instanceof kb_subkb_imp)
        {
        	kb_subkb_imp kb_impl = (kb_subkb_imp) curr_kb;
        	kb_key kb_key_value =kb_impl.kb_get_key();
        	// The key layout is name:version:logsys:build:active:table with every '/' replaced by
        	// '_'. KB name A/B, version 2, logsys L, build 7, active value X and table T give
        	// A_B:2:L:7:X:T.
        	key = kb_key_value.kb_get_name() +delimiter+
        		  kb_key_value.kb_get_version()+delimiter+
        		  kb_key_value.kb_get_logsys();
        	key = key+delimiter+Integer.toString(kb_impl.kb_build())+delimiter+kb_impl.kb_active();
        	key = key+delimiter+m_name;
        	key = key.replace('/', '_');
        	logging.debugT("key for caching "+key);
        	//get the index for the table
        	kbrtc_tab_index_base table_index = kb_cache.kb_get_variant_table_content(key,this);
        	logging.debugT("table index :"+table_index.toString());
        	
        	//set the index in the variant table's object
        	setM_index_base(table_index);
        	
        	//mark the table as loaded
        	m_fully_loaded_p = true;
        	
        }
        else logging.exiting("kbrtx_load_table()");
        return false;
    }
    

    /**
     * Fills both arrays in the order of columns: entry i gets the i-th requested cstic and its
     * table column index. Both arrays need at least columns.length() slots.
     */
    private void kbrtx_fill_column_info(kb_cstic_seq columns, int [] column_indices, kb_cstic_imp [] column_cstics)
    {
        int column_index = 0;
        Enumeration e = columns.elements();
        while (e.hasMoreElements())
        {
            kb_cstic_imp cstic = (kb_cstic_imp) e.nextElement();
            column_cstics[column_index] = cstic;
            column_indices[column_index] = kbrtx_cstic_index(cstic);
            column_index++;
        }
    }
    
    /**
     * Runs the query on disk without loading the table. The result reads column i from position i
     * of each fetched row, matching the order in which column_cstics is handed to the loader.
     * m_rows is cleared afterwards so these rows are not taken for table content.
     */
    private kb_query_table_result kbrtx_on_disk_query (kb_class_query_seq query_seq,
                                                        kb_cstic_seq columns)
   throws exc_not_found
    {
        //init rows vector
        m_rows = new vector();
        //determine column cstics und indices
        int column_count = columns.length();
        int [] column_indices = new int[column_count];
        kb_cstic_imp [] column_cstics = new kb_cstic_imp [column_count];
        int column_index = 0;
        Enumeration e = columns.elements();
        
        while (e.hasMoreElements())
        {
            kb_cstic_imp cstic = (kb_cstic_imp) e.nextElement();
            column_cstics[column_index] = cstic;
            // The post-increment yields the old value, so the indices run 0, 1, 2 and so on.
            column_indices[column_index] = column_index++;
        }
        
        if (m_statistic == null)
            m_statistic = kbrtc_tab_call_statistic.getInstance();
        
        kbrtc_tab_call_statistic_rec statistic_rec = null;
        
        if (kbrtc_tab_call_statistic.is_active_p())
        {
           statistic_rec = new kbrtc_tab_call_statistic_rec(expl_get_text(), C_NO_LOAD);
        }
        
        if (statistic_rec != null)
           statistic_rec.kbrt_start_db();

        
        //execute on disk optimized query
        kbrtx_execute_on_disk_query(query_seq, column_cstics);

        if (statistic_rec != null)
           statistic_rec.kbrt_end_db();
        
        //init result table
        kb_query_table_result result =
            new kb_query_table_result_imp(this, column_indices, column_cstics, m_rows);
        
        if (statistic_rec != null)
        {
           statistic_rec.kbrt_finish();
           
           kbrtc_tab_call_statistic.kbrt_log_call(statistic_rec);
        }
        
        m_rows = null;
        return result;    
    }
    
    private void kbrtx_execute_on_disk_query(kb_class_query_seq query_seq, kb_cstic_imp [] column_cstics)
    {
        // The loader receives this accessor, which is why callers set up m_rows before this call
        // and read the fetched rows from it afterwards.
        kb_loader.get_sce_instance().kb_execute_on_disk_query(this, query_seq, column_cstics);
    }
    
    private kb_query_table_result_bypass_buffer kbrtx_execute_on_disk_query_bypass_buffer(kb_class_query_seq query_seq, kb_cstic_seq column_cstics, kb_cstic_seq orderby)
    {
        return kb_loader.get_sce_instance().kb_execute_on_disk_query_bypass_buffer(this, query_seq, column_cstics, orderby);
    }
    
    public String expl_get_text (language lang)
    {
        return m_table.expl_get_text(lang);
    }

    public String expl_get_text ()
    {
        return m_table.expl_get_text();
    }

    public Integer get_uid()
    {
        return m_table.get_uid();
    }

    
    public String toString()
    {
        return m_table.toString();
    }
    
    /*
     * returns true, if the table content is already in the memory
     */
    private boolean kbrtx_is_loaded_p()
    {
        // Set by the constructor from the table and by kbrtx_load_table after a cache load.
        return m_fully_loaded_p;
    }
    
    /*
     * returns true, if the table is loaded or its meta data (cstics and columns) are loaded
     */
    private boolean kbrtx_meta_data_loaded_p()
    {
        return kbrtx_is_loaded_p() || m_meta_data_loaded_p;
    }
    
    /**
     * Registers the cstic under its uid and its name, which makes it visible to kb_get_cstics and
     * kb_has_cstic_p.
     */
    public void kbrtx_add_cstic(kbrti_cstic_internal cstic)
    {
    	m_cstics_by_uid.push(cstic.get_uid(), cstic);
        m_cstics_by_name.push (cstic.kbrtx_get_name(), cstic);
    }

    /**
     * Builds the index base over m_rows with the column names in table column order. The TreeMap
     * is keyed by the Integer column index, so its values come out sorted by column: {Y→1, X→0}
     * gives names [X, Y]. Nothing is built when an index base already exists or the table has no
     * columns.
     */
    private void kbrtx_build_index_base()
    {
    	logging.entering("kbrtx_build_index_base()");
    	if(m_index_base == null)
    	{   
    		logging.debugT("index base is null still...");
    		//all the columns along with their index are there in m_columns_by_cstic
    		Iterator it= m_columns_by_cstic.entrySet().iterator();
    		TreeMap map = new TreeMap();
    		while(it.hasNext())
    		{
    			Map.Entry entry = (Map.Entry)it.next();
    			map.put(entry.getValue(), entry.getKey());
    			logging.debugT("column-"+entry);
    		}
    		if(map.size()>0)
    		{	
    			String[] col_names = new String[map.size()];

    			it = map.values().iterator();
    			for(int i=0;i<col_names.length;i++)
    			{
    				kb_cstic cstic = (kb_cstic)it.next();
    				col_names[i] = cstic.expl_get_text();
    				logging.debugT("column name-"+col_names[i]);
    			}
    			m_index_base = new kbrtc_tab_index_base(expl_get_text(), col_names, m_rows) ;	
    		}
    	}
    	logging.exiting("kbrtx_build_index_base()");
    }
    
    
    
    /* create the primary index
     * 
     * @see com.sap.sce.kbrt.imp.kbrti_table_access_internal#kbrtx_build_primary_index()
     */
    public void kbrtx_build_primary_index()
    {
    	// Builds the index base on demand and creates its primary index. It then switches m_rows
    	// to the primary-index rows, so later in-memory matching scans those rows.
    	logging.entering("kbrtx_build_primary_index()");
    	//set up the index base if not yet done
    	if(m_index_base == null)
    	{
    		logging.debugT("index is null till now....proceeding to kbrtx_build_index_base() to build it...");
    		kbrtx_build_index_base();
    	}
    	logging.debugT("proceeding to m_index_base.kbrt_create_primary_index()...");
    	m_index_base.kbrt_create_primary_index(); 
    	
    	//get the primary index rows
    	m_rows = m_index_base.kbrt_get_primary_index_rows();
    	logging.exiting("kbrtx_build_primary_index()");
    		
    }
    // if cstic occurs as column, then return column number
    private int kbrtx_cstic_index(kb_cstic cstic) throws exc_not_found
    {
         // Maps a cstic to its table column index and raises exc_not_found when the table has no
         // such column.
         Integer result = (Integer) m_columns_by_cstic.get(cstic);
        if (result == null)
            throw new exc_not_found("kb_query: cstic " + cstic + " is not in table");
        return result.intValue();
    }
    
	
	/*
	 * checks whether the given row matches all column queries
	 */
	  
	private boolean kbrtx_query_match(vector row, kbrtc_tab_column_query [] col_queries)
    {
    	
    	// Column queries are checked in their sorted order, and the first column that rejects its
    	// value ends the test.
    	for (int i = 0; i < col_queries.length; i++)
    	{
    		kbrtc_tab_column_query col_query = col_queries[i];
    		bdt_value value = (bdt_value) row.elementAt(col_query.kbrtx_get_column_index());
    		if (! kbrtx_query_match(value, col_query))
    			return false;
      	}
    	
    	return true;
    }
	
	private boolean kbrtx_query_match(bdt_value value, kbrtc_tab_column_query query)
    {
		return query.kbrtx_contains_value(value);
    }

	/**
	 * Assigns compact indices 0, 1, … to distinct bound cstics in order of first appearance.
	 * Unbound queries are skipped and repeats keep their first index: A bound, B unbound, A bound,
	 * C bound give A→0, C→1.
	 */
	private hashtable kbrtx_map_bound_cstics(kb_class_query_seq query_seq)
    {
    	hashtable hash = new hashtable(10);
        int column_count = 0;
        
        Enumeration e = query_seq.elements();
        while (e.hasMoreElements())
        { 
            kb_class_query query = (kb_class_query) e.nextElement();
            if (query.kb_get_binding() != null)
            {
               kb_cstic cstic = query.kb_get_cstic();
               
               if (null == hash.find(cstic))
               {
                    hash.push (cstic, new Integer(column_count++));
               }
            }
        }
        
        return hash;
    }

    public kb_table kbrtx_get_table()
    {
        return m_table;
    }
    
    public boolean kb_has_zero_rows()
    {
        return (kb_get_row_count() == 0);
    }
    
    
    /**
     * Returns the cached full row count. It stays -1 until kbrtx_get_loading_mode runs on a table
     * that is not yet loaded, so kb_has_zero_rows answers false in that state.
     */
    public int kb_get_row_count()
    {
        return m_full_row_count;
    }

    /**
     * The current row set, which may be null, the rows taken at construction, the primary-index
     * rows, or a vector filled by a load.
     */
    public vector kb_get_rows()
    {
        return m_rows;
    }

    public int get_type()
    {
        return 3;
    }
    
    
    // not supported functions from kb_table ....
    public bdt_value kb_get_cell_value (int row, kb_cstic cstic)
    {
        // Cell access by row number is not offered by this accessor and always raises
        // exc_unimplemented.
        throw new exc_unimplemented ("No implementation for kb_get_cell_value in kb_table_imp!");
    }
    
    public boolean kbrtx_init_loading()
    {
      return false;
    }
    public boolean kbrtx_init_loading (kb_loader kb_loader_instance)
    {
      return false;
    }
    
    public void kbrtx_set_text(String lang_dep_text, language lang)
    {}

	public kbrtc_tab_index_base getM_index_base() {
		return m_index_base;
	}

	/**
	 * m_rows is replaced by the given index's primary-index rows before the index is stored, so
	 * rows and index stay in step.
	 */
	public void setM_index_base(kbrtc_tab_index_base m_index_base) {
		m_rows = m_index_base.kbrt_get_primary_index_rows();
		this.m_index_base = m_index_base;
	}

}

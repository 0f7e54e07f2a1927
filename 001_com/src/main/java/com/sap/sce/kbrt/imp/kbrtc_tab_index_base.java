/*
 * Wraps an index_base over a table's rows and answers kb_class_query_seq lookups by turning each
 * class query into a pair of column name (the characteristic's text) and binding. Generic lookups
 * create a missing index on demand, within a maximum index count, and then repeat the query.
 * Limits and switches are static fields shared by all instances. They are reread from
 * kbrtc_tab_settings on construction and on each static getter call, so a changed setting applies
 * from the next such call.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.seq.idx.imp.index_base_imp;
import com.sap.sxe.sys.seq.idx.imp.index_query_pair_imp;
import com.sap.sxe.sys.seq.idx.index_base;
import com.sap.sxe.sys.seq.idx.index_query_pair;
import com.sap.sxe.sys.seq.idx.result_set;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.Enumeration;

public class kbrtc_tab_index_base implements Serializable {	
	
			  /**
			   * Maximaler Standardwert für Indizierung
			   */
			  private static final int	C_DEFAULT_MAX_ROWS_COUNT        = 50;
			  
			  
			  /**
			   * Maximalanzahl an Indexen
			   */
			  private static final int	C_DEFAULT_MAX_INDEX_COUNT       = 3;

			    
			    /**
			     * Indizierung aktiv?
			     */
			    private static boolean    m_active = false;
			    
			    
			    /**
			     * Logging aktiv?
			     */
			    private static boolean    m_enable_logging = false;
			    
			    
			    /**
			     * Anzahl der Zeilen ab der indiziert werden soll.
			     */
			    private static int        m_max_row_count = C_DEFAULT_MAX_ROWS_COUNT;
			    
			    
			    /**
			     * Anzahl der Indexe ist begrenzt.
			     */
			    private static int        m_max_index_count = C_DEFAULT_MAX_INDEX_COUNT;
			    
			    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kbrtc_tab_index_base.class.getName());
			    
			  /**
			   * Holds the table name, column names, rows and every index created so far.
			   */
			  private index_base m_index_base;
			  
			  
			  /**
			   * @param table_name    tabellenname in der Datenbank
			   * @param column_names  spaltennamen in der Datenbank
			   * @param table_rows    logisch verteilte Zeilen
			   */
			  public kbrtc_tab_index_base (String table_name, String[] column_names, vector table_rows)
			  {
			    kbrtx_load_settings();
			    m_index_base = new index_base_imp (table_name, column_names, table_rows);
			  }
			  

			    
			  /**
			   * Main interface method: Retrieves the rows for a given kb_class_query_seq
			   * 
			   * @param   query_seq                the constraints
			   * @return  Rows                     the rows for the query_seq in raw representation
			   */
			  public vector kbrt_get_rows_generic (kb_class_query_seq query_seq) 
			  {
			    // The pair order follows the query sequence.
			    index_query_pair[] idx_query = kbrtx_build_idx_query (query_seq);
			    result_set result = m_index_base.get_rows_generic (idx_query);
			    // An index is built only when none fits and the count is still below
			    // m_max_index_count; once the limit is reached, the first result is returned as it
			    // is.
			    if (result.no_index_found_p() && m_index_base.get_index_count() < m_max_index_count) { 
			      // The new index's columns are the query's characteristic texts in query order,
			      // so a later query with the same columns in that order can use it.
			      String [] idx_columns = kbrtx_build_index_columns (query_seq);
			      m_index_base.create_index (idx_columns); 
			      result = m_index_base.get_rows_generic (idx_query);
			      if (m_enable_logging)
			        logging.pathT("build index" + result.get_path_info());
			    }
			    return result.get_rows();
			  }

			  
			  /**
			   * Unlike the generic lookup, this and the following range lookups never create an
			   * index.
			   */
			  vector kbrt_get_rows_ge (kb_class_query_seq query_seq)
			  {
			    index_query_pair[] idx_query = kbrtx_build_idx_query (query_seq);
			    return m_index_base.get_rows_ge (idx_query).get_rows();
			  }
			  
			  vector kbrt_get_rows_lt (kb_class_query_seq query_seq)
			  {
			    index_query_pair[] idx_query = kbrtx_build_idx_query (query_seq);
			    return m_index_base.get_rows_lt (idx_query).get_rows();
			  }
			  
			  vector kbrt_get_rows_gelt (kb_class_query_seq query_seq_low, kb_class_query_seq query_seq_high)
			  {
			    index_query_pair[] idx_query_low = kbrtx_build_idx_query (query_seq_low);
			    index_query_pair[] idx_query_high = kbrtx_build_idx_query (query_seq_high);
			    return m_index_base.get_rows_gelt (idx_query_low, idx_query_high).get_rows();
			  }
			  
			  public void kbrt_create_primary_index ()
			  {
			    // Repeat calls do nothing, so the method can be called freely before
			    // kbrt_get_primary_index_rows.
			    if (m_index_base.has_primary_index_p()) return; // already created
			    m_index_base.create_primary_index ();
			    if (m_enable_logging)
			      logging.pathT("build index" + m_index_base.get_name() + "~0");
			  }
			  
			  public vector kbrt_get_primary_index_rows  ()  
			  {
			    return m_index_base.get_primary_index_rows ();
			  }
			  
			  public static boolean kbrt_is_active_p ()
			  {
			    kbrtx_load_settings();
			    return m_active;
			  }
			  
			  public static int kbrt_max_row_count ()
			  {
			    kbrtx_load_settings();
			    return m_max_row_count;
			  }
			  
			  private static String[] kbrtx_build_index_columns (kb_class_query_seq class_query_seq)
			  {
			    // The array length comes from length() while the loop also stops when the
			    // enumeration ends, so a shorter enumeration leaves trailing null entries.
			    String[] idx_cols = new String[class_query_seq.length()];
			    Enumeration e = class_query_seq.elements();
			    for (int i = 0; i < class_query_seq.length() && e.hasMoreElements(); i++) {
			      kb_class_query class_query = (kb_class_query)e.nextElement();
			      idx_cols[i] = class_query.kb_get_cstic().expl_get_text();
			    }
			    return idx_cols;
			  }
			  
			  private static index_query_pair[] kbrtx_build_idx_query (kb_class_query_seq class_query_seq)
			  {
			    index_query_pair[] idx_query = new index_query_pair[class_query_seq.length()];
			    Enumeration e = class_query_seq.elements();
			    for (int i = 0; i < class_query_seq.length() && e.hasMoreElements(); i++) {
			      kb_class_query class_query = (kb_class_query)e.nextElement();
			      // Each binding is cast to comparable, so a binding that does not implement it
			      // throws ClassCastException here.
			      idx_query[i]  = new index_query_pair_imp (class_query.kb_get_cstic().expl_get_text(),
			          (comparable)class_query.kb_get_binding());
			    }
			    return idx_query;
			  }
			  
			  
			  private static int kbrt_max_index_count ()
			  {
			    kbrtx_load_settings();
			    return m_max_index_count;
			  }
			  
			  
			  /**
			   * Flags are true only for the text "true", in any letter case. Integer.parseInt
			   * throws NumberFormatException for null or non-numeric text, so such values fall
			   * back to the defaults.
			   */
			  private static void kbrtx_load_settings ()
			  {
			    m_active = ( ( kbrtc_tab_settings.getVarTableProperty("singleCallEnableIndexing").compareToIgnoreCase("true") == 0 )? true : false );
			    m_enable_logging = ( ( kbrtc_tab_settings.getVarTableProperty("singleCallEnableLogging").compareToIgnoreCase("true") == 0 )? true : false );
			    try
			    {
			      m_max_row_count = Integer.parseInt (kbrtc_tab_settings.getVarTableProperty("singleCallMaxRowsIndexing"));
			    }
			    catch( NumberFormatException e )
			    {
			      m_max_row_count = C_DEFAULT_MAX_ROWS_COUNT;
			    }
			    
			    try
			    {
			      m_max_index_count = Integer.parseInt (kbrtc_tab_settings.getVarTableProperty("singleCallMaxCountIndexes"));
			    }
			    catch( NumberFormatException e )
			    {
			      m_max_index_count = C_DEFAULT_MAX_INDEX_COUNT;
			    }
			  }
				  }

package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Instances of this class encapsulate information on the previously processed
 * table calls and the results of these calls. In a new table query, if the
 * information can be reused, partial table loading and reconstruction can be
 * omitted. Subsequently the information about the new call is added.
 */
public class kbrtc_tab_call_info implements Serializable {
  
  private static final int C_DEFAULT_HISTORY_LENGTH = 2;
  private static final float C_MIN_RESTRICTION_FACTOR = 0.7f;
  
  /** 
   * Whether the history of query results is reused.
   */
  private static boolean m_reuse_history = true;
  
  /** 
   * The maximal length of the history of query evaluations.
   */
  private static int m_max_history_length = 0;

  /** 
   * History of result lists, last used result list is added at the end. 
   * The attribute is <code>null</code> if no query was issued yet.
   */
  private LinkedList m_infoElements = null;
  
  
  /**
   * Partial loading data, i.e. the query and the rows loaded for it.
   * The value is <code>null</code> if no partial loading data is stored.
   */
  private kbrtc_tab_partial_load m_partial_load = null;
  
  
  /**
   * The table that holds this call info. 
   */
  private kbrti_table_internal m_table;
  
  /** 
   * Switches logging on and off. 
   */
  private static boolean m_enable_logging = false;
  
  /** 
   * Logging handler. 
   */
  private static final ILoggingHandle logging = LoggingServiceFactory
        .getLoggingHandle(kbrtc_tab_call_info.class.getName());

  /**
   * Returns whether the table call information (partial table loading,
   * query result caching) is active.
   * 
   * @return <code>true</code> if any of the call information modes
   *     is active
   */
  public static boolean kbrt_is_active_p(){
    // Active if either mode is on, so callers must still check each mode separately before using
    // history or partial load data.
    return m_reuse_history 
        || kbrtc_tab_partial_load.kbrt_is_active_p();
  }
  
  /**
   * Returns whether history info is used.
   * 
   * @param query the query interface
   * 
   * @return <code>true</code> if history info is used
   */
  public static boolean kbrt_use_history_p(kb_class_query_seq query){
    // The query argument is ignored; the answer depends only on the static setting.
    return m_reuse_history;
  }
  
  /**
   * Constructs the table call info for the associated table.
   * <p>
   * The parameters are obtained from the <em>table settings</em>, 
   * currently the following key have to be set (example values):
   * 
   * <pre>
   * restrictionReuseHistory=true
   * restrictionReuseDepth=2  
   * restrictionEnableLogging=true
   * </pre>
   * 
   * If the depth cannot be parsed, the default history length is used.
   * 
   * @param table
   *          the table associated with this call info
   */
  public kbrtc_tab_call_info(kbrti_table_internal table){
    m_table = table;
    // The property values are dereferenced below without a null check, so all three keys must be
    // present in the table settings.
    String value_reuse = kbrtc_tab_settings.getVarTableProperty("restrictionReuseHistory");
    String value_reuse_depth = kbrtc_tab_settings.getVarTableProperty("restrictionReuseDepth");
    String value_enable_logging = kbrtc_tab_settings.getVarTableProperty("restrictionEnableLogging");
    // The reuse flag, the logging flag and the history depth are static, so constructing any
    // table's call info resets them for every table.
    m_reuse_history = value_reuse.compareToIgnoreCase("true")==0?
        true:false;
    m_enable_logging = value_enable_logging.compareToIgnoreCase("true")==0?
        true:false;
    try{
      // A non-numeric depth falls back to 2; a parsed zero or negative value is kept as given.
      m_max_history_length = Integer.parseInt(value_reuse_depth);
    }
    catch(NumberFormatException nfe){
      m_max_history_length = C_DEFAULT_HISTORY_LENGTH;
    }
  }
  
  /**
   * Defines the maximum history length; it is only ever increased.
   * @param max_length new maximal history length
   */
  protected static void set_max_history_length(int max_length){
	  // Only raises the limit; a smaller value is ignored, so one table asking for depth 5 keeps
	  // the shared limit at 5 or more.
	  if(max_length >= m_max_history_length)
		  m_max_history_length = max_length;
  }

  /**
   * Appends a query to the list of queries and the according result to the
   * list of entity lists. A query is stored only if the number of result rows
   * has been reduced to a reasonable extent. If the history has reached its
   * maximal length, the last element is replaced.
   * @param column_queries  the query to be stored
   * @param matching_rows   the result of the processed query
   */
  public void update(kbrtc_tab_column_query[] column_queries, 
      vector matching_rows){
    // if partial loading active and restriction insufficient, exit
    if(m_partial_load!=null 
        && C_MIN_RESTRICTION_FACTOR*m_partial_load.kbrt_get_loaded_rows().length() <= matching_rows.length())
      return;

    // check history length and add element or insert last
    if(m_infoElements==null){
      // First stored query starts the history; no restriction check against an earlier result is
      // possible yet.
      m_infoElements = new LinkedList();
      kbrtc_tab_call_info_element el = new kbrtc_tab_call_info_element(column_queries, matching_rows);
      m_infoElements.addLast(el);
      if(m_enable_logging)
        kbrtx_log("update info element",m_infoElements.size());
    }
    else{
      kbrtc_tab_call_info_element el = (kbrtc_tab_call_info_element) m_infoElements.getLast();
      // A new result is kept only if it is at most 70% of the newest stored result, e.g. 14 rows
      // or fewer after 20.
      if(C_MIN_RESTRICTION_FACTOR * el.getRows().length() >= matching_rows.length()){
        // At full length the newest element is overwritten in place instead of evicting the
        // oldest, so older, broader entries survive.
        if(m_infoElements.size() == m_max_history_length)
          el.set(column_queries,matching_rows);
        else {
          el = new kbrtc_tab_call_info_element(column_queries, matching_rows);
          m_infoElements.addLast(el);
        }
        if(m_enable_logging)
          kbrtx_log("update info element",m_infoElements.size());
      }
    }

  }

  /**
   * Appends a query to the list of queries and the according result to the
   * list of entity lists. A query is stored only if the number of result rows
   * has been reduced to a reasonable extent. If the history has reached its
   * maximal length, the last element is replaced.
   * This method supports restrictions applied independently
   * @param column_queries  the query to be stored
   * @param matching_rows   the result of the processed query
   * @param max_rows        the maximum number of rows that has been restricted   
   */
  public void update(kbrtc_tab_column_query[] column_queries, 
      vector matching_rows, int max_rows){
    // if restriction insufficient, exit
    if(C_MIN_RESTRICTION_FACTOR*max_rows <= matching_rows.length())
      return;

    // check history length and add element or insert last
    if(m_infoElements==null){
      m_infoElements = new LinkedList();
      kbrtc_tab_call_info_element el = new kbrtc_tab_call_info_element(column_queries, matching_rows);
      m_infoElements.addLast(el);
      if(m_enable_logging)
        kbrtx_log("update info element",m_infoElements.size());
    }
    else{
      kbrtc_tab_call_info_element el = (kbrtc_tab_call_info_element) m_infoElements.getLast();
      if(C_MIN_RESTRICTION_FACTOR * el.getRows().length() >= matching_rows.length()){
        if(m_infoElements.size() == m_max_history_length)
          el.set(column_queries,matching_rows);
        else {
          el = new kbrtc_tab_call_info_element(column_queries, matching_rows);
          m_infoElements.addLast(el);
        }
        if(m_enable_logging)
          kbrtx_log("update info element",m_infoElements.size());
      }
    }

  }

  
  /**
   * Stores the partial loading data, i.e. the query sequence and the rows
   * loaded for it.
   *  
   * @param query_seq (in) the query sequence of the partial load
   * @param rows (in) the loaded rows 
   */
  public void kbrt_update_partial_load( kb_class_query_seq query_seq, vector rows){
    if(m_enable_logging)
      kbrtx_log("update partial load", query_seq);
    // Replaces any earlier partial load; only the most recent one is kept.
    m_partial_load = new kbrtc_tab_partial_load(query_seq, rows);
  }
  
  /**
   * In case a previous query result is valid, this is returned. History
   * elements that do not cover the query are discarded, as is partial loading
   * data that does not cover it. The return value is <code>null</code> if no
   * valid information is available.
   * @param cQueries column queries to look for
   * @return valid result rows  
   */
  public vector kbrt_get_relevant_rows(kbrtc_tab_column_query[] cQueries) {
    // Nothing cached at all, so no search is needed.
    if(m_infoElements==null){
      if(m_partial_load==null)
        return null;
    }
    else if(m_infoElements.size()==0 && m_partial_load==null)
      return null;
    // return rows from the call info record if correct
    if(m_infoElements!=null){
      // Searches newest to oldest; every entry that does not cover the query is removed for good,
      // so a miss empties the history.
      while(m_infoElements.size()>0){
        kbrtc_tab_call_info_element el = (kbrtc_tab_call_info_element) m_infoElements.getLast();
        if(el.getRows()!=null && kbrtc_tab_column_query.isCoveredBy(cQueries,el.getQuery())){
          if(m_enable_logging)
            kbrtx_log("reuse info element",m_infoElements.size());
          return el.getRows();
        }
        m_infoElements.removeLast();
      }
      // An emptied history returns to the null state, so the next update starts a fresh list.
      m_infoElements = null;
    }
    
    // return rows from the partial loading info if applicable
    if(m_partial_load!=null){
      // Partial load data is only tried after the history, and is dropped if it does not cover the
      // query.
      if(kbrtc_tab_column_query.isCoveredBy(cQueries,m_partial_load.kbrt_get_query_seq())){
        if(m_enable_logging)
          kbrtx_log("reuse partial load");
        return m_partial_load.kbrt_get_loaded_rows();
      }
      else 
        m_partial_load = null;
    }
    
    return null; 
  }

  /**
   * Logs the message with the object's info (debug level) or the message
   * alone (path level).
   * @param msg  log message
   * @param obj  object with the info to log
   */
  private void kbrtx_log(String msg, Object obj) {
    // The caller already checks the flag; this repeat keeps the method harmless if called without
    // it.
    if(!m_enable_logging)
      return;
    if(logging.beDebug()){
      // The object is formatted with toString, so obj must not be null at debug level.
      logging.debugT(m_table.expl_get_text()+"["+msg+" "+obj.toString()+"]");
    }
    else if(logging.bePath()){
      logging.debugT(m_table.expl_get_text()+"["+msg+"]");
    }
  }

  /**
   * Logs the message with a counter.
   * @param msg  log message
   * @param counter
   *        the <code>counter</code>-th call info element in history
   */
  private void kbrtx_log(String msg, int counter) {
    if(!m_enable_logging)
      return;
      // Unlike the object variant, this writes whenever logging is enabled, without checking the
      // logger level.
      logging.debugT(m_table.expl_get_text()+"["+msg+" #"+counter+"]");
  }
  
  /**
   * Logs the message.
   * @param msg  log message
   */
  private void kbrtx_log(String msg) {
    if(!m_enable_logging)
      return;
      logging.debugT(m_table.expl_get_text()+"["+msg+"]");
  }

}

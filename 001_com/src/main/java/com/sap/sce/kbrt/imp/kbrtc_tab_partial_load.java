/*
 * Holds the result of loading only part of a table: the already simplified query sequence and the
 * rows loaded for it. Static helpers decide whether partial loading is switched on and whether a
 * query qualifies. They reread the two settings from kbrtc_tab_settings on every call.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;

public class kbrtc_tab_partial_load implements Serializable {
  
  /**
   *  Standardwert für kbrt_min_rows_partial_loading
   */
  private static final int C_DEFAULT_MIN_ROWS_PARTIAL_LOADING = 50;
	
  /**
   * Aktiv?
   */
  private static boolean  m_partial_load_active = false;
  
  /**
   * Minimale Zeilenanzahl für partial load
   */
  private static int m_min_rows_partial_loading = C_DEFAULT_MIN_ROWS_PARTIAL_LOADING;
    
  private kb_class_query_seq m_partial_load_query_seq;
  private vector             m_partial_load_rows;    
	
  /**
   * @param simple_query_seq   query_seq bereits vorvereinfacht
   * @param loaded_rows        partiell geladene Zeilen
   */
  public kbrtc_tab_partial_load (kb_class_query_seq simple_query_seq, vector loaded_rows)
  {
    // The settings are static and shared, so constructing an instance also refreshes them for
    // every other user.
    kbrtx_load_settings();
    m_partial_load_query_seq = simple_query_seq;
    m_partial_load_rows = loaded_rows;
  }
  
  public vector kbrt_get_loaded_rows ()
  {
    return m_partial_load_rows;
  }
  
  public kb_class_query_seq kbrt_get_query_seq ()
  {
    return m_partial_load_query_seq;
  }
	
  /**
   * False whenever the setting is off; otherwise a query qualifies only if the simplifier accepts
   * it.
   */
  public static boolean kbrt_query_allows_partially_loading (kb_class_query_seq query_seq)
  {
    kbrtx_load_settings();
    if (!m_partial_load_active)  return false;
    return kbrtc_tab_query_simplifier.kbrt_query_is_simplifiable_p (query_seq);
  }
  
  public static boolean kbrt_is_active_p ()
  {
    kbrtx_load_settings();
    return m_partial_load_active;
  }

  public static int kbrt_get_min_rows ()
  {
    kbrtx_load_settings();
    return m_min_rows_partial_loading;
  }
  
  private static void kbrtx_load_settings ()
  {
    m_partial_load_active = ( (kbrtc_tab_settings.getVarTableProperty("restrictionTryPartialLoad").compareToIgnoreCase("true") == 0)? true : false );
    try
    {
      // Missing or non-numeric text throws NumberFormatException and falls back to the default of
      // 50.
      m_min_rows_partial_loading = Integer.parseInt (kbrtc_tab_settings.getVarTableProperty("restrictionMinRowsPartialLoading"));
    }
    catch( NumberFormatException e )
    {
      m_min_rows_partial_loading = C_DEFAULT_MIN_ROWS_PARTIAL_LOADING;
    }
  }
}

package com.sap.sce.kbrt.imp;

import java.io.Serializable;

/**
 * This class defines the structure of the statistic data for a table call.
 *
 */
public class kbrtc_tab_call_statistic_rec implements Serializable {
  
  /**
   * This field indicates the target table to be retrieved.
   */
  private String m_name;
  
  /** 
   * The processing time in milliseconds 
   */
  private long m_evaltime;
  
  /** 
   * The accumulated database access time in milliseconds. Default: 0
   */
  private long m_dbtime = 0;
  
  /** 
   * The index of the scenario the table query was executed with.
   */
  private int m_scenario;
  
  /**
   * The start time of evaluating the call,
   */
  private long m_start;

  /**
   * The start time of db access
   */
  private long m_dbstart;

  /**
   * The Constructor; starts the time measurement.  
   * @param name the table name
   * @param scenario the tracked scenario
   */
  public kbrtc_tab_call_statistic_rec(String name, int scenario) {
    m_name = name;
    m_scenario = scenario;
    // Timing starts at construction; kbrt_finish must be called before the processing time is
    // read, otherwise it stays 0.
    m_start = System.currentTimeMillis();
  }
  
  /**
   * The table query processing is done, now the processing time can be computed.
   */
  public void kbrt_finish(){
    m_evaltime = System.currentTimeMillis()-m_start;
  }
  
  /**
   * Records the start time of a database access.
   */
  public void kbrt_start_db(){
    // Each kbrt_start_db must be paired with one kbrt_end_db; a second start before the end drops
    // the first interval.
    m_dbstart = System.currentTimeMillis();
  }
  
  /**
   * Adds the time since the last database access start to the db access time.
   */
  public void kbrt_end_db(){
    // Intervals add up, so a call with two database accesses of 5 and 7 ms reports 12.
    m_dbtime += System.currentTimeMillis()-m_dbstart;
  }
  
  /**
   * Default read-only method.
   * @return m_name
   */
  public String get_table_name(){
    return m_name;
  }
  
  /**
   * Default read-only method.
   * @return m_scenario
   */
  public int get_scenario(){
    return m_scenario;
  }
  
  /**
   * Default read-only method.
   * @return m_evaltime 
   */
  public long get_processing_time(){
    return m_evaltime;
  }
  
  /**
   * Default read-only method.
   * @return m_dbtime 
   */
  public long get_db_access_time(){
    return m_dbtime;
  }
  
}

package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * This class collects the statistics for all table calls. One could select
 * a minimum time (in milliseconds); entries with lower processing time are not
 * logged.
 */
public class kbrtc_tab_call_statistic implements Serializable {
  
  /** 
   * The only instance of this singleton class. All table queries use the same
   * statistic data holder.
   */
  static private kbrtc_tab_call_statistic m_singleton = null;

  /** 
   * Switches logging on and off. 
   */
  private static boolean m_enable_logging = false;
  
  /** 
   * Logging handler. 
   */
  private static final ILoggingHandle logging = LoggingServiceFactory
        .getLoggingHandle(kbrtc_tab_call_statistic.class.getName());
  
  /** 
   * Minimum processing time to be logged 
   */
  private static long m_min_time_logging = 0;

  /**
   * Summary records per table name: processing times and number of calls.
   */
  private static TreeMap m_summary = null; 

  /**
   * Default constructor, must be the only one. It reads the logging settings
   * and initializes the summary.
   */
  private kbrtc_tab_call_statistic(){
    String value_enable_logging = kbrtc_tab_settings.getVarTableProperty("performanceEnableLogging");
    // A missing property makes this throw, because the value is dereferenced without a null check.
    m_enable_logging = value_enable_logging.compareToIgnoreCase("true")==0?
        true:false;
    try{
      // Any non-numeric value means every call passes the time threshold, since the limit becomes
      // 0.
      m_min_time_logging = Integer.parseInt(kbrtc_tab_settings.getVarTableProperty("performanceMinTimeLogging"));
    }
    catch(NumberFormatException nfe){
      m_min_time_logging = 0;
    }
    m_summary = new TreeMap();
  }
  
  
  /**
   * Returns the only instance of this singleton class.
   * @return m_singleton
   */
   public static kbrtc_tab_call_statistic getInstance(){
    // Creation is guarded by the class lock so only one instance builds the summary; the read on
    // return is outside the lock.
    synchronized(kbrtc_tab_call_statistic.class){
      if(m_singleton==null){
        m_singleton  = new kbrtc_tab_call_statistic();
      }
    }
    return m_singleton;
  }
  
  /**
   * Logs the statistic record entry. The processing time and the table query will be logged.
   * The summary data is updated accordingly. If a minimum time limit has been set larger than
   * the call's processing time, the entry will not be logged, but storing summary facts internally
   * is unaffected. If the logger is switched off (default), nothing of this has an effect.
   * @param record the call to be logged
   */
  public static void kbrt_log_call(kbrtc_tab_call_statistic_rec record){
    // When disabled, neither the log line nor the summary is updated.
    if( !m_enable_logging){
      return;
    }
    // logging is enabled, log the record if contained
    if(logging.beInfo() && record.get_processing_time() >= m_min_time_logging)
      if(record.get_db_access_time()>0){
        logging.infoT(record.get_table_name()+"[time: "+record.get_processing_time()+" ms (db "+record.get_db_access_time()+")]");
      }
      else{
        logging.infoT(record.get_table_name()+"[time: "+record.get_processing_time()+" ms]");
      }
    
    // in any case, add the record to the summary
    Object obj = m_summary.get(record.get_table_name());
    sum_record sum = null;
    if(obj==null){
      sum = new sum_record(record.get_table_name());
      m_summary.put(record.get_table_name(),sum);
    }
    else 
      sum = (sum_record) obj;
      // Runs for both branches; the indentation belongs to no else.
      sum.add_record(record);

  }

  /**
   * @return whether the statistic is active, i.e. has been enabled in the 
   * settings. Otherwise, statistics collection and logging is switched off.
   */
  public static boolean is_active_p(){
    return m_enable_logging;
  }
  
  /**
   * Sets the limit on the method execution time to be printed into the log.
   * @param limit minimum time in milliseconds
   */
  public static void kbrt_set_logging_time_limit( long limit){
    // Changing the limit does not touch calls already summarized.
    m_min_time_logging= limit;
  }
  
  /**
   * Enabling or disabling logging, this switches statistics itself on and off.
   * Neither summary information will be written nor retained.
   * @param enabled whether logging should be enabled
   */
  public static void kbrt_set_logging_enabled( boolean enabled){
    // Switching on here creates the summary map if the singleton constructor has not done so yet.
    if(enabled && m_summary==null){
      m_summary = new TreeMap();
    }
    m_enable_logging = enabled;
  }
  
  /**
   * This records the summary information about the requested table: The number of requests
   * and, for processing and db access, the average and maximum timing.
   *
   */
  static class sum_record {
    /**
     * Indicates the requested table.
     */
    private String m_name;
    /** Summary, average processing time (in milliseconds). */
    private float m_average_evaltime;
    /** Summary, average DB processing time (in milliseconds). */
    private float m_average_dbtime;
    /** Summary, maximum processing time (in milliseconds). */
    private long m_max_evaltime;
    /** Summary, maximum DB processing time (in milliseconds). */
    private long m_max_dbtime;
    /** Summary, number of calls summed up. */
    private int m_counter;

    /**
     * Called whenever a table query occurs and no summary was running so far
     * for that table.
     * @param tabname the name of the requested table  
     */
    public sum_record(String tabname) {
      m_counter=0;
      m_name = tabname;
    }
    
    /**
     * Adds the record into the summary data, updating maximum and average
     * times and the number of calls.
     * @param single_rec statistic record of another table call
     */
    public void add_record(kbrtc_tab_call_statistic_rec single_rec) {
      // Running mean: after times 10 and 20, a third call of 30 gives (2*20+30)/3 = 23.3.
      m_average_evaltime = ((float)m_counter*m_average_evaltime+single_rec.get_processing_time())/(m_counter+1);
      m_average_dbtime = ((float)m_counter*m_average_dbtime+single_rec.get_db_access_time())/(m_counter+1);
      // The counter must be raised after both averages, because they weigh the old mean by the old
      // count.
      m_counter++;
      // The maxima start at 0, so they never go negative.
      m_max_evaltime = Math.max(m_max_evaltime,single_rec.get_processing_time());
      m_max_dbtime = Math.max(m_max_dbtime,single_rec.get_db_access_time());
    }

    /** 
     * Default read-only method
     * @return m_name 
     */
    public String getName() {
      return m_name;
    }

    /** 
     * Default read-only method
     * @return m_max_evaltime 
     */
    public long getMaxEvaltime() {
      return m_max_evaltime;
    }
    
    /** 
     * Default read-only method
     * @return m_max_dbtime 
     */
    public long getMaxDBtime() {
      return m_max_dbtime;
    }

    /** 
     * Default read-only method
     * @return m_average_evaltime 
     */
    public float getAvgEvaltime() {
      return m_average_evaltime;
    }

    /** 
     * Default read-only method
     * @return m_average_dbtime 
     */
    public float getAvgDBtime() {
      return m_average_dbtime;
    }

    /** 
     * Default read-only method
     * @return m_counter 
     */
    public int getCounter() {
      return m_counter;
    }

  }

}

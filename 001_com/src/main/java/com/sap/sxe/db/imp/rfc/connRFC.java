package com.sap.sxe.db.imp.rfc;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.Ranges;
import com.sap.sxe.db.column;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.database;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.prepared_statement;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.jarm.TaskMonitor;
import com.sap.util.monitor.jarm.ConfMonitor;
import com.sap.util.monitor.jarm.ICompProperties;
import com.sap.util.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Connection class executing queries in an SAP system via RFC, using an
 * extraction function module (/SLCC/EXTRACT_DATA, /SLCE/EXTRACT_DATA or EXTRACT_DATA).
 */
public final class connRFC extends conn
{

  /**
   * Condenses per-call monitoring data into select counts per table for the "AP:BASE:DB"
   * component. Only the Serializable overloads do any work; the Object overloads return null.
   */
  private static class DbCompProperties implements ICompProperties
  {
    @Override
    public Object condenseData (Object dataSingle, Object dataCondensed)
    {
      return null;
    }

    /**
     * Each call starts a new DbCondensedProperties holding a single select for the given table
     * name. The dataCondensed argument is not merged into it.
     */
    public Serializable condenseData (Serializable dataSingle, Serializable dataCondensed)
    {
      DbCondensedProperties properties =  new DbCondensedProperties();
      properties.increaseNumberOfDbSelects ((String) dataSingle);
      return properties;
    }

    @Override
    public Properties getDataCondensed (Object dataCondensed)
    {
      return null;
    }

    public Properties getDataCondensed (Serializable dataCondensed)
    {
      return ((DbCondensedProperties) dataCondensed).getProperties();
    }

    @Override
    public Properties getDataSingle (Object dataSingle)
    {
      return null;
    }

    public Properties getDataSingle (Serializable tableName)
    {
      Properties properties = new Properties();
      properties.setProperty ("table name", (String) tableName);
      return properties;
    }
  }
  
  /**
   * Counts DB selects per table name. The map is not synchronized, so one instance must not be
   * updated from several threads at once.
   */
  public static class DbCondensedProperties implements Serializable
  {
    private static final long serialVersionUID = 4638230076922739944L;
    private final Map numberOfDbSelectsPerTable = new HashMap();;
    
    public Properties getProperties()
    {
      Properties properties = new Properties();
      Map.Entry entry;
      Integer numberOfDbSelects;
      Iterator iter = numberOfDbSelectsPerTable.entrySet().iterator();
      while (iter.hasNext())
      {
        entry = (Map.Entry) iter.next();
        numberOfDbSelects = (Integer) entry.getValue();
        // Each table name becomes a property key whose value is the count followed by " DB
        // Selects", for example "3 DB Selects".
        properties.put (entry.getKey(), numberOfDbSelects.toString() + " DB Selects");
      }
      return properties;
    }
    
    public void increaseNumberOfDbSelects (String tableName)
    {
      // A table seen for the first time starts at 1. Otherwise the stored count is replaced by a
      // new Integer one higher.
      Integer numberOfDbSelects = (Integer) numberOfDbSelectsPerTable.get (tableName);
      if (numberOfDbSelects == null)
      {
        numberOfDbSelectsPerTable.put (tableName, new Integer (1));
      } 
      else
      {
        numberOfDbSelectsPerTable.put (tableName, new Integer (numberOfDbSelects.intValue() + 1));
      }
    }
  }
  
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle (connRFC.class.getName());
  
  private schema_rfc m_schema = null;

  /** Name of the JCo destination passed to the constructor */
  private String destination;

  /**
   * This constructor leaves destination null. Calls then go to the default destination "SPACE".
   */
  public connRFC(String user, String password, String client, String language)
  {
      super (user, password);
      // Registers the condensing properties for the DB monitor component. Each new connection
      // registers a new instance.
      ConfMonitor.setCompProps("AP:BASE:DB", new DbCompProperties());
  }

  /**
   *The constructor for use from Java  
   *
   *@param  user- user account for the logon into R/3
   *@param  password - password for the logon into R/3
   *@param  client -client to logon into
   *@param  language - language to logon in
   *@param  destinationName - name of the JCo destination to logon into
   */
  public connRFC(String user, String password, String client, String language , String destinationName)
  {
      super(user, password); 
      destination = destinationName;
      ConfMonitor.setCompProps("AP:BASE:DB", new DbCompProperties());
   }  // connRFC construtor

  /**
   * Builds the SQL WHERE clause. 
   * @param query_pairs The simple equal comparisons connected by logical AND.
   * @param ranges Marshalled <code>Ranges</code> objects each appended using logical AND.
   * @return the WHERE condition string
   */
  private final String buildSelectionConditions(sys_query_pair[] query_pairs, Ranges[] ranges)
  {
      String s;
      StringBuffer conditions = new StringBuffer("");

      // With no query pairs the buffer stays empty, and the result is either an empty string or
      // the range conditions alone.
      if (query_pairs != null) {
          conditions = m_sql_string_factory.get_sql_string_where_conditions(query_pairs);
      }

      if (ranges != null) {
          for (int i = 0; i < ranges.length; i++) {
              s = ranges[i].getSQLCondition("", "");
              // Ranges that yield an empty condition are skipped, so that no dangling AND is
              // produced. An AND is added only when something already stands before this range.
              // For example, query pairs "A = 1" followed by one range "B > 2" give "A = 1 AND B >
              // 2".
              if (!s.equals("")) {
                  if (conditions.length() > 0)
                      s = " AND " + s;
                  conditions.append(s);
              }
          }
      }

      return conditions.toString();
  }

  
  /**
   * This method appends single row to the specified table. The value list
   * must contain all table's columns in the appropriate order according to
   * the values of their ordinals.
   *
   * @param  table - table name
   * @param  vals - value list
   *
   * @return Integer - result of appending the row
   *
   * @exception  exc_database_error
   */
  public Integer db_append_table(String table, String[] vals) throws exc_database_error
  {
      table_rfc _table = (table_rfc) db_get_current_schema().get_tables().get_table(table);
      Enumeration column_list = _table.get_columns().columns_by_ordinal();
      sys_query_pair[] _value_list = new sys_query_pair[vals.length];

      for (int i = 0; i < _value_list.length; i++)
          _value_list[i] = new sys_query_pair(((column) column_list.nextElement()).get_name(), vals[i], null);
      return db_append_table(table, _value_list);
  }

  @Override
  protected void db_close_connection() throws exc_database_error
  {
  }  // db_close_connection

  @Override
  protected void db_commit() throws exc_database_error
  {
  }  // db_commit

  @Override
  public final int db_execute_action_query(String sql_string) throws exc_database_error
  {
      return 0;
  }

  @Override
  protected final res db_execute_query(String sql_string, boolean rewindable)
  {
      return null;
  }

  @Override
  protected final int db_execute_update(String sql_string)
  {
      return 0;
  }

  @Override
  public final database db_get_current_database()
  {
      return null;
  }

  @Override
  public final schema db_get_current_schema()
  {
      // The schema is created lazily on first access and then kept for the life of the connection.
      if (m_schema == null)
          m_schema = new schema_rfc();
      return m_schema;
  }

  @Override
  public final metadata db_get_meta_data()
  {
      // A new metadata object is returned on every call.
      return new RFCMetadata();
  }

  @Override
  protected final boolean db_is_in_transaction() throws exc_database_error
  {
      // Unlike the other transaction hooks, which do nothing, this one always throws.
      throw new exc_database_error("Not implemented.");
  }

  @Override
  public final prepared_statement db_prepare_statement(String stmnt)
  {
      return null;
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_first_row(boolean, java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[], java.lang.String[])
   */
  @Override
  public final res db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    throws exc_database_error 
  {
    // The arguments are reordered to select the overload that reads from the buffer and passes
    // forwardRequest on as the forward flag.
    return db_read_first_row (table, true, query_pairs, projection, sorting, forwardRequest);
  }
  /**
   * @see com.sap.sxe.db.conn#db_read_first_row(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[], java.lang.String[])
   */
  @Override
  public final res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection,
      String[] sorting) throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, sorting, null, true, false);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_first_row(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[], java.lang.String[], boolean)
   */
  @Override
  public final res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection,
      String[] sorting, boolean forward) throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, sorting, null, true, forward);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_first_row(java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[], java.lang.String[])
   */
  @Override
  public final res db_read_first_row(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
      throws exc_database_error
  {
    return db_read_first_row(table, true, query_pairs, projection, sorting);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(boolean, java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      com.sap.sxe.db.Ranges[])
   */
  @Override
  public final res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    throws exc_database_error 
  {
    return db_read_table (table, true, query_pairs, projection, ranges, forwardRequest);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(boolean, java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      java.lang.String[], boolean)
   */
  @Override
  public final res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting,
      boolean NOT_IN_USE) throws exc_database_error
  {
    // The final boolean is ignored, and forwardRequest is passed on as forward instead.
    return db_read_table(table, true, query_pairs, projection, sorting, forwardRequest);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      com.sap.sxe.db.Ranges[])
   */
  @Override
  public final res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
      throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, null, ranges, false, false);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      com.sap.sxe.db.Ranges[], boolean)
   */
  @Override
  public final res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges,
      boolean forward) throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, null, ranges, false, forward);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      java.lang.String[])
   */
  @Override
  public final res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
      throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, sorting, null, false, false);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String, boolean,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      java.lang.String[], boolean)
   */
  @Override
  public final res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting,
      boolean forward) throws exc_database_error
  {
    return makeExtraction(table, readFromBuffer, query_pairs, projection, sorting, null, false, forward);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      com.sap.sxe.db.Ranges[])
   */
  @Override
  public final res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges) throws exc_database_error
  {
    return db_read_table(table, true, query_pairs, projection, ranges);
  }

  /**
   * @see com.sap.sxe.db.conn#db_read_table(java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[], java.lang.String[],
   *      java.lang.String[], boolean)
   */
  @Override
  public final res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE)
      throws exc_database_error
  {
    // The final boolean is ignored, and the read is not forwarded.
    return db_read_table(table, true, query_pairs, projection, sorting);
  }

  @Override
  protected void db_rollback() throws exc_database_error
  {
  }  // db_rollback

  /**
   * This method executes a count statement for the specified table using the
   * function module SELECT_COUNT. The selection condition is a list of
   * 3-tuples, inside which three elements can be specified: column name,
   * value and relation. Relation value could be one of SQL relational
   * operators applicable for generating the where clause.
   *
   * @param  table - table name
   * @param  readFromBuffer - whether the table buffer may be used
   * @param  query_pairs - logical condition
   *
   * @return int - the returned number of rows
   *
   * @exception  exc_database_error
   */
  @Override
  public final int db_row_count(String table, boolean readFromBuffer, sys_query_pair[] query_pairs)
  {
    try
    {
  
      JCoDestination destination =  getJCoDestination();
  
      /* search function module and prepare input parameters */
      JCoFunction _selectCount = getFunction(destination, "SELECT_COUNT");
      JCoParameterList _selectCountImportParameters =                                           _selectCount.getImportParameterList();
      _selectCountImportParameters.setValue("TABNAME", table);
      _selectCountImportParameters.setValue("WHERE", buildSelectionConditions(query_pairs, null));
      // BYPASSINGBUFFER is an ABAP flag: "X" means read past the table buffer, and a blank means
      // the buffer may be used. This inverts readFromBuffer.
      if (readFromBuffer)
      {
        _selectCountImportParameters.setValue("BYPASSINGBUFFER", " ");
      }
      else
      {
        _selectCountImportParameters.setValue("BYPASSINGBUFFER", "X");
      }
      execute(destination, _selectCount, table, null, _selectCountImportParameters.getString("WHERE"));
  
      // HITS is read only after execute has returned normally. Failures from execute come out as
      // exc_database_error and are rethrown unchanged.
      return _selectCount.getExportParameterList().getInt("HITS");
    }
    catch (exc_database_error e)
    {
      throw e;
    }
    catch (Throwable t)
    {
      throw new exc_database_error(t);
    }
  }

  /**
   * @see com.sap.sxe.db.conn#db_row_count(java.lang.String,
   *      com.sap.sxe.db.sys_query_pair[])
   */
  @Override
  public final int db_row_count(String table, sys_query_pair[] query_pairs)
  {
    return db_row_count(table, true, query_pairs);
  }

  @Override
  protected void db_start_trans() throws exc_database_error
  {
  } // db_start_trans

  /**
   * Executes the function module on the destination, reporting the call to the
   * request monitor and wrapping failures into an <code>exc_database_error</code>.
   *
   * @param destination JCo destination to execute on
   * @param function function module to execute
   * @param table table name, used for monitoring and error messages
   * @param projection names of columns to read, used for error messages
   * @param where selection condition, used for error messages
   */
  private void execute(JCoDestination destination, JCoFunction function, String table, String[] projection, String where)
  {
    
    IMonitor monitor = null;
    try
    {
      monitor = TaskMonitor.getCurrentRequestMonitor("AP:BASE:DB");
      // The request monitor's component level decides the granularity of the monitoring. Level 1
      // records one generic DB component, and level 2 records one component per table. The finally
      // block ends the same component the switch started here, so both switches must stay in step.
      switch (monitor.getComponentLevel())
      {
        case 1:
          monitor.startComponent(1, "AP:BASE:DB");
          break;
        case 2:
          monitor.startComponent(2, "AP:BASE:DB:" + table);
          break;
        default:
          break;
      }
      function.execute(destination);
    }
    catch (exc_database_error e)
    {
    }
    catch (Throwable t)
    {
      String message = t.getMessage();
      // Extra context is added only when at least one of table, projection or where is known.
      // db_row_count passes a null projection, and it is dereferenced only when the message is
      // COLUMN_NOT_FOUND.
      if (table!=null || projection!=null || where!=null)
      {
        if (message!=null && message.equals("COLUMN_NOT_FOUND"))
        {
          // Lists every requested column, because the message does not say which one is missing.
          // For example, projection {A, B} in table T gives "Column 'A' or 'B' not found in table
          // 'T'".
          StringBuffer details = new StringBuffer("Column '");
          for (int i = 0; i < projection.length; ++i)
          {
            details.append(projection[i]);
            if (i + 1 < projection.length)
              details.append("' or '");
          }
          details.append("' not found in table '").append(table).append("'");
          message = details.toString();
        }
        if (message == null)
          message = t.toString();
        message = message + "\n [ Table was '" + table + "'";
        message = message + ", selection condition was '" + where + "' ]";
      }
      throw new exc_database_error (message, t);
    }
    finally
    {
      switch (monitor.getComponentLevel())
      {
        case 1:
          monitor.endComponent(1, "AP:BASE:DB", table);
          break;
        case 2:
          monitor.endComponent(2, "AP:BASE:DB:" + table);
          break;
        default:
          break;
      }
      // The monitor request is ended whether the call succeeded or failed.
      monitor.endRequest("AP:BASE:DB");
    }
  }

  /**
   * Return the end time of the JCO call
   * 
   * @return Long Jco end time
   */
  @Override
  public Long getEndTime()
  {
    // This timing field is never assigned here, so it keeps its default of 0.
    return new Long(end_time);
  }

  /**
   * Return the time taken for executing the JCO call
   * 
   * @return Long Jco execution Time
   */
  @Override
  public Long getExecutionTime()
  {
    return new Long(execution_time);
  }

  /**
   * Return the JCO function referenced by the Destination.
   * 
   * @return JCoFunction
   * @throws exc_database_error if the repository cannot be accessed
   */
  private JCoFunction getFunction(JCoDestination destination, String name)
  {

    try
    {
      JCoRepository repository = destination.getRepository();
      return repository.getFunction(name);
    }
    catch (JCoException ex)
    {
      // Repository failures are traced as fatal, because no function module can be called without
      // the repository.
      logging.traceThrowableT(logging.getSeverityFatal(),
          "Database connection could not be set up: Function module could not be found", ex);
      throw new exc_database_error (ex);
    }
  } 

  /**
   * Return the JCoDestination used for the RFC calls.
   * 
   * @return JCoDestination
   * @throws exc_database_error if the destination cannot be found
   */
  private JCoDestination getJCoDestination()
  {
    
    try
    {
    	logging.debugT("in class connRFC , method : getJcoDestination , destination is: + " + destination);
      return JCoDestinationManager.getDestination(destination != null ? destination : "SPACE");
    }
    catch (JCoException ex)
    {
      logging.traceThrowableT(logging.getSeverityFatal(),
          "Database connection could not be set up: Destination" + destination + "could not be found", ex);
      throw new exc_database_error (ex);
    }
  } 

  /**
   * Return the start time of the JCO call
   * 
   * @return Long Jco start time
   */
  @Override
  public Long getStartTime()
  {
    return new Long(start_time);
  }  

  /** Name of the ERP function module to use */
  private static String EXTRACT_DATA_NAME_ERP = "/SLCE/EXTRACT_DATA";
  /** Name of the CRM function module to use */
  private static String EXTRACT_DATA_NAME_CRM = "/SLCC/EXTRACT_DATA";
  /** Deprecated: Name of the ERP function module to use */
  private static String EXTRACT_DATA_NAME_ORIG = "EXTRACT_DATA"; 
 
  /** Name of the function module that cares for the select */
  private String extractDataName = null;

  /**
   * Call the RFC function call for reading data and create the result set.
   *
   * @param table table name
   * @param readFromBuffer Data to read from database or buffer
   * @param query_pairs values for where clause
   * @param projection names of columns to read
   * @return result set with the selected data
   */
  private final res makeExtraction(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting,
      Ranges[] ranges, boolean ONLY_ONE_ROW, boolean forward) throws exc_database_error
  {
    String makeextraction = "makeExtraction";

    try
    {
      
      JCoDestination destination =  getJCoDestination();

      JCoFunction _extractData = null;
      // The function module name is resolved once per connection and cached in extractDataName, so
      // later extractions skip the probing and ask the repository only for the name that worked.
      // The candidates are tried in a fixed order: the CRM variant, then the ERP variant, then the
      // plain name.
      if (extractDataName == null) {
    	  try {
    		  JCoRepository repository = destination.getRepository();
    		  _extractData = repository.getFunction(EXTRACT_DATA_NAME_CRM) ;
    		  if (_extractData == null)
    			  throw new exc_internal_error("Function module not found.");
    		  extractDataName = EXTRACT_DATA_NAME_CRM;
    	  } catch (Exception e) {
    		  logging.debugT("Function module " + EXTRACT_DATA_NAME_CRM + " does not exist. Trying to use " + EXTRACT_DATA_NAME_ERP);
    		  try {
	    		  JCoRepository repository = destination.getRepository();
	    		  _extractData = repository.getFunction(EXTRACT_DATA_NAME_ERP) ;
	    		  if (_extractData == null)
	    			  throw new exc_internal_error("Function module not found.");
	    		  extractDataName = EXTRACT_DATA_NAME_ERP;
    		  } catch (Exception e1) {
        		  logging.debugT("Function module " + EXTRACT_DATA_NAME_ERP + " does not exist. Trying to use " + EXTRACT_DATA_NAME_ORIG +
        				  ". Please note that this function module cannot be used anymore as of SAP_AP SP23.");
        		  // The last candidate goes through getFunction, so a repository error here
        		  // becomes an exc_database_error. That error and a null result are no longer
        		  // caught locally and abort the extraction.
        		  _extractData = getFunction(destination, EXTRACT_DATA_NAME_ORIG);
        		  if (_extractData == null)
        			  throw new exc_internal_error("Function module not found.");
        		  extractDataName = EXTRACT_DATA_NAME_ORIG;
    		  }
    	  }
      } else {
		  // The cached name is looked up again on every call, because a JCoFunction holds its own
		  // parameter values and one must not be reused between calls.
		  _extractData = getFunction(destination, extractDataName);
		  if (_extractData == null)
			  throw new exc_internal_error("Function module not found.");
      }
      JCoParameterList _extractDataImportParameters = _extractData.getImportParameterList();

      
      /* prepare input parameters */
      if (forward)
      {
        // FORWARD is set only when requested. Otherwise the parameter keeps the default of the new
        // function instance.
        _extractDataImportParameters.setValue("FORWARD", "Y");
      }
      _extractDataImportParameters.setValue("TABNAME", table);
      _extractDataImportParameters.setValue("WHERE", buildSelectionConditions(query_pairs, ranges));
      if (readFromBuffer)
      {
        _extractDataImportParameters.setValue("BYPASSINGBUFFER", " ");
      }
      else
      {
        _extractDataImportParameters.setValue("BYPASSINGBUFFER", "X");
      }
      if (ONLY_ONE_ROW)
      {
        // ONLY_ONE_ROW uses the same "X"/blank flag convention as BYPASSINGBUFFER.
        _extractDataImportParameters.setValue("ONLY_ONE_ROW", "X");
      }
      else
      {
        _extractDataImportParameters.setValue("ONLY_ONE_ROW", " ");
      }

      JCoTable t = null;
      // PROJECTION is filled only when columns are given. A null or empty projection leaves the
      // table empty, so all columns are read.
      if (projection != null && projection.length > 0)
      {
        t = _extractDataImportParameters.getTable("PROJECTION");
        // The rows are appended first and then filled by index. setRow positions the table cursor
        // before each setValue.
        t.appendRows(projection.length);
        for (int i = 0; i < projection.length; i++)
        {
          t.setRow(i);
          t.setValue("FIELDNAME", projection[i]);
        }
        _extractDataImportParameters.setValue("PROJECTION", t);
      }
      // ORDERBY is sent only when sorting is given. The table read paths that take ranges always
      // pass null here, so range reads are unsorted.
      if (sorting != null && sorting.length > 0)
      {
        t = _extractDataImportParameters.getTable("ORDERBY");
        t.appendRows(sorting.length);
        for (int i = 0; i < sorting.length; i++)
        {
          t.setRow(i);
          t.setValue("FIELDNAME", sorting[i]);
        }
        _extractDataImportParameters.setValue("ORDERBY", t);
      }

  	if (logging.beDebug())
  	{
      StringBuffer logString = new StringBuffer();
      logString.append ("try to select for table ");
      logString.append (table);
      logString.append (_extractDataImportParameters.getString ("WHERE"));
      logString.append(" ...");
      logging.debugT(logString.toString());
  	} 
  	
      /* execute function */
      long startTime = System.currentTimeMillis();
       
      // The WHERE string is read back from the parameter list rather than rebuilt, so the error
      // text shows exactly the condition that was sent.
      execute(destination, _extractData, table, projection, _extractDataImportParameters.getString ("WHERE"));
      // The elapsed time is used only for the debug log and is not stored in start_time, end_time
      // or execution_time.
      long elapsedTime = System.currentTimeMillis() - startTime;

      /* get table from RESULT parameter */
      res result = resRFC.createRes(this, new StringBuffer(new String(_extractData.getExportParameterList().getByteArray("RESULT"), "UTF8")));
      
  	if (logging.beDebug())
  	{
      StringBuffer logString = new StringBuffer();
      logString.append ("... selected ");
      logString.append(result == null? "no" : String.valueOf(((resRFC)result).db_get_row_cnt()));
      logString.append(" entries for table ");
      logString.append(table);
      logString.append(" after ");
      logString.append(elapsedTime);
      logString.append(" ms");
      logging.debugT(logString.toString());
  	}
  	
      return result;
    }
    catch (exc_database_error e)
    {
      throw e;
    }
    catch (Throwable t)
    { 
      // Errors other than exc_database_error are logged with their class name and then wrapped.
      // The stack trace is printed only when debug is on.
      logging.errorT(t.getClass().getName() + " occured in " + makeextraction + " in " + logging.getClass().getName()); 

 	  if (logging.beDebug() ) {
 	  	t.printStackTrace();
 	  }

      throw new exc_database_error (t);
    }
  }  

  @Override
  protected void set_sql_string_factory()
  {
    // RFC reads use their own SQL string factory. buildSelectionConditions relies on it to render
    // query pairs as a WHERE text for the function modules.
    m_sql_string_factory = new sql_string_factory_rfc(this);
  }

  private long start_time;
  private long end_time;  
  private long execution_time;  
   
}

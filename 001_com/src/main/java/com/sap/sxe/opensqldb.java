/*
 * Reads database tables through a JDBC DataSource found by JNDI, acting as a db that supports
 * table reads and row counts while most other db operations throw exc_database_error. Instances
 * come from two factory methods: one shared instance that uses the default data source, and one
 * instance per data-source name kept in a static table. Each read builds SQL with an
 * sql_string_factory_opensql, drops MANDT conditions when a named data source is set, binds the
 * condition values and runs the query on the instance's cached connection. makeExtraction wraps a
 * non-empty result in resOpenSql and reconnects and retries after a connection-failure state,
 * while db_row_count returns the first column of a COUNT(*) query.
 */
package com.sap.sxe;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.sxe.db.Ranges;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.db;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.prepared_statement;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sql_string_factory;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Instances are made only through the two getOpensqldb methods, since the constructor is private.
 */
public class opensqldb extends db {
	/**
	 * Built lazily by the first read or count on an instance and reused afterwards; it turns
	 * table, conditions, projection and sorting into the SQL text.
	 */
	protected sql_string_factory m_sql_string_factory;
	
	private static String JARM_REQUEST = "AP:CFG:OSQL_NT";

	  
	  private static String JARM_COMPONENT_DB_MEDIUM_LEVEL = "AP:CFG:OSQL_NT";

	private static final String JARM_COMPONENT_DB_DETAIL_LEVEL_PREFIX = JARM_COMPONENT_DB_MEDIUM_LEVEL
			+ ":";
	
	private static String component = null;
	/**
	 * Shared instance returned by getOpensqldb(); its dataSourceName stays null, so it looks up
	 * DEFAULT_DATA_SOURCE and keeps MANDT conditions.
	 */
	private static opensqldb objOpensqldb = null;
	/**
	 * Null until the first read, and set back to null after a connection failure so that the next
	 * call opens a fresh one.
	 */
	private Connection objConnection = null;
	/**
	 * Null selects DEFAULT_DATA_SOURCE for the lookup; a non-null, non-empty name also makes reads
	 * drop MANDT conditions.
	 */
	private String dataSourceName;
	/**
	 * Maps each data-source name to its own instance and is created on first use under the class
	 * lock. A named instance is separate from objOpensqldb even for the default name, so
	 * getOpensqldb(DEFAULT_DATA_SOURCE) gives an instance that drops MANDT while getOpensqldb()
	 * keeps it.
	 */
	private static Hashtable kbDataSourceTable;
	
	
	private static String DEFAULT_DATA_SOURCE = "jdbc/sap.com/SSC_IPC";
    private static final ILoggingHandle logging =
      LoggingServiceFactory.getLoggingHandle(opensqldb.class.getName());

	/**
	 * Every shown caller passes null up as the base connection; the cast to conn would fail for a
	 * Connection that is not a conn.
	 */
	private opensqldb(Connection con) {
		super((conn)con);
	}

	
	
	
	public static synchronized opensqldb getOpensqldb() {
		if(logging.beDebug()) {
	      logging.debugT("inside getOpensqldb");
    	}
		// Created once under the class lock, so concurrent first callers all receive the same
		// instance.
		if (objOpensqldb == null) {
			objOpensqldb = new opensqldb(null);
		}
		if(logging.beDebug()) {
		      logging.debugT("returning objOpensqldb" + objOpensqldb);
	    }
		return objOpensqldb;
	}
	
	/**
	 * Returns the instance registered for this name, creating and registering it on the first
	 * request; later calls with the same name get that same object and therefore its cached
	 * connection.
	 */
	public static synchronized opensqldb getOpensqldb(String dataSourceName) {
		if(logging.beDebug()) {
	      logging.debugT("inside getOpensqldb");
    	}
		opensqldb opensqldbInstance = null;
		
		// Created lazily here under the class lock, so the table exists before any lookup below.
		if (kbDataSourceTable == null) {
			kbDataSourceTable = new Hashtable();
		}
		
		// Hashtable rejects null keys, so a null name throws NullPointerException here; names
		// match exactly, so two spellings of one JNDI name yield two instances with separate
		// connections.
		if (!kbDataSourceTable.containsKey(dataSourceName)) {
			 opensqldb newOpensqldb = new opensqldb(null);
			 newOpensqldb.setDataSourceName(dataSourceName);
			 kbDataSourceTable.put(dataSourceName, newOpensqldb);
		}
		opensqldbInstance = (opensqldb) kbDataSourceTable.get(dataSourceName);
		if(logging.beDebug()) {
		      logging.debugT("returning objOpensqldb" + objOpensqldb);
	    }
		return opensqldbInstance;
	}
	
	
/**
 * Returns the instance's JDBC connection, opening it from the JNDI DataSource on first use; a
 * lookup failure surfaces as an SQLException that carries no SQL state.
 */
public synchronized Connection getOpenSqlConnection() throws SQLException {
	
	
		
	  // Each instance caches one connection and reuses it for all later reads. It is replaced only
	  // when a read fails with a connection-failure state. The instance lock lets only one thread
	  // open it, and a read runs and replaces it under the same lock.
	  if(objConnection == null) {
	      try {
	        Context ctx ;
	        // When ServerUtil.isNWAS() is true the name is looked up in the initial context
	        // directly; otherwise it is resolved relative to java:comp/env.
	        if(ServerUtil.isNWAS()){
	           ctx = new javax.naming.InitialContext();
	        }
	        else{
	           Context initContext = new InitialContext();
	          ctx = (Context)initContext.lookup("java:comp/env");
	         }
	       DataSource ds;
	      
	      // Only null falls back to the default; an empty name is not null, so it is looked up as
	      // it stands.
	      if(dataSourceName == null){
	    	   ds = (DataSource) ctx.lookup(DEFAULT_DATA_SOURCE);
	      }else{
	    	  ds = (DataSource) ctx.lookup(dataSourceName);	    	  
	      }
	      Connection con= ds.getConnection();
	      // Auto-commit is set only when the connection is opened; later calls return the cached
	      // connection without touching it.
	      con.setAutoCommit(false);
	      objConnection  = con;
	      return  objConnection;
	    }
	        catch(NamingException ne) {
	          logging.infoT("NamingException");
	        // Because this SQLException has no SQL state, makeExtraction does not treat it as a
	        // connection failure and reports it instead of retrying.
	        throw new SQLException("NamingException occured ,exception is " 
	                                  + ne.getMessage());
	         
	        }
	      }
	    return objConnection;
	  }

	/**
	 * Runs one SELECT and returns the rows as resOpenSql, or null when there are none. The
	 * instance lock also guards objConnection while it is replaced, and the recursive retry
	 * re-enters the lock already held.
	 */
	private final synchronized res makeExtraction(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting) throws exc_database_error {
		Connection conn = null;
		ResultSet result = null;
	    try {
	    	logging.debugT("inside makeExtraction");
	    	if (m_sql_string_factory  == null){
	     	  m_sql_string_factory =
	          new sql_string_factory_opensql(null);
	    	}
	    	
			// The same filtered array feeds both the SQL text and the bound values below, so
			// placeholders and values stay in step; filtering only one of them would misalign
			// them.
			sys_query_pair[] pairs = changeQueryPair_IF_Required(query_pairs);
			String query = m_sql_string_factory.get_sql_string_read_table(table, 
									pairs,
									projection, sorting );
			
	    	logging.debugT("OpenSQL Query: " + query);
	    	long time = System.currentTimeMillis();
	    	 conn = getOpenSqlConnection();
	    	logging.debugT("OpenSQL Connection needs : " + (System.currentTimeMillis() -time) + " ms");
	    	time = System.currentTimeMillis();
	    	result = sql_string_factory.prepare(conn, query, sql_string_factory.get_values(pairs)).executeQuery();
	    	logging.debugT("OpenSQL Query: " + query + " execution needed " + (System.currentTimeMillis() - time) + " ms");
	    	// next() moves the cursor onto the first row before the result set is handed over, so
	    	// resOpenSql receives it already positioned on row one.
	    	if (result.next()){
	    		logging.debugT("Open SQL Query Result is not empty");
	    		return new resOpenSql(result);
	    	}else{
	    		// An empty result closes its statement here and returns null, so callers must
	    		// treat null as no rows.
	    		result.getStatement().close();
	    		return null;
	    	}
	    } catch (SQLException e) {
	    	// connection failure: drop the cached connection and retry with a new one
	    	if(null != e.getSQLState() && e.getSQLState().equals("08006")){
				if(null != objConnection){
					try {
						this.objConnection.close();
					} catch (SQLException e1) {
						logging.traceThrowableT(logging.getSeverityError(), "Exception while closing the connection object",
								e1);
					}finally{
					// Cleared in finally so that even a failed close leaves no stale connection
					// for the retry.
					this.objConnection = null;
					}
				}
					// Retries with the caller's original pairs, so MANDT filtering runs again, and
					// getOpenSqlConnection opens a new connection because objConnection is now
					// null.
					return makeExtraction(table , query_pairs , projection , sorting);
			}
	    	logging.traceThrowableT(logging.getSeverityError(), "Extraction", e);
	    	// Every other SQL state is logged and rethrown as exc_database_error, which is
	    	// unchecked since methods without a throws clause throw it too.
	    	throw new exc_database_error("Runtime exception occured which executing the query the Exception is :" + e.getMessage());
	    	
	    }
	}
	
	
	/**************
	 * Removes MANDT query pairs when a specific data source is set
	 */
	private sys_query_pair[] changeQueryPair_IF_Required(sys_query_pair[] query_pairs) {
		// Filtering applies only to a non-empty array on an instance with a non-empty data-source
		// name; the default instance passes its pairs through untouched, and a null array is
		// returned as null.
		if(query_pairs != null && query_pairs.length != 0 && dataSourceName!= null && !dataSourceName.equals("")){
			ArrayList queryPairAsList = new ArrayList(Arrays.asList(query_pairs));
			Iterator iterator = queryPairAsList.iterator();
			while (iterator.hasNext()) {
				sys_query_pair temp_sys_query_pair = (sys_query_pair) iterator.next();
					// The match ignores case and removes every MANDT pair; for example, pairs
					// MANDT=100 and ID=7 on a named instance become just ID=7, while the default
					// instance sends both.
					if(temp_sys_query_pair.sys_getName().equalsIgnoreCase("MANDT")){
						iterator.remove();
					}
				}
			// The list was copied from the input, so a new array is returned and the caller's
			// array is left unchanged.
			query_pairs = (sys_query_pair [] ) queryPairAsList.toArray(new sys_query_pair[0]) ;
		}
		return query_pairs;
	}

	/**
	 * Like the other overloads taking forwardRequest, readFromBuffer or ranges, this variant
	 * throws; only the table, conditions, projection and sorting forms reach makeExtraction.
	 */
	public res db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection){
		throw new exc_database_error (" method db_read_table(forwardRequest,table,readFromBuffer,query_pair, projection) not implemented ");
	}

	public res db_read_table(String table, sys_query_pair[] query_pair, String[] projection) throws exc_database_error{
		return db_read_table(table, query_pair, projection, null, false);
	}

	public res db_read_table(String table, sys_query_pair[] query_pair, String[] projection, String[] sorting)
			throws exc_database_error{
		return db_read_table(table, query_pair, projection, sorting, false);
	}

	/**
	 * not_in_use is ignored; the three overloads that accept conditions all end in makeExtraction
	 * with the same table, pairs, projection and sorting.
	 */
	public res db_read_table(String table, sys_query_pair[] query_pair, String[] projection, String[] sorting,
			boolean not_in_use) throws exc_database_error{
		return makeExtraction(table, query_pair, projection, sorting);
	}

	public Integer db_append_table(String table, sys_query_pair[] query_pair) throws exc_database_error{
		
		throw new exc_database_error (" method db_append_table(String table, sys_query_pair[] query_pair) not implemented");
	}

	public Integer db_append_table(table table, sys_query_pair[] query_pair) throws exc_database_error{
		throw new exc_database_error (" method db_append_table(table table, sys_query_pair[] query_pair) not implemented");
	}

	/**
	 * Does nothing, so the cached connection stays open; it is closed only after a connection
	 * failure in makeExtraction.
	 */
	public void db_close() throws exc_database_error{

	}
	public void db_commit() throws exc_database_error{
		throw new exc_database_error (" method db_commit() is not implemented");
	}

	public void db_rollback() throws exc_database_error{
		throw new exc_database_error (" method db_rollback() is not implemented");
	}

	public Integer db_delete_table(String table){
		throw new exc_database_error (" method  db_delete_table(String table) not implemented");
	}

	public Integer db_delete_table(String table, sys_query_pair data){
		throw new exc_database_error (" method db_delete_table(String table, sys_query_pair data) not implemented");
	}

	public Integer db_delete_table(String table, sys_query_pair[] query_pair){
		throw new exc_database_error ("method db_delete_table(String table, sys_query_pair[] query_pair) not implemented ");
	}

	public void db_exec(String cmdSQL){
		throw new exc_database_error (" method db_exec(String cmdSQL) not implemented");
	}

	public res db_exec_result(String cmdSQL){
		throw new exc_database_error (" method db_exec_result(String cmdSQL) not implemented");
	}

	public conn db_get_connection(){
	     // Returns the base class connection, which the constructor fed with null; it is not the
	     // JDBC connection held in objConnection.
	     return super.db_get_connection();
	}

	public boolean db_is_in_trans(){
		throw new exc_database_error (" method db_is_in_trans() not implemented");
	}

	public boolean db_is_in_use(){
		throw new exc_database_error (" method db_is_in_use() not implemented");
	}

	public metadata db_meta_data(){
		throw new exc_database_error ("method db_meta_data() not implemented");
	}

	public Integer db_modify_table(String table, sys_query_pair[] query_pair, sys_query_pair[] newVal){
		throw new exc_database_error ("method db_modify_table(String table, sys_query_pair[] query_pair, sys_query_pair[] newVal) not implemented");
	}

	public prepared_statement db_prepare_statement(String stmnt){
		throw new exc_database_error ("method db_prepare_statement(String stmnt) not implemented");
	}

	public prepared_statement db_prepare_statement(String table, sys_query_pair[] query_pair, String[] projection){
		throw new exc_database_error ("method db_prepare_statement(String table, sys_query_pair[] query_pair, String[] projection) not implemented");
	}

	public prepared_statement db_prepare_statement(String table, sys_query_pair[] query_pair, String[] projection,
			String[] sorting){
		throw new exc_database_error ("method db_prepare_statement(String table, sys_query_pair[] query_pair, String[] projection, String[] sorting) not implemented");
	}

	public prepared_statement db_prepare_statement_row_count(String table, sys_query_pair[] query_pair){
		throw new exc_database_error ("method db_prepare_statement_row_count(String table, sys_query_pair[] query_pair) not implemented");
	}

	public res db_read_first_row(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair,
			String[] projection, String[] sorting){
		throw new exc_database_error ("method db_read_first_row (boolean forwardRequest, String table, boolean readFromBuffer,sys_query_pair[] query_pair, String[] projection, String[] sorting )not implemented");
	}

	public res db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection,
			String[] sorting){
		throw new exc_database_error ("method db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pair,String[] projection, String[] sorting) not implemented");
	}

	public res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection,
			String[] sorting){
		throw new exc_database_error ("method db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, String[] sorting) not implemented");
	}

	public res db_read_first_row(String table, sys_query_pair[] query_pair, String[] projection, String[] sorting){
		throw new exc_database_error ("method db_read_first_row(String table, sys_query_pair[] query_pair, String[] projection, String[] sorting)not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table){
		throw new exc_database_error ("method  db_read_table(boolean forwardRequest, String table) not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair,
			String[] projection, Ranges[] ranges){
		throw new exc_database_error (" method db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges) not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair,
			String[] projection, String[] sorting){
		throw new exc_database_error ("method  db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, String[] sorting) not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair){
		throw new exc_database_error ("method db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair) not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection,
			String[] sorting) throws exc_database_error{
		throw new exc_database_error ("method db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection, String[] sorting) not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection,
			String[] sorting, boolean not_in_use){
		throw new exc_database_error ("method db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection, String[] sorting, boolean not_in_use) not implemented");
	}

	public res db_read_table(String table){
		// Null conditions, projection and sorting go to makeExtraction unchanged, and null pairs
		// skip MANDT filtering.
		return db_read_table(table, null, null, null, false);
	}

	public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection){
		throw new exc_database_error ("method  db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection) not implemented");
	}

	public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection,
			Ranges[] ranges){
		throw new exc_database_error ("method db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges)not implemented");
	}

	public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection,
			String[] sorting){
		throw new exc_database_error ("method db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pair, String[] projection, String[] sorting)  not implemented ");
	}

	public res db_read_table(String table, sys_query_pair[] query_pair){
		throw new exc_database_error ("method db_read_table(String table, sys_query_pair[] query_pair) not implemented");
	}

	public res db_read_table(String table, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges){
		throw new exc_database_error ("method db_read_table(String table, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges) not implemented");
	}

	public int db_row_count(String table_name){
		// Null pairs go to the counting overload, where they skip MANDT filtering.
		return db_row_count(table_name,null);
	}

	/**
	 * Counts matching rows with a SELECT COUNT(*) built by the same factory and filtering as
	 * makeExtraction, reading column 0 of the first row. Any SQLException, including a connection
	 * failure, is logged and yields 0 with no reconnect here, and a query that returns no row also
	 * yields 0.
	 */
	public int db_row_count(String table, sys_query_pair[] query_pair){
	 	 String db_row_count = "db_row_count";
	 	 // COUNT(*) is passed as a projection column, so the factory places it in the select list.
	 	 String[] projection = {"COUNT(*)"};
	 	 String[] sorting = null;
	  	ResultSet result = null;
	 
	  	res count_res = null;
	  	try {
	  		if (m_sql_string_factory  == null){
	  			 m_sql_string_factory =
	  		          new sql_string_factory_opensql(null);
	  			}

	  			sys_query_pair[] pairs = changeQueryPair_IF_Required( query_pair);
	  			String query = m_sql_string_factory.get_sql_string_read_table(table,pairs,
	  																		  projection, sorting );
	  			logging.infoT("OpenSQL count Query: " + query);
	  			long time = System.currentTimeMillis();

	  			// This method is not synchronized itself; it shares the instance's cached
	  			// connection through the synchronized getter.
	  			Connection conn = getOpenSqlConnection();
	  			logging.infoT("OpenSQL Connection needs : " + (System.currentTimeMillis() -time) + " ms");
	  			time = System.currentTimeMillis();
	  			result = sql_string_factory.prepare(conn, query, sql_string_factory.get_values(pairs)).executeQuery();
	            logging.infoT("OpenSQL Query: " + query + " execution needed " + (System.currentTimeMillis() - time) + " ms");
	  			if (result.next()){
	  			logging.debugT("Open SQL count Query Result is not empty");
	  			count_res = new resOpenSql(result);
	  			// Column index 0 holds the COUNT(*) value, read from the first row the cursor
	  			// already sits on.
	  			int count = count_res.db_get_row_element_int(0) ;
	  			logging.debugT("Count of rows = "+ count);
	  			
	  			return count;
	  			}

	  	}catch (SQLException e) {
	  				logging.traceThrowableT(logging.getSeverityError(), "Extraction", e);
	                logging.errorT(e.getClass().getName() + " occured in " + 
		                     db_row_count +  " in " +logging.getClass().getName());
		         	if (logging.beDebug()){
		         	 	e.printStackTrace();
		         	}
		         } finally{
		        	 // db_finish runs on every exit once the wrapper exists, including the normal
		        	 // return of the count.
		        	 if (count_res != null) {
		        		 count_res.db_finish();
		        	 }
		         }
		
	  	// Reached after an SQLException or when the query returns no row, so 0 also stands for a
	  	// failed count.
	  	return 0 ;
	}

	public void db_start_trans(){
		throw new exc_database_error ("method db_start_trans() not implemented");
	}

	protected void dbx_ensure_open(){
		throw new exc_database_error ("method dbx_ensure_open() not implemented");
	}

	/**
	 * Static method that always throws; instances come from getOpensqldb instead.
	 */
	public static db getDb(){
		throw new exc_database_error ("method getDb() not implemented");
	}

	private static db db_open(){
		throw new exc_database_error ("method db_open() not implemented");
	}

	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection){
		throw new exc_database_error ("method  db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection) not implemented");
		
	}

	public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection,
			Ranges[] ranges) throws exc_database_error{
		throw new exc_database_error ("method db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pair, String[] projection, Ranges[] ranges) throws exc_database_error not implemented" );
	}
	
	/**
	 * getOpensqldb(String) calls this right after construction. A later change affects MANDT
	 * filtering on the next read, but the lookup only while objConnection is still null.
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	
	public String getDataSourceName() {
		return this.dataSourceName;
	}
}

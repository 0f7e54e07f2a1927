/*
 * Represents one SQL Server table reached through JDBC. It lazily builds and caches the table's
 * columns, indexes, foreign keys and primary key on first request, and changes the table in place
 * with DDL. Primary-key lookups read JDBC metadata and filter by the container's schema name,
 * unless the runtime system type equals "Microsoft SQL Server 2", in which case they filter by
 * table name only. Each alter method builds ALTER TABLE or sp_rename text, runs it on a fresh
 * Statement from get_db_access(), and wraps any failure in exc_database_error. add_primary_key and
 * drop_primary_key also rewrite the cached key, so later reads match the database without another
 * query.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.column;
import com.sap.sxe.db.column_pair;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.foreign_key;
import com.sap.sxe.db.foreign_keys;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.indexes;
import com.sap.sxe.db.primary_key;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.vmc.runtime.RuntimeInformation;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Handles a table in a database management system.
 */
public class table_jdbc_sql7 extends table_jdbc
{
   /**
     * Constructor.
     * 
     * @param tablename name of the table
     * @param ordinal ordinal of the table inside of the container (tables)
     */
   public table_jdbc_sql7
   (
      String               tablename, 
      String               type,
      int                  ordinal, 
      tables_jdbc_sql7 tables
   )
   {
      // The ordinal is the 1-based position the container assigns, either while loading or through
      // new_table.
      super(tablename, type, ordinal, tables);
   }

   
   
   /**
     * Gets the columns of the the table.
     */
   @Override
   public columns get_columns()
   {
      // Built once and reused; get_primary_keys also goes through this instance to resolve key
      // column names.
      if( m_columns == null )
         m_columns = new columns_jdbc_sql7(this);
         
      return m_columns;
   }
    
   /**
     * Gets the indexes of the table.
     */
   @Override
   public indexes get_indexes()
   {
      // Same lazy caching as get_columns: the indexes object is built on the first call only.
      if( m_indexes == null )
         m_indexes = new indexes_jdbc_sql7(this);
      
      return m_indexes;   
   }
    
   /**
     * Gets the foreign key information of the table.
     * In this table holds the relations to other tables.
     */
   @Override
   public foreign_keys get_foreign_keys()
   {
      if( m_foreign_keys == null )
         m_foreign_keys = new foreign_keys_jdbc_sql7(this);
         
      return m_foreign_keys;      
   }
   
   /**
     * Gets the primary key of the the table.
     */
   @Override
   public primary_key get_primary_key()
   {
       // This null check guards the whole try block, so metadata is queried only until a key
       // object is cached.
       if( m_primary_key == null )
      try
      {
         
         // Requisting Systemtyp from RuntimeInformation 
         String sysType = RuntimeInformation.getInstance().getDatabaseInfo().getSystemType();
         ResultSet rs  = null;
         // On an exact match of this system type, no schema filter is passed, so keys are found by
         // table name alone.
         if(sysType.equals("Microsoft SQL Server 2")) {
             rs = get_db_access().getMetaData().getPrimaryKeys(null, null, m_name);
         } else {
             rs = get_db_access().getMetaData().getPrimaryKeys(null, m_tables.get_schema().get_name(), m_name);
         }
         // Stays null when no key row is returned, so the key object then gets a null name.
         String pk_name = null;

         // Primary key found, only first argument is regarded, because a table can't have more then one primary key.
         if( rs != null && rs.next() )
            pk_name = rs.getString("PK_NAME");
         rs.close();
         // The column list comes from get_primary_keys, which runs its own metadata query and
         // caches its result separately.
         m_primary_key = new primary_key(pk_name, get_primary_keys());
      }
      catch( Exception ex )
      {
         throw new exc_database_error("Error in table_jdbc.get_primary_key()!\n" + ex);
      }

      return m_primary_key;
   }
   
   

   /**
     * Gets the primary keys as a column Array
     */
   @Override
   public column[] get_primary_keys()
   {
      // The array is cached only when the metadata call returns a result set; otherwise null is
      // returned and the next call queries again.
      if( m_primary_keys == null )
      {
         Vector pk = new Vector();
         
         try
         {
            // Requisting Systemtyp from RuntimeInformation 
            String sysType = RuntimeInformation.getInstance().getDatabaseInfo().getSystemType();
            ResultSet rs  = null;
            if (sysType.equals("Microsoft SQL Server 2"))
              rs = get_db_access().getMetaData().getPrimaryKeys(null, null, m_name);
            else // normal implementation of getPrimaryKeys
              rs = get_db_access().getMetaData().getPrimaryKeys(null, m_tables.get_schema().get_name(), m_name);
            
            if( rs != null )
            {
               while( rs.next() )
               {
                  String column_name = rs.getString("COLUMN_NAME");
               
                  // Each COLUMN_NAME is mapped to the table's own column object, and the key
                  // columns keep the driver's row order.
                  column key_column = get_columns().get_column(column_name);
                  pk.addElement(key_column);
               }
         
               rs.close();
               
               // With no key rows this becomes an empty array, not null.
               m_primary_keys = new column[pk.size()];
               for( int i=0; i<pk.size(); i++ )
               {
                  m_primary_keys[i] = (column)pk.elementAt(i);
               }
            }
         }
         catch( Exception ex )
         {
            throw new exc_database_error("Error in table_jdbc.get_primary_keys()!\n" + ex);
         }
      }
         
      return m_primary_keys;
   }

   /**
     * Renames the table (method is for native repair).
     */
   @Override
   public void rename_table( String name ) throws exc_not_found {
       
      m_tables.get_schema().get_name();
       
      // For example, this produces EXEC sp_rename ORDERS,ORDERS_OLD.
      String sql = "EXEC sp_rename "  + m_name + "," + name; 
      // The container is notified while m_name still holds the old name; m_name changes only after
      // the statement and that notification succeed.
      try {
         Statement statement = get_db_access().createStatement();
         statement.execute(sql);
         statement.close();
         
         // Inform the tables container that the table name has changed
         m_tables.table_name_changed(this, m_name, name);
           
         // Change the table name
         m_name = name;
           
      } catch( Exception ex ) {
         throw new exc_database_error("Error rename table: " + m_name + "\n" + ex);
      }
   }
   
   /**
     * Add columns to the table (method is for native repair)
     */
   @Override
   public void add_columns( column[] columns ) throws exc_not_found {
       
      String          schema1  = m_tables.get_schema().get_name();
       
      // All columns go into one ADD clause; schema and table names are bracketed, column names are
      // not.
      StringBuffer add_statement = new StringBuffer( "ALTER TABLE [" + schema1 + "].[" + m_name + "] ADD " );
      int column_count = columns.length; 
      for (int i = 0; i < column_count; i++) {
           
          StringBuffer column1 = new StringBuffer();
        
          // A non-nullable column QTY of type decimal with size 10 and digits 2 yields " QTY
          // decimal (10,2) NOT NULL". A size of -1 omits the parentheses, and digits of -1 give
          // just "(size)".
          column1.append(" " + columns[i].get_name() + " "+columns[i].get_data_type().get_type_name());
          
          if(columns[i].get_size() != -1) {
              column1.append(" ("+columns[i].get_size());
              if(columns[i].get_digits() != -1) {
                column1.append(","+columns[i].get_digits()+")");
              } else {
                  column1.append(")");
              }
          }
          if(columns[i].is_nullable()){
              column1.append(" NULL");
          } else {
              column1.append(" NOT NULL");
          }
          // Commas separate the definitions, so none follows the last column.
          if(i+1 != column_count) {
              column1.append(",");  
          }
          add_statement.append(column1.toString());
      }
       
      try {
          Statement statement = get_db_access().createStatement();
          statement.execute(add_statement.toString());
          statement.close();
          
      } catch( Exception ex ) {
          throw new exc_database_error("Error add columns: " + m_name + "\n" + ex);
      }
   }
   /**
     * Drop foreign_keys of the table (method is for native repair)
     */
   @Override
   public void drop_foreign_keys( foreign_key[] foreign_keys ) {
       
      String          schema1  = m_tables.get_schema().get_name();
       
      // Each key becomes its own CONSTRAINT item; keys A and B give "... DROP CONSTRAINT A,
      // CONSTRAINT B".
      StringBuffer drop_statement = new StringBuffer( "ALTER TABLE [" + schema1 + "].[" + m_name + "] DROP " );
      
      int key_count = foreign_keys.length; 
      for (int i = 0; i < key_count; i++) {
           
          drop_statement.append("CONSTRAINT "+foreign_keys[i].get_name());
          if(i+1 != key_count) {
              drop_statement.append(", ");  
          }
          
      }
       
      try {
          Statement statement = get_db_access().createStatement();
          statement.execute(drop_statement.toString());
          statement.close();
          
      } catch( Exception ex ) {
          throw new exc_database_error("Error drop foreign keys: " + m_name + "\n" + ex);
      }
   }
   /**
     * Add foreign_keys to the table  (method is for native repair)
     */
   @Override
   public void add_foreign_keys( foreign_key[] foreign_keys ) {
       
      String          schema1  = m_tables.get_schema().get_name();
       
      // Collects one CONSTRAINT ... FOREIGN KEY ... REFERENCES item per key into a single ADD
      // clause.
      StringBuffer drop_statement = new StringBuffer( "ALTER TABLE [" + schema1 + "].[" + m_name + "] ADD " );
      
      int key_count = foreign_keys.length; 
      
      for (int i = 0; i < key_count; i++) {
           
          drop_statement.append("CONSTRAINT "+foreign_keys[i].get_name()+" FOREIGN KEY ");
          column_pair[] column_pair1 = foreign_keys[i].get_column_pairs();
          // fk collects the columna names, which come before REFERENCES; pk collects the columnb
          // names of the referenced table, both in pair order.
          String fk = " (";
          String pk = " (";
          for (int j = 0; j<column_pair1.length; j++) 
          { 
            column_pair1[j].get_columna(); 
             
           // For the pairs (A1,B1) and (A2,B2), fk ends as " (A1, A2) " and pk as " (B1, B2) ".
           if(j+1 != column_pair1.length) {
              pk = pk+column_pair1[j].get_columnb().get_name()+", ";
              fk = fk+column_pair1[j].get_columna().get_name()+", ";
           } else {
              pk = pk+column_pair1[j].get_columnb().get_name()+") ";
              fk = fk+column_pair1[j].get_columna().get_name()+") ";
           }
          }
          // The referenced table appears as get_pk_table() renders it, followed by its column
          // list.
          drop_statement.append(fk + " REFERENCES " +foreign_keys[i].get_pk_table()+pk);
          
          if(i+1 != key_count) {
              drop_statement.append(", ");  
          }
      }
       
      try {
          Statement statement = get_db_access().createStatement();
          statement.execute(drop_statement.toString());
          statement.close();
          
      } catch( Exception ex ) {
          throw new exc_database_error("Error add foreign keys: " + m_name + "\n" + ex);
      }
   }
   /**
     * Drop primary key of the table (method is for native repair)
     */
   @Override
   public void drop_primary_key() {
       
      try {
         String  schema1  = m_tables.get_schema().get_name();
         // The name comes from get_primary_key(), which queries metadata if no key is cached yet.
         String pk_name = get_primary_key().get_name(); 
           
         String drop_statement = "ALTER TABLE [" + schema1 + "].[" +m_name + "] DROP CONSTRAINT ["
                         + pk_name +"]";
            
         Statement statement = get_db_access().createStatement();
         statement.execute(drop_statement);
         statement.close();
         
         // An empty key and a zero-length array make the getters report no key without querying
         // again.
         m_primary_key = new primary_key(null,null);
         m_primary_keys = new column[0];
      } catch( Exception ex ) {
          throw new exc_database_error("Error drop primary key: " + m_name + "\n" + ex);
      }
   }
   
   /**
     * Add primary key to the table (method is for native repair)
     */
   @Override
   public void add_primary_key(primary_key primary_key1) {
      try {
         String schema1 = m_tables.get_schema().get_name();
         StringBuffer add_statement = new StringBuffer( "ALTER TABLE [" + schema1 + "].[" + m_name + "] ADD " );
         column[] columns = primary_key1.get_columns();
         // For key PK1 on columns A and B this builds "CONSTRAINT PK1 PRIMARY KEY ( A, B )".
         add_statement.append("CONSTRAINT "+primary_key1.get_name()+ " PRIMARY KEY ( ");
         for (int i=0; i<columns.length; i++) {
             if(i+1 != columns.length ) {
               add_statement.append(columns[i].get_name()+", ");  
             } else {
               add_statement.append(columns[i].get_name()+" )");
             }
         }   
         Statement statement = get_db_access().createStatement();
         statement.execute(add_statement.toString());
         statement.close();
         // The caches take the new key only after the statement runs; on failure they keep their
         // previous values.
         m_primary_key = primary_key1;
         m_primary_keys = primary_key1.get_columns();
      } catch( Exception ex ) {
           throw new exc_database_error("Error add primary key: " + primary_key1.get_name() + "\n" + ex);
      }
   }
   
}

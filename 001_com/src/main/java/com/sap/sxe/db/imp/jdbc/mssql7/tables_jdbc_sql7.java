/*
 * Loads and maintains one schema's tables in a map keyed by table name, each held as a
 * table_jdbc_sql7 that points back to this container. The constructor records the schema and
 * database name and then reads the table list from JDBC metadata. Creating a table takes two
 * steps: new_table makes an unsaved object, and create_table issues CREATE TABLE, then an optional
 * ALTER TABLE for defaults and the primary key, and finally stores the table in the map.
 * drop_table removes a table from both the database and the map.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.imp.jdbc.tables_jdbc;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class tables_jdbc_sql7 extends tables_jdbc
{
   public tables_jdbc_sql7(schema_jdbc schema)
   {
      // m_schema must be set before load_tables runs, because loading reads the connection and
      // schema name from the field, not from the argument.
      m_schema  = schema;
      m_dbName  = m_schema.get_db_name();
      
      load_tables(schema);
   }
   
   /**
     * Load all tables from database.
     */
   @Override
   protected void load_tables(schema_jdbc schema)
   {
       
      try
      {
         DatabaseMetaData  m_data;
         ResultSet         rs;
         
         m_data = m_schema.get_db_access().getMetaData();
        
         // Here the driver's product name decides whether to drop the schema filter; on an exact
         // match, every table visible to the connection is listed.
         if(m_data.getDatabaseProductName().equals("Microsoft SQL Server 2"))
                 rs = m_data.getTables(null, null, null,null);
             else
                 rs = m_data.getTables(null, m_schema.get_name(), null,null);
         // Insert the tables into our own classes and into container
         m_tables = new Hashtable();
         // Ordinals start at 1 in result-set order. Because the key is TABLE_NAME alone, a later
         // row with the same name replaces the earlier entry.
         int ordinal=0;
         if( rs != null )
         {
            table_jdbc tab;

            while( rs.next() )
            { 
               rs.getString("TABLE_SCHEM");
               String tablename = rs.getString("TABLE_NAME");
               String table_type = rs.getString("TABLE_TYPE");
               
               ordinal++;
               tab = new table_jdbc_sql7(tablename, table_type, ordinal, this);
               m_tables.put(tablename, tab);
               
            }
            
            rs.close();
         }
      }
      catch( Exception ex )
      {
         throw new exc_database_error("Error in constructor of tables_jdbc!\n" + ex);
      }
   }

   /**
     * Creates a new table object. This table object is not in the persistence storage.
     * The table object uses the default implementation of the "table" interface.
     */
   @Override
   public table new_table(String name)
   {
      // The new object gets the next ordinal but is not put in the map; only create_table stores
      // it.
      return new table_jdbc_sql7(name, "TABLE", get_tables_count()+1, this);
   }

   /**
    * The table must be a table_jdbc_sql7, as from new_table, because the final cast otherwise
    * throws and is reported as exc_database_error.
    */
   @Override
   public void create_table( table table1 )
   {
      try
      {
         
         String schema = m_schema.get_name();
         
         // The statement starts as CREATE TABLE [schema].[name] (). Each column definition is
         // inserted before the closing parenthesis, with ", " inserted first for every column
         // after the first.
         StringBuffer create_table_statement = new StringBuffer("CREATE TABLE ["+
                                                                schema+
                                                                "].["+
                                                                table1.get_name()+
                                                                "] "+"()");
       
         columns columns1 = table1.get_columns();
         
         for( int i=0; i<columns1.get_columns_count(); i++ )
         {   
             String null_info = "";
             StringBuffer column_properties = new StringBuffer("");
             
             if(i>0) {
                 create_table_statement.insert(create_table_statement.length()-1,", ");
             }
             // Columns are fetched by 1-based position.
             column column1 = columns1.get_column(i+1);
             
             if(!column1.is_nullable()) {
                 null_info = " Not Null";
             }  
             // A column with digits set always becomes "[name] type (size,digits)"; the later
             // branches apply only while column_properties is still empty.
             if(column1.get_digits() != -1) {
                 column_properties = new StringBuffer("["+column1.get_name()+"] "+column1.get_data_type().get_type_name()+" ("
                                     +column1.get_size()+","+ column1.get_digits()+")");
                     
             } 
            
             if(column1.get_size() != -1 && column_properties.toString().equals("")) {
                  // Type codes 6 and 8 become float(24) for a size up to 8 and float(53) above
                  // that; for example, size 15 gives "[AMOUNT] float(53)".
                  if( column1.get_data_type().get_data_type() == 6 || column1.get_data_type().get_data_type() == 8 ) {
                      if( column1.get_size() <= 8 )
                      {
                        column_properties = new StringBuffer("["+column1.get_name()+"] "+"float(24)");                         
                      } else
                      { 
                        column_properties = new StringBuffer("["+column1.get_name()+"] "+"float(53)"); 
                      }
                  }else {   
                     // These data types are created without a size
                     if((column1.get_data_type().get_data_type() == 14 || column1.get_data_type().get_data_type() == 15
                            || column1.get_data_type().get_data_type() == 16 ||  column1.get_data_type().get_data_type() == 1)
                            || column1.get_data_type().get_data_type() == 4 || column1.get_data_type().get_data_type() == 3
                            || column1.get_data_type().get_data_type() == 6 || column1.get_data_type().get_data_type() == 8
                            || column1.get_data_type().get_data_type() == 5) {
                         
                      // The listed codes are written with the type name only, even when a size is
                      // known.
                      column_properties = new StringBuffer("["+column1.get_name()+"] "+column1.get_data_type().get_type_name());
                     
                  } else {
                      
                      // Any other sized type gets its size in parentheses; for example, type name
                      // varchar with size 30 gives "[NAME] varchar (30)".
                      column_properties = new StringBuffer("["+column1.get_name()+"] "+column1.get_data_type().get_type_name()+" ("
                                     +column1.get_size()+")");
                  }
                     
                  }
             }
             
             if(column1.get_size() == -1 && column_properties.toString().equals("")) {
                 
                  column_properties = new StringBuffer("["+column1.get_name()+"] "+column1.get_data_type().get_type_name());
                 
                     
             } 
             // Only non-nullable columns get a keyword, " Not Null".
             column_properties.append(null_info);
             create_table_statement.insert(create_table_statement.length()-1, column_properties);
         }
         
         Statement statement = get_db_access().createStatement();
         statement.executeUpdate(create_table_statement.toString());

         // creates the Primary key(Default values & primary key)
         String alter_table_statement = alter_table(table1);
         
         // The second statement runs only when at least one default or a primary key is to be
         // added.
         if(!alter_table_statement.equals("")) {
             statement.executeUpdate(alter_table_statement);
         }

         statement.close();
         
         // Inserting table in internal hashtable
         m_tables.put(table1.get_name() , (table_jdbc_sql7)table1);
         
      } 
      catch( Exception ex )
      {
         throw new exc_database_error(""+ex);
      }
   }
   
   /**
    * Returns "ALTER TABLE [schema].[name] WITH NOCHECK ADD" followed by the default constraints
    * and then the key constraint, joined by ", ", or an empty string when there is neither.
    */
   private String alter_table(table table1) {
       
       String schema = m_schema.get_name();
       
       StringBuffer alter_table_statement = new StringBuffer("ALTER TABLE ["+
                                                             schema+
                                                             "].["+
                                                             table1.get_name()+
                                                             "] "+"WITH NOCHECK ");
       
       columns columns1 = table1.get_columns();
       
       int dfc= 0;
       
       StringBuffer default_value_sql = new StringBuffer("");
       
       for( int i=0; i<columns1.get_columns_count(); i++ )
       {
           column column1 = columns1.get_column(i+1);
           
           // Columns with a null or empty default are skipped. Any other column gets, for example,
           // "CONSTRAINT [DF_ORDERS_QTY] DEFAULT (0) FOR [QTY]".
           if(column1.get_default_value() != null && !column1.get_default_value().equals("") ){
               if(dfc>0) {
                   default_value_sql.append(", ");
               }
               
               default_value_sql.append("CONSTRAINT ["+
                                        "DF_"+table1.get_name()+"_"+column1.get_name()+
                                        "] "+"DEFAULT ("+
                                        column1.get_default_value()+
                                        ") FOR ["+column1.get_name()+"]");
               dfc++;
           }
       }
       StringBuffer pK_sql = new StringBuffer("");
       
       column[] primary_keys = table1.get_primary_keys();
       
       // The key is added only for 1 to 15 columns; with 16 or more, only the defaults, if any,
       // are added.
       if(primary_keys.length>0 && primary_keys.length<16 ) {
           if(dfc>0) {
             pK_sql.append(", ");
           }
           pK_sql.append("CONSTRAINT ["+"PK_"+ table1.get_name()+
                             "] "+ "PRIMARY KEY  CLUSTERED ()");
           // Names are inserted before the final parenthesis, so keys A and B give "PRIMARY KEY
           // CLUSTERED ([A],[B])".
           for( int i=0; i<primary_keys.length; i++ )
           {
              if(i>0) {
                pK_sql.insert(pK_sql.length()-1, ",");
              } 
              column primary_key_column = primary_keys[i];
              String name = "["+primary_key_column.get_name()+"]";
              
              pK_sql.insert(pK_sql.length() -1, name);
           }
       }
        String a_t_s = null;
       // An empty part appends nothing, so every non-empty case yields the prefix, then ADD, the
       // defaults and the key, in that order.
       if(default_value_sql.toString().equals("") && pK_sql.toString().equals(""))
       {
          a_t_s = "";
       } else if(!default_value_sql.toString().equals("") && pK_sql.toString().equals("")) {
          alter_table_statement.append("ADD ");
          a_t_s = alter_table_statement.append(default_value_sql).toString();
       } else if(!pK_sql.toString().equals("") && default_value_sql.toString().equals("")) {
           alter_table_statement.append("ADD ");
           a_t_s = alter_table_statement.append(pK_sql).toString();
       } else {
          alter_table_statement.append("ADD ");  
          alter_table_statement.append(default_value_sql);
          alter_table_statement.append(pK_sql);
          a_t_s = alter_table_statement.toString();
       }
       return a_t_s;
   }

   /**
     * Drops the table.
     */
   @Override
   public void drop_table(String table)
   {
       
      String schema = m_schema.get_name();
       
      String sql = "DROP TABLE " + "["+schema+"].["+table+"]";
      try
      {
         Statement statement = get_db_access().createStatement();
         statement.execute(sql);
         statement.close();
          
         // The map entry is removed only after the DROP succeeds, under the same name that was
         // passed in.
         m_tables.remove(table);
      }
      catch( Exception ex )
      {
         throw new exc_database_error("Error drop table: " + table);
      }
   }

}

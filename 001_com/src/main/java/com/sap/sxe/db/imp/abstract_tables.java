package com.sap.sxe.db.imp;

import com.sap.sxe.db.column_pair;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.db.table;
import com.sap.sxe.db.tables;
import com.sap.sxe.sys.exc.exc_unimplemented;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Tables in database
 */
public abstract class abstract_tables implements tables
{

  protected Hashtable m_tables = null;

  public abstract_tables()
  {
  }

  /**
   * Return table object with specified name
   */
  public table get_table(String table_name)
    {
              // The subclass must fill m_tables before use. Keys are tried in order: as given,
              // lower case, then upper case.
              Object result = null;
              
              result = m_tables.get( table_name );
              
              if ( result == null )
              {
                      result = m_tables.get( table_name.toLowerCase() );
                      
                      if ( result == null )
                      {
                              result = m_tables.get( table_name.toUpperCase() );
                              
                              if ( result == null )
                              {
                                      // A final mixed-case key is built from the name. It is only
                                      // tried for names of two or more characters, since a single
                                      // character was already tried in upper case.
                                      if ( table_name.length() > 1 )
                                      {
                                              result = m_tables.get(table_name.substring(0,1).toUpperCase()+table_name.substring(1));
                                      }
                              }
                      }
              }               
              
              if ( result == null )
                      return null;
                      
              return (table)result;                                           
    }

  /**
   * Return table object with specified ordinal
   */
  final public table get_table(int ordinal)
    {
              table result;

      // This is a linear scan over all tables, and the first table whose ordinal matches is
      // returned. The result is null if none match.
      Enumeration enume = m_tables.elements();

      while (enume.hasMoreElements() )
      {
              table table = (table)enume.nextElement();
              if ( table.get_ordinal() == ordinal)
              {
                      result = table;
                      return result;
              }
      }

      result = null;
      return result;
    }

  /**
   * Return number of tables available
   */
  final public int get_tables_count()
  {
    // Lookup by ordinal, count and enumeration are final, so subclasses change behaviour only
    // through the contents of m_tables.
    return m_tables.size();
    }

  /**
   * Enumerate tables
   */
  final public Enumeration elements()
    {
      return m_tables.elements();
    }

  /**
   * Default implementation of copy_table
   */
  public void copy_table(String table_a, String table_b, column_pair column_pairs[], sys_query_pair query_pairs[])
  {
      // By default copying is not supported. Subclasses that can copy tables override this method.
      throw new exc_unimplemented("Method: copy_table");
  }

}

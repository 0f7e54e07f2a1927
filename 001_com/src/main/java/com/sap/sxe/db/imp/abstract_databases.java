package com.sap.sxe.db.imp;

import com.sap.sxe.db.database;
import com.sap.sxe.db.databases;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Used in cases when a dbms supports multiple databases
 * but none supports concept of database within database
 */
public abstract class abstract_databases implements databases
{

  protected Hashtable m_databases = null;

  public abstract_databases()
    {
    }

  /**
   * Return database with specified name
   */
  public database get_database(String dbName)
    throws exc_not_found
    {
    // There is no lazy loading here, so the subclass must fill m_databases before any call. Lookup
    // tries the exact name, then lower case, then upper case, and returns null if none match.
    Object result = null;
    
    result = m_databases.get( dbName );
    
    if ( result == null )
    {
              result = m_databases.get( dbName.toLowerCase() );
              
              if (result == null )
                result = m_databases.get( dbName.toUpperCase() );
      }
      
      if ( result == null )
              return null;
              
      return (database)result;      
    }

  /**
   * Return database with specified ordinal
   */
  public database get_database(int ordinal)
    throws exc_not_found
    {
    
    // This is a linear scan over every database. Hashtable order is unspecified, so if two share
    // an ordinal, which one is returned is not defined.
    Enumeration enume = m_databases.elements();
    
    while (enume.hasMoreElements() )
    {
      database db = (database)enume.nextElement();
              if ( db.get_ordinal() == ordinal)
                return db;
    }
            
    return null;
    }


  /**
   * Return number of databases available
   */
  public int get_databases_count()
  {
    return m_databases.size();
    }

  /**
   * Enumerate databases
   */
  public Enumeration elements()
    {
      return m_databases.elements();
    }

}

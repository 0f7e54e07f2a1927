/*
 * Holds a database's schemas in a name-keyed Hashtable that a subclass fills, and finds them by
 * name or ordinal, counts and enumerates them; subclasses also supply the owning database. No
 * method here creates m_schemas, so it must be set before any call.
 */
package com.sap.sxe.db.imp;

import com.sap.sxe.db.database;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.schemas;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class abstract_schemas implements schemas
  {

  protected Hashtable m_schemas = null;

  public abstract_schemas()
    {
    }

  /**
   * Return schema with specified name
   */
  public schema get_schema(String scName)
  throws exc_not_found
    {
              Object result = null;

      // Tries the exact name, then lower case, then upper case; null if none matches.
      result = m_schemas.get( scName );

      if ( result == null )
      {
              result = m_schemas.get( scName.toLowerCase() );

              if ( result == null )
                    result = m_schemas.get( scName.toUpperCase() );
      }

      if ( result == null )
              return null;

      return (schema)result;
    }

  /**
   * Return schema with specified ordinal
   */
  public schema get_schema(int ordinal)
    throws exc_not_found
    {
    // Ordinal lookup scans every entry; with duplicate ordinals, whichever the Hashtable
    // enumeration yields first is returned.
    Enumeration enume = m_schemas.elements();

    while (enume.hasMoreElements() )
    {
              schema schema = (schema)enume.nextElement();
              if ( schema.get_ordinal() == ordinal)
      return schema;
    }

    return null;
    }


  /**
   * Return number of schemas available
   */
  public int get_schemas_count()
  {
    return m_schemas.size();
    }

  /**
   * Enumerate schemas
   */
  public Enumeration elements()
    {
      return m_schemas.elements();
    }

  public abstract database get_database();

}

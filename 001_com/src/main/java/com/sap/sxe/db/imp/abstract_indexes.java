/*
 * Keeps a table's indexes in a name-keyed Hashtable that a subclass fills, and finds, counts and
 * enumerates them. No method here creates or loads m_indexes, so it must be set before any call.
 */
package com.sap.sxe.db.imp;

import com.sap.sxe.db.index;
import com.sap.sxe.db.indexes;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Indexes within table
 */
public abstract class abstract_indexes implements indexes
{

  protected Hashtable m_indexes = null;

  public abstract_indexes()
    {
    }

  /**
   * Return index object with specified name
   */
  public index get_index(String indexName)
    throws exc_not_found
  {
    Object result = null;
    
    // Name lookup tries the exact key, then lower case, then upper case; for a stored key "IDX_A",
    // asking "idx_a" misses, its lower case misses, its upper case hits.
    result = m_indexes.get( indexName );

    if ( result == null )
    {
              result = m_indexes.get( indexName.toLowerCase() );
              
              if ( result == null )
                    result = m_indexes.get( indexName.toUpperCase() );
      }
      
      if ( result == null )
        return null;
        
      return (index)result;  
  }

  /**
   * Return number of indexes in table
   */
  public int get_indexes_count()
    {
              
      return m_indexes.size();
    }

  /**
   * Enumerate indexes
   */
  public Enumeration elements()
    {
      return m_indexes.elements();
    }

}

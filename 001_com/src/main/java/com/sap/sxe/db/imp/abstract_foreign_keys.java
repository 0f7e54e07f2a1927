package com.sap.sxe.db.imp;

import com.sap.sxe.db.foreign_key;
import com.sap.sxe.db.foreign_keys;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Foreign keys within table
 */
public abstract class abstract_foreign_keys implements foreign_keys
{

  protected Hashtable m_foreign_keys = null;

  public abstract_foreign_keys()
    {
    }

  /**
   * Return foreign key object with specified name
   */
  public foreign_key get_foreign_key(String foreignKeyName)
    throws exc_not_found
    {
      Object result = null;
      
      // Foreign keys load lazily on the first lookup. Lookup tries the exact name, then lower
      // case, then upper case, and returns null if none match.
      if (m_foreign_keys == null )
              load_foreign_keys();

      result = m_foreign_keys.get( foreignKeyName );

      if ( result == null )
      {
              result = m_foreign_keys.get( foreignKeyName.toLowerCase());
              
              if ( result == null )
                    result = m_foreign_keys.get( foreignKeyName.toUpperCase() );
      }
      
      if ( result == null )
        return null;
        
      return (foreign_key)result;
    }

  /**
   * Return number of foreign keys
   */
  public int get_foreign_keys_count()
    {
              // Unlike the column count, this count triggers the load, so it reflects loaded keys.
              if ( m_foreign_keys == null )
                      load_foreign_keys();
      return m_foreign_keys.size();
    }

  /**
   * Add a foreign key to foreign key collection.
   * Can be used from inside of load_foreign_keys
   * implementation
   * @param fk A foreign key to be added
   */
  public void add_foreign_key(foreign_key fk)
  {
    // Safe to call from load_foreign_keys, since the table is created on first use. A key with an
    // existing name replaces the earlier one, and Hashtable rejects a null name.
    if (m_foreign_keys == null )
      m_foreign_keys = new Hashtable();

    m_foreign_keys.put(fk.get_name(), fk);
  }

  /**
   * Enumerate foreign keys
   */
  public Enumeration elements()
    {
              // Enumerating also loads first, so the result is never drawn from an unloaded list.
              if ( m_foreign_keys == null )
                      load_foreign_keys();
                      
      return m_foreign_keys.elements();
    }

  protected abstract void load_foreign_keys();
}
